package com.kotlin.mNative.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.kotlin.mNative.R;

/**
 * Binding of layout_progress, the loading spinner included by the pages, as the data-binding
 * compiler would generate it.
 */
public class LayoutProgressBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public LayoutProgressBinding(View root) {
    super(root);
    progressBar = root.findViewById(R.id.progress_bar);
  }
}
