/*
 * Binds a personal-details layout. The constructor looks up the four views once; setImageUrl
 * stores the URL and loads it into the user image with Glide, and setColor stores the color string
 * and paints the constraint layout's background with it. The getters return only the last values
 * set.
 */
package com.kotlin.mNative.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenia.core.extensions.ExtensionsKt;
import com.bumptech.glide.Glide;
import com.kotlin.mNative.R;

/**
 * Binding of db_personal_details_layout, as the data-binding compiler would generate it:
 * imageUrl loads into user_imageview, color paints layout_cl.
 */
public class DbPersonalDetailsLayoutBinding extends ViewDataBinding {
  public final ConstraintLayout layoutCl;
  public final ImageView userImageview;
  public final RecyclerView itemRecyclerview;
  public final LinearLayout itemLl;

  private String mImageUrl;
  private String mColor;

  public DbPersonalDetailsLayoutBinding(View root) {
    super(root);
    layoutCl = root.findViewById(R.id.layout_cl);
    userImageview = root.findViewById(R.id.user_imageview);
    itemRecyclerview = root.findViewById(R.id.item_recyclerview);
    itemLl = root.findViewById(R.id.item_ll);
  }

  public String getImageUrl() {
    return mImageUrl;
  }

  public void setImageUrl(String imageUrl) {
    mImageUrl = imageUrl;
    // Glide.with(view) ties the load to the view's host lifecycle, and a new load into the same
    // view replaces the previous one.
    Glide.with(userImageview).load(imageUrl).into(userImageview);
  }

  public String getColor() {
    return mColor;
  }

  public void setColor(String color) {
    mColor = color;
    // The string is turned into a color int by the getColor extension before it is applied.
    layoutCl.setBackgroundColor(ExtensionsKt.getColor(color));
  }
}
