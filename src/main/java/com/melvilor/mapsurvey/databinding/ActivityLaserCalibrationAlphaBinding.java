/*
 * Gives typed access to the activity_laser_calibration_alpha layout: three buttons, two waiting
 * layouts, a title, four edit layouts, two radio buttons and two text views. The inflate overloads
 * create the view tree and call bind, which looks up all fourteen children in a fixed order under
 * the supplied root. A complete set goes to the private constructor and becomes public final
 * fields. A missing child stops the search and raises a NullPointerException carrying that child's
 * resource name, so a binding is never returned partly filled.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityLaserCalibrationAlphaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button restartButton;

  @NonNull
  public final Button startButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The four edit layouts are filled from R.id.editText_FarLA, editText_FarLE, editText_NearLA and
   * editText_NearLE, one each, in the same order as the fields.
   */
  @NonNull
  public final CustomEditTextLayout farLaEditLayout;

  @NonNull
  public final CustomEditTextLayout farLeEditLayout;

  @NonNull
  public final CustomEditTextLayout nearLaEditLayout;

  @NonNull
  public final CustomEditTextLayout nearLeEditLayout;

  /**
   * Filled from R.id.radioButton_Far, and nearRadioButton from R.id.radioButton_Near; the binding
   * only stores them and sets no checked state.
   */
  @NonNull
  public final RadioButton farRadioButton;

  @NonNull
  public final RadioButton nearRadioButton;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind, which ensures every argument was found before this
   * runs.
   */
  private ActivityLaserCalibrationAlphaBinding(@NonNull RelativeLayout rootView,
      @NonNull Button okButton, @NonNull Button restartButton, @NonNull Button startButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout farLaEditLayout,
      @NonNull CustomEditTextLayout farLeEditLayout,
      @NonNull CustomEditTextLayout nearLaEditLayout,
      @NonNull CustomEditTextLayout nearLeEditLayout, @NonNull RadioButton farRadioButton,
      @NonNull RadioButton nearRadioButton, @NonNull TextView distanceTextView,
      @NonNull TextView promptTextView, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.restartButton = restartButton;
    this.startButton = startButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.farLaEditLayout = farLaEditLayout;
    this.farLeEditLayout = farLeEditLayout;
    this.nearLaEditLayout = nearLaEditLayout;
    this.nearLeEditLayout = nearLeEditLayout;
    this.farRadioButton = farRadioButton;
    this.nearRadioButton = nearRadioButton;
    this.distanceTextView = distanceTextView;
    this.promptTextView = promptTextView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaserCalibrationAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container: the root's layout_ attributes yield no layout parameters and the
    // view stays unattached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserCalibrationAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; with true the inflater would return the parent, and bind
    // would look for the children under the parent instead of the inflated root.
    View root = inflater.inflate(R.layout.activity_laser_calibration_alpha, parent, false);
    // Attaching is done by hand so root still refers to the inflated layout; this needs parent to
    // be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserCalibrationAlphaBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below without
    // running the constructor. Example: if editText_NearLA is absent, eight views have already
    // been found, the five after it are skipped, and id holds R.id.editText_NearLA.
    missingId: {
      id = R.id.button_OK;
      // findViewById is generic, so this assignment casts its result: a view with this id but of
      // another class throws ClassCastException instead of being reported as missing.
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_ReStart;
      Button restartButton = rootView.findViewById(id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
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

      id = R.id.editText_FarLA;
      CustomEditTextLayout farLaEditLayout = rootView.findViewById(id);
      if (farLaEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_FarLE;
      CustomEditTextLayout farLeEditLayout = rootView.findViewById(id);
      if (farLeEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_NearLA;
      CustomEditTextLayout nearLaEditLayout = rootView.findViewById(id);
      if (nearLaEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_NearLE;
      CustomEditTextLayout nearLeEditLayout = rootView.findViewById(id);
      if (nearLeEditLayout == null) {
        break missingId;
      }

      id = R.id.radioButton_Far;
      RadioButton farRadioButton = rootView.findViewById(id);
      if (farRadioButton == null) {
        break missingId;
      }

      id = R.id.radioButton_Near;
      RadioButton nearRadioButton = rootView.findViewById(id);
      if (nearRadioButton == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView distanceTextView = rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptTextView = rootView.findViewById(id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Only reached when all fourteen lookups succeeded; the root is cast to RelativeLayout,
      // which throws if the layout's root is another class.
      return new ActivityLaserCalibrationAlphaBinding((RelativeLayout) rootView, okButton,
          restartButton, startButton, commandWaittingLayout, customActivityTitle, farLaEditLayout,
          farLeEditLayout, nearLaEditLayout, nearLeEditLayout, farRadioButton, nearRadioButton,
          distanceTextView, promptTextView, waittingLayout);
    }
    // id still holds the first id that was not found, and getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
