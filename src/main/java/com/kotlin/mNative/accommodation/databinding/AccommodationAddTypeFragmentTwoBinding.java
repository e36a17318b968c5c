/*
 * Holds the views of the accommodation form's second step and applies each bound value to its view
 * as soon as it is set: texts and hints go to labels and fields, drawables and the selected index
 * to the three media tabs, and the icon to two image views. showMediaType recomputes the tabs and
 * the empty text from four fields together, so any one of their setters redraws using the others'
 * current values. The check-in and check-out texts follow the view model's LiveData, which is
 * observed once both a lifecycle owner and a view model are set, in either order.
 */
package com.kotlin.mNative.accommodation.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.mNative.accommodation.R;
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.viewmodel.AccommodationAddTypeViewModel;
import com.kotlin.mNative.accommodation.home.model.AccommodationPageResponse;

/**
 * Binding of accommodation_add_type_fragment_two, as the data-binding compiler would generate it:
 * each variable's setter applies it to the views its expressions name; the check-in and
 * check-out fields show the view model's times.
 */
public class AccommodationAddTypeFragmentTwoBinding extends ViewDataBinding {
  public final AutoCompleteTextView ownerProfileAutocomplete;
  public final TextView tvNote;
  public final TextView accommodationCheckInTxt;
  public final TextView accommodationCheckoutTxt;
  public final AutoCompleteTextView applyOfferAutocomplete;
  public final EditText etOfferValue;
  public final AutoCompleteTextView addReviewAutocomplete;
  public final TextView tvAddMedia;
  public final LinearLayout llMediaType;
  public final TextView tvMediaOptionImage;
  public final TextView tvMediaOptionVideo;
  public final TextView tvMediaOptionYoutube;
  public final FrameLayout flMediaContainer;
  public final LinearLayout llEmptyView;
  public final ImageView ivEmptyIcon;
  public final TextView tvEmptyText;
  public final LinearLayout hsvMedia;
  public final RecyclerView rvMedia;
  public final ImageView imgAddMedia;
  public final LinearLayout llYoutube;
  public final TextView tvAddYoutube;
  public final EditText etVideoUrl;
  public final TextView tvBestView;
  public final TextView tvDetails;
  public final EditText etDescription;
  public final TextView amenitiesTxt;
  public final AccommodationBottomBarBinding bottomBar;

  /**
   * Each m-field keeps the last value handed to its setter, which its getter returns.
   */
  private String mOwnersProfile;
  private String mNoteSectionText;
  private String mAccommodationCheckInHint;
  private String mAccommodationCheckOutHint;
  private String mApplyOffer;
  private String mAddReview;
  private String mAddMediaText;
  private String mImagesText;
  private String mVideosText;
  private String mYoutubeText;
  private String mAddYoutubeText;
  private String mYouTubeUrlHint;
  private String mAddVideoText;
  private String mAddImagesText;
  private String mDetailsText;
  private String mAccommodationDescHint;
  private String mBestViewText;
  private String mAccommodationOfferValueHint;
  private String mAccommodationAmenities;
  private Drawable mSelectedStepDrawable;
  private Drawable mUnSelectedStepDrawable;
  /**
   * Index of the chosen media tab, in showMediaType's order: 0 image, 1 video, 2 YouTube.
   */
  private Integer mMediaTypeSelected;
  private String mNextText;
  private String mBackText;
  private String mFinishText;
  /**
   * A drawable resource id, shown by both the empty-state icon and the add-media button.
   */
  private Integer mCameraIcon;
  private AccommodationPageResponse mPageResponse;
  private AccommodationAddTypeViewModel mAddPropertyViewModel;

