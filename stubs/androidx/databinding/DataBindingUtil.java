// Stand-in for androidx.databinding's DataBindingUtil (the data-binding runtime is not served):
// inflates a layout and asks the app's DataBinderMapperImpl for its binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return (T) DataBinderMapperImpl.getDataBinder(root, layoutId);
  }
}
