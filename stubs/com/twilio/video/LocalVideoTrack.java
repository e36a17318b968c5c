// Stand-in for the video room service's camera track (its SDK is not served); the camera itself
// is a device, so frames are not captured.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends Track {
  private LocalVideoTrack(boolean enabled) {
    super("camera", enabled);
  }

  public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
    return new LocalVideoTrack(enabled);
  }
}
