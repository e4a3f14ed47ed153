/*
 * Binds the fourteen views of the activity_point_display_setting layout into public final fields:
 * two buttons, six check boxes, a custom title, two select-edit rows, a LinearLayout, a
 * PointStyleView and a TextView. inflate creates the tree from the layout without attaching it by
 * default, then passes it to bind. bind looks up every required view under the root in a fixed
 * order and returns a binding only if each lookup succeeds. A missing view stops the lookups at
 * once and raises a NullPointerException whose message carries that view's resource name. The root
 * is kept privately and exposed through getRoot.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

public final class ActivityPointDisplaySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CheckBox checkBoxApplyAllLayer1;

  @NonNull
  public final CheckBox checkBoxApplyAllLayer2;

  @NonNull
  public final CheckBox checkBoxCode;

  @NonNull
  public final CheckBox checkBoxHeight;

  @NonNull
  public final CheckBox checkBoxName;

  @NonNull
  public final CheckBox checkBoxRemark;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditTextHeight;

  @NonNull
  public final LinearLayout linearLayoutPointStyle;

  @NonNull
  public final PointStyleView symbolViewPointStyle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances only come from bind, which has already null-checked every argument
   * passed in.
   */
  private ActivityPointDisplaySettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK,
      @NonNull CheckBox checkBoxApplyAllLayer1, @NonNull CheckBox checkBoxApplyAllLayer2,
      @NonNull CheckBox checkBoxCode, @NonNull CheckBox checkBoxHeight,
      @NonNull CheckBox checkBoxName, @NonNull CheckBox checkBoxRemark,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditSymbolSize,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditTextHeight,
      @NonNull LinearLayout linearLayoutPointStyle, @NonNull PointStyleView symbolViewPointStyle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.checkBoxApplyAllLayer1 = checkBoxApplyAllLayer1;
    this.checkBoxApplyAllLayer2 = checkBoxApplyAllLayer2;
    this.checkBoxCode = checkBoxCode;
    this.checkBoxHeight = checkBoxHeight;
    this.checkBoxName = checkBoxName;
    this.checkBoxRemark = checkBoxRemark;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectEditSymbolSize = layoutSelectEditSymbolSize;
    this.layoutSelectEditTextHeight = layoutSelectEditTextHeight;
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
  public static ActivityPointDisplaySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: no parent for layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointDisplaySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent, when given, only supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.activity_point_display_setting, parent, false);
    // A true flag with a null parent fails on addView, so callers wanting attachment must pass a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointDisplaySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this order, so when several views are absent only the earliest is reported,
      // e.g. button_Cancel before button_OK.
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

      id = R.id.checkBox_ApplyAllLayer1;
      CheckBox checkBoxApplyAllLayer1 = rootView.findViewById(id);
      if (checkBoxApplyAllLayer1 == null) {
        break missingId;
      }

      id = R.id.checkBox_ApplyAllLayer2;
      CheckBox checkBoxApplyAllLayer2 = rootView.findViewById(id);
      if (checkBoxApplyAllLayer2 == null) {
        break missingId;
      }

      id = R.id.checkBox_Code;
      CheckBox checkBoxCode = rootView.findViewById(id);
      if (checkBoxCode == null) {
        break missingId;
      }

      // If checkBox_Height and checkBox_Remark are both missing, id is left at checkBox_Height and
      // the later checks never run.
      id = R.id.checkBox_Height;
      CheckBox checkBoxHeight = rootView.findViewById(id);
      if (checkBoxHeight == null) {
        break missingId;
      }

      id = R.id.checkBox_Name;
      CheckBox checkBoxName = rootView.findViewById(id);
      if (checkBoxName == null) {
        break missingId;
      }

      id = R.id.checkBox_Remark;
      CheckBox checkBoxRemark = rootView.findViewById(id);
      if (checkBoxRemark == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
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

      // Reached only after all fourteen lookups returned non-null; the cast still needs the layout
      // root to be a LinearLayout.
      return new ActivityPointDisplaySettingBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          checkBoxApplyAllLayer1, checkBoxApplyAllLayer2, checkBoxCode, checkBoxHeight, checkBoxName,
          checkBoxRemark, customActivityTitle, layoutSelectEditSymbolSize, layoutSelectEditTextHeight,
          linearLayoutPointStyle, symbolViewPointStyle, textViewTitle);
    }
    // Every absent view yields the same exception type, told apart only by the resource name
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
