// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

import android.content.Context;

import java.util.ArrayList;

public class ChatClient {
  public enum SynchronizationStatus { STARTED, CHANNELS_COMPLETED, COMPLETED, FAILED }

  public enum ConnectionState { CONNECTING, CONNECTED, DISCONNECTED }

  private final String identity;
  private final Users users = new Users();
  private final Channels channels;

  private ChatClient(String identity) {
    this.identity = identity;
    channels = new Channels();
  }

  /** Signs in as this identity (the stand-in takes the identity for a token). */
  public static void create(Context context, String identity, CallbackListener<ChatClient> listener) {
    listener.onSuccess(new ChatClient(identity));
  }

  public Users getUsers() {
    return users;
  }

  public Channels getChannels() {
    return channels;
  }

  public class Channels {
    private static final String SID_PREFIX = "CH";

    /** The channels this client's user is a member of. */
    public void getUserChannelsList(CallbackListener<Paginator<ChannelDescriptor>> listener) {
      ArrayList<ChannelDescriptor> mine = new ArrayList<>();
      synchronized (Channel.class) {
        for (Channel.State state : Channel.STORE.values()) {
          if (state.members.contains(identity)) mine.add(new ChannelDescriptor(new Channel(state, identity)));
        }
      }
      listener.onSuccess(new Paginator<>(mine));
    }

    public void createChannel(String friendlyName, Channel.ChannelType type, CallbackListener<Channel> listener) {
      Channel.State state;
      synchronized (Channel.class) {
        // The type is ignored; Twilio Chat sids are CH and 32 hex digits.
        state = new Channel.State(SID_PREFIX + (Channel.STORE.size() + 1) + "_" + System.nanoTime(), friendlyName);
        Channel.STORE.put(state.sid, state);
      }
      listener.onSuccess(new Channel(state, identity));
    }
  }
}
