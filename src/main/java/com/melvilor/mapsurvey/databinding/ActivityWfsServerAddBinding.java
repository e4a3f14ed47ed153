/*
 * Gives typed access to the views of the activity_wfs_server_add layout: six buttons and check
 * boxes, text fields, a grid, label rows, a selection row, a batch panel and a waiting overlay. A
 * caller obtains an instance from inflate, which builds the layout and hands its root to bind, or
 * calls bind on a tree it already inflated. bind resolves each view once by ID, checking presence
 * for all but two. inputView and linearLayoutWfs are looked up without a check and may be null;
 * every other field is guaranteed non-null once bind returns.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityWfsServerAddBinding implements ViewBinding {
  /**
   * Unlike a LinearLayout root, this one is a RelativeLayout; bind casts the view it receives to
   * that class, so any other root class throws a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  /**
   * Typed CheckBox, not Button, so it carries checked state; the same holds for buttonSelectRange.
   */
  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final CheckBox buttonSelectRange;

  @NonNull
  public final Button buttonTest;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextPassword;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final CustomEditText editTextURL;

  @NonNull
  public final CustomEditTextLayout editTextUser;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * Nullable: bind does not require inputViewCustom, so callers must check for null before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout labelLayoutParam;

  @NonNull
  public final CustomLabelLayout labelLayoutTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataType;

  /**
   * Typed RelativeLayout despite its name; bind's typed assignment casts to that class.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  /**
   * Nullable like inputView: a tree without linearLayout_Wfs still binds, leaving this null.
   */
  @Nullable
  public final LinearLayout linearLayoutWfs;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances exist only after bind has found each required view.
   */
  private ActivityWfsServerAddBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK, @NonNull CheckBox buttonSelectAll,
      @NonNull CheckBox buttonSelectRange, @NonNull Button buttonTest, @NonNull Button buttonUpdate,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextPassword,
      @NonNull CustomEditText editTextSelect, @NonNull CustomEditText editTextURL,
      @NonNull CustomEditTextLayout editTextUser, @NonNull GridView gridViewDataList,
      @Nullable CustomInputView inputView, @NonNull CustomLabelLayout labelLayoutParam,
      @NonNull CustomLabelLayout labelLayoutTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataType,
      @NonNull RelativeLayout linearLayoutBatch, @Nullable LinearLayout linearLayoutWfs,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonSelectRange = buttonSelectRange;
    this.buttonTest = buttonTest;
    this.buttonUpdate = buttonUpdate;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.editTextPassword = editTextPassword;
    this.editTextSelect = editTextSelect;
    this.editTextURL = editTextURL;
    this.editTextUser = editTextUser;
    this.gridViewDataList = gridViewDataList;
    this.inputView = inputView;
    this.labelLayoutParam = labelLayoutParam;
    this.labelLayoutTitle = labelLayoutTitle;
    this.layoutSelectDataType = layoutSelectDataType;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutWfs = linearLayoutWfs;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWfsServerAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from its layout_ attributes until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWfsServerAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params are built from XML; attachment is left
    // to the flag below. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_wfs_server_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWfsServerAddBinding bind(@NonNull View rootView) {
    // Set before each required lookup, so after a break it still holds the ID of the view that was
    // not found.
    int id;
    // Required views are checked in the order below, and the first absent one ends the search. For
    // example, if the six buttons and the title are found but editText_Name is missing, id equals
    // R.id.editText_Name at the break, and views after it are never looked up.
    missingId: {
      id = R.id.button_Cancel;
      // Each typed assignment casts the found view, so a view with a matching ID but another class
      // throws a ClassCastException instead of reaching the break.
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Select_Range;
      CheckBox buttonSelectRange = rootView.findViewById(id);
      if (buttonSelectRange == null) {
        break missingId;
      }

      id = R.id.button_Test;
      Button buttonTest = rootView.findViewById(id);
      if (buttonTest == null) {
        break missingId;
      }

      id = R.id.button_Update;
      Button buttonUpdate = rootView.findViewById(id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomEditTextLayout editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText editTextSelect = rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.editText_URL;
      CustomEditText editTextURL = rootView.findViewById(id);
      if (editTextURL == null) {
        break missingId;
      }

      id = R.id.editText_User;
      CustomEditTextLayout editTextUser = rootView.findViewById(id);
      if (editTextUser == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      // Does not set id and has no null check, so a missing inputViewCustom yields a null field
      // rather than an exception.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.labelLayout_Param;
      CustomLabelLayout labelLayoutParam = rootView.findViewById(id);
      if (labelLayoutParam == null) {
        break missingId;
      }

      id = R.id.labelLayout_Title;
      CustomLabelLayout labelLayoutTitle = rootView.findViewById(id);
      if (labelLayoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_DataType;
      CustomTextViewLayoutSelect layoutSelectDataType = rootView.findViewById(id);
      if (layoutSelectDataType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      // Optional in the same way as inputView: no id update and no check, so an absent
      // linearLayout_Wfs leaves the field null.
      LinearLayout linearLayoutWfs = rootView.findViewById(R.id.linearLayout_Wfs);

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after each required child was found, so a
      // wrong root class surfaces as a ClassCastException, not as a missing-view error.
      return new ActivityWfsServerAddBinding((RelativeLayout) rootView, buttonCancel, buttonOK,
          buttonSelectAll, buttonSelectRange, buttonTest, buttonUpdate, customActivityTitle,
          editTextName, editTextPassword, editTextSelect, editTextURL, editTextUser,
          gridViewDataList, inputView, labelLayoutParam, labelLayoutTitle, layoutSelectDataType,
          linearLayoutBatch, linearLayoutWfs, waittingLayout);
    }
    // Reached only by a break; getResourceName turns the last tracked ID into a package:id/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