  /**
   * Finds each view by id in the root. An id the layout lacks leaves that field null, and the
   * first setter that touches it throws.
   */
  public AccommodationAddTypeFragmentTwoBinding(View root) {
    super(root);
    ownerProfileAutocomplete = root.findViewById(R.id.owner_profile_autocomplete);
    tvNote = root.findViewById(R.id.tv_note);
    accommodationCheckInTxt = root.findViewById(R.id.accommodation__checkIn_txt);
    accommodationCheckoutTxt = root.findViewById(R.id.accommodation_checkout_txt);
    applyOfferAutocomplete = root.findViewById(R.id.apply_offer_autocomplete);
    etOfferValue = root.findViewById(R.id.et_offer_value);
    addReviewAutocomplete = root.findViewById(R.id.add_review_autocomplete);
    tvAddMedia = root.findViewById(R.id.tv_add_media);
    llMediaType = root.findViewById(R.id.ll_media_type);
    tvMediaOptionImage = root.findViewById(R.id.tv_media_option_image);
    tvMediaOptionVideo = root.findViewById(R.id.tv_media_option_video);
    tvMediaOptionYoutube = root.findViewById(R.id.tv_media_option_youtube);
    flMediaContainer = root.findViewById(R.id.fl_media_container);
    llEmptyView = root.findViewById(R.id.ll_empty_view);
    ivEmptyIcon = root.findViewById(R.id.iv_empty_icon);
    tvEmptyText = root.findViewById(R.id.tv_empty_text);
    hsvMedia = root.findViewById(R.id.hsv_media);
    rvMedia = root.findViewById(R.id.rv_media);
    imgAddMedia = root.findViewById(R.id.img_add_media);
    llYoutube = root.findViewById(R.id.ll_youtube);
    tvAddYoutube = root.findViewById(R.id.tv_add_youtube);
    etVideoUrl = root.findViewById(R.id.et_video_url);
    tvBestView = root.findViewById(R.id.tv_best_view);
    tvDetails = root.findViewById(R.id.tv_details);
    etDescription = root.findViewById(R.id.et_description);
    amenitiesTxt = root.findViewById(R.id.amenities_txt);
    // The bottom bar is an included layout, so it gets its own binding over the view with id
    // bottom_bar.
    bottomBar = new AccommodationBottomBarBinding(root.findViewById(R.id.bottom_bar));
    // A tap on any of the three choice fields opens its suggestion list without any typing first.
    for (AutoCompleteTextView choice : new AutoCompleteTextView[] {ownerProfileAutocomplete, applyOfferAutocomplete, addReviewAutocomplete}) {
      choice.setOnClickListener(v -> choice.showDropDown());
    }
  }

