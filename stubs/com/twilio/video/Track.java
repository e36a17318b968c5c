// Stand-in for the video room service's tracks (its SDK is not served): a named local track that
// can be enabled and disabled.
package com.twilio.video;

public class Track {
  private final String name;
  private volatile boolean enabled;

  Track(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }

  public String getName() {
    return name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean enable(boolean enabled) {
    this.enabled = enabled;
    return true;
  }
}
