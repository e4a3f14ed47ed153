/*
 * Binds the views of the activity_laser_ranging layout to typed fields, so callers can reach them
 * without doing their own lookups. Either inflate overload builds the layout and passes its root
 * to bind. bind finds seven required children by id and hands them all to the private constructor,
 * and it can also be called directly on a root that is already inflated. If any child is missing,
 * the whole binding is aborted with an exception that names the first absent id, so a returned
 * binding always has every field set.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityLaserRangingBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the same view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomCheckButton checkButtonLaser;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityLaserRangingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonClear, @NonNull Button buttonOk, @NonNull Button buttonSave,
      @NonNull CustomCheckButton checkButtonLaser,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.buttonOk = buttonOk;
    this.buttonSave = buttonSave;
    this.checkButtonLaser = checkButtonLaser;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutResult = linearLayoutResult;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaserRangingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserRangingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added afterwards, which keeps root as
    // the layout's own top view for bind. parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_laser_ranging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserRangingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found. That skips the constructor and falls through to the exception below.
    missingId: {
      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.checkButton_Laser;
      CustomCheckButton checkButtonLaser = rootView.findViewById(id);
      if (checkButtonLaser == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not itself a RelativeLayout.
      return new ActivityLaserRangingBinding((RelativeLayout) rootView, buttonClear, buttonOk,
          buttonSave, checkButtonLaser, customActivityTitle, linearLayoutResult, waittingLayout);
    }
    // getResourceName turns the int id into its "package:id/name" form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
