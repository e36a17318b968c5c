// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

import java.util.ArrayList;
import java.util.List;

public class Members {
  private final Channel channel;

  Members(Channel channel) {
    this.channel = channel;
  }

  public void addByIdentity(String identity, StatusListener listener) {
    synchronized (Channel.class) {
      if (!channel.state.members.contains(identity)) channel.state.members.add(identity);
    }
    listener.onSuccess();
    channel.dispatch(l -> l.onMemberAdded(new Member(identity)));
  }

  public List<Member> getMembersList() {
    List<Member> members = new ArrayList<>();
    synchronized (Channel.class) {
      for (String identity : channel.state.members) members.add(new Member(identity));
    }
    return members;
  }
}
