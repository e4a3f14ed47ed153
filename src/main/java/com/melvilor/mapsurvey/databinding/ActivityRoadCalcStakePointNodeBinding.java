/*
 * Turns the activity_road_calc_stake_point_node layout into typed references to its views. The
 * inflate methods build the tree from that layout resource and pass its root to bind. bind looks
 * up thirty child views by ID, in a fixed order, and hands them with the root to the private
 * constructor. Every view is required except inputViewCustom, which may be absent and is then
 * stored as null. The first required view that is missing stops the lookups and raises a
 * NullPointerException that names its resource. The resulting instance exposes each view as a
 * final field, and getRoot returns the top LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawCrossSectionItemView;

public final class ActivityRoadCalcStakePointNodeBinding implements ViewBinding {
  /**
   * Set from the cast in bind, so the layout's top view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEndMileage;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextInterval;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomAngleEditTextLayout editTextOffsetAngle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextOffsetLeft;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextOffsetRight;

  @NonNull
  public final CustomEditTextLayout editTextStartMileage;

  @NonNull
  public final CustomEditTextLayout editTextTargetOffset;

  /**
   * Declared as a LinearLayout, so the view carrying this ID in the layout must be a LinearLayout
   * or a subclass of it.
   */
  @NonNull
  public final LinearLayout imageViewMileage;

  /**
   * This is the only field that may be null. It holds null whenever the inflated layout has no
   * inputViewCustom view, so every caller must check it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutPegTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCalculateMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMileageType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMode;

  @NonNull
  public final LinearLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutMileage;

  @NonNull
  public final LinearLayout linearLayoutOffset;

  @NonNull
  public final LinearLayout linearLayoutSingle;

  @NonNull
  public final LinearLayout linearLayoutTargetOffset;

  @NonNull
  public final RadioButton radioButtonLeft;

  @NonNull
  public final RadioButton radioButtonRight;

  @NonNull
  public final RadioButton radioButtonTargetLeft;

  @NonNull
  public final RadioButton radioButtonTargetRight;

  @NonNull
  public final DrawCrossSectionItemView sectionItemView;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  /**
   * Many parameters share a type: eight CustomEditTextLayout or CustomTextViewLayoutSelectEdit
   * views, six LinearLayouts and four RadioButtons. Putting two of them in the wrong order still
   * compiles but binds the wrong view, so the argument order in bind must match this list.
   */
  private ActivityRoadCalcStakePointNodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonSave,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEndMileage,
      @NonNull CustomTextViewLayoutSelectEdit editTextInterval,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextOffset,
      @NonNull CustomAngleEditTextLayout editTextOffsetAngle,
      @NonNull CustomTextViewLayoutSelectEdit editTextOffsetLeft,
      @NonNull CustomTextViewLayoutSelectEdit editTextOffsetRight,
      @NonNull CustomEditTextLayout editTextStartMileage,
      @NonNull CustomEditTextLayout editTextTargetOffset,
      @NonNull LinearLayout imageViewMileage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutPegTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectCalculateMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectMileageType,
      @NonNull CustomTextViewLayoutSelect layoutSelectMode, @NonNull LinearLayout linearLayoutBatch,
      @NonNull LinearLayout linearLayoutMileage, @NonNull LinearLayout linearLayoutOffset,
      @NonNull LinearLayout linearLayoutSingle, @NonNull LinearLayout linearLayoutTargetOffset,
      @NonNull RadioButton radioButtonLeft, @NonNull RadioButton radioButtonRight,
      @NonNull RadioButton radioButtonTargetLeft, @NonNull RadioButton radioButtonTargetRight,
      @NonNull DrawCrossSectionItemView sectionItemView,
      @NonNull CustomTextViewListLayout viewListLayoutResult) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonSave = checkButtonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextEndMileage = editTextEndMileage;
    this.editTextInterval = editTextInterval;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.editTextOffset = editTextOffset;
    this.editTextOffsetAngle = editTextOffsetAngle;
    this.editTextOffsetLeft = editTextOffsetLeft;
    this.editTextOffsetRight = editTextOffsetRight;
    this.editTextStartMileage = editTextStartMileage;
    this.editTextTargetOffset = editTextTargetOffset;
    this.imageViewMileage = imageViewMileage;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutPegTitle = labelLayoutPegTitle;
    this.layoutSelectCalculateMode = layoutSelectCalculateMode;
    this.layoutSelectMileageType = layoutSelectMileageType;
    this.layoutSelectMode = layoutSelectMode;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutMileage = linearLayoutMileage;
    this.linearLayoutOffset = linearLayoutOffset;
    this.linearLayoutSingle = linearLayoutSingle;
    this.linearLayoutTargetOffset = linearLayoutTargetOffset;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonRight = radioButtonRight;
    this.radioButtonTargetLeft = radioButtonTargetLeft;
    this.radioButtonTargetRight = radioButtonTargetRight;
    this.sectionItemView = sectionItemView;
    this.viewListLayoutResult = viewListLayoutResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadCalcStakePointNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadCalcStakePointNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout's own root even when a parent is
    // given, while still letting that parent supply layout parameters. Attaching is done
    // afterwards by hand. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_road_calc_stake_point_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadCalcStakePointNodeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Leaving this labelled block through break skips the constructor and goes to the error path.
    // id still holds the ID of the lookup that failed; the local String further down shares the
    // label's name only because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Save;
      CustomCheckButton checkButtonSave = rootView.findViewById(id);
      if (checkButtonSave == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Each local's declared type must match the class of the view in the layout. findViewById's
      // generic result is cast at the assignment, so a mismatch throws ClassCastException instead
      // of taking the missing-view path.
      id = R.id.editText_EndMileage;
      CustomEditTextLayout editTextEndMileage = rootView.findViewById(id);
      if (editTextEndMileage == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomTextViewLayoutSelectEdit editTextInterval = rootView.findViewById(id);
      if (editTextInterval == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      id = R.id.editText_OffsetAngle;
      CustomAngleEditTextLayout editTextOffsetAngle = rootView.findViewById(id);
      if (editTextOffsetAngle == null) {
        break missingId;
      }

      id = R.id.editText_OffsetLeft;
      CustomTextViewLayoutSelectEdit editTextOffsetLeft = rootView.findViewById(id);
      if (editTextOffsetLeft == null) {
        break missingId;
      }

      id = R.id.editText_OffsetRight;
      CustomTextViewLayoutSelectEdit editTextOffsetRight = rootView.findViewById(id);
      if (editTextOffsetRight == null) {
        break missingId;
      }

      id = R.id.editText_StartMileage;
      CustomEditTextLayout editTextStartMileage = rootView.findViewById(id);
      if (editTextStartMileage == null) {
        break missingId;
      }

      id = R.id.editText_TargetOffset;
      CustomEditTextLayout editTextTargetOffset = rootView.findViewById(id);
      if (editTextTargetOffset == null) {
        break missingId;
      }

      // Although this lookup is typed as a LinearLayout, it still counts as required and goes
      // through the same null check as the other lookups.
      id = R.id.imageView_Mileage;
      LinearLayout imageViewMileage = rootView.findViewById(id);
      if (imageViewMileage == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup just above does not assign id. So if this view is missing, the error
      // still names labelLayout_PegTitle and not inputViewCustom, and an absent inputViewCustom
      // never triggers an error.
      id = R.id.labelLayout_PegTitle;
      CustomLabelLayout labelLayoutPegTitle = rootView.findViewById(id);
      if (labelLayoutPegTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect layoutSelectCalculateMode = rootView.findViewById(id);
      if (layoutSelectCalculateMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MileageType;
      CustomTextViewLayoutSelect layoutSelectMileageType = rootView.findViewById(id);
      if (layoutSelectMileageType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Mode;
      CustomTextViewLayoutSelect layoutSelectMode = rootView.findViewById(id);
      if (layoutSelectMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      LinearLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Mileage;
      LinearLayout linearLayoutMileage = rootView.findViewById(id);
      if (linearLayoutMileage == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout linearLayoutOffset = rootView.findViewById(id);
      if (linearLayoutOffset == null) {
        break missingId;
      }

      id = R.id.linearLayout_Single;
      LinearLayout linearLayoutSingle = rootView.findViewById(id);
      if (linearLayoutSingle == null) {
        break missingId;
      }

      id = R.id.linearLayout_TargetOffset;
      LinearLayout linearLayoutTargetOffset = rootView.findViewById(id);
      if (linearLayoutTargetOffset == null) {
        break missingId;
      }

      // The four radio buttons are fetched one by one and stored separately. Nothing here groups
      // them or makes them exclusive; that comes only from how the layout nests them.
      id = R.id.radio_button_left;
      RadioButton radioButtonLeft = rootView.findViewById(id);
      if (radioButtonLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioButtonRight = rootView.findViewById(id);
      if (radioButtonRight == null) {
        break missingId;
      }

      id = R.id.radio_button_target_left;
      RadioButton radioButtonTargetLeft = rootView.findViewById(id);
      if (radioButtonTargetLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_target_right;
      RadioButton radioButtonTargetRight = rootView.findViewById(id);
      if (radioButtonTargetRight == null) {
        break missingId;
      }

      // This custom drawing view comes from another package but is required like the rest; if it
      // is absent, bind fails here.
      id = R.id.sectionItemView;
      DrawCrossSectionItemView sectionItemView = rootView.findViewById(id);
      if (sectionItemView == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, with inputViewCustom
      // possibly null. Only this point builds an instance, so it runs only after every required
      // lookup returned a view.
      return new ActivityRoadCalcStakePointNodeBinding((LinearLayout) rootView, buttonOK,
          checkButtonSave, customActivityTitle, editTextEndMileage, editTextInterval,
          editTextMileage, editTextName, editTextOffset, editTextOffsetAngle, editTextOffsetLeft,
          editTextOffsetRight, editTextStartMileage, editTextTargetOffset, imageViewMileage,
          inputViewCustom, labelLayoutPegTitle, layoutSelectCalculateMode, layoutSelectMileageType,
          layoutSelectMode, linearLayoutBatch, linearLayoutMileage, linearLayoutOffset,
          linearLayoutSingle, linearLayoutTargetOffset, radioButtonLeft, radioButtonRight,
          radioButtonTargetLeft, radioButtonTargetRight, sectionItemView, viewListLayoutResult);
    }
    // For example, if the lookups succeed through radio_button_target_left and
    // radio_button_target_right is missing, id equals R.id.radio_button_target_right and the
    // exception message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
