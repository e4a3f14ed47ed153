/*
 * Gives typed access to the views of the activity_common_command_library layout, so callers read
 * fields instead of repeating lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up every child by id, throws a NullPointerException if one is absent,
 * and otherwise passes them all to the private constructor. Every view in this layout is required.
 * The fields are final, so a binding keeps pointing at the views it was built from even if the
 * tree is later changed.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

/**
 * The constructor is private, so bind is the only place instances are created.
 */
public final class ActivityCommonCommandLibraryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as RelativeLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Declared as TextView although the name suggests a button; the layout element must be a
   * TextView or a subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * Despite its name this is a LinearLayout container, and bind requires that class for this id.
   */
  @NonNull
  public final LinearLayout imageViewSelect;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  /**
   * Despite its name this is a RelativeLayout, and bind requires that class for this id.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutSelect;

  /**
   * Performs no checks of its own, because bind has already turned any missing view into an
   * exception before calling it.
   */
  private ActivityCommonCommandLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonExport, @NonNull Button buttonImport, @NonNull Button buttonOk,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextName,
      @NonNull GridView gridViewDataList, @NonNull LinearLayout imageViewSelect,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutSelect) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonOk = buttonOk;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.gridViewDataList = gridViewDataList;
    this.imageViewSelect = imageViewSelect;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutSelect = linearLayoutSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view object bind received, not a copy, so attaching or detaching it
    // elsewhere changes the tree these fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityCommonCommandLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes have no parent LayoutParams to
    // resolve against, and the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonCommandLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build LayoutParams of the
    // parent's kind from the root's layout_ attributes without adding the view yet.
    View root = inflater.inflate(R.layout.activity_common_command_library, parent, false);
    // Attaching is done here with addView instead of by the inflater. parent must be non-null
    // whenever attachToParent is true, or this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonCommandLibraryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is reassigned
    // before each lookup, so after a break it holds exactly the resource that came back null.
    missingId: {
      id = R.id.button_Add;
      // findViewById searches rootView and all its descendants, so a matching id anywhere in the
      // tree passes the check; the found view must also be a Button.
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

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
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

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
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

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      LinearLayout imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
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

      id = R.id.linearLayout_Select;
      LinearLayout linearLayoutSelect = rootView.findViewById(id);
      if (linearLayoutSelect == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout. Binding a tree whose top is
      // another class throws ClassCastException even when every child is found.
      return new ActivityCommonCommandLibraryBinding((RelativeLayout) rootView, buttonAdd,
          buttonCancel, buttonDelete, buttonExport, buttonImport, buttonOk, buttonSelectAll,
          buttonShare, commandWaittingLayout, customActivityTitle, editTextName, gridViewDataList,
          imageViewSelect, labelList, layoutFunctionNormal, linearLayoutBatch, linearLayoutSelect);
    }
    // Example: if only gridView_DataList is absent, all earlier lookups succeed and the break
    // leaves id as R.id.gridView_DataList. The resource name, and so the message, then ends in
    // id/gridView_DataList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
