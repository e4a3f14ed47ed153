/*
 * Wraps the layout_cad_entity_info layout, a LinearLayout root holding sixteen required views: two
 * Buttons, custom edit, color, select, line style and list widgets, an ImageView and several
 * LinearLayout containers. Either inflate overload produces the view tree, and bind resolves every
 * child by id before constructing the immutable holder. Construction happens only after all
 * sixteen lookups succeed, so every public field is non-null once an instance exists. A missing id
 * aborts with a NullPointerException that names it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutCadEntityInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonExplode;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * Despite the image-button name this is a LinearLayout, so only LinearLayout and View methods
   * apply to it; the image itself is reached through imageViewDisplay.
   */
  @NonNull
  public final LinearLayout imageButtonDisplay;

  @NonNull
  public final ImageView imageViewDisplay;

  /**
   * Both color fields share the CustomTextViewLayoutColor type and are told apart only by their
   * ids, layoutColor_EntityColor and layoutColor_FillColor, so swapping the ids in the layout
   * would silently swap the fields.
   */
  @NonNull
  public final CustomTextViewLayoutColor layoutColorEntityColor;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorFillColor;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectFillTransparency;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final CustomTextViewLayoutLineStyle layoutStyleLineStyle;

  /**
   * linearLayoutFill, linearLayoutLineStyle and linearLayoutRecord are plain containers, so
   * visibility or enabled state set on one of them applies to its whole group of child views.
   */
  @NonNull
  public final LinearLayout linearLayoutFill;

  @NonNull
  public final LinearLayout linearLayoutLineStyle;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final CustomTextViewListLayout listLayoutEntityInfo;

  /**
   * Named like a text view but typed as CustomTextViewLayoutSelectEdit, so any text access goes
   * through that widget's own API.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit textViewLineWidth;

  private LayoutCadEntityInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonExplode, @NonNull Button buttonOk,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomEditTextLayout editTextName,
      @NonNull LinearLayout imageButtonDisplay, @NonNull ImageView imageViewDisplay,
      @NonNull CustomTextViewLayoutColor layoutColorEntityColor,
      @NonNull CustomTextViewLayoutColor layoutColorFillColor,
      @NonNull CustomTextViewLayoutSelect layoutSelectFillTransparency,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull CustomTextViewLayoutLineStyle layoutStyleLineStyle,
      @NonNull LinearLayout linearLayoutFill, @NonNull LinearLayout linearLayoutLineStyle,
      @NonNull LinearLayout linearLayoutRecord,
      @NonNull CustomTextViewListLayout listLayoutEntityInfo,
      @NonNull CustomTextViewLayoutSelectEdit textViewLineWidth) {
    this.rootView = rootView;
    this.buttonExplode = buttonExplode;
    this.buttonOk = buttonOk;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.imageButtonDisplay = imageButtonDisplay;
    this.imageViewDisplay = imageViewDisplay;
    this.layoutColorEntityColor = layoutColorEntityColor;
    this.layoutColorFillColor = layoutColorFillColor;
    this.layoutSelectFillTransparency = layoutSelectFillTransparency;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.layoutStyleLineStyle = layoutStyleLineStyle;
    this.linearLayoutFill = linearLayoutFill;
    this.linearLayoutLineStyle = linearLayoutLineStyle;
    this.linearLayoutRecord = linearLayoutRecord;
    this.listLayoutEntityInfo = listLayoutEntityInfo;
    this.textViewLineWidth = textViewLineWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCadEntityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment; the root receives no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCadEntityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout's LinearLayout root
    // rather than the parent. addView below attaches it only when asked, and that path requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_cad_entity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCadEntityInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so a break leaves the first missing id in id. For example,
    // if editText_Name and textView_LineWidth are both absent, the block exits after the
    // editText_Name check and the later lookups never run.
    missingId: {
      id = R.id.button_Explode;
      Button buttonExplode = rootView.findViewById(id);
      if (buttonExplode == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.imageButton_Display;
      LinearLayout imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.imageView_Display;
      ImageView imageViewDisplay = rootView.findViewById(id);
      if (imageViewDisplay == null) {
        break missingId;
      }

      id = R.id.layoutColor_EntityColor;
      CustomTextViewLayoutColor layoutColorEntityColor = rootView.findViewById(id);
      if (layoutColorEntityColor == null) {
        break missingId;
      }

      id = R.id.layoutColor_FillColor;
      CustomTextViewLayoutColor layoutColorFillColor = rootView.findViewById(id);
      if (layoutColorFillColor == null) {
        break missingId;
      }

      id = R.id.layoutSelect_FillTransparency;
      CustomTextViewLayoutSelect layoutSelectFillTransparency = rootView.findViewById(id);
      if (layoutSelectFillTransparency == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.layoutStyle_LineStyle;
      CustomTextViewLayoutLineStyle layoutStyleLineStyle = rootView.findViewById(id);
      if (layoutStyleLineStyle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Fill;
      LinearLayout linearLayoutFill = rootView.findViewById(id);
      if (linearLayoutFill == null) {
        break missingId;
      }

      id = R.id.linearLayout_LineStyle;
      LinearLayout linearLayoutLineStyle = rootView.findViewById(id);
      if (linearLayoutLineStyle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.listLayout_EntityInfo;
      CustomTextViewListLayout listLayoutEntityInfo = rootView.findViewById(id);
      if (listLayoutEntityInfo == null) {
        break missingId;
      }

      id = R.id.textView_LineWidth;
      CustomTextViewLayoutSelectEdit textViewLineWidth = rootView.findViewById(id);
      if (textViewLineWidth == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all sixteen
      // children were found.
      return new LayoutCadEntityInfoBinding((LinearLayout) rootView, buttonExplode, buttonOk,
          editTextCode, editTextName, imageButtonDisplay, imageViewDisplay, layoutColorEntityColor,
          layoutColorFillColor, layoutSelectFillTransparency, layoutSelectLayerName,
          layoutStyleLineStyle, linearLayoutFill, linearLayoutLineStyle, linearLayoutRecord,
          listLayoutEntityInfo, textViewLineWidth);
    }
    // Only a break reaches this point; the resource name gives a readable id in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
