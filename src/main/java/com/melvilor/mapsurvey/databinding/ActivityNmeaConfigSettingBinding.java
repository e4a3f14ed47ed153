/*
 * Holds typed references to the views of the activity_nmea_config_setting layout so callers avoid
 * repeated id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each child by id in a fixed order and calls the private constructor only when every
 * listed view was found. A missing view aborts binding with a NullPointerException naming the
 * first absent id, so a binding never exists with a null field.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life.
 */
public final class ActivityNmeaConfigSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The eight selector fields, GPGGA through GPZDA, come from ids layoutSelect_GPGGA through
   * layoutSelect_GPZDA, and each one must exist in the layout or bind fails.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGGA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGLL;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGSA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGST;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGSV;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPRMC;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPVTG;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPZDA;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutNmeaParam;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so that bind is the only caller, which is what guarantees no argument is null; the
   * arguments are stored without further checks.
   */
  private ActivityNmeaConfigSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonDefault,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGGA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGLL,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGST,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSV,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPRMC,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPVTG,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPZDA,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutNmeaParam,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDefault = buttonDefault;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectGPGGA = layoutSelectGPGGA;
    this.layoutSelectGPGLL = layoutSelectGPGLL;
    this.layoutSelectGPGSA = layoutSelectGPGSA;
    this.layoutSelectGPGST = layoutSelectGPGST;
    this.layoutSelectGPGSV = layoutSelectGPGSV;
    this.layoutSelectGPRMC = layoutSelectGPRMC;
    this.layoutSelectGPVTG = layoutSelectGPVTG;
    this.layoutSelectGPZDA = layoutSelectGPZDA;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutNmeaParam = linearLayoutNmeaParam;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must place getRoot itself.
   */
  @NonNull
  public static ActivityNmeaConfigSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true, because parent.addView is
   * called on it without a check.
   */
  @NonNull
  public static ActivityNmeaConfigSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it from
    // attaching, so the root is attached only once, in the step below.
    View root = inflater.inflate(R.layout.activity_nmea_config_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  /**
   * rootView must itself be a RelativeLayout, because the constructor call casts it, and its
   * subtree must hold all fifteen ids.
   */
  @NonNull
  public static ActivityNmeaConfigSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findViewById returns a generic type that is checked on assignment, so a view with this id
      // but another class throws ClassCastException rather than taking the missing-view path.
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // The lookup order decides which id is reported: if both layoutSelect_GPGSA and
      // layoutSelect_GPZDA are absent, the GPGSA lookup fails first and only that id is named.
      id = R.id.layoutSelect_GPGGA;
      CustomTextViewLayoutSelect layoutSelectGPGGA = rootView.findViewById(id);
      if (layoutSelectGPGGA == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGLL;
      CustomTextViewLayoutSelect layoutSelectGPGLL = rootView.findViewById(id);
      if (layoutSelectGPGLL == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGSA;
      CustomTextViewLayoutSelect layoutSelectGPGSA = rootView.findViewById(id);
      if (layoutSelectGPGSA == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGST;
      CustomTextViewLayoutSelect layoutSelectGPGST = rootView.findViewById(id);
      if (layoutSelectGPGST == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGSV;
      CustomTextViewLayoutSelect layoutSelectGPGSV = rootView.findViewById(id);
      if (layoutSelectGPGSV == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPRMC;
      CustomTextViewLayoutSelect layoutSelectGPRMC = rootView.findViewById(id);
      if (layoutSelectGPRMC == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPVTG;
      CustomTextViewLayoutSelect layoutSelectGPVTG = rootView.findViewById(id);
      if (layoutSelectGPVTG == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPZDA;
      CustomTextViewLayoutSelect layoutSelectGPZDA = rootView.findViewById(id);
      if (layoutSelectGPZDA == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_NmeaParam;
      LinearLayout linearLayoutNmeaParam = rootView.findViewById(id);
      if (linearLayoutNmeaParam == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      return new ActivityNmeaConfigSettingBinding((RelativeLayout) rootView, buttonApply,
          buttonDefault, commandWaittingLayout, customActivityTitle, layoutSelectGPGGA,
          layoutSelectGPGLL, layoutSelectGPGSA, layoutSelectGPGST, layoutSelectGPGSV,
          layoutSelectGPRMC, layoutSelectGPVTG, layoutSelectGPZDA, linearLayoutButton,
          linearLayoutNmeaParam, waittingLayout);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing
    // button_Default shows up in the message by that entry name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning a partial binding keeps every public field non-null for
    // callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
