/*
 * Wraps the inflated activity_camera_survey layout in one object whose final fields hold its 32
 * required child views, so callers read views from fields instead of searching the tree each time.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor, so
 * an instance exists only after every id was found under the root. bind checks the ids in a fixed
 * order, stops at the first missing one and turns it into a resource name for the exception
 * message. The root itself must be a RelativeLayout, because bind casts it before building the
 * binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.opengl.GLSurfaceView;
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

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.slam.CustomPointCloudView;
import com.melvilor.survey.photo.CameraImageBitmapView;

public final class ActivityCameraSurveyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed RelativeLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCapture;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final Button buttonStart;

  /**
   * Named like a button but typed LinearLayout; findViewById takes its type from this assignment,
   * so the view with id button_Stop must be a LinearLayout or a subclass, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout buttonStop;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomPointCloudView customPointInfoView;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final GLSurfaceView glSurfaceView;

  @NonNull
  public final CameraImageBitmapView imageBitmapView;

  /**
   * imageButtonCamera and imageButtonClose are typed ImageView, while the other imageButton fields
   * are ImageButton; if the XML tag of one of these views changes, its field type here has to
   * change with it.
   */
  @NonNull
  public final ImageView imageButtonCamera;

  @NonNull
  public final ImageButton imageButtonCameraDirection;

  @NonNull
  public final ImageView imageButtonClose;

  @NonNull
  public final ImageButton imageButtonPointCloud;

  @NonNull
  public final ImageButton imageButtonSetting;

  @NonNull
  public final CustomImageHorizontalLayout imageHorizontalLayout;

  @NonNull
  public final ImageView imageViewAntenna;

  @NonNull
  public final CameraImageBitmapView imageViewPhotoImage;

  @NonNull
  public final ImageView imageViewStop;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final LinearLayout linearLayoutEffectiveTime;

  @NonNull
  public final LinearLayout linearLayoutImage;

  /**
   * Named as a linear layout but typed RelativeLayout, matching the view with id
   * linearLayout_PointCloud.
   */
  @NonNull
  public final RelativeLayout linearLayoutPointCloud;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutSettings;

  @NonNull
  public final TextView textViewAntenna;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewEffectiveTime;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPromptDebug;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityCameraSurveyBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCapture,
      @NonNull Button buttonRegister, @NonNull Button buttonStart, @NonNull LinearLayout buttonStop,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle, @NonNull CustomPointCloudView customPointInfoView,
      @NonNull CustomEditText editTextName, @NonNull GLSurfaceView glSurfaceView,
      @NonNull CameraImageBitmapView imageBitmapView, @NonNull ImageView imageButtonCamera,
      @NonNull ImageButton imageButtonCameraDirection, @NonNull ImageView imageButtonClose,
      @NonNull ImageButton imageButtonPointCloud, @NonNull ImageButton imageButtonSetting,
      @NonNull CustomImageHorizontalLayout imageHorizontalLayout, @NonNull ImageView imageViewAntenna,
      @NonNull CameraImageBitmapView imageViewPhotoImage, @NonNull ImageView imageViewStop,
      @NonNull LinearLayout linearLayoutAntennaSetting, @NonNull LinearLayout linearLayoutEffectiveTime,
      @NonNull LinearLayout linearLayoutImage, @NonNull RelativeLayout linearLayoutPointCloud,
      @NonNull LinearLayout linearLayoutProgress, @NonNull LinearLayout linearLayoutSettings,
      @NonNull TextView textViewAntenna, @NonNull TextView textViewCount,
      @NonNull TextView textViewEffectiveTime, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewPromptDebug, @NonNull CustomTimerView timerView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCapture = buttonCapture;
    this.buttonRegister = buttonRegister;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.customPointInfoView = customPointInfoView;
    this.editTextName = editTextName;
    this.glSurfaceView = glSurfaceView;
    this.imageBitmapView = imageBitmapView;
    this.imageButtonCamera = imageButtonCamera;
    this.imageButtonCameraDirection = imageButtonCameraDirection;
    this.imageButtonClose = imageButtonClose;
    this.imageButtonPointCloud = imageButtonPointCloud;
    this.imageButtonSetting = imageButtonSetting;
    this.imageHorizontalLayout = imageHorizontalLayout;
    this.imageViewAntenna = imageViewAntenna;
    this.imageViewPhotoImage = imageViewPhotoImage;
    this.imageViewStop = imageViewStop;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutEffectiveTime = linearLayoutEffectiveTime;
    this.linearLayoutImage = linearLayoutImage;
    this.linearLayoutPointCloud = linearLayoutPointCloud;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutSettings = linearLayoutSettings;
    this.textViewAntenna = textViewAntenna;
    this.textViewCount = textViewCount;
    this.textViewEffectiveTime = textViewEffectiveTime;
    this.textViewPrompt = textViewPrompt;
    this.textViewPromptDebug = textViewPromptDebug;
    this.timerView = timerView;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the root that bind received, so repeated calls give the same object and inflate
   * nothing.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent; with no parent, LayoutInflater does not apply the root element's layout_
   * attributes, so the returned tree is detached and its root has no layout params until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityCameraSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static ActivityCameraSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so inflate returns the layout's own root rather than
    // the parent; the parent is still used to build layout params for that root. Attaching is then
    // done by hand, which keeps the value handed to bind the RelativeLayout root that bind casts.
    View root = inflater.inflate(R.layout.activity_camera_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws only after the root has already been added
    // to the parent.
    return bind(root);
  }

  /**
   * Searches the root and its descendants with findViewById for each required id. It keeps no
   * cache, so two calls on the same root give two bindings over the same views. If the root is not
   * a RelativeLayout, the cast in the return statement throws ClassCastException, but only after
   * every lookup has passed.
   */
  @NonNull
  public static ActivityCameraSurveyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block is a single failure exit: each null lookup breaks out of it, while the
    // success path returns from inside, so the code after the block runs only when a view is
    // missing and id then holds that view's id. Example: if both button_Capture and timerView are
    // absent, the first check breaks with id equal to R.id.button_Capture, so only button_Capture
    // is named.
    missingId: {
      id = R.id.button_Capture;
      Button buttonCapture = rootView.findViewById(id);
      if (buttonCapture == null) {
        break missingId;
      }

      id = R.id.button_Register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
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

      id = R.id.custom_point_info_view;
      CustomPointCloudView customPointInfoView = rootView.findViewById(id);
      if (customPointInfoView == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      GLSurfaceView glSurfaceView = rootView.findViewById(id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.imageBitmapView;
      CameraImageBitmapView imageBitmapView = rootView.findViewById(id);
      if (imageBitmapView == null) {
        break missingId;
      }

      id = R.id.imageButton_Camera;
      ImageView imageButtonCamera = rootView.findViewById(id);
      if (imageButtonCamera == null) {
        break missingId;
      }

      id = R.id.imageButton_CameraDirection;
      ImageButton imageButtonCameraDirection = rootView.findViewById(id);
      if (imageButtonCameraDirection == null) {
        break missingId;
      }

      id = R.id.imageButton_Close;
      ImageView imageButtonClose = rootView.findViewById(id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.imageButton_PointCloud;
      ImageButton imageButtonPointCloud = rootView.findViewById(id);
      if (imageButtonPointCloud == null) {
        break missingId;
      }

      id = R.id.imageButton_Setting;
      ImageButton imageButtonSetting = rootView.findViewById(id);
      if (imageButtonSetting == null) {
        break missingId;
      }

      id = R.id.imageHorizontalLayout;
      CustomImageHorizontalLayout imageHorizontalLayout = rootView.findViewById(id);
      if (imageHorizontalLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Antenna;
      ImageView imageViewAntenna = rootView.findViewById(id);
      if (imageViewAntenna == null) {
        break missingId;
      }

      id = R.id.imageView_PhotoImage;
      CameraImageBitmapView imageViewPhotoImage = rootView.findViewById(id);
      if (imageViewPhotoImage == null) {
        break missingId;
      }

      id = R.id.imageView_Stop;
      ImageView imageViewStop = rootView.findViewById(id);
      if (imageViewStop == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_EffectiveTime;
      LinearLayout linearLayoutEffectiveTime = rootView.findViewById(id);
      if (linearLayoutEffectiveTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_Image;
      LinearLayout linearLayoutImage = rootView.findViewById(id);
      if (linearLayoutImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointCloud;
      RelativeLayout linearLayoutPointCloud = rootView.findViewById(id);
      if (linearLayoutPointCloud == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Settings;
      LinearLayout linearLayoutSettings = rootView.findViewById(id);
      if (linearLayoutSettings == null) {
        break missingId;
      }

      id = R.id.textView_Antenna;
      TextView textViewAntenna = rootView.findViewById(id);
      if (textViewAntenna == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView textViewCount = rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_EffectiveTime;
      TextView textViewEffectiveTime = rootView.findViewById(id);
      if (textViewEffectiveTime == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_Prompt_Debug;
      TextView textViewPromptDebug = rootView.findViewById(id);
      if (textViewPromptDebug == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many share a type (five
      // TextViews, several LinearLayouts), so swapping two of them would still compile but bind
      // the wrong views.
      return new ActivityCameraSurveyBinding((RelativeLayout) rootView, buttonCapture,
          buttonRegister, buttonStart, buttonStop, commandWaittingLayout, customActivityTitle,
          customPointInfoView, editTextName, glSurfaceView, imageBitmapView, imageButtonCamera,
          imageButtonCameraDirection, imageButtonClose, imageButtonPointCloud, imageButtonSetting,
          imageHorizontalLayout, imageViewAntenna, imageViewPhotoImage, imageViewStop,
          linearLayoutAntennaSetting, linearLayoutEffectiveTime, linearLayoutImage,
          linearLayoutPointCloud, linearLayoutProgress, linearLayoutSettings, textViewAntenna,
          textViewCount, textViewEffectiveTime, textViewPrompt, textViewPromptDebug, timerView,
          waittingLayout);
    }
    // getResourceName gives the full name in package:type/entry form, here ending in id/ and the
    // view's entry name; if id is not a resource known to these Resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
