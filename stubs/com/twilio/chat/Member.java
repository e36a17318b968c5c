// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

public class Member {
  public enum UpdateReason { LAST_CONSUMED_MESSAGE_INDEX, ATTRIBUTES }

  private final String identity;

  Member(String identity) {
    this.identity = identity;
  }

  public String getIdentity() {
    return identity;
  }
}
