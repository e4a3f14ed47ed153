/*
 * Maps one camera survey layout onto twenty-three public final view fields plus a private root.
 * The fields cover buttons, an OpenGL surface, a point-cloud view, coordinate text views and a
 * tool menu. Either inflate overload leads into bind, which resolves every id in a fixed sequence
 * and returns a populated object only when all of them exist. Otherwise it throws a
 * NullPointerException whose message is the resource name of the first absent id. Fields are
 * assigned once in the private constructor and never change, so holding the binding keeps the
 * whole view tree reachable.
 */
package com.melvilor.mapsurvey.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.slam.CustomPointCloudView;
import com.melvilor.survey.photo.DrawImageSurveyView;

public final class ActivityCameraSurveyTaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button libraryButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomPointCloudView pointCloudView;

  @NonNull
  public final GLSurfaceView glSurfaceView;

  @NonNull
  public final ImageButton cameraDirectionButton;

  @NonNull
  public final ImageButton pointCloudButton;

  @NonNull
  public final ImageButton settingButton;

  @NonNull
  public final CustomImageHorizontalLayout imageHorizontalLayout;

  @NonNull
  public final DrawImageSurveyView photoImageView;

  @NonNull
  public final LinearLayout functionLayout;

  @NonNull
  public final LinearLayout coordinateLayout;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final RelativeLayout pointCloudLayout;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView eastView;

  @NonNull
  public final TextView heightView;

  @NonNull
  public final TextView northView;

  @NonNull
  public final TextView rmsView;

  @NonNull
  public final CustomToolMenu toolMenuLeft;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Parameter order matches the lookup order in bind. Swapping two arguments of the same type,
   * such as the four Buttons or the five TextViews, would compile yet bind views to the wrong
   * fields.
   */
  private ActivityCameraSurveyTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull Button libraryButton, @NonNull Button saveButton,
      @NonNull Button selectButton, @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomPointCloudView pointCloudView, @NonNull GLSurfaceView glSurfaceView,
      @NonNull ImageButton cameraDirectionButton, @NonNull ImageButton pointCloudButton,
      @NonNull ImageButton settingButton,
      @NonNull CustomImageHorizontalLayout imageHorizontalLayout,
      @NonNull DrawImageSurveyView photoImageView, @NonNull LinearLayout functionLayout,
      @NonNull LinearLayout coordinateLayout, @NonNull RelativeLayout imageLayout,
      @NonNull RelativeLayout pointCloudLayout, @NonNull TextView countView,
      @NonNull TextView eastView, @NonNull TextView heightView, @NonNull TextView northView,
      @NonNull TextView rmsView, @NonNull CustomToolMenu toolMenuLeft,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.libraryButton = libraryButton;
    this.saveButton = saveButton;
    this.selectButton = selectButton;
    this.activityTitle = activityTitle;
    this.pointCloudView = pointCloudView;
    this.glSurfaceView = glSurfaceView;
    this.cameraDirectionButton = cameraDirectionButton;
    this.pointCloudButton = pointCloudButton;
    this.settingButton = settingButton;
    this.imageHorizontalLayout = imageHorizontalLayout;
    this.photoImageView = photoImageView;
    this.functionLayout = functionLayout;
    this.coordinateLayout = coordinateLayout;
    this.imageLayout = imageLayout;
    this.pointCloudLayout = pointCloudLayout;
    this.countView = countView;
    this.eastView = eastView;
    this.heightView = heightView;
    this.northView = northView;
    this.rmsView = rmsView;
    this.toolMenuLeft = toolMenuLeft;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraSurveyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root is inflated without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSurveyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's root even when a
    // parent is passed, which bind needs. The parent still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_camera_survey_task, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    // The view is added before bind runs, so a lookup failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View but expects the root of this layout. Passing a child view would fail on the
   * first id not beneath it, or on the RelativeLayout cast at the end.
   */
  @NonNull
  public static ActivityCameraSurveyTaskBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Checking stops at the first null, so with both button_Cancel and waittingLayout absent the
      // exception names button_Cancel only.
      id = R.id.button_Cancel;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_Library;
      Button libraryButton = rootView.findViewById(id);
      if (libraryButton == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.button_Select;
      Button selectButton = rootView.findViewById(id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      // The customActivityTitle id is read here as CustomActivityTitle. findViewById's generic
      // result is cast on assignment, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.custom_point_info_view;
      CustomPointCloudView pointCloudView = rootView.findViewById(id);
      if (pointCloudView == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      GLSurfaceView glSurfaceView = rootView.findViewById(id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.imageButton_CameraDirection;
      ImageButton cameraDirectionButton = rootView.findViewById(id);
      if (cameraDirectionButton == null) {
        break missingId;
      }

      id = R.id.imageButton_PointCloud;
      ImageButton pointCloudButton = rootView.findViewById(id);
      if (pointCloudButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Setting;
      ImageButton settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.imageHorizontalLayout;
      CustomImageHorizontalLayout imageHorizontalLayout = rootView.findViewById(id);
      if (imageHorizontalLayout == null) {
        break missingId;
      }

      id = R.id.imageView_PhotoImage;
      DrawImageSurveyView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout functionLayout = rootView.findViewById(id);
      if (functionLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      LinearLayout coordinateLayout = rootView.findViewById(id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Image;
      // The linearLayout_Image id is bound as a RelativeLayout here, so the view carrying that id
      // must be a RelativeLayout for the cast to pass.
      RelativeLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointCloud;
      RelativeLayout pointCloudLayout = rootView.findViewById(id);
      if (pointCloudLayout == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView eastView = rootView.findViewById(id);
      if (eastView == null) {
        break missingId;
      }

      id = R.id.textView_Height;
      TextView heightView = rootView.findViewById(id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView northView = rootView.findViewById(id);
      if (northView == null) {
        break missingId;
      }

      id = R.id.textView_RMS;
      TextView rmsView = rootView.findViewById(id);
      if (rmsView == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      // findViewById returns the first match it meets in the hierarchy, so if tool_menu_left
      // appeared more than once only one instance would be bound.
      CustomToolMenu toolMenuLeft = rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups returned non-null; the final cast requires
      // rootView itself to be a RelativeLayout.
      return new ActivityCameraSurveyTaskBinding((RelativeLayout) rootView, cancelButton,
          libraryButton, saveButton, selectButton, activityTitle, pointCloudView, glSurfaceView,
          cameraDirectionButton, pointCloudButton, settingButton, imageHorizontalLayout,
          photoImageView, functionLayout, coordinateLayout, imageLayout, pointCloudLayout,
          countView, eastView, heightView, northView, rmsView, toolMenuLeft, waittingLayout);
    }
    // Converts the id left by the failed step into its full resource name, which then forms the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
