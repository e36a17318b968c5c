// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

public class User {
  public enum UpdateReason { FRIENDLY_NAME, ATTRIBUTES }

  private String friendlyName;

  public String getFriendlyName() {
    return friendlyName;
  }

  public void setFriendlyName(String friendlyName, StatusListener listener) {
    this.friendlyName = friendlyName;
    if (listener != null) listener.onSuccess();
  }
}
