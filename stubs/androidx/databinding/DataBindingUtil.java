// Stand-in for androidx.databinding's DataBindingUtil (the data-binding runtime is not served):
// inflates a layout and asks the app's DataBinderMapperImpl for its binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class DataBindingUtil {
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
    return (T) DataBinderMapperImpl.getDataBinder(ViewDataBinding.inflateInternal(inflater, layoutId, parent, attachToParent), layoutId);
  }
}
