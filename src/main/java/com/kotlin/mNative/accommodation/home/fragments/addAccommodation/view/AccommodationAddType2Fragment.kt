/*
 * Runs the second step of adding an accommodation, with yes/no dropdowns, check-in and check-out
 * time pickers, amenity selection and a media section with image, video and YouTube tabs, all read
 * from and written to the injected AccommodationAddTypeViewModel. Four activity-result launchers
 * (camera photo, camera video, gallery image, gallery video) append PropertyMedia items to
 * viewModel.mediaList, and updateMediaAdapter then filters that list by the selected tab and sets
 * which views are visible. Camera capture first creates a file and stores its path in
 * currentPhotoPath or currentVideoPath, and the result callbacks read that path back. onAttach
 * must inject before onViewCreated, because view setup reads the lateinit viewModel. The Next
 * button copies the typed YouTube URL into the view model, runs validation and adds the step-three
 * fragment.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.view

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import com.kotlin.mNative.accommodation.R
import com.kotlin.mNative.accommodation.base.AccommodationBaseFragment
import com.kotlin.mNative.accommodation.databinding.AccommodationAddTypeFragmentTwoBinding
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.adapter.PropertyMediaListAdapter
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.di.AccommodationAddType2FragmentModule
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.di.DaggerAccommodationAddType2Component
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.AccommodationPropertyResponse
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.FacilitiesList
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.PropertyMedia
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.viewmodel.AccommodationAddTypeViewModel
import com.kotlin.mNative.accommodation.home.model.AccommodationIconStyle
import com.kotlin.mNative.accommodation.home.model.AccommodationPageResponse
import com.kotlin.mNative.accommodation.utils.AccommodationArrayAdapter
import com.kotlin.mNative.accommodation.utils.isEmpty
import com.kotlin.mNative.accommodation.utils.toInverseVisibility
import com.kotlin.mNative.util.dialogUtils.ActionDialog
import com.kotlin.mNative.util.dialogUtils.DialogClickListener
import com.brivenia.core.activity.addFragment
import com.brivenia.core.extensions.asRequired
import com.brivenia.core.extensions.convertToTimeDisplay
import com.brivenia.core.extensions.getDeniedPermissions
import com.brivenia.core.extensions.getFileProviderUri
import com.brivenia.core.extensions.getRectangularShapeWithStroke
import com.brivenia.core.extensions.hideSoftKeyBoard
import com.brivenia.core.extensions.logReport
import com.brivenia.core.extensions.provideFileFromUri
import com.brivenia.core.extensions.showInfoDialog
import com.brivenia.core.extensions.toEditable
import com.brivenia.core.globalmodel.language
import com.brivenia.core.permissionhelper.PermissionResult
import com.brivenia.core.ui.extensions.coreComponent
import com.brivenia.core.ui.extensions.coreManifest
import com.brivenia.core.ui.extensions.showToastS
import com.brivenia.core.utils.CameraVideoContract
import com.brivenia.core.utils.DesignUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Serves as the click listener for every button, dispatching by view id in onClick, and as the
 * ActionDialog's DialogClickListener, so the chosen dialog row arrives in onItemClick.
 */
class AccommodationAddType2Fragment : AccommodationBaseFragment(), View.OnClickListener, DialogClickListener {
    /**
     * Set to this in onViewCreated; addImages passes it to the dialog only when it is non-null.
     */
    var dialogClickListener: DialogClickListener? = null

    companion object Factory {


        /**
         * Passed to the amenities fragment with this fragment as target; onActivityResult matches
         * it to read the returned "dataList".
         */
        private const val REQ_ACCOMMODATION_SELECT_AMENITIES = 123456
        fun getREQ_ACCOMMODATION_SELECT_AMENITIES(): Int {
            return REQ_ACCOMMODATION_SELECT_AMENITIES
        }



        /**
         * These values pick which pair of view-model time fields the time picker callback writes;
         * any other code writes nothing.
         */
        const val REQ_CHECK_IN_TIME = 1
        const val REQ_CHECK_OUT_TIME = 2

        /**
         * The response is handed to the new instance through setAccommodationItems and kept in a
         * plain field, not in the fragment arguments.
         */
        fun newInstance(
            accommodationPropertyResponse: AccommodationPropertyResponse
        ): AccommodationAddType2Fragment {

            return AccommodationAddType2Fragment().apply {
                setAccommodationItems(accommodationPropertyResponse)

            }
        }

        private const val PROPERTY_RESPONSE = "property_response"
    }


