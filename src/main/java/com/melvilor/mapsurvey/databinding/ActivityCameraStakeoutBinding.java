/*
 * Holds a typed reference to every view in the activity_camera_stakeout layout, so activity code
 * can reach them without repeated lookups. Callers get an instance from inflate, which inflates
 * that layout resource and passes its root to bind, or call bind directly on a view tree that is
 * already inflated. bind looks up each of the 35 child views by resource ID, in a fixed order. It
 * either builds the object with all of them or throws, naming the first ID it could not find. Once
 * built, the references never change: every field is final, and getRoot returns the
 * ConstraintLayout the views were found under.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirara.mjpegviewer.MjpegView;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.ar.DrawPanelCameraView;

public final class ActivityCameraStakeoutBinding implements ViewBinding {
  /**
   * Holds the root view given to bind. It is private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomStakeoutCompass stakeoutCompass;

  @NonNull
  public final CustomSurveyTitle activityTitle;

  @NonNull
  public final DrawPanelCameraView photoDrawPanel;

  @NonNull
  public final ImageButton compassButton;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final ImageButton settingButton;

  /**
   * East and north each have both an image field and a layout field, but height has only this
   * image; there is no height direction layout.
   */
  @NonNull
  public final ImageView eastDirectionImage;

  @NonNull
  public final ImageView heightDirectionImage;

  @NonNull
  public final ImageView northDirectionImage;

  @NonNull
  public final MjpegView photoImageView;

  /**
   * The three des-direction layouts are bound from layout_des_direction, layout_des_direction_max
   * and layout_des_direction_min respectively.
   */
  @NonNull
  public final LinearLayout desDirectionLayout;

  @NonNull
  public final LinearLayout desDirectionMaxLayout;

  @NonNull
  public final LinearLayout desDirectionMinLayout;

  @NonNull
  public final LinearLayout eastDirectionLayout;

  @NonNull
  public final LinearLayout northDirectionLayout;

  @NonNull
  public final LinearLayout insStateLayout;

  @NonNull
  public final LinearLayout menuLeftRightLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final CustomSurfaceView previewCameraView;

  @NonNull
  public final TextView deltaEastText;

  /**
   * deltaHText and deltaHeightText are two separate views, bound from text_des_deltaH and
   * text_des_deltaHeight; the similar names make them easy to swap.
   */
  @NonNull
  public final TextView deltaHText;

  @NonNull
  public final TextView deltaHeightText;

  @NonNull
  public final TextView deltaNorthText;

  @NonNull
  public final TextView deltaXText;

  @NonNull
  public final TextView deltaYText;

  /**
   * The title texts come from the text_des_title IDs, one for each of H, X and Y, while their
   * delta counterparts come from text_des_delta IDs.
   */
  @NonNull
  public final TextView titleHText;

  @NonNull
  public final TextView titleXText;

  @NonNull
  public final TextView titleYText;

  @NonNull
  public final TextView insStateText;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenu leftToolMenu;

  @NonNull
  public final CustomToolMenu rightToolMenu;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * This constructor is private, so bind is the only place instances are created. Its parameter
   * order must match the argument order in bind's return statement. Many parameters share a type,
   * such as the nine TextViews, so swapping two of them still compiles but silently binds the
   * wrong views.
   */
  private ActivityCameraStakeoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomStakeoutCompass stakeoutCompass, @NonNull CustomSurveyTitle activityTitle,
      @NonNull DrawPanelCameraView photoDrawPanel, @NonNull ImageButton compassButton,
      @NonNull ImageButton recordButton, @NonNull ImageButton settingButton,
      @NonNull ImageView eastDirectionImage, @NonNull ImageView heightDirectionImage,
      @NonNull ImageView northDirectionImage, @NonNull MjpegView photoImageView,
      @NonNull LinearLayout desDirectionLayout, @NonNull LinearLayout desDirectionMaxLayout,
      @NonNull LinearLayout desDirectionMinLayout, @NonNull LinearLayout eastDirectionLayout,
      @NonNull LinearLayout northDirectionLayout, @NonNull LinearLayout insStateLayout,
      @NonNull LinearLayout menuLeftRightLayout, @NonNull LinearLayout progressLayout,
      @NonNull CustomSurfaceView previewCameraView, @NonNull TextView deltaEastText,
      @NonNull TextView deltaHText, @NonNull TextView deltaHeightText,
      @NonNull TextView deltaNorthText, @NonNull TextView deltaXText, @NonNull TextView deltaYText,
      @NonNull TextView titleHText, @NonNull TextView titleXText, @NonNull TextView titleYText,
      @NonNull TextView insStateText, @NonNull CustomTimerView timerView,
      @NonNull CustomToolMenu leftToolMenu, @NonNull CustomToolMenu rightToolMenu,
      @NonNull CustomWaittingLayout waittingLayout) {
    // The parameter is named rootView but is stored as rootLayout; it is the same object bind cast
    // to ConstraintLayout.
    this.rootLayout = rootView;
    this.continueButton = continueButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.stakeoutCompass = stakeoutCompass;
    this.activityTitle = activityTitle;
    this.photoDrawPanel = photoDrawPanel;
    this.compassButton = compassButton;
    this.recordButton = recordButton;
    this.settingButton = settingButton;
    this.eastDirectionImage = eastDirectionImage;
    this.heightDirectionImage = heightDirectionImage;
    this.northDirectionImage = northDirectionImage;
    this.photoImageView = photoImageView;
    this.desDirectionLayout = desDirectionLayout;
    this.desDirectionMaxLayout = desDirectionMaxLayout;
    this.desDirectionMinLayout = desDirectionMinLayout;
    this.eastDirectionLayout = eastDirectionLayout;
    this.northDirectionLayout = northDirectionLayout;
    this.insStateLayout = insStateLayout;
    this.menuLeftRightLayout = menuLeftRightLayout;
    this.progressLayout = progressLayout;
    this.previewCameraView = previewCameraView;
    this.deltaEastText = deltaEastText;
    this.deltaHText = deltaHText;
    this.deltaHeightText = deltaHeightText;
    this.deltaNorthText = deltaNorthText;
    this.deltaXText = deltaXText;
    this.deltaYText = deltaYText;
    this.titleHText = titleHText;
    this.titleXText = titleXText;
    this.titleYText = titleYText;
    this.insStateText = insStateText;
    this.timerView = timerView;
    this.leftToolMenu = leftToolMenu;
    this.rightToolMenu = rightToolMenu;
    this.waittingLayout = waittingLayout;
  }

  /**
   * The narrower ConstraintLayout return type still satisfies the ViewBinding contract, which asks
   * for a View. Each call returns the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityCameraStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout parameters from, so the
    // layout_ attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated layout root rather
    // than the parent. The parent, when given, is still used to build layout parameters for that
    // root.
    View root = inflater.inflate(R.layout.activity_camera_stakeout, parent, false);
    // Attaching is done by hand so that bind always receives the layout root. The parent must be
    // non-null whenever attachToParent is true; otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind comes after the view may already have been added to the parent, because
    // attaching happens before binding.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraStakeoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Every break leaves this labeled block, skips the return inside it, and falls through to the
    // throw below, with id still holding the ID of the lookup that failed. For example, if
    // button_Continue is found but commandWaittingLayout is not, id equals
    // R.id.commandWaittingLayout at the break. The error then names that ID, and the later lookups
    // are never attempted.
    missingId: {
      id = R.id.button_Continue;
      // findViewById searches rootView itself and all its descendants. The generic result is cast
      // to the declared variable type, so a view that exists under this ID but has a different
      // class throws ClassCastException rather than being reported as missing.
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.compassStakeout;
      CustomStakeoutCompass stakeoutCompass = rootView.findViewById(id);
      if (stakeoutCompass == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.drawPanelPhotoView;
      DrawPanelCameraView photoDrawPanel = rootView.findViewById(id);
      if (photoDrawPanel == null) {
        break missingId;
      }

      id = R.id.imageButton_Compass;
      ImageButton compassButton = rootView.findViewById(id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Setting;
      ImageButton settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.img_direction_east;
      ImageView eastDirectionImage = rootView.findViewById(id);
      if (eastDirectionImage == null) {
        break missingId;
      }

      id = R.id.img_direction_height;
      ImageView heightDirectionImage = rootView.findViewById(id);
      if (heightDirectionImage == null) {
        break missingId;
      }

      id = R.id.img_direction_north;
      ImageView northDirectionImage = rootView.findViewById(id);
      if (northDirectionImage == null) {
        break missingId;
      }

      // The video view comes from the mjpegviewer library. The layout must declare it under
      // jpegView_PhotoImage with exactly this class, or the cast fails as described above.
      id = R.id.jpegView_PhotoImage;
      MjpegView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.layout_des_direction;
      LinearLayout desDirectionLayout = rootView.findViewById(id);
      if (desDirectionLayout == null) {
        break missingId;
      }

      id = R.id.layout_des_direction_max;
      LinearLayout desDirectionMaxLayout = rootView.findViewById(id);
      if (desDirectionMaxLayout == null) {
        break missingId;
      }

      id = R.id.layout_des_direction_min;
      LinearLayout desDirectionMinLayout = rootView.findViewById(id);
      if (desDirectionMinLayout == null) {
        break missingId;
      }

      id = R.id.layout_direction_east;
      LinearLayout eastDirectionLayout = rootView.findViewById(id);
      if (eastDirectionLayout == null) {
        break missingId;
      }

      id = R.id.layout_direction_north;
      LinearLayout northDirectionLayout = rootView.findViewById(id);
      if (northDirectionLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout insStateLayout = rootView.findViewById(id);
      if (insStateLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout menuLeftRightLayout = rootView.findViewById(id);
      if (menuLeftRightLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.previewCameraView;
      CustomSurfaceView previewCameraView = rootView.findViewById(id);
      if (previewCameraView == null) {
        break missingId;
      }

      id = R.id.text_des_deltaEast;
      TextView deltaEastText = rootView.findViewById(id);
      if (deltaEastText == null) {
        break missingId;
      }

      id = R.id.text_des_deltaH;
      TextView deltaHText = rootView.findViewById(id);
      if (deltaHText == null) {
        break missingId;
      }

      id = R.id.text_des_deltaHeight;
      TextView deltaHeightText = rootView.findViewById(id);
      if (deltaHeightText == null) {
        break missingId;
      }

      id = R.id.text_des_deltaNorth;
      TextView deltaNorthText = rootView.findViewById(id);
      if (deltaNorthText == null) {
        break missingId;
      }

      id = R.id.text_des_deltaX;
      TextView deltaXText = rootView.findViewById(id);
      if (deltaXText == null) {
        break missingId;
      }

      id = R.id.text_des_deltaY;
      TextView deltaYText = rootView.findViewById(id);
      if (deltaYText == null) {
        break missingId;
      }

      id = R.id.text_des_titleH;
      TextView titleHText = rootView.findViewById(id);
      if (titleHText == null) {
        break missingId;
      }

      id = R.id.text_des_titleX;
      TextView titleXText = rootView.findViewById(id);
      if (titleXText == null) {
        break missingId;
      }

      id = R.id.text_des_titleY;
      TextView titleYText = rootView.findViewById(id);
      if (titleYText == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView insStateText = rootView.findViewById(id);
      if (insStateText == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu leftToolMenu = rootView.findViewById(id);
      if (leftToolMenu == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu rightToolMenu = rootView.findViewById(id);
      if (rightToolMenu == null) {
        break missingId;
      }

      // This is the last of the 35 lookups. Reaching the return below means every one of them
      // succeeded.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. If it is not, this cast throws
      // ClassCastException, and only after all the child lookups have passed.
      return new ActivityCameraStakeoutBinding((ConstraintLayout) rootView, continueButton,
          commandWaittingLayout, stakeoutCompass, activityTitle, photoDrawPanel, compassButton,
          recordButton, settingButton, eastDirectionImage, heightDirectionImage, northDirectionImage,
          photoImageView, desDirectionLayout, desDirectionMaxLayout, desDirectionMinLayout,
          eastDirectionLayout, northDirectionLayout, insStateLayout, menuLeftRightLayout,
          progressLayout, previewCameraView, deltaEastText, deltaHText, deltaHeightText,
          deltaNorthText, deltaXText, deltaYText, titleHText, titleXText, titleYText, insStateText,
          timerView, leftToolMenu, rightToolMenu, waittingLayout);
    }
    // getResourceName returns the full package:type/entry form, so a missing timerView would give
    // a message ending in ":id/timerView".
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a caller can never receive a partly bound
    // object in which some fields are null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
