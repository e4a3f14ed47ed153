/*
 * Binds the views of the control point survey layout. inflate builds
 * R.layout.activity_control_point_survey and passes its root to bind, or bind can be called on a
 * tree inflated elsewhere. bind looks up each view by id, breaks out at the first required view
 * that is absent, and throws with that id's resource name; inputViewCustom alone is optional and
 * may stay null. The root must be a RelativeLayout, and each reference is stored once in a final
 * field.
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

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.record.DrawControlPointView;

public final class ActivityControlPointSurveyBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, unlike the LinearLayout root of the edit binding. bind casts to this
   * type, so the layout's top element must be a RelativeLayout or a subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonFinish;

  /**
   * Uses the same id as the title in the edit binding but a different type, CustomSurveyTitle.
   * Which cast succeeds depends on the layout being bound, so the two bindings cannot be used on
   * each other's layouts.
   */
  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomInfoView customDisplayInfoView;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditText editTextMeasureHeight;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * Nullable because bind stores whatever findViewById returns for this id, including null.
   * Callers must check it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutMeasureHeight;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutSettings;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final DrawControlPointView viewDrawPanel;

  /**
   * Private; bind is its only caller, and every argument it passes has already been checked for
   * null, except inputViewCustom.
   */
  private ActivityControlPointSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonFinish, @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomInfoView customDisplayInfoView,
      @NonNull CustomEditTextCodeSpinner editTextCode,
      @NonNull CustomEditText editTextMeasureHeight, @NonNull CustomEditText editTextName,
      @NonNull ImageButton imageButtonRecord, @NonNull ImageView imageViewAntennaImage,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout layoutMenu,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutMeasureHeight, @NonNull LinearLayout linearLayoutProgress,
      @NonNull LinearLayout linearLayoutRecord, @NonNull LinearLayout linearLayoutSettings,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull TextView textViewAntennaValue,
      @NonNull CustomTimerView timerView, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull DrawControlPointView viewDrawPanel) {
    this.rootView = rootView;
    this.buttonFinish = buttonFinish;
    this.customActivityTitle = customActivityTitle;
    this.customDisplayInfoView = customDisplayInfoView;
    this.editTextCode = editTextCode;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextName = editTextName;
    this.imageButtonRecord = imageButtonRecord;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.layoutMenu = layoutMenu;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutMeasureHeight = linearLayoutMeasureHeight;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSettings = linearLayoutSettings;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
    this.timerView = timerView;
    this.toolMenuBottom = toolMenuBottom;
    this.viewDrawPanel = viewDrawPanel;
  }

  /**
   * Returns the view that bind received, already narrowed to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root is created without a parent, so its layout
   * attributes are not resolved against any container.
   */
  @NonNull
  public static ActivityControlPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlPointSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches at this step, so root is always the inflated layout and not the
    // parent. The parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_control_point_survey, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree that contains these ids at or below rootView, provided rootView itself is a
   * RelativeLayout.
   */
  @NonNull
  public static ActivityControlPointSurveyBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // A break exits this block with id holding the lookup that failed. The statements after the
    // block turn that id into the error.
    missingId: {
      id = R.id.button_Finish;
      Button buttonFinish = (Button) rootView.findViewById(id);
      if (buttonFinish == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = (CustomInfoView) rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = (CustomEditTextCodeSpinner) rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditText editTextMeasureHeight = (CustomEditText) rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = (CustomEditText) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // Example: a layout that has every view up to editText_Name but no imageButton_Record breaks
      // here with id set to R.id.imageButton_Record. The message then names that entry, and none
      // of the later ids are checked.
      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = (ImageButton) rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = (ImageView) rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      // Looked up without assigning id, so a later failure still reports the correct view. A null
      // result is kept rather than treated as an error.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layout_Menu;
      LinearLayout layoutMenu = (LinearLayout) rootView.findViewById(id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = (CustomTextViewLayoutSelectCustom) rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_MeasureHeight;
      LinearLayout linearLayoutMeasureHeight = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMeasureHeight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_Settings;
      LinearLayout linearLayoutSettings = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSettings == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout linearLayoutSurveySettings = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSurveySettings == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = (TextView) rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = (CustomTimerView) rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = (CustomToolMenuHorizontal) rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.view_DrawPanel;
      DrawControlPointView viewDrawPanel = (DrawControlPointView) rootView.findViewById(id);
      if (viewDrawPanel == null) {
        break missingId;
      }

      // Reached only if all twenty required lookups succeeded. The cast of the root to
      // RelativeLayout happens here.
      return new ActivityControlPointSurveyBinding((RelativeLayout) rootView, buttonFinish,
          customActivityTitle, customDisplayInfoView, editTextCode, editTextMeasureHeight,
          editTextName, imageButtonRecord, imageViewAntennaImage, inputViewCustom, layoutMenu,
          layoutSelectLayerName, linearLayoutAntenna, linearLayoutMeasureHeight, linearLayoutProgress,
          linearLayoutRecord, linearLayoutSettings, linearLayoutSurveySettings, textViewAntennaValue,
          timerView, toolMenuBottom, viewDrawPanel);
    }
    // getResourceName produces the package:type/entry form of the failing id. It can itself throw
    // Resources.NotFoundException for an id these resources don't define.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, so callers never find null in a
    // @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
