/*
 * Gives typed access to the views of the activity_wfs_layer_config layout: a confirm button, a
 * check button, a title bar, two selection rows and three color rows. A caller gets an instance
 * from inflate, which builds the layout and passes its root to bind, or calls bind on a tree it
 * already has. bind finds each view by ID in a fixed order and stops with an exception at the
 * first one missing. All eight views are required, so a returned instance has no null fields.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityWfsLayerConfigBinding implements ViewBinding {
  /**
   * Comes from the view passed to bind, cast to LinearLayout; a root of any other class makes bind
   * throw a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonDisplayLabel;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDisplayLabel;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectFillTransparency;

  @NonNull
  public final CustomTextViewLayoutColor textViewBorderColor;

  @NonNull
  public final CustomTextViewLayoutColor textViewFillColor;

  @NonNull
  public final CustomTextViewLayoutColor textViewLabelColor;

  /**
   * Private, so the only way to get an instance is through bind, after each view has been checked.
   */
  private ActivityWfsLayerConfigBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonDisplayLabel,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectDisplayLabel,
      @NonNull CustomTextViewLayoutSelect layoutSelectFillTransparency,
      @NonNull CustomTextViewLayoutColor textViewBorderColor,
      @NonNull CustomTextViewLayoutColor textViewFillColor,
      @NonNull CustomTextViewLayoutColor textViewLabelColor) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonDisplayLabel = checkButtonDisplayLabel;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectDisplayLabel = layoutSelectDisplayLabel;
    this.layoutSelectFillTransparency = layoutSelectFillTransparency;
    this.textViewBorderColor = textViewBorderColor;
    this.textViewFillColor = textViewFillColor;
    this.textViewLabelColor = textViewLabelColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWfsLayerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no layout params for the root from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWfsLayerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params built from its XML attributes;
    // attaching happens below when requested. Calling this with attachToParent true and a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_wfs_layer_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWfsLayerConfigBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so the error after the block can name whichever
    // one was missing.
    int id;
    // The search stops at the first absent view. For example, if button_OK is found but
    // checkButton_DisplayLabel is not, id equals R.id.checkButton_DisplayLabel when the break
    // runs, and that is the name reported.
    missingId: {
      id = R.id.button_OK;
      // The typed assignment casts the found view, so a view with a matching ID but another class
      // throws a ClassCastException rather than a break.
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

      return new ActivityWfsLayerConfigBinding((LinearLayout) rootView, buttonOK,
          checkButtonDisplayLabel, customActivityTitle, layoutSelectDisplayLabel,
          layoutSelectFillTransparency, textViewBorderColor, textViewFillColor, textViewLabelColor);
    }
    // Reached only through a break; getResourceName converts the integer ID into a package:id/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
