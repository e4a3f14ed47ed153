/*
 * Binds the views of the activity_layer_config layout to typed fields. Callers reach it through
 * either inflate overload, which inflates the layout and passes its root to bind, or by calling
 * bind directly on an existing root. bind looks up twenty-five views by id. Twenty-four are
 * required, and binding stops with an exception naming the first one that is absent, while
 * inputViewCustom is optional and may be null. The lookups follow a fixed id order that differs
 * from the field order, so that order decides which id is reported as missing, and getRoot returns
 * the LinearLayout the views came from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * Every field is assigned once in the constructor. All fields except inputViewCustom are non-null,
 * because bind refuses to build an instance when any of them is missing.
 */
public final class ActivityLayerConfigBinding implements ViewBinding {
  /**
   * bind casts the given root view to LinearLayout, so binding a root of any other type fails with
   * ClassCastException.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final Button buttonBoundary;

  @NonNull public final Button buttonExport;

  @NonNull public final Button buttonOK;

  @NonNull public final CustomCheckButton checkButtonDisplayLabel;

  @NonNull public final CustomActivityTitle customActivityTitle;

  /**
   * Filled from the view with id Layout_CoordSystem, which is the first id bind checks; no id
   * named after this field is used.
   */
  @NonNull public final CustomEventLayout eventCoordSystem;

  /**
   * Filled from id editText_Name, and layoutEditPath from editText_Path, so these field names
   * differ from the ids in the layout.
   */
  @NonNull public final CustomEditTextLayout layoutEditName;

  @NonNull public final CustomTextViewLayoutEdit layoutEditPath;

  @NonNull public final GridView gridViewDataList;

  /**
   * Typed as LinearLayout, like imageButtonLock and imageButtonSort. The views under these ids
   * must be LinearLayouts, or a subclass, for the assignment in bind to succeed.
   */
  @NonNull public final LinearLayout imageButtonDisplay;

  @NonNull public final LinearLayout imageButtonLock;

  @NonNull public final LinearLayout imageButtonSort;

  @NonNull public final ImageView imageViewDisplay;

  @NonNull public final ImageView imageViewLock;

  @NonNull public final ImageView imageViewSort;

  /**
   * The only nullable field. bind looks it up without a check, so a layout without inputViewCustom
   * still binds and this field is null. Callers must test it before use.
   */
  @Nullable public final CustomInputView inputViewCustom;

  @NonNull public final CustomTextViewLayoutSelect layoutSelectDisplayLabel;

  @NonNull public final CustomTextViewLayoutSelect layoutSelectFillTransparency;

  @NonNull public final LinearLayout linearLayoutDxfLayer;

  /**
   * Typed as ScrollView, so the view under id linearLayout_Layer must be a ScrollView or a
   * subclass of it.
   */
  @NonNull public final ScrollView linearLayoutLayer;

  @NonNull public final LinearLayout linearLayoutShp;

  @NonNull public final CustomTextViewLayoutColor textViewBorderColor;

  @NonNull public final CustomTextViewLayoutColor textViewFillColor;

  @NonNull public final CustomTextViewLayoutColor textViewLabelColor;

  @NonNull public final TextView textViewTitle;

