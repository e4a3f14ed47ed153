/*
 * Gives typed access to the views of the activity_tps_auto_control layout: ten
 * CustomBigImageButton controls, two RelativeLayout containers, four check boxes, a title and a
 * CustomAutoTpsWaittingLayout. inflate creates the hierarchy under a LinearLayout root and hands
 * it to bind. bind looks up all eighteen widgets by ID, throws at the first one absent, and
 * otherwise builds the binding through the private constructor. No field here may be null, so
 * callers can use every field without checks.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomBigImageButton;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and assigned once in the constructor, so a binding never changes which view
 * it refers to; reinflating the layout needs a new binding.
 */
public final class ActivityTpsAutoControlBinding implements ViewBinding {
  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsWaittingLayout;

  @NonNull
  public final CustomBigImageButton atrSearchButton;

  @NonNull
  public final CustomBigImageButton atrSearchLockButton;

  @NonNull
  public final CustomBigImageButton controllerButton;

  @NonNull
  public final CustomBigImageButton gotoButton;

  @NonNull
  public final CustomBigImageButton lockInButton;

  @NonNull
  public final CustomBigImageButton positionButton;

  /**
   * Bound as a RelativeLayout although its ID starts with button_. findViewById's generic return
   * is cast on assignment, so if the layout declares that ID on a view of another type, bind fails
   * with ClassCastException rather than the missing-ID exception.
   */
  @NonNull
  public final RelativeLayout powerSearchLayout;

  @NonNull
  public final RelativeLayout powerSearchLockLayout;

  @NonNull
  public final CustomBigImageButton rotateButton;

  @NonNull
  public final CustomBigImageButton switchFaceButton;

  /**
   * The four check boxes are separate fields; this class sets no checked state and no listeners on
   * them.
   */
  @NonNull
  public final CheckBox leftCheckBox;

  @NonNull
  public final CheckBox lockLeftCheckBox;

  @NonNull
  public final CheckBox lockRightCheckBox;

  @NonNull
  public final CheckBox rightCheckBox;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomBigImageButton psButton;

  @NonNull
  public final CustomBigImageButton psLockButton;

