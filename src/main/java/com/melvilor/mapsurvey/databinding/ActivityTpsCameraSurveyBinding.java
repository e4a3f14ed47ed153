/*
 * Binds every view that callers use in the activity_tps_camera_survey layout to a typed field
 * under a RelativeLayout root. Both inflate overloads end in bind, which looks up each of the 37
 * views by id in a fixed order and throws on the first absent one. A successful binding therefore
 * has every field non-null, inputViewCustom included. Only bind can call the private constructor,
 * which copies its 38 arguments into final fields. The binding holds no other state: it is a fixed
 * set of references into one inflated tree, handed out through getRoot and the public fields.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.photo.TpsImageBitmapView;

public final class ActivityTpsCameraSurveyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * This is the first id bind checks, so a layout missing it along with any other view reports
   * this id.
   */
  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonFinish;

  /**
   * The four move fields are ImageView, not Button. bind fetches them into ImageView variables, so
   * the layout views with these ids must be ImageView or a subclass.
   */
  @NonNull
  public final ImageView buttonMoveDown;

  @NonNull
  public final ImageView buttonMoveLeft;

  @NonNull
  public final ImageView buttonMoveRight;

  @NonNull
  public final ImageView buttonMoveUp;

  @NonNull
  public final Button buttonSwitch;

  @NonNull
  public final CustomCompass compassState;

  /**
   * Typed CustomSurveyTitle, so the view under R.id.customActivityTitle in this layout must be of
   * that class.
   */
  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomInfoView customDisplayInfoView;

  /**
   * Uses CustomEditTextCodeSpinner, while editTextName below uses CustomEditText. Code written
   * against one field's type does not carry over to the other.
   */
  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final ImageButton imageButtonRefresh;

  /**
   * Save and TpsClose are CustomImageButton, while Record and Refresh above are plain ImageButton.
   * The field type sets which methods callers reach without a cast.
   */
  @NonNull
  public final CustomImageButton imageButtonSave;

  @NonNull
  public final CustomImageButton imageButtonTpsClose;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * TpsImageBitmapView is the only widget here that comes from neither android.widget nor
   * com.melvilor.base.widget.
   */
  @NonNull
  public final TpsImageBitmapView imageViewImage;

  /**
   * Non-null here because bind checks it like every other view, so no null test is needed before
   * use.
   */
  @NonNull
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  /**
   * This is a RelativeLayout despite the linearLayout prefix. linearLayoutRight is the same case;
   * the other linearLayout fields are LinearLayout.
   */
  @NonNull
  public final RelativeLayout linearLayoutCalibration;

  @NonNull
  public final LinearLayout linearLayoutCameraView;

  @NonNull
  public final LinearLayout linearLayoutMenuLeftRight;

  @NonNull
  public final LinearLayout linearLayoutModeValue;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final RelativeLayout linearLayoutRight;

  @NonNull
  public final LinearLayout linearLayoutTarget;

  @NonNull
  public final LinearLayout linearLayoutTip;

  @NonNull
  public final CustomSurfaceView previewCameraView;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final TextView textViewModeValue;

  @NonNull
  public final TextView textViewTargetValue;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenu toolMenuLeft;

  @NonNull
  public final CustomToolMenu toolMenuRight;

  /**
   * Private, so instances exist only after bind has found every view. There are 38 positional
   * arguments with repeated types (eight LinearLayout parameters alone), so reordering the call in
   * bind still compiles yet wires views to the wrong fields.
   */
  private ActivityTpsCameraSurveyBinding(@NonNull RelativeLayout root,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull Button buttonApply, @NonNull Button buttonFinish, @NonNull ImageView buttonMoveDown,
      @NonNull ImageView buttonMoveLeft, @NonNull ImageView buttonMoveRight,
      @NonNull ImageView buttonMoveUp, @NonNull Button buttonSwitch,
      @NonNull CustomCompass compassState, @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomInfoView customDisplayInfoView,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomEditText editTextName,
      @NonNull ImageButton imageButtonRecord, @NonNull ImageButton imageButtonRefresh,
      @NonNull CustomImageButton imageButtonSave, @NonNull CustomImageButton imageButtonTpsClose,
      @NonNull ImageView imageViewAntennaImage, @NonNull TpsImageBitmapView imageViewImage,
      @NonNull CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutAntenna,
      @NonNull RelativeLayout linearLayoutCalibration, @NonNull LinearLayout linearLayoutCameraView,
      @NonNull LinearLayout linearLayoutMenuLeftRight,
      @NonNull LinearLayout linearLayoutModeValue, @NonNull LinearLayout linearLayoutProgress,
      @NonNull LinearLayout linearLayoutRecord, @NonNull RelativeLayout linearLayoutRight,
      @NonNull LinearLayout linearLayoutTarget, @NonNull LinearLayout linearLayoutTip,
      @NonNull CustomSurfaceView previewCameraView, @NonNull TextView textViewAntennaValue,
      @NonNull TextView textViewModeValue, @NonNull TextView textViewTargetValue,
      @NonNull CustomTimerView timerView, @NonNull CustomToolMenu toolMenuLeft,
      @NonNull CustomToolMenu toolMenuRight) {
    // Assignments follow parameter order. Every field is final, so each is set exactly once, here.
    this.root = root;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonApply = buttonApply;
    this.buttonFinish = buttonFinish;
    this.buttonMoveDown = buttonMoveDown;
    this.buttonMoveLeft = buttonMoveLeft;
    this.buttonMoveRight = buttonMoveRight;
    this.buttonMoveUp = buttonMoveUp;
    this.buttonSwitch = buttonSwitch;
    this.compassState = compassState;
    this.customActivityTitle = customActivityTitle;
    this.customDisplayInfoView = customDisplayInfoView;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.imageButtonRecord = imageButtonRecord;
    this.imageButtonRefresh = imageButtonRefresh;
    this.imageButtonSave = imageButtonSave;
    this.imageButtonTpsClose = imageButtonTpsClose;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.imageViewImage = imageViewImage;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutCalibration = linearLayoutCalibration;
    this.linearLayoutCameraView = linearLayoutCameraView;
    this.linearLayoutMenuLeftRight = linearLayoutMenuLeftRight;
    this.linearLayoutModeValue = linearLayoutModeValue;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutRight = linearLayoutRight;
    this.linearLayoutTarget = linearLayoutTarget;
    this.linearLayoutTip = linearLayoutTip;
    this.previewCameraView = previewCameraView;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewModeValue = textViewModeValue;
    this.textViewTargetValue = textViewTargetValue;
    this.timerView = timerView;
    this.toolMenuLeft = toolMenuLeft;
    this.toolMenuRight = toolMenuRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTpsCameraSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so the root's
    // layout_ attributes are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsCameraSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so LayoutParams come from it; attachToRoot stays false so the inflater
    // returns the layout's own root rather than the parent. That root is what bind must receive
    // for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.activity_tps_camera_survey, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsCameraSurveyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so a layout lacking several views reports the earliest
      // one checked. For example, missing both button_Apply and timerView reports button_Apply.
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_Apply;
      // findViewById takes its type from the variable. A view with this id but a non-Button class
      // throws ClassCastException here, not the missing-view exception.
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Finish;
      Button buttonFinish = rootView.findViewById(id);
      if (buttonFinish == null) {
        break missingId;
      }

      // Fetched as ImageView, so any ImageView subclass under this id is accepted.
      id = R.id.button_MoveDown;
      ImageView buttonMoveDown = rootView.findViewById(id);
      if (buttonMoveDown == null) {
        break missingId;
      }

      id = R.id.button_MoveLeft;
      ImageView buttonMoveLeft = rootView.findViewById(id);
      if (buttonMoveLeft == null) {
        break missingId;
      }

      id = R.id.button_MoveRight;
      ImageView buttonMoveRight = rootView.findViewById(id);
      if (buttonMoveRight == null) {
        break missingId;
      }

      id = R.id.button_MoveUp;
      ImageView buttonMoveUp = rootView.findViewById(id);
      if (buttonMoveUp == null) {
        break missingId;
      }

      id = R.id.button_Switch;
      Button buttonSwitch = rootView.findViewById(id);
      if (buttonSwitch == null) {
        break missingId;
      }

      id = R.id.compassState;
      CustomCompass compassState = rootView.findViewById(id);
      if (compassState == null) {
        break missingId;
      }

      // R.id.customActivityTitle is cast to CustomActivityTitle in
      // ActivityTpsAutoRotatePositionBinding, but in this layout the view must be a
      // CustomSurveyTitle.
      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // The id is snake case (custom_display_info_view) while the field is camel case; search by
      // the id when locating this view in the layout.
      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageButton_Refresh;
      ImageButton imageButtonRefresh = rootView.findViewById(id);
      if (imageButtonRefresh == null) {
        break missingId;
      }

      id = R.id.imageButton_Save;
      CustomImageButton imageButtonSave = rootView.findViewById(id);
      if (imageButtonSave == null) {
        break missingId;
      }

      id = R.id.imageButton_TpsClose;
      CustomImageButton imageButtonTpsClose = rootView.findViewById(id);
      if (imageButtonTpsClose == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      id = R.id.imageView_Image;
      TpsImageBitmapView imageViewImage = rootView.findViewById(id);
      if (imageViewImage == null) {
        break missingId;
      }

      // Unlike the unchecked lookups in the other bindings, inputViewCustom is checked here, so a
      // layout without it fails the whole bind.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);
      if (inputViewCustom == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      // The id linearLayoutCalibration has no underscore, unlike linearLayout_Antenna above; each
      // spelling must match the layout exactly.
      id = R.id.linearLayoutCalibration;
      RelativeLayout linearLayoutCalibration = rootView.findViewById(id);
      if (linearLayoutCalibration == null) {
        break missingId;
      }

      id = R.id.linearLayoutCameraView;
      LinearLayout linearLayoutCameraView = rootView.findViewById(id);
      if (linearLayoutCameraView == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout linearLayoutMenuLeftRight = rootView.findViewById(id);
      if (linearLayoutMenuLeftRight == null) {
        break missingId;
      }

      id = R.id.linearLayout_ModeValue;
      LinearLayout linearLayoutModeValue = rootView.findViewById(id);
      if (linearLayoutModeValue == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      // Stored as RelativeLayout, so a LinearLayout under this id would throw ClassCastException.
      id = R.id.linearLayout_Right;
      RelativeLayout linearLayoutRight = rootView.findViewById(id);
      if (linearLayoutRight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Target;
      LinearLayout linearLayoutTarget = rootView.findViewById(id);
      if (linearLayoutTarget == null) {
        break missingId;
      }

      id = R.id.linearLayout_Tip;
      LinearLayout linearLayoutTip = rootView.findViewById(id);
      if (linearLayoutTip == null) {
        break missingId;
      }

      id = R.id.previewCameraView;
      CustomSurfaceView previewCameraView = rootView.findViewById(id);
      if (previewCameraView == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_ModeValue;
      TextView textViewModeValue = rootView.findViewById(id);
      if (textViewModeValue == null) {
        break missingId;
      }

      id = R.id.textView_TargetValue;
      TextView textViewTargetValue = rootView.findViewById(id);
      if (textViewTargetValue == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      // Snake-case id again; tool_menu_left and tool_menu_right fill toolMenuLeft and
      // toolMenuRight.
      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu toolMenuRight = rootView.findViewById(id);
      if (toolMenuRight == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout. Argument order must match the constructor's
      // exactly.
      return new ActivityTpsCameraSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonApply, buttonFinish, buttonMoveDown, buttonMoveLeft,
          buttonMoveRight, buttonMoveUp, buttonSwitch, compassState, customActivityTitle,
          customDisplayInfoView, editTextCode, editTextName, imageButtonRecord, imageButtonRefresh,
          imageButtonSave, imageButtonTpsClose, imageViewAntennaImage, imageViewImage,
          inputViewCustom, linearLayoutAntenna, linearLayoutCalibration, linearLayoutCameraView,
          linearLayoutMenuLeftRight, linearLayoutModeValue, linearLayoutProgress,
          linearLayoutRecord, linearLayoutRight, linearLayoutTarget, linearLayoutTip,
          previewCameraView, textViewAntennaValue, textViewModeValue, textViewTargetValue,
          timerView, toolMenuLeft, toolMenuRight);
    }
    // Reached only through a break, with id set to the failing lookup. getResourceName gives the
    // full package:type/entry name, for example ending in id/timerView when timerView is the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
