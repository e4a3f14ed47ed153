/*
 * Holds typed references to the views of the activity_create_point_layer layout, whose root must
 * be a RelativeLayout. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated view to bind. Both routes end in bind, which looks up each child by id,
 * throws on the first required one that is absent, and otherwise hands them all to the private
 * constructor. The views are looked up once, at construction, and the final fields never change
 * afterwards. Only inputViewCustom may be null, because bind does not check that id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

/**
 * Instances exist only through bind, so every field except inputViewCustom is known to be non-null
 * once an object is returned.
 */
public final class ActivityCreatePointLayerBinding implements ViewBinding {
  /**
   * Holds the same object bind received, already cast, so getRoot can return it as a
   * RelativeLayout without casting again.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  /**
   * The four display fields are typed as plain View, so a caller that needs a more specific widget
   * API must cast them itself.
   */
  @NonNull
  public final View checkButtonDisplayCode;

  @NonNull
  public final View checkButtonDisplayHeight;

  @NonNull
  public final View checkButtonDisplayName;

  @NonNull
  public final View checkButtonDisplayRemark;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * Looked up without a null check, so this is null whenever the inflated tree has no view with id
   * inputViewCustom; callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorCode;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorHeight;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorName;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorPointColor;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorRemark;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditTextHeight;

  @NonNull
  public final CustomEventLayout layoutSelectPointAttributes;

  @NonNull
  public final LinearLayout linearLayoutColorPickerView;

  @NonNull
  public final LinearLayout linearLayoutPointStyle;

  @NonNull
  public final PointStyleView symbolViewPointStyle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so the only caller is bind, which has already checked that every argument marked
   * NonNull was found.
   */
  private ActivityCreatePointLayerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK, @NonNull View checkButtonDisplayCode,
      @NonNull View checkButtonDisplayHeight, @NonNull View checkButtonDisplayName,
      @NonNull View checkButtonDisplayRemark, @NonNull ColorPickerView colorPickerView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextName,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomTextViewLayoutColor layoutColorCode,
      @NonNull CustomTextViewLayoutColor layoutColorHeight,
      @NonNull CustomTextViewLayoutColor layoutColorName,
      @NonNull CustomTextViewLayoutColor layoutColorPointColor,
      @NonNull CustomTextViewLayoutColor layoutColorRemark,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditTextHeight,
      @NonNull CustomEventLayout layoutSelectPointAttributes,
      @NonNull LinearLayout linearLayoutColorPickerView,
      @NonNull LinearLayout linearLayoutPointStyle, @NonNull PointStyleView symbolViewPointStyle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.checkButtonDisplayCode = checkButtonDisplayCode;
    this.checkButtonDisplayHeight = checkButtonDisplayHeight;
    this.checkButtonDisplayName = checkButtonDisplayName;
    this.checkButtonDisplayRemark = checkButtonDisplayRemark;
    this.colorPickerView = colorPickerView;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.layoutColorCode = layoutColorCode;
    this.layoutColorHeight = layoutColorHeight;
    this.layoutColorName = layoutColorName;
    this.layoutColorPointColor = layoutColorPointColor;
    this.layoutColorRemark = layoutColorRemark;
    this.layoutSelectEditSymbolSize = layoutSelectEditSymbolSize;
    this.layoutSelectEditTextHeight = layoutSelectEditTextHeight;
    this.layoutSelectPointAttributes = layoutSelectPointAttributes;
    this.linearLayoutColorPickerView = linearLayoutColorPickerView;
    this.linearLayoutPointStyle = linearLayoutPointStyle;
    this.symbolViewPointStyle = symbolViewPointStyle;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to RelativeLayout, so callers can set it as the
   * content view or use RelativeLayout methods directly.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets its layout params only
   * from its own layout attributes.
   */
  @NonNull
  public static ActivityCreatePointLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Works the same for a null or non-null parent as long as attachToParent is false.
   */
  @NonNull
  public static ActivityCreatePointLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params for the root
    // without adding it yet. The root is then the inflated layout itself, not the parent.
    View root = inflater.inflate(R.layout.activity_create_point_layer, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent or
    // addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation and field lookup happen in bind, so both inflate methods and direct callers of
    // bind share one set of checks.
    return bind(root);
  }

