/*
 * Holds typed references to the twenty child views of the layout_setting_stakeout_railway layout
 * and to its LinearLayout root, so callers reach each widget as a field instead of repeating id
 * lookups. Both inflate overloads create the view tree and pass it to bind, and callers that
 * already have an inflated tree call bind directly. bind resolves every id in a fixed order,
 * throws at the first view it cannot find, and otherwise hands all views to the private
 * constructor. Once built, the object only stores these references and shares no other state.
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

public final class LayoutSettingStakeoutRailwayBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The eight check buttons, like every field below, are public and final, and bind guarantees
   * each is non-null before the constructor runs.
   */
  @NonNull
  public final CustomCheckButton checkBoxUsedMileageBound;

  @NonNull
  public final CustomCheckButton checkBoxUsedStakeoutBound;

  @NonNull
  public final CustomCheckButton checkButtonAutoZoom;

  @NonNull
  public final CustomCheckButton checkButtonCorrectedAzimuth;

  @NonNull
  public final CustomCheckButton checkButtonShowAllStakeSection;

  @NonNull
  public final CustomCheckButton checkButtonShowCalculatePoint;

  @NonNull
  public final CustomCheckButton checkButtonShowKeyPoint;

  @NonNull
  public final CustomCheckButton checkButtonStakeoutDirection;

  /**
   * Six CustomEditText fields follow; bind requires each of their ids to resolve to that class.
   */
  @NonNull
  public final CustomEditText editTextMileageMax;

  @NonNull
  public final CustomEditText editTextMileageMin;

  @NonNull
  public final CustomEditText editTextRangeMileageMax;

  @NonNull
  public final CustomEditText editTextRangeMileageMin;

  @NonNull
  public final CustomEditText editTextRangeOffsetMax;

  @NonNull
  public final CustomEditText editTextRangeOffsetMin;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDirectionReference;

  /**
   * This and linearLayoutStakeoutBound are plain LinearLayout views; any LinearLayout subclass
   * under these ids also passes the lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutMileageBound;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutMileageLimit;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutPromptRange;

  @NonNull
  public final LinearLayout linearLayoutStakeoutBound;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectStakeoutType;

  /**
   * Only bind calls this constructor, after all twenty lookups succeeded, so each field is
   * assigned exactly once with a non-null view.
   */
  private LayoutSettingStakeoutRailwayBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkBoxUsedMileageBound,
      @NonNull CustomCheckButton checkBoxUsedStakeoutBound,
      @NonNull CustomCheckButton checkButtonAutoZoom,
      @NonNull CustomCheckButton checkButtonCorrectedAzimuth,
      @NonNull CustomCheckButton checkButtonShowAllStakeSection,
      @NonNull CustomCheckButton checkButtonShowCalculatePoint,
      @NonNull CustomCheckButton checkButtonShowKeyPoint,
      @NonNull CustomCheckButton checkButtonStakeoutDirection,
      @NonNull CustomEditText editTextMileageMax, @NonNull CustomEditText editTextMileageMin,
      @NonNull CustomEditText editTextRangeMileageMax,
      @NonNull CustomEditText editTextRangeMileageMin,
      @NonNull CustomEditText editTextRangeOffsetMax,
      @NonNull CustomEditText editTextRangeOffsetMin,
      @NonNull CustomTextViewLayoutSelect layoutSelectDirectionReference,
      @NonNull LinearLayout linearLayoutMileageBound,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutMileageLimit,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutPromptRange,
      @NonNull LinearLayout linearLayoutStakeoutBound,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectStakeoutType) {
    this.rootView = rootView;
    this.checkBoxUsedMileageBound = checkBoxUsedMileageBound;
    this.checkBoxUsedStakeoutBound = checkBoxUsedStakeoutBound;
    this.checkButtonAutoZoom = checkButtonAutoZoom;
    this.checkButtonCorrectedAzimuth = checkButtonCorrectedAzimuth;
    this.checkButtonShowAllStakeSection = checkButtonShowAllStakeSection;
    this.checkButtonShowCalculatePoint = checkButtonShowCalculatePoint;
    this.checkButtonShowKeyPoint = checkButtonShowKeyPoint;
    this.checkButtonStakeoutDirection = checkButtonStakeoutDirection;
    this.editTextMileageMax = editTextMileageMax;
    this.editTextMileageMin = editTextMileageMin;
    this.editTextRangeMileageMax = editTextRangeMileageMax;
    this.editTextRangeMileageMin = editTextRangeMileageMin;
    this.editTextRangeOffsetMax = editTextRangeOffsetMax;
    this.editTextRangeOffsetMin = editTextRangeOffsetMin;
    this.layoutSelectDirectionReference = layoutSelectDirectionReference;
    this.linearLayoutMileageBound = linearLayoutMileageBound;
    this.linearLayoutMileageLimit = linearLayoutMileageLimit;
    this.linearLayoutPromptRange = linearLayoutPromptRange;
    this.linearLayoutStakeoutBound = linearLayoutStakeoutBound;
    this.viewLayoutSelectStakeoutType = viewLayoutSelectStakeoutType;
  }

  /**
   * Returns the root view held since construction; when inflate ran without attaching, the caller
   * must add this view to a hierarchy to show it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout_ attributes have no parent to build layout params
   * from, and nothing is attached.
   */
  @NonNull
  public static LayoutSettingStakeoutRailwayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static LayoutSettingStakeoutRailwayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the inflated root rather than the
    // parent; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_railway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must itself be a LinearLayout, or the cast before the constructor throws
   * ClassCastException. findViewById checks rootView and all its descendants, so a required view
   * may sit at any depth.
   */
  @NonNull
  public static LayoutSettingStakeoutRailwayBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // The labeled block gives every null check one shared exit to the error path; the block itself
    // can only end by return or break.
    missingId: {
      // id is set before each lookup so that after a break it names the absent view. Order decides
      // what is reported: if checkButton_AutoZoom and editText_MileageMax are both absent, the
      // break comes at the third lookup and the message names checkButton_AutoZoom.
      id = R.id.checkBox_UsedMileageBound;
      // findViewById is generic, so a view of another class under this id fails here with
      // ClassCastException instead of the missing-id message.
      CustomCheckButton checkBoxUsedMileageBound = rootView.findViewById(id);
      if (checkBoxUsedMileageBound == null) {
        break missingId;
      }

      id = R.id.checkBox_UsedStakeoutBound;
      CustomCheckButton checkBoxUsedStakeoutBound = rootView.findViewById(id);
      if (checkBoxUsedStakeoutBound == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoZoom;
      CustomCheckButton checkButtonAutoZoom = rootView.findViewById(id);
      if (checkButtonAutoZoom == null) {
        break missingId;
      }

      id = R.id.checkButton_CorrectedAzimuth;
      CustomCheckButton checkButtonCorrectedAzimuth = rootView.findViewById(id);
      if (checkButtonCorrectedAzimuth == null) {
        break missingId;
      }

      id = R.id.checkButton_ShowAllStakeSection;
      CustomCheckButton checkButtonShowAllStakeSection = rootView.findViewById(id);
      if (checkButtonShowAllStakeSection == null) {
        break missingId;
      }

      id = R.id.checkButton_ShowCalculatePoint;
      CustomCheckButton checkButtonShowCalculatePoint = rootView.findViewById(id);
      if (checkButtonShowCalculatePoint == null) {
        break missingId;
      }

      id = R.id.checkButton_ShowKeyPoint;
      CustomCheckButton checkButtonShowKeyPoint = rootView.findViewById(id);
      if (checkButtonShowKeyPoint == null) {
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

      id = R.id.editText_RangeMileageMax;
      CustomEditText editTextRangeMileageMax = rootView.findViewById(id);
      if (editTextRangeMileageMax == null) {
        break missingId;
      }

      id = R.id.editText_RangeMileageMin;
      CustomEditText editTextRangeMileageMin = rootView.findViewById(id);
      if (editTextRangeMileageMin == null) {
        break missingId;
      }

      id = R.id.editText_RangeOffsetMax;
      CustomEditText editTextRangeOffsetMax = rootView.findViewById(id);
      if (editTextRangeOffsetMax == null) {
        break missingId;
      }

      id = R.id.editText_RangeOffsetMin;
      CustomEditText editTextRangeOffsetMin = rootView.findViewById(id);
      if (editTextRangeOffsetMin == null) {
        break missingId;
      }

      // This id and viewLayoutSelect_Stakeout_Type must resolve to CustomTextViewLayoutSelect.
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

      // This id and linearLayout_PromptRange must resolve to CustomTextViewLayoutSelectEdit.
      id = R.id.linearLayout_MileageLimit;
      CustomTextViewLayoutSelectEdit linearLayoutMileageLimit = rootView.findViewById(id);
      if (linearLayoutMileageLimit == null) {
        break missingId;
      }

      id = R.id.linearLayout_PromptRange;
      CustomTextViewLayoutSelectEdit linearLayoutPromptRange = rootView.findViewById(id);
      if (linearLayoutPromptRange == null) {
        break missingId;
      }

      id = R.id.linearLayout_StakeoutBound;
      LinearLayout linearLayoutStakeoutBound = rootView.findViewById(id);
      if (linearLayoutStakeoutBound == null) {
        break missingId;
      }

      // Last lookup; reporting stops at the first absent view, so a missing id here surfaces only
      // once all nineteen earlier ones resolve.
      id = R.id.viewLayoutSelect_Stakeout_Type;
      CustomTextViewLayoutSelect viewLayoutSelectStakeoutType = rootView.findViewById(id);
      if (viewLayoutSelectStakeoutType == null) {
        break missingId;
      }

      // Reached only when all twenty views were found.
      return new LayoutSettingStakeoutRailwayBinding((LinearLayout) rootView,
          checkBoxUsedMileageBound, checkBoxUsedStakeoutBound, checkButtonAutoZoom,
          checkButtonCorrectedAzimuth, checkButtonShowAllStakeSection, checkButtonShowCalculatePoint,
          checkButtonShowKeyPoint, checkButtonStakeoutDirection, editTextMileageMax,
          editTextMileageMin, editTextRangeMileageMax, editTextRangeMileageMin,
          editTextRangeOffsetMax, editTextRangeOffsetMin, layoutSelectDirectionReference,
          linearLayoutMileageBound, linearLayoutMileageLimit, linearLayoutPromptRange,
          linearLayoutStakeoutBound, viewLayoutSelectStakeoutType);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
