/*
 * Turns the activity_tps_point_survey layout into one object that holds typed references to its
 * views. Callers either inflate the layout with one of the two inflate methods or pass an existing
 * view tree to bind. Both paths end in bind, which looks up each view by id under the given root
 * and passes them all to the private constructor. Every view except inputViewCustom must be
 * present. The first required view that cannot be found stops the lookup, and bind throws a
 * NullPointerException naming that view's id. The object keeps no state of its own beyond these
 * view references.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, because the constructor is private, so each non-null field here
 * refers to a view that was found under the same root.
 */
public final class ActivityTpsPointSurveyBinding implements ViewBinding {
  /**
   * The view that was passed to bind, kept so getRoot can return it; it is the same object the
   * child fields were searched under.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields below are final and set once in the constructor; they point at the views
   * inside the tree, so changes made through them act on those views themselves.
   */
  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final Button buttonFinish;

  @NonNull
  public final Button buttonSwitch;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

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
  public final ImageButton imageButtonRecord;

  @NonNull
  public final CustomImageButton imageButtonSave;

  @NonNull
  public final CustomImageButton imageButtonTpsClose;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * The only field allowed to be null: bind does not check this lookup, so a layout without this
   * view still binds, and code that uses it must test for null first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutTargetPoint;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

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
  public final CustomValueView textViewHA;

  @NonNull
  public final CustomValueView textViewHD;

  @NonNull
  public final CustomValueView textViewSD;

  @NonNull
  public final CustomValueView textViewVA;

  @NonNull
  public final CustomValueView textViewVD;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSetupPoint;

  /**
   * Stores what bind found without checking it again; bind has already rejected null for every
   * parameter except inputViewCustom.
   */
  private ActivityTpsPointSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull Button buttonFinish, @NonNull Button buttonSwitch,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomValueView editTextEast,
      @NonNull CustomValueView editTextHeight, @NonNull CustomEditText editTextName,
      @NonNull CustomValueView editTextNorth, @NonNull ImageButton imageButtonRecord,
      @NonNull CustomImageButton imageButtonSave, @NonNull CustomImageButton imageButtonTpsClose,
      @NonNull ImageView imageViewAntennaImage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutTargetPoint,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutProgress,
      @NonNull LinearLayout linearLayoutRecord, @NonNull LinearLayout linearLayoutSurveySettings,
      @NonNull LinearLayout linearLayoutTip, @NonNull TextView textViewAntennaValue,
      @NonNull CustomValueView textViewHA, @NonNull CustomValueView textViewHD,
      @NonNull CustomValueView textViewSD, @NonNull CustomValueView textViewVA,
      @NonNull CustomValueView textViewVD, @NonNull CustomTimerView timerView,
      @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutSetupPoint) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonFinish = buttonFinish;
    this.buttonSwitch = buttonSwitch;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.imageButtonRecord = imageButtonRecord;
    this.imageButtonSave = imageButtonSave;
    this.imageButtonTpsClose = imageButtonTpsClose;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutTargetPoint = labelLayoutTargetPoint;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.linearLayoutTip = linearLayoutTip;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewHA = textViewHA;
    this.textViewHD = textViewHD;
    this.textViewSD = textViewSD;
    this.textViewVA = textViewVA;
    this.textViewVD = textViewVD;
    this.timerView = timerView;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutSetupPoint = viewListLayoutSetupPoint;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to RelativeLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's own layout_ attributes get no
   * parent to build layout params from; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ActivityTpsPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Creates the view tree from the layout resource, optionally adds it to parent, and binds it;
   * the parent is used to build the root's layout params even when attachToParent is false.
   */
  @NonNull
  public static ActivityTpsPointSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false here, so the returned view is the layout root
    // rather than the parent; attaching, when asked for, is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_tps_point_survey, parent, false);
    // Adding happens before bind, but bind only searches under root, so the result is the same
    // whether or not the view was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree that was inflated elsewhere. Lookups run in field order, and each one
   * writes its id to id before findViewById, which searches rootView and all its descendants. For
   * example, if both button_Finish and timerView were missing, the block would leave at
   * button_Finish and the message would name only that id, since the later lookups never run.
   */
  @NonNull
  public static ActivityTpsPointSurveyBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id still set.
    int id;
    // Breaking out of this labeled block skips the return, so control falls through to the throw
    // below; the block can only end normally through its return.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_Finish;
      Button buttonFinish = rootView.findViewById(id);
      if (buttonFinish == null) {
        break missingId;
      }

      id = R.id.button_Switch;
      Button buttonSwitch = rootView.findViewById(id);
      if (buttonSwitch == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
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

      // No null check: a missing inputViewCustom does not stop binding, and id is overwritten by
      // the next lookup, so this id can never appear in the error message.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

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

      id = R.id.textView_HA;
      CustomValueView textViewHA = rootView.findViewById(id);
      if (textViewHA == null) {
        break missingId;
      }

      id = R.id.textView_HD;
      CustomValueView textViewHD = rootView.findViewById(id);
      if (textViewHD == null) {
        break missingId;
      }

      id = R.id.textView_SD;
      CustomValueView textViewSD = rootView.findViewById(id);
      if (textViewSD == null) {
        break missingId;
      }

      id = R.id.textView_VA;
      CustomValueView textViewVA = rootView.findViewById(id);
      if (textViewVA == null) {
        break missingId;
      }

      id = R.id.textView_VD;
      CustomValueView textViewVD = rootView.findViewById(id);
      if (textViewVD == null) {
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

      id = R.id.viewListLayout_SetupPoint;
      CustomTextViewListLayout viewListLayoutSetupPoint = rootView.findViewById(id);
      if (viewListLayoutSetupPoint == null) {
        break missingId;
      }

      // The root is cast only here, after all required children were found; an unexpected root
      // type therefore shows up as ClassCastException, not as the missing-view error.
      return new ActivityTpsPointSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonFinish, buttonSwitch, customActivityTitle, editTextCode,
          editTextEast, editTextHeight, editTextName, editTextNorth, imageButtonRecord,
          imageButtonSave, imageButtonTpsClose, imageViewAntennaImage, inputViewCustom,
          labelLayoutTargetPoint, layoutSelectLayerName, linearLayoutAntenna, linearLayoutProgress,
          linearLayoutRecord, linearLayoutSurveySettings, linearLayoutTip, textViewAntennaValue,
          textViewHA, textViewHD, textViewSD, textViewVA, textViewVD, timerView, toolMenuBottom,
          viewListLayoutSetupPoint);
    }
    // getResourceName turns the numeric id into its full resource name in the form
    // package:id/entry, so a missing button_Switch yields a name ending in id/button_Switch.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the one exception type used for any missing required view, so a
    // caller that wants to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
