/*
 * Collects typed references to the twenty views of the CAD export layout: an export button, eight
 * CustomCheckButton options, color, text-height and digit settings, two LinearLayout sections and
 * a CustomWaittingLayout. inflate builds the tree and delegates to bind. bind finds each view by
 * ID, from button_Export through waittingLayout, and only then calls the private constructor. If
 * any ID is absent, bind throws a NullPointerException naming it and no binding is made.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * A view binding class for the layout file {@code activity_cad_export.xml}. Provides access to the root view
 * and any views with IDs.
 */
@SuppressWarnings("unused")
public final class ActivityCadExportBinding implements ViewBinding {
  /**
   * Private root of the tree; getRoot returns it typed as RelativeLayout, matching the cast made
   * in bind.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button buttonExport;

  /**
   * The eight CustomCheckButton fields share one class, so bind can tell them apart only by ID; a
   * layout that swapped two of their IDs would still bind without error.
   */
  @NonNull
  public final CustomCheckButton checkButtonAttributeLayer;

  @NonNull
  public final CustomCheckButton checkButtonCadMap;

  @NonNull
  public final CustomCheckButton checkButtonCode;

  @NonNull
  public final CustomCheckButton checkButtonCodeLayer;

  @NonNull
  public final CustomCheckButton checkButtonHeight;

  @NonNull
  public final CustomCheckButton checkButtonLineName;

  @NonNull
  public final CustomCheckButton checkButtonName;

  @NonNull
  public final CustomCheckButton checkButtonPointLibrary;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextTextHeight;

  @NonNull
  public final LinearLayout linearLayoutExportCad;

  @NonNull
  public final LinearLayout linearLayoutPointParam;

  /**
   * The same holds for the five CustomTextViewLayoutColor fields: the type check in bind cannot
   * catch an ID placed on the wrong one of them.
   */
  @NonNull
  public final CustomTextViewLayoutColor textViewLayerColor;

  @NonNull
  public final CustomTextViewLayoutColor textViewLayerColorCode;

  @NonNull
  public final CustomTextViewLayoutColor textViewLayerColorCoordinate;

  @NonNull
  public final CustomTextViewLayoutColor textViewLayerColorHeight;

  @NonNull
  public final CustomTextViewLayoutColor textViewLayerColorName;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectHeightDigit;

