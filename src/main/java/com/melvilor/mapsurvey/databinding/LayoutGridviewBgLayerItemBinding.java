/*
 * Binds the views of one background-layer row: a check box, display and lock images, a style view,
 * the layer name, and edit, delete, move-up and move-down controls with their wrapping layouts and
 * labels. Callers inflate the item layout or pass an existing view to bind, and each inflate path
 * hands its view to bind. Bind looks up all seventeen children in a fixed order and builds a
 * binding only when every lookup succeeds, so row code can use each field without null checks and
 * without repeating the lookups.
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

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewBgLayerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final LinearLayout buttonMoveDown;

  @NonNull
  public final LinearLayout buttonMoveUp;

  @NonNull
  public final CheckBox checkValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView imageDisplay;

  @NonNull
  public final ImageView imageLock;

  /**
   * Typed as a plain View rather than an ImageView, so callers get only View methods unless they
   * cast.
   */
  @NonNull
  public final View imageStyle;

  @NonNull
  public final LinearLayout linearLayoutDelete;

  @NonNull
  public final LinearLayout linearLayoutEdit;

  /**
   * Filled from the id linearLayout_ItemButton, the one field here whose name does not follow its
   * id, so a search by id text will not find it by name.
   */
  @NonNull
  public final LinearLayout itemButtonLayout;

  @NonNull
  public final LinearLayout linearLayoutMoveDown;

  @NonNull
  public final LinearLayout linearLayoutMoveUp;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textEdit;

  @NonNull
  public final TextView textLayerName;

  /**
   * Private, so bind is the only way to get an instance and each field is set only after its
   * lookup succeeded.
   */
  private LayoutGridviewBgLayerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonDelete, @NonNull LinearLayout buttonEdit,
      @NonNull LinearLayout buttonMoveDown, @NonNull LinearLayout buttonMoveUp,
      @NonNull CheckBox checkValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageDisplay, @NonNull ImageView imageLock, @NonNull View imageStyle,
      @NonNull LinearLayout linearLayoutDelete, @NonNull LinearLayout linearLayoutEdit,
      @NonNull LinearLayout itemButtonLayout, @NonNull LinearLayout linearLayoutMoveDown,
      @NonNull LinearLayout linearLayoutMoveUp, @NonNull TextView textDelete,
      @NonNull TextView textEdit, @NonNull TextView textLayerName) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonMoveDown = buttonMoveDown;
    this.buttonMoveUp = buttonMoveUp;
    this.checkValue = checkValue;
    this.gridItemLayout = gridItemLayout;
    this.imageDisplay = imageDisplay;
    this.imageLock = imageLock;
    this.imageStyle = imageStyle;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.itemButtonLayout = itemButtonLayout;
    this.linearLayoutMoveDown = linearLayoutMoveDown;
    this.linearLayoutMoveUp = linearLayoutMoveUp;
    this.textDelete = textDelete;
    this.textEdit = textEdit;
    this.textLayerName = textLayerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewBgLayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewBgLayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout params on the root without attaching it; attaching
    // happens once below and only when the caller asks.
    View root = inflater.inflate(R.layout.layout_gridview_bg_layer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewBgLayerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_Delete;
      LinearLayout buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      LinearLayout buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_MoveDown;
      LinearLayout buttonMoveDown = rootView.findViewById(id);
      if (buttonMoveDown == null) {
        break missingId;
      }

      id = R.id.button_MoveUp;
      LinearLayout buttonMoveUp = rootView.findViewById(id);
      if (buttonMoveUp == null) {
        break missingId;
      }

      id = R.id.checkButton_Value;
      CheckBox checkValue = rootView.findViewById(id);
      if (checkValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageButton_Display;
      ImageView imageDisplay = rootView.findViewById(id);
      if (imageDisplay == null) {
        break missingId;
      }

      id = R.id.imageButton_Lock;
      ImageView imageLock = rootView.findViewById(id);
      if (imageLock == null) {
        break missingId;
      }

      // Looked up as a plain View, so any widget class under this id passes the check.
      id = R.id.imageButton_Style;
      View imageStyle = rootView.findViewById(id);
      if (imageStyle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delete;
      LinearLayout linearLayoutDelete = rootView.findViewById(id);
      if (linearLayoutDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout_Edit;
      LinearLayout linearLayoutEdit = rootView.findViewById(id);
      if (linearLayoutEdit == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemButton;
      LinearLayout itemButtonLayout = rootView.findViewById(id);
      if (itemButtonLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_MoveDown;
      LinearLayout linearLayoutMoveDown = rootView.findViewById(id);
      if (linearLayoutMoveDown == null) {
        break missingId;
      }

      id = R.id.linearLayout_MoveUp;
      LinearLayout linearLayoutMoveUp = rootView.findViewById(id);
      if (linearLayoutMoveUp == null) {
        break missingId;
      }

      id = R.id.textView_Delete;
      TextView textDelete = rootView.findViewById(id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.textView_Edit;
      TextView textEdit = rootView.findViewById(id);
      if (textEdit == null) {
        break missingId;
      }

      id = R.id.textView_Layer_Name;
      TextView textLayerName = rootView.findViewById(id);
      if (textLayerName == null) {
        break missingId;
      }

      // The lookups above accept any root, but this cast requires a RelativeLayout; another root
      // type fails here with ClassCastException, not with the missing-view message.
      return new LayoutGridviewBgLayerItemBinding((RelativeLayout) rootView, buttonDelete,
          buttonEdit, buttonMoveDown, buttonMoveUp, checkValue, gridItemLayout, imageDisplay,
          imageLock, imageStyle, linearLayoutDelete, linearLayoutEdit, itemButtonLayout,
          linearLayoutMoveDown, linearLayoutMoveUp, textDelete, textEdit, textLayerName);
    }
    // id still holds the last id tried, which is the one that failed; e.g. if only textView_Edit
    // is absent, fifteen lookups pass and the message names textView_Edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
