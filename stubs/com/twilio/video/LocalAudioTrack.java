// Stand-in for the video room service's microphone track (its SDK is not served).
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack extends Track {
  private LocalAudioTrack(boolean enabled) {
    super("microphone", enabled);
  }

  public static LocalAudioTrack create(Context context, boolean enabled) {
    return new LocalAudioTrack(enabled);
  }
}
