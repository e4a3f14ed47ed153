/*
 * Wraps the settings layout R.layout.layout_setting_cad_edit in an object that holds typed,
 * non-null references to its LinearLayout root and eight child views. Both inflate overloads build
 * the view tree and hand it to bind. bind looks up each child by id in a fixed order and stops at
 * the first one it cannot find. Callers then read the public final fields directly. No state is
 * shared between instances, and every inflate or bind call constructs a new object.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingCadEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the LinearLayout that bind casts the
   * root view to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkButtonAutoMarkText;

  @NonNull
  public final CustomCheckButton checkButtonEnableInputName;

  @NonNull
  public final CustomCheckButton checkButtonEnableSurvey;

  /**
   * The symbol-size row is a CustomTextViewLayoutSelectEdit, while the length-unit row below is a
   * CustomTextViewLayoutSelect. bind assigns each lookup result to exactly these types, so
   * changing either element in the layout means changing the field type here too.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLengthUnit;

  @NonNull
  public final LinearLayout linearLayoutPointStyle;

  @NonNull
  public final PointStyleView symbolViewPointStyle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The constructor stores the references without checking them again.
   */
  private LayoutSettingCadEditBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonAutoMarkText,
      @NonNull CustomCheckButton checkButtonEnableInputName,
      @NonNull CustomCheckButton checkButtonEnableSurvey,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize,
      @NonNull CustomTextViewLayoutSelect layoutSelectLengthUnit,
      @NonNull LinearLayout linearLayoutPointStyle, @NonNull PointStyleView symbolViewPointStyle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.checkButtonAutoMarkText = checkButtonAutoMarkText;
    this.checkButtonEnableInputName = checkButtonEnableInputName;
    this.checkButtonEnableSurvey = checkButtonEnableSurvey;
    this.layoutSelectEditSymbolSize = layoutSelectEditSymbolSize;
    this.layoutSelectLengthUnit = layoutSelectLengthUnit;
    this.linearLayoutPointStyle = linearLayoutPointStyle;
    this.symbolViewPointStyle = symbolViewPointStyle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingCadEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element are not turned into
    // layout params, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingCadEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The parent is used only to
    // build layout params for root, and the explicit addView does the attaching. As a result,
    // inflate returns the layout's own root rather than the parent, and bind receives the
    // LinearLayout it casts to.
    View root = inflater.inflate(R.layout.layout_setting_cad_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a LinearLayout, because the constructor call casts it; any other
   * root type ends in a ClassCastException after all lookups succeed.
   */
  @NonNull
  public static LayoutSettingCadEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is overwritten before each lookup, so at a break it names exactly the view that failed.
      // When several views are missing, the order of these blocks decides which one is reported.
      id = R.id.checkButton_AutoMarkText;
      CustomCheckButton checkButtonAutoMarkText = rootView.findViewById(id);
      if (checkButtonAutoMarkText == null) {
        break missingId;
      }

      id = R.id.checkButton_EnableInputName;
      CustomCheckButton checkButtonEnableInputName = rootView.findViewById(id);
      if (checkButtonEnableInputName == null) {
        break missingId;
      }

      id = R.id.checkButton_EnableSurvey;
      CustomCheckButton checkButtonEnableSurvey = rootView.findViewById(id);
      if (checkButtonEnableSurvey == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_SymbolSize;
      CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize = rootView.findViewById(id);
      if (layoutSelectEditSymbolSize == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Length_Unit;
      CustomTextViewLayoutSelect layoutSelectLengthUnit = rootView.findViewById(id);
      if (layoutSelectLengthUnit == null) {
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

      // Reached only when all eight lookups have returned a view.
      return new LayoutSettingCadEditBinding((LinearLayout) rootView, checkButtonAutoMarkText,
          checkButtonEnableInputName, checkButtonEnableSurvey, layoutSelectEditSymbolSize,
          layoutSelectLengthUnit, linearLayoutPointStyle, symbolViewPointStyle, textViewTitle);
    }
    // Example: if checkButton_EnableSurvey is the first absent view, the first two lookups pass
    // and id is left holding R.id.checkButton_EnableSurvey. The message then ends in a name of the
    // form package:id/checkButton_EnableSurvey.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a layout that no longer matches these fields fails at
    // bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
