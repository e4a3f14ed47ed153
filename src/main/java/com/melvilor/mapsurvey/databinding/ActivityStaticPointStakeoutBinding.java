/*
 * Wraps the inflated static point stakeout layout, whose root is a RelativeLayout, so callers
 * reach sixteen child views through typed final fields. inflate inflates
 * activity_static_point_stakeout and passes the root to bind, and bind may also be called directly
 * on an existing root. bind looks up each view under that root and requires all sixteen to be
 * present. The first absent one aborts construction with a NullPointerException naming its
 * resource, so a constructed binding never holds a null view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.custom.DrawStatePointView;
import com.melvilor.mapsurvey.R;

/**
 * Instances are immutable holders of view references and are created only through bind.
 */
public final class ActivityStaticPointStakeoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the narrower RelativeLayout type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final DrawStatePointView drawStatePointView;

  @NonNull
  public final LinearLayout layoutDesDirectionMin;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectRecordTime;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomTextViewListLayout linearLayoutGnssLimit;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutSmoothCount;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutStakeMode;

  /**
   * bind fills this field from the R.id.customActivityTitle id, so the XML id and the field name
   * differ.
   */
  @NonNull
  public final CustomSurveyTitle surveyTitle;

  @NonNull
  public final TextView textDesDeltaEast;

  @NonNull
  public final TextView textDesDeltaHeight;

  @NonNull
  public final TextView textDesDeltaNorth;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, and called only after every view has been found, so every parameter is non-null.
   */
  private ActivityStaticPointStakeoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonStart, @NonNull Button buttonStop,
      @NonNull DrawStatePointView drawStatePointView,
      @NonNull LinearLayout layoutDesDirectionMin,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectRecordTime,
      @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextViewListLayout linearLayoutGnssLimit,
      @NonNull LinearLayout linearLayoutProgress,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutSmoothCount,
      @NonNull CustomTextViewLayoutSelect linearLayoutStakeMode,
      @NonNull CustomSurveyTitle surveyTitle, @NonNull TextView textDesDeltaEast,
      @NonNull TextView textDesDeltaHeight, @NonNull TextView textDesDeltaNorth,
      @NonNull CustomTimerView timerView, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.drawStatePointView = drawStatePointView;
    this.layoutDesDirectionMin = layoutDesDirectionMin;
    this.layoutSelectRecordTime = layoutSelectRecordTime;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutGnssLimit = linearLayoutGnssLimit;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutSmoothCount = linearLayoutSmoothCount;
    this.linearLayoutStakeMode = linearLayoutStakeMode;
    this.surveyTitle = surveyTitle;
    this.textDesDeltaEast = textDesDeltaEast;
    this.textDesDeltaHeight = textDesDeltaHeight;
    this.textDesDeltaNorth = textDesDeltaNorth;
    this.timerView = timerView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaticPointStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaticPointStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that LayoutInflater returns the inflated root rather than the parent; the
    // parent still shapes the root's layout params, and attaching happens afterwards.
    View root = inflater.inflate(R.layout.activity_static_point_stakeout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaticPointStakeoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // In this labeled block, any failed lookup breaks to the throw with id still set to that
    // lookup. The lookup order here, not the constructor's parameter order, decides which missing
    // view is reported first: surveyTitle is checked third, but it is the twelfth argument.
    missingId: {
      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      // The type of the view found under this id must be CustomSurveyTitle; it is assigned without
      // an explicit cast, so a view of another type fails with ClassCastException here rather than
      // in the missing-view path.
      id = R.id.customActivityTitle;
      CustomSurveyTitle surveyTitle = rootView.findViewById(id);
      if (surveyTitle == null) {
        break missingId;
      }

      id = R.id.drawStatePointView;
      DrawStatePointView drawStatePointView = rootView.findViewById(id);
      if (drawStatePointView == null) {
        break missingId;
      }

      id = R.id.layout_des_direction_min;
      LinearLayout layoutDesDirectionMin = rootView.findViewById(id);
      if (layoutDesDirectionMin == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordTime;
      CustomTextViewLayoutSelectEdit layoutSelectRecordTime = rootView.findViewById(id);
      if (layoutSelectRecordTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssLimit;
      CustomTextViewListLayout linearLayoutGnssLimit = rootView.findViewById(id);
      if (linearLayoutGnssLimit == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Smooth_Count;
      CustomTextViewLayoutSelectEdit linearLayoutSmoothCount = rootView.findViewById(id);
      if (linearLayoutSmoothCount == null) {
        break missingId;
      }

      id = R.id.linearLayout_StakeMode;
      CustomTextViewLayoutSelect linearLayoutStakeMode = rootView.findViewById(id);
      if (linearLayoutStakeMode == null) {
        break missingId;
      }

      id = R.id.text_des_deltaEast;
      TextView textDesDeltaEast = rootView.findViewById(id);
      if (textDesDeltaEast == null) {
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

      // The cast throws ClassCastException when the root is not a RelativeLayout, after all
      // sixteen lookups have already succeeded.
      return new ActivityStaticPointStakeoutBinding((RelativeLayout) rootView, buttonStart,
          buttonStop, drawStatePointView, layoutDesDirectionMin, layoutSelectRecordTime,
          linearLayoutButton, linearLayoutGnssLimit, linearLayoutProgress, linearLayoutSmoothCount,
          linearLayoutStakeMode, surveyTitle, textDesDeltaEast, textDesDeltaHeight,
          textDesDeltaNorth, timerView, waittingLayout);
    }
    // getResourceName gives the package:type/entry form for the error message, and throws
    // Resources.NotFoundException if the id is not defined in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
