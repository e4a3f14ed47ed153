/*
 * Binds the activity_tps_angle_setting layout, whose root is a LinearLayout, to three typed
 * fields: a Button, a CustomActivityTitle and a CustomAngleEditTextLayout. inflate hands the root
 * to bind, which checks each required ID in order and throws, naming the first one absent;
 * otherwise it builds the binding through the private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsAngleSettingBinding implements ViewBinding {
  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomAngleEditTextLayout angleLayout;

  @NonNull
  private final LinearLayout rootLayout;

  private ActivityTpsAngleSettingBinding(@NonNull LinearLayout rootLayout, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomAngleEditTextLayout angleLayout) {
    this.rootLayout = rootLayout;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.angleLayout = angleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityTpsAngleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsAngleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so bind receives the layout root, not parent; attaching,
    // if requested, is done manually just after, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_tps_angle_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsAngleSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Angle;
      CustomAngleEditTextLayout angleLayout = rootView.findViewById(id);
      if (angleLayout == null) {
        break missingId;
      }

      return new ActivityTpsAngleSettingBinding((LinearLayout) rootView, okButton, activityTitle,
          angleLayout);
    }
    // Only a break reaches this line, so id holds the first missing ID in the order button_OK,
    // customActivityTitle, editText_Angle. If all three are found but the root is not a
    // LinearLayout, the cast above throws ClassCastException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
