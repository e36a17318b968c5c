// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

import org.json.JSONObject;

public class Attributes {
  private final JSONObject json;

  public Attributes(JSONObject json) {
    this.json = json;
  }

  public JSONObject getJSONObject() {
    return json;
  }
}
