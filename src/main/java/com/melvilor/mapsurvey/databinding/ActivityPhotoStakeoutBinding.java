/*
 * Binds the views of the activity_photo_stakeout layout to typed final fields, so callers reach
 * each one without repeating lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or hand an already inflated view straight to bind. bind
 * looks up every required ID under the given root in a fixed order. Only when all of them are
 * found does it call the private constructor, which stores the root and each view. The first ID
 * not found stops the lookup and raises a NullPointerException naming that resource, so a binding
 * never exists with a null field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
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

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.DrawPanelPhotoView;

/**
 * Holds one reference per required view. Instances come only from bind, so every field is set once
 * and is non-null for the life of the binding. It keeps no other state and does not change the
 * views it holds.
 */
public final class ActivityPhotoStakeoutBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed through getRoot; bind casts the view it
   * receives to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomStakeoutCompass compassStakeout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final DrawPanelPhotoView drawPanelPhotoView;

  @NonNull
  public final ImageButton imageButtonCompass;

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
  public final LinearLayout layoutDesDirection;

  @NonNull
  public final LinearLayout layoutDesDirectionMax;

  @NonNull
  public final LinearLayout layoutDesDirectionMin;

  @NonNull
  public final LinearLayout layoutDirectionEast;

  @NonNull
  public final LinearLayout layoutDirectionNorth;

  @NonNull
  public final RelativeLayout linearLayoutCameraView;

  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutMenuLeftRight;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final SurfaceView previewCameraView;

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
   * Private, so bind is the only way to get an instance. It does no checking of its own and relies
   * on bind having found each argument. The argument order in bind must match this list exactly:
   * many parameters share a type, for example ten TextViews and eight LinearLayouts, so a swapped
   * pair would still compile but point fields at the wrong views.
   */
  private ActivityPhotoStakeoutBinding(@NonNull ConstraintLayout root,
      @NonNull Button buttonContinue, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomStakeoutCompass compassStakeout, @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull DrawPanelPhotoView drawPanelPhotoView, @NonNull ImageButton imageButtonCompass,
      @NonNull ImageButton imageButtonRecord, @NonNull ImageView imageViewPhotoImage,
      @NonNull ImageView imgDirectionEast, @NonNull ImageView imgDirectionHeight,
      @NonNull ImageView imgDirectionNorth, @NonNull LinearLayout layoutDesDirection,
      @NonNull LinearLayout layoutDesDirectionMax, @NonNull LinearLayout layoutDesDirectionMin,
      @NonNull LinearLayout layoutDirectionEast, @NonNull LinearLayout layoutDirectionNorth,
      @NonNull RelativeLayout linearLayoutCameraView, @NonNull LinearLayout linearLayoutInsState,
      @NonNull LinearLayout linearLayoutMenuLeftRight, @NonNull LinearLayout linearLayoutProgress,
      @NonNull SurfaceView previewCameraView, @NonNull TextView textDesDeltaEast,
      @NonNull TextView textDesDeltaH, @NonNull TextView textDesDeltaHeight,
      @NonNull TextView textDesDeltaNorth, @NonNull TextView textDesDeltaX,
      @NonNull TextView textDesDeltaY, @NonNull TextView textDesTitleH,
      @NonNull TextView textDesTitleX, @NonNull TextView textDesTitleY,
      @NonNull TextView textInsState, @NonNull CustomTimerView timerView,
      @NonNull CustomToolMenu toolMenuLeft, @NonNull CustomToolMenu toolMenuRight,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.root = root;
    this.buttonContinue = buttonContinue;
    this.commandWaittingLayout = commandWaittingLayout;
    this.compassStakeout = compassStakeout;
    this.customActivityTitle = customActivityTitle;
    this.drawPanelPhotoView = drawPanelPhotoView;
    this.imageButtonCompass = imageButtonCompass;
    this.imageButtonRecord = imageButtonRecord;
    this.imageViewPhotoImage = imageViewPhotoImage;
    this.imgDirectionEast = imgDirectionEast;
    this.imgDirectionHeight = imgDirectionHeight;
    this.imgDirectionNorth = imgDirectionNorth;
    this.layoutDesDirection = layoutDesDirection;
    this.layoutDesDirectionMax = layoutDesDirectionMax;
    this.layoutDesDirectionMin = layoutDesDirectionMin;
    this.layoutDirectionEast = layoutDirectionEast;
    this.layoutDirectionNorth = layoutDirectionNorth;
    this.linearLayoutCameraView = linearLayoutCameraView;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutMenuLeftRight = linearLayoutMenuLeftRight;
    this.linearLayoutProgress = linearLayoutProgress;
    this.previewCameraView = previewCameraView;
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
   * Satisfies ViewBinding by returning the same ConstraintLayout that bind received, the single
   * view a caller places on screen to show the whole layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, LayoutInflater builds no layout
   * parameters for the root element, so the caller decides how the returned root is placed.
   */
  @NonNull
  public static ActivityPhotoStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. A null
   * parent with attachToParent false behaves like the one-argument inflate.
   */
  @NonNull
  public static ActivityPhotoStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so LayoutInflater returns the layout's own root rather than
    // the parent; the parent is still used to build that root's layout parameters. Attaching is
    // done by hand below, so root names the inflated view in both cases and bind searches only
    // within it.
    View root = inflater.inflate(R.layout.activity_photo_stakeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if an ID is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a ConstraintLayout; otherwise the cast in the
   * final constructor call throws ClassCastException, and only after all lookups have succeeded.
   * findViewById checks rootView itself and all its descendants, so each ID only has to exist
   * somewhere in that tree.
   */
  @NonNull
  public static ActivityPhotoStakeoutBinding bind(@NonNull View rootView) {
    // Each step overwrites this just before its lookup, so on a break it holds exactly the ID
    // whose view was missing.
    int id;
    // Labeled block used as a single failure exit. Any null lookup breaks out to the error path
    // below, while full success returns from inside the block, so code after the block runs only
    // on failure. Because lookups go in a fixed order, the first missing ID wins: if
    // text_des_deltaX and timerView were both absent, the error would name only text_des_deltaX.
    missingId: {
      id = R.id.button_Continue;
      // findViewById returns null when no view in the tree has this ID. It does not check the
      // class, so a view of another type under the same ID would fail at this assignment with
      // ClassCastException rather than taking the break.
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.compassStakeout;
      CustomStakeoutCompass compassStakeout = rootView.findViewById(id);
      if (compassStakeout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawPanelPhotoView;
      DrawPanelPhotoView drawPanelPhotoView = rootView.findViewById(id);
      if (drawPanelPhotoView == null) {
        break missingId;
      }

      id = R.id.imageButton_Compass;
      ImageButton imageButtonCompass = rootView.findViewById(id);
      if (imageButtonCompass == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.imageView_PhotoImage;
      ImageView imageViewPhotoImage = rootView.findViewById(id);
      if (imageViewPhotoImage == null) {
        break missingId;
      }

      id = R.id.img_direction_east;
      ImageView imgDirectionEast = rootView.findViewById(id);
      if (imgDirectionEast == null) {
        break missingId;
      }

      id = R.id.img_direction_height;
      ImageView imgDirectionHeight = rootView.findViewById(id);
      if (imgDirectionHeight == null) {
        break missingId;
      }

      id = R.id.img_direction_north;
      ImageView imgDirectionNorth = rootView.findViewById(id);
      if (imgDirectionNorth == null) {
        break missingId;
      }

      id = R.id.layout_des_direction;
      LinearLayout layoutDesDirection = rootView.findViewById(id);
      if (layoutDesDirection == null) {
        break missingId;
      }

      id = R.id.layout_des_direction_max;
      LinearLayout layoutDesDirectionMax = rootView.findViewById(id);
      if (layoutDesDirectionMax == null) {
        break missingId;
      }

      id = R.id.layout_des_direction_min;
      LinearLayout layoutDesDirectionMin = rootView.findViewById(id);
      if (layoutDesDirectionMin == null) {
        break missingId;
      }

      id = R.id.layout_direction_east;
      LinearLayout layoutDirectionEast = rootView.findViewById(id);
      if (layoutDirectionEast == null) {
        break missingId;
      }

      id = R.id.layout_direction_north;
      LinearLayout layoutDirectionNorth = rootView.findViewById(id);
      if (layoutDirectionNorth == null) {
        break missingId;
      }

      // The view under this ID is taken as a RelativeLayout, so the layout must declare it as one
      // for the assignment to succeed.
      id = R.id.linearLayoutCameraView;
      RelativeLayout linearLayoutCameraView = rootView.findViewById(id);
      if (linearLayoutCameraView == null) {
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

      // Taken as a SurfaceView; a view of another class under this ID would throw at this
      // assignment instead of breaking.
      id = R.id.previewCameraView;
      SurfaceView previewCameraView = rootView.findViewById(id);
      if (previewCameraView == null) {
        break missingId;
      }

      id = R.id.text_des_deltaEast;
      TextView textDesDeltaEast = rootView.findViewById(id);
      if (textDesDeltaEast == null) {
        break missingId;
      }

      id = R.id.text_des_deltaH;
      TextView textDesDeltaH = rootView.findViewById(id);
      if (textDesDeltaH == null) {
        break missingId;
      }

      id = R.id.text_des_deltaHeight;
      TextView textDesDeltaHeight = rootView.findViewById(id);
      if (textDesDeltaHeight == null) {
        break missingId;
      }

      id = R.id.text_des_deltaNorth;
      TextView textDesDeltaNorth = rootView.findViewById(id);
      if (textDesDeltaNorth == null) {
        break missingId;
      }

      id = R.id.text_des_deltaX;
      TextView textDesDeltaX = rootView.findViewById(id);
      if (textDesDeltaX == null) {
        break missingId;
      }

      id = R.id.text_des_deltaY;
      TextView textDesDeltaY = rootView.findViewById(id);
      if (textDesDeltaY == null) {
        break missingId;
      }

      id = R.id.text_des_titleH;
      TextView textDesTitleH = rootView.findViewById(id);
      if (textDesTitleH == null) {
        break missingId;
      }

      id = R.id.text_des_titleX;
      TextView textDesTitleX = rootView.findViewById(id);
      if (textDesTitleX == null) {
        break missingId;
      }

      id = R.id.text_des_titleY;
      TextView textDesTitleY = rootView.findViewById(id);
      if (textDesTitleY == null) {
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

      // Last lookup; passing this check means every required view was found.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The arguments follow the constructor's
      // parameter order, and rootView is cast to ConstraintLayout here, the only point where its
      // class is checked.
      return new ActivityPhotoStakeoutBinding((ConstraintLayout) rootView, buttonContinue,
          commandWaittingLayout, compassStakeout, customActivityTitle, drawPanelPhotoView,
          imageButtonCompass, imageButtonRecord, imageViewPhotoImage, imgDirectionEast,
          imgDirectionHeight, imgDirectionNorth, layoutDesDirection, layoutDesDirectionMax,
          layoutDesDirectionMin, layoutDirectionEast, layoutDirectionNorth, linearLayoutCameraView,
          linearLayoutInsState, linearLayoutMenuLeftRight, linearLayoutProgress,
          previewCameraView, textDesDeltaEast, textDesDeltaH, textDesDeltaHeight,
          textDesDeltaNorth, textDesDeltaX, textDesDeltaY, textDesTitleH, textDesTitleX,
          textDesTitleY, textInsState, timerView, toolMenuLeft, toolMenuRight, waittingLayout);
    }
    // Turns the numeric ID that failed into its full resource name, in package:type/entry form,
    // for the message. If the ID has no name in rootView's resources, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time with its ID named, rather than later as a null
    // dereference at some use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
