/*
 * Holds typed references to the views of the activity_electric_point_save_sw layout, so an
 * activity can reach them without its own lookups. Either inflate overload loads the layout and
 * passes the root to bind. bind finds each child by id and stops at the first required one that is
 * absent; otherwise it hands all references to the private constructor. All fields except
 * inputView are checked to be present; inputView may be null. The fields are final and no other
 * state is kept, so a binding stays tied to the one view tree it was built from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityElectricPointSaveSwBinding implements ViewBinding {
  /**
   * The layout's outermost view, typed as LinearLayout; bind casts the view it receives to this
   * type, so a root of any other class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout editTextAngle;

  @NonNull
  public final CustomEditTextLayout editTextHeight;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  @NonNull
  public final CustomEditTextLayout editTextWidth;

  /**
   * Typed LinearLayout despite its name; findViewById casts whatever view has this id to the field
   * type, so a view of another class under that id fails with ClassCastException rather than
   * binding.
   */
  @NonNull
  public final LinearLayout imageViewCalcAngle;

  /**
   * The only field that may be null: bind looks it up without a presence check, so code using it
   * must test for null first.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGeologyType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPointType;

  @NonNull
  public final LinearLayout linearLayoutAngle;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  /**
   * Private, so instances come only from bind, which has already checked each required reference;
   * the constructor itself stores the arguments without checks.
   */
  private ActivityElectricPointSaveSwBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout editTextAngle,
      @NonNull CustomEditTextLayout editTextHeight, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextRemark, @NonNull CustomEditTextLayout editTextWidth,
      @NonNull LinearLayout imageViewCalcAngle, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelect layoutSelectGeologyType,
      @NonNull CustomTextViewLayoutSelect layoutSelectPointType,
      @NonNull LinearLayout linearLayoutAngle, @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutAntennaSetting, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextAngle = editTextAngle;
    this.editTextHeight = editTextHeight;
    this.editTextName = editTextName;
    this.editTextRemark = editTextRemark;
    this.editTextWidth = editTextWidth;
    this.imageViewCalcAngle = imageViewCalcAngle;
    this.inputView = inputView;
    this.layoutSelectGeologyType = layoutSelectGeologyType;
    this.layoutSelectPointType = layoutSelectPointType;
    this.linearLayoutAngle = linearLayoutAngle;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
  }

  /**
   * Returns the same view that bind received, so a caller that shows this root shows the tree all
   * fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML have no container to be
   * resolved against and the root is left unattached.
   */
  @NonNull
  public static ActivityElectricPointSaveSwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectricPointSaveSwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the call returns the inflated root itself rather than the
    // parent; parent is still passed so the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.activity_electric_point_save_sw, parent, false);
    // Attaching is done by hand after inflation; a true flag needs a non-null parent, because
    // parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view by id under rootView in field order, keeping the id being tried in id so
   * the failure message can name it; if both button_OK and editText_Name were absent, the error
   * names button_OK.
   */
  @NonNull
  public static ActivityElectricPointSaveSwBinding bind(@NonNull View rootView) {
    // The first required view that is not found breaks out to the error below.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Angle;
      CustomAngleEditTextLayout editTextAngle = rootView.findViewById(id);
      if (editTextAngle == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomEditTextLayout editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      id = R.id.editText_Width;
      CustomEditTextLayout editTextWidth = rootView.findViewById(id);
      if (editTextWidth == null) {
        break missingId;
      }

      id = R.id.imageView_CalcAngle;
      LinearLayout imageViewCalcAngle = rootView.findViewById(id);
      if (imageViewCalcAngle == null) {
        break missingId;
      }

      // Found by the inputViewCustom id with no null check and without updating id, so its absence
      // neither stops binding nor appears in an error message.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_GeologyType;
      CustomTextViewLayoutSelect layoutSelectGeologyType = rootView.findViewById(id);
      if (layoutSelectGeologyType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_PointType;
      CustomTextViewLayoutSelect layoutSelectPointType = rootView.findViewById(id);
      if (layoutSelectPointType == null) {
        break missingId;
      }

      id = R.id.linearLayout_angle;
      LinearLayout linearLayoutAngle = rootView.findViewById(id);
      if (linearLayoutAngle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView textViewAntennaTitle = rootView.findViewById(id);
      if (textViewAntennaTitle == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      // Reached only when all 15 checked lookups succeeded; the cast requires rootView itself to
      // be a LinearLayout.
      return new ActivityElectricPointSaveSwBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, editTextAngle, editTextHeight, editTextName, editTextRemark,
          editTextWidth, imageViewCalcAngle, inputView, layoutSelectGeologyType,
          layoutSelectPointType, linearLayoutAngle, linearLayoutAntenna, linearLayoutAntennaSetting,
          textViewAntennaTitle, textViewAntennaValue);
    }
    // id still holds the lookup that failed; if editText_Height is absent it is
    // R.id.editText_Height, and getResourceName gives a name of the form
    // package:id/editText_Height.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so a caller never receives an instance with a
    // null required field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
