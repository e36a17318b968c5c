// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

public class ErrorInfo {
  private final String message;

  public ErrorInfo(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