    /**
     * Null until onCreateView runs, so every access below goes through safe calls and becomes a
     * no-op without a view.
     */
    var binding: AccommodationAddTypeFragmentTwoBinding? = null


    @Inject
    lateinit var viewModel: AccommodationAddTypeViewModel

    /**
     * Evaluated on first access and cached afterwards, while other members call
     * providePageResponse() on each use.
     */
    val pageResponse by lazy {
        providePageResponse()
    }



    /**
     * Created on first use, which is the assignment to rvMedia in onPageResponseUpdated, before
     * any submitList.
     */
    private val mediaAdapter: PropertyMediaListAdapter by lazy {
        createMediaAdapter(this)
    }

    /**
     * Replaced by a fresh instance each time camera permission is granted; onItemClick dismisses
     * whichever instance is current.
     */
    var actionDialog: ActionDialog = ActionDialog()

    /**
     * Row order is significant: onItemClick treats position 0 as camera, 1 as gallery and anything
     * else as cancel.
     */
    var dialogActionNamesList: ArrayList<String> = arrayListOf()

    private val CAMERA_REQUEST_CODE = 5951
    private val PICKFILE_REQUEST_CODE = 5952
    private val PICK_VIDEO_REQUEST_CODE = 5953
    private val RECORDVIDEOREQUESTCODE = 5954

    /**
     * Written by createImageFile and createVideoFile just before a camera launch, then read by the
     * matching result callback.
     */
    private var currentPhotoPath = ""
    private var currentVideoPath = ""

    /**
     * Index 0 is "Yes" and index 1 is "No"; the dropdown listeners turn a selection into a Boolean
     * by testing position == 0.
     */
    private val yesNoArray by lazy {
        arrayOf(
            providePageResponse().language("Yes", "Yes"),
            providePageResponse().language("No", "No")
        )
    }

    /**
     * One adapter instance is shared by all three yes/no dropdowns.
     */
    private val yesNoAdapter by lazy {
        AccommodationArrayAdapter(context, yesNoArray.toList(), providePageResponse()).apply {
            setDropDownViewResource(R.layout.accommodation_spinner_item)
        }
    }

    /**
     * A null result counts as failure and is only logged; on success the returned Uri is not used,
     * and the item is built from the file that createVideoFile prepared.
     */
    private val cameraLauncherForVideo =

        registerForActivityResult(CameraVideoContract()) { result: Uri? ->
            if (result == null) {

                Log.e(tag, "Video taken FAIL")
            } else {
                // The recording itself is stored at currentVideoPath
                File(currentVideoPath).toUri()?.let { uri ->

                    viewModel.mediaList.value?.add(
                        PropertyMedia(
                            "video",
                            uri = uri
                        )
                    )
                    // Adding to the list held by mediaList does not replace its value, so the
                    // observer set in onViewCreated does not fire and the refresh is called
                    // directly.
                    updateMediaAdapter()
                    logReport(uri.toString())
                }
            }
        }

