/*
 * Wraps the activity_laser_calibration_fmi layout in an object whose public final fields hold its
 * sixteen required child views: four buttons, two waiting layouts, a title, four edit layouts,
 * three check boxes and two text views. inflate builds the view tree, optionally adds it to a
 * parent, and passes the root to bind. bind resolves each id in sequence under that root. When all
 * are present it calls the private constructor; the first missing one ends the lookups with a
 * NullPointerException that names it. getRoot then returns the RelativeLayout root.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckBox;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityLaserCalibrationFmiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button abortButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final Button startButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Filled from R.id.editText_FarDiff, and nearDiffEditLayout from R.id.editText_NearDiff.
   */
  @NonNull
  public final CustomEditTextLayout farDiffEditLayout;

  @NonNull
  public final CustomEditTextLayout nearDiffEditLayout;

  /**
   * Typed as CustomCheckBox but filled from R.id.radioButton1; checkBox2 and checkBox3 likewise
   * come from radioButton2 and radioButton3.
   */
  @NonNull
  public final CustomCheckBox checkBox1;

  @NonNull
  public final CustomCheckBox checkBox2;

  @NonNull
  public final CustomCheckBox checkBox3;

  @NonNull
  public final TextView distanceTextView;

  /**
   * Typed as CustomEditTextLayout although its id is R.id.textView_FarDistance;
   * nearDistanceEditLayout likewise uses R.id.textView_NearDistance. The view in the layout must
   * be of that class, or the lookup throws ClassCastException.
   */
  @NonNull
  public final CustomEditTextLayout farDistanceEditLayout;

  @NonNull
  public final CustomEditTextLayout nearDistanceEditLayout;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private; bind is the only caller, and only after all sixteen views were found, so every field
   * is set and non-null.
   */
  private ActivityLaserCalibrationFmiBinding(@NonNull RelativeLayout rootView,
      @NonNull Button abortButton, @NonNull Button okButton, @NonNull Button recordButton,
      @NonNull Button startButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout farDiffEditLayout,
      @NonNull CustomEditTextLayout nearDiffEditLayout, @NonNull CustomCheckBox checkBox1,
      @NonNull CustomCheckBox checkBox2, @NonNull CustomCheckBox checkBox3,
      @NonNull TextView distanceTextView,
      @NonNull CustomEditTextLayout farDistanceEditLayout,
      @NonNull CustomEditTextLayout nearDistanceEditLayout, @NonNull TextView promptTextView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.abortButton = abortButton;
    this.okButton = okButton;
    this.recordButton = recordButton;
    this.startButton = startButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.farDiffEditLayout = farDiffEditLayout;
    this.nearDiffEditLayout = nearDiffEditLayout;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.distanceTextView = distanceTextView;
    this.farDistanceEditLayout = farDistanceEditLayout;
    this.nearDistanceEditLayout = nearDistanceEditLayout;
    this.promptTextView = promptTextView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, not a new or wrapped view.
    return rootView;
  }

  @NonNull
  public static ActivityLaserCalibrationFmiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserCalibrationFmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters; attachToRoot is false because true
    // would make the inflater return the parent, not the layout root handed to bind.
    View root = inflater.inflate(R.layout.activity_laser_calibration_fmi, parent, false);
    // The manual addView keeps root on the inflated layout; it calls the parent directly, so
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserCalibrationFmiBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // A null from any lookup breaks out of this labeled block to the error path, leaving id at the
    // failing id. Example: if radioButton2 is absent, the first nine views are already resolved,
    // the six after it are not searched, and the message names R.id.radioButton2.
    missingId: {
      id = R.id.button_Abort;
      Button abortButton = rootView.findViewById(id);
      if (abortButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_Record;
      Button recordButton = rootView.findViewById(id);
      if (recordButton == null) {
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

      id = R.id.editText_FarDiff;
      CustomEditTextLayout farDiffEditLayout = rootView.findViewById(id);
      if (farDiffEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_NearDiff;
      CustomEditTextLayout nearDiffEditLayout = rootView.findViewById(id);
      if (nearDiffEditLayout == null) {
        break missingId;
      }

      // The three check boxes are required like every other view here; a layout without any one of
      // them fails at bind, not later.
      id = R.id.radioButton1;
      CustomCheckBox checkBox1 = rootView.findViewById(id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      CustomCheckBox checkBox2 = rootView.findViewById(id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      CustomCheckBox checkBox3 = rootView.findViewById(id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView distanceTextView = rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      // The result is assigned to a CustomEditTextLayout, so the generic findViewById casts the
      // found view to that class.
      id = R.id.textView_FarDistance;
      CustomEditTextLayout farDistanceEditLayout = rootView.findViewById(id);
      if (farDistanceEditLayout == null) {
        break missingId;
      }

      id = R.id.textView_NearDistance;
      CustomEditTextLayout nearDistanceEditLayout = rootView.findViewById(id);
      if (nearDistanceEditLayout == null) {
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

      // Reached only when all sixteen lookups succeed; the root must be a RelativeLayout, or this
      // cast throws ClassCastException.
      return new ActivityLaserCalibrationFmiBinding((RelativeLayout) rootView, abortButton, okButton,
          recordButton, startButton, commandWaittingLayout, customActivityTitle, farDiffEditLayout,
          nearDiffEditLayout, checkBox1, checkBox2, checkBox3, distanceTextView,
          farDistanceEditLayout, nearDistanceEditLayout, promptTextView, waittingLayout);
    }
    // Reached only through a break; getResourceName gives the full package:type/name of the id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
