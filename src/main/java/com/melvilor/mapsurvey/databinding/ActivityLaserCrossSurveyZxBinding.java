/*
 * Holds typed, final references to the seventeen views of the activity_laser_cross_survey_zx
 * layout, rooted in a RelativeLayout. inflate builds the view tree and passes its root to bind.
 * bind checks each child by id in field order and throws a NullPointerException naming the first
 * absent one, so only a complete set reaches the private constructor. After that, callers read the
 * public fields, which are never null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.mapsurvey.R;

/**
 * Fields are final and captured at bind time, so later changes to which view carries an id are not
 * reflected here.
 */
public final class ActivityLaserCrossSurveyZxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonRemove;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final DrawLaserBitmapView drawLaserBitmapView;

  @NonNull
  public final CustomEditTextLayout editText_GnssLimit;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomImageButton imageButtonLaserCamera;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEdit_Count;

  @NonNull
  public final LinearLayout linearLayout_Bottom;

  @NonNull
  public final LinearLayout linearLayout_ins_state;

  /**
   * Comes from R.id.linearLayout_Progress; the field name drops the id's capital P.
   */
  @NonNull
  public final LinearLayout linearLayout_progress;

  /**
   * Comes from R.id.progressbar_ins_laser and must be a CustomProgressBar, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final CustomProgressBar progressBar;

  @NonNull
  public final TextView textInsState;

  @NonNull
  public final CustomTimerView timerView;

  /**
   * Only bind calls this, after every lookup has passed. The argument order mirrors the field
   * order, and because three Buttons and three LinearLayouts share types, a reordering in bind
   * would compile yet bind the wrong views.
   */
  private ActivityLaserCrossSurveyZxBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonOk, @NonNull Button buttonRemove,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull DrawLaserBitmapView drawLaserBitmapView,
      @NonNull CustomEditTextLayout editTextGnssLimit, @NonNull GridView gridViewDataList,
      @NonNull CustomImageButton imageButtonLaserCamera, @NonNull ImageButton imageButtonRecord,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditCount,
      @NonNull LinearLayout linearLayoutBottom, @NonNull LinearLayout linearLayoutInsState,
      @NonNull LinearLayout linearLayoutProgress, @NonNull CustomProgressBar progressBar,
      @NonNull TextView textInsState, @NonNull CustomTimerView timerView) {
    // Stores references, not copies, so each field is the live view inside rootView.
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonOk = buttonOk;
    this.buttonRemove = buttonRemove;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.drawLaserBitmapView = drawLaserBitmapView;
    this.editText_GnssLimit = editTextGnssLimit;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonLaserCamera = imageButtonLaserCamera;
    this.imageButtonRecord = imageButtonRecord;
    this.layoutSelectEdit_Count = layoutSelectEditCount;
    this.linearLayout_Bottom = linearLayoutBottom;
    this.linearLayout_ins_state = linearLayoutInsState;
    this.linearLayout_progress = linearLayoutProgress;
    this.progressBar = progressBar;
    this.textInsState = textInsState;
    this.timerView = timerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same object bind received, narrowed to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityLaserCrossSurveyZxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserCrossSurveyZxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the layout's own top view. Attachment,
    // if requested, happens on the next lines and needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_laser_cross_survey_zx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserCrossSurveyZxBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each step sets id before its lookup, so a break leaves the failing id in place; the first
    // gap in field order ends the scan and later views are not checked.
    missingId: {
      // findViewById checks rootView itself and then its descendants and returns the first match,
      // so a repeated id binds only that first view.
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Remove;
      Button buttonRemove = rootView.findViewById(id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawLaserBitmapView;
      DrawLaserBitmapView drawLaserBitmapView = rootView.findViewById(id);
      if (drawLaserBitmapView == null) {
        break missingId;
      }

      id = R.id.editText_GnssLimit;
      CustomEditTextLayout editTextGnssLimit = rootView.findViewById(id);
      if (editTextGnssLimit == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_LaserCamera;
      CustomImageButton imageButtonLaserCamera = rootView.findViewById(id);
      if (imageButtonLaserCamera == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Count;
      CustomTextViewLayoutSelectEdit layoutSelectEditCount = rootView.findViewById(id);
      if (layoutSelectEditCount == null) {
        break missingId;
      }

      // A missing linearLayout_Bottom is reported only when the eleven views looked up before it
      // were all found.
      id = R.id.linearLayout_Bottom;
      LinearLayout linearLayoutBottom = rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = rootView.findViewById(id);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.progressbar_ins_laser;
      CustomProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textInsState = rootView.findViewById(id);
      if (textInsState == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      // Reached only with all seventeen views found; the cast still throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityLaserCrossSurveyZxBinding((RelativeLayout) rootView, buttonAdd, buttonOk,
          buttonRemove, commandWaittingLayout, customActivityTitle, drawLaserBitmapView,
          editTextGnssLimit, gridViewDataList, imageButtonLaserCamera, imageButtonRecord,
          layoutSelectEditCount, linearLayoutBottom, linearLayoutInsState, linearLayoutProgress,
          progressBar, textInsState, timerView);
    }
    // getResourceName yields the full package:type/entry name, so with timerView absent but every
    // earlier view present the message ends in id/timerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
