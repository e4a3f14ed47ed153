/*
 * Binds the views of the activity_work_mode_setting_singular layout into one object whose public
 * final fields hold direct references, so callers can skip repeated findViewById lookups. Control
 * runs from either inflate overload into bind. bind looks up each required view under the root and
 * calls the private constructor only when all of them are found. The one optional view,
 * inputViewCustom, is looked up without a check and may stay null. All fields are final, so a
 * binding keeps pointing at the tree it was built from for its whole life.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityWorkModeSettingSingularBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed back by getRoot. bind casts the view it receives to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final CustomCheckButton ppsCheckButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextBaseID;

  /**
   * The only view bind does not require. It comes straight from findViewById with no null check,
   * so it is null when the layout has no view with that id, and callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectBaseStartMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectWorkMode;

  @NonNull
  public final LinearLayout linearLayoutBaseParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBaseStartPosition;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityWorkModeSettingSingularBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyButton, @NonNull Button cancelButton, @NonNull Button stopButton,
      @NonNull CustomCheckButton ppsCheckButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextBaseID, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectBaseStartMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectWorkMode,
      @NonNull LinearLayout linearLayoutBaseParam,
      @NonNull CustomTextViewListLayout linearLayoutBaseStartPosition,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutProgress,
      @NonNull CustomTimerView timerView, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.stopButton = stopButton;
    this.ppsCheckButton = ppsCheckButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextBaseID = editTextBaseID;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectBaseStartMode = layoutSelectBaseStartMode;
    this.layoutSelectWorkMode = layoutSelectWorkMode;
    this.linearLayoutBaseParam = linearLayoutBaseParam;
    this.linearLayoutBaseStartPosition = linearLayoutBaseStartPosition;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutProgress = linearLayoutProgress;
    this.timerView = timerView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view that was passed to bind, not a copy or wrapper.
    return rootView;
  }

  @NonNull
  public static ActivityWorkModeSettingSingularBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to build LayoutParams from,
    // and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkModeSettingSingularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true. Passing parent still lets
    // LayoutInflater build LayoutParams from it, while false makes inflate return the layout's own
    // root instead of parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_work_mode_setting_singular, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true the parent must be
    // non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view makes bind throw, so a layout edit that drops or renames a required
    // id fails here, at inflation time.
    return bind(root);
  }

  @NonNull
  public static ActivityWorkModeSettingSingularBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Success returns from inside this block, so reaching the code after it always means a break
    // happened. Checks run in the order below: if both button_Cancel and timerView are absent, the
    // exception names only button_Cancel.
    missingId: {
      id = R.id.button_Apply;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.checkButton_PPS;
      CustomCheckButton ppsCheckButton = rootView.findViewById(id);
      if (ppsCheckButton == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_BaseID;
      CustomEditTextLayout editTextBaseID = rootView.findViewById(id);
      if (editTextBaseID == null) {
        break missingId;
      }

      // Not assigned to id and not checked. A missing inputViewCustom leaves the field null
      // instead of failing the bind, and id keeps the previous required id, which has already
      // passed.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_BaseStartMode;
      CustomTextViewLayoutSelect layoutSelectBaseStartMode = rootView.findViewById(id);
      if (layoutSelectBaseStartMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_WorkMode;
      CustomTextViewLayoutSelect layoutSelectWorkMode = rootView.findViewById(id);
      if (layoutSelectWorkMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseParam;
      LinearLayout linearLayoutBaseParam = rootView.findViewById(id);
      if (linearLayoutBaseParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseStartPosition;
      CustomTextViewListLayout linearLayoutBaseStartPosition = rootView.findViewById(id);
      if (linearLayoutBaseStartPosition == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a RelativeLayout.
      // findViewById also matches the view itself, so the lookups above cover the root as well as
      // its descendants.
      return new ActivityWorkModeSettingSingularBinding((RelativeLayout) rootView, applyButton,
          cancelButton, stopButton, ppsCheckButton, commandWaittingLayout, customActivityTitle,
          editTextBaseID, inputViewCustom, layoutSelectBaseStartMode, layoutSelectWorkMode,
          linearLayoutBaseParam, linearLayoutBaseStartPosition, linearLayoutButton,
          linearLayoutProgress, timerView, waittingLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so it ends in id/button_Cancel when
    // that view is the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
