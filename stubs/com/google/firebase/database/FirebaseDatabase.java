// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
  /** database URL, then path, then the children at that path by key. */
  static final Map<String, Map<String, LinkedHashMap<String, Object>>> STORE = new HashMap<>();

  private final String url;

  private FirebaseDatabase(String url) {
    this.url = url;
  }

  public static FirebaseDatabase getInstance(FirebaseApp app) {
    // A new one each call; Firebase keeps one per app.
    return new FirebaseDatabase(app.getOptions().getDatabaseUrl());
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(url, path, null);
  }
}
