// Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime is not served):
// the base of the hand-written *Binding classes, which apply each variable in its setter.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
  private final View mRoot;
  private LifecycleOwner mLifecycleOwner;

  protected ViewDataBinding(View root) {
    mRoot = root;
  }

  /** Inflates a binding's layout, added to the parent when asked. */
  protected static View inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return root;
  }

  public View getRoot() {
    return mRoot;
  }

  /** Setters bind at once, so nothing is pending. */
  public void executePendingBindings() {
  }

  /**
   * Does nothing here; the library's unbind releases the binding's listeners.
   */
  public void unbind() {
  }

  /** The owner that LiveData variables are observed with. */
  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner owner) {
    mLifecycleOwner = owner;
  }
}
