/*
 * Binds the views of R.layout.activity_electric_line_edit to typed final fields under a
 * RelativeLayout root instead of a LinearLayout. inflate creates the tree and passes it to bind.
 * bind resolves seventeen required ids in a fixed order, plus one optional view, inputViewCustom,
 * and throws naming the first required id that is absent. The instance carries no state beyond
 * these view references, and getRoot returns the RelativeLayout root.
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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

/**
 * The root and linearLayoutBatch are both RelativeLayout, while the other containers are
 * LinearLayout; bind casts each view to exactly its field's type.
 */
public final class ActivityElectricLineEditBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so getRoot returns that type and bind casts rootView to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * Typed TextView although bound from id button_Cancel, as are deleteButton and shareButton, so
   * the layout may use any TextView or subclass for these ids and callers get only TextView
   * methods.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final Button importButton;

  @NonNull
  public final Button libraryButton;

  @NonNull
  public final Button okButton;

  /**
   * A CheckBox bound from id button_Select_All, so callers can read or set its checked state
   * directly.
   */
  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextStartMileage;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * Bound from id imageView_Select but typed LinearLayout; the cast in bind fails unless that id
   * is on a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout imageViewSelect;

  /**
   * Nullable because bind fetches it without a check, so callers must handle a layout that has no
   * inputViewCustom.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  /**
   * Cast to RelativeLayout in bind, so the view with id linearLayout_Batch must be a
   * RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutSelect;

  private ActivityElectricLineEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addButton, @NonNull TextView cancelButton, @NonNull TextView deleteButton,
      @NonNull Button importButton, @NonNull Button libraryButton, @NonNull Button okButton,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextStartMileage, @NonNull GridView gridViewDataList,
      @NonNull LinearLayout imageViewSelect, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout layoutFunctionNormal, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull LinearLayout linearLayoutSelect) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.importButton = importButton;
    this.libraryButton = libraryButton;
    this.okButton = okButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareButton = shareButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.editTextStartMileage = editTextStartMileage;
    this.gridViewDataList = gridViewDataList;
    this.imageViewSelect = imageViewSelect;
    this.inputViewCustom = inputViewCustom;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutSelect = linearLayoutSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectricLineEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true, the root is added to parent afterwards,
   * and parent must then be non-null.
   */
  @NonNull
  public static ActivityElectricLineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_electric_line_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The required lookups run in the order the fields are declared, with the optional
   * inputViewCustom between them; rootView must be a RelativeLayout for the final cast.
   */
  @NonNull
  public static ActivityElectricLineEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the last id tried names the missing one.
    int id;
    // Example: if the first seven required views resolve but button_Share does not, id holds
    // R.id.button_Share after the break, and commandWaittingLayout and the later ids are never
    // looked up.
    missingId: {
      id = R.id.button_Add;
      Button addButton = (Button) rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView cancelButton = (TextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteButton = (TextView) rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button importButton = (Button) rootView.findViewById(id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.button_Library;
      Button libraryButton = (Button) rootView.findViewById(id);
      if (libraryButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = (CheckBox) rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareButton = (TextView) rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_StartMileage;
      CustomEditTextLayout editTextStartMileage = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextStartMileage == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = (GridView) rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      LinearLayout imageViewSelect = (LinearLayout) rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      // Looked up with the id passed directly, so id still holds R.id.imageView_Select here, and a
      // missing inputViewCustom is never reported.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = (LinearLayout) rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = (RelativeLayout) rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Select;
      LinearLayout linearLayoutSelect = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSelect == null) {
        break missingId;
      }

      // Reached only when all seventeen required lookups succeeded; inputViewCustom may still be
      // null here.
      return new ActivityElectricLineEditBinding((RelativeLayout) rootView, addButton, cancelButton,
          deleteButton, importButton, libraryButton, okButton, selectAllCheckBox, shareButton,
          commandWaittingLayout, customActivityTitle, editTextName, editTextStartMileage,
          gridViewDataList, imageViewSelect, inputViewCustom, layoutFunctionNormal,
          linearLayoutBatch, linearLayoutSelect);
    }
    // Runs only after a break, so id names the first required view that findViewById could not
    // find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
