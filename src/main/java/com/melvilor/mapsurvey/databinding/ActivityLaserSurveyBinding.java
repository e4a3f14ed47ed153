/*
 * Keeps direct typed references to every view in the activity_laser_survey layout, so callers
 * reach each widget through a field instead of repeated lookups. An instance comes only from bind,
 * which is either called on an existing view tree or reached through inflate, which builds the
 * tree from R.layout.activity_laser_survey first. bind resolves 27 child views in a fixed order
 * and stops at the first one missing, throwing a NullPointerException that names the absent
 * resource. All fields are final and set once in the private constructor, so a binding holds the
 * same view objects for its whole life.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirara.mjpegviewer.MjpegView;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.mapsurvey.R;

/** View binding for the laser survey layout. */
public final class ActivityLaserSurveyBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to RelativeLayout, so a layout whose
   * root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is marked non-null because bind builds the object only after each of its
   * lookups returned a view. None of the views in this layout is optional.
   */
  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final DrawLaserBitmapView drawLaserBitmapView;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final TextView editTextDistance;

  @NonNull
  public final TextView editTextEast;

  @NonNull
  public final TextView editTextHeight;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final TextView editTextNorth;

  @NonNull
  public final FrameLayout frameLayoutLaserBitmap;

  @NonNull
  public final ImageButton imageButtonLaserCalculate;

  @NonNull
  public final ImageButton imageButtonLaserRotate;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final ImageButton imageButtonZoomIn;

  @NonNull
  public final ImageButton imageButtonZoomOut;

  @NonNull
  public final MjpegView jpegViewLaserImage;

  @NonNull
  public final RelativeLayout laserBitmapView;

  @NonNull
  public final LaserIntersectCalculateLayout laserIntersectCalculateLayout;

  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutMenuLeftRight;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final CustomProgressBar progressbarInsLaser;

  @NonNull
  public final TextView textInsState;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenu toolMenuLeft;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so that bind is the single way in. bind runs the null checks first, which is what lets
   * each parameter be annotated non-null without checks here.
   */
  private ActivityLaserSurveyBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonContinue,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle, @NonNull DrawLaserBitmapView drawLaserBitmapView,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull TextView editTextDistance,
      @NonNull TextView editTextEast, @NonNull TextView editTextHeight,
      @NonNull CustomEditText editTextName, @NonNull TextView editTextNorth,
      @NonNull FrameLayout frameLayoutLaserBitmap, @NonNull ImageButton imageButtonLaserCalculate,
      @NonNull ImageButton imageButtonLaserRotate, @NonNull ImageButton imageButtonRecord,
      @NonNull ImageButton imageButtonZoomIn, @NonNull ImageButton imageButtonZoomOut,
      @NonNull MjpegView jpegViewLaserImage, @NonNull RelativeLayout laserBitmapView,
      @NonNull LaserIntersectCalculateLayout laserIntersectCalculateLayout,
      @NonNull LinearLayout linearLayoutInsState, @NonNull LinearLayout linearLayoutMenuLeftRight,
      @NonNull LinearLayout linearLayoutProgress, @NonNull CustomProgressBar progressbarInsLaser,
      @NonNull TextView textInsState, @NonNull CustomTimerView timerView,
      @NonNull CustomToolMenu toolMenuLeft, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.drawLaserBitmapView = drawLaserBitmapView;
    this.editTextCode = editTextCode;
    this.editTextDistance = editTextDistance;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.frameLayoutLaserBitmap = frameLayoutLaserBitmap;
    this.imageButtonLaserCalculate = imageButtonLaserCalculate;
    this.imageButtonLaserRotate = imageButtonLaserRotate;
    this.imageButtonRecord = imageButtonRecord;
    this.imageButtonZoomIn = imageButtonZoomIn;
    this.imageButtonZoomOut = imageButtonZoomOut;
    this.jpegViewLaserImage = jpegViewLaserImage;
    this.laserBitmapView = laserBitmapView;
    this.laserIntersectCalculateLayout = laserIntersectCalculateLayout;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutMenuLeftRight = linearLayoutMenuLeftRight;
    this.linearLayoutProgress = linearLayoutProgress;
    this.progressbarInsLaser = progressbarInsLaser;
    this.textInsState = textInsState;
    this.timerView = timerView;
    this.toolMenuLeft = toolMenuLeft;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the RelativeLayout passed to bind, the view whose subtree contains every other bound
   * view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach. The layout_* attributes on the root tag therefore have
   * no parent to build LayoutParams from, and the returned root is detached until the caller adds
   * it somewhere.
   */
  @NonNull
  public static ActivityLaserSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards, so inflater.inflate
   * returns the layout's own root rather than the parent, and bind receives the right view. The
   * parent is still passed so that the root gets LayoutParams of the parent's type. If
   * attachToParent is true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityLaserSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_laser_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView. When a required view is missing, the root has already been
    // attached to parent before the exception is thrown.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so rootView can be any view whose subtree
   * holds all 27 IDs. It must also itself be a RelativeLayout for the final cast.
   */
  @NonNull
  public static ActivityLaserSurveyBinding bind(@NonNull View rootView) {
    // The missing view ID is used for error message only.
    int id;
    // Each lookup first stores its ID in id, then breaks out of this labeled block if the view is
    // absent, skipping the return. The code after the block therefore always sees the ID of the
    // failing lookup. For example, if editText_East is missing, the first six lookups succeed, id
    // is set to R.id.editText_East, the break fires, and the message names that entry.
    missingId: {
      id = R.id.button_Continue;
      // findViewById infers its type from the variable. A view with this ID but of another class
      // fails here with a ClassCastException rather than returning null.
      Button buttonContinue = rootView.findViewById(R.id.button_Continue);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(R.id.commandWaittingLayout);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(R.id.customActivityTitle);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawLaserBitmapView;
      DrawLaserBitmapView drawLaserBitmapView = rootView.findViewById(R.id.drawLaserBitmapView);
      if (drawLaserBitmapView == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(R.id.editText_Code);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Distance;
      TextView editTextDistance = rootView.findViewById(R.id.editText_Distance);
      if (editTextDistance == null) {
        break missingId;
      }

      id = R.id.editText_East;
      TextView editTextEast = rootView.findViewById(R.id.editText_East);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      TextView editTextHeight = rootView.findViewById(R.id.editText_Height);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(R.id.editText_Name);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      TextView editTextNorth = rootView.findViewById(R.id.editText_North);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.frameLayoutLaserBitmap;
      FrameLayout frameLayoutLaserBitmap = rootView.findViewById(R.id.frameLayoutLaserBitmap);
      if (frameLayoutLaserBitmap == null) {
        break missingId;
      }

      id = R.id.imageButton_LaserCalculate;
      ImageButton imageButtonLaserCalculate = rootView.findViewById(R.id.imageButton_LaserCalculate);
      if (imageButtonLaserCalculate == null) {
        break missingId;
      }

      id = R.id.imageButton_LaserRotate;
      ImageButton imageButtonLaserRotate = rootView.findViewById(R.id.imageButton_LaserRotate);
      if (imageButtonLaserRotate == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(R.id.imageButton_Record);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageButton_ZoomIn;
      ImageButton imageButtonZoomIn = rootView.findViewById(R.id.imageButton_ZoomIn);
      if (imageButtonZoomIn == null) {
        break missingId;
      }

      id = R.id.imageButton_ZoomOut;
      ImageButton imageButtonZoomOut = rootView.findViewById(R.id.imageButton_ZoomOut);
      if (imageButtonZoomOut == null) {
        break missingId;
      }

      id = R.id.jpegView_LaserImage;
      MjpegView jpegViewLaserImage = rootView.findViewById(R.id.jpegView_LaserImage);
      if (jpegViewLaserImage == null) {
        break missingId;
      }

      id = R.id.laserBitmapView;
      RelativeLayout laserBitmapView = rootView.findViewById(R.id.laserBitmapView);
      if (laserBitmapView == null) {
        break missingId;
      }

      id = R.id.laserIntersectCalculateLayout;
      LaserIntersectCalculateLayout laserIntersectCalculateLayout = rootView.findViewById(R.id.laserIntersectCalculateLayout);
      if (laserIntersectCalculateLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = rootView.findViewById(R.id.linearLayout_ins_state);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout linearLayoutMenuLeftRight = rootView.findViewById(R.id.linearLayout_MenuLeftRight);
      if (linearLayoutMenuLeftRight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(R.id.linearLayout_Progress);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.progressbar_ins_laser;
      CustomProgressBar progressbarInsLaser = rootView.findViewById(R.id.progressbar_ins_laser);
      if (progressbarInsLaser == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textInsState = rootView.findViewById(R.id.text_ins_state);
      if (textInsState == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(R.id.timerView);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = rootView.findViewById(R.id.tool_menu_left);
      if (toolMenuLeft == null) {
        break missingId;
      }

      // Last required lookup. Once it succeeds, id is no longer read, because the only exit left
      // is the return below.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(R.id.waittingLayout);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned a view. The cast ties this binding to a layout
      // whose root is a RelativeLayout.
      return new ActivityLaserSurveyBinding((RelativeLayout) rootView, buttonContinue,
          commandWaittingLayout, customActivityTitle, drawLaserBitmapView, editTextCode,
          editTextDistance, editTextEast, editTextHeight, editTextName, editTextNorth,
          frameLayoutLaserBitmap, imageButtonLaserCalculate, imageButtonLaserRotate,
          imageButtonRecord, imageButtonZoomIn, imageButtonZoomOut, jpegViewLaserImage,
          laserBitmapView, laserIntersectCalculateLayout, linearLayoutInsState,
          linearLayoutMenuLeftRight, linearLayoutProgress, progressbarInsLaser, textInsState,
          timerView, toolMenuLeft, waittingLayout);
    }
    // Turns the numeric ID into its full resource name (package, type and entry), so the message
    // says which view is absent instead of printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with a null field is ever returned. concat builds the message
    // from the fixed prefix and the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
