/*
 * Ties the views of the activity_tps_remote_view layout to typed final fields. Either inflate
 * overload builds the tree and passes it to bind, which finds all 21 required ids under the root
 * before calling the private constructor. A missing id makes bind throw a NullPointerException
 * naming it, and a view of the wrong class fails the cast.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.tps.setting.DrawTpsRemoteView;
import com.melvilor.mapsurvey.R;

/**
 * Instances never change and come only from bind, so every public field is non-null once a caller
 * holds one.
 */
public final class ActivityTpsRemoteViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to RelativeLayout, so the layout's top view must be
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Typed as DrawTpsRemoteView, so the view with id drawTpsRemoteView must be of that class or
   * bind throws ClassCastException.
   */
  @NonNull
  public final DrawTpsRemoteView drawTpsRemoteView;

  @NonNull
  public final ImageView imgDirectionEast;

  @NonNull
  public final ImageView imgDirectionHeight;

  @NonNull
  public final ImageView imgDirectionNorth;

  @NonNull
  public final LinearLayout layoutDesDirectionMax;

  @NonNull
  public final LinearLayout layoutDirectionEast;

  @NonNull
  public final LinearLayout layoutDirectionNorth;

  @NonNull
  public final TextView textDesDeltaH;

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
  public final TextView textViewDistance;

  /**
   * A plain TextView here, although ActivityTpsRemoteHeightSurveyBinding binds the same id name as
   * a CustomValueView. Each binding's type follows only its own layout.
   */
  @NonNull
  public final TextView textViewHAngle;

  @NonNull
  public final TextView textViewState;

  @NonNull
  public final TextView textViewTarget;

  @NonNull
  public final TextView textViewVAngle;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so only bind builds instances, after checking every argument for null. It only stores
   * references.
   */
  private ActivityTpsRemoteViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonLogin, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawTpsRemoteView drawTpsRemoteView, @NonNull ImageView imgDirectionEast,
      @NonNull ImageView imgDirectionHeight, @NonNull ImageView imgDirectionNorth,
      @NonNull LinearLayout layoutDesDirectionMax, @NonNull LinearLayout layoutDirectionEast,
      @NonNull LinearLayout layoutDirectionNorth, @NonNull TextView textDesDeltaH,
      @NonNull TextView textDesDeltaX, @NonNull TextView textDesDeltaY,
      @NonNull TextView textDesTitleH, @NonNull TextView textDesTitleX,
      @NonNull TextView textDesTitleY, @NonNull TextView textViewDistance,
      @NonNull TextView textViewHAngle, @NonNull TextView textViewState,
      @NonNull TextView textViewTarget, @NonNull TextView textViewVAngle,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.customActivityTitle = customActivityTitle;
    this.drawTpsRemoteView = drawTpsRemoteView;
    this.imgDirectionEast = imgDirectionEast;
    this.imgDirectionHeight = imgDirectionHeight;
    this.imgDirectionNorth = imgDirectionNorth;
    this.layoutDesDirectionMax = layoutDesDirectionMax;
    this.layoutDirectionEast = layoutDirectionEast;
    this.layoutDirectionNorth = layoutDirectionNorth;
    this.textDesDeltaH = textDesDeltaH;
    this.textDesDeltaX = textDesDeltaX;
    this.textDesDeltaY = textDesDeltaY;
    this.textDesTitleH = textDesTitleH;
    this.textDesTitleX = textDesTitleX;
    this.textDesTitleY = textDesTitleY;
    this.textViewDistance = textViewDistance;
    this.textViewHAngle = textViewHAngle;
    this.textViewState = textViewState;
    this.textViewTarget = textViewTarget;
    this.textViewVAngle = textViewVAngle;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the view bind received, so every field lies inside this tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so root layout attributes that need a parent are not
   * applied.
   */
  @NonNull
  public static ActivityTpsRemoteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityTpsRemoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false as attachToRoot so inflate returns the layout root rather than parent, which
    // bind needs for its cast and lookups. parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_tps_remote_view, parent, false);
    // Attaches after inflating, which keeps root as the layout's own view whatever the caller asks
    // for.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required view is found again here, and any missing id ends in a NullPointerException.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants. rootView must be the layout's RelativeLayout root for
   * the final cast to succeed.
   */
  @NonNull
  public static ActivityTpsRemoteViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, so that id names it in the exception.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view just missed. For
      // example, if button_Login is found but customActivityTitle is not, the message names
      // customActivityTitle.
      id = R.id.button_Login;
      // The generic findViewById casts to the field's class on assignment, so a view with this id
      // but another class throws ClassCastException.
      Button buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawTpsRemoteView;
      DrawTpsRemoteView drawTpsRemoteView = rootView.findViewById(id);
      if (drawTpsRemoteView == null) {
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

      id = R.id.layout_des_direction_max;
      LinearLayout layoutDesDirectionMax = rootView.findViewById(id);
      if (layoutDesDirectionMax == null) {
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

      id = R.id.text_des_deltaH;
      TextView textDesDeltaH = rootView.findViewById(id);
      if (textDesDeltaH == null) {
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

      id = R.id.textView_Distance;
      TextView textViewDistance = rootView.findViewById(id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textView_h_angle;
      TextView textViewHAngle = rootView.findViewById(id);
      if (textViewHAngle == null) {
        break missingId;
      }

      id = R.id.textViewState;
      TextView textViewState = rootView.findViewById(id);
      if (textViewState == null) {
        break missingId;
      }

      id = R.id.textView_Target;
      TextView textViewTarget = rootView.findViewById(id);
      if (textViewTarget == null) {
        break missingId;
      }

      id = R.id.textView_v_angle;
      TextView textViewVAngle = rootView.findViewById(id);
      if (textViewVAngle == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed. The arguments go in positionally and many are
      // TextViews, so they must follow the constructor's order exactly; a swap would still
      // compile.
      return new ActivityTpsRemoteViewBinding((RelativeLayout) rootView, buttonLogin,
          customActivityTitle, drawTpsRemoteView, imgDirectionEast, imgDirectionHeight,
          imgDirectionNorth, layoutDesDirectionMax, layoutDirectionEast, layoutDirectionNorth,
          textDesDeltaH, textDesDeltaX, textDesDeltaY, textDesTitleH, textDesTitleX, textDesTitleY,
          textViewDistance, textViewHAngle, textViewState, textViewTarget, textViewVAngle,
          waittingLayout);
    }
    // getResourceName gives the full name, of the form package:id/entry, so the message shows
    // which id is absent instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no binding ever exists with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
