/*
 * Holds typed references to the five child views of the layout_gridview_code_symbol_item layout,
 * whose root is a LinearLayout. inflate builds the tree from that layout and hands the root to
 * bind. bind finds each child by id in a fixed order and throws on the first one absent, so every
 * public field of a returned binding is non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.mapsurvey.R;

public final class LayoutGridviewCodeSymbolItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Typed as LinearLayout, so the view under imageView_Background must be one or the cast in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout imageViewBackground;

  /**
   * SymbolView is a custom class from com.melvilor.cad.symbol, and bind casts the view found under
   * symbolView_Symbol to it.
   */
  @NonNull
  public final SymbolView symbolViewSymbol;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Private, so bind is the only way to build an instance; it stores the references without
   * checking them.
   */
  private LayoutGridviewCodeSymbolItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout imageViewBackground, @NonNull SymbolView symbolViewSymbol,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageViewBackground = imageViewBackground;
    this.symbolViewSymbol = symbolViewSymbol;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewCodeSymbolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so the inflater returns it rather than parent, then added by
   * hand; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static LayoutGridviewCodeSymbolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_code_symbol_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If checkButton_Value is found but grid_item_layout is not, the break leaves id equal to
   * R.id.grid_item_layout, that name is reported, and the later ids are not looked up.
   */
  @NonNull
  public static LayoutGridviewCodeSymbolItemBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing id is reported by name.
    int id;
    missingId: {
      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = (CheckBox) rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = (LinearLayout) rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Background;
      LinearLayout imageViewBackground = (LinearLayout) rootView.findViewById(id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.symbolView_Symbol;
      SymbolView symbolViewSymbol = (SymbolView) rootView.findViewById(id);
      if (symbolViewSymbol == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      return new LayoutGridviewCodeSymbolItemBinding((LinearLayout) rootView, checkButtonValue,
          gridItemLayout, imageViewBackground, symbolViewSymbol, textViewLabel);
    }
    // Turns the integer id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
