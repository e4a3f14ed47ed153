/*
 * Wraps the inflated activity_mxcad_file_select tree in a holder whose final fields point at its
 * named child views, so callers reach them without their own findViewById calls. Either inflate
 * overload inflates the layout unattached, adds it to the parent only on request, and passes the
 * new root to bind. bind looks up each id in a fixed order, stops at the first required view that
 * is missing, and throws a NullPointerException naming that id's resource. Two input views are
 * optional and are stored as null when absent. The root must be a RelativeLayout, since bind casts
 * it before building the binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

/**
 * Holds one set of view references for a single inflated tree; the fields are final and set only
 * by the private constructor, so each new inflation needs a new binding.
 */
public final class ActivityMxcadFileSelectBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final LinearLayout buttonSearch;

  @NonNull
  public final LinearLayout buttonSort;

  @NonNull
  public final CheckBox checkBoxZipFile;

  @NonNull
  public final CheckBox checkButtonBLH;

  @NonNull
  public final CheckBox checkButtonDxfLabel;

  @NonNull
  public final CheckBox checkButtonNEh;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextFileName;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditText editTextSearch;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextTextHeight;

  /**
   * Nullable because bind does not check this lookup; a layout variant without this id still binds
   * and leaves the field null, so callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * Same optional lookup as inputViewCustom; null when the inflated tree has no view with this id.
   */
  @Nullable
  public final CustomInputView inputViewCustom2;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCustomPrefix;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSplitor;

  @NonNull
  public final LinearLayout linearLayoutCadParam;

  @NonNull
  public final LinearLayout linearLayoutExportCoordinate;

  @NonNull
  public final LinearLayout linearLayoutExportParam;

  @NonNull
  public final LinearLayout linearLayoutImportParam;

  @NonNull
  public final LinearLayout linearLayoutPath;

  @NonNull
  public final ListView listViewFilePath;

  /**
   * The three landarex views are required here, so a layout without them fails in bind instead of
   * later on first use.
   */
  @NonNull
  public final Cocos2dxEditBox landarexEditText;

  @NonNull
  public final ResizeLayout landarexResizeLayout;

  @NonNull
  public final Cocos2dxGLSurfaceView landarexSurfaceView;

  @NonNull
  public final RadioButton radioButton2d;

  @NonNull
  public final RadioButton radioButton3d;

  @NonNull
  public final TextView textViewFilePath;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectFileType;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so instances come only from bind, after every required lookup has succeeded; it stores
   * its arguments as given, with no checks of its own.
   */
  private ActivityMxcadFileSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull LinearLayout buttonSearch,
      @NonNull LinearLayout buttonSort, @NonNull CheckBox checkBoxZipFile,
      @NonNull CheckBox checkButtonBLH, @NonNull CheckBox checkButtonDxfLabel,
      @NonNull CheckBox checkButtonNEh, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextFileName, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditText editTextSearch,
      @NonNull CustomTextViewLayoutSelectEdit editTextTextHeight,
      @Nullable CustomInputView inputViewCustom, @Nullable CustomInputView inputViewCustom2,
      @NonNull CustomTextViewLayoutSelect layoutSelectCustomPrefix,
      @NonNull CustomTextViewLayoutSelect layoutSelectSplitor,
      @NonNull LinearLayout linearLayoutCadParam,
      @NonNull LinearLayout linearLayoutExportCoordinate,
      @NonNull LinearLayout linearLayoutExportParam,
      @NonNull LinearLayout linearLayoutImportParam, @NonNull LinearLayout linearLayoutPath,
      @NonNull ListView listViewFilePath, @NonNull Cocos2dxEditBox landarexEditText,
      @NonNull ResizeLayout landarexResizeLayout,
      @NonNull Cocos2dxGLSurfaceView landarexSurfaceView, @NonNull RadioButton radioButton2d,
      @NonNull RadioButton radioButton3d, @NonNull TextView textViewFilePath,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectFileType,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttonSearch = buttonSearch;
    this.buttonSort = buttonSort;
    this.checkBoxZipFile = checkBoxZipFile;
    this.checkButtonBLH = checkButtonBLH;
    this.checkButtonDxfLabel = checkButtonDxfLabel;
    this.checkButtonNEh = checkButtonNEh;
    this.customActivityTitle = customActivityTitle;
    this.editTextFileName = editTextFileName;
    this.editTextName = editTextName;
    this.editTextSearch = editTextSearch;
    this.editTextTextHeight = editTextTextHeight;
    // These two are the only fields that may hold null, matching the two unchecked lookups in
    // bind.
    this.inputViewCustom = inputViewCustom;
    this.inputViewCustom2 = inputViewCustom2;
    this.layoutSelectCustomPrefix = layoutSelectCustomPrefix;
    this.layoutSelectSplitor = layoutSelectSplitor;
    this.linearLayoutCadParam = linearLayoutCadParam;
    this.linearLayoutExportCoordinate = linearLayoutExportCoordinate;
    this.linearLayoutExportParam = linearLayoutExportParam;
    this.linearLayoutImportParam = linearLayoutImportParam;
    this.linearLayoutPath = linearLayoutPath;
    this.listViewFilePath = listViewFilePath;
    this.landarexEditText = landarexEditText;
    this.landarexResizeLayout = landarexResizeLayout;
    this.landarexSurfaceView = landarexSurfaceView;
    this.radioButton2d = radioButton2d;
    this.radioButton3d = radioButton3d;
    this.textViewFilePath = textViewFilePath;
    this.viewLayoutSelectFileType = viewLayoutSelectFileType;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, which has already been cast to RelativeLayout
    // there.
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the caller is then responsible for
   * adding the returned root to a container.
   */
  @NonNull
  public static ActivityMxcadFileSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMxcadFileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params for the root, but
    // attachment is always false here; with attachment on, inflate would return the parent instead
    // of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_mxcad_file_select, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      // The root joins the parent with the layout params the inflater built from that parent
      // above.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMxcadFileSelectBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be named in the exception.
    int id;
    // Each failed required lookup breaks out of this block, and reaching the return at its end
    // means all required views were found. Example: if button_OK is present but button_Search is
    // not, id holds R.id.button_Search at the break, and the message names that resource.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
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

      id = R.id.checkBox_ZipFile;
      CheckBox checkBoxZipFile = rootView.findViewById(id);
      if (checkBoxZipFile == null) {
        break missingId;
      }

      id = R.id.checkButton_BLH;
      CheckBox checkButtonBLH = rootView.findViewById(id);
      if (checkButtonBLH == null) {
        break missingId;
      }

      id = R.id.checkButton_DxfLabel;
      CheckBox checkButtonDxfLabel = rootView.findViewById(id);
      if (checkButtonDxfLabel == null) {
        break missingId;
      }

      id = R.id.checkButton_NEh;
      CheckBox checkButtonNEh = rootView.findViewById(id);
      if (checkButtonNEh == null) {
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

      id = R.id.editText_TextHeight;
      CustomTextViewLayoutSelectEdit editTextTextHeight = rootView.findViewById(id);
      if (editTextTextHeight == null) {
        break missingId;
      }

      // No null check follows: a missing inputViewCustom or inputViewCustom2 does not stop
      // binding, and the null goes straight into the constructor.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.inputViewCustom2;
      CustomInputView inputViewCustom2 = rootView.findViewById(id);

      id = R.id.layoutSelectCustom_Prefix;
      CustomTextViewLayoutSelect layoutSelectCustomPrefix = rootView.findViewById(id);
      if (layoutSelectCustomPrefix == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Splitor;
      CustomTextViewLayoutSelect layoutSelectSplitor = rootView.findViewById(id);
      if (layoutSelectSplitor == null) {
        break missingId;
      }

      id = R.id.linearLayout_CadParam;
      LinearLayout linearLayoutCadParam = rootView.findViewById(id);
      if (linearLayoutCadParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExportCoordinate;
      LinearLayout linearLayoutExportCoordinate = rootView.findViewById(id);
      if (linearLayoutExportCoordinate == null) {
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

      id = R.id.landarexEditText;
      Cocos2dxEditBox landarexEditText = rootView.findViewById(id);
      if (landarexEditText == null) {
        break missingId;
      }

      id = R.id.landarexResizeLayout;
      ResizeLayout landarexResizeLayout = rootView.findViewById(id);
      if (landarexResizeLayout == null) {
        break missingId;
      }

      id = R.id.landarexSurfaceView;
      Cocos2dxGLSurfaceView landarexSurfaceView = rootView.findViewById(id);
      if (landarexSurfaceView == null) {
        break missingId;
      }

      // Both radio buttons are required; a layout missing either one fails here even though the
      // others were all found.
      id = R.id.radio_button_2d;
      RadioButton radioButton2d = rootView.findViewById(id);
      if (radioButton2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radioButton3d = rootView.findViewById(id);
      if (radioButton3d == null) {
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

      // The cast throws ClassCastException, not the missing-view error, when the root of the tree
      // is not a RelativeLayout.
      return new ActivityMxcadFileSelectBinding((RelativeLayout) rootView, buttonOk, buttonSearch,
          buttonSort, checkBoxZipFile, checkButtonBLH, checkButtonDxfLabel, checkButtonNEh,
          customActivityTitle, editTextFileName, editTextName, editTextSearch, editTextTextHeight,
          inputViewCustom, inputViewCustom2, layoutSelectCustomPrefix, layoutSelectSplitor,
          linearLayoutCadParam, linearLayoutExportCoordinate, linearLayoutExportParam,
          linearLayoutImportParam, linearLayoutPath, listViewFilePath, landarexEditText,
          landarexResizeLayout, landarexSurfaceView, radioButton2d, radioButton3d, textViewFilePath,
          viewLayoutSelectFileType, waittingLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/name string for the message, and it throws Resources.NotFoundException instead
    // if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a layout that lacks any required view always ends in
    // this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
