// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A path of the database, or one child of it (after push()); listeners hear on the main thread. */
public class DatabaseReference {
  private static final Map<String, List<ValueEventListener>> LISTENERS = new HashMap<>();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static long nextKey;

  private final String url;
  private final String path;
  private final String key;

  DatabaseReference(String url, String path, String key) {
    this.url = url;
    this.path = path;
    this.key = key;
  }

  public DatabaseReference push() {
    synchronized (FirebaseDatabase.STORE) {
      // Keys are a process-wide counter, "k" and twelve digits, unlike Firebase's twenty-character
      // time-based push IDs.
      return new DatabaseReference(url, path, String.format("k%012d", ++nextKey));
    }
  }

  private LinkedHashMap<String, Object> children() {
    return FirebaseDatabase.STORE.computeIfAbsent(url, u -> new HashMap<>()).computeIfAbsent(path, p -> new LinkedHashMap<>());
  }

  public Task<Void> setValue(Object value) {
    synchronized (FirebaseDatabase.STORE) {
      children().put(key, value);
    }
    changed();
    return Task.done(null);
  }

  public Task<Void> removeValue() {
    synchronized (FirebaseDatabase.STORE) {
      if (key == null) children().clear(); else children().remove(key);
    }
    changed();
    return Task.done(null);
  }

  public ValueEventListener addValueEventListener(ValueEventListener listener) {
    synchronized (FirebaseDatabase.STORE) {
      LISTENERS.computeIfAbsent(url + path, p -> new ArrayList<>()).add(listener);
    }
    MAIN.post(() -> listener.onDataChange(snapshot()));
    return listener;
  }

  private DataSnapshot snapshot() {
    synchronized (FirebaseDatabase.STORE) {
      // The snapshot's own value is always null here, while Firebase gives the children as a map.
      return new DataSnapshot(null, new ArrayList<>(children().values()));
    }
  }

  private void changed() {
    List<ValueEventListener> listeners;
    synchronized (FirebaseDatabase.STORE) {
      listeners = new ArrayList<>(LISTENERS.getOrDefault(url + path, new ArrayList<>()));
    }
    for (ValueEventListener listener : listeners) MAIN.post(() -> listener.onDataChange(snapshot()));
  }
}