  /**
   * Searches rootView's subtree with findViewById in the fixed order below. The first required id
   * that is not found stops the scan. For example, if button_Cancel is present but button_OK and
   * textView_Title are both missing, the exception names button_OK, because the scan never reaches
   * textView_Title.
   */
  @NonNull
  public static ActivityCreatePointLayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Writing id before each lookup is what lets the code after the block know which lookup
      // failed; dropping one of these assignments would report the previous view's id instead.
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayCode;
      View checkButtonDisplayCode = rootView.findViewById(id);
      if (checkButtonDisplayCode == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayHeight;
      View checkButtonDisplayHeight = rootView.findViewById(id);
      if (checkButtonDisplayHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayName;
      View checkButtonDisplayName = rootView.findViewById(id);
      if (checkButtonDisplayName == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayRemark;
      View checkButtonDisplayRemark = rootView.findViewById(id);
      if (checkButtonDisplayRemark == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = rootView.findViewById(id);
      if (colorPickerView == null) {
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

      // Not written to id and not checked, so a missing inputViewCustom never stops the scan and
      // simply yields a null field.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutColor_Code;
      CustomTextViewLayoutColor layoutColorCode = rootView.findViewById(id);
      if (layoutColorCode == null) {
        break missingId;
      }

      id = R.id.layoutColor_Height;
      CustomTextViewLayoutColor layoutColorHeight = rootView.findViewById(id);
      if (layoutColorHeight == null) {
        break missingId;
      }

      id = R.id.layoutColor_Name;
      CustomTextViewLayoutColor layoutColorName = rootView.findViewById(id);
      if (layoutColorName == null) {
        break missingId;
      }

      id = R.id.layoutColor_PointColor;
      CustomTextViewLayoutColor layoutColorPointColor = rootView.findViewById(id);
      if (layoutColorPointColor == null) {
        break missingId;
      }

      id = R.id.layoutColor_Remark;
      CustomTextViewLayoutColor layoutColorRemark = rootView.findViewById(id);
      if (layoutColorRemark == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_SymbolSize;
      CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize = rootView.findViewById(id);
      if (layoutSelectEditSymbolSize == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_TextHeight;
      CustomTextViewLayoutSelectEdit layoutSelectEditTextHeight = rootView.findViewById(id);
      if (layoutSelectEditTextHeight == null) {
        break missingId;
      }

      id = R.id.layoutSelect_PointAttributes;
      CustomEventLayout layoutSelectPointAttributes = rootView.findViewById(id);
      if (layoutSelectPointAttributes == null) {
        break missingId;
      }

      id = R.id.linearLayout_ColorPickerView;
      LinearLayout linearLayoutColorPickerView = rootView.findViewById(id);
      if (linearLayoutColorPickerView == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointStyle;
      LinearLayout linearLayoutPointStyle = rootView.findViewById(id);
      if (linearLayoutPointStyle == null) {
        break missingId;
      }

      id = R.id.symbolView_PointStyle;
      PointStyleView symbolViewPointStyle = rootView.findViewById(id);
      if (symbolViewPointStyle == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a RelativeLayout, even
      // when all children were found.
      return new ActivityCreatePointLayerBinding((RelativeLayout) rootView, buttonCancel, buttonOK,
          checkButtonDisplayCode, checkButtonDisplayHeight, checkButtonDisplayName,
          checkButtonDisplayRemark, colorPickerView, customActivityTitle, editTextName,
          inputViewCustom, layoutColorCode, layoutColorHeight, layoutColorName,
          layoutColorPointColor, layoutColorRemark, layoutSelectEditSymbolSize,
          layoutSelectEditTextHeight, layoutSelectPointAttributes, linearLayoutColorPickerView,
          linearLayoutPointStyle, symbolViewPointStyle, textViewTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message; it throws Resources.NotFoundException instead if
    // that id has no name in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, instead of returning null, means a caller never receives a binding with a
    // missing required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
