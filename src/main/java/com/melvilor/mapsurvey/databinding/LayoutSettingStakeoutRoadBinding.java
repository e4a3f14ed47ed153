/*
 * Holds typed references to the seventeen child views of the layout_setting_stakeout_road layout
 * and its LinearLayout root. Both inflate overloads inflate that layout and pass the tree to bind,
 * which resolves each id in a fixed order, stops at the first absent view to throw with its
 * resource name, and otherwise passes every view to the private constructor. The fields are fixed
 * after construction, so the object carries no state beyond these references.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingStakeoutRoadBinding implements ViewBinding {
  /**
   * getRoot exposes this same view; it is the argument of bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Eight check buttons; bind fills each from its own id, so none is null once the object exists.
   */
  @NonNull
  public final CustomCheckButton checkBoxUsedMileageBound;

  @NonNull
  public final CustomCheckButton checkButtonAutoZoom;

  @NonNull
  public final CustomCheckButton checkButtonCloseCompass;

  @NonNull
  public final CustomCheckButton checkButtonCorrectedAzimuth;

  @NonNull
  public final CustomCheckButton checkButtonDisplayAllPoint;

  @NonNull
  public final CustomCheckButton checkButtonIncludeKeyPoint;

  @NonNull
  public final CustomCheckButton checkButtonRoadDirection;

  @NonNull
  public final CustomCheckButton checkButtonStakeoutDirection;

  @NonNull
  public final CustomEditText editTextMileageMax;

  @NonNull
  public final CustomEditText editTextMileageMin;

  /**
   * These three fields, like linearLayoutPromptRange and linearLayoutRecordRange, hold
   * CustomTextViewLayoutSelectEdit views, and bind requires that class under each id.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextPileInterval;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextPointInterval;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextTransectLength;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDirectionReference;

  /**
   * The only plain LinearLayout child; any LinearLayout subclass under its id also passes the
   * lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutMileageBound;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutPromptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordRange;

  /**
   * Private, so bind is the sole way to build an instance, and it calls this only after all
   * seventeen lookups found a view.
   */
  private LayoutSettingStakeoutRoadBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkBoxUsedMileageBound,
      @NonNull CustomCheckButton checkButtonAutoZoom,
      @NonNull CustomCheckButton checkButtonCloseCompass,
      @NonNull CustomCheckButton checkButtonCorrectedAzimuth,
      @NonNull CustomCheckButton checkButtonDisplayAllPoint,
      @NonNull CustomCheckButton checkButtonIncludeKeyPoint,
      @NonNull CustomCheckButton checkButtonRoadDirection,
      @NonNull CustomCheckButton checkButtonStakeoutDirection,
      @NonNull CustomEditText editTextMileageMax, @NonNull CustomEditText editTextMileageMin,
      @NonNull CustomTextViewLayoutSelectEdit editTextPileInterval,
      @NonNull CustomTextViewLayoutSelectEdit editTextPointInterval,
      @NonNull CustomTextViewLayoutSelectEdit editTextTransectLength,
      @NonNull CustomTextViewLayoutSelect layoutSelectDirectionReference,
      @NonNull LinearLayout linearLayoutMileageBound,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutPromptRange,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordRange) {
    this.rootView = rootView;
    this.checkBoxUsedMileageBound = checkBoxUsedMileageBound;
    this.checkButtonAutoZoom = checkButtonAutoZoom;
    this.checkButtonCloseCompass = checkButtonCloseCompass;
    this.checkButtonCorrectedAzimuth = checkButtonCorrectedAzimuth;
    this.checkButtonDisplayAllPoint = checkButtonDisplayAllPoint;
    this.checkButtonIncludeKeyPoint = checkButtonIncludeKeyPoint;
    this.checkButtonRoadDirection = checkButtonRoadDirection;
    this.checkButtonStakeoutDirection = checkButtonStakeoutDirection;
    this.editTextMileageMax = editTextMileageMax;
    this.editTextMileageMin = editTextMileageMin;
    this.editTextPileInterval = editTextPileInterval;
    this.editTextPointInterval = editTextPointInterval;
    this.editTextTransectLength = editTextTransectLength;
    this.layoutSelectDirectionReference = layoutSelectDirectionReference;
    this.linearLayoutMileageBound = linearLayoutMileageBound;
    this.linearLayoutPromptRange = linearLayoutPromptRange;
    this.linearLayoutRecordRange = linearLayoutRecordRange;
  }

  /**
   * Returns the root fixed at construction; after a non-attaching inflate the caller adds it to a
   * hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root's layout_ attributes yield no layout params, and the tree stays
   * detached.
   */
  @NonNull
  public static LayoutSettingStakeoutRoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is only valid with attachToParent false, since attaching calls addView on
   * parent.
   */
  @NonNull
  public static LayoutSettingStakeoutRoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent while
    // keeping the inflated root, not parent, as the return value.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_road, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already attached above stays in parent.
    return bind(root);
  }

  /**
   * rootView has to be a LinearLayout for the final cast to succeed; findViewById searches
   * rootView and every descendant, so nesting depth does not matter.
   */
  @NonNull
  public static LayoutSettingStakeoutRoadBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Every null check breaks to this label, landing on the code that reports id; success leaves
    // only through the return inside.
    missingId: {
      // id is updated before each lookup, so on break it holds the absent view's id. With
      // editText_PileInterval and linearLayout_RecordRange both absent, the eleventh lookup breaks
      // first and the message names editText_PileInterval.
      id = R.id.checkBox_UsedMileageBound;
      // Because findViewById is generic, a different view class under this id raises
      // ClassCastException at this assignment rather than the missing-id error.
      CustomCheckButton checkBoxUsedMileageBound = rootView.findViewById(id);
      if (checkBoxUsedMileageBound == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoZoom;
      CustomCheckButton checkButtonAutoZoom = rootView.findViewById(id);
      if (checkButtonAutoZoom == null) {
        break missingId;
      }

      id = R.id.checkButton_CloseCompass;
      CustomCheckButton checkButtonCloseCompass = rootView.findViewById(id);
      if (checkButtonCloseCompass == null) {
        break missingId;
      }

      id = R.id.checkButton_CorrectedAzimuth;
      CustomCheckButton checkButtonCorrectedAzimuth = rootView.findViewById(id);
      if (checkButtonCorrectedAzimuth == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayAllPoint;
      CustomCheckButton checkButtonDisplayAllPoint = rootView.findViewById(id);
      if (checkButtonDisplayAllPoint == null) {
        break missingId;
      }

      id = R.id.checkButton_IncludeKeyPoint;
      CustomCheckButton checkButtonIncludeKeyPoint = rootView.findViewById(id);
      if (checkButtonIncludeKeyPoint == null) {
        break missingId;
      }

      id = R.id.checkButton_Road_Direction;
      CustomCheckButton checkButtonRoadDirection = rootView.findViewById(id);
      if (checkButtonRoadDirection == null) {
        break missingId;
      }

      id = R.id.checkButton_Stakeout_Direction;
      CustomCheckButton checkButtonStakeoutDirection = rootView.findViewById(id);
      if (checkButtonStakeoutDirection == null) {
        break missingId;
      }

      id = R.id.editText_MileageMax;
      CustomEditText editTextMileageMax = rootView.findViewById(id);
      if (editTextMileageMax == null) {
        break missingId;
      }

      id = R.id.editText_MileageMin;
      CustomEditText editTextMileageMin = rootView.findViewById(id);
      if (editTextMileageMin == null) {
        break missingId;
      }

      id = R.id.editText_PileInterval;
      CustomTextViewLayoutSelectEdit editTextPileInterval = rootView.findViewById(id);
      if (editTextPileInterval == null) {
        break missingId;
      }

      id = R.id.editText_PointInterval;
      CustomTextViewLayoutSelectEdit editTextPointInterval = rootView.findViewById(id);
      if (editTextPointInterval == null) {
        break missingId;
      }

      id = R.id.editText_TransectLength;
      CustomTextViewLayoutSelectEdit editTextTransectLength = rootView.findViewById(id);
      if (editTextTransectLength == null) {
        break missingId;
      }

      // The single CustomTextViewLayoutSelect in this layout.
      id = R.id.layoutSelect_Direction_Reference;
      CustomTextViewLayoutSelect layoutSelectDirectionReference = rootView.findViewById(id);
      if (layoutSelectDirectionReference == null) {
        break missingId;
      }

      id = R.id.linearLayout_MileageBound;
      LinearLayout linearLayoutMileageBound = rootView.findViewById(id);
      if (linearLayoutMileageBound == null) {
        break missingId;
      }

      id = R.id.linearLayout_PromptRange;
      CustomTextViewLayoutSelectEdit linearLayoutPromptRange = rootView.findViewById(id);
      if (linearLayoutPromptRange == null) {
        break missingId;
      }

      // Final lookup; with sixteen lookups before it, its absence is reported only when all of
      // those succeed.
      id = R.id.linearLayout_RecordRange;
      CustomTextViewLayoutSelectEdit linearLayoutRecordRange = rootView.findViewById(id);
      if (linearLayoutRecordRange == null) {
        break missingId;
      }

      // All seventeen views were found; the LinearLayout cast is the last point that can fail.
      return new LayoutSettingStakeoutRoadBinding((LinearLayout) rootView,
          checkBoxUsedMileageBound, checkButtonAutoZoom, checkButtonCloseCompass,
          checkButtonCorrectedAzimuth, checkButtonDisplayAllPoint, checkButtonIncludeKeyPoint,
          checkButtonRoadDirection, checkButtonStakeoutDirection, editTextMileageMax,
          editTextMileageMin, editTextPileInterval, editTextPointInterval, editTextTransectLength,
          layoutSelectDirectionReference, linearLayoutMileageBound, linearLayoutPromptRange,
          linearLayoutRecordRange);
    }
    // getResourceName maps the int id to its package:type/entry name for the message, and throws
    // Resources.NotFoundException if these resources lack the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this exception, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
