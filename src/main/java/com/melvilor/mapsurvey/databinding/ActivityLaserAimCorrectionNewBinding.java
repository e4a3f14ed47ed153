/*
 * Keeps typed references to the views of the activity_laser_aim_correction_new layout. Both
 * inflate overloads build the layout and pass its root to bind, which looks up eight required
 * child views in a fixed order and hands them, with the root cast to RelativeLayout, to the
 * private constructor. The first id that findViewById cannot resolve stops the lookups and is
 * reported by resource name in a NullPointerException, so a returned binding has every field
 * non-null.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.laser.DrawLaserAimView;
import com.melvilor.device.laser.LaserAimProgressView;
import com.melvilor.mapsurvey.R;

public final class ActivityLaserAimCorrectionNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, while the child views are public final fields
   * fixed at construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Filled from R.id.drawLaserBitmapView, so the field name does not match the id it is bound to.
   */
  @NonNull
  public final DrawLaserAimView drawLaserAimView;

  @NonNull
  public final LaserAimProgressView laserAimProgressView;

  @NonNull
  public final CustomTextViewListLayout listDataList;

  private ActivityLaserAimCorrectionNewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyButton, @NonNull Button clearButton, @NonNull Button recordButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawLaserAimView drawLaserAimView,
      @NonNull LaserAimProgressView laserAimProgressView,
      @NonNull CustomTextViewListLayout listDataList) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.clearButton = clearButton;
    this.recordButton = recordButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.drawLaserAimView = drawLaserAimView;
    this.laserAimProgressView = laserAimProgressView;
    this.listDataList = listDataList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaserAimCorrectionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes produce no layout parameters, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserAimCorrectionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, because inflating with true would
    // return the parent rather than the layout root; the parent still supplies layout parameters,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_laser_aim_correction_new, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserAimCorrectionNewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor. Example: if
    // button_Record is absent, id is left at R.id.button_Record, the five later views are never
    // searched, and the exception names that id.
    missingId: {
      id = R.id.button_Apply;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.button_Record;
      Button recordButton = rootView.findViewById(id);
      if (recordButton == null) {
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

      id = R.id.drawLaserBitmapView;
      DrawLaserAimView drawLaserAimView = rootView.findViewById(id);
      if (drawLaserAimView == null) {
        break missingId;
      }

      id = R.id.laserAimProgressView;
      LaserAimProgressView laserAimProgressView = rootView.findViewById(id);
      if (laserAimProgressView == null) {
        break missingId;
      }

      id = R.id.listLayout_DataList;
      CustomTextViewListLayout listDataList = rootView.findViewById(id);
      if (listDataList == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast needs the layout's root to be a
      // RelativeLayout, otherwise it throws ClassCastException.
      return new ActivityLaserAimCorrectionNewBinding((RelativeLayout) rootView, applyButton,
          clearButton, recordButton, commandWaittingLayout, customActivityTitle, drawLaserAimView,
          laserAimProgressView, listDataList);
    }
    // Reached only through a break; getResourceName gives the id's full package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
