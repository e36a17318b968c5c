// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase.database;

public interface ValueEventListener {
  void onDataChange(DataSnapshot snapshot);

  /**
   * Firebase passes a DatabaseError.
   */
  void onCancelled(Exception error);
}
