/*
 * Gives typed access to the views of the activity_create_cad_layer layout. These are a title, two
 * buttons, a name field, color and line-style selectors with a color picker and its container, and
 * an optional input view. The inflate methods create the tree and hand it to bind, which can also
 * be called on a tree inflated elsewhere. bind throws at the first required view it cannot find.
 * inputViewCustom is never checked, so its field may be null, while every other field is non-null
 * after bind returns.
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

import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * Unlike the LinearLayout-rooted bindings, this one expects a RelativeLayout at the top of the
 * layout.
 */
public final class ActivityCreateCadLayerBinding implements ViewBinding {
  /**
   * The top-level view, returned by getRoot with the RelativeLayout type, so callers can use
   * RelativeLayout-specific methods without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * Nullable because bind does not require this view; code that reads it must handle null.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomEventLayout layoutSelectLineAttributes;

  @NonNull
  public final CustomTextViewLayoutLineStyle layoutStyleLineStyle;

  @NonNull
  public final LinearLayout linearLayoutColorPickerView;

  @NonNull
  public final CustomTextViewLayoutColor textViewLayerColor;

  @NonNull
  public final CustomTextViewLayoutSelectEdit textViewLineWidth;

  /**
   * Private, so instances come only from bind, after every required view has passed its null
   * check.
   */
  private ActivityCreateCadLayerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull ColorPickerView colorPickerView, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomEventLayout layoutSelectLineAttributes,
      @NonNull CustomTextViewLayoutLineStyle layoutStyleLineStyle,
      @NonNull LinearLayout linearLayoutColorPickerView,
      @NonNull CustomTextViewLayoutColor textViewLayerColor,
      @NonNull CustomTextViewLayoutSelectEdit textViewLineWidth) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.colorPickerView = colorPickerView;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectLineAttributes = layoutSelectLineAttributes;
    this.layoutStyleLineStyle = layoutStyleLineStyle;
    this.linearLayoutColorPickerView = linearLayoutColorPickerView;
    this.textViewLayerColor = textViewLayerColor;
    this.textViewLineWidth = textViewLineWidth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateCadLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout parameters and is not added to any
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCadLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent is used only to derive layout parameters; the code below
    // adds the root to parent itself when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_create_cad_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateCadLayerBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id when leaving the block.
    int id;
    // Each lookup first stores its id, and a null result breaks straight to the throw. For
    // example, a missing colorPickerView leaves id equal to R.id.colorPickerView, and none of the
    // later views are looked up.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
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

      // Not followed by a null check, so the absence of this view does not abort binding. The next
      // assignment to id keeps later error messages accurate.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_LineAttributes;
      CustomEventLayout layoutSelectLineAttributes = rootView.findViewById(id);
      if (layoutSelectLineAttributes == null) {
        break missingId;
      }

      id = R.id.layoutStyle_LineStyle;
      CustomTextViewLayoutLineStyle layoutStyleLineStyle = rootView.findViewById(id);
      if (layoutStyleLineStyle == null) {
        break missingId;
      }

      id = R.id.linearLayout_ColorPickerView;
      LinearLayout linearLayoutColorPickerView = rootView.findViewById(id);
      if (linearLayoutColorPickerView == null) {
        break missingId;
      }

      id = R.id.textView_layer_color;
      CustomTextViewLayoutColor textViewLayerColor = rootView.findViewById(id);
      if (textViewLayerColor == null) {
        break missingId;
      }

      id = R.id.textView_LineWidth;
      CustomTextViewLayoutSelectEdit textViewLineWidth = rootView.findViewById(id);
      if (textViewLineWidth == null) {
        break missingId;
      }

      // This cast fails if the layout's root is not a RelativeLayout, even after every child
      // lookup succeeded.
      return new ActivityCreateCadLayerBinding((RelativeLayout) rootView, buttonCancel, buttonOk,
          colorPickerView, customActivityTitle, editTextName, inputViewCustom,
          layoutSelectLineAttributes, layoutStyleLineStyle, linearLayoutColorPickerView,
          textViewLayerColor, textViewLineWidth);
    }
    // The resource name gives the missing view's full identifier, which the message below reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
