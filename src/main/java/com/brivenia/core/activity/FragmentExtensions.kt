package com.brivenia.core.activity

import androidx.fragment.app.Fragment

/**
 * Opens the fragment in this fragment's container, on top of it: back returns here.
 */
fun Fragment.addFragment(fragment: Fragment) {
    parentFragmentManager.beginTransaction()
        .replace(id, fragment)
        .addToBackStack(null)
        .commit()
}
