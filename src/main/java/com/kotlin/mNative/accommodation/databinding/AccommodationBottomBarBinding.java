package com.kotlin.mNative.accommodation.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.kotlin.mNative.accommodation.R;

/**
 * Binding of accommodation_bottom_bar, the steps' Back and Next, as the data-binding compiler
 * would generate it.
 */
public class AccommodationBottomBarBinding extends ViewDataBinding {
  /**
   * Both buttons come from findViewById on the root, so either is null if the layout lacks that
   * id.
   */
  public final Button btnBack;
  public final Button btnNext;

  public AccommodationBottomBarBinding(View root) {
    super(root);
    btnBack = root.findViewById(R.id.btnBack);
    btnNext = root.findViewById(R.id.btnNext);
  }
}
