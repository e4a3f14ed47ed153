/*
 * Wraps the views of the activity_tps_rotate_to_angle layout in one object, so callers reach each
 * child through a typed final field instead of repeated lookups. Both inflate overloads end in
 * bind. bind resolves every child by id once and throws a NullPointerException naming the first
 * absent view; otherwise it builds the instance through the private constructor. The inflated root
 * must be a LinearLayout, because bind casts it to that type.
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
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and set once in the constructor, so a binding reflects the views found when
 * bind ran, and all seven child fields are non-null.
 */
public final class ActivityTpsRotateToAngleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomAngleEditTextLayout horizontalAngleLayout;

  @NonNull
  public final CustomAngleEditTextLayout verticalAngleLayout;

  @NonNull
  public final CustomLabelLayout azimuthLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * null.
   */
  private ActivityTpsRotateToAngleBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomAngleEditTextLayout horizontalAngleLayout,
      @NonNull CustomAngleEditTextLayout verticalAngleLayout,
      @NonNull CustomLabelLayout azimuthLayout, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.activityTitle = activityTitle;
    this.horizontalAngleLayout = horizontalAngleLayout;
    this.verticalAngleLayout = verticalAngleLayout;
    this.azimuthLayout = azimuthLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsRotateToAngleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsRotateToAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // for the root, and the inflater returns the layout's own root rather than the parent that
    // bind needs.
    View root = inflater.inflate(R.layout.activity_tps_rotate_to_angle, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsRotateToAngleBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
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

      id = R.id.editText_HorizontalAngle;
      CustomAngleEditTextLayout horizontalAngleLayout = rootView.findViewById(id);
      if (horizontalAngleLayout == null) {
        break missingId;
      }

      id = R.id.editText_VerticalAngle;
      CustomAngleEditTextLayout verticalAngleLayout = rootView.findViewById(id);
      if (verticalAngleLayout == null) {
        break missingId;
      }

      id = R.id.labelLayout_Azimuth;
      CustomLabelLayout azimuthLayout = rootView.findViewById(id);
      if (azimuthLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, so bind accepts only
      // a root of that type.
      return new ActivityTpsRotateToAngleBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          activityTitle, horizontalAngleLayout, verticalAngleLayout, azimuthLayout, contentLayout);
    }
    // id still holds the value set just before the failed lookup; for example, if button_Cancel
    // exists but button_OK does not, the block exits at the second check with id = R.id.button_OK,
    // and the message carries the resource name of button_OK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
