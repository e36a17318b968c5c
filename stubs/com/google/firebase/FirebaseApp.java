// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
  private final Context context;
  private final FirebaseOptions options;

  private FirebaseApp(Context context, FirebaseOptions options) {
    this.context = context;
    this.options = options;
  }

  /** An app made with these options (its name is not needed in process). */
  public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
    // Name is ignored; Firebase registers it and rejects a duplicate.
    return new FirebaseApp(context.getApplicationContext(), options);
  }

  public Context getApplicationContext() {
    return context;
  }

  public FirebaseOptions getOptions() {
    return options;
  }
}
