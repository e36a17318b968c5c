/*
 * Holds the views of the chat screen's layout, found once by id in the constructor, plus a set of
 * style values whose setters push each value straight onto those views. A caller inflates the
 * binding, then calls the setters in any order. Each setter stores its value, so the matching
 * getter returns it, and restyles its views at once, so calling a setter again restyles them
 * again. The message field, the send text, the input bar and the two capture icons take these
 * values, while the list, progress bar and screen container are only exposed for the fragment to
 * drive.
 */
package com.kotlin.mNative.dating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenia.core.extensions.ExtensionsKt;
import com.kotlin.mNative.R;

/**
 * Binding of dating_chat_fragment, as the data-binding compiler would generate it: each style
 * variable's setter applies it to the views its expressions name.
 */
public class DatingChatFragmentBinding extends ViewDataBinding {
  /**
   * Views the fragment reaches directly; chatRecyclerView, progressBar and screenCl get no styling
   * from any setter here.
   */
  public final RecyclerView chatRecyclerView;
  public final ProgressBar progressBar;
  public final View screenCl;
  public final LinearLayout enterMessageLayout;
  public final ImageView captureImageIcon;
  public final ImageView captureVideoIcon;
  public final EditText sendMsgEt;
  public final TextView sendMsgTv;

  /**
   * The last value given to each setter; only the getters read these back.
   */
  private String mContentFont;
  private String mEnterMessageHintText;
  private String mFieldBgColor;
  private String mFieldTextColor;
  private String mPrimaryButtonTextColor;
  private String mPrimaryButtonBgColor;
  private String mSecondaryButtonTextColor;
  private String mSecondaryButtonBgColor;
  private String mCameraIconColor;
  private String mEnterMessageFieldBgColor;

  /**
   * The layout must contain every one of these ids, because a missing one leaves its final field
   * null for good.
   */
  public DatingChatFragmentBinding(View root) {
    super(root);
    chatRecyclerView = root.findViewById(R.id.chat_recycler_view);
    progressBar = root.findViewById(R.id.progress_bar);
    screenCl = root.findViewById(R.id.screen_cl);
    enterMessageLayout = root.findViewById(R.id.enter_message_layout);
    captureImageIcon = root.findViewById(R.id.capture_image_icon);
    captureVideoIcon = root.findViewById(R.id.capture_video_icon);
    sendMsgEt = root.findViewById(R.id.send_msg_et);
    sendMsgTv = root.findViewById(R.id.send_msg_tv);
  }

  /**
   * Inflates the layout with the caller's parent and attach flag, then lets the constructor look
   * up the views in the result.
   */
  public static DatingChatFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new DatingChatFragmentBinding(inflateInternal(inflater, R.layout.dating_chat_fragment, parent, attachToParent));
  }

  public String getContentFont() {
    return mContentFont;
  }

  /**
   * A null font name is passed on as an empty string, and the message field gets its typeface
   * inside the font callback rather than from a return value.
   */
  public void setContentFont(String v) {
    mContentFont = v;
    ExtensionsKt.getFont(sendMsgEt.getContext(), v == null ? "" : v, (font, name) -> { sendMsgEt.setTypeface(font); return null; });
  }

  public String getEnterMessageHintText() {
    return mEnterMessageHintText;
  }

  public void setEnterMessageHintText(String v) {
    mEnterMessageHintText = v;
    sendMsgEt.setHint(v);
  }

  public String getFieldBgColor() {
    return mFieldBgColor;
  }

  /**
   * Colors only the message field itself, while setEnterMessageFieldBgColor colors the whole bar
   * around it.
   */
  public void setFieldBgColor(String v) {
    mFieldBgColor = v;
    sendMsgEt.setBackgroundColor(ExtensionsKt.getColor(v));
  }

  public String getFieldTextColor() {
    return mFieldTextColor;
  }

  public void setFieldTextColor(String v) {
    mFieldTextColor = v;
    sendMsgEt.setTextColor(ExtensionsKt.getColor(v));
  }

  public String getPrimaryButtonTextColor() {
    return mPrimaryButtonTextColor;
  }

  /**
   * The send text acts as the primary button: these two setters give its text and background, the
   * same color pair ChatRowHolder uses for the user's own messages.
   */
  public void setPrimaryButtonTextColor(String v) {
    mPrimaryButtonTextColor = v;
    sendMsgTv.setTextColor(ExtensionsKt.getColor(v));
  }

  public String getPrimaryButtonBgColor() {
    return mPrimaryButtonBgColor;
  }

  public void setPrimaryButtonBgColor(String v) {
    mPrimaryButtonBgColor = v;
    sendMsgTv.setBackgroundColor(ExtensionsKt.getColor(v));
  }

  public String getSecondaryButtonTextColor() {
    return mSecondaryButtonTextColor;
  }

  public void setSecondaryButtonTextColor(String v) {
    mSecondaryButtonTextColor = v;
  }

  public String getSecondaryButtonBgColor() {
    return mSecondaryButtonBgColor;
  }

  public void setSecondaryButtonBgColor(String v) {
    mSecondaryButtonBgColor = v;
  }

  public String getCameraIconColor() {
    return mCameraIconColor;
  }

  /**
   * Both capture icons get the one tint from this setter, so they always share a color.
   */
  public void setCameraIconColor(String v) {
    mCameraIconColor = v;
    captureImageIcon.setColorFilter(ExtensionsKt.getColor(v));
    captureVideoIcon.setColorFilter(ExtensionsKt.getColor(v));
  }

  public String getEnterMessageFieldBgColor() {
    return mEnterMessageFieldBgColor;
  }

  public void setEnterMessageFieldBgColor(String v) {
    mEnterMessageFieldBgColor = v;
    enterMessageLayout.setBackgroundColor(ExtensionsKt.getColor(v));
  }
}
