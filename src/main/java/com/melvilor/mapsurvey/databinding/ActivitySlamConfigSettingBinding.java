/*
 * Binds the activity_slam_config_setting layout, a RelativeLayout root with nineteen named views
 * of mixed types. Plain buttons, seek bars, text views and linear layouts sit beside custom check
 * buttons, select and select-edit rows, an event layout, a title and a waiting layout. inflate
 * creates the tree and forwards its root to bind, which walks the ids in a fixed order. bind stops
 * at the first id findViewById cannot resolve and reports it in a NullPointerException; otherwise
 * it builds the binding through the private constructor. The object only holds references and sets
 * no listener, value or visibility on any view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Created only by bind, because the constructor is private; every field is final and non-null once
 * an instance exists.
 */
public final class ActivitySlamConfigSettingBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as the RelativeLayout that bind casts to and getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonAlertModel;

  @NonNull
  public final CustomCheckButton checkButtonEnableSurvey;

  /**
   * Field names come from the ids with underscores dropped and the next letter kept as it is. For
   * example, checkButton_USB_MASS becomes checkButtonUSBMASS, and button_OK becomes buttonOK.
   */
  @NonNull
  public final CustomCheckButton checkButtonUSBMASS;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEventLayout eventLayoutDiskFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPointAlpha;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * The linearLayout prefix comes from the id linearLayout_Smooth_Count, while the type is
   * CustomTextViewLayoutSelectEdit. So the name says nothing about the view's class; the declared
   * type is what bind looks up.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutSmoothCount;

  @NonNull
  public final SeekBar seekbarPointSize;

  @NonNull
  public final SeekBar seekbarPointsNumber;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final TextView textViewPointSize;

  @NonNull
  public final TextView textViewPointsNumber;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Parameters follow the same order as the fields and as the arguments bind passes. Several share
   * a type: two Buttons, three CustomCheckButtons, three LinearLayouts, two SeekBars and four
   * TextViews. Swapping two of the same type would still compile but would store views in the
   * wrong fields.
   */
  private ActivitySlamConfigSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonAlertModel,
      @NonNull CustomCheckButton checkButtonEnableSurvey,
      @NonNull CustomCheckButton checkButtonUSBMASS,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEventLayout eventLayoutDiskFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectPointAlpha,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutSmoothCount,
      @NonNull SeekBar seekbarPointSize, @NonNull SeekBar seekbarPointsNumber,
      @NonNull TextView textViewAntennaTitle, @NonNull TextView textViewAntennaValue,
      @NonNull TextView textViewPointSize, @NonNull TextView textViewPointsNumber,
      @NonNull CustomWaittingLayout waittingLayout) {
    // Plain assignment only; all null checks have already happened in bind.
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOK = buttonOK;
    this.checkButtonAlertModel = checkButtonAlertModel;
    this.checkButtonEnableSurvey = checkButtonEnableSurvey;
    this.checkButtonUSBMASS = checkButtonUSBMASS;
    this.customActivityTitle = customActivityTitle;
    this.eventLayoutDiskFormat = eventLayoutDiskFormat;
    this.layoutSelectPointAlpha = layoutSelectPointAlpha;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutSmoothCount = linearLayoutSmoothCount;
    this.seekbarPointSize = seekbarPointSize;
    this.seekbarPointsNumber = seekbarPointsNumber;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewPointSize = textViewPointSize;
    this.textViewPointsNumber = textViewPointsNumber;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlamConfigSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's layout_ attributes stay unapplied until a
    // caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlamConfigSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, while parent, when
    // given, still supplies matching layout params.
    View root = inflater.inflate(R.layout.activity_slam_config_setting, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlamConfigSettingBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // A null result leaves the block with id still set to the failed lookup. Lookups run from
    // button_Default down to waittingLayout, so when several views are missing only the earliest
    // one is reported.
    missingId: {
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_AlertModel;
      CustomCheckButton checkButtonAlertModel = rootView.findViewById(id);
      if (checkButtonAlertModel == null) {
        break missingId;
      }

      id = R.id.checkButton_EnableSurvey;
      CustomCheckButton checkButtonEnableSurvey = rootView.findViewById(id);
      if (checkButtonEnableSurvey == null) {
        break missingId;
      }

      id = R.id.checkButton_USB_MASS;
      CustomCheckButton checkButtonUSBMASS = rootView.findViewById(id);
      if (checkButtonUSBMASS == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.eventLayout_DiskFormat;
      CustomEventLayout eventLayoutDiskFormat = rootView.findViewById(id);
      if (eventLayoutDiskFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelect_PointAlpha;
      CustomTextViewLayoutSelect layoutSelectPointAlpha = rootView.findViewById(id);
      if (layoutSelectPointAlpha == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // The view under this id must be a CustomTextViewLayoutSelectEdit for the assignment to
      // hold.
      id = R.id.linearLayout_Smooth_Count;
      CustomTextViewLayoutSelectEdit linearLayoutSmoothCount = rootView.findViewById(id);
      if (linearLayoutSmoothCount == null) {
        break missingId;
      }

      id = R.id.seekbar_PointSize;
      SeekBar seekbarPointSize = rootView.findViewById(id);
      if (seekbarPointSize == null) {
        break missingId;
      }

      id = R.id.seekbar_PointsNumber;
      SeekBar seekbarPointsNumber = rootView.findViewById(id);
      if (seekbarPointsNumber == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView textViewAntennaTitle = rootView.findViewById(id);
      if (textViewAntennaTitle == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_PointSize;
      TextView textViewPointSize = rootView.findViewById(id);
      if (textViewPointSize == null) {
        break missingId;
      }

      id = R.id.textView_PointsNumber;
      TextView textViewPointsNumber = rootView.findViewById(id);
      if (textViewPointsNumber == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a different root type raises ClassCastException
      // rather than the missing-view message.
      return new ActivitySlamConfigSettingBinding((RelativeLayout) rootView, buttonDefault,
          buttonOK, checkButtonAlertModel, checkButtonEnableSurvey, checkButtonUSBMASS,
          customActivityTitle, eventLayoutDiskFormat, layoutSelectPointAlpha, linearLayoutAntenna,
          linearLayoutAntennaSetting, linearLayoutButton, linearLayoutSmoothCount, seekbarPointSize,
          seekbarPointsNumber, textViewAntennaTitle, textViewAntennaValue, textViewPointSize,
          textViewPointsNumber, waittingLayout);
    }
    // getResourceName gives the package:type/entry name of the failed id, which is placed in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
