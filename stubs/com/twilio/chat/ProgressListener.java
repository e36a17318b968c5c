// Stand-in for Twilio Programmable Chat (its SDK is not served): in process, one store for the
// whole process, so two clients see each other's channels and messages.
package com.twilio.chat;

public interface ProgressListener {
  void onStarted();

  void onProgress(long bytes);

  void onCompleted(String mediaSid);
}
