/*
 * Binds the views of the activity_tps_multiple_point_survey layout to typed final fields. inflate
 * produces the layout's root and passes it to bind, and bind can also be called on an existing
 * tree. bind looks up thirty views by id in field order: twenty-nine must be present, and the
 * first absent one ends the lookup with an exception naming its resource. inputViewCustom is
 * stored whether it is found or null. On success the private constructor stores every reference
 * once, and the instance holds them without further lookups.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Every field except inputViewCustom is non-null in any instance, because bind rejects a tree
 * lacking any of them.
 */
public final class ActivityTpsMultiplePointSurveyBinding implements ViewBinding {
  /**
   * Same object passed to bind, cast to RelativeLayout, and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  /**
   * Typed as TextView although it is looked up under button_Cancel; the same holds for
   * buttonDelete and buttonShare, so only TextView members are available on them.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonLibrary;

  @NonNull
  public final Button buttonSave;

  /**
   * Looked up under the id button_Select_All and typed as CheckBox.
   */
  @NonNull
  public final CheckBox checkBoxSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final Button buttonSwitch;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * The only nullable field: bind stores whatever findViewById returns for this id, so a tree
   * without the view still binds, and callers must check this field before using it.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditCount;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  /**
   * Typed as RelativeLayout and found under id linearLayout_Batch.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  @NonNull
  public final LinearLayout linearLayoutTip;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind; inputViewCustom is the one argument accepted as
   * null.
   */
  private ActivityTpsMultiplePointSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull TextView buttonCancel, @NonNull Button buttonClear, @NonNull TextView buttonDelete,
      @NonNull Button buttonLibrary, @NonNull Button buttonSave,
      @NonNull CheckBox checkBoxSelectAll, @NonNull TextView buttonShare,
      @NonNull Button buttonSwitch, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomEditText editTextName,
      @NonNull GridView gridViewDataList, @NonNull ImageButton imageButtonRecord,
      @NonNull ImageView imageViewAntennaImage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelList,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditCount,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutProgress,
      @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutSurveySettings,
      @NonNull LinearLayout linearLayoutTip, @NonNull TextView textViewAntennaValue,
      @NonNull CustomTimerView timerView, @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonCancel = buttonCancel;
    this.buttonClear = buttonClear;
    this.buttonDelete = buttonDelete;
    this.buttonLibrary = buttonLibrary;
    this.buttonSave = buttonSave;
    this.checkBoxSelectAll = checkBoxSelectAll;
    this.buttonShare = buttonShare;
    this.buttonSwitch = buttonSwitch;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonRecord = imageButtonRecord;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.labelList = labelList;
    this.layoutSelectEditCount = layoutSelectEditCount;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.linearLayoutTip = linearLayoutTip;
    this.textViewAntennaValue = textViewAntennaValue;
    this.timerView = timerView;
    this.viewListLayoutResult = viewListLayoutResult;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the root passed to bind, which is the view a caller places on screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with a null parent and no attach.
   */
  @NonNull
  public static ActivityTpsMultiplePointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called on it; with false,
   * a null parent is accepted.
   */
  @NonNull
  public static ActivityTpsMultiplePointSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind requires;
    // passing the parent still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.activity_tps_multiple_point_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout whose subtree, searched by findViewById including
   * rootView itself, contains every required id.
   */
  @NonNull
  public static ActivityTpsMultiplePointSurveyBinding bind(@NonNull View rootView) {
    // Records the id last looked up, so an early exit can report it.
    int id;
    // A break from this labeled block skips the constructor call and lands on the throw;
    // completing the block means every required view was found.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      // The result is cast to the declared type on assignment, so a view with this id but of
      // another class fails with ClassCastException instead of the missing-view exception.
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Library;
      Button buttonLibrary = rootView.findViewById(id);
      if (buttonLibrary == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox checkBoxSelectAll = rootView.findViewById(id);
      if (checkBoxSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_Switch;
      Button buttonSwitch = rootView.findViewById(id);
      if (buttonSwitch == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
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

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check follows, so an absent view leaves this null and the lookups carry on. The
      // next line overwrites id, so this id can never be the one reported.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Count;
      CustomTextViewLayoutSelectEdit layoutSelectEditCount = rootView.findViewById(id);
      if (layoutSelectEditCount == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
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

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout linearLayoutSurveySettings = rootView.findViewById(id);
      if (linearLayoutSurveySettings == null) {
        break missingId;
      }

      id = R.id.linearLayout_Tip;
      LinearLayout linearLayoutTip = rootView.findViewById(id);
      if (linearLayoutTip == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout. The cast runs only after all child lookups
      // succeed, so a wrong root type fails here with ClassCastException.
      return new ActivityTpsMultiplePointSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonCancel, buttonClear, buttonDelete, buttonLibrary,
          buttonSave, checkBoxSelectAll, buttonShare, buttonSwitch, customActivityTitle,
          editTextCode, editTextName, gridViewDataList, imageButtonRecord, imageViewAntennaImage,
          inputViewCustom, labelList, layoutSelectEditCount, layoutSelectLayerName,
          linearLayoutAntenna, linearLayoutBatch, linearLayoutButton, linearLayoutProgress,
          linearLayoutRecord, linearLayoutSurveySettings, linearLayoutTip, textViewAntennaValue,
          timerView, viewListLayoutResult, waittingLayout);
    }
    // Converts the saved numeric id to its full resource name of the form package:id/entry, for
    // example ending in id/timerView when the timer view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent required view in lookup order is named, even if later ones are also
    // absent; the exception is a NullPointerException carrying that message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
