// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

public class ChannelDescriptor {
  private final Channel channel;

  ChannelDescriptor(Channel channel) {
    this.channel = channel;
  }

  public String getFriendlyName() {
    return channel.getFriendlyName();
  }

  public void getChannel(CallbackListener<Channel> listener) {
    listener.onSuccess(channel);
  }
}
