/*
 * Binds the views of the activity_tps_auto_rotate_position layout to typed fields. Both inflate
 * overloads end in bind, which finds each view by id in a fixed order, casts the root to
 * LinearLayout and builds the instance through the private constructor. Eight views are required
 * and make bind throw when absent, while inputViewCustom may be null. No field is reassigned after
 * construction, so each keeps pointing at the same view for the life of the binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsAutoRotatePositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout horizontalAngleLayout;

  @NonNull
  public final CustomAngleEditTextLayout verticalAngleLayout;

  @NonNull
  public final ImageButton rotateButton;

  /**
   * Nullable because bind fetches it without a null check; callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout azimuthLabelLayout;

  @NonNull
  public final TextView textViewHA;

  @NonNull
  public final TextView textViewVA;

  /**
   * Private, so only bind constructs an instance. Arguments are positional, and
   * horizontalAngleLayout/verticalAngleLayout and textViewHA/textViewVA share types, so swapping
   * either pair in a call still compiles.
   */
  private ActivityTpsAutoRotatePositionBinding(@NonNull LinearLayout root,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout horizontalAngleLayout,
      @NonNull CustomAngleEditTextLayout verticalAngleLayout,
      @NonNull ImageButton rotateButton, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout azimuthLabelLayout, @NonNull TextView textViewHA,
      @NonNull TextView textViewVA) {
    this.root = root;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.horizontalAngleLayout = horizontalAngleLayout;
    this.verticalAngleLayout = verticalAngleLayout;
    this.rotateButton = rotateButton;
    this.inputViewCustom = inputViewCustom;
    this.azimuthLabelLayout = azimuthLabelLayout;
    this.textViewHA = textViewHA;
    this.textViewVA = textViewVA;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTpsAutoRotatePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsAutoRotatePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so LayoutParams are generated from it. Attaching afterwards with
    // addView keeps the returned view the layout's own root, which bind needs. When attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_tps_auto_rotate_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsAutoRotatePositionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // This order decides which id the exception names when several views are missing. A view
      // with this id but another class throws ClassCastException instead of taking the null path.
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Field names do not follow the ids from here on: editText_HorizontalAngle fills
      // horizontalAngleLayout, and imageButton_Rotate fills rotateButton.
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

      id = R.id.imageButton_Rotate;
      ImageButton rotateButton = rootView.findViewById(id);
      if (rotateButton == null) {
        break missingId;
      }

      // Does not set id, so its absence never reaches the exception; the field just stays null.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.labelLayout_Azimuth;
      CustomLabelLayout azimuthLabelLayout = rootView.findViewById(id);
      if (azimuthLabelLayout == null) {
        break missingId;
      }

      id = R.id.textView_HA;
      TextView textViewHA = rootView.findViewById(id);
      if (textViewHA == null) {
        break missingId;
      }

      id = R.id.textView_VA;
      TextView textViewVA = rootView.findViewById(id);
      if (textViewVA == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityTpsAutoRotatePositionBinding((LinearLayout) rootView,
          autoTpsSurveyWaittingLayout, customActivityTitle, horizontalAngleLayout,
          verticalAngleLayout, rotateButton, inputViewCustom, azimuthLabelLayout, textViewHA,
          textViewVA);
    }
    // getResourceName yields the full package:type/entry name, so the message names the id rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
