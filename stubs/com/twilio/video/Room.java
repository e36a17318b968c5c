// Stand-in for a video room connection (the service's SDK is not served): rooms are held by name
// in this process, and every connection to a room hears the others join and leave.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {
  /**
   * Twilio Video's Room.Listener has more callbacks, and its onDisconnected also gets an
   * exception.
   */
  public interface Listener {
    void onConnected(Room room);

    void onDisconnected(Room room);

    void onParticipantConnected(Room room, Participant participant);

    void onParticipantDisconnected(Room room, Participant participant);
  }

  private static final Map<String, List<Room>> ROOMS = new HashMap<>();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final String name;
  private final Participant localParticipant;
  private final Listener listener;

  Room(String name, Participant localParticipant, Listener listener) {
    this.name = name;
    this.localParticipant = localParticipant;
    this.listener = listener;
  }

  void join() {
    List<Room> others;
    synchronized (ROOMS) {
      List<Room> connections = ROOMS.computeIfAbsent(name, k -> new ArrayList<>());
      others = new ArrayList<>(connections);
      connections.add(this);
    }
    MAIN.post(() -> listener.onConnected(this));
    for (Room other : others) {
      MAIN.post(() -> other.listener.onParticipantConnected(other, localParticipant));
    }
  }

  public String getName() {
    return name;
  }

  public Participant getLocalParticipant() {
    return localParticipant;
  }

  /** The other participants in this room, in the order they joined. */
  public List<Participant> getRemoteParticipants() {
    List<Participant> remote = new ArrayList<>();
    synchronized (ROOMS) {
      for (Room other : ROOMS.getOrDefault(name, new ArrayList<>())) {
        if (other != this) remote.add(other.localParticipant);
      }
    }
    return remote;
  }

  /** Rooms of this process are not recorded. */
  public boolean isRecording() {
    return false;
  }

  public void disconnect() {
    List<Room> others;
    synchronized (ROOMS) {
      List<Room> connections = ROOMS.get(name);
      if (connections == null || !connections.remove(this)) return;
      others = new ArrayList<>(connections);
      if (connections.isEmpty()) ROOMS.remove(name);
    }
    for (Room other : others) {
      MAIN.post(() -> other.listener.onParticipantDisconnected(other, localParticipant));
    }
    MAIN.post(() -> listener.onDisconnected(this));
  }
}
