/*
 * Gathers the views of the activity_file_select layout into typed final fields, so callers reach
 * each view without repeating lookups. Both inflate overloads inflate the layout and then call
 * bind, which is the only caller of the private constructor. bind resolves each id once, in a
 * fixed order, and throws a NullPointerException naming the first required view that is absent.
 * inputViewCustom and inputViewCustom2 are never checked and may hold null. The root is stored as
 * a plain View, so bind puts no type requirement on the layout's top element.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityFileSelectBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so any class of root view is accepted and getRoot returns
   * it as View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonPreView;

  @NonNull
  public final LinearLayout buttonSearch;

  @NonNull
  public final LinearLayout buttonSort;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextFileName;

  /**
   * Typed as CustomEditTextLayout, not CustomEditText like the fields around it; the typed
   * assignment in bind means the view under editText_Name must be of that class, or a
   * ClassCastException follows.
   */
  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditText editTextSearch;

  /**
   * May be null: bind stores whatever the lookup for inputViewCustom returns without checking it.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * Follows the same rule as inputViewCustom: bind never checks it, so test for null before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom2;

  /**
   * This field and viewLayoutSelectFileType share the class CustomTextViewLayoutSelect and differ
   * only by id: layoutSelectCustom_Prefix here, viewLayoutSelect_FileType there.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCustomPrefix;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutExportParam;

  @NonNull
  public final LinearLayout linearLayoutImportParam;

  @NonNull
  public final LinearLayout linearLayoutPath;

  @NonNull
  public final ListView listViewFilePath;

  @NonNull
  public final TextView textViewFilePath;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectFileType;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so only bind builds instances; it takes the root plus twenty views, in the same order
   * bind looks them up.
   */
  private ActivityFileSelectBinding(@NonNull View rootView, @NonNull Button buttonDelete,
      @NonNull Button buttonOK, @NonNull Button buttonPreView, @NonNull LinearLayout buttonSearch,
      @NonNull LinearLayout buttonSort, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextFileName, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditText editTextSearch, @Nullable CustomInputView inputViewCustom,
      @Nullable CustomInputView inputViewCustom2,
      @NonNull CustomTextViewLayoutSelect layoutSelectCustomPrefix,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutExportParam,
      @NonNull LinearLayout linearLayoutImportParam, @NonNull LinearLayout linearLayoutPath,
      @NonNull ListView listViewFilePath, @NonNull TextView textViewFilePath,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectFileType,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonOK = buttonOK;
    this.buttonPreView = buttonPreView;
    this.buttonSearch = buttonSearch;
    this.buttonSort = buttonSort;
    this.customActivityTitle = customActivityTitle;
    this.editTextFileName = editTextFileName;
    this.editTextName = editTextName;
    this.editTextSearch = editTextSearch;
    this.inputViewCustom = inputViewCustom;
    this.inputViewCustom2 = inputViewCustom2;
    this.layoutSelectCustomPrefix = layoutSelectCustomPrefix;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutExportParam = linearLayoutExportParam;
    this.linearLayoutImportParam = linearLayoutImportParam;
    this.linearLayoutPath = linearLayoutPath;
    this.listViewFilePath = listViewFilePath;
    this.textViewFilePath = textViewFilePath;
    this.viewLayoutSelectFileType = viewLayoutSelectFileType;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against one and the view is
    // left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build matching layout params; attachToRoot is always false, and
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_file_select, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing required view throws even though
    // parent already holds the root.
    return bind(root);
  }

  @NonNull
  public static ActivityFileSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    // The order of these lookups decides which id is reported when several are missing. Each
    // result is assigned to a typed local, so a view of a different class under one of these ids
    // throws ClassCastException instead.
    missingId: {
      id = R.id.button_Delete;
      Button buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_PreView;
      Button buttonPreView = rootView.findViewById(id);
      if (buttonPreView == null) {
        break missingId;
      }

      id = R.id.button_Search;
      LinearLayout buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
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

      id = R.id.editText_FileName;
      CustomEditText editTextFileName = rootView.findViewById(id);
      if (editTextFileName == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Search;
      CustomEditText editTextSearch = rootView.findViewById(id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check and no break: a missing view passes null to the constructor's Nullable
      // parameter.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.inputViewCustom2;
      // Also unchecked. Resetting id is harmless, because the next lookup assigns it again before
      // any break can read it.
      CustomInputView inputViewCustom2 = rootView.findViewById(id);

      id = R.id.layoutSelectCustom_Prefix;
      CustomTextViewLayoutSelect layoutSelectCustomPrefix = rootView.findViewById(id);
      if (layoutSelectCustomPrefix == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExportParam;
      LinearLayout linearLayoutExportParam = rootView.findViewById(id);
      if (linearLayoutExportParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ImportParam;
      LinearLayout linearLayoutImportParam = rootView.findViewById(id);
      if (linearLayoutImportParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_Path;
      LinearLayout linearLayoutPath = rootView.findViewById(id);
      if (linearLayoutPath == null) {
        break missingId;
      }

      id = R.id.listView_FilePath;
      ListView listViewFilePath = rootView.findViewById(id);
      if (listViewFilePath == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      TextView textViewFilePath = rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_FileType;
      CustomTextViewLayoutSelect viewLayoutSelectFileType = rootView.findViewById(id);
      if (viewLayoutSelectFileType == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after every required view was found; rootView is passed on without a cast.
      return new ActivityFileSelectBinding(rootView, buttonDelete, buttonOK, buttonPreView,
          buttonSearch, buttonSort, customActivityTitle, editTextFileName, editTextName,
          editTextSearch, inputViewCustom, inputViewCustom2, layoutSelectCustomPrefix,
          linearLayoutButton, linearLayoutExportParam, linearLayoutImportParam, linearLayoutPath,
          listViewFilePath, textViewFilePath, viewLayoutSelectFileType, waittingLayout);
    }
    // Converts the id left by the break into a resource name such as package:id/button_Delete, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