  /**
   * Private and reached only from bind. It stores its arguments without checks, including
   * inputViewCustom when that is null.
   */
  private ActivityLayerConfigBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBoundary,
      @NonNull Button buttonExport, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonDisplayLabel,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEventLayout eventCoordSystem, @NonNull CustomEditTextLayout layoutEditName,
      @NonNull CustomTextViewLayoutEdit layoutEditPath, @NonNull GridView gridViewDataList,
      @NonNull LinearLayout imageButtonDisplay, @NonNull LinearLayout imageButtonLock,
      @NonNull LinearLayout imageButtonSort, @NonNull ImageView imageViewDisplay,
      @NonNull ImageView imageViewLock, @NonNull ImageView imageViewSort,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectDisplayLabel,
      @NonNull CustomTextViewLayoutSelect layoutSelectFillTransparency,
      @NonNull LinearLayout linearLayoutDxfLayer, @NonNull ScrollView linearLayoutLayer,
      @NonNull LinearLayout linearLayoutShp, @NonNull CustomTextViewLayoutColor textViewBorderColor,
      @NonNull CustomTextViewLayoutColor textViewFillColor,
      @NonNull CustomTextViewLayoutColor textViewLabelColor, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonBoundary = buttonBoundary;
    this.buttonExport = buttonExport;
    this.buttonOK = buttonOK;
    this.checkButtonDisplayLabel = checkButtonDisplayLabel;
    this.customActivityTitle = customActivityTitle;
    this.eventCoordSystem = eventCoordSystem;
    this.layoutEditName = layoutEditName;
    this.layoutEditPath = layoutEditPath;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonDisplay = imageButtonDisplay;
    this.imageButtonLock = imageButtonLock;
    this.imageButtonSort = imageButtonSort;
    this.imageViewDisplay = imageViewDisplay;
    this.imageViewLock = imageViewLock;
    this.imageViewSort = imageViewSort;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectDisplayLabel = layoutSelectDisplayLabel;
    this.layoutSelectFillTransparency = layoutSelectFillTransparency;
    this.linearLayoutDxfLayer = linearLayoutDxfLayer;
    this.linearLayoutLayer = linearLayoutLayer;
    this.linearLayoutShp = linearLayoutShp;
    this.textViewBorderColor = textViewBorderColor;
    this.textViewFillColor = textViewFillColor;
    this.textViewLabelColor = textViewLabelColor;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is not part of any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLayerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the inflated root itself. A non-null
    // parent is still used for the layout params.
    View root = inflater.inflate(R.layout.activity_layer_config, parent, false);
    // Passing true requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayerConfigBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each required lookup first writes its id into id, so a break leaves id set to the view that
    // was not found.
    missingId: {
      // Layout_CoordSystem is checked first, ahead of the buttons, so when several views are
      // absent it is the one reported.
      id = R.id.Layout_CoordSystem;
      CustomEventLayout eventCoordSystem = rootView.findViewById(id);
      if (eventCoordSystem == null) {
        break missingId;
      }

      id = R.id.button_Boundary;
      Button buttonBoundary = rootView.findViewById(id);
      if (buttonBoundary == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayLabel;
      CustomCheckButton checkButtonDisplayLabel = rootView.findViewById(id);
      if (checkButtonDisplayLabel == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout layoutEditName = rootView.findViewById(id);
      if (layoutEditName == null) {
        break missingId;
      }

      id = R.id.editText_Path;
      CustomTextViewLayoutEdit layoutEditPath = rootView.findViewById(id);
      if (layoutEditPath == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Display;
      LinearLayout imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.imageButton_Lock;
      LinearLayout imageButtonLock = rootView.findViewById(id);
      if (imageButtonLock == null) {
        break missingId;
      }

      id = R.id.imageButton_Sort;
      LinearLayout imageButtonSort = rootView.findViewById(id);
      if (imageButtonSort == null) {
        break missingId;
      }

      id = R.id.imageView_Display;
      ImageView imageViewDisplay = rootView.findViewById(id);
      if (imageViewDisplay == null) {
        break missingId;
      }

      id = R.id.imageView_Lock;
      ImageView imageViewLock = rootView.findViewById(id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.imageView_Sort;
      ImageView imageViewSort = rootView.findViewById(id);
      if (imageViewSort == null) {
        break missingId;
      }

      // Looked up with its id directly rather than through id, and never tested. A missing view
      // therefore neither breaks out nor changes the id that a later failure reports.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_DisplayLabel;
      CustomTextViewLayoutSelect layoutSelectDisplayLabel = rootView.findViewById(id);
      if (layoutSelectDisplayLabel == null) {
        break missingId;
      }

      id = R.id.layoutSelect_FillTransparency;
      CustomTextViewLayoutSelect layoutSelectFillTransparency = rootView.findViewById(id);
      if (layoutSelectFillTransparency == null) {
        break missingId;
      }

      id = R.id.linearLayout_DxfLayer;
      LinearLayout linearLayoutDxfLayer = rootView.findViewById(id);
      if (linearLayoutDxfLayer == null) {
        break missingId;
      }

      id = R.id.linearLayout_Layer;
      ScrollView linearLayoutLayer = rootView.findViewById(id);
      if (linearLayoutLayer == null) {
        break missingId;
      }

      id = R.id.linearLayout_Shp;
      LinearLayout linearLayoutShp = rootView.findViewById(id);
      if (linearLayoutShp == null) {
        break missingId;
      }

      id = R.id.textView_BorderColor;
      CustomTextViewLayoutColor textViewBorderColor = rootView.findViewById(id);
      if (textViewBorderColor == null) {
        break missingId;
      }

      id = R.id.textView_FillColor;
      CustomTextViewLayoutColor textViewFillColor = rootView.findViewById(id);
      if (textViewFillColor == null) {
        break missingId;
      }

      id = R.id.textView_LabelColor;
      CustomTextViewLayoutColor textViewLabelColor = rootView.findViewById(id);
      if (textViewLabelColor == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four required lookups found a view. The arguments must match
      // the constructor's parameter order, which follows the field order rather than the lookup
      // order.
      return new ActivityLayerConfigBinding((LinearLayout) rootView, buttonBoundary, buttonExport,
          buttonOK, checkButtonDisplayLabel, customActivityTitle, eventCoordSystem, layoutEditName,
          layoutEditPath, gridViewDataList, imageButtonDisplay, imageButtonLock, imageButtonSort,
          imageViewDisplay, imageViewLock, imageViewSort, inputViewCustom, layoutSelectDisplayLabel,
          layoutSelectFillTransparency, linearLayoutDxfLayer, linearLayoutLayer, linearLayoutShp,
          textViewBorderColor, textViewFillColor, textViewLabelColor, textViewTitle);
    }
    // Example: if every required view through imageView_Sort exists but layoutSelect_DisplayLabel
    // does not, id holds R.id.layoutSelect_DisplayLabel, because the inputViewCustom lookup never
    // assigned id. The message then ends with its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
