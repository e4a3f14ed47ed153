/*
 * Holds typed references to the views of the layout_gridview_code_item layout, whose root is a
 * RelativeLayout. Callers get an instance from inflate, which builds the view tree from
 * R.layout.layout_gridview_code_item and passes its root to bind, or from bind directly with a
 * root that is already inflated. bind looks up sixteen child views by id in a fixed order and
 * hands them to the private constructor, throwing as soon as one is absent, so every public field
 * of a returned binding is non-null. The binding keeps no other state and never queries the tree
 * again after construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.mapsurvey.R;

public final class LayoutGridviewCodeItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; it is typed as
   * RelativeLayout because bind casts the view it receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and the public fields below are final and set once in the constructor, so a binding
   * always points at the same view objects; binding another inflated tree needs a new call to
   * bind.
   */
  @NonNull
  public final LinearLayout buttonCopy;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final LinearLayout buttonMoveDown;

  @NonNull
  public final LinearLayout buttonMoveUp;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView imageViewCode;

  @NonNull
  public final LinearLayout linearLayoutCopy;

  @NonNull
  public final LinearLayout linearLayoutEdit;

  @NonNull
  public final LinearLayout linearLayoutItemButton;

  @NonNull
  public final LinearLayout linearLayoutMoveDown;

  @NonNull
  public final LinearLayout linearLayoutMoveUp;

  /**
   * SymbolView is a custom class from com.melvilor.cad.symbol, so bind casts the view found under
   * symbolView_Code to it.
   */
  @NonNull
  public final SymbolView symbolViewCode;

  @NonNull
  public final TextView textViewKey;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewValue;

  /**
   * Private so that bind is the only way to build an instance; it stores the references without
   * checking them and relies on bind having rejected nulls. Most parameters share the types
   * LinearLayout or TextView, so two arguments swapped in the call in bind would still compile.
   */
  private LayoutGridviewCodeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonCopy, @NonNull LinearLayout buttonEdit,
      @NonNull LinearLayout buttonMoveDown, @NonNull LinearLayout buttonMoveUp,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageViewCode, @NonNull LinearLayout linearLayoutCopy,
      @NonNull LinearLayout linearLayoutEdit, @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutMoveDown, @NonNull LinearLayout linearLayoutMoveUp,
      @NonNull SymbolView symbolViewCode, @NonNull TextView textViewKey,
      @NonNull TextView textViewLabel, @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.buttonCopy = buttonCopy;
    this.buttonEdit = buttonEdit;
    this.buttonMoveDown = buttonMoveDown;
    this.buttonMoveUp = buttonMoveUp;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageViewCode = imageViewCode;
    this.linearLayoutCopy = linearLayoutCopy;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutMoveDown = linearLayoutMoveDown;
    this.linearLayoutMoveUp = linearLayoutMoveUp;
    this.symbolViewCode = symbolViewCode;
    this.textViewKey = textViewKey;
    this.textViewLabel = textViewLabel;
    this.textViewValue = textViewValue;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns RelativeLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the view will sit in a known ViewGroup.
   */
  @NonNull
  public static LayoutGridviewCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot as false so LayoutInflater returns the new root instead of the parent,
   * while parent is still used to build the root's layout params; the root is then added by hand.
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static LayoutGridviewCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root is already
    // attached to parent.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants with findViewById, setting id before every lookup so
   * that after a break out of the labelled block id still holds the id that failed. For example,
   * if button_Copy and button_Edit are found but button_MoveDown is not, the break leaves id equal
   * to R.id.button_MoveDown and that name is reported. A found view of the wrong class fails with
   * ClassCastException instead.
   */
  @NonNull
  public static LayoutGridviewCodeItemBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing id is reported by name.
    int id;
    missingId: {
      id = R.id.button_Copy;
      LinearLayout buttonCopy = (LinearLayout) rootView.findViewById(id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      LinearLayout buttonEdit = (LinearLayout) rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_MoveDown;
      LinearLayout buttonMoveDown = (LinearLayout) rootView.findViewById(id);
      if (buttonMoveDown == null) {
        break missingId;
      }

      id = R.id.button_MoveUp;
      LinearLayout buttonMoveUp = (LinearLayout) rootView.findViewById(id);
      if (buttonMoveUp == null) {
        break missingId;
      }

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

      id = R.id.imageView_Code;
      ImageView imageViewCode = (ImageView) rootView.findViewById(id);
      if (imageViewCode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Copy;
      LinearLayout linearLayoutCopy = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutCopy == null) {
        break missingId;
      }

      id = R.id.linearLayout_Edit;
      LinearLayout linearLayoutEdit = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutEdit == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_MoveDown;
      LinearLayout linearLayoutMoveDown = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMoveDown == null) {
        break missingId;
      }

      id = R.id.linearLayout_MoveUp;
      LinearLayout linearLayoutMoveUp = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMoveUp == null) {
        break missingId;
      }

      id = R.id.symbolView_Code;
      SymbolView symbolViewCode = (SymbolView) rootView.findViewById(id);
      if (symbolViewCode == null) {
        break missingId;
      }

      id = R.id.textView_Key;
      TextView textViewKey = (TextView) rootView.findViewById(id);
      if (textViewKey == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView textViewValue = (TextView) rootView.findViewById(id);
      if (textViewValue == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; casting rootView throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new LayoutGridviewCodeItemBinding((RelativeLayout) rootView, buttonCopy, buttonEdit,
          buttonMoveDown, buttonMoveUp, checkButtonValue, gridItemLayout, imageViewCode,
          linearLayoutCopy, linearLayoutEdit, linearLayoutItemButton, linearLayoutMoveDown,
          linearLayoutMoveUp, symbolViewCode, textViewKey, textViewLabel, textViewValue);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing id
    // rather than its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
