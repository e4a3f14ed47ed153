/*
 * Binds the activity_slam_control_point_add layout to an object that exposes its views as public
 * final fields. The layout has a LinearLayout root, cancel and OK buttons, a title and a name edit
 * layout. It also holds two antenna LinearLayouts with their title and value text views, and two
 * radio buttons. inflate builds the tree and passes the root to bind. bind resolves each id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find, or otherwise
 * constructs the binding with all ten views.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, through the private constructor; all view fields are final and
 * non-null.
 */
public final class ActivitySlamControlPointAddBinding implements ViewBinding {
  /**
   * Root of the bound tree, held as the LinearLayout type bind casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final RadioButton radioButtonCross;

  @NonNull
  public final RadioButton radioButtonPole;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  /**
   * Parameter order must match the argument order in bind. Pairs of Buttons, LinearLayouts,
   * RadioButtons and TextViews share types, so swapping two of them still compiles but stores
   * views in the wrong fields.
   */
  private ActivitySlamControlPointAddBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName, @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull RadioButton radioButtonCross, @NonNull RadioButton radioButtonPole,
      @NonNull TextView textViewAntennaTitle, @NonNull TextView textViewAntennaValue) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.radioButtonCross = radioButtonCross;
    this.radioButtonPole = radioButtonPole;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlamControlPointAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and no attachment; the returned
    // root belongs to no container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlamControlPointAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the layout's own root comes back for bind
    // while parent can still set its layout params.
    View root = inflater.inflate(R.layout.activity_slam_control_point_add, parent, false);
    // Requires a non-null parent in this case, since addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlamControlPointAddBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // A lookup returning null leaves the block with id holding that id. Because button_Cancel is
    // checked first, a layout missing both button_Cancel and textView_AntennaValue reports
    // button_Cancel.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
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

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here
      // instead of reaching the missing-view error.
      return new ActivitySlamControlPointAddBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          customActivityTitle, editTextName, linearLayoutAntenna, linearLayoutAntennaSetting,
          radioButtonCross, radioButtonPole, textViewAntennaTitle, textViewAntennaValue);
    }
    // Turns the failed numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
