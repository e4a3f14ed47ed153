/*
 * Binds the activity_cad_draw_edit layout, exposing its buttons, title, name field, color and fill
 * widgets, selectors, line style and line width views as typed fields. inflate creates the tree
 * and passes it to bind. bind checks eleven required children in a fixed order and throws a
 * NullPointerException naming the first absent one. Only the custom input view may be missing, and
 * it is then stored as null. Once built, the final fields all refer to views of that one tree.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityCadDrawEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout nameInput;

  /**
   * Null when the tree lacks R.id.inputViewCustom; it is the only field in this binding that may
   * be null.
   */
  @Nullable
  public final CustomInputView customInputView;

  /**
   * colorView and fillColorView share the type CustomTextViewLayoutColor and differ only in the ID
   * bound, layoutColor_Color versus layoutColor_FillColor. A swap of those IDs in the layout would
   * therefore not be caught by any type check.
   */
  @NonNull
  public final CustomTextViewLayoutColor colorView;

  @NonNull
  public final CustomTextViewLayoutColor fillColorView;

  /**
   * entityTypeSelect and fillTransparencySelect share CustomTextViewLayoutSelect, while
   * layerNameSelect uses CustomTextViewLayoutSelectCustom. Each view in the layout must match its
   * field's type, or bind throws ClassCastException.
   */
  @NonNull
  public final CustomTextViewLayoutSelect entityTypeSelect;

  @NonNull
  public final CustomTextViewLayoutSelect fillTransparencySelect;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layerNameSelect;

  @NonNull
  public final CustomTextViewLayoutLineStyle lineStyleView;

  /**
   * Bound from R.id.textView_LineWidth but typed as CustomTextViewLayoutSelectEdit; the view must
   * be of that type for bind to succeed.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit lineWidthView;

  /**
   * Private; every instance comes from bind, so customInputView is the only argument that can
   * arrive null.
   */
  private ActivityCadDrawEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button nextButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextLayout nameInput,
      @Nullable CustomInputView customInputView,
      @NonNull CustomTextViewLayoutColor colorView,
      @NonNull CustomTextViewLayoutColor fillColorView,
      @NonNull CustomTextViewLayoutSelect entityTypeSelect,
      @NonNull CustomTextViewLayoutSelect fillTransparencySelect,
      @NonNull CustomTextViewLayoutSelectCustom layerNameSelect,
      @NonNull CustomTextViewLayoutLineStyle lineStyleView,
      @NonNull CustomTextViewLayoutSelectEdit lineWidthView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.nameInput = nameInput;
    this.customInputView = customInputView;
    this.colorView = colorView;
    this.fillColorView = fillColorView;
    this.entityTypeSelect = entityTypeSelect;
    this.fillTransparencySelect = fillTransparencySelect;
    this.layerNameSelect = layerNameSelect;
    this.lineStyleView = lineStyleView;
    this.lineWidthView = lineWidthView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCadDrawEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container LayoutParams and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCadDrawEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; parent must be non-null when attachToParent
    // is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_cad_draw_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCadDrawEditBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_Next;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameInput = rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No check follows, so this lookup cannot trigger the error. id is reassigned before the
      // next possible break, so a later miss still reports the right ID. For example, if
      // layoutColor_Color is absent, id holds layoutColor_Color at the break, not inputViewCustom.
      CustomInputView customInputView = rootView.findViewById(id);

      id = R.id.layoutColor_Color;
      CustomTextViewLayoutColor colorView = rootView.findViewById(id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.layoutColor_FillColor;
      CustomTextViewLayoutColor fillColorView = rootView.findViewById(id);
      if (fillColorView == null) {
        break missingId;
      }

      id = R.id.layoutSelect_EntityType;
      CustomTextViewLayoutSelect entityTypeSelect = rootView.findViewById(id);
      if (entityTypeSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_FillTransparency;
      CustomTextViewLayoutSelect fillTransparencySelect = rootView.findViewById(id);
      if (fillTransparencySelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layerNameSelect = rootView.findViewById(id);
      if (layerNameSelect == null) {
        break missingId;
      }

      id = R.id.layoutStyle_LineStyle;
      CustomTextViewLayoutLineStyle lineStyleView = rootView.findViewById(id);
      if (lineStyleView == null) {
        break missingId;
      }

      id = R.id.textView_LineWidth;
      CustomTextViewLayoutSelectEdit lineWidthView = rootView.findViewById(id);
      if (lineWidthView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityCadDrawEditBinding((LinearLayout) rootView, nextButton, okButton,
          activityTitle, nameInput, customInputView, colorView, fillColorView, entityTypeSelect,
          fillTransparencySelect, layerNameSelect, lineStyleView, lineWidthView);
    }
    // A break leaves id at the first required ID whose lookup returned null, and getResourceName
    // gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
