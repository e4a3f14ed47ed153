/*
 * Gives typed, non-null access to the LinearLayout root and six child views of
 * R.layout.layout_setting_cad_function. The one-argument inflate delegates to the three-argument
 * one, which inflates detached, optionally adds the root to a parent, and passes it to bind. bind
 * resolves every child by id in a fixed order and throws on the first id it cannot find. Each call
 * produces a new, independent instance.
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
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingCadFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkBoxCatchAnyPoint;

  @NonNull
  public final CustomCheckButton checkBoxSaveCatchPoint;

  /**
   * Typed as CustomTextViewLayoutSelect despite the linearLayout prefix in its name and id. The
   * lookup in bind assigns to this type, so the layout element must be that class or a subclass.
   */
  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutBackgroundColor;

  /**
   * The ids linearLayout_PointStyle, symbolView_PointStyle and textView_Title are shared R.id
   * constants. bind searches only under its own root, so the same ids in other layouts do not
   * clash here.
   */
  @NonNull
  public final LinearLayout linearLayoutPointStyle;

  @NonNull
  public final PointStyleView symbolViewPointStyle;

  @NonNull
  public final TextView textViewTitle;

  private LayoutSettingCadFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkBoxCatchAnyPoint,
      @NonNull CustomCheckButton checkBoxSaveCatchPoint,
      @NonNull CustomTextViewLayoutSelect linearLayoutBackgroundColor,
      @NonNull LinearLayout linearLayoutPointStyle, @NonNull PointStyleView symbolViewPointStyle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.checkBoxCatchAnyPoint = checkBoxCatchAnyPoint;
    this.checkBoxSaveCatchPoint = checkBoxSaveCatchPoint;
    this.linearLayoutBackgroundColor = linearLayoutBackgroundColor;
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
  public static LayoutSettingCadFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout params from the layout are dropped and the caller
    // must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingCadFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView, so inflate
    // returns the layout's own root for bind to cast.
    View root = inflater.inflate(R.layout.layout_setting_cad_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingCadFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is reassigned before every lookup so that, at a break, it holds the id of the view that
    // was not found.
    missingId: {
      id = R.id.checkBox_CatchAnyPoint;
      CustomCheckButton checkBoxCatchAnyPoint = rootView.findViewById(id);
      if (checkBoxCatchAnyPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_SaveCatchPoint;
      CustomCheckButton checkBoxSaveCatchPoint = rootView.findViewById(id);
      if (checkBoxSaveCatchPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_BackgroundColor;
      CustomTextViewLayoutSelect linearLayoutBackgroundColor = rootView.findViewById(id);
      if (linearLayoutBackgroundColor == null) {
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

      // The cast requires the bound view to be a LinearLayout.
      return new LayoutSettingCadFunctionBinding((LinearLayout) rootView, checkBoxCatchAnyPoint,
          checkBoxSaveCatchPoint, linearLayoutBackgroundColor, linearLayoutPointStyle,
          symbolViewPointStyle, textViewTitle);
    }
    // Example: if only textView_Title is absent, the first five lookups pass. The message then
    // carries the resource name for textView_Title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
