package androidx.databinding;

import android.view.View;

import com.kotlin.mNative.R;
import com.kotlin.mNative.databinding.DbPersonalDetailsLayoutBinding;

/**
 * Maps the app's data-binding layouts to their binding classes, as the data-binding compiler
 * would generate it.
 */
public class DataBinderMapperImpl {
  public static ViewDataBinding getDataBinder(View view, int layoutId) {
    if (layoutId == R.layout.db_personal_details_layout) {
      return new DbPersonalDetailsLayoutBinding(view);
    }
    // Any other layout id has no binding here, so asking for one fails instead of returning null.
    throw new IllegalArgumentException("No binding for layout " + layoutId);
  }
}
