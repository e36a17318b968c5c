/*
 * Wraps the toolbar layout of the dating screen, whose root view is itself the Toolbar, and
 * exposes the three-dot icon inside it.
 */
package com.kotlin.mNative.dating.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.kotlin.mNative.R;

/**
 * Binding of DatingHomeActivity's toolbar, as the data-binding compiler would generate it.
 */
public class DatingToolbarBinding extends ViewDataBinding {
  public final Toolbar datingToolbar;
  public final ImageView threeDotsDating;

  public DatingToolbarBinding(View root) {
    super(root);
    // The root is cast straight to Toolbar, so this binding only fits a layout whose root is one.
    datingToolbar = (Toolbar) root;
    threeDotsDating = root.findViewById(R.id.three_dots_dating);
  }
}
