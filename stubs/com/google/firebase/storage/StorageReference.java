// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
  private final File file;

  StorageReference(File file) {
    this.file = file;
  }

  public StorageReference child(String path) {
    return new StorageReference(new File(file, path));
  }

  /** Stores the content of a file: Uri. */
  public Task<Void> putFile(Uri uri) {
    file.getParentFile().mkdirs();
    // Reads only file: paths; Firebase also takes content: URIs.
    try (InputStream in = new java.io.FileInputStream(uri.getPath()); OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
      return Task.done(null);
    } catch (Exception e) {
      return Task.failed(e);
    }
  }

  public Task<Uri> getDownloadUrl() {
    return file.exists() ? Task.done(Uri.fromFile(file)) : Task.failed(new IllegalStateException("Not stored: " + file));
  }
}
