/*
 * Gives typed access to the views of the survey title bar: a back button, a title text, a
 * right-hand button, and a set of status panels, icons and text views. inflate builds
 * R.layout.layout_survey_title and passes the root to bind, which is also the only caller of the
 * private constructor. Of the 39 views, 22 are required: bind checks them in a fixed order and
 * throws a NullPointerException naming the first one missing. The other 17 are optional lookups
 * that may return null and are stored as is, so callers must null-check every field marked
 * @Nullable before use.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.PowerView;
import com.melvilor.mapsurvey.R;

public final class LayoutSurveyTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CustomImageButton rightButton;

  @NonNull
  public final ImageView satelliteStateIcon;

  @NonNull
  public final ImageView dataLinkIcon;

  @NonNull
  public final ImageView tpsIcon;

  /**
   * rmsPanel, stateAgePanel and locationLayout are optional and stay null when their ids are
   * missing from the inflated tree, while the similarly named rmsLayout and stateAgeLayout are
   * required.
   */
  @Nullable
  public final LinearLayout rmsPanel;

  @Nullable
  public final LinearLayout stateAgePanel;

  @NonNull
  public final LinearLayout dataLinkLayout;

  @Nullable
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout rtkLayout;

  @NonNull
  public final LinearLayout rmsLayout;

  @NonNull
  public final LinearLayout satelliteLayout;

  @NonNull
  public final LinearLayout stateAgeLayout;

  @NonNull
  public final LinearLayout tpsLayout;

  @NonNull
  public final LinearLayout tpsAngleLayout;

  @Nullable
  public final LinearLayout tpsBubbleLayout;

  @NonNull
  public final LinearLayout tpsDeviceLayout;

  @Nullable
  public final LinearLayout tpsPpmLayout;

  @Nullable
  public final LinearLayout tpsTiltLayout;

  /**
   * powerView is typed as PowerView, so the view with id powerView must be of that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final PowerView powerView;

  @NonNull
  public final TextView ageText;

  /**
   * age2Text, hrms2Text, state2Text and vrms2Text are optional while ageText, hrmsText, stateText
   * and vrmsText are required, so only the second of each pair may be null.
   */
  @Nullable
  public final TextView age2Text;

  @Nullable
  public final TextView basePowerText;

  @NonNull
  public final TextView hAngleText;

  @NonNull
  public final TextView hrmsText;

  @Nullable
  public final TextView hrms2Text;

  @Nullable
  public final TextView pdopText;

  @NonNull
  public final TextView satelliteText;

  @NonNull
  public final TextView stateText;

  @Nullable
  public final TextView state2Text;

  @Nullable
  public final TextView tpsPpmText;

  @Nullable
  public final TextView tpsTempText;

  @NonNull
  public final TextView vAngleText;

  @NonNull
  public final TextView vrmsText;

  @Nullable
  public final TextView vrms2Text;

  @Nullable
  public final TextView xTiltText;

  @Nullable
  public final TextView yTiltText;

  /**
   * blueTimerView is optional and is the last lookup in bind, so its absence never causes an
   * exception.
   */
  @Nullable
  public final CustomTimerView blueTimerView;

  private LayoutSurveyTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView titleText, @NonNull CustomImageButton rightButton,
      @NonNull ImageView satelliteStateIcon, @NonNull ImageView dataLinkIcon,
      @NonNull ImageView tpsIcon, @Nullable LinearLayout rmsPanel,
      @Nullable LinearLayout stateAgePanel, @NonNull LinearLayout dataLinkLayout,
      @Nullable LinearLayout locationLayout, @NonNull LinearLayout rtkLayout,
      @NonNull LinearLayout rmsLayout, @NonNull LinearLayout satelliteLayout,
      @NonNull LinearLayout stateAgeLayout, @NonNull LinearLayout tpsLayout,
      @NonNull LinearLayout tpsAngleLayout, @Nullable LinearLayout tpsBubbleLayout,
      @NonNull LinearLayout tpsDeviceLayout, @Nullable LinearLayout tpsPpmLayout,
      @Nullable LinearLayout tpsTiltLayout, @NonNull PowerView powerView,
      @NonNull TextView ageText, @Nullable TextView age2Text, @Nullable TextView basePowerText,
      @NonNull TextView hAngleText, @NonNull TextView hrmsText, @Nullable TextView hrms2Text,
      @Nullable TextView pdopText, @NonNull TextView satelliteText, @NonNull TextView stateText,
      @Nullable TextView state2Text, @Nullable TextView tpsPpmText, @Nullable TextView tpsTempText,
      @NonNull TextView vAngleText, @NonNull TextView vrmsText, @Nullable TextView vrms2Text,
      @Nullable TextView xTiltText, @Nullable TextView yTiltText,
      @Nullable CustomTimerView blueTimerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.rightButton = rightButton;
    this.satelliteStateIcon = satelliteStateIcon;
    this.dataLinkIcon = dataLinkIcon;
    this.tpsIcon = tpsIcon;
    this.rmsPanel = rmsPanel;
    this.stateAgePanel = stateAgePanel;
    this.dataLinkLayout = dataLinkLayout;
    this.locationLayout = locationLayout;
    this.rtkLayout = rtkLayout;
    this.rmsLayout = rmsLayout;
    this.satelliteLayout = satelliteLayout;
    this.stateAgeLayout = stateAgeLayout;
    this.tpsLayout = tpsLayout;
    this.tpsAngleLayout = tpsAngleLayout;
    this.tpsBubbleLayout = tpsBubbleLayout;
    this.tpsDeviceLayout = tpsDeviceLayout;
    this.tpsPpmLayout = tpsPpmLayout;
    this.tpsTiltLayout = tpsTiltLayout;
    this.powerView = powerView;
    this.ageText = ageText;
    this.age2Text = age2Text;
    this.basePowerText = basePowerText;
    this.hAngleText = hAngleText;
    this.hrmsText = hrmsText;
    this.hrms2Text = hrms2Text;
    this.pdopText = pdopText;
    this.satelliteText = satelliteText;
    this.stateText = stateText;
    this.state2Text = state2Text;
    this.tpsPpmText = tpsPpmText;
    this.tpsTempText = tpsTempText;
    this.vAngleText = vAngleText;
    this.vrmsText = vrmsText;
    this.vrms2Text = vrms2Text;
    this.xTiltText = xTiltText;
    this.yTiltText = yTiltText;
    this.blueTimerView = blueTimerView;
  }

  /**
   * Returns the LinearLayout root passed to bind, which is the only view the caller needs to
   * attach.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without layout params from a container.
   */
  @NonNull
  public static LayoutSurveyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurveyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the title layout's root instead of parent,
    // which bind requires; parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_survey_title, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups use findViewById on rootView, so a view anywhere in its subtree counts; the required
   * views are checked in the order shown, so the message reports only the first missing id even
   * when several are absent.
   */
  @NonNull
  public static LayoutSurveyTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // optional views may be absent and are passed on as null.
    int id;
    missingId: {
      id = R.id.button_Back;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.custom_title_text_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Assigning to a declared type such as ImageView, CustomImageButton or CustomTimerView casts
      // the found view, so a view of another class under that id fails with a ClassCastException
      // rather than being reported as missing.
      id = R.id.imageButton_Right;
      CustomImageButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Sate;
      ImageView satelliteStateIcon = rootView.findViewById(id);
      if (satelliteStateIcon == null) {
        break missingId;
      }

      id = R.id.imageView_DataLink;
      ImageView dataLinkIcon = rootView.findViewById(id);
      if (dataLinkIcon == null) {
        break missingId;
      }

      id = R.id.imageView_TpsIcon;
      ImageView tpsIcon = rootView.findViewById(id);
      if (tpsIcon == null) {
        break missingId;
      }

      // Optional lookups pass the id directly and leave id unchanged, so id always holds a
      // required view's id; a null here is stored in the field and bind carries on to
      // linearLayout_DataLink.
      LinearLayout rmsPanel = rootView.findViewById(R.id.linearLayout2_rms);

      LinearLayout stateAgePanel = rootView.findViewById(R.id.linearLayout2_state_age);

      // Example: if linearLayout2_rms and linearLayout_DataLink are both absent, rmsPanel becomes
      // null without complaint and the break happens here, naming linearLayout_DataLink.
      id = R.id.linearLayout_DataLink;
      LinearLayout dataLinkLayout = rootView.findViewById(id);
      if (dataLinkLayout == null) {
        break missingId;
      }

      LinearLayout locationLayout = rootView.findViewById(R.id.linearLayout_Location2);

      id = R.id.linearLayout_RTK;
      LinearLayout rtkLayout = rootView.findViewById(id);
      if (rtkLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_rms;
      LinearLayout rmsLayout = rootView.findViewById(id);
      if (rmsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_sate;
      LinearLayout satelliteLayout = rootView.findViewById(id);
      if (satelliteLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_state_age;
      LinearLayout stateAgeLayout = rootView.findViewById(id);
      if (stateAgeLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_TPS;
      LinearLayout tpsLayout = rootView.findViewById(id);
      if (tpsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_tps_angle;
      LinearLayout tpsAngleLayout = rootView.findViewById(id);
      if (tpsAngleLayout == null) {
        break missingId;
      }

      // tpsBubbleLayout, tpsPpmLayout and tpsTiltLayout are optional, while tpsLayout,
      // tpsAngleLayout and tpsDeviceLayout are required, so only some of the tps layouts are
      // guaranteed to exist.
      LinearLayout tpsBubbleLayout = rootView.findViewById(R.id.linearLayout_TpsBubble);

      id = R.id.linearLayout_TpsDevice;
      LinearLayout tpsDeviceLayout = rootView.findViewById(id);
      if (tpsDeviceLayout == null) {
        break missingId;
      }

      LinearLayout tpsPpmLayout = rootView.findViewById(R.id.linearLayout_tps_ppm);

      LinearLayout tpsTiltLayout = rootView.findViewById(R.id.linearLayout_tps_tilt);

      id = R.id.powerView;
      PowerView powerView = rootView.findViewById(id);
      if (powerView == null) {
        break missingId;
      }

      id = R.id.textView_Age;
      TextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      TextView age2Text = rootView.findViewById(R.id.textView_Age2);

      TextView basePowerText = rootView.findViewById(R.id.textView_BasePower);

      id = R.id.textView_h_angle;
      TextView hAngleText = rootView.findViewById(id);
      if (hAngleText == null) {
        break missingId;
      }

      id = R.id.textView_hrms;
      TextView hrmsText = rootView.findViewById(id);
      if (hrmsText == null) {
        break missingId;
      }

      TextView hrms2Text = rootView.findViewById(R.id.textView_hrms2);

      TextView pdopText = rootView.findViewById(R.id.textView_Pdop);

      id = R.id.textView_sate;
      TextView satelliteText = rootView.findViewById(id);
      if (satelliteText == null) {
        break missingId;
      }

      id = R.id.textView_State;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      TextView state2Text = rootView.findViewById(R.id.textView_State2);

      TextView tpsPpmText = rootView.findViewById(R.id.textView_tps_ppm);

      TextView tpsTempText = rootView.findViewById(R.id.textView_tps_temp);

      id = R.id.textView_v_angle;
      TextView vAngleText = rootView.findViewById(id);
      if (vAngleText == null) {
        break missingId;
      }

      id = R.id.textView_vrms;
      TextView vrmsText = rootView.findViewById(id);
      if (vrmsText == null) {
        break missingId;
      }

      TextView vrms2Text = rootView.findViewById(R.id.textView_vrms2);

      // xTiltText and yTiltText are looked up independently, so one can be null while the other is
      // set.
      TextView xTiltText = rootView.findViewById(R.id.textView_x_tilt);

      TextView yTiltText = rootView.findViewById(R.id.textView_y_tilt);

      CustomTimerView blueTimerView = rootView.findViewById(R.id.timerView_BlueRev);

      // Reached only when all 22 required views were found; rootView must be a LinearLayout, or
      // the cast throws a ClassCastException.
      return new LayoutSurveyTitleBinding((LinearLayout) rootView, backButton, titleText,
          rightButton, satelliteStateIcon, dataLinkIcon, tpsIcon, rmsPanel, stateAgePanel,
          dataLinkLayout, locationLayout, rtkLayout, rmsLayout, satelliteLayout, stateAgeLayout,
          tpsLayout, tpsAngleLayout, tpsBubbleLayout, tpsDeviceLayout, tpsPpmLayout, tpsTiltLayout,
          powerView, ageText, age2Text, basePowerText, hAngleText, hrmsText, hrms2Text, pdopText,
          satelliteText, stateText, state2Text, tpsPpmText, tpsTempText, vAngleText, vrmsText,
          vrms2Text, xTiltText, yTiltText, blueTimerView);
    }
    // Reached only through a break; getResourceName turns the last required id tried into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
