// Stand-in for the video room service's entry point (its SDK is not served): connects to a room
// of this process by name.
package com.twilio.video;

import android.content.Context;

import java.util.List;

public class Video {
  public static Room connect(Context context, String roomName, String identity,
      List<LocalAudioTrack> audioTracks, List<LocalVideoTrack> videoTracks, Room.Listener listener) {
    Room room = new Room(roomName, new Participant(identity, audioTracks, videoTracks), listener);
    room.join();
    return room;
  }
}
