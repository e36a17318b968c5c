// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

public class Users {
  private final User myUser = new User();

  public User getMyUser() {
    return myUser;
  }
}
