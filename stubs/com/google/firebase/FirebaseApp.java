// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
  private static final Map<String, FirebaseApp> APPS = new HashMap<>();

  private final Context context;
  private final FirebaseOptions options;

  private FirebaseApp(Context context, FirebaseOptions options) {
    this.context = context;
    this.options = options;
  }

  /** The app of this name, made with these options; an app of that name is made again. */
  public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
    FirebaseApp app = new FirebaseApp(context.getApplicationContext(), options);
    APPS.put(name, app);
    return app;
  }

  public Context getApplicationContext() {
    return context;
  }

  public FirebaseOptions getOptions() {
    return options;
  }
}
