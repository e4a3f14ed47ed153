/*
 * Wraps the views of the activity_file_manage layout in typed final fields, so callers reach each
 * view without repeating lookups. Both inflate overloads inflate the layout and then call bind,
 * and code that already has an inflated root can call bind directly. bind looks up every id once,
 * in a fixed order, and throws a NullPointerException naming the first required view it cannot
 * find. bind is the only caller of the private constructor, so every field marked NonNull holds a
 * view that was actually found. inputViewCustom is the one field bind never checks, so it may be
 * null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityFileManageBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to RelativeLayout; getRoot returns this same object on every
   * call.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final LinearLayout buttonSort;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final ImageView imageView;

  /**
   * Nullable because bind stores whatever findViewById returns for inputViewCustom without a null
   * check, so callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutTitle;

  @NonNull
  public final LinearLayout layoutFunction;

  @NonNull
  public final LinearLayout linearLayoutFileParam;

  @NonNull
  public final TextView textViewDatabase;

  @NonNull
  public final TextView textViewFileName;

  @NonNull
  public final TextView textViewFileRemark;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so instances come only from bind after its null checks; the constructor only stores
   * references and does no lookups of its own.
   */
  private ActivityFileManageBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonImport, @NonNull LinearLayout buttonSort,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editTextSelect,
      @NonNull GridView gridViewDataList, @NonNull ImageView imageView,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomLabelLayout labelLayoutTitle,
      @NonNull LinearLayout layoutFunction, @NonNull LinearLayout linearLayoutFileParam,
      @NonNull TextView textViewDatabase, @NonNull TextView textViewFileName,
      @NonNull TextView textViewFileRemark, @NonNull TextView textViewTime,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonImport = buttonImport;
    this.buttonSort = buttonSort;
    this.customActivityTitle = customActivityTitle;
    this.editTextSelect = editTextSelect;
    this.gridViewDataList = gridViewDataList;
    this.imageView = imageView;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutTitle = labelLayoutTitle;
    this.layoutFunction = layoutFunction;
    this.linearLayoutFileParam = linearLayoutFileParam;
    this.textViewDatabase = textViewDatabase;
    this.textViewFileName = textViewFileName;
    this.textViewFileRemark = textViewFileRemark;
    this.textViewTime = textViewTime;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no parent to be resolved against
    // and the view is not attached anywhere; the caller places it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attachToRoot
    // is always false because attaching is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.activity_file_manage, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, bind throws even though the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFileManageBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    // When several ids are absent, only the first one reached in this order is reported. Each
    // result is also assigned to a typed local, so a view of a different class under one of these
    // ids fails with ClassCastException instead of this message.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_Sort;
      LinearLayout buttonSort = rootView.findViewById(id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText editTextSelect = rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No break follows this lookup: a missing inputViewCustom passes null on to the constructor.
      // Overwriting id here is harmless, because the next lookup sets id again before any break.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.labelLayout_Title;
      CustomLabelLayout labelLayoutTitle = rootView.findViewById(id);
      if (labelLayoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_function;
      LinearLayout layoutFunction = rootView.findViewById(id);
      if (layoutFunction == null) {
        break missingId;
      }

      id = R.id.linearLayout_FileParam;
      LinearLayout linearLayoutFileParam = rootView.findViewById(id);
      if (linearLayoutFileParam == null) {
        break missingId;
      }

      id = R.id.textView_Database;
      TextView textViewDatabase = rootView.findViewById(id);
      if (textViewDatabase == null) {
        break missingId;
      }

      id = R.id.textView_FileName;
      TextView textViewFileName = rootView.findViewById(id);
      if (textViewFileName == null) {
        break missingId;
      }

      id = R.id.textView_FileRemark;
      TextView textViewFileRemark = rootView.findViewById(id);
      if (textViewFileRemark == null) {
        break missingId;
      }

      id = R.id.textView_Time;
      TextView textViewTime = rootView.findViewById(id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the cast throws ClassCastException if
      // bind is given a root that is not a RelativeLayout.
      return new ActivityFileManageBinding((RelativeLayout) rootView, buttonAdd, buttonImport,
          buttonSort, customActivityTitle, editTextSelect, gridViewDataList, imageView,
          inputViewCustom, labelLayoutTitle, layoutFunction, linearLayoutFileParam, textViewDatabase,
          textViewFileName, textViewFileRemark, textViewTime, waittingLayout);
    }
    // Turns the numeric id left behind by the break into its resource name, of the form
    // package:id/button_Add, so the exception names the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
