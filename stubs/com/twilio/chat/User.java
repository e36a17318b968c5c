// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

public class User {
  public enum UpdateReason { FRIENDLY_NAME, ATTRIBUTES }

  private final String identity;
  private String friendlyName;

  User(String identity) {
    this.identity = identity;
  }

  public String getIdentity() {
    return identity;
  }

  public String getFriendlyName() {
    return friendlyName;
  }

  public void setFriendlyName(String friendlyName, StatusListener listener) {
    this.friendlyName = friendlyName;
    if (listener != null) listener.onSuccess();
  }
}
