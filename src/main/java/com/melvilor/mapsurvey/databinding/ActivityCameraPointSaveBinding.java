/*
 * Binds the views of the activity_camera_point_save layout to typed, final fields so callers can
 * reach them without their own lookups. The inflate methods build the view tree from that layout
 * and pass its root to bind. bind looks up each child by ID and constructs the binding only when
 * every required view is found; otherwise it throws and names the missing ID. Eighteen of the
 * nineteen child views are required; inputView alone may be null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.mapsurvey.R;

/**
 * Every field is assigned once in the private constructor and never changes, so a binding always
 * refers to the views of the one tree it was built from.
 */
public final class ActivityCameraPointSaveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button buttonFinish;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditText editTextName;

  /**
   * The only child field that may hold null, because bind stores its lookup result without
   * checking it; test it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final CustomRowValueListLayout linearLayoutCoordinate;

  @NonNull
  public final CustomRowValueListLayout linearLayoutOther;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View linearLayoutOtherLine;

  @NonNull
  public final CustomRowValueListLayout linearLayoutPrecision;

  @NonNull
  public final View linearLayoutPrecisionLine;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final RadioButton radioButtonCross;

  @NonNull
  public final RadioButton radioButtonPole;

  @NonNull
  public final RadioGroup radioGroupRecordType;

  @NonNull
  public final CustomTimerView timerView;

  /**
   * Private, so bind is the only way to create an instance; the argument order here must match the
   * call at the end of bind.
   */
  private ActivityCameraPointSaveBinding(@NonNull RelativeLayout root,
      @NonNull Button buttonFinish, @NonNull Button buttonImageNote, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextCodeSpinner editTextCode,
      @NonNull CustomEditText editTextName, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull CustomRowValueListLayout linearLayoutCoordinate,
      @NonNull CustomRowValueListLayout linearLayoutOther, @NonNull View linearLayoutOtherLine,
      @NonNull CustomRowValueListLayout linearLayoutPrecision,
      @NonNull View linearLayoutPrecisionLine, @NonNull LinearLayout linearLayoutProgress,
      @NonNull LinearLayout linearLayoutRecord, @NonNull RadioButton radioButtonCross,
      @NonNull RadioButton radioButtonPole, @NonNull RadioGroup radioGroupRecordType,
      @NonNull CustomTimerView timerView) {
    this.root = root;
    this.buttonFinish = buttonFinish;
    this.buttonImageNote = buttonImageNote;
    this.buttonOk = buttonOk;
    this.activityTitle = activityTitle;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.inputView = inputView;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.linearLayoutOther = linearLayoutOther;
    this.linearLayoutOtherLine = linearLayoutOtherLine;
    this.linearLayoutPrecision = linearLayoutPrecision;
    this.linearLayoutPrecisionLine = linearLayoutPrecisionLine;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutRecord = linearLayoutRecord;
    this.radioButtonCross = radioButtonCross;
    this.radioButtonPole = radioButtonPole;
    this.radioGroupRecordType = radioGroupRecordType;
    this.timerView = timerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object bind received as rootView, cast to RelativeLayout.
    return root;
  }

  @NonNull
  public static ActivityCameraPointSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached to anything and its layout parameters are not
    // generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPointSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without the inflater attaching the
    // view; attachment happens only through addView below. When attachToParent is true, parent is
    // dereferenced, so it must be non-null.
    View root = inflater.inflate(R.layout.activity_camera_point_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run the same way whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraPointSaveBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last ID tried after a break; the
    // error message below depends on that.
    int id;
    // Any break leaves this block without reaching the return and falls through to the throw that
    // follows it.
    missingId: {
      id = R.id.button_Finish;
      Button buttonFinish = rootView.findViewById(id);
      if (buttonFinish == null) {
        break missingId;
      }

      id = R.id.button_ImageNote;
      Button buttonImageNote = rootView.findViewById(id);
      if (buttonImageNote == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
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

      // Optional view: may be absent from some layout variants
      id = R.id.inputViewCustom;
      // With no null check, an absent view just leaves null in the binding instead of aborting the
      // bind.
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      CustomRowValueListLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.linearLayout_Other;
      CustomRowValueListLayout linearLayoutOther = rootView.findViewById(id);
      if (linearLayoutOther == null) {
        break missingId;
      }

      id = R.id.linearLayout_OtherLine;
      View linearLayoutOtherLine = rootView.findViewById(id);
      if (linearLayoutOtherLine == null) {
        break missingId;
      }

      id = R.id.linearLayout_Precision;
      CustomRowValueListLayout linearLayoutPrecision = rootView.findViewById(id);
      if (linearLayoutPrecision == null) {
        break missingId;
      }

      id = R.id.linearLayout_PrecisionLine;
      View linearLayoutPrecisionLine = rootView.findViewById(id);
      if (linearLayoutPrecisionLine == null) {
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

      id = R.id.radio_button_cross;
      RadioButton radioButtonCross = rootView.findViewById(id);
      if (radioButtonCross == null) {
        break missingId;
      }

      id = R.id.radio_button_pole;
      RadioButton radioButtonPole = rootView.findViewById(id);
      if (radioButtonPole == null) {
        break missingId;
      }

      id = R.id.radioGroup_RecordType;
      RadioGroup radioGroupRecordType = rootView.findViewById(id);
      if (radioGroupRecordType == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      // Reached only when all eighteen required lookups returned a view. The cast throws
      // ClassCastException if the root of the bound tree is not a RelativeLayout.
      return new ActivityCameraPointSaveBinding((RelativeLayout) rootView, buttonFinish,
          buttonImageNote, buttonOk, activityTitle, editTextCode, editTextName, inputView,
          layoutSelectLayerName, linearLayoutCoordinate, linearLayoutOther, linearLayoutOtherLine,
          linearLayoutPrecision, linearLayoutPrecisionLine, linearLayoutProgress, linearLayoutRecord,
          radioButtonCross, radioButtonPole, radioGroupRecordType, timerView);
    }
    // Example: if button_Finish is found but button_ImageNote is not, id was last set to
    // R.id.button_ImageNote, so that name is looked up here. Only the first missing view in lookup
    // order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a binding never has null in any field marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
