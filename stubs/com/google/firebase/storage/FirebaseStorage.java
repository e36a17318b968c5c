// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

/** Files go under the bucket's folder in the app's files; their download URL is that file's. */
public class FirebaseStorage {
  private final File root;

  private FirebaseStorage(File root) {
    this.root = root;
  }

  public static FirebaseStorage getInstance(FirebaseApp app) {
    return new FirebaseStorage(new File(app.getApplicationContext().getFilesDir(), "firebase-storage/" + app.getOptions().getStorageBucket()));
  }

  public StorageReference getReference() {
    return new StorageReference(root);
  }
}
