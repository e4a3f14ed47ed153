/*
 * Holds direct references to the views of the activity_tools_average_calculate layout, so callers
 * need no repeated id lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind finds each required child by id, stops at the first one absent and throws a
 * NullPointerException naming it; otherwise it passes every view to the private constructor. All
 * fields are final and set once, so a binding stays tied to the tree it was built from.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityToolsAverageCalculateBinding implements ViewBinding {
  /**
   * Root of the tree given to bind, cast to LinearLayout there, so a layout whose root is another
   * type fails bind with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonLibrary;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonSave;

  /**
   * Declared as CheckBox, unlike the Button and TextView fields beside it, so callers can read and
   * change its checked state.
   */
  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  /**
   * Private, so instances come only from bind, after every reference has passed its null check;
   * the constructor only stores them.
   */
  private ActivityToolsAverageCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonExport, @NonNull Button buttonImport, @NonNull Button buttonLibrary,
      @NonNull Button buttonOk, @NonNull Button buttonSave, @NonNull CheckBox buttonSelectAll,
      @NonNull TextView buttonShare, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull GridView gridViewDataList, @NonNull CustomLabelLayout labelList,
      @NonNull LinearLayout layoutFunctionNormal, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull CustomTextViewListLayout linearLayoutResult) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonLibrary = buttonLibrary;
    this.buttonOk = buttonOk;
    this.buttonSave = buttonSave;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.customActivityTitle = customActivityTitle;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutResult = linearLayoutResult;
  }

  /**
   * Returns the stored root typed as LinearLayout, narrowing the View return type declared by the
   * ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityToolsAverageCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static ActivityToolsAverageCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is still passed so the inflater can give the root
    // layout parameters suited to it. Attaching is done by hand below so that bind receives the
    // layout's own root rather than the parent that inflate would return.
    View root = inflater.inflate(R.layout.activity_tools_average_calculate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails at once if the tree lacks any required view instead of leaving a null field for later;
   * the order of the checks decides which id is reported when several are missing.
   */
  @NonNull
  public static ActivityToolsAverageCalculateBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // For example, if button_Add is found but button_Cancel is not, the message names
      // button_Cancel.
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_Library;
      Button buttonLibrary = rootView.findViewById(id);
      if (buttonLibrary == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityToolsAverageCalculateBinding((LinearLayout) rootView, buttonAdd,
          buttonCancel, buttonDelete, buttonExport, buttonImport, buttonLibrary, buttonOk,
          buttonSave, buttonSelectAll, buttonShare, customActivityTitle, gridViewDataList,
          labelList, layoutFunctionNormal, linearLayoutBatch, linearLayoutResult);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry, so the
    // message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
