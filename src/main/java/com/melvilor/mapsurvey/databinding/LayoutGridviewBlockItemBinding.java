/*
 * Binds the views of one block item: an item layout, a SymbolView and two text views. Bind finds
 * the four children in a fixed order and throws naming the first absent id, so a returned binding
 * always holds all four.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.mapsurvey.R;

public final class LayoutGridviewBlockItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final SymbolView symbol;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView name;

  /**
   * Private, so instances come only from bind after all four lookups have succeeded.
   */
  private LayoutGridviewBlockItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout gridItemLayout, @NonNull SymbolView symbol, @NonNull TextView label,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.symbol = symbol;
    this.label = label;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand keeps the parent's layout params and lets one
    // bind call serve both the attached and detached cases.
    View root = inflater.inflate(R.layout.layout_gridview_block_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewBlockItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.symbolView_Symbol;
      SymbolView symbol = rootView.findViewById(id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type fails here with
      // ClassCastException rather than the missing-view message.
      return new LayoutGridviewBlockItemBinding((RelativeLayout) rootView, gridItemLayout, symbol,
          label, name);
    }
    // For example, if symbolView_Symbol is missing, grid_item_layout was already found, id holds
    // symbolView_Symbol, and getResourceName turns it into the full package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
