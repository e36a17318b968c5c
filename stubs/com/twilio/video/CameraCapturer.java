// Plain stand-in for the camera device that feeds a local video track.
package com.twilio.video;

import android.content.Context;

public class CameraCapturer {
  public CameraCapturer(Context context) {
  }
}
