/*
 * Lets the user tick amenities from a list passed in as arguments. One check box is built per
 * item, and each toggle writes straight back into that item. On Done the whole list goes back
 * through the target fragment's onActivityResult, and the screen pops itself. The target fragment
 * and its request code must be set through newInstance before the fragment is shown.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.brivenia.core.extensions.clickWithDebounce
import com.brivenia.core.globalmodel.language
import com.kotlin.mNative.accommodation.R
import com.kotlin.mNative.accommodation.base.AccommodationBaseFragment
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.FacilitiesList

/**
 * The amenities with a check box each; Done returns them all, with their isSelected flags, to the
 * target fragment under "dataList".
 */
class AccommodationSelectAmenitiesFragment : AccommodationBaseFragment() {

    /**
     * The list is read once and the same instance is kept. That is why toggles survive when the
     * view is rebuilt, and why Done returns the edited objects. A missing argument gives an empty
     * list: no boxes are shown, and Done returns an empty list.
     */
    private val facilities by lazy { arguments?.getParcelableArrayList<FacilitiesList>(FACILITIES) ?: arrayListOf() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.accommodation_select_amenities_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.amenities_list)
        facilities.forEach { item ->
            list.addView(CheckBox(context).apply {
                text = item.facility
                isChecked = item.isSelected
                setOnCheckedChangeListener { _, checked -> item.isSelected = checked }
            })
        }
        view.findViewById<Button>(R.id.amenities_done).apply {
            text = providePageResponse().language("done", "Done")
            clickWithDebounce {
                // The result is delivered by calling the target directly, with RESULT_OK and the
                // "dataList" key. Without a target nothing is delivered, but the screen still
                // pops.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("dataList", facilities))
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Falls back to an empty title when no title argument was given.
     */
    override fun provideScreenTitle() = arguments?.getString(TITLE).orEmpty()

    override fun isBackButtonEnabled() = true

    companion object {
        private const val TITLE = "title"
        private const val FACILITIES = "facilities"

        fun newInstance(title: String, facilities: ArrayList<FacilitiesList>, target: Fragment, requestCode: Int) =
            AccommodationSelectAmenitiesFragment().apply {
                arguments = bundleOf(TITLE to title, FACILITIES to facilities)
                // The request code stored here is echoed back on Done, so the target can tell this
                // result apart from its others.
                setTargetFragment(target, requestCode)
            }
    }
}
