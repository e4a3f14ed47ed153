/*
 * Gives typed access to the views of the satellite settings screen. Either inflate builds the view
 * tree from R.layout.activity_satellite_settings, or the caller supplies an existing tree, and
 * bind looks up fifteen required child views by ID and passes them with the root to the private
 * constructor. getRoot returns that root as a RelativeLayout. All fields are final and set once,
 * so a binding stays tied to the single view tree it was made from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivitySatelliteSettingsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is typed RelativeLayout because bind casts the
   * view it is given to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  /**
   * The nine CustomCheckButton fields each match one checkButton_ ID. bind requires all nine, so
   * dropping any of them from the layout makes bind throw instead of leaving a null field.
   */
  @NonNull
  public final CustomCheckButton checkButtonBeiDou;

  @NonNull
  public final CustomCheckButton checkButtonBeiDou2;

  @NonNull
  public final CustomCheckButton checkButtonGalileo;

  @NonNull
  public final CustomCheckButton checkButtonGlonass;

  @NonNull
  public final CustomCheckButton checkButtonGps;

  @NonNull
  public final CustomCheckButton checkButtonIrnss;

  @NonNull
  public final CustomCheckButton checkButtonLband;

  @NonNull
  public final CustomCheckButton checkButtonQzss;

  @NonNull
  public final CustomCheckButton checkButtonSbas;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextCutAngle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSbas;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * Private, so instances come only from bind. The constructor does no null checks of its own and
   * relies on bind having rejected every missing view first.
   */
  private ActivitySatelliteSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonBeiDou, @NonNull CustomCheckButton checkButtonBeiDou2,
      @NonNull CustomCheckButton checkButtonGalileo, @NonNull CustomCheckButton checkButtonGlonass,
      @NonNull CustomCheckButton checkButtonGps, @NonNull CustomCheckButton checkButtonIrnss,
      @NonNull CustomCheckButton checkButtonLband, @NonNull CustomCheckButton checkButtonQzss,
      @NonNull CustomCheckButton checkButtonSbas, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextCutAngle,
      @NonNull CustomTextViewLayoutSelect layoutSelectSbas, @NonNull LinearLayout linearLayoutButton) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonBeiDou = checkButtonBeiDou;
    this.checkButtonBeiDou2 = checkButtonBeiDou2;
    this.checkButtonGalileo = checkButtonGalileo;
    this.checkButtonGlonass = checkButtonGlonass;
    this.checkButtonGps = checkButtonGps;
    this.checkButtonIrnss = checkButtonIrnss;
    this.checkButtonLband = checkButtonLband;
    this.checkButtonQzss = checkButtonQzss;
    this.checkButtonSbas = checkButtonSbas;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextCutAngle = editTextCutAngle;
    this.layoutSelectSbas = layoutSelectSbas;
    this.linearLayoutButton = linearLayoutButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, whether or not inflate attached it to a
    // parent.
    return rootView;
  }

  @NonNull
  public static ActivitySatelliteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent-derived layout params, and the
    // caller must place it in a window or hierarchy itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySatelliteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to that
    // parent without adding the view. Adding is left to the explicit step below, which runs only
    // when asked.
    View root = inflater.inflate(R.layout.activity_satellite_settings, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Finds each required view in a fixed order and stops at the first one that is absent. rootView
   * must also be a RelativeLayout, otherwise the cast in the final return throws
   * ClassCastException.
   */
  @NonNull
  public static ActivitySatelliteSettingsBinding bind(@NonNull View rootView) {
    // Always holds the ID most recently looked up, so after a break it names exactly the view that
    // was not found.
    int id;
    // Every break from this labeled block skips the return and falls through to the throw below.
    // Only a run where every lookup succeeds reaches the constructor.
    missingId: {
      // For example, if button_OK is found but checkButton_BeiDou is not, the lookup for button_OK
      // passes, id is then set to checkButton_BeiDou, the null check breaks, and the error names
      // checkButton_BeiDou.
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_BeiDou;
      CustomCheckButton checkButtonBeiDou = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonBeiDou == null) {
        break missingId;
      }

      id = R.id.checkButton_BeiDou2;
      CustomCheckButton checkButtonBeiDou2 = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonBeiDou2 == null) {
        break missingId;
      }

      id = R.id.checkButton_GALILEO;
      CustomCheckButton checkButtonGalileo = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonGalileo == null) {
        break missingId;
      }

      id = R.id.checkButton_GLONASS;
      CustomCheckButton checkButtonGlonass = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonGlonass == null) {
        break missingId;
      }

      id = R.id.checkButton_GPS;
      CustomCheckButton checkButtonGps = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonGps == null) {
        break missingId;
      }

      id = R.id.checkButton_IRNSS;
      CustomCheckButton checkButtonIrnss = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonIrnss == null) {
        break missingId;
      }

      id = R.id.checkButton_Lband;
      CustomCheckButton checkButtonLband = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonLband == null) {
        break missingId;
      }

      id = R.id.checkButton_QZSS;
      CustomCheckButton checkButtonQzss = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonQzss == null) {
        break missingId;
      }

      id = R.id.checkButton_SBAS;
      CustomCheckButton checkButtonSbas = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonSbas == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_CutAngle;
      CustomTextViewLayoutSelectEdit editTextCutAngle = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (editTextCutAngle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_SBAS;
      CustomTextViewLayoutSelect layoutSelectSbas = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectSbas == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // The cast happens only here, after all fifteen lookups have succeeded, so a wrong root type
      // is reported only when no view is missing.
      return new ActivitySatelliteSettingsBinding((RelativeLayout) rootView, buttonOk,
          checkButtonBeiDou, checkButtonBeiDou2, checkButtonGalileo, checkButtonGlonass,
          checkButtonGps, checkButtonIrnss, checkButtonLband, checkButtonQzss, checkButtonSbas,
          commandWaittingLayout, customActivityTitle, editTextCutAngle, layoutSelectSbas,
          linearLayoutButton);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a binding that is partly
    // filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
