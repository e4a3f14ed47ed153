/*
 * Binds one inflated layout to seventeen typed child views: buttons, a title, eight text fields,
 * an angle field, two selectors, two containers, a text view and a result list. The inflate
 * overloads produce a root view and pass it to bind. bind looks up each child by id in a fixed
 * order and returns a binding only when all are present, or else throws, naming the first missing
 * id. Every field is required and final, so a returned binding has no null references.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Created only inside bind, because the constructor is private.
 */
public final class ActivityRailwayAddPegBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a LinearLayout, so only LinearLayout and View methods are available on it without a
   * cast.
   */
  @NonNull
  public final LinearLayout bButton;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEndMileage;

  @NonNull
  public final CustomEditTextLayout editTextInterval;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomEditTextLayout editTextOffset2;

  /**
   * The only field typed CustomAngleEditTextLayout; the other edit fields are all
   * CustomEditTextLayout.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextOffsetAngle;

  @NonNull
  public final CustomEditTextLayout editTextStartMileage;

  /**
   * The two selectors share the type CustomTextViewLayoutSelect and differ only in the id bind
   * resolves them from.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCalculateMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMode;

  /**
   * linearLayoutBatch and linearLayoutSingle are plain LinearLayout containers. Both are required,
   * so bind fails if the layout lacks either one.
   */
  @NonNull
  public final LinearLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutSingle;

  @NonNull
  public final TextView textViewRange;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  /**
   * Receives the seventeen children in bind's lookup order, each already checked for null.
   */
  private ActivityRailwayAddPegBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bButton, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEndMileage,
      @NonNull CustomEditTextLayout editTextInterval,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextOffset, @NonNull CustomEditTextLayout editTextOffset2,
      @NonNull CustomAngleEditTextLayout editTextOffsetAngle,
      @NonNull CustomEditTextLayout editTextStartMileage,
      @NonNull CustomTextViewLayoutSelect layoutSelectCalculateMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectMode,
      @NonNull LinearLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutSingle,
      @NonNull TextView textViewRange,
      @NonNull CustomTextViewListLayout viewListLayoutResult) {
    this.rootView = rootView;
    this.bButton = bButton;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextEndMileage = editTextEndMileage;
    this.editTextInterval = editTextInterval;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.editTextOffset = editTextOffset;
    this.editTextOffset2 = editTextOffset2;
    this.editTextOffsetAngle = editTextOffsetAngle;
    this.editTextStartMileage = editTextStartMileage;
    this.layoutSelectCalculateMode = layoutSelectCalculateMode;
    this.layoutSelectMode = layoutSelectMode;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutSingle = linearLayoutSingle;
    this.textViewRange = textViewRange;
    this.viewListLayoutResult = viewListLayoutResult;
  }

  /**
   * Returns the LinearLayout stored by the constructor, the top of the bound tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach.
   */
  @NonNull
  public static ActivityRailwayAddPegBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityRailwayAddPegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The parent is used only to build layout params, and the attach
    // below is done by hand.
    View root = inflater.inflate(R.layout.activity_railway_add_peg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is created after any attach, so its fields point into the tree now held by the
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the final constructor call casts it. Any other root
   * type causes a ClassCastException after all the lookups succeed.
   */
  @NonNull
  public static ActivityRailwayAddPegBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Leaving this block by break skips the return and falls through to the throw, with id set to
    // the lookup that failed.
    missingId: {
      // Lookups start here and go in the order listed. If both button_OK and textView_Range are
      // missing, only button_OK is reported, since the search stops at the first failure.
      id = R.id.bButton;
      LinearLayout bButton = rootView.findViewById(id);
      if (bButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_EndMileage;
      CustomEditTextLayout editTextEndMileage = rootView.findViewById(id);
      if (editTextEndMileage == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomEditTextLayout editTextInterval = rootView.findViewById(id);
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

      id = R.id.editText_Offset2;
      CustomEditTextLayout editTextOffset2 = rootView.findViewById(id);
      if (editTextOffset2 == null) {
        break missingId;
      }

      // This lookup is assigned to a CustomAngleEditTextLayout variable, so the view under this id
      // must be of that type.
      id = R.id.editText_OffsetAngle;
      CustomAngleEditTextLayout editTextOffsetAngle = rootView.findViewById(id);
      if (editTextOffsetAngle == null) {
        break missingId;
      }

      id = R.id.editText_StartMileage;
      CustomEditTextLayout editTextStartMileage = rootView.findViewById(id);
      if (editTextStartMileage == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect layoutSelectCalculateMode = rootView.findViewById(id);
      if (layoutSelectCalculateMode == null) {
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

      id = R.id.linearLayout_Single;
      LinearLayout linearLayoutSingle = rootView.findViewById(id);
      if (linearLayoutSingle == null) {
        break missingId;
      }

      id = R.id.textView_Range;
      TextView textViewRange = rootView.findViewById(id);
      if (textViewRange == null) {
        break missingId;
      }

      // The last check. Passing it means all seventeen required children were found.
      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      // Runs only when no break occurred. Every argument is non-null at this point.
      return new ActivityRailwayAddPegBinding((LinearLayout) rootView, bButton, buttonOk,
          customActivityTitle, editTextEndMileage, editTextInterval, editTextMileage, editTextName,
          editTextOffset, editTextOffset2, editTextOffsetAngle, editTextStartMileage,
          layoutSelectCalculateMode, layoutSelectMode, linearLayoutBatch, linearLayoutSingle,
          textViewRange, viewListLayoutResult);
    }
    // getResourceName turns the failed numeric id into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
