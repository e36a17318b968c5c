// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

import java.util.ArrayList;

/** One page holds all items: nothing is paged in process. */
public class Paginator<T> {
  private final ArrayList<T> items;

  Paginator(ArrayList<T> items) {
    this.items = items;
  }

  public ArrayList<T> getItems() {
    return items;
  }
}
