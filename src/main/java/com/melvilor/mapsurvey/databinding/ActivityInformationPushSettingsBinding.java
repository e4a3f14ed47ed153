/*
 * Binds the activity_information_push_settings layout to typed fields: an OK button, two
 * CustomCheckButton views and a title. inflate creates the hierarchy and passes it to bind, which
 * finds each view by id and builds the binding only when all are present. It throws an exception
 * naming the first missing id. The root must be a LinearLayout.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.mapsurvey.R;

/**
 * Fields are final and set once from a single hierarchy; the root type is LinearLayout, unlike the
 * RelativeLayout roots of the IMU screens.
 */
public final class ActivityInformationPushSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  /**
   * Both check buttons share the type CustomCheckButton and are found under
   * checkButton_CheckUpdate and checkButton_PushMsg.
   */
  @NonNull
  public final CustomCheckButton checkButtonCheckUpdate;

  @NonNull
  public final CustomCheckButton checkButtonPushMsg;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  private ActivityInformationPushSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonCheckUpdate,
      @NonNull CustomCheckButton checkButtonPushMsg,
      @NonNull CustomActivityTitle customActivityTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonCheckUpdate = checkButtonCheckUpdate;
    this.checkButtonPushMsg = checkButtonPushMsg;
    this.customActivityTitle = customActivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformationPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent; inflation uses attachToRoot false so that
   * bind receives the inflated root rather than the parent.
   */
  @NonNull
  public static ActivityInformationPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_information_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind casts the given view to LinearLayout only after all four lookups succeed, so a wrong root
   * type surfaces as ClassCastException, not as a missing-view error.
   */
  @NonNull
  public static ActivityInformationPushSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // If both button_OK and customActivityTitle are missing, only button_OK is reported, because
      // it is looked up first.
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_CheckUpdate;
      CustomCheckButton checkButtonCheckUpdate = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonCheckUpdate == null) {
        break missingId;
      }

      id = R.id.checkButton_PushMsg;
      CustomCheckButton checkButtonPushMsg = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonPushMsg == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // The two CustomCheckButton arguments share a type, so exchanging them would compile
      // silently.
      return new ActivityInformationPushSettingsBinding((LinearLayout) rootView, buttonOk,
          checkButtonCheckUpdate, checkButtonPushMsg, customActivityTitle);
    }
    // getResourceName turns the id left by the failed lookup into a package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