    /**
     * TakePicture writes the photo to the Uri given at launch and reports only a Boolean, so the
     * file path kept in currentPhotoPath is what locates the image.
     */
    private val cameraLauncherForImage =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
            if (success) {

                File(currentPhotoPath).toUri()?.let { uri ->
                    viewModel.mediaList.value?.add(
                        PropertyMedia(
                            "image",
                            uri = uri
                        )
                    )
                    updateMediaAdapter()
                    logReport(uri.toString())
                }
            } else {
                Toast.makeText(context, "FAILURE", Toast.LENGTH_SHORT).show()
            }
        }


    /**
     * A cancelled pick yields null and returns early; otherwise the content Uri is converted to a
     * file, and the item is added with that file's Uri.
     */
    private val galleryPickerForImage =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri == null) return@registerForActivityResult
            // Any exception from the conversion is printed and the pick is dropped without adding
            // an item.
            try {
                context?.provideFileFromUri(uri)?.toUri()?.let { fileUri ->
                    viewModel.mediaList.value?.add(
                        PropertyMedia(
                            "image",
                            uri = fileUri
                        )
                    )
                    updateMediaAdapter()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    private val galleryPickerForVideo =

        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri == null) return@registerForActivityResult
            try {
                context?.provideFileFromUri(uri)?.toUri()?.let {
                    viewModel.mediaList.value?.add(
                        PropertyMedia(
                            "video",
                            uri = it
                        )
                    )
                    updateMediaAdapter()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    /**
     * Holds an empty instance until newInstance calls setAccommodationItems.
     */
    var accommodationPropertyResponse: AccommodationPropertyResponse =
        AccommodationPropertyResponse()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding =
            AccommodationAddTypeFragmentTwoBinding.inflate(inflater, container, false)
        return binding?.root

    }

    private fun setAccommodationItems(accommodationPropertyResponse: AccommodationPropertyResponse) {

        this.accommodationPropertyResponse = accommodationPropertyResponse

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeds viewModel.youtube from an existing media item before the views are bound, so the
        // YouTube tab can show it.
        gettingYoutubeUrl()

        onPageResponseUpdated()

        // Cleared first so that a recreated view, for example after returning from step three,
        // does not collect duplicate rows.
        dialogActionNamesList.clear()
        dialogActionNamesList.add(pageResponse.language("camera", "Camera"))
        dialogActionNamesList.add(pageResponse.language("upload_from_gallery","Upload Image from Gallery"))
        dialogActionNamesList.add(pageResponse.language("common_cancel", "Cancel"))

        dialogClickListener = this

        // Fires only when mediaList gets a new value; in-place additions call updateMediaAdapter
        // themselves.
        viewModel.mediaList.observe(viewLifecycleOwner) { updateMediaAdapter() }

        binding?.apply {

            lifecycleOwner = this@AccommodationAddType2Fragment

            ownerProfileAutocomplete.setAdapter(yesNoAdapter)
            applyOfferAutocomplete.setAdapter(yesNoAdapter)
            addReviewAutocomplete.setAdapter(yesNoAdapter)

            // Restores each dropdown from its Boolean, with true showing "Yes" and false "No";
            // passing false as the second argument sets the text without filtering the
            // suggestions, and a null value leaves the field blank.
            viewModel.ownerprofile.value?.let {
                ownerProfileAutocomplete.setText(
                    if (it) yesNoArray.getOrNull(0) else yesNoArray.getOrNull(
                        1
                    ), false
                )
            }
            viewModel.applyoffer.value?.let {
                applyOfferAutocomplete.setText(
                    if (it) yesNoArray.getOrNull(0) else yesNoArray.getOrNull(
                        1
                    ), false
                )
            }
            viewModel.allowToAddReview.value?.let {
                addReviewAutocomplete.setText(
                    if (it) yesNoArray.getOrNull(0) else yesNoArray.getOrNull(
                        1
                    ), false
                )
            }


            // Position 0 ("Yes") posts true and any other position posts false.
            ownerProfileAutocomplete.setOnItemClickListener { _, _, position, _ ->
                viewModel.ownerprofile.postValue(
                    position == 0
                )
            }
            // Picking an offer choice also copies the same Boolean into isOfferAvailable.
            applyOfferAutocomplete.setOnItemClickListener { _, _, position, _ ->
                viewModel.applyoffer.postValue(
                    position == 0
                )

                viewModel.isOfferAvailable.postValue(
                    position == 0
                )
            }
            addReviewAutocomplete.setOnItemClickListener { _, _, position, _ ->
                viewModel.allowToAddReview.postValue(
                    position == 0
                )
            }


            // Draws a rounded, stroked frame in the page border color around the media area.
            flMediaContainer.background = getRectangularShapeWithStroke(
                cornerRadius = 10f,
                strokeWidth = 5,
                strokeColor = providePageResponse().provideBorderColor(),
                fillColor = android.R.color.transparent,
                cornersOnly = true
            )
        }

        setClickListeners()
    }

    /**
     * Takes the video value of the first item whose type is "youtube" and writes it only when
     * viewModel.youtube is exactly ""; a null youtube value is left unchanged. For example, with
     * mediaList [image, youtube(video = "abc")] and youtube "", youtube becomes "abc".
     */
    private fun gettingYoutubeUrl() {
        var url = viewModel.mediaList.value?.filter {
            it.type == "youtube"
        }?.getOrNull(0)?.video
        if (viewModel.youtube.value == "") {
            viewModel.youtube.value =url
        }
    }

    /**
     * Every listener is this fragment, so the actual handling lives in onClick.
     */
    private fun setClickListeners() {
        val listener: View.OnClickListener = this
        binding?.apply {

            tvMediaOptionImage.setOnClickListener(listener)
            tvMediaOptionVideo.setOnClickListener(listener)
            tvMediaOptionYoutube.setOnClickListener(listener)
            llEmptyView.setOnClickListener(listener)
            imgAddMedia.setOnClickListener(listener)
            bottomBar.btnNext.setOnClickListener(listener)
            bottomBar.btnBack.setOnClickListener(listener)

            accommodationCheckInTxt.setOnClickListener(listener)
            accommodationCheckoutTxt.setOnClickListener(listener)

            amenitiesTxt.setOnClickListener(listener)


        }
    }

    /**
     * Builds the Dagger component from the core component and a module wrapping this fragment,
     * then injects; this runs before onCreateView, so viewModel is set when the view is built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerAccommodationAddType2Component.builder()
            .coreComponent(coreComponent())
            .accommodationAddType2FragmentModule(
                AccommodationAddType2FragmentModule(
                    this
                )
            )
            .build()
            .inject(this)


    }


    /**
     * Also called from onViewCreated. It rebinds every localized label and style, resets the media
     * section to the images tab and refreshes the list, so it can be called again whenever the
     * page response changes.
     */
    override fun onPageResponseUpdated() {
        updateScreenTitle(provideScreenTitle())
        loadPageBackground()
        val response = providePageResponse()

        binding?.apply {
            lifecycleOwner = this@AccommodationAddType2Fragment
            addPropertyViewModel = viewModel
            pageResponse = response
            cameraIcon = AccommodationIconStyle.getCameraIcon()

            // The labels marked with asRequired are the four fields that isValidInput checks; the
            // apply-offer label is not marked and is not validated.
            ownersProfile = response.language("display_owner_profile", "Display Owner’s Profile").asRequired()
            noteSectionText =
                "Note: " + response.language("update_owner_profile", "Go to My Profile section to update Owner profile")

            accommodationCheckInHint =
                response.language("check_in_time", "Check In Time").asRequired()
            accommodationCheckOutHint =
                response.language("check_out_time", "Check Out Time").asRequired()

            applyOffer = response.language("apply_offer", "Apply Offer")
            addReview =
                response.language("allow_user_to_add_reviews", "Allow user to add reviews").asRequired()


            addMediaText = response.language("ADD_MEDIA", "Add Media")
            imagesText = response.language("images", "Images")
            videosText = response.language("videos", "Videos")
            addYoutubeText = response.language("ADD_YOUTUBE", "Add Youtube Url")
            youTubeUrlHint = response.language("YOUTUBE_URL", "YouTube Url")

            youtubeText = response.language("youtube", "Youtube")
            addVideoText = response.language("ADD_VIDEO", "Add Video(s)")
            addImagesText = response.language("add_images", "Add Image(s)")
            detailsText = response.language("accommodation_details", "Accommodation Details")
            accommodationDescHint = response.language("discription", "Description")
            bestViewText =
                response.language("best_view_accomadation_image", "Upload Image(s) (For best view, upload image of width 700px and height 350px)")

            accommodationOfferValueHint = response.language("offer_in_percent", "Offer in %")
            accommodationAmenities =
                response.language("accommodation_amenities", "Accommodation Amenities")

            val borderColor = response.provideBorderColor()
            val activeColor = response.provideActiveColor()

            // The selected-step shape is filled with the active color, while the unselected shape
            // and the media-type bar use fill 0 with the same border.
            selectedStepDrawable = DesignUtil.getRectangularShape(15f, borderColor, activeColor, 2)
            unSelectedStepDrawable = DesignUtil.getRectangularShape(15f, borderColor, 0, 2)
            llMediaType.background = DesignUtil.getRectangularShape(15f, borderColor, 0, 2)

            val mNext = response.language("next_dir", "Next")

            // Arrows are appended around the localized words, for example "Next" becomes "Next>"
            // and "Back" becomes "<Back".
            nextText = "$mNext>"
            backText = "<" + response.language("back", "Back")
            finishText = response.language("finish", "Finish")


            // The adapter is attached before the first submitList.
            rvMedia.adapter = mediaAdapter
            // Selecting tab 0 here means the images tab is shown every time the page response is
            // applied.
            onMediaTypeClick(0)

            etVideoUrl.addTextChangedListener(
                VideoUrlTextWatcher(
                    response,
                    this@AccommodationAddType2Fragment
                )
            )

            updateMediaAdapter()
        }


    }

    /**
     * Returns null when the response has no styleAndNavigation.
     */
    override fun providePageBackground(): String? {
        return providePageResponse().styleAndNavigation?.pageBgColor
    }

    override fun provideScreenTitle(): String {
        return providePageResponse().language("add_accomodation_type", "Add Accommodation Type")
    }

    /**
     * executePendingBindings applies the new mediaTypeSelected to the layout at once, before
     * updateMediaAdapter sets the list and view visibility for that tab.
     */
    private fun onMediaTypeClick(type: Int) {
        binding?.mediaTypeSelected = type
        binding?.executePendingBindings()
        Log.d("click", type.toString())
        updateMediaAdapter()
    }

    /**
     * Maps tab 0, 1 and 2 to the type strings "image", "video" and "youtube"; any other value,
     * including a null binding, maps to "", which no item matches.
     */
    internal fun updateMediaAdapter() {
        val mediaType = when (binding?.mediaTypeSelected) {
            0 -> "image"
            1 -> "video"
            2 -> "youtube"
            else -> ""
        }

        // On the image and video tabs it submits only the items of that type, shows the scroller
        // when at least one exists and shows the empty view when none do. For example, with two
        // images and one video on tab 0, two items are listed and the empty view is hidden.
        if (binding?.mediaTypeSelected != 2) {
            binding?.llYoutube?.visibility = View.GONE

            mediaAdapter.submitList(viewModel.mediaList.value?.filter { it.type == mediaType })

            binding?.hsvMedia?.visibility =
                if ((viewModel.mediaList.value?.count { it.type == mediaType } ?: 0) > 0) View.VISIBLE else View.GONE

            binding?.llEmptyView?.visibility = if (
                binding?.mediaTypeSelected != 2 &&
                (viewModel.mediaList.value?.count { it.type == mediaType } ?: 0) == 0
            ) View.VISIBLE else View.GONE

            // The condition is true only on the video tab with at least one video, and
            // toInverseVisibility turns it into the add button's visibility; for example, on tab 1
            // with two videos the condition is true, and on tab 0 it is always false.
            binding?.imgAddMedia?.visibility =
                (binding?.mediaTypeSelected == 1 && (viewModel.mediaList.value?.count { it.type == "video" }
                    ?: 0) >= 1).toInverseVisibility()
        } else {
            // The YouTube tab reloads the text field from viewModel.youtube and hides both the
            // list and the empty view.
            val url = viewModel.youtube.value
            binding?.etVideoUrl?.setText(url?.toEditable())

            binding?.hsvMedia?.visibility = View.GONE
            binding?.llEmptyView?.visibility = View.GONE
            binding?.llYoutube?.visibility = View.VISIBLE
        }
    }

    /**
     * The image and video tabs both start the same permission and action-dialog flow, and
     * onItemClick later branches on the tab; on the YouTube tab a click does nothing.
     */
    private fun onMediaEmptyViewClick() {
        when (binding?.mediaTypeSelected) {
            0,1 -> {
                addImages()
            }
        }
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_media_option_image -> onMediaTypeClick(0)
            R.id.tv_media_option_video -> onMediaTypeClick(1)
            R.id.tv_media_option_youtube -> onMediaTypeClick(2)
            R.id.ll_empty_view -> onMediaEmptyViewClick()
            R.id.img_add_media -> onMediaEmptyViewClick()
            R.id.btnBack -> {
                lifecycleActivity?.onBackPressed()
            }
            R.id.btnNext -> {


                // A blank field leaves the current viewModel.youtube untouched, so a URL seeded by
                // gettingYoutubeUrl survives.
                val typedUrl = binding?.etVideoUrl?.text.toString()
                if (typedUrl.isNotEmpty()) {
                    viewModel.youtube.value = typedUrl
                }

                // Uses the binding root to hide the keyboard, falling back to the clicked view
                // when there is no binding.
                lifecycleActivity?.hideSoftKeyBoard(binding?.root ?: v)
                // Step three is added only when every required field passes validation.
                if (isValidInput()){
                    addFragment(AccommodationAddType3Fragment.newInstance())
                }

            }


            R.id.accommodation__checkIn_txt -> showTimePickerDialog(REQ_CHECK_IN_TIME)
            R.id.accommodation_checkout_txt -> showTimePickerDialog(REQ_CHECK_OUT_TIME)



            // Opens amenity selection with the current facilities, or an empty list when there are
            // none, along with this fragment and the request code; the result comes back in
            // onActivityResult.
            R.id.amenities_txt -> addFragment(
                AccommodationSelectAmenitiesFragment.newInstance(
                    pageResponse.language("accommodation_amenities", "Accommodation Amenities"),
                    viewModel.accommodationPropertyResponse.value?.facilitiesList ?: arrayListOf(),
                    this, REQ_ACCOMMODATION_SELECT_AMENITIES
                )
            )

        }
    }

    /**
     * The checks run in a fixed order (owner profile, check-in, check-out, reviews) and stop at
     * the first field that isEmpty reports, so only one toast is shown per press.
     */
    private fun isValidInput(): Boolean {
        if (viewModel.ownerprofile.isEmpty()) {
            showToastS(pageResponse.language("please_display_the_owner_profile", "Please Display Owner’s Profile"))
            return false
        } else if (viewModel.checkInTime.isEmpty()) {
            showToastS(
                pageResponse.language("accommodation_checkin_time", "Please fill the accommodation CheckIn Time")
            )
            return false
        } else if (viewModel.checkOutTime.isEmpty()) {
            showToastS(
                pageResponse.language("accommodation_checkout_time", "Please fill the accommodation CheckOut Time")
            )
            return false
        } else if (viewModel.allowToAddReview.isEmpty()) {
            showToastS(
                pageResponse.language("accommodation_add_review", "Please select accommodation Add Review")
            )
            return false
        }

        return true
    }


    /**
     * Opens a 12-hour picker preset to the current hour and minute; does nothing when the fragment
     * has no context.
     */
    private fun showTimePickerDialog(requestCode: Int) {
        context?.let { context ->
            Calendar.getInstance().run {
                val hour = get(Calendar.HOUR_OF_DAY)
                val minute = get(Calendar.MINUTE)
                // The picked hour and minute are put on a Calendar for today. Each field pair
                // stores convertToTimeDisplay(true) in the display field and
                // convertToTimeDisplay(false) in the _24hr field.
                TimePickerDialog(
                    context,
                    { _, hourOfDay, minute ->
                        val time = Calendar.getInstance().apply {
                            set(Calendar.HOUR_OF_DAY, hourOfDay)
                            set(Calendar.MINUTE, minute)
                        }.time

                        when (requestCode) {
                            REQ_CHECK_IN_TIME -> {
                                viewModel.checkInTime.value = time.convertToTimeDisplay(true)
                                viewModel.checkInTime_24hr.value = time.convertToTimeDisplay(false)
                            }
                            REQ_CHECK_OUT_TIME -> {
                                viewModel.checkOutTime.value = time.convertToTimeDisplay(true)
                                viewModel.checkOutTime_24hr.value =
                                    time.convertToTimeDisplay(false)
                            }
                        }
                    }, hour, minute, false
                ).show()
            }
        }
    }

    override fun isBackButtonEnabled(): Boolean {
        return true
    }

    override fun isMenuIconAvailable(): Boolean {
        return false
    }


    /**
     * Asks only for CAMERA, even when the user will later choose the gallery row, because the
     * dialog is shown only after that permission is granted.
     */
    private fun addImages() {

        val permissionToCheck = arrayOf(Manifest.permission.CAMERA)
        askCompactPermissions(permissionToCheck, object : PermissionResult() {
            override fun permissionGranted() {
                // A new dialog is built with the three rows and shown only when it is neither
                // resumed nor added and a transaction could be started.
                actionDialog = ActionDialog()
                dialogClickListener?.let {
                    actionDialog.setData(null, dialogActionNamesList, it)
                }
                val transaction = fragmentManager?.beginTransaction()
                actionDialog.isCancelable = true
                if (!actionDialog.isResumed && !actionDialog.isAdded && transaction != null)
                    actionDialog.show(transaction, ActionDialog::class.java.simpleName)
            }

            // Shows the settings hint only when the first denied permission reported is CAMERA; a
            // plain denial does nothing.
            override fun permissionForeverDenied() {
                val permissionList = arrayListOf<String>()
                permissionList.addAll(permissionToCheck)
                val deniedPermissions = lifecycleActivity?.getDeniedPermissions(permissionList)
                if (!deniedPermissions.isNullOrEmpty()) {
                    if (deniedPermissions[0] == Manifest.permission.CAMERA) {
                        lifecycleActivity?.showInfoDialog(
                            coreManifest().appData.provideAppName,
                            "Camera permission is required to take picture. Please go to settings to enable it.",
                            coreManifest().language("ok_mcom", "Ok")
                        )
                    }
                }
            }

            override fun permissionDenied() {}
        })

    }

    /**
     * Row 0 captures and row 1 picks from the gallery, using the current tab to choose image or
     * video; for example, row 1 on tab 1 calls openAlbumVideos. On the YouTube tab neither branch
     * matches, and every row only dismisses the dialog.
     */
    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                when (binding?.mediaTypeSelected) {
                    0 -> dispatchCapturePictureIntent()
                    1 -> dispatchRecordVideoIntent()
                }
                actionDialog.dismiss()
            }
            1 -> {
                when (binding?.mediaTypeSelected) {
                    0 -> openAlbumImages()
                    1 -> openAlbumVideos()
                }
                actionDialog.dismiss()
            }
            else -> {
                actionDialog.dismiss()
            }

        }
    }

    private fun openAlbumImages() {
        galleryPickerForImage.launch("image/*")
    }


    private fun openAlbumVideos() {
        galleryPickerForVideo.launch("video/*")
    }


    /**
     * The name starts with "JPEG_" plus a yyyyMMdd_HHmmss timestamp, and createTempFile adds a
     * unique part before ".jpg". If getExternalFilesDir returns null, Java's createTempFile falls
     * back to the default temporary directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? =
            context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", ".jpg", storageDir
        ).apply {
            // Remember the path for the capture result
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Same as createImageFile, with a "VIDEO_" prefix, the ".mp4" suffix and the movies directory,
     * and it stores the path in currentVideoPath.
     */
    @Throws(IOException::class)
    private fun createVideoFile(): File {
        // Create a video file name
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? =
            context?.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        return File.createTempFile(
            "VIDEO_${timeStamp}_", ".mp4", storageDir
        ).apply {
            // Remember the path for the recording result
            currentVideoPath = absolutePath
        }
    }


    /**
     * An IOException while creating the file becomes null, and the camera launches only when
     * getFileProviderUri yields a Uri.
     */
    private fun dispatchCapturePictureIntent() {
        val photoFile: File? = try {
            createImageFile()
        } catch (ex: IOException) {
            null
        }
        getFileProviderUri(context, photoFile)?.let {
            cameraLauncherForImage.launch(it)
        }
    }

    /**
     * Mirrors dispatchCapturePictureIntent for video, so the recording callback reads the path
     * that createVideoFile stored.
     */
    private fun dispatchRecordVideoIntent() {
        val videoFile: File? = try {
            createVideoFile()
        } catch (ex: IOException) {
            null
        }
        getFileProviderUri(context, videoFile)?.let {
            cameraLauncherForVideo.launch(it)
        }
    }


    /**
     * Handles only the amenities request code, and only with RESULT_OK; any other result leaves
     * the facilities unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_ACCOMMODATION_SELECT_AMENITIES -> if (resultCode == Activity.RESULT_OK) {
                val dataList = data?.getParcelableArrayListExtra<FacilitiesList>("dataList")

                // Replaces facilitiesList on the view model's current response (skipped when that
                // value is null), then shows the selected names joined by the default ", "
                // separator; for example, Wifi and Pool selected with Parking unselected gives
                // "Wifi, Pool".
                dataList?.let {
                    viewModel.accommodationPropertyResponse.value?.facilitiesList = it

                    binding?.amenitiesTxt?.setText(
                        viewModel.accommodationPropertyResponse.value?.facilitiesList?.filter { it.isSelected }?.map { it.facility }?.joinToString()
                    )
                }

            }



        }
    }
}