  /**
   * Inflates accommodation_add_type_fragment_two, passing parent and attachToParent on, and binds
   * the root.
   */
  public static AccommodationAddTypeFragmentTwoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AccommodationAddTypeFragmentTwoBinding(inflateInternal(inflater, R.layout.accommodation_add_type_fragment_two, parent, attachToParent));
  }

  /** The chosen media tab stands out, and the empty view asks for its kind of media. */
  private void showMediaType() {
    // A null selection counts as the image tab.
    int type = mMediaTypeSelected == null ? 0 : mMediaTypeSelected;
    TextView[] tabs = {tvMediaOptionImage, tvMediaOptionVideo, tvMediaOptionYoutube};
    for (int i = 0; i < tabs.length; i++) {
      // For example, type 1 gives the video tab the selected drawable and the image and YouTube
      // tabs the unselected one; a type outside 0 to 2 leaves all three unselected.
      tabs[i].setBackground(i == type ? mSelectedStepDrawable : mUnSelectedStepDrawable);
    }
    // Only the video tab asks for videos; every other type shows the add-images text.
    tvEmptyText.setText(type == 1 ? mAddVideoText : mAddImagesText);
  }

  private void observeTimes() {
    LifecycleOwner owner = getLifecycleOwner();
    // Needs both an owner and a view model, so whichever of setLifecycleOwner and
    // setAddPropertyViewModel comes second starts the observers.
    if (owner != null && mAddPropertyViewModel != null) {
      // Each check-in time held by the view model's LiveData becomes this view's text, delivered
      // while the owner is at least started.
      mAddPropertyViewModel.getCheckInTime().observe(owner, accommodationCheckInTxt::setText);
      // Likewise, the check-out time fills the check-out view.
      mAddPropertyViewModel.getCheckOutTime().observe(owner, accommodationCheckoutTxt::setText);
    }
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner owner) {
    // The base class stores the owner first, because observeTimes reads it back through
    // getLifecycleOwner.
    super.setLifecycleOwner(owner);
    observeTimes();
  }

  public String getOwnersProfile() {
    return mOwnersProfile;
  }

  public void setOwnersProfile(String v) {
    mOwnersProfile = v;
    // This is a hint, not text: the field shows it only while it is empty.
    ownerProfileAutocomplete.setHint(v);
  }

  public String getNoteSectionText() {
    return mNoteSectionText;
  }

  public void setNoteSectionText(String v) {
    mNoteSectionText = v;
    tvNote.setText(v);
  }

  public String getAccommodationCheckInHint() {
    return mAccommodationCheckInHint;
  }

  public void setAccommodationCheckInHint(String v) {
    mAccommodationCheckInHint = v;
    // A hint that stays visible until the observed check-in time fills the view.
    accommodationCheckInTxt.setHint(v);
  }

  public String getAccommodationCheckOutHint() {
    return mAccommodationCheckOutHint;
  }

  public void setAccommodationCheckOutHint(String v) {
    mAccommodationCheckOutHint = v;
    accommodationCheckoutTxt.setHint(v);
  }

  public String getApplyOffer() {
    return mApplyOffer;
  }

  public void setApplyOffer(String v) {
    mApplyOffer = v;
    applyOfferAutocomplete.setHint(v);
  }

  public String getAddReview() {
    return mAddReview;
  }

  public void setAddReview(String v) {
    mAddReview = v;
    addReviewAutocomplete.setHint(v);
  }

  public String getAddMediaText() {
    return mAddMediaText;
  }

  public void setAddMediaText(String v) {
    mAddMediaText = v;
    tvAddMedia.setText(v);
  }

  public String getImagesText() {
    return mImagesText;
  }

  public void setImagesText(String v) {
    mImagesText = v;
    tvMediaOptionImage.setText(v);
  }

  public String getVideosText() {
    return mVideosText;
  }

  public void setVideosText(String v) {
    mVideosText = v;
    tvMediaOptionVideo.setText(v);
  }

  public String getYoutubeText() {
    return mYoutubeText;
  }

  public void setYoutubeText(String v) {
    mYoutubeText = v;
    tvMediaOptionYoutube.setText(v);
  }

  public String getAddYoutubeText() {
    return mAddYoutubeText;
  }

  public void setAddYoutubeText(String v) {
    mAddYoutubeText = v;
    tvAddYoutube.setText(v);
  }

  public String getYouTubeUrlHint() {
    return mYouTubeUrlHint;
  }

  public void setYouTubeUrlHint(String v) {
    mYouTubeUrlHint = v;
    etVideoUrl.setHint(v);
  }

  public String getAddVideoText() {
    return mAddVideoText;
  }

  public void setAddVideoText(String v) {
    mAddVideoText = v;
    // No view gets this directly; showMediaType puts it in the empty view while the video tab is
    // selected.
    showMediaType();
  }

  public String getAddImagesText() {
    return mAddImagesText;
  }

  public void setAddImagesText(String v) {
    mAddImagesText = v;
    // Shown in the empty view whenever the video tab is not selected.
    showMediaType();
  }

  public String getDetailsText() {
    return mDetailsText;
  }

  public void setDetailsText(String v) {
    mDetailsText = v;
    tvDetails.setText(v);
  }

  public String getAccommodationDescHint() {
    return mAccommodationDescHint;
  }

  public void setAccommodationDescHint(String v) {
    mAccommodationDescHint = v;
    etDescription.setHint(v);
  }

  public String getBestViewText() {
    return mBestViewText;
  }

  public void setBestViewText(String v) {
    mBestViewText = v;
    tvBestView.setText(v);
  }

  public String getAccommodationOfferValueHint() {
    return mAccommodationOfferValueHint;
  }

  public void setAccommodationOfferValueHint(String v) {
    mAccommodationOfferValueHint = v;
    etOfferValue.setHint(v);
  }

  public String getAccommodationAmenities() {
    return mAccommodationAmenities;
  }

  public void setAccommodationAmenities(String v) {
    mAccommodationAmenities = v;
    // The amenities view takes this as a hint, not as text.
    amenitiesTxt.setHint(v);
  }

  public Drawable getSelectedStepDrawable() {
    return mSelectedStepDrawable;
  }

  public void setSelectedStepDrawable(Drawable v) {
    mSelectedStepDrawable = v;
    // Redraws all three tabs; while the unselected drawable is still unset it is null, so the
    // other tabs lose any background.
    showMediaType();
  }

  public Drawable getUnSelectedStepDrawable() {
    return mUnSelectedStepDrawable;
  }

  public void setUnSelectedStepDrawable(Drawable v) {
    mUnSelectedStepDrawable = v;
    // Likewise, until the selected drawable is set, the chosen tab has no background.
    showMediaType();
  }

  public Integer getMediaTypeSelected() {
    return mMediaTypeSelected;
  }

  public void setMediaTypeSelected(Integer v) {
    mMediaTypeSelected = v;
    // For example, 2 marks the YouTube tab and leaves the add-images text in the empty view.
    showMediaType();
  }

  public String getNextText() {
    return mNextText;
  }

  public void setNextText(String v) {
    mNextText = v;
    // Goes to the included bottom bar's next button.
    bottomBar.btnNext.setText(v);
  }

  public String getBackText() {
    return mBackText;
  }

  public void setBackText(String v) {
    mBackText = v;
    bottomBar.btnBack.setText(v);
  }

  public String getFinishText() {
    return mFinishText;
  }

  public void setFinishText(String v) {
    mFinishText = v;
  }

  public Integer getCameraIcon() {
    return mCameraIcon;
  }

  public void setCameraIcon(Integer v) {
    mCameraIcon = v;
    // Must not be null, because the Integer is unboxed for setImageResource.
    ivEmptyIcon.setImageResource(v);
    imgAddMedia.setImageResource(v);
  }

  public AccommodationPageResponse getPageResponse() {
    return mPageResponse;
  }

  public void setPageResponse(AccommodationPageResponse v) {
    mPageResponse = v;
  }

  public AccommodationAddTypeViewModel getAddPropertyViewModel() {
    return mAddPropertyViewModel;
  }

  public void setAddPropertyViewModel(AccommodationAddTypeViewModel v) {
    mAddPropertyViewModel = v;
    // Starts the observers if a lifecycle owner is already set; otherwise setLifecycleOwner starts
    // them later.
    observeTimes();
  }
}