  /**
   * Looked up last in bind, so its absence is reported only after all nineteen earlier views were
   * found.
   */
  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only bind calls this constructor, and it passes views already checked for null, so the fields
   * need no further checks.
   */
  private ActivityCadExportBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonExport,
      @NonNull CustomCheckButton checkButtonAttributeLayer,
      @NonNull CustomCheckButton checkButtonCadMap, @NonNull CustomCheckButton checkButtonCode,
      @NonNull CustomCheckButton checkButtonCodeLayer, @NonNull CustomCheckButton checkButtonHeight,
      @NonNull CustomCheckButton checkButtonLineName, @NonNull CustomCheckButton checkButtonName,
      @NonNull CustomCheckButton checkButtonPointLibrary,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextTextHeight,
      @NonNull LinearLayout linearLayoutExportCad, @NonNull LinearLayout linearLayoutPointParam,
      @NonNull CustomTextViewLayoutColor textViewLayerColor,
      @NonNull CustomTextViewLayoutColor textViewLayerColorCode,
      @NonNull CustomTextViewLayoutColor textViewLayerColorCoordinate,
      @NonNull CustomTextViewLayoutColor textViewLayerColorHeight,
      @NonNull CustomTextViewLayoutColor textViewLayerColorName,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectHeightDigit,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootLayout = rootView;
    this.buttonExport = buttonExport;
    this.checkButtonAttributeLayer = checkButtonAttributeLayer;
    this.checkButtonCadMap = checkButtonCadMap;
    this.checkButtonCode = checkButtonCode;
    this.checkButtonCodeLayer = checkButtonCodeLayer;
    this.checkButtonHeight = checkButtonHeight;
    this.checkButtonLineName = checkButtonLineName;
    this.checkButtonName = checkButtonName;
    this.checkButtonPointLibrary = checkButtonPointLibrary;
    this.customActivityTitle = customActivityTitle;
    this.editTextTextHeight = editTextTextHeight;
    this.linearLayoutExportCad = linearLayoutExportCad;
    this.linearLayoutPointParam = linearLayoutPointParam;
    this.textViewLayerColor = textViewLayerColor;
    this.textViewLayerColorCode = textViewLayerColorCode;
    this.textViewLayerColorCoordinate = textViewLayerColorCoordinate;
    this.textViewLayerColorHeight = textViewLayerColorHeight;
    this.textViewLayerColorName = textViewLayerColorName;
    this.viewLayoutSelectHeightDigit = viewLayoutSelectHeightDigit;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Uses a null parent, so the root's layout parameters are not resolved against a container and
   * the root is left unattached.
   */
  @NonNull
  public static ActivityCadExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCadExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attachment is done separately, because inflating
    // with attachToRoot true would return the parent rather than this layout's root, which bind
    // requires.
    View root = inflater.inflate(R.layout.activity_cad_export, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it; the
    // add happens before bind, so a missing view leaves the root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing tree without inflating; rootView must be the layout root and a
   * RelativeLayout, or the cast at the end of the block throws ClassCastException.
   */
  @NonNull
  public static ActivityCadExportBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so once a lookup fails it still carries that view's ID for
    // the error message.
    int id;
    // break leaves this block and skips its return, sending every failed lookup to the single
    // throw after it.
    missingId: {
      id = R.id.button_Export;
      // Returns null when neither rootView nor any descendant has the ID; the assignment types the
      // result, so a view of another class raises ClassCastException instead.
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      // Checks run in the order written: with checkButton_Code and waittingLayout both missing,
      // the error names checkButton_Code, the earlier of the two.
      id = R.id.checkButton_Attribute_Layer;
      CustomCheckButton checkButtonAttributeLayer = rootView.findViewById(id);
      if (checkButtonAttributeLayer == null) {
        break missingId;
      }

      id = R.id.checkButton_CadMap;
      CustomCheckButton checkButtonCadMap = rootView.findViewById(id);
      if (checkButtonCadMap == null) {
        break missingId;
      }

      id = R.id.checkButton_Code;
      CustomCheckButton checkButtonCode = rootView.findViewById(id);
      if (checkButtonCode == null) {
        break missingId;
      }

      id = R.id.checkButton_CodeLayer;
      CustomCheckButton checkButtonCodeLayer = rootView.findViewById(id);
      if (checkButtonCodeLayer == null) {
        break missingId;
      }

      id = R.id.checkButton_Height;
      CustomCheckButton checkButtonHeight = rootView.findViewById(id);
      if (checkButtonHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_LineName;
      CustomCheckButton checkButtonLineName = rootView.findViewById(id);
      if (checkButtonLineName == null) {
        break missingId;
      }

      id = R.id.checkButton_Name;
      CustomCheckButton checkButtonName = rootView.findViewById(id);
      if (checkButtonName == null) {
        break missingId;
      }

      id = R.id.checkButton_PointLibrary;
      CustomCheckButton checkButtonPointLibrary = rootView.findViewById(id);
      if (checkButtonPointLibrary == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_TextHeight;
      CustomTextViewLayoutSelectEdit editTextTextHeight = rootView.findViewById(id);
      if (editTextTextHeight == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExportCAD;
      LinearLayout linearLayoutExportCad = rootView.findViewById(id);
      if (linearLayoutExportCad == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointParam;
      LinearLayout linearLayoutPointParam = rootView.findViewById(id);
      if (linearLayoutPointParam == null) {
        break missingId;
      }

      id = R.id.textView_layer_color;
      CustomTextViewLayoutColor textViewLayerColor = rootView.findViewById(id);
      if (textViewLayerColor == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_code;
      CustomTextViewLayoutColor textViewLayerColorCode = rootView.findViewById(id);
      if (textViewLayerColorCode == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_coordinate;
      CustomTextViewLayoutColor textViewLayerColorCoordinate = rootView.findViewById(id);
      if (textViewLayerColorCoordinate == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_height;
      CustomTextViewLayoutColor textViewLayerColorHeight = rootView.findViewById(id);
      if (textViewLayerColorHeight == null) {
        break missingId;
      }

      id = R.id.textView_layer_color_name;
      CustomTextViewLayoutColor textViewLayerColorName = rootView.findViewById(id);
      if (textViewLayerColorName == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_HeightDigit;
      CustomTextViewLayoutSelect viewLayoutSelectHeightDigit = rootView.findViewById(id);
      if (viewLayoutSelectHeightDigit == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed, so every local passed here is non-null.
      return new ActivityCadExportBinding((RelativeLayout) rootView, buttonExport,
          checkButtonAttributeLayer, checkButtonCadMap, checkButtonCode, checkButtonCodeLayer,
          checkButtonHeight, checkButtonLineName, checkButtonName, checkButtonPointLibrary,
          customActivityTitle, editTextTextHeight, linearLayoutExportCad, linearLayoutPointParam,
          textViewLayerColor, textViewLayerColorCode, textViewLayerColorCoordinate,
          textViewLayerColorHeight, textViewLayerColorName, viewLayoutSelectHeightDigit,
          waittingLayout);
    }
    // Converts the failed ID to its full resource name, so the message shows which layout entry is
    // missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the contract that bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
