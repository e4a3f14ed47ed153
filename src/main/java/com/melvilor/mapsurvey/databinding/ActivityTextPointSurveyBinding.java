/*
 * Wraps the views of the text point survey screen layout in one object, so screen code reaches
 * each widget through a typed field instead of its own id lookups. Control runs one way: either
 * inflate overload builds the layout and hands its root to bind, and bind finds every view by id
 * and passes them to the private constructor. Every field except inputViewCustom is checked for
 * null before construction, so a finished object holds those views set. The fields point at views
 * inside the same tree that getRoot returns, so they stay valid only as long as that tree is in
 * use.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, because the constructor is private; all fields are final, so the
 * set of views is fixed once the binding exists.
 */
public final class ActivityTextPointSurveyBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; its type is
   * RelativeLayout because bind casts the given root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonFinish;

  @NonNull
  public final CustomCheckButton checkButtonSaveSurveyPoint;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final DrawLaserBitmapView drawLaserBitmapView;

  @NonNull
  public final CustomValueView editTextAltitude;

  @NonNull
  public final CustomValueView editTextBaselineLength;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHeading;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomValueView editTextInclineAngle;

  @NonNull
  public final CustomValueView editTextLaserDistance;

  @NonNull
  public final CustomValueView editTextLatitude;

  @NonNull
  public final CustomValueView editTextLongitude;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomValueView editTextNorth;

  @NonNull
  public final CustomValueView editTextProjectAzimuth;

  @NonNull
  public final CustomValueView editTextRefDistance;

  @NonNull
  public final RecyclerView gridViewMenu;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * The only field that may be null: bind looks it up without a check, so a layout without the
   * inputViewCustom id still binds, and callers must test this field before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutBaseLine;

  @NonNull
  public final LinearLayout linearLayoutBottom;

  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutQuickCode;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  /**
   * The radio buttons come in text order of their names rather than number order, so radioButton10
   * sits between radioButton1 and radioButton2; the same order is used in the constructor and in
   * bind.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton10;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  @NonNull
  public final RadioButton radioButton6;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final RadioButton radioButton8;

  @NonNull
  public final RadioButton radioButton9;

  @NonNull
  public final TextView textInsState;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  private ActivityTextPointSurveyBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonContinue,
      @NonNull Button buttonFinish, @NonNull CustomCheckButton checkButtonSaveSurveyPoint,
      @NonNull CustomSurveyTitle customActivityTitle, @NonNull DrawLaserBitmapView drawLaserBitmapView,
      @NonNull CustomValueView editTextAltitude, @NonNull CustomValueView editTextBaselineLength,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomValueView editTextEast,
      @NonNull CustomValueView editTextHeading, @NonNull CustomValueView editTextHeight,
      @NonNull CustomValueView editTextInclineAngle, @NonNull CustomValueView editTextLaserDistance,
      @NonNull CustomValueView editTextLatitude, @NonNull CustomValueView editTextLongitude,
      @NonNull CustomEditText editTextName, @NonNull CustomValueView editTextNorth,
      @NonNull CustomValueView editTextProjectAzimuth, @NonNull CustomValueView editTextRefDistance,
      @NonNull RecyclerView gridViewMenu, @NonNull ImageButton imageButtonRecord,
      @NonNull ImageView imageViewAntennaImage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutBaseLine,
      @NonNull LinearLayout linearLayoutBottom, @NonNull LinearLayout linearLayoutInsState,
      @NonNull LinearLayout linearLayoutProgress, @NonNull LinearLayout linearLayoutQuickCode,
      @NonNull LinearLayout linearLayoutRecord, @NonNull LinearLayout linearLayoutSurveySettings,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton10,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3,
      @NonNull RadioButton radioButton4, @NonNull RadioButton radioButton5,
      @NonNull RadioButton radioButton6, @NonNull RadioButton radioButton7,
      @NonNull RadioButton radioButton8, @NonNull RadioButton radioButton9,
      @NonNull TextView textInsState, @NonNull TextView textViewAntennaValue,
      @NonNull CustomTimerView timerView, @NonNull CustomToolMenuHorizontal toolMenuBottom) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonFinish = buttonFinish;
    this.checkButtonSaveSurveyPoint = checkButtonSaveSurveyPoint;
    this.customActivityTitle = customActivityTitle;
    this.drawLaserBitmapView = drawLaserBitmapView;
    this.editTextAltitude = editTextAltitude;
    this.editTextBaselineLength = editTextBaselineLength;
    this.editTextCode = editTextCode;
    this.editTextEast = editTextEast;
    this.editTextHeading = editTextHeading;
    this.editTextHeight = editTextHeight;
    this.editTextInclineAngle = editTextInclineAngle;
    this.editTextLaserDistance = editTextLaserDistance;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.editTextProjectAzimuth = editTextProjectAzimuth;
    this.editTextRefDistance = editTextRefDistance;
    this.gridViewMenu = gridViewMenu;
    this.imageButtonRecord = imageButtonRecord;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutBaseLine = linearLayoutBaseLine;
    this.linearLayoutBottom = linearLayoutBottom;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutQuickCode = linearLayoutQuickCode;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.radioButton1 = radioButton1;
    this.radioButton10 = radioButton10;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.radioButton8 = radioButton8;
    this.radioButton9 = radioButton9;
    this.textInsState = textInsState;
    this.textViewAntennaValue = textViewAntennaValue;
    this.timerView = timerView;
    this.toolMenuBottom = toolMenuBottom;
  }

  /**
   * Returns the view that bind was given, typed as RelativeLayout, which is the view a screen
   * passes on when it shows this layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching, so the root gets no
   * layout params from a parent and stays outside any view group until the caller adds it.
   */
  @NonNull
  public static ActivityTextPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the layout from R.layout.activity_text_point_survey and binds it; a parent, when given,
   * shapes the root's layout params, and attachToParent decides whether the root is also added to
   * that parent.
   */
  @NonNull
  public static ActivityTextPointSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching on its own, so that inflate returns the
    // layout root itself rather than the parent; bind needs that root to find the views and to
    // cast it.
    View root = inflater.inflate(R.layout.activity_text_point_survey, parent, false);
    // Attaching is done here by hand after inflation, so the root is added as the last child of
    // the parent only when the caller asked for it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fills the binding from an already built view tree: each required id is searched with
   * findViewById below rootView, and the whole call either returns a complete binding or throws.
   * Views are checked in the written order, so when several are absent only the first one in that
   * order is reported.
   */
  @NonNull
  public static ActivityTextPointSurveyBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block acts as the failure path: a normal finish reaches the return at its end,
    // and any break skips the return and falls through to the error code after the block, with id
    // still holding the id that failed.
    missingId: {
      // Each step sets id before its lookup, which keeps id in step with the view being checked;
      // for example, if editText_Code were absent, the seven lookups before it succeed, id becomes
      // R.id.editText_Code, the lookup returns null and the break leaves that id for the error
      // message.
      id = R.id.button_Continue;
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_Finish;
      Button buttonFinish = rootView.findViewById(id);
      if (buttonFinish == null) {
        break missingId;
      }

      id = R.id.checkButton_SaveSurveyPoint;
      CustomCheckButton checkButtonSaveSurveyPoint = rootView.findViewById(id);
      if (checkButtonSaveSurveyPoint == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawLaserBitmapView;
      DrawLaserBitmapView drawLaserBitmapView = rootView.findViewById(id);
      if (drawLaserBitmapView == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomValueView editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_BaselineLength;
      CustomValueView editTextBaselineLength = rootView.findViewById(id);
      if (editTextBaselineLength == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomValueView editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Heading;
      CustomValueView editTextHeading = rootView.findViewById(id);
      if (editTextHeading == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_incline_angle;
      CustomValueView editTextInclineAngle = rootView.findViewById(id);
      if (editTextInclineAngle == null) {
        break missingId;
      }

      id = R.id.editText_LaserDistance;
      CustomValueView editTextLaserDistance = rootView.findViewById(id);
      if (editTextLaserDistance == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomValueView editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomValueView editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.editText_project_azimuth;
      CustomValueView editTextProjectAzimuth = rootView.findViewById(id);
      if (editTextProjectAzimuth == null) {
        break missingId;
      }

      id = R.id.editText_RefDistance;
      CustomValueView editTextRefDistance = rootView.findViewById(id);
      if (editTextRefDistance == null) {
        break missingId;
      }

      id = R.id.gridView_Menu;
      RecyclerView gridViewMenu = rootView.findViewById(id);
      if (gridViewMenu == null) {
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

      // Looked up directly with its id and not through the id variable, since a null result here
      // is allowed and must not end binding; the value, null or not, goes straight to the
      // constructor.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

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

      id = R.id.linearLayout_BaseLine;
      LinearLayout linearLayoutBaseLine = rootView.findViewById(id);
      if (linearLayoutBaseLine == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout linearLayoutBottom = rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = rootView.findViewById(id);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_QuickCode;
      LinearLayout linearLayoutQuickCode = rootView.findViewById(id);
      if (linearLayoutQuickCode == null) {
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

      // These ten checks follow the same text order of names as the fields, so if radioButton10
      // and radioButton2 were both absent, radioButton10 would be the one named in the error.
      id = R.id.radioButton1;
      RadioButton radioButton1 = rootView.findViewById(id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton10;
      RadioButton radioButton10 = rootView.findViewById(id);
      if (radioButton10 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = rootView.findViewById(id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = rootView.findViewById(id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      RadioButton radioButton4 = rootView.findViewById(id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radioButton5;
      RadioButton radioButton5 = rootView.findViewById(id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.radioButton6;
      RadioButton radioButton6 = rootView.findViewById(id);
      if (radioButton6 == null) {
        break missingId;
      }

      id = R.id.radioButton7;
      RadioButton radioButton7 = rootView.findViewById(id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.radioButton8;
      RadioButton radioButton8 = rootView.findViewById(id);
      if (radioButton8 == null) {
        break missingId;
      }

      id = R.id.radioButton9;
      RadioButton radioButton9 = rootView.findViewById(id);
      if (radioButton9 == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textInsState = rootView.findViewById(id);
      if (textInsState == null) {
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

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      // Reached only when every required view was found; the cast throws ClassCastException if the
      // root view passed in is not a RelativeLayout, even though all the ids were present below
      // it.
      return new ActivityTextPointSurveyBinding((RelativeLayout) rootView, buttonContinue,
          buttonFinish, checkButtonSaveSurveyPoint, customActivityTitle, drawLaserBitmapView,
          editTextAltitude, editTextBaselineLength, editTextCode, editTextEast, editTextHeading,
          editTextHeight, editTextInclineAngle, editTextLaserDistance, editTextLatitude,
          editTextLongitude, editTextName, editTextNorth, editTextProjectAzimuth,
          editTextRefDistance, gridViewMenu, imageButtonRecord, imageViewAntennaImage,
          inputViewCustom, layoutSelectLayerName, linearLayoutAntenna, linearLayoutBaseLine,
          linearLayoutBottom, linearLayoutInsState, linearLayoutProgress, linearLayoutQuickCode,
          linearLayoutRecord, linearLayoutSurveySettings, radioButton1, radioButton10, radioButton2,
          radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, radioButton8,
          radioButton9, textInsState, textViewAntennaValue, timerView, toolMenuBottom);
    }
    // Turns the numeric id into its full resource name, in the package:id/name form that
    // Resources.getResourceName returns, so the error names the view rather than a bare number;
    // the local String reuses the label's name without a clash, because labels and variables are
    // separate in Java.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException with the resource name attached; nothing
    // is caught here, so the failure goes to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
