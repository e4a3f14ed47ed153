/*
 * Gives typed access to the twenty child views of the layout_gridview_road_section_item layout,
 * whose root is a RelativeLayout. A caller either inflates the layout through an inflate overload,
 * which forwards the fresh root to bind, or calls bind on a view already inflated from that
 * layout. bind searches the root for each id in turn and throws a NullPointerException naming the
 * first id that is absent. Only when all ids are present does it build the binding through the
 * private constructor, and the result then serves as a fixed set of references read through the
 * public final fields and getRoot.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewRoadSectionItemBinding implements ViewBinding {
  /**
   * Holds the root after bind's cast to RelativeLayout; getRoot is its only reader.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field receives exactly one value in the constructor, and bind passes only
   * views it found, so none is null.
   */
  @NonNull
  public final LinearLayout buttonApply;

  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final LinearLayout buttonShare;

  /**
   * Unlike the other button fields, which are LinearLayouts, this one is a Button. The view with
   * id button_ValueEdit must therefore be a Button or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button buttonValueEdit;

  /**
   * Uses the same id name checkButton_Value as the project item layout. R.id constants are
   * app-wide, so both bindings look up the same int, each in its own view tree.
   */
  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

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
  public final LinearLayout linearLayoutTitle;

  @NonNull
  public final LinearLayout linearLayoutValue;

  @NonNull
  public final TextView textViewApply;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewShare;

  /**
   * Private: bind is the only caller, and it has verified all twenty views before the call.
   */
  private LayoutGridviewRoadSectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull Button buttonValueEdit, @NonNull CheckBox checkButtonValue,
      @NonNull LinearLayout gridItemLayout, @NonNull LinearLayout linearLayoutApply,
      @NonNull LinearLayout linearLayoutDelete, @NonNull LinearLayout linearLayoutEdit,
      @NonNull LinearLayout linearLayoutItemButton, @NonNull LinearLayout linearLayoutShare,
      @NonNull LinearLayout linearLayoutTitle, @NonNull LinearLayout linearLayoutValue,
      @NonNull TextView textViewApply, @NonNull TextView textViewDelete,
      @NonNull TextView textViewEdit, @NonNull TextView textViewLabel,
      @NonNull TextView textViewName, @NonNull TextView textViewShare) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.buttonValueEdit = buttonValueEdit;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutShare = linearLayoutShare;
    this.linearLayoutTitle = linearLayoutTitle;
    this.linearLayoutValue = linearLayoutValue;
    this.textViewApply = textViewApply;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
    this.textViewShare = textViewShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Covariant override of ViewBinding.getRoot that returns the RelativeLayout directly.
    return rootView;
  }

  @NonNull
  public static LayoutGridviewRoadSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewRoadSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false so it returns the layout root, which bind needs, rather
    // than the parent; the parent still lets the inflater generate matching layout params.
    View root = inflater.inflate(R.layout.layout_gridview_road_section_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewRoadSectionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // Each failed lookup exits this block by its label with id left at the failing value. When
    // every lookup succeeds, the return inside the block runs and the code after it is skipped.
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

      // Example: with button_ValueEdit missing but the four earlier ids found, this break fires
      // and the message names button_ValueEdit, even if later ids such as textView_Share are also
      // missing.
      id = R.id.button_ValueEdit;
      Button buttonValueEdit = rootView.findViewById(id);
      if (buttonValueEdit == null) {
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

      id = R.id.linearLayout_Title;
      LinearLayout linearLayoutTitle = rootView.findViewById(id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      LinearLayout linearLayoutValue = rootView.findViewById(id);
      if (linearLayoutValue == null) {
        break missingId;
      }

      id = R.id.textView_Apply;
      TextView textViewApply = rootView.findViewById(id);
      if (textViewApply == null) {
        break missingId;
      }

      id = R.id.textView_Delete;
      TextView textViewDelete = rootView.findViewById(id);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.textView_Edit;
      TextView textViewEdit = rootView.findViewById(id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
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

      // The cast happens only after all twenty lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-id exception.
      return new LayoutGridviewRoadSectionItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, buttonValueEdit, checkButtonValue, gridItemLayout,
          linearLayoutApply, linearLayoutDelete, linearLayoutEdit, linearLayoutItemButton,
          linearLayoutShare, linearLayoutTitle, linearLayoutValue, textViewApply, textViewDelete,
          textViewEdit, textViewLabel, textViewName, textViewShare);
    }
    // Turns the int left in id into a resource name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so a layout that lacks a
    // required id fails at bind time rather than on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
