// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

/** Sign-in is a service of its own: an app with an API key is let in anonymously. */
public class FirebaseAuth {
  private final FirebaseApp app;

  private FirebaseAuth(FirebaseApp app) {
    this.app = app;
  }

  public static FirebaseAuth getInstance(FirebaseApp app) {
    // A new one each call; Firebase keeps one per app.
    return new FirebaseAuth(app);
  }

  public Task<Void> signInAnonymously() {
    String key = app.getOptions().getApiKey();
    return key == null || key.isEmpty() ? Task.failed(new IllegalArgumentException("No API key")) : Task.done(null);
  }
}
