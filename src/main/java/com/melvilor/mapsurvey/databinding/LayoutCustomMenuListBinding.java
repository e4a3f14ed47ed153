/*
 * Binds the menu list layout, a LinearLayout root holding one RecyclerView. inflate creates the
 * tree and passes it to bind. bind finds the RecyclerView, throws naming its id if absent, and
 * otherwise wraps it with the root.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomMenuListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only locates this RecyclerView; nothing in this class sets its adapter.
   */
  @NonNull
  public final RecyclerView gridViewMenu;

  private LayoutCustomMenuListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gridViewMenu) {
    this.rootView = rootView;
    this.gridViewMenu = gridViewMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is attached by the explicit addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_menu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomMenuListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gridView_Menu;
      RecyclerView gridViewMenu = (RecyclerView) rootView.findViewById(id);
      if (gridViewMenu == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A tree with a different root type throws
      // ClassCastException even when the RecyclerView is present.
      return new LayoutCustomMenuListBinding((LinearLayout) rootView, gridViewMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
