/*
 * Binds the views of the transform-parameter preview layout to typed fields so an activity can
 * reach them without repeated lookups. The inflate methods inflate the layout and then hand its
 * root to bind, or a caller can pass an already inflated root to bind directly. bind looks up each
 * view by id in a fixed order. It throws on the first one it cannot find, and otherwise builds the
 * instance through the private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;
import com.melvilor.setting.correct.DrawCoordinatePointView;

public final class ActivityTransformParameterPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final DrawCoordinatePointView drawCoordinatePointView;

  @NonNull
  public final RadioButton radioButtonGnssPoint;

  @NonNull
  public final RadioButton radioButtonKnownPoint;

  @NonNull
  public final RadioGroup radioGroupSetting;

  /**
   * Private, so every instance comes from bind, which has already rejected null for each argument.
   */
  private ActivityTransformParameterPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawCoordinatePointView drawCoordinatePointView,
      @NonNull RadioButton radioButtonGnssPoint, @NonNull RadioButton radioButtonKnownPoint,
      @NonNull RadioGroup radioGroupSetting) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.drawCoordinatePointView = drawCoordinatePointView;
    this.radioButtonGnssPoint = radioButtonGnssPoint;
    this.radioButtonKnownPoint = radioButtonKnownPoint;
    this.radioGroupSetting = radioGroupSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransformParameterPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransformParameterPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // false here so inflate returns the layout's own root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_transform_parameter_preview, parent, false);
    // When attachToParent is true the parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransformParameterPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so the first missing view in
    // this order is the one reported; if both button_OK and radioGroup_Setting were absent, only
    // button_OK would be named.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawCoordinatePointView;
      DrawCoordinatePointView drawCoordinatePointView = rootView.findViewById(id);
      if (drawCoordinatePointView == null) {
        break missingId;
      }

      id = R.id.radioButton_GnssPoint;
      RadioButton radioButtonGnssPoint = rootView.findViewById(id);
      if (radioButtonGnssPoint == null) {
        break missingId;
      }

      id = R.id.radioButton_KnownPoint;
      RadioButton radioButtonKnownPoint = rootView.findViewById(id);
      if (radioButtonKnownPoint == null) {
        break missingId;
      }

      id = R.id.radioGroup_Setting;
      RadioGroup radioGroupSetting = rootView.findViewById(id);
      if (radioGroupSetting == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other view type fails here
      // with a ClassCastException.
      return new ActivityTransformParameterPreviewBinding((LinearLayout) rootView, buttonOK,
          customActivityTitle, drawCoordinatePointView, radioButtonGnssPoint, radioButtonKnownPoint,
          radioGroupSetting);
    }
    // getResourceName yields the entry in package:type/entry form, so the message names the exact
    // id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
