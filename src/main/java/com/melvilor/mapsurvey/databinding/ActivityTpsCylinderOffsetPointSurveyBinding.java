/*
 * Binds the views of the activity_tps_cylinder_offset_point_survey layout to typed final fields,
 * so screen code can reach each widget without doing its own lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind finds each view by id and stops at the
 * first required one that is absent by throwing; otherwise it passes every reference to the
 * private constructor. Thirty-four views must exist; only inputViewCustom may be missing and left
 * null. The root itself must be a RelativeLayout, because bind casts it before constructing the
 * binding.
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

/**
 * Instances come only from bind, because the constructor is private. Each public field is final
 * and keeps the view found under its id at bind time, so later changes to the view tree do not
 * change which object a field refers to.
 */
public final class ActivityTpsCylinderOffsetPointSurveyBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot; it is the same view that was passed to bind,
   * stored after the cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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
   * The one nullable field: bind fetches this view without a null check, so a layout without it
   * still binds and callers must test the field before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutEdgePointA;

  @NonNull
  public final CustomLabelLayout labelLayoutEdgePointB;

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

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomValueView textViewEdgeAHa;

  @NonNull
  public final CustomValueView textViewEdgeAVa;

  @NonNull
  public final CustomValueView textViewEdgeBHa;

  @NonNull
  public final CustomValueView textViewEdgeBVa;

  @NonNull
  public final CustomValueView textViewHAngle;

  @NonNull
  public final CustomValueView textViewHd;

  @NonNull
  public final CustomValueView textViewOffsetHa;

  @NonNull
  public final CustomValueView textViewOffsetHd;

  @NonNull
  public final CustomValueView textViewOffsetVa;

  @NonNull
  public final CustomValueView textViewOffsetVd;

  @NonNull
  public final CustomValueView textViewRadius;

  @NonNull
  public final CustomValueView textViewVAngle;

  @NonNull
  public final CustomValueView textViewVd;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSetupPoint;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Stores the references exactly as bind found them and checks nothing itself, which is why bind
   * rejects every missing required view before calling it. Arguments are positional and many share
   * the CustomValueView type, so bind's final call must keep this parameter order or views would
   * land in the wrong fields without a compile error.
   */
  private ActivityTpsCylinderOffsetPointSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomValueView editTextEast,
      @NonNull CustomValueView editTextHeight, @NonNull CustomEditText editTextName,
      @NonNull CustomValueView editTextNorth, @NonNull CustomImageButton imageButtonSave,
      @NonNull ImageView imageViewAntennaImage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutEdgePointA,
      @NonNull CustomLabelLayout labelLayoutEdgePointB,
      @NonNull CustomLabelLayout labelLayoutOffsetPoint,
      @NonNull CustomLabelLayout labelLayoutTargetPoint,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull TextView textViewAntennaValue,
      @NonNull CustomValueView textViewEdgeAHa, @NonNull CustomValueView textViewEdgeAVa,
      @NonNull CustomValueView textViewEdgeBHa, @NonNull CustomValueView textViewEdgeBVa,
      @NonNull CustomValueView textViewHAngle, @NonNull CustomValueView textViewHd,
      @NonNull CustomValueView textViewOffsetHa, @NonNull CustomValueView textViewOffsetHd,
      @NonNull CustomValueView textViewOffsetVa, @NonNull CustomValueView textViewOffsetVd,
      @NonNull CustomValueView textViewRadius, @NonNull CustomValueView textViewVAngle,
      @NonNull CustomValueView textViewVd, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutSetupPoint,
      @NonNull CustomWaittingLayout waittingLayout) {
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
    // May store null, the only assignment in this constructor that can.
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutEdgePointA = labelLayoutEdgePointA;
    this.labelLayoutEdgePointB = labelLayoutEdgePointB;
    this.labelLayoutOffsetPoint = labelLayoutOffsetPoint;
    this.labelLayoutTargetPoint = labelLayoutTargetPoint;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewEdgeAHa = textViewEdgeAHa;
    this.textViewEdgeAVa = textViewEdgeAVa;
    this.textViewEdgeBHa = textViewEdgeBHa;
    this.textViewEdgeBVa = textViewEdgeBVa;
    this.textViewHAngle = textViewHAngle;
    this.textViewHd = textViewHd;
    this.textViewOffsetHa = textViewOffsetHa;
    this.textViewOffsetHd = textViewOffsetHd;
    this.textViewOffsetVa = textViewOffsetVa;
    this.textViewOffsetVd = textViewOffsetVd;
    this.textViewRadius = textViewRadius;
    this.textViewVAngle = textViewVAngle;
    this.textViewVd = textViewVd;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutSetupPoint = viewListLayoutSetupPoint;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Satisfies ViewBinding by returning the root stored at construction, the view originally given
   * to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container from which to build layout params
   * for the root, and the root's own layout_ attributes are dropped until it is added somewhere.
   */
  @NonNull
  public static ActivityTpsCylinderOffsetPointSurveyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the addView branch in the other overload is never taken
    // from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsCylinderOffsetPointSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params suited to it, while false keeps it
    // from attaching, so attachment happens only once, in the step below.
    View root = inflater.inflate(R.layout.activity_tps_cylinder_offset_point_survey, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attachment, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * The id variable is set before every required lookup, so when a lookup returns null the break
   * leaves id naming that view. For example, with editText_East absent, id holds
   * R.id.editText_East, the exception names that resource, and later views such as editText_Height
   * are never looked up.
   */
  @NonNull
  public static ActivityTpsCylinderOffsetPointSurveyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A labeled block rather than a loop: break missingId jumps past the closing brace, skipping
    // the return, and the typed locals declared inside go out of scope there.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      // findViewById searches rootView and its descendants and infers its result type from this
      // local, so a view found under this id but of another class raises ClassCastException
      // instead of yielding null.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      // Each remaining required lookup repeats this pattern; only the view class and id differ.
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

      // Optional view: fetched directly without updating id or checking for null, so its absence
      // neither stops binding nor can appear in the error message.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.labelLayout_EdgePointA;
      CustomLabelLayout labelLayoutEdgePointA = rootView.findViewById(id);
      if (labelLayoutEdgePointA == null) {
        break missingId;
      }

      id = R.id.labelLayout_EdgePointB;
      CustomLabelLayout labelLayoutEdgePointB = rootView.findViewById(id);
      if (labelLayoutEdgePointB == null) {
        break missingId;
      }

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

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_EdgeA_HA;
      CustomValueView textViewEdgeAHa = rootView.findViewById(id);
      if (textViewEdgeAHa == null) {
        break missingId;
      }

      id = R.id.textView_EdgeA_VA;
      CustomValueView textViewEdgeAVa = rootView.findViewById(id);
      if (textViewEdgeAVa == null) {
        break missingId;
      }

      id = R.id.textView_EdgeB_HA;
      CustomValueView textViewEdgeBHa = rootView.findViewById(id);
      if (textViewEdgeBHa == null) {
        break missingId;
      }

      id = R.id.textView_EdgeB_VA;
      CustomValueView textViewEdgeBVa = rootView.findViewById(id);
      if (textViewEdgeBVa == null) {
        break missingId;
      }

      id = R.id.textView_h_angle;
      CustomValueView textViewHAngle = rootView.findViewById(id);
      if (textViewHAngle == null) {
        break missingId;
      }

      id = R.id.textView_HD;
      CustomValueView textViewHd = rootView.findViewById(id);
      if (textViewHd == null) {
        break missingId;
      }

      id = R.id.textView_Offset_HA;
      CustomValueView textViewOffsetHa = rootView.findViewById(id);
      if (textViewOffsetHa == null) {
        break missingId;
      }

      id = R.id.textView_Offset_HD;
      CustomValueView textViewOffsetHd = rootView.findViewById(id);
      if (textViewOffsetHd == null) {
        break missingId;
      }

      id = R.id.textView_Offset_VA;
      CustomValueView textViewOffsetVa = rootView.findViewById(id);
      if (textViewOffsetVa == null) {
        break missingId;
      }

      id = R.id.textView_Offset_VD;
      CustomValueView textViewOffsetVd = rootView.findViewById(id);
      if (textViewOffsetVd == null) {
        break missingId;
      }

      id = R.id.textView_Radius;
      CustomValueView textViewRadius = rootView.findViewById(id);
      if (textViewRadius == null) {
        break missingId;
      }

      id = R.id.textView_v_angle;
      CustomValueView textViewVAngle = rootView.findViewById(id);
      if (textViewVAngle == null) {
        break missingId;
      }

      id = R.id.textView_VD;
      CustomValueView textViewVd = rootView.findViewById(id);
      if (textViewVd == null) {
        break missingId;
      }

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

      // The last required lookup; passing it means every required view is present.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all required lookups succeeded; the cast of rootView here is the final
      // check and throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityTpsCylinderOffsetPointSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, customActivityTitle, editTextCode, editTextEast,
          editTextHeight, editTextName, editTextNorth, imageButtonSave, imageViewAntennaImage,
          inputViewCustom, labelLayoutEdgePointA, labelLayoutEdgePointB, labelLayoutOffsetPoint,
          labelLayoutTargetPoint, layoutSelectLayerName, linearLayoutAntenna, linearLayoutRecord,
          linearLayoutSurveySettings, textViewAntennaValue, textViewEdgeAHa, textViewEdgeAVa,
          textViewEdgeBHa, textViewEdgeBVa, textViewHAngle, textViewHd, textViewOffsetHa,
          textViewOffsetHd, textViewOffsetVa, textViewOffsetVd, textViewRadius, textViewVAngle,
          textViewVd, toolMenuBottom, viewListLayoutSetupPoint, waittingLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // identifies the view; it throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means no field marked NonNull is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
