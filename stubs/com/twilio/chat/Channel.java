// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One client's handle on a channel of the store; listeners hear of changes on the main thread. */
public class Channel {
  public enum ChannelType { PUBLIC, PRIVATE }

  public enum NotificationLevel { DEFAULT, MUTED }

  public enum UpdateReason { ATTRIBUTES, FRIENDLY_NAME, STATUS }

  interface Event {
    void send(ChannelListener listener);
  }

  static class State {
    final String sid;
    final String friendlyName;
    final List<String> members = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<ChannelListener> listeners = new ArrayList<>();

    State(String sid, String friendlyName) {
      this.sid = sid;
      this.friendlyName = friendlyName;
    }
  }

  static final Map<String, State> STORE = new LinkedHashMap<>();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  final State state;
  final String identity;

  Channel(State state, String identity) {
    this.state = state;
    this.identity = identity;
  }

  /** The sid of a channel whose friendly name is this, or null; for a test to look into the store. */
  public static synchronized String findSid(String friendlyName) {
    for (State state : STORE.values()) {
      if (state.friendlyName.equals(friendlyName)) return state.sid;
    }
    return null;
  }

  public String getSid() {
    return state.sid;
  }

  public String getFriendlyName() {
    return state.friendlyName;
  }

  public Messages getMessages() {
    return new Messages(this);
  }

  public Members getMembers() {
    return new Members(this);
  }

  public void join(StatusListener listener) {
    synchronized (Channel.class) {
      if (!state.members.contains(identity)) state.members.add(identity);
    }
    // Listeners hear no onMemberAdded here; Twilio Chat reports the join.
    listener.onSuccess();
  }

  public void destroy(StatusListener listener) {
    synchronized (Channel.class) {
      STORE.remove(state.sid);
    }
    listener.onSuccess();
  }

  public void addListener(ChannelListener listener) {
    state.listeners.add(listener);
  }

  public void setNotificationLevel(NotificationLevel level, StatusListener listener) {
    // The level is ignored here; Twilio Chat applies it to push notifications.
    listener.onSuccess();
  }

  void dispatch(Event event) {
    for (ChannelListener listener : new ArrayList<>(state.listeners)) {
      MAIN.post(() -> event.send(listener));
    }
  }
}
