// Stand-in for Play services' Task (not served): a result that is already there, or a failure.
package com.google.android.gms.tasks;

public class Task<T> {
  public interface OnSuccessListener<T> {
    void onSuccess(T result);
  }

  public interface OnFailureListener {
    void onFailure(Exception e);
  }

  /**
   * The SID comes from the object's identity hash on each call, unlike the SDK's server-assigned
   * SID, so two messages may share one.
   */
  private final T result;
  private final Exception exception;

  private Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> Task<T> done(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> failed(Exception exception) {
    return new Task<>(null, exception);
  }

  public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
    // Calls the listener at once on this thread, while Play services posts it to the main thread.
    if (exception == null) listener.onSuccess(result);
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    if (exception != null) listener.onFailure(exception);
    return this;
  }
}
