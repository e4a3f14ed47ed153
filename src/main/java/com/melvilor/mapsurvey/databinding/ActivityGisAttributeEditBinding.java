/*
 * Binds the activity_gis_attribute_edit layout, rooted at a LinearLayout, to fields for two
 * buttons, a title bar, two CustomEditTextLayout rows, a type selector, a FrameLayout and a
 * CustomInputView. inflate builds the tree and passes its root to bind. bind requires seven of the
 * eight views and throws, naming the first one that is absent. The CustomInputView alone is
 * optional, so inputViewCustom may be null while every other field is non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityGisAttributeEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  /**
   * The only field that may be null: bind stores whatever findViewById returns for it without
   * checking, so any code using it must test for null first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectType;

  private ActivityGisAttributeEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextRemark, @Nullable CustomInputView inputViewCustom,
      @NonNull FrameLayout layoutContent, @NonNull CustomTextViewLayoutSelect layoutSelectType) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.editTextRemark = editTextRemark;
    this.inputViewCustom = inputViewCustom;
    this.layoutContent = layoutContent;
    this.layoutSelectType = layoutSelectType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is left unattached and without layout parameters taken from a
   * container.
   */
  @NonNull
  public static ActivityGisAttributeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGisAttributeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout's own root for bind;
    // attaching, when asked, is done by addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gis_attribute_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGisAttributeEditBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Required lookups run in field order and stop at the first absence. With editText_Remark
    // missing, id holds R.id.editText_Remark at the break, and inputViewCustom, layout_content and
    // layoutSelect_Type are never looked up.
    missingId: {
      id = R.id.button_Next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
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

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      // No null check follows this lookup, so an absent view lets the block continue. The next
      // line overwrites id, so inputViewCustom can never be named in the error message.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layout_content;
      FrameLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Type;
      CustomTextViewLayoutSelect layoutSelectType = rootView.findViewById(id);
      if (layoutSelectType == null) {
        break missingId;
      }

      // Reaching this point means the seven required views exist; only inputViewCustom may be
      // passed as null, and a root that is not a LinearLayout fails the cast.
      return new ActivityGisAttributeEditBinding((LinearLayout) rootView, buttonNext, buttonOK,
          customActivityTitle, editTextName, editTextRemark, inputViewCustom, layoutContent,
          layoutSelectType);
    }
    // The name comes from the id of the first required view that is missing, giving a message like
    // "Missing required view with ID: package:id/layout_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
