/*
 * Binds a menu layout whose root LinearLayout serves as the container and holds a
 * CustomItemListLayout. Inflate creates a detached root, attaches it when asked, and passes it to
 * bind. Bind needs only one lookup, because the container is the root itself.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.mapsurvey.R;

/** Menu function layout with a custom item list. */
public final class LayoutMenuFunctionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomItemListLayout itemList;

  private LayoutMenuFunctionBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout container,
      @NonNull CustomItemListLayout itemList) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.itemList = itemList;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutMenuFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuFunctionBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // The parent, if given, only provides layout params. When attach is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.layout_menu_function, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuFunctionBinding bind(@NonNull View rootView) {
    // The root is reused as the container, so getRoot() and container refer to the same
    // LinearLayout. The cast throws ClassCastException if the layout root is of another type.
    LinearLayout container = (LinearLayout) rootView;
    int id = R.id.linearLayout_ItemList;
    CustomItemListLayout itemList = rootView.findViewById(id);
    // A single id is checked, so no labeled block is needed: the missing-view exception is thrown
    // inline.
    if (itemList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The same object is passed twice, once for the root field and once for container.
    return new LayoutMenuFunctionBinding(container, container, itemList);
  }
}
