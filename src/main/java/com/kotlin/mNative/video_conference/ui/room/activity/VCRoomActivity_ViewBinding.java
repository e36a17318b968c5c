/*
 * Connects a VCRoomActivity to the views in its layout. The constructor looks up each required
 * view by id and stores it in an activity field. It also attaches listeners that forward clicks
 * and text changes to activity methods. It keeps its own references to the views that carry
 * listeners, so unbind can detach exactly those listeners and then clear every field it set.
 * unbind works once; a second call throws.
 */
package com.kotlin.mNative.video_conference.ui.room.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kotlin.mNative.video_conference.R;
import com.kotlin.mNative.video_conference.ui.room.views.VCClearableEditText;
import com.kotlin.mNative.video_conference.ui.room.views.VCParticipantPrimaryView;

public final class VCRoomActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null also marks the binding as already cleared.
   */
  private VCRoomActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still remove their listeners after
   * those fields are cleared.
   */
  private View connectView;
  private View disconnectView;
  private View localVideoImageButtonView;
  private View localAudioImageButtonView;
  /**
   * unbind must remove this same watcher instance, so it is stored rather than created again.
   */
  private TextWatcher roomEditTextWatcher;
  private View roomEditTextView;

  public VCRoomActivity_ViewBinding(VCRoomActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public VCRoomActivity_ViewBinding(final VCRoomActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the given description when the id is not found or the
    // view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // Views that take a click handler are first looked up as plain Views, so the same instance can
    // be cast into the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.connect, "field 'connect' and method 'connectButtonClick'");
    target.connect = Utils.castView(view, R.id.connect, "field 'connect'", Button.class);
    connectView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls connectButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.disconnect, "field 'disconnectButton' and method 'disconnectButtonClick'");
    target.disconnectButton = Utils.castView(view, R.id.disconnect, "field 'disconnectButton'", ImageButton.class);
    disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disconnectButtonClick();
      }
    });
    target.primaryVideoView = Utils.findRequiredViewAsType(source, com.app.protektorp.video_conference.R.id.primary_video, "field 'primaryVideoView'", VCParticipantPrimaryView.class);
    target.thumbnailLinearLayout = Utils.findRequiredViewAsType(source, com.app.protektorp.video_conference.R.id.remote_video_thumbnails, "field 'thumbnailLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.local_video_image_button, "field 'localVideoImageButton' and method 'toggleLocalVideo'");
    target.localVideoImageButton = Utils.castView(view, R.id.local_video_image_button, "field 'localVideoImageButton'", ImageButton.class);
    localVideoImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLocalVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_audio_image_button, "field 'localAudioImageButton' and method 'toggleLocalAudio'");
    target.localAudioImageButton = Utils.castView(view, R.id.local_audio_image_button, "field 'localAudioImageButton'", ImageButton.class);
    localAudioImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLocalAudio();
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'frameLayout'", FrameLayout.class);
    target.joinRoomLayout = Utils.findRequiredViewAsType(source, R.id.join_room_layout, "field 'joinRoomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.room_edit_text, "field 'roomEditText' and method 'onTextChanged'");
    target.roomEditText = Utils.castView(view, R.id.room_edit_text, "field 'roomEditText'", VCClearableEditText.class);
    roomEditTextView = view;
    // Only afterTextChanged forwards; it passes the Editable to onTextChanged as a CharSequence,
    // and the other two callbacks do nothing.
    roomEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(Utils.<CharSequence>castParam(p0, "afterTextChanged", 0, "onTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(roomEditTextWatcher);
    target.joinStatusLayout = Utils.findRequiredViewAsType(source, R.id.join_status_layout, "field 'joinStatusLayout'", LinearLayout.class);
    target.joinStatusTextView = Utils.findRequiredViewAsType(source, com.app.protektorp.video_conference.R.id.join_status, "field 'joinStatusTextView'", TextView.class);
    target.joinRoomNameTextView = Utils.findRequiredViewAsType(source, R.id.join_room_name, "field 'joinRoomNameTextView'", TextView.class);
    target.recordingNoticeTextView = Utils.findRequiredViewAsType(source, com.app.protektorp.video_conference.R.id.recording_notice, "field 'recordingNoticeTextView'", TextView.class);
    target.statsRecyclerView = Utils.findRequiredViewAsType(source, R.id.stats_recycler_view, "field 'statsRecyclerView'", RecyclerView.class);
    target.statsDisabledLayout = Utils.findRequiredViewAsType(source, R.id.stats_disabled, "field 'statsDisabledLayout'", LinearLayout.class);
    target.statsDisabledTitleTextView = Utils.findRequiredViewAsType(source, com.app.protektorp.video_conference.R.id.stats_disabled_title, "field 'statsDisabledTitleTextView'", TextView.class);
    target.statsDisabledDescTextView = Utils.findRequiredViewAsType(source, com.app.protektorp.video_conference.R.id.stats_disabled_description, "field 'statsDisabledDescTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    VCRoomActivity target = this.target;
    // A second call finds target already null and throws; target is cleared before any field, so a
    // failure partway through still counts as unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields hold null instead of the bound views.
    target.toolbar = null;
    target.connect = null;
    target.disconnectButton = null;
    target.primaryVideoView = null;
    target.thumbnailLinearLayout = null;
    target.localVideoImageButton = null;
    target.localAudioImageButton = null;
    target.frameLayout = null;
    target.joinRoomLayout = null;
    target.roomEditText = null;
    target.joinStatusLayout = null;
    target.joinStatusTextView = null;
    target.joinRoomNameTextView = null;
    target.recordingNoticeTextView = null;
    target.statsRecyclerView = null;
    target.statsDisabledLayout = null;
    target.statsDisabledTitleTextView = null;
    target.statsDisabledDescTextView = null;

    // Detaching the listeners means the views no longer hold the anonymous classes, which
    // reference the activity; the text watcher is removed by the same stored instance that was
    // added.
    connectView.setOnClickListener(null);
    connectView = null;
    disconnectView.setOnClickListener(null);
    disconnectView = null;
    localVideoImageButtonView.setOnClickListener(null);
    localVideoImageButtonView = null;
    localAudioImageButtonView.setOnClickListener(null);
    localAudioImageButtonView = null;
    ((TextView) roomEditTextView).removeTextChangedListener(roomEditTextWatcher);
    roomEditTextWatcher = null;
    roomEditTextView = null;
  }
}
