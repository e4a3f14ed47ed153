/*
 * Turns the activity_tps_plane_offset_point_survey layout into one object whose final fields hold
 * typed references to the views in that layout, so callers look each view up once instead of on
 * every use. Control enters through either inflate overload, which inflates the layout and hands
 * its root to bind; bind looks up every view ID under that root in a fixed order, stops at the
 * first required view that is absent, and otherwise passes everything to the private constructor.
 * The constructor stores each reference once, and no field is reassigned afterwards. Every field
 * except inputViewCustom is guaranteed non-null once construction succeeds, and the root must be a
 * RelativeLayout because bind casts it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsPlaneOffsetPointSurveyBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * root view to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is set from a findViewById lookup in bind, and bind checks it against
   * null before construction, so callers can use it without null checks.
   */
  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomValueView editTextNorth;

  @NonNull
  public final CustomImageButton imageButtonSave;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * Only this field may be null: bind looks up R.id.inputViewCustom without a null check, so
   * callers must test it before every use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * The three offset label layouts (A, B, C) pair with the textViewOffset fields further down,
   * which carry the same letter in their IDs.
   */
  @NonNull
  public final CustomLabelLayout labelLayoutOffsetAPoint;

  @NonNull
  public final CustomLabelLayout labelLayoutOffsetBPoint;

  @NonNull
  public final CustomLabelLayout labelLayoutOffsetCPoint;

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

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomValueView textViewHAngle;

  @NonNull
  public final CustomValueView textViewHD;

  /**
   * Offset A, B and C each have four value views, with the suffixes HA, HD, VA and VD taken from
   * the IDs textView_OffsetX_HA and so on; all twelve are required views.
   */
  @NonNull
  public final CustomValueView textViewOffsetAHA;

  @NonNull
  public final CustomValueView textViewOffsetAHD;

  @NonNull
  public final CustomValueView textViewOffsetAVA;

  @NonNull
  public final CustomValueView textViewOffsetAVD;

  @NonNull
  public final CustomValueView textViewOffsetBHA;

  @NonNull
  public final CustomValueView textViewOffsetBHD;

  @NonNull
  public final CustomValueView textViewOffsetBVA;

  @NonNull
  public final CustomValueView textViewOffsetBVD;

  @NonNull
  public final CustomValueView textViewOffsetCHA;

  @NonNull
  public final CustomValueView textViewOffsetCHD;

  @NonNull
  public final CustomValueView textViewOffsetCVA;

  @NonNull
  public final CustomValueView textViewOffsetCVD;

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
   * Receives references that bind has already resolved and checked; being private, it can only be
   * reached through bind, which keeps the non-null guarantee of the fields.
   */
  private ActivityTpsPlaneOffsetPointSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomValueView editTextEast,
      @NonNull CustomValueView editTextHeight, @NonNull CustomEditText editTextName,
      @NonNull CustomValueView editTextNorth, @NonNull CustomImageButton imageButtonSave,
      @NonNull ImageView imageViewAntennaImage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutOffsetAPoint,
      @NonNull CustomLabelLayout labelLayoutOffsetBPoint,
      @NonNull CustomLabelLayout labelLayoutOffsetCPoint,
      @NonNull CustomLabelLayout labelLayoutTargetPoint,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull TextView textViewAntennaValue,
      @NonNull CustomValueView textViewHAngle, @NonNull CustomValueView textViewHD,
      @NonNull CustomValueView textViewOffsetAHA, @NonNull CustomValueView textViewOffsetAHD,
      @NonNull CustomValueView textViewOffsetAVA, @NonNull CustomValueView textViewOffsetAVD,
      @NonNull CustomValueView textViewOffsetBHA, @NonNull CustomValueView textViewOffsetBHD,
      @NonNull CustomValueView textViewOffsetBVA, @NonNull CustomValueView textViewOffsetBVD,
      @NonNull CustomValueView textViewOffsetCHA, @NonNull CustomValueView textViewOffsetCHD,
      @NonNull CustomValueView textViewOffsetCVA, @NonNull CustomValueView textViewOffsetCVD,
      @NonNull CustomValueView textViewSD, @NonNull CustomValueView textViewVAngle,
      @NonNull CustomValueView textViewVD, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutSetupPoint,
      @NonNull CustomWaittingLayout waittingLayout) {
    // Straight one-to-one assignments; the argument order must match the order bind passes them
    // in, because many parameters share the type CustomValueView and a swap would still
    // type-check.
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.imageButtonSave = imageButtonSave;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutOffsetAPoint = labelLayoutOffsetAPoint;
    this.labelLayoutOffsetBPoint = labelLayoutOffsetBPoint;
    this.labelLayoutOffsetCPoint = labelLayoutOffsetCPoint;
    this.labelLayoutTargetPoint = labelLayoutTargetPoint;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewHAngle = textViewHAngle;
    this.textViewHD = textViewHD;
    this.textViewOffsetAHA = textViewOffsetAHA;
    this.textViewOffsetAHD = textViewOffsetAHD;
    this.textViewOffsetAVA = textViewOffsetAVA;
    this.textViewOffsetAVD = textViewOffsetAVD;
    this.textViewOffsetBHA = textViewOffsetBHA;
    this.textViewOffsetBHD = textViewOffsetBHD;
    this.textViewOffsetBVA = textViewOffsetBVA;
    this.textViewOffsetBVD = textViewOffsetBVD;
    this.textViewOffsetCHA = textViewOffsetCHA;
    this.textViewOffsetCHD = textViewOffsetCHD;
    this.textViewOffsetCVA = textViewOffsetCVA;
    this.textViewOffsetCVD = textViewOffsetCVD;
    this.textViewSD = textViewSD;
    this.textViewVAngle = textViewVAngle;
    this.textViewVD = textViewVD;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutSetupPoint = viewListLayoutSetupPoint;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the RelativeLayout root
   * without casting, for example to pass to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for when there is no parent: it passes a null parent and false, so the
   * root is neither attached nor given layout parameters from a parent.
   */
  @NonNull
  public static ActivityTpsPlaneOffsetPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the method then
   * calls addView on it directly.
   */
  @NonNull
  public static ActivityTpsPlaneOffsetPointSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false. With a non-null parent, LayoutInflater still builds
    // layout parameters for the root from that parent, and attaching is done in the next step
    // instead.
    View root = inflater.inflate(R.layout.activity_tps_plane_offset_point_survey, parent, false);
    // Attaching after inflation adds the root as the parent's last child with the layout
    // parameters built during inflation; if attachToParent is true and parent is null, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing required view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated root; works for a root that came from inflate or
   * from elsewhere, as long as it holds every required ID.
   */
  @NonNull
  public static ActivityTpsPlaneOffsetPointSurveyBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so that after a break it still names the lookup
    // that failed.
    int id;
    // A labeled block rather than a loop: each failed null check jumps past the return to the
    // error code below, leaving later lookups unrun.
    missingId: {
      // Each lookup uses findViewById on the root, which searches the root and all its
      // descendants, so the views may sit at any depth in the layout.
      id = R.id.autoTpsSurveyWaittingLayout;
      // The lookup's generic return type is inferred from the declared variable; if a view with
      // this ID has a different class, the assignment fails with ClassCastException rather than a
      // null result.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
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

      // Looked up directly, without setting id or checking null, so a missing view leaves the
      // field null and never triggers the error path.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // From here on the pattern repeats: set id, look up, break on null. Lookups run in this
      // fixed order, so if several views are missing, only the first one in this order is
      // reported.
      id = R.id.labelLayout_OffsetAPoint;
      CustomLabelLayout labelLayoutOffsetAPoint = rootView.findViewById(id);
      if (labelLayoutOffsetAPoint == null) {
        break missingId;
      }

      id = R.id.labelLayout_OffsetBPoint;
      CustomLabelLayout labelLayoutOffsetBPoint = rootView.findViewById(id);
      if (labelLayoutOffsetBPoint == null) {
        break missingId;
      }

      id = R.id.labelLayout_OffsetCPoint;
      CustomLabelLayout labelLayoutOffsetCPoint = rootView.findViewById(id);
      if (labelLayoutOffsetCPoint == null) {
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

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      // These IDs use lower-case suffixes (h_angle, and v_angle further down), unlike textView_HD
      // and textView_VD; the field names drop the underscores whatever the case.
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

      id = R.id.textView_OffsetA_HA;
      CustomValueView textViewOffsetAHA = rootView.findViewById(id);
      if (textViewOffsetAHA == null) {
        break missingId;
      }

      id = R.id.textView_OffsetA_HD;
      CustomValueView textViewOffsetAHD = rootView.findViewById(id);
      if (textViewOffsetAHD == null) {
        break missingId;
      }

      id = R.id.textView_OffsetA_VA;
      CustomValueView textViewOffsetAVA = rootView.findViewById(id);
      if (textViewOffsetAVA == null) {
        break missingId;
      }

      id = R.id.textView_OffsetA_VD;
      CustomValueView textViewOffsetAVD = rootView.findViewById(id);
      if (textViewOffsetAVD == null) {
        break missingId;
      }

      id = R.id.textView_OffsetB_HA;
      CustomValueView textViewOffsetBHA = rootView.findViewById(id);
      if (textViewOffsetBHA == null) {
        break missingId;
      }

      id = R.id.textView_OffsetB_HD;
      CustomValueView textViewOffsetBHD = rootView.findViewById(id);
      if (textViewOffsetBHD == null) {
        break missingId;
      }

      id = R.id.textView_OffsetB_VA;
      CustomValueView textViewOffsetBVA = rootView.findViewById(id);
      if (textViewOffsetBVA == null) {
        break missingId;
      }

      id = R.id.textView_OffsetB_VD;
      CustomValueView textViewOffsetBVD = rootView.findViewById(id);
      if (textViewOffsetBVD == null) {
        break missingId;
      }

      id = R.id.textView_OffsetC_HA;
      CustomValueView textViewOffsetCHA = rootView.findViewById(id);
      if (textViewOffsetCHA == null) {
        break missingId;
      }

      id = R.id.textView_OffsetC_HD;
      CustomValueView textViewOffsetCHD = rootView.findViewById(id);
      if (textViewOffsetCHD == null) {
        break missingId;
      }

      id = R.id.textView_OffsetC_VA;
      CustomValueView textViewOffsetCVA = rootView.findViewById(id);
      if (textViewOffsetCVA == null) {
        break missingId;
      }

      id = R.id.textView_OffsetC_VD;
      CustomValueView textViewOffsetCVD = rootView.findViewById(id);
      if (textViewOffsetCVD == null) {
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

      // The ID uses snake_case (tool_menu_bottom) while the field name is camelCase; binding
      // relies on the resource ID, not the field name.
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

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast runs last, so a root that is
      // not a RelativeLayout throws ClassCastException only after all views were found.
      return new ActivityTpsPlaneOffsetPointSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, customActivityTitle, editTextCode, editTextEast,
          editTextHeight, editTextName, editTextNorth, imageButtonSave, imageViewAntennaImage,
          inputViewCustom, labelLayoutOffsetAPoint, labelLayoutOffsetBPoint,
          labelLayoutOffsetCPoint, labelLayoutTargetPoint, layoutSelectLayerName,
          linearLayoutAntenna, linearLayoutRecord, linearLayoutSurveySettings, textViewAntennaValue,
          textViewHAngle, textViewHD, textViewOffsetAHA, textViewOffsetAHD, textViewOffsetAVA,
          textViewOffsetAVD, textViewOffsetBHA, textViewOffsetBHD, textViewOffsetBVA,
          textViewOffsetBVD, textViewOffsetCHA, textViewOffsetCHD, textViewOffsetCVA,
          textViewOffsetCVD, textViewSD, textViewVAngle, textViewVD, toolMenuBottom,
          viewListLayoutSetupPoint, waittingLayout);
    }
    // Runs only after a break, with id still naming the failed lookup; getResourceName gives the
    // full name in package:type/entry form, for example a missing editText_East gives
    // "<package>:id/editText_East". The local String shares its name with the block label, which
    // is legal because labels and variables are in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException naming the resource. Nothing
    // catches it here, so a layout lacking any required ID makes inflate or bind fail outright.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
