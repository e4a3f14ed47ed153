/*
 * Holds typed references to every view that the offset-angle tool screen uses, so an activity can
 * reach its buttons, coordinate inputs, image and result lists without looking each one up again.
 * An instance comes from one of the two inflate overloads, which inflate the layout and pass its
 * root to bind, or from bind called directly on a tree that is already inflated. bind searches for
 * each view by id in a fixed order and throws on the first required one it cannot find. As a
 * result, a returned instance has every field marked non-null filled, and only inputView can be
 * null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Every reference is set once in the constructor and never refreshed, so the binding keeps no
 * other state and does not search the tree again after bind returns.
 */
public final class ActivityToolsOffsetAngleBinding implements ViewBinding {
  /**
   * The root of the inflated tree, exposed through getRoot; it is the only field that is not
   * public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button calculateButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final CustomActivityTitle titleView;

  @NonNull
  public final CustomEditTextLayout endEastLayout;

  @NonNull
  public final CustomEditTextLayout endElevationLayout;

  @NonNull
  public final CustomEditTextLayout endNorthLayout;

  @NonNull
  public final CustomEditTextLayout offsetEastLayout;

  @NonNull
  public final CustomEditTextLayout offsetElevationLayout;

  @NonNull
  public final CustomEditTextLayout offsetNorthLayout;

  @NonNull
  public final CustomEditTextLayout startEastLayout;

  @NonNull
  public final CustomEditTextLayout startElevationLayout;

  @NonNull
  public final CustomEditTextLayout startNorthLayout;

  @NonNull
  public final ImageView bitmapImage;

  /**
   * This is the one view that bind looks up without a check, so it is null whenever the tree has
   * no inputViewCustom view; callers must test it before using it.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewListLayout resultLayout;

  @NonNull
  public final CustomTextViewListLayout endPointLayout;

  @NonNull
  public final CustomTextViewListLayout offsetPointLayout;

  @NonNull
  public final CustomTextViewListLayout startPointLayout;

  /**
   * Private so that instances are built only by bind, which has already confirmed that every
   * argument marked non-null was found.
   */
  private ActivityToolsOffsetAngleBinding(@NonNull LinearLayout rootView,
      @NonNull Button calculateButton, @NonNull Button saveButton,
      @NonNull CustomActivityTitle titleView, @NonNull CustomEditTextLayout endEastLayout,
      @NonNull CustomEditTextLayout endElevationLayout, @NonNull CustomEditTextLayout endNorthLayout,
      @NonNull CustomEditTextLayout offsetEastLayout,
      @NonNull CustomEditTextLayout offsetElevationLayout,
      @NonNull CustomEditTextLayout offsetNorthLayout,
      @NonNull CustomEditTextLayout startEastLayout,
      @NonNull CustomEditTextLayout startElevationLayout,
      @NonNull CustomEditTextLayout startNorthLayout, @NonNull ImageView bitmapImage,
      @Nullable CustomInputView inputView, @NonNull CustomTextViewListLayout resultLayout,
      @NonNull CustomTextViewListLayout endPointLayout,
      @NonNull CustomTextViewListLayout offsetPointLayout,
      @NonNull CustomTextViewListLayout startPointLayout) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.saveButton = saveButton;
    this.titleView = titleView;
    this.endEastLayout = endEastLayout;
    this.endElevationLayout = endElevationLayout;
    this.endNorthLayout = endNorthLayout;
    this.offsetEastLayout = offsetEastLayout;
    this.offsetElevationLayout = offsetElevationLayout;
    this.offsetNorthLayout = offsetNorthLayout;
    this.startEastLayout = startEastLayout;
    this.startElevationLayout = startElevationLayout;
    this.startNorthLayout = startNorthLayout;
    this.bitmapImage = bitmapImage;
    this.inputView = inputView;
    this.resultLayout = resultLayout;
    this.endPointLayout = endPointLayout;
    this.offsetPointLayout = offsetPointLayout;
    this.startPointLayout = startPointLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsOffsetAngleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes of the root element are not turned into
    // layout params; the caller attaches the root itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsOffsetAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because with true the inflater returns the
    // parent rather than the inflated root, and bind needs the root. A non-null parent is still
    // used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_tools_offset_angle, parent, false);
    // Attachment is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a LinearLayout, because the constructor call casts it. findViewById
   * searches the whole subtree, so the views may sit at any depth below the root.
   */
  @NonNull
  public static ActivityToolsOffsetAngleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id the exception reports: if both button_Save and
      // imageView_Bitmap are missing, the message names button_Save, because its check runs first.
      id = R.id.button_Calculate;
      Button calculateButton = rootView.findViewById(id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.editText_EndEast;
      CustomEditTextLayout endEastLayout = rootView.findViewById(id);
      if (endEastLayout == null) {
        break missingId;
      }

      id = R.id.editText_EndElevation;
      CustomEditTextLayout endElevationLayout = rootView.findViewById(id);
      if (endElevationLayout == null) {
        break missingId;
      }

      id = R.id.editText_EndNorth;
      CustomEditTextLayout endNorthLayout = rootView.findViewById(id);
      if (endNorthLayout == null) {
        break missingId;
      }

      id = R.id.editText_OffsetEast;
      CustomEditTextLayout offsetEastLayout = rootView.findViewById(id);
      if (offsetEastLayout == null) {
        break missingId;
      }

      id = R.id.editText_OffsetElevation;
      CustomEditTextLayout offsetElevationLayout = rootView.findViewById(id);
      if (offsetElevationLayout == null) {
        break missingId;
      }

      id = R.id.editText_OffsetNorth;
      CustomEditTextLayout offsetNorthLayout = rootView.findViewById(id);
      if (offsetNorthLayout == null) {
        break missingId;
      }

      id = R.id.editText_StartEast;
      CustomEditTextLayout startEastLayout = rootView.findViewById(id);
      if (startEastLayout == null) {
        break missingId;
      }

      id = R.id.editText_StartElevation;
      CustomEditTextLayout startElevationLayout = rootView.findViewById(id);
      if (startElevationLayout == null) {
        break missingId;
      }

      id = R.id.editText_StartNorth;
      CustomEditTextLayout startNorthLayout = rootView.findViewById(id);
      if (startNorthLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView bitmapImage = rootView.findViewById(id);
      if (bitmapImage == null) {
        break missingId;
      }

      // There is no id assignment and no null check here, so a missing inputViewCustom neither
      // ends the block nor changes the id that a later failure reports.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout endPointLayout = rootView.findViewById(id);
      if (endPointLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutOffsetPoint;
      CustomTextViewListLayout offsetPointLayout = rootView.findViewById(id);
      if (offsetPointLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout startPointLayout = rootView.findViewById(id);
      if (startPointLayout == null) {
        break missingId;
      }

      // Reached only after every checked lookup has succeeded; the cast throws ClassCastException
      // if the root is some other kind of view.
      return new ActivityToolsOffsetAngleBinding((LinearLayout) rootView, calculateButton,
          saveButton, titleView, endEastLayout, endElevationLayout, endNorthLayout,
          offsetEastLayout, offsetElevationLayout, offsetNorthLayout, startEastLayout,
          startElevationLayout, startNorthLayout, bitmapImage, inputView, resultLayout,
          endPointLayout, offsetPointLayout, startPointLayout);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, for
    // example com.melvilor.mapsurvey:id/button_Calculate, so the message names the view as the
    // layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so no caller ever receives an instance with a
    // required field left unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
