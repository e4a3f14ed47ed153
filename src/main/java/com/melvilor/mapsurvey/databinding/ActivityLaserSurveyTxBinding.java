/*
 * Binds the views of the activity_laser_survey_tx layout to typed final fields, so callers can use
 * them without doing their own lookups. Callers get an instance in one of two ways: through either
 * inflate overload, which inflates the layout and hands its root to bind, or by calling bind on a
 * root that is already inflated. bind looks up twenty views by id in a fixed order and throws on
 * the first one that is absent, so each field of a returned instance refers to a view found under
 * that root. The instance holds only these references, and getRoot returns the RelativeLayout they
 * were found under.
 */
package com.melvilor.mapsurvey.databinding;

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

import com.prirara.mjpegviewer.MjpegView;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.DrawPanelPhotoSurveyView;

/**
 * Each public field is final and assigned once in the constructor. All of them are non-null
 * because bind builds an instance only after every lookup has succeeded.
 */
public final class ActivityLaserSurveyTxBinding implements ViewBinding {
  /**
   * This is the outermost view of the layout. bind casts the view it was given to RelativeLayout,
   * so a root of any other type fails there with ClassCastException.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final Button buttonContinue;

  @NonNull public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull public final CustomSurveyTitle customActivityTitle;

  @NonNull public final DrawPanelPhotoSurveyView drawPanelPhotoView;

  @NonNull public final CustomEditTextCodeSpinner editTextCode;

  /**
   * Declared as a plain TextView, like the east, height and north fields. bind therefore only
   * requires a TextView, or a subclass of it, under each of these ids.
   */
  @NonNull public final TextView editTextDistance;

  @NonNull public final TextView editTextEast;

  @NonNull public final TextView editTextHeight;

  @NonNull public final CustomEditText editTextName;

  @NonNull public final TextView editTextNorth;

  @NonNull public final ImageButton imageButtonRecord;

  @NonNull public final MjpegView jpegViewPhotoImage;

  @NonNull public final LinearLayout linearLayoutInsState;

  @NonNull public final LinearLayout linearLayoutMenuLeftRight;

  @NonNull public final LinearLayout linearLayoutProgress;

  @NonNull public final TextView textInsState;

  @NonNull public final CustomTimerView timerView;

  @NonNull public final CustomToolMenu toolMenuLeft;

  @NonNull public final CustomToolMenu toolMenuRight;

  @NonNull public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so bind is the only place that creates an instance. It copies each argument into the
   * field of the same name without any checks.
   */
  private ActivityLaserSurveyTxBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonContinue, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull DrawPanelPhotoSurveyView drawPanelPhotoView,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull TextView editTextDistance,
      @NonNull TextView editTextEast, @NonNull TextView editTextHeight,
      @NonNull CustomEditText editTextName, @NonNull TextView editTextNorth,
      @NonNull ImageButton imageButtonRecord, @NonNull MjpegView jpegViewPhotoImage,
      @NonNull LinearLayout linearLayoutInsState,
      @NonNull LinearLayout linearLayoutMenuLeftRight,
      @NonNull LinearLayout linearLayoutProgress, @NonNull TextView textInsState,
      @NonNull CustomTimerView timerView, @NonNull CustomToolMenu toolMenuLeft,
      @NonNull CustomToolMenu toolMenuRight, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.drawPanelPhotoView = drawPanelPhotoView;
    this.editTextCode = editTextCode;
    this.editTextDistance = editTextDistance;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.imageButtonRecord = imageButtonRecord;
    this.jpegViewPhotoImage = jpegViewPhotoImage;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutMenuLeftRight = linearLayoutMenuLeftRight;
    this.linearLayoutProgress = linearLayoutProgress;
    this.textInsState = textInsState;
    this.timerView = timerView;
    this.toolMenuLeft = toolMenuLeft;
    this.toolMenuRight = toolMenuRight;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument overload with no parent and attachToParent false, so the
   * returned root has no parent.
   */
  @NonNull
  public static ActivityLaserSurveyTxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserSurveyTxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent always false makes the inflater return the layout's own root
    // rather than the parent, and bind needs that root. A non-null parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.activity_laser_survey_tx, parent, false);
    // Attaching is done by hand after inflation. Passing true with a null parent fails here with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserSurveyTxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id it is about to look up before it searches, so after a break the
    // variable names the view that was not found.
    missingId: {
      // Lookups run in this order. findViewById searches rootView and its descendants and returns
      // null when no view has the id.
      id = R.id.button_Continue;
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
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

      id = R.id.drawPanelPhotoView;
      DrawPanelPhotoSurveyView drawPanelPhotoView = rootView.findViewById(id);
      if (drawPanelPhotoView == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Distance;
      TextView editTextDistance = rootView.findViewById(id);
      if (editTextDistance == null) {
        break missingId;
      }

      id = R.id.editText_East;
      TextView editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      TextView editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      TextView editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.jpegView_PhotoImage;
      MjpegView jpegViewPhotoImage = rootView.findViewById(id);
      if (jpegViewPhotoImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = rootView.findViewById(id);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout linearLayoutMenuLeftRight = rootView.findViewById(id);
      if (linearLayoutMenuLeftRight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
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

      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu toolMenuRight = rootView.findViewById(id);
      if (toolMenuRight == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views. The same rootView becomes the
      // binding's root.
      return new ActivityLaserSurveyTxBinding((RelativeLayout) rootView, buttonContinue,
          commandWaittingLayout, customActivityTitle, drawPanelPhotoView, editTextCode,
          editTextDistance, editTextEast, editTextHeight, editTextName, editTextNorth,
          imageButtonRecord, jpegViewPhotoImage, linearLayoutInsState, linearLayoutMenuLeftRight,
          linearLayoutProgress, textInsState, timerView, toolMenuLeft, toolMenuRight,
          waittingLayout);
    }
    // Example: if every view up to editText_Distance is present but editText_East is absent, id
    // still holds R.id.editText_East. The message then names it by its full package:id/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing was dereferenced, so callers
    // that catch it find the missing id only in the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
