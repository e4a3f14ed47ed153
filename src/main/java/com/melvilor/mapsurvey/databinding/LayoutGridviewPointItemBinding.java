/*
 * Binds the layout_gridview_point_item layout, whose root is a RelativeLayout, to one object
 * holding a typed final reference to each of its twenty-two required children. Both inflate
 * overloads build the tree and pass its root to bind. bind looks up every child by id in a fixed
 * order: four button containers, a checkbox, the item layout, five linear layouts and eleven text
 * views, one of them a PointTypeTextView. It returns the binding only when all twenty-two are
 * found, and otherwise throws naming the first missing id. The constructor is private, so bind
 * creates every instance, and all references point into one tree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.PointTypeTextView;
import com.melvilor.mapsurvey.R;

public final class LayoutGridviewPointItemBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the other fields; getRoot returns it with that type, and bind
   * fills it by casting the passed view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four button fields are declared as LinearLayout, so they are containers and not Button
   * widgets; any click handling has to be set on the container view.
   */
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
   * The five linearLayout* fields are looked up by their own ids, separate from the button_* ids,
   * so each is a separate view in the tree.
   */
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
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEast;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewHeight;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNorth;

  /**
   * Typed as PointTypeTextView, not TextView, so callers can use its own methods without a cast.
   * bind fails with ClassCastException if the view with this id has another class.
   */
  @NonNull
  public final PointTypeTextView textViewPointType;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewType;

  /**
   * Every argument has already been found non-null by bind before this runs, so no field of an
   * instance is ever null.
   */
  private LayoutGridviewPointItemBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout linearLayoutApply, @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit, @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutShare, @NonNull TextView textViewApply,
      @NonNull TextView textViewCode, @NonNull TextView textViewDelete,
      @NonNull TextView textViewEast, @NonNull TextView textViewEdit,
      @NonNull TextView textViewHeight, @NonNull TextView textViewName,
      @NonNull TextView textViewNorth, @NonNull PointTypeTextView textViewPointType,
      @NonNull TextView textViewTime, @NonNull TextView textViewType) {
    // Assignment is plain reference storage; the binding and the view tree share the same view
    // objects, so changes made through a field show in the tree.
    this.rootView = root;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutShare = linearLayoutShare;
    this.textViewApply = textViewApply;
    this.textViewCode = textViewCode;
    this.textViewDelete = textViewDelete;
    this.textViewEast = textViewEast;
    this.textViewEdit = textViewEdit;
    this.textViewHeight = textViewHeight;
    this.textViewName = textViewName;
    this.textViewNorth = textViewNorth;
    this.textViewPointType = textViewPointType;
    this.textViewTime = textViewTime;
    this.textViewType = textViewType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static LayoutGridviewPointItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given container layout params nor attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so that it returns this layout's RelativeLayout
    // root, which bind casts. A non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.layout_gridview_point_item, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Twenty-two findViewById calls each search rootView and all its descendants, so nested views
   * are found at any depth, and each id resolves to its first match in the tree. Every result is
   * cast before its null check, so a view of the wrong class throws ClassCastException instead of
   * reaching the missing-id message.
   */
  @NonNull
  public static LayoutGridviewPointItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return at the end of this block, so the throw below runs only after some
    // lookup returned null. The ids are tried in the order written: if, for example, button_Apply
    // through textView_Code are all found but textView_Delete is missing, id stops there and the
    // message names textView_Delete, and the ten lookups after it are skipped.
    missingId: {
      id = R.id.button_Apply;
      LinearLayout buttonApply = (LinearLayout) rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      LinearLayout buttonDelete = (LinearLayout) rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      LinearLayout buttonEdit = (LinearLayout) rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_Share;
      LinearLayout buttonShare = (LinearLayout) rootView.findViewById(id);
      if (buttonShare == null) {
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

      id = R.id.linearLayout_Apply;
      LinearLayout linearLayoutApply = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutApply == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delete;
      LinearLayout linearLayoutDelete = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout_Edit;
      LinearLayout linearLayoutEdit = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutEdit == null) {
        break missingId;
      }

      // linearLayout_ItemButton is required like every other child, so a layout without it cannot
      // be bound even if all the separate button views are present.
      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.textView_Apply;
      TextView textViewApply = (TextView) rootView.findViewById(id);
      if (textViewApply == null) {
        break missingId;
      }

      id = R.id.textView_Code;
      TextView textViewCode = (TextView) rootView.findViewById(id);
      if (textViewCode == null) {
        break missingId;
      }

      id = R.id.textView_Delete;
      TextView textViewDelete = (TextView) rootView.findViewById(id);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView textViewEast = (TextView) rootView.findViewById(id);
      if (textViewEast == null) {
        break missingId;
      }

      id = R.id.textView_Edit;
      TextView textViewEdit = (TextView) rootView.findViewById(id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textView_Height;
      TextView textViewHeight = (TextView) rootView.findViewById(id);
      if (textViewHeight == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = (TextView) rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView textViewNorth = (TextView) rootView.findViewById(id);
      if (textViewNorth == null) {
        break missingId;
      }

      // Unlike the other text lookups, this result is cast to PointTypeTextView.
      id = R.id.textView_point_type;
      PointTypeTextView textViewPointType = (PointTypeTextView) rootView.findViewById(id);
      if (textViewPointType == null) {
        break missingId;
      }

      id = R.id.textView_Time;
      TextView textViewTime = (TextView) rootView.findViewById(id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textView_Type;
      TextView textViewType = (TextView) rootView.findViewById(id);
      if (textViewType == null) {
        break missingId;
      }

      // This is the only success exit. rootView is cast to RelativeLayout here, so a tree whose
      // root is of another class fails at this cast even after all twenty-two children were found.
      return new LayoutGridviewPointItemBinding((RelativeLayout) rootView, buttonApply, buttonDelete,
          buttonEdit, buttonShare, checkButtonValue, gridItemLayout, linearLayoutApply,
          linearLayoutDelete, linearLayoutEdit, linearLayoutItemButton, linearLayoutShare,
          textViewApply, textViewCode, textViewDelete, textViewEast, textViewEdit, textViewHeight,
          textViewName, textViewNorth, textViewPointType, textViewTime, textViewType);
    }
    // getResourceName turns the last tried id into its package:type/entry name, so the exception
    // text identifies which required view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
