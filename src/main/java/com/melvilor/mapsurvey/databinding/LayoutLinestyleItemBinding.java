/*
 * Binds the line style item layout: a RelativeLayout root holding a grid item LinearLayout and a
 * LineSymbolView. inflate creates the tree and bind looks up both children by id, throwing a
 * NullPointerException that names the first one not found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.symbol.LineSymbolView;
import com.melvilor.mapsurvey.R;

/**
 * View binding for {@link R}.{@link R.layout#layout_linestyle_item}.
 */
public final class LayoutLinestyleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * styleView comes from the textView_Style id but is typed as LineSymbolView, so that view must
   * be a LineSymbolView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LineSymbolView styleView;

  private LayoutLinestyleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout gridItemLayout, @NonNull LineSymbolView styleView) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.styleView = styleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLinestyleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLinestyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the item's own root; the parent only supplies
    // layout params, and attaching happens afterwards only when requested.
    View root = inflater.inflate(R.layout.layout_linestyle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLinestyleItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.textView_Style;
      LineSymbolView styleView = rootView.findViewById(id);
      if (styleView == null) {
        break missingId;
      }

      // The cast means bind works only on a RelativeLayout root; any other root type throws
      // ClassCastException.
      return new LayoutLinestyleItemBinding((RelativeLayout) rootView, gridItemLayout, styleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