  /**
   * Returned by getRoot with its concrete LinearLayout type; it is rootView from bind, after the
   * cast.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Assigns all nineteen references unchecked; bind, its only caller, has already rejected null
   * for each view argument.
   */
  private ActivityTpsAutoControlBinding(@NonNull LinearLayout rootLayout,
      @NonNull CustomAutoTpsWaittingLayout autoTpsWaittingLayout,
      @NonNull CustomBigImageButton atrSearchButton,
      @NonNull CustomBigImageButton atrSearchLockButton,
      @NonNull CustomBigImageButton controllerButton, @NonNull CustomBigImageButton gotoButton,
      @NonNull CustomBigImageButton lockInButton, @NonNull CustomBigImageButton positionButton,
      @NonNull RelativeLayout powerSearchLayout, @NonNull RelativeLayout powerSearchLockLayout,
      @NonNull CustomBigImageButton rotateButton, @NonNull CustomBigImageButton switchFaceButton,
      @NonNull CheckBox leftCheckBox, @NonNull CheckBox lockLeftCheckBox,
      @NonNull CheckBox lockRightCheckBox, @NonNull CheckBox rightCheckBox,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomBigImageButton psButton,
      @NonNull CustomBigImageButton psLockButton) {
    this.rootLayout = rootLayout;
    this.autoTpsWaittingLayout = autoTpsWaittingLayout;
    this.atrSearchButton = atrSearchButton;
    this.atrSearchLockButton = atrSearchLockButton;
    this.controllerButton = controllerButton;
    this.gotoButton = gotoButton;
    this.lockInButton = lockInButton;
    this.positionButton = positionButton;
    this.powerSearchLayout = powerSearchLayout;
    this.powerSearchLockLayout = powerSearchLockLayout;
    this.rotateButton = rotateButton;
    this.switchFaceButton = switchFaceButton;
    this.leftCheckBox = leftCheckBox;
    this.lockLeftCheckBox = lockLeftCheckBox;
    this.lockRightCheckBox = lockRightCheckBox;
    this.rightCheckBox = rightCheckBox;
    this.activityTitle = activityTitle;
    this.psButton = psButton;
    this.psLockButton = psLockButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityTpsAutoControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsAutoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the layout root as the returned view, which bind
    // casts to LinearLayout. parent, when given, only supplies layout parameters until the
    // optional addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_tps_auto_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsAutoControlBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below. id is set
    // before every findViewById, so it names the lookup that failed. Lookups go in the fixed order
    // written here, so when several IDs are absent only the earliest is reported.
    missingId: {
      // ActivityTpsAngleOffsetPointSurveyBinding looks up this same ID, so each layout must keep
      // declaring it under this name for its own binding to succeed.
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsWaittingLayout = rootView.findViewById(id);
      if (autoTpsWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_ATRSearch;
      CustomBigImageButton atrSearchButton = rootView.findViewById(id);
      if (atrSearchButton == null) {
        break missingId;
      }

      id = R.id.button_ATRSearchLock;
      CustomBigImageButton atrSearchLockButton = rootView.findViewById(id);
      if (atrSearchLockButton == null) {
        break missingId;
      }

      id = R.id.button_Controller;
      CustomBigImageButton controllerButton = rootView.findViewById(id);
      if (controllerButton == null) {
        break missingId;
      }

      id = R.id.button_Goto;
      CustomBigImageButton gotoButton = rootView.findViewById(id);
      if (gotoButton == null) {
        break missingId;
      }

      id = R.id.button_LockIn;
      CustomBigImageButton lockInButton = rootView.findViewById(id);
      if (lockInButton == null) {
        break missingId;
      }

      id = R.id.button_Position;
      CustomBigImageButton positionButton = rootView.findViewById(id);
      if (positionButton == null) {
        break missingId;
      }

      id = R.id.button_PowerSearch;
      RelativeLayout powerSearchLayout = rootView.findViewById(id);
      if (powerSearchLayout == null) {
        break missingId;
      }

      id = R.id.button_PowerSearchLock;
      RelativeLayout powerSearchLockLayout = rootView.findViewById(id);
      if (powerSearchLockLayout == null) {
        break missingId;
      }

      id = R.id.button_Rotate;
      CustomBigImageButton rotateButton = rootView.findViewById(id);
      if (rotateButton == null) {
        break missingId;
      }

      id = R.id.button_SwitchFace;
      CustomBigImageButton switchFaceButton = rootView.findViewById(id);
      if (switchFaceButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Left;
      CheckBox leftCheckBox = rootView.findViewById(id);
      if (leftCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_LockLeft;
      CheckBox lockLeftCheckBox = rootView.findViewById(id);
      if (lockLeftCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_LockRight;
      CheckBox lockRightCheckBox = rootView.findViewById(id);
      if (lockRightCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_Right;
      CheckBox rightCheckBox = rootView.findViewById(id);
      if (rightCheckBox == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.imageButton_PS;
      CustomBigImageButton psButton = rootView.findViewById(id);
      if (psButton == null) {
        break missingId;
      }

      id = R.id.imageButton_PS_LOCK;
      CustomBigImageButton psLockButton = rootView.findViewById(id);
      if (psLockButton == null) {
        break missingId;
      }

      // Reached once all eighteen required lookups have succeeded; the cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new ActivityTpsAutoControlBinding((LinearLayout) rootView, autoTpsWaittingLayout,
          atrSearchButton, atrSearchLockButton, controllerButton, gotoButton, lockInButton,
          positionButton, powerSearchLayout, powerSearchLockLayout, rotateButton, switchFaceButton,
          leftCheckBox, lockLeftCheckBox, lockRightCheckBox, rightCheckBox, activityTitle, psButton,
          psLockButton);
    }
    // Only a break reaches here, so id holds the first absent ID. For example, if
    // checkButton_LockLeft were missing, the twelve lookups before it succeed and the message ends
    // with :id/checkButton_LockLeft after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
