/*
 * Binds the views of the activity_photo_stakeout_tx layout to typed final fields, so callers can
 * reach them without doing their own lookups. A caller either calls inflate, which builds the view
 * tree from the layout and hands its root to bind, or calls bind directly on a tree it already
 * has. bind looks up each required id in a fixed order and casts each view it finds to the
 * expected widget type. It then passes all of them, with the root cast to ConstraintLayout, to the
 * private constructor, and the first id not found stops the lookups with an exception naming it.
 * Once built, the object only holds these references and never changes them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirara.mjpegviewer.MjpegView;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.DrawPanelPhotoView;

public final class ActivityPhotoStakeoutTxBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot; bind stores the view it was given
   * here, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final DrawPanelPhotoView drawPanelPhotoView;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final ImageView imageViewPhotoImage;

  @NonNull
  public final ImageView imgDirectionEast;

  @NonNull
  public final ImageView imgDirectionHeight;

  @NonNull
  public final ImageView imgDirectionNorth;

  @NonNull
  public final MjpegView jpegViewPhotoImage;

  @NonNull
  public final LinearLayout layoutDesDirection;

  @NonNull
  public final LinearLayout layoutDesDirectionMax;

  @NonNull
  public final LinearLayout layoutDesDirectionMin;

  @NonNull
  public final LinearLayout layoutDirectionEast;

  @NonNull
  public final LinearLayout layoutDirectionNorth;

  /**
   * Holds a RelativeLayout whatever its name says; bind casts the view under this id to
   * RelativeLayout, so changing that tag in the layout needs a matching type change here and in
   * bind.
   */
  @NonNull
  public final RelativeLayout linearLayoutCameraView;

  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutMenuLeftRight;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final TextView textDesDeltaEast;

  @NonNull
  public final TextView textDesDeltaH;

  @NonNull
  public final TextView textDesDeltaHeight;

  @NonNull
  public final TextView textDesDeltaNorth;

  @NonNull
  public final TextView textDesDeltaX;

  @NonNull
  public final TextView textDesDeltaY;

  @NonNull
  public final TextView textDesTitleH;

  @NonNull
  public final TextView textDesTitleX;

  @NonNull
  public final TextView textDesTitleY;

  @NonNull
  public final TextView textInsState;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenu toolMenuLeft;

  @NonNull
  public final CustomToolMenu toolMenuRight;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is set once to
   * a non-null view and none is reassigned later.
   */
  private ActivityPhotoStakeoutTxBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonContinue, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull DrawPanelPhotoView drawPanelPhotoView, @NonNull ImageButton imageButtonRecord,
      @NonNull ImageView imageViewPhotoImage, @NonNull ImageView imgDirectionEast,
      @NonNull ImageView imgDirectionHeight, @NonNull ImageView imgDirectionNorth,
      @NonNull MjpegView jpegViewPhotoImage, @NonNull LinearLayout layoutDesDirection,
      @NonNull LinearLayout layoutDesDirectionMax, @NonNull LinearLayout layoutDesDirectionMin,
      @NonNull LinearLayout layoutDirectionEast, @NonNull LinearLayout layoutDirectionNorth,
      @NonNull RelativeLayout linearLayoutCameraView, @NonNull LinearLayout linearLayoutInsState,
      @NonNull LinearLayout linearLayoutMenuLeftRight, @NonNull LinearLayout linearLayoutProgress,
      @NonNull TextView textDesDeltaEast, @NonNull TextView textDesDeltaH,
      @NonNull TextView textDesDeltaHeight, @NonNull TextView textDesDeltaNorth,
      @NonNull TextView textDesDeltaX, @NonNull TextView textDesDeltaY,
      @NonNull TextView textDesTitleH, @NonNull TextView textDesTitleX,
      @NonNull TextView textDesTitleY, @NonNull TextView textInsState,
      @NonNull CustomTimerView timerView, @NonNull CustomToolMenu toolMenuLeft,
      @NonNull CustomToolMenu toolMenuRight, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.drawPanelPhotoView = drawPanelPhotoView;
    this.imageButtonRecord = imageButtonRecord;
    this.imageViewPhotoImage = imageViewPhotoImage;
    this.imgDirectionEast = imgDirectionEast;
    this.imgDirectionHeight = imgDirectionHeight;
    this.imgDirectionNorth = imgDirectionNorth;
    this.jpegViewPhotoImage = jpegViewPhotoImage;
    this.layoutDesDirection = layoutDesDirection;
    this.layoutDesDirectionMax = layoutDesDirectionMax;
    this.layoutDesDirectionMin = layoutDesDirectionMin;
    this.layoutDirectionEast = layoutDirectionEast;
    this.layoutDirectionNorth = layoutDirectionNorth;
    this.linearLayoutCameraView = linearLayoutCameraView;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutMenuLeftRight = linearLayoutMenuLeftRight;
    this.linearLayoutProgress = linearLayoutProgress;
    this.textDesDeltaEast = textDesDeltaEast;
    this.textDesDeltaH = textDesDeltaH;
    this.textDesDeltaHeight = textDesDeltaHeight;
    this.textDesDeltaNorth = textDesDeltaNorth;
    this.textDesDeltaX = textDesDeltaX;
    this.textDesDeltaY = textDesDeltaY;
    this.textDesTitleH = textDesTitleH;
    this.textDesTitleX = textDesTitleX;
    this.textDesTitleY = textDesTitleY;
    this.textInsState = textInsState;
    this.timerView = timerView;
    this.toolMenuLeft = toolMenuLeft;
    this.toolMenuRight = toolMenuRight;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, the type the root was cast to in
   * bind, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a tree with no parent, so the root's layout parameters are not resolved against any
   * container and nothing is attached; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static ActivityPhotoStakeoutTxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static ActivityPhotoStakeoutTxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters for the root,
    // and inflate returns the layout's own root rather than parent, which is the view bind must
    // receive.
    View root = inflater.inflate(R.layout.activity_photo_stakeout_tx, parent, false);
    // Attaching after inflation, rather than through inflate, keeps root pointing at the layout's
    // top view; addView appends it as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that contains these ids, whether it came from inflate or already existed.
   * findViewById searches rootView and its descendants and returns the first match, so each id
   * must lead to the intended view. Every view is required: there is no optional field, and
   * nothing is bound unless all are found.
   */
  @NonNull
  public static ActivityPhotoStakeoutTxBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A labeled block stands in for a chain of nested ifs: any break skips the return at the end
    // and falls through to the throw, with id still holding the lookup that failed.
    missingId: {
      // Lookups run in the order the fields are declared, so only the first missing id is
      // reported; if both button_Continue and timerView are absent, the message names
      // button_Continue and timerView is never looked up.
      id = R.id.button_Continue;
      Button buttonContinue = (Button) rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      // The same id name, customActivityTitle, is cast to CustomActivityTitle in the pile-interval
      // binding. Each cast depends on the widget declared in its own layout, and a mismatch throws
      // ClassCastException here rather than the missing-view exception.
      CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawPanelPhotoView;
      DrawPanelPhotoView drawPanelPhotoView = (DrawPanelPhotoView) rootView.findViewById(id);
      if (drawPanelPhotoView == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = (ImageButton) rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageView_PhotoImage;
      ImageView imageViewPhotoImage = (ImageView) rootView.findViewById(id);
      if (imageViewPhotoImage == null) {
        break missingId;
      }

      id = R.id.img_direction_east;
      ImageView imgDirectionEast = (ImageView) rootView.findViewById(id);
      if (imgDirectionEast == null) {
        break missingId;
      }

      id = R.id.img_direction_height;
      ImageView imgDirectionHeight = (ImageView) rootView.findViewById(id);
      if (imgDirectionHeight == null) {
        break missingId;
      }

      id = R.id.img_direction_north;
      ImageView imgDirectionNorth = (ImageView) rootView.findViewById(id);
      if (imgDirectionNorth == null) {
        break missingId;
      }

      id = R.id.jpegView_PhotoImage;
      MjpegView jpegViewPhotoImage = (MjpegView) rootView.findViewById(id);
      if (jpegViewPhotoImage == null) {
        break missingId;
      }

      id = R.id.layout_des_direction;
      LinearLayout layoutDesDirection = (LinearLayout) rootView.findViewById(id);
      if (layoutDesDirection == null) {
        break missingId;
      }

      id = R.id.layout_des_direction_max;
      LinearLayout layoutDesDirectionMax = (LinearLayout) rootView.findViewById(id);
      if (layoutDesDirectionMax == null) {
        break missingId;
      }

      id = R.id.layout_des_direction_min;
      LinearLayout layoutDesDirectionMin = (LinearLayout) rootView.findViewById(id);
      if (layoutDesDirectionMin == null) {
        break missingId;
      }

      id = R.id.layout_direction_east;
      LinearLayout layoutDirectionEast = (LinearLayout) rootView.findViewById(id);
      if (layoutDirectionEast == null) {
        break missingId;
      }

      id = R.id.layout_direction_north;
      LinearLayout layoutDirectionNorth = (LinearLayout) rootView.findViewById(id);
      if (layoutDirectionNorth == null) {
        break missingId;
      }

      id = R.id.linearLayoutCameraView;
      RelativeLayout linearLayoutCameraView = (RelativeLayout) rootView.findViewById(id);
      if (linearLayoutCameraView == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout linearLayoutMenuLeftRight = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMenuLeftRight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.text_des_deltaEast;
      TextView textDesDeltaEast = (TextView) rootView.findViewById(id);
      if (textDesDeltaEast == null) {
        break missingId;
      }

      id = R.id.text_des_deltaH;
      // textDesDeltaH and textDesDeltaHeight are separate ids, and both must exist for bind to
      // succeed.
      TextView textDesDeltaH = (TextView) rootView.findViewById(id);
      if (textDesDeltaH == null) {
        break missingId;
      }

      id = R.id.text_des_deltaHeight;
      TextView textDesDeltaHeight = (TextView) rootView.findViewById(id);
      if (textDesDeltaHeight == null) {
        break missingId;
      }

      id = R.id.text_des_deltaNorth;
      TextView textDesDeltaNorth = (TextView) rootView.findViewById(id);
      if (textDesDeltaNorth == null) {
        break missingId;
      }

      id = R.id.text_des_deltaX;
      TextView textDesDeltaX = (TextView) rootView.findViewById(id);
      if (textDesDeltaX == null) {
        break missingId;
      }

      id = R.id.text_des_deltaY;
      TextView textDesDeltaY = (TextView) rootView.findViewById(id);
      if (textDesDeltaY == null) {
        break missingId;
      }

      id = R.id.text_des_titleH;
      TextView textDesTitleH = (TextView) rootView.findViewById(id);
      if (textDesTitleH == null) {
        break missingId;
      }

      id = R.id.text_des_titleX;
      TextView textDesTitleX = (TextView) rootView.findViewById(id);
      if (textDesTitleX == null) {
        break missingId;
      }

      id = R.id.text_des_titleY;
      TextView textDesTitleY = (TextView) rootView.findViewById(id);
      if (textDesTitleY == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textInsState = (TextView) rootView.findViewById(id);
      if (textInsState == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = (CustomTimerView) rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = (CustomToolMenu) rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu toolMenuRight = (CustomToolMenu) rootView.findViewById(id);
      if (toolMenuRight == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. Casting rootView to ConstraintLayout still
      // throws ClassCastException if bind was handed a tree with a different root type, even
      // though all the children were found.
      return new ActivityPhotoStakeoutTxBinding((ConstraintLayout) rootView, buttonContinue,
          commandWaittingLayout, customActivityTitle, drawPanelPhotoView, imageButtonRecord,
          imageViewPhotoImage, imgDirectionEast, imgDirectionHeight, imgDirectionNorth,
          jpegViewPhotoImage, layoutDesDirection, layoutDesDirectionMax, layoutDesDirectionMin,
          layoutDirectionEast, layoutDirectionNorth, linearLayoutCameraView, linearLayoutInsState,
          linearLayoutMenuLeftRight, linearLayoutProgress, textDesDeltaEast, textDesDeltaH,
          textDesDeltaHeight, textDesDeltaNorth, textDesDeltaX, textDesDeltaY, textDesTitleH,
          textDesTitleX, textDesTitleY, textInsState, timerView, toolMenuLeft, toolMenuRight,
          waittingLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/name
    // form and throws Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence as NullPointerException, so callers see the same exception type
    // whichever view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
