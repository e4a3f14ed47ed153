/*
 * Binds the views of the activity_tps_distance_offset_point_survey layout to typed final fields so
 * an activity can reach them without repeated lookups. Callers use one of the inflate overloads,
 * which inflate the layout and hand its root to bind. bind looks up each view by ID in a fixed
 * order and constructs the binding only when every required view is found. Two input views may be
 * absent and then stay null. Any other missing view makes bind throw a NullPointerException that
 * names the resource, and the root must be a RelativeLayout because bind casts it before
 * constructing.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances are immutable: every field is final and set once by the private constructor, so bind
 * is the only way to obtain one and all non-null guarantees come from its checks.
 */
public final class ActivityTpsDistanceOffsetPointSurveyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextBack;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  /**
   * Although named like the edit fields, this and the other position fields are CustomValueView
   * rather than CustomEditText, so code written for editTextName or editTextBack may not apply to
   * them.
   */
  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomValueView editTextNorth;

  @NonNull
  public final CustomEditText editTextRight;

  @NonNull
  public final CustomEditText editTextUp;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final CustomImageButton imageButtonSave;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * One of only two fields that can be null. Callers must null-check it and inputViewCustom2
   * before use, unlike every other field, which bind has already proved present.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @Nullable
  public final CustomInputView inputViewCustom2;

  @NonNull
  public final CustomLabelLayout labelLayoutOffsetPoint;

  @NonNull
  public final CustomLabelLayout labelLayoutTargetPoint;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  /**
   * Despite its name this field holds the RadioGroup; the individual back button is radioBack,
   * looked up under a different ID.
   */
  @NonNull
  public final RadioGroup radioButtonBack;

  @NonNull
  public final RadioButton radioBack;

  @NonNull
  public final RadioButton radioDown;

  @NonNull
  public final RadioButton radioFront;

  @NonNull
  public final RadioButton radioLeft;

  /**
   * Same split as the back group: this RadioGroup and the RadioButton radioRight are found under
   * separate IDs.
   */
  @NonNull
  public final RadioGroup radioButtonRight;

  @NonNull
  public final RadioButton radioRight;

  /**
   * The up group follows the same pattern, with radioUp as its button.
   */
  @NonNull
  public final RadioGroup radioButtonUp;

  @NonNull
  public final RadioButton radioUp;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomValueView textViewHAngle;

  @NonNull
  public final CustomValueView textViewHD;

  @NonNull
  public final CustomValueView textViewOffsetHA;

  @NonNull
  public final CustomValueView textViewOffsetHD;

  @NonNull
  public final CustomValueView textViewOffsetVA;

  @NonNull
  public final CustomValueView textViewOffsetVD;

  @NonNull
  public final CustomValueView textViewSD;

  @NonNull
  public final CustomValueView textViewVAngle;

  @NonNull
  public final CustomValueView textViewVD;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSetupPoint;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only stores references and performs no checks of its own. Its parameter order must match the
   * single call in bind exactly; since many neighbours share a type, such as the CustomValueView
   * arguments, a swap would still compile but bind fields to the wrong views.
   */
  private ActivityTpsDistanceOffsetPointSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editTextBack,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomValueView editTextEast,
      @NonNull CustomValueView editTextHeight, @NonNull CustomEditText editTextName,
      @NonNull CustomValueView editTextNorth, @NonNull CustomEditText editTextRight,
      @NonNull CustomEditText editTextUp, @NonNull ImageButton imageButtonRecord,
      @NonNull CustomImageButton imageButtonSave, @NonNull ImageView imageViewAntennaImage,
      @Nullable CustomInputView inputViewCustom, @Nullable CustomInputView inputViewCustom2,
      @NonNull CustomLabelLayout labelLayoutOffsetPoint,
      @NonNull CustomLabelLayout labelLayoutTargetPoint,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull RadioGroup radioButtonBack,
      @NonNull RadioButton radioBack, @NonNull RadioButton radioDown,
      @NonNull RadioButton radioFront, @NonNull RadioButton radioLeft,
      @NonNull RadioGroup radioButtonRight, @NonNull RadioButton radioRight,
      @NonNull RadioGroup radioButtonUp, @NonNull RadioButton radioUp,
      @NonNull TextView textViewAntennaValue, @NonNull CustomValueView textViewHAngle,
      @NonNull CustomValueView textViewHD, @NonNull CustomValueView textViewOffsetHA,
      @NonNull CustomValueView textViewOffsetHD, @NonNull CustomValueView textViewOffsetVA,
      @NonNull CustomValueView textViewOffsetVD, @NonNull CustomValueView textViewSD,
      @NonNull CustomValueView textViewVAngle, @NonNull CustomValueView textViewVD,
      @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutSetupPoint,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextBack = editTextBack;
    this.editTextCode = editTextCode;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.editTextRight = editTextRight;
    this.editTextUp = editTextUp;
    this.imageButtonRecord = imageButtonRecord;
    this.imageButtonSave = imageButtonSave;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.inputViewCustom2 = inputViewCustom2;
    this.labelLayoutOffsetPoint = labelLayoutOffsetPoint;
    this.labelLayoutTargetPoint = labelLayoutTargetPoint;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.radioButtonBack = radioButtonBack;
    this.radioBack = radioBack;
    this.radioDown = radioDown;
    this.radioFront = radioFront;
    this.radioLeft = radioLeft;
    this.radioButtonRight = radioButtonRight;
    this.radioRight = radioRight;
    this.radioButtonUp = radioButtonUp;
    this.radioUp = radioUp;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewHAngle = textViewHAngle;
    this.textViewHD = textViewHD;
    this.textViewOffsetHA = textViewOffsetHA;
    this.textViewOffsetHD = textViewOffsetHD;
    this.textViewOffsetVA = textViewOffsetVA;
    this.textViewOffsetVD = textViewOffsetVD;
    this.textViewSD = textViewSD;
    this.textViewVAngle = textViewVAngle;
    this.textViewVD = textViewVD;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutSetupPoint = viewListLayoutSetupPoint;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the view stored by bind, so it is the same object whether the binding came from
   * inflate or from bind on an existing view; an activity would pass it to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. No parent is available to supply layout
   * params, and nothing is attached, so the caller places the returned root itself.
   */
  @NonNull
  public static ActivityTpsDistanceOffsetPointSurveyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView. A parent passed with false is still used by the inflater to build layout params
   * without attaching the root.
   */
  @NonNull
  public static ActivityTpsDistanceOffsetPointSurveyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. bind needs that root to find the views and to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_tps_distance_offset_point_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view still throws even though the root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only one produced by inflate, and
   * runs every lookup again on each call. Either it returns a fully populated binding or it
   * throws; no partly filled instance is ever returned.
   */
  @NonNull
  public static ActivityTpsDistanceOffsetPointSurveyBinding bind(@NonNull View rootView) {
    // Holds the ID of the required view currently being checked, so that after a break the code
    // below the block knows which lookup failed.
    int id;
    // The labelled block is left either by the return at its end or by a break. Control therefore
    // reaches the throw only through a break, with id set to the missing view.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      // findViewById searches the root and its descendants and returns null when nothing matches;
      // the result type is inferred from the declared variable, so a view of another class under
      // this ID would fail with a ClassCastException rather than a null.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        // Stops at the first missing view. For example, if this layout is present but
        // customActivityTitle is not, id is left at R.id.customActivityTitle and none of the later
        // lookups run.
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Back;
      CustomEditText editTextBack = rootView.findViewById(id);
      if (editTextBack == null) {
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

      id = R.id.editText_Height;
      CustomValueView editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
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

      id = R.id.editText_Right;
      CustomEditText editTextRight = rootView.findViewById(id);
      if (editTextRight == null) {
        break missingId;
      }

      id = R.id.editText_Up;
      CustomEditText editTextUp = rootView.findViewById(id);
      if (editTextUp == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageButton_Save;
      CustomImageButton imageButtonSave = rootView.findViewById(id);
      if (imageButtonSave == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      // Optional views: present only in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // Neither optional lookup assigns id or breaks, so a null here is kept as is. A later
      // failure, such as a missing labelLayout_OffsetPoint, still reports the correct required ID
      // rather than an optional one.
      CustomInputView inputViewCustom2 = rootView.findViewById(R.id.inputViewCustom2);

      // The required checks resume with the same assign, look up, null-check and break pattern.
      id = R.id.labelLayout_OffsetPoint;
      CustomLabelLayout labelLayoutOffsetPoint = rootView.findViewById(id);
      if (labelLayoutOffsetPoint == null) {
        break missingId;
      }

      id = R.id.labelLayout_TargetPoint;
      CustomLabelLayout labelLayoutTargetPoint = rootView.findViewById(id);
      if (labelLayoutTargetPoint == null) {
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

      // The group and its buttons use distinct IDs, radioButton_Back for the RadioGroup and
      // radio_button_back for the button, and both must exist.
      id = R.id.radioButton_Back;
      RadioGroup radioButtonBack = rootView.findViewById(id);
      if (radioButtonBack == null) {
        break missingId;
      }

      id = R.id.radio_button_back;
      RadioButton radioBack = rootView.findViewById(id);
      if (radioBack == null) {
        break missingId;
      }

      id = R.id.radio_button_down;
      RadioButton radioDown = rootView.findViewById(id);
      if (radioDown == null) {
        break missingId;
      }

      id = R.id.radio_button_front;
      RadioButton radioFront = rootView.findViewById(id);
      if (radioFront == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton radioLeft = rootView.findViewById(id);
      if (radioLeft == null) {
        break missingId;
      }

      id = R.id.radioButton_Right;
      RadioGroup radioButtonRight = rootView.findViewById(id);
      if (radioButtonRight == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioRight = rootView.findViewById(id);
      if (radioRight == null) {
        break missingId;
      }

      id = R.id.radioButton_up;
      RadioGroup radioButtonUp = rootView.findViewById(id);
      if (radioButtonUp == null) {
        break missingId;
      }

      id = R.id.radio_button_up;
      RadioButton radioUp = rootView.findViewById(id);
      if (radioUp == null) {
        break missingId;
      }

      // The antenna value is a plain TextView, unlike the measurement fields below, which are
      // CustomValueView.
      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_h_angle;
      CustomValueView textViewHAngle = rootView.findViewById(id);
      if (textViewHAngle == null) {
        break missingId;
      }

      id = R.id.textView_HD;
      CustomValueView textViewHD = rootView.findViewById(id);
      if (textViewHD == null) {
        break missingId;
      }

      id = R.id.textView_Offset_HA;
      CustomValueView textViewOffsetHA = rootView.findViewById(id);
      if (textViewOffsetHA == null) {
        break missingId;
      }

      id = R.id.textView_Offset_HD;
      CustomValueView textViewOffsetHD = rootView.findViewById(id);
      if (textViewOffsetHD == null) {
        break missingId;
      }

      id = R.id.textView_Offset_VA;
      CustomValueView textViewOffsetVA = rootView.findViewById(id);
      if (textViewOffsetVA == null) {
        break missingId;
      }

      id = R.id.textView_Offset_VD;
      CustomValueView textViewOffsetVD = rootView.findViewById(id);
      if (textViewOffsetVD == null) {
        break missingId;
      }

      id = R.id.textView_SD;
      CustomValueView textViewSD = rootView.findViewById(id);
      if (textViewSD == null) {
        break missingId;
      }

      id = R.id.textView_v_angle;
      CustomValueView textViewVAngle = rootView.findViewById(id);
      if (textViewVAngle == null) {
        break missingId;
      }

      id = R.id.textView_VD;
      CustomValueView textViewVD = rootView.findViewById(id);
      if (textViewVD == null) {
        break missingId;
      }

      // Note the ID spelling tool_menu_bottom, which differs from the camel-case field name, so a
      // renamed ID in the layout must be matched here.
      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.viewListLayout_SetupPoint;
      CustomTextViewListLayout viewListLayoutSetupPoint = rootView.findViewById(id);
      if (viewListLayoutSetupPoint == null) {
        break missingId;
      }

      // Last required lookup; if this succeeds, every non-null field has been checked and
      // construction can proceed.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all required views were found. The cast throws a ClassCastException, not
      // the NullPointerException below, if the layout's root is not a RelativeLayout.
      return new ActivityTpsDistanceOffsetPointSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, customActivityTitle, editTextBack, editTextCode,
          editTextEast, editTextHeight, editTextName, editTextNorth, editTextRight, editTextUp,
          imageButtonRecord, imageButtonSave, imageViewAntennaImage, inputViewCustom,
          inputViewCustom2, labelLayoutOffsetPoint, labelLayoutTargetPoint, layoutSelectLayerName,
          linearLayoutAntenna, linearLayoutRecord, linearLayoutSurveySettings, radioButtonBack,
          radioBack, radioDown, radioFront, radioLeft, radioButtonRight, radioRight,
          radioButtonUp, radioUp, textViewAntennaValue, textViewHAngle, textViewHD,
          textViewOffsetHA, textViewOffsetHD, textViewOffsetVA, textViewOffsetVD, textViewSD,
          textViewVAngle, textViewVD, toolMenuBottom, viewListLayoutSetupPoint, waittingLayout);
    }
    // getResourceName gives the full package:type/entry form. If editText_Back were missing, the
    // message would end with a name containing id/editText_Back, which is more useful than the raw
    // integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind declare no throws clause and callers
    // see the failure only at run time, when the layout and this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
