/*
 * Binds the activity_main_slam_survey layout to typed final fields: a RelativeLayout root and
 * twenty-eight children. inflate builds the view tree and hands its root to bind. bind can also be
 * called on a tree that is already inflated. bind resolves each child by id in a fixed order and
 * aborts with an exception that names the first id it cannot find. A returned instance therefore
 * has every field set. The fields never change afterwards, and the class keeps no state besides
 * these references.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrato.components.pointscloud.PointsCloudView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ImageDoubleBitmapView;
import com.melvilor.base.widget.PowerView;
import com.melvilor.mapsurvey.R;

public final class ActivityMainSlamSurveyBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so the layout's root element
   * must be of that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field's type follows the view class that the layout declares, not the prefix of its name.
   * buttonStop, customActivityTitle and imageButtonAdd are LinearLayouts, and several imageButton
   * fields are plain ImageViews. Changing a view's class in the layout requires the matching field
   * type here.
   */
  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final LinearLayout buttonStop;

  @NonNull
  public final LinearLayout customActivityTitle;

  @NonNull
  public final LinearLayout imageButtonAdd;

  @NonNull
  public final ImageView imageButtonCamera;

  @NonNull
  public final ImageView imageButtonCameraDirection;

  @NonNull
  public final ImageView imageButtonClose;

  @NonNull
  public final ImageView imageButtonColorDisplay;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final ImageView imageButtonSlam;

  @NonNull
  public final ImageDoubleBitmapView imageDoubleBitmapView;

  @NonNull
  public final ImageView imageViewStop;

  @NonNull
  public final LinearLayout linearLayoutFunction;

  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutProject;

  @NonNull
  public final LinearLayout linearLayoutSetting;

  @NonNull
  public final LinearLayout linearLayoutStateAge;

  @NonNull
  public final PointsCloudView pointsCloudView;

  @NonNull
  public final PowerView powerView;

  @NonNull
  public final TextView textInsState;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewSpeed;

  /**
   * Bound to textView_state. The next field is bound to textView_State, a different id that
   * differs only in letter case.
   */
  @NonNull
  public final TextView textViewState;

  /**
   * Gets the suffix 2 because its id, textView_State, differs from textView_state only by case, so
   * the two would otherwise map to the same field name.
   */
  @NonNull
  public final TextView textViewState2;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind, after all twenty-eight views have passed the null
   * checks. It only stores its arguments.
   */
  private ActivityMainSlamSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull Button buttonStart,
      @NonNull LinearLayout buttonStop, @NonNull LinearLayout customActivityTitle,
      @NonNull LinearLayout imageButtonAdd, @NonNull ImageView imageButtonCamera,
      @NonNull ImageView imageButtonCameraDirection, @NonNull ImageView imageButtonClose,
      @NonNull ImageView imageButtonColorDisplay, @NonNull ImageButton imageButtonRecord,
      @NonNull ImageView imageButtonSlam, @NonNull ImageDoubleBitmapView imageDoubleBitmapView,
      @NonNull ImageView imageViewStop, @NonNull LinearLayout linearLayoutFunction,
      @NonNull LinearLayout linearLayoutInsState, @NonNull LinearLayout linearLayoutProject,
      @NonNull LinearLayout linearLayoutSetting, @NonNull LinearLayout linearLayoutStateAge,
      @NonNull PointsCloudView pointsCloudView, @NonNull PowerView powerView,
      @NonNull TextView textInsState, @NonNull TextView textViewAge,
      @NonNull TextView textViewDistance, @NonNull TextView textViewSpeed,
      @NonNull TextView textViewState, @NonNull TextView textViewState2,
      @NonNull TextView textViewTime, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.customActivityTitle = customActivityTitle;
    this.imageButtonAdd = imageButtonAdd;
    this.imageButtonCamera = imageButtonCamera;
    this.imageButtonCameraDirection = imageButtonCameraDirection;
    this.imageButtonClose = imageButtonClose;
    this.imageButtonColorDisplay = imageButtonColorDisplay;
    this.imageButtonRecord = imageButtonRecord;
    this.imageButtonSlam = imageButtonSlam;
    this.imageDoubleBitmapView = imageDoubleBitmapView;
    this.imageViewStop = imageViewStop;
    this.linearLayoutFunction = linearLayoutFunction;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutProject = linearLayoutProject;
    this.linearLayoutSetting = linearLayoutSetting;
    this.linearLayoutStateAge = linearLayoutStateAge;
    this.pointsCloudView = pointsCloudView;
    this.powerView = powerView;
    this.textInsState = textInsState;
    this.textViewAge = textViewAge;
    this.textViewDistance = textViewDistance;
    this.textViewSpeed = textViewSpeed;
    this.textViewState = textViewState;
    this.textViewState2 = textViewState2;
    this.textViewTime = textViewTime;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view originally passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityMainSlamSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSlamSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives parent to the inflater only for building layout parameters, and never lets it attach.
    // With attaching enabled, the inflater would return the parent, not the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.activity_main_slam_survey, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSlamSurveyBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a failed lookup it still holds that id for the
    // error message.
    int id;
    // Every null result breaks out of this labeled block straight to the throw below. The
    // constructor is reached only if no break happens.
    missingId: {
      id = R.id.button_Back;
      // The result is cast to the declared type. If a view with this id exists but has another
      // class, the lookup throws ClassCastException rather than breaking out.
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      LinearLayout buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      LinearLayout customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageButton_Add;
      LinearLayout imageButtonAdd = rootView.findViewById(id);
      if (imageButtonAdd == null) {
        break missingId;
      }

      id = R.id.imageButton_Camera;
      ImageView imageButtonCamera = rootView.findViewById(id);
      if (imageButtonCamera == null) {
        break missingId;
      }

      id = R.id.imageButton_CameraDirection;
      ImageView imageButtonCameraDirection = rootView.findViewById(id);
      if (imageButtonCameraDirection == null) {
        break missingId;
      }

      id = R.id.imageButton_Close;
      ImageView imageButtonClose = rootView.findViewById(id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.imageButton_ColorDisplay;
      ImageView imageButtonColorDisplay = rootView.findViewById(id);
      if (imageButtonColorDisplay == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageButton_Slam;
      ImageView imageButtonSlam = rootView.findViewById(id);
      if (imageButtonSlam == null) {
        break missingId;
      }

      id = R.id.imageDoubleBitmapView;
      ImageDoubleBitmapView imageDoubleBitmapView = rootView.findViewById(id);
      if (imageDoubleBitmapView == null) {
        break missingId;
      }

      id = R.id.imageView_Stop;
      ImageView imageViewStop = rootView.findViewById(id);
      if (imageViewStop == null) {
        break missingId;
      }

      id = R.id.linearLayout_Function;
      LinearLayout linearLayoutFunction = rootView.findViewById(id);
      if (linearLayoutFunction == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = rootView.findViewById(id);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_Project;
      LinearLayout linearLayoutProject = rootView.findViewById(id);
      if (linearLayoutProject == null) {
        break missingId;
      }

      id = R.id.linearLayout_Setting;
      LinearLayout linearLayoutSetting = rootView.findViewById(id);
      if (linearLayoutSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_state_age;
      LinearLayout linearLayoutStateAge = rootView.findViewById(id);
      if (linearLayoutStateAge == null) {
        break missingId;
      }

      // PointsCloudView comes from a separate library package. Its id still has to exist in this
      // layout, or bind fails here.
      id = R.id.pointsCloudView;
      PointsCloudView pointsCloudView = rootView.findViewById(id);
      if (pointsCloudView == null) {
        break missingId;
      }

      id = R.id.powerView;
      PowerView powerView = rootView.findViewById(id);
      if (powerView == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textInsState = rootView.findViewById(id);
      if (textInsState == null) {
        break missingId;
      }

      id = R.id.textView_Age;
      TextView textViewAge = rootView.findViewById(id);
      if (textViewAge == null) {
        break missingId;
      }

      id = R.id.textView_distance;
      TextView textViewDistance = rootView.findViewById(id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textView_speed;
      TextView textViewSpeed = rootView.findViewById(id);
      if (textViewSpeed == null) {
        break missingId;
      }

      id = R.id.textView_state;
      TextView textViewState = rootView.findViewById(id);
      if (textViewState == null) {
        break missingId;
      }

      // The id resource is resolved by its exact case, so textView_State and the textView_state
      // lookup above find different views.
      id = R.id.textView_State;
      TextView textViewState2 = rootView.findViewById(id);
      if (textViewState2 == null) {
        break missingId;
      }

      id = R.id.textView_time;
      TextView textViewTime = rootView.findViewById(id);
      if (textViewTime == null) {
        break missingId;
      }

      // Final lookup. Only the first missing view in this sequence is reported, even if later ones
      // are also absent.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all lookups have succeeded. A different root class
      // throws ClassCastException here, not the NullPointerException below.
      return new ActivityMainSlamSurveyBinding((RelativeLayout) rootView, buttonBack, buttonStart,
          buttonStop, customActivityTitle, imageButtonAdd, imageButtonCamera,
          imageButtonCameraDirection, imageButtonClose, imageButtonColorDisplay, imageButtonRecord,
          imageButtonSlam, imageDoubleBitmapView, imageViewStop, linearLayoutFunction,
          linearLayoutInsState, linearLayoutProject, linearLayoutSetting, linearLayoutStateAge,
          pointsCloudView, powerView, textInsState, textViewAge, textViewDistance, textViewSpeed,
          textViewState, textViewState2, textViewTime, waittingLayout);
    }
    // Converts the numeric id into its full package:type/entry resource name, so the message names
    // the layout entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
