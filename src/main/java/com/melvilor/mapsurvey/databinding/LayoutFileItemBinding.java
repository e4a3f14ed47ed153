/*
 * Binds a single file item layout. inflate builds the tree from layout_file_item, and bind finds a
 * LinearLayout, an ImageView and a TextView by ID, returning a binding only when all three exist.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView valueText;

  private LayoutFileItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gridItemLayout, @NonNull ImageView iconImage,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.iconImage = iconImage;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; a true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that leaving the block early reports the ID that failed;
    // later IDs are not searched.
    missingId: {
      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // All three found; casting the root throws ClassCastException if it is not a LinearLayout.
      return new LayoutFileItemBinding((LinearLayout) rootView, gridItemLayout, iconImage,
          valueText);
    }
    // Resource name of the failed ID; getResourceName throws Resources.NotFoundException if there
    // is none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
