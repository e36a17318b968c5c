package com.brivenia.core.activity

import androidx.fragment.app.Fragment

/**
 * Adds the fragment in this fragment's container, over this one, which stays underneath (hidden)
 * with its view: back returns to it as it was.
 */
fun Fragment.addFragment(fragment: Fragment) {
    // Adds into this fragment's own container id; back pops the add and undoes the hide together.
    parentFragmentManager.beginTransaction()
        .hide(this)
        .add(id, fragment)
        .addToBackStack(null)
        .commit()
}
