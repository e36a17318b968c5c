// Stand-in for Firebase (not served): in process, every app of the same database URL or storage
// bucket shares one store.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
  private final Object value;
  private final List<DataSnapshot> children = new ArrayList<>();

  DataSnapshot(Object value, Iterable<?> children) {
    this.value = value;
    for (Object child : children) this.children.add(new DataSnapshot(child, new ArrayList<>()));
  }

  public Iterable<DataSnapshot> getChildren() {
    return children;
  }

  public <T> T getValue(Class<T> type) {
    // A value of another type gives null here; Firebase converts it or throws.
    return type.isInstance(value) ? type.cast(value) : null;
  }
}
