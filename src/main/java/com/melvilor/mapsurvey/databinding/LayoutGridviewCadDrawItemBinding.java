/*
 * Wraps one inflated grid item view and keeps direct references to sixteen of its child views, so
 * callers can reach them without repeated lookups. Callers either inflate the item layout through
 * one of the inflate methods or pass an already inflated view to bind. Both paths end in bind,
 * which resolves every child by id and builds the object through the private constructor. The root
 * must be a RelativeLayout and every listed id must resolve under it; otherwise bind throws rather
 * than returning a partly filled binding. All fields are final, so one binding stays tied to one
 * view tree for its whole life.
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

public final class LayoutGridviewCadDrawItemBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same view that was passed to bind,
   * narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonApply;

  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Declared as plain View, unlike the ImageView beside it, so only View methods can be called on
   * it without a cast.
   */
  @NonNull
  public final View imageButtonStyle;

  @NonNull
  public final ImageView imageViewValue;

  @NonNull
  public final LinearLayout linearLayoutApply;

  @NonNull
  public final LinearLayout linearLayoutDelete;

  @NonNull
  public final LinearLayout linearLayoutEdit;

  @NonNull
  public final LinearLayout linearLayoutItemButton;

  @NonNull
  public final LinearLayout linearLayoutShare;

  @NonNull
  public final TextView textViewApply;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewShare;

  /**
   * Private so that instances come only from bind, which has already rejected every null lookup;
   * the constructor does no checks of its own and only stores the references.
   */
  private LayoutGridviewCadDrawItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull View imageButtonStyle, @NonNull ImageView imageViewValue,
      @NonNull LinearLayout linearLayoutApply, @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit, @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutShare, @NonNull TextView textViewApply,
      @NonNull TextView textViewName, @NonNull TextView textViewShare) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageButtonStyle = imageButtonStyle;
    this.imageViewValue = imageViewValue;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutShare = linearLayoutShare;
    this.textViewApply = textViewApply;
    this.textViewName = textViewName;
    this.textViewShare = textViewShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent the inflater has no container to
   * build layout params for, so the root's own layout attributes are not applied until the caller
   * adds it to a container.
   */
  @NonNull
  public static LayoutGridviewCadDrawItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCadDrawItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attachment
    // is always false here and is done separately below, so the view is never added twice.
    View root = inflater.inflate(R.layout.layout_gridview_cad_draw_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads finish here, so a layout that lacks a required id fails with the
    // exception thrown at the end of bind.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one for which
   * findViewById returns null. Each lookup is assigned to a typed local, so a view that exists but
   * has another class throws ClassCastException instead of being stored. The labeled block lets
   * every failed check jump straight past the return to the error path.
   */
  @NonNull
  public static LayoutGridviewCadDrawItemBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.button_Apply;
      LinearLayout buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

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

      id = R.id.button_Share;
      LinearLayout buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageButton_Style;
      View imageButtonStyle = rootView.findViewById(id);
      if (imageButtonStyle == null) {
        break missingId;
      }

      id = R.id.imageView_Value;
      ImageView imageViewValue = rootView.findViewById(id);
      if (imageViewValue == null) {
        break missingId;
      }

      id = R.id.linearLayout_Apply;
      LinearLayout linearLayoutApply = rootView.findViewById(id);
      if (linearLayoutApply == null) {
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
      LinearLayout linearLayoutItemButton = rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.textView_Apply;
      TextView textViewApply = rootView.findViewById(id);
      if (textViewApply == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_Share;
      TextView textViewShare = rootView.findViewById(id);
      if (textViewShare == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast still throws ClassCastException
      // if the view given to bind is not a RelativeLayout, even though every child was found.
      return new LayoutGridviewCadDrawItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, checkButtonValue, gridItemLayout,
          imageButtonStyle, imageViewValue, linearLayoutApply, linearLayoutDelete,
          linearLayoutEdit, linearLayoutItemButton, linearLayoutShare, textViewApply, textViewName,
          textViewShare);
    }
    // Example: if button_Apply and button_Delete resolve but button_Edit does not, id is
    // R.id.button_Edit and the message ends with that id's full resource name. Lookups later in
    // the order are never tried, so only the first absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
