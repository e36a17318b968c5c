/*
 * Binds the radio player screen. The constructor looks up every view once and wraps the included
 * progress container in its own binding. Each setter stores its value for the matching getter and
 * applies it to views: font and text color go to the five texts from playerTexts, the header icon
 * color to the back and alarm header icons, and the content size only to the track and artist
 * lines. No setter depends on another, so they can run in any order after inflate.
 */
package com.kotlin.mNative.databinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brivenia.core.extensions.ExtensionsKt;
import com.kotlin.mNative.R;

/**
 * Binding of media_radio_player_view, as the data-binding compiler would generate it: each
 * variable's setter applies it to the views its expressions name.
 */
public class MediaRadioPlayerViewBinding extends ViewDataBinding {
  public final LayoutProgressBinding progressBarContainer;
  /**
   * The root itself serves as the container view.
   */
  public final View radioContainerView;
  public final View headerLayout;
  public final ImageView ivBackground;
  public final ImageView backIconView;
  public final TextView titleTv;
  public final ImageView alarmHeaderIcon;
  public final TextView stationName;
  public final TextView stationStatus;
  public final TextView trackName;
  public final TextView artistName;
  public final TextView mRadioTimer;
  public final ImageView mediaPlayTrigger;
  public final ImageView btMute;
  public final SeekBar radioVolumeBar;
  public final ImageView btAlarm;
  public final ImageView btShare;

  /**
   * Backing fields keep the last value set so the getters can return it; the int fields read 0
   * until set.
   */
  private int mHeaderBarIconColor;
  private String mContentFont;
  private String mHeaderBackIcon;
  private String mHeaderShareIcon;
  private String mScreenTitle;
  private int mPlayerTextColor;
  private String mContentSize;

  public MediaRadioPlayerViewBinding(View root) {
    super(root);
    // progress_bar_container is the root of the included layout, so LayoutProgressBinding finds
    // progress_bar inside it.
    progressBarContainer = new LayoutProgressBinding(root.findViewById(R.id.progress_bar_container));
    radioContainerView = root;
    headerLayout = root.findViewById(R.id.header_layout);
    ivBackground = root.findViewById(R.id.iv_background);
    backIconView = root.findViewById(R.id.back_icon_view);
    titleTv = root.findViewById(R.id.title_tv);
    alarmHeaderIcon = root.findViewById(R.id.alarm_header_icon);
    stationName = root.findViewById(R.id.station_name);
    stationStatus = root.findViewById(R.id.station_status);
    trackName = root.findViewById(R.id.track_name);
    artistName = root.findViewById(R.id.artist_name);
    mRadioTimer = root.findViewById(R.id.m_radio_timer);
    mediaPlayTrigger = root.findViewById(R.id.media_play_trigger);
    btMute = root.findViewById(R.id.bt_mute);
    radioVolumeBar = root.findViewById(R.id.radio_volume_bar);
    btAlarm = root.findViewById(R.id.bt_alarm);
    btShare = root.findViewById(R.id.bt_share);
  }

  public static MediaRadioPlayerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaches the inflated layout to parent only when attachToParent is true.
    return new MediaRadioPlayerViewBinding(inflateInternal(inflater, R.layout.media_radio_player_view, parent, attachToParent));
  }

  private TextView[] playerTexts() {
    // A new array on each call; these five texts share font and color.
    return new TextView[] {stationName, stationStatus, trackName, artistName, mRadioTimer};
  }

  public void setLoadingProgressColor(int color) {
    // One color for every state of the indeterminate spinner.
    progressBarContainer.progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
  }

  public void setStationStatusTxt(String text) {
    stationStatus.setText(text);
  }

  public void setStationNameTxt(String text) {
    stationName.setText(text);
  }

  public void setTrackNameTxt(String text) {
    trackName.setText(text);
  }

  public void setArtistNameTxt(String text) {
    artistName.setText(text);
  }

  public int getHeaderBarIconColor() {
    return mHeaderBarIconColor;
  }

  public void setHeaderBarIconColor(int color) {
    mHeaderBarIconColor = color;
    // The same color filter goes on the back and alarm header icons.
    backIconView.setColorFilter(color);
    alarmHeaderIcon.setColorFilter(color);
  }

  public String getContentFont() {
    return mContentFont;
  }

  public void setContentFont(String font) {
    mContentFont = font;
    for (TextView text : playerTexts()) {
      // A null font is passed as an empty name; each text takes the typeface getFont hands back.
      ExtensionsKt.getFont(text.getContext(), font == null ? "" : font, (typeface, name) -> {
        text.setTypeface(typeface);
        // The Kotlin callback returns Unit, which a Java lambda satisfies by returning null.
        return null;
      });
    }
  }

  public String getHeaderBackIcon() {
    return mHeaderBackIcon;
  }

  public void setHeaderBackIcon(String icon) {
    mHeaderBackIcon = icon;
    // The icon name is kept as the back icon's content description.
    backIconView.setContentDescription(icon);
  }

  public String getHeaderShareIcon() {
    return mHeaderShareIcon;
  }

  public void setHeaderShareIcon(String icon) {
    mHeaderShareIcon = icon;
    alarmHeaderIcon.setContentDescription(icon);
  }

  public String getScreenTitle() {
    return mScreenTitle;
  }

  public void setScreenTitle(String title) {
    mScreenTitle = title;
    titleTv.setText(title);
  }

  public int getPlayerTextColor() {
    return mPlayerTextColor;
  }

  public void setPlayerTextColor(int color) {
    mPlayerTextColor = color;
    // All five player texts get the same color.
    for (TextView text : playerTexts()) {
      text.setTextColor(color);
    }
  }

  public String getContentSize() {
    return mContentSize;
  }

  /** "smallFont", "mediumFont" or "largeFont" for the track and artist lines. */
  public void setContentSize(String size) {
    mContentSize = size;
    // "smallFont" gives 14 sp and "largeFont" 20 sp; anything else, including "mediumFont" and
    // null, gives 16 sp. Calling equals on the literal keeps a null size from throwing.
    float sp = "smallFont".equals(size) ? 14f : "largeFont".equals(size) ? 20f : 16f;
    trackName.setTextSize(sp);
    artistName.setTextSize(sp);
  }
}
