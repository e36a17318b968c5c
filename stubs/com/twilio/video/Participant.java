// Stand-in for a video room participant (the service's SDK is not served): an identity with its
// audio and video tracks.
package com.twilio.video;

import java.util.List;

public class Participant {
  private final String identity;
  private final List<LocalAudioTrack> audioTracks;
  private final List<LocalVideoTrack> videoTracks;

  Participant(String identity, List<LocalAudioTrack> audioTracks, List<LocalVideoTrack> videoTracks) {
    this.identity = identity;
    this.audioTracks = audioTracks;
    this.videoTracks = videoTracks;
  }

  public String getIdentity() {
    return identity;
  }

  public List<LocalAudioTrack> getAudioTracks() {
    return audioTracks;
  }

  public List<LocalVideoTrack> getVideoTracks() {
    return videoTracks;
  }
}
