/*
 * Wraps the inflated piling device setting layout in an object whose final fields point at its
 * buttons, edit fields, lists, model view and text views, so callers reach them without their own
 * lookups. Both inflate overloads inflate the layout, optionally add the root to a parent, and
 * pass the root to bind. bind searches the root's subtree for each view id in a fixed order. It
 * either builds a fully populated instance or throws on the first id it cannot find. getRoot hands
 * back the root LinearLayout that bind received.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomPilingModelView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances exist only after bind has found every view, so none of the public fields is null and
 * none can be reassigned.
 */
public final class ActivityPilingDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button calculateButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button saveAsButton;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout editAngle;

  @NonNull
  public final CustomEditTextLayout editName;

  @NonNull
  public final CustomEditTextLayout editTargetEast;

  @NonNull
  public final CustomEditTextLayout editTargetElevation;

  @NonNull
  public final CustomEditTextLayout editTargetNorth;

  /**
   * Declared as LinearLayout, so the view carrying this id in the layout must be a LinearLayout or
   * a subclass. Otherwise the typed lookup in bind fails with a ClassCastException instead of
   * returning null.
   */
  @NonNull
  public final LinearLayout imageViewAngleRefresh;

  @NonNull
  public final ImageView imageViewRight;

  /**
   * Same typing rule as the angle refresh field: this id must resolve to a LinearLayout in the
   * inflated layout.
   */
  @NonNull
  public final LinearLayout imageViewSelect;

  @NonNull
  public final CustomTextViewListLayout linearLayoutGnssPoint;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final LinearLayout linearLayoutModelName;

  @NonNull
  public final LinearLayout linearLayoutParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout linearLayoutTargetPoint;

  @NonNull
  public final CustomPilingModelView pilingModelView;

  @NonNull
  public final TextView textViewBaselineLength;

  @NonNull
  public final TextView textViewHeading;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectDeviceMode;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only once every
   * lookup has returned a non-null view.
   */
  private ActivityPilingDeviceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button calculateButton, @NonNull Button clearButton, @NonNull Button okButton,
      @NonNull Button saveAsButton, @NonNull Button shareButton,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout editAngle, @NonNull CustomEditTextLayout editName,
      @NonNull CustomEditTextLayout editTargetEast,
      @NonNull CustomEditTextLayout editTargetElevation,
      @NonNull CustomEditTextLayout editTargetNorth,
      @NonNull LinearLayout imageViewAngleRefresh, @NonNull ImageView imageViewRight,
      @NonNull LinearLayout imageViewSelect,
      @NonNull CustomTextViewListLayout linearLayoutGnssPoint,
      @NonNull LinearLayout linearLayoutInfo, @NonNull LinearLayout linearLayoutModelName,
      @NonNull LinearLayout linearLayoutParam,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout linearLayoutTargetPoint,
      @NonNull CustomPilingModelView pilingModelView,
      @NonNull TextView textViewBaselineLength, @NonNull TextView textViewHeading,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectDeviceMode) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.clearButton = clearButton;
    this.okButton = okButton;
    this.saveAsButton = saveAsButton;
    this.shareButton = shareButton;
    this.customActivityTitle = customActivityTitle;
    this.editAngle = editAngle;
    this.editName = editName;
    this.editTargetEast = editTargetEast;
    this.editTargetElevation = editTargetElevation;
    this.editTargetNorth = editTargetNorth;
    this.imageViewAngleRefresh = imageViewAngleRefresh;
    this.imageViewRight = imageViewRight;
    this.imageViewSelect = imageViewSelect;
    this.linearLayoutGnssPoint = linearLayoutGnssPoint;
    this.linearLayoutInfo = linearLayoutInfo;
    this.linearLayoutModelName = linearLayoutModelName;
    this.linearLayoutParam = linearLayoutParam;
    this.linearLayoutResult = linearLayoutResult;
    this.linearLayoutTargetPoint = linearLayoutTargetPoint;
    this.pilingModelView = pilingModelView;
    this.textViewBaselineLength = textViewBaselineLength;
    this.textViewHeading = textViewHeading;
    this.viewLayoutSelectDeviceMode = viewLayoutSelectDeviceMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object bind received, not a copy or a new inflation.
    return rootView;
  }

  @NonNull
  public static ActivityPilingDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root stands alone until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPilingDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With true,
    // LayoutInflater.inflate would return the parent rather than the inflated root, and bind would
    // then search and cast the wrong view. The parent, when given, still supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.activity_piling_device_setting, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, but it searches only the root's own subtree, so adding to
    // the parent does not change which views are found.
    return bind(root);
  }

  @NonNull
  public static ActivityPilingDeviceSettingBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // In this labeled block, a successful path returns from inside it. The code after the block
    // therefore runs only when some lookup broke out, and id still holds the id of the lookup that
    // failed.
    missingId: {
      // Each step first stores its id, then looks it up. For example, if the calculate button is
      // found but the clear button is not, id equals R.id.button_Clear when the break runs, and
      // its resource name is what the exception reports.
      id = R.id.button_Calculate;
      Button calculateButton = rootView.findViewById(id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button saveAsButton = rootView.findViewById(id);
      if (saveAsButton == null) {
        break missingId;
      }

      id = R.id.button_Share;
      Button shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Angle;
      CustomAngleEditTextLayout editAngle = rootView.findViewById(id);
      if (editAngle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editText_TargetEast;
      CustomEditTextLayout editTargetEast = rootView.findViewById(id);
      if (editTargetEast == null) {
        break missingId;
      }

      id = R.id.editText_TargetElevation;
      CustomEditTextLayout editTargetElevation = rootView.findViewById(id);
      if (editTargetElevation == null) {
        break missingId;
      }

      id = R.id.editText_TargetNorth;
      CustomEditTextLayout editTargetNorth = rootView.findViewById(id);
      if (editTargetNorth == null) {
        break missingId;
      }

      id = R.id.imageView_AngleRefresh;
      LinearLayout imageViewAngleRefresh = rootView.findViewById(id);
      if (imageViewAngleRefresh == null) {
        break missingId;
      }

      id = R.id.imageView_Right;
      ImageView imageViewRight = rootView.findViewById(id);
      if (imageViewRight == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      LinearLayout imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssPoint;
      CustomTextViewListLayout linearLayoutGnssPoint = rootView.findViewById(id);
      if (linearLayoutGnssPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_info;
      LinearLayout linearLayoutInfo = rootView.findViewById(id);
      if (linearLayoutInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_ModelName;
      LinearLayout linearLayoutModelName = rootView.findViewById(id);
      if (linearLayoutModelName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.linearLayout_TargetPoint;
      CustomTextViewListLayout linearLayoutTargetPoint = rootView.findViewById(id);
      if (linearLayoutTargetPoint == null) {
        break missingId;
      }

      id = R.id.pilingModelView;
      CustomPilingModelView pilingModelView = rootView.findViewById(id);
      if (pilingModelView == null) {
        break missingId;
      }

      id = R.id.textView_BaselineLength;
      TextView textViewBaselineLength = rootView.findViewById(id);
      if (textViewBaselineLength == null) {
        break missingId;
      }

      id = R.id.textView_Heading;
      TextView textViewHeading = rootView.findViewById(id);
      if (textViewHeading == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelectDeviceMode;
      CustomTextViewLayoutSelect viewLayoutSelectDeviceMode = rootView.findViewById(id);
      if (viewLayoutSelectDeviceMode == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new ActivityPilingDeviceSettingBinding((LinearLayout) rootView, calculateButton,
          clearButton, okButton, saveAsButton, shareButton, customActivityTitle, editAngle,
          editName, editTargetEast, editTargetElevation, editTargetNorth, imageViewAngleRefresh,
          imageViewRight, imageViewSelect, linearLayoutGnssPoint, linearLayoutInfo,
          linearLayoutModelName, linearLayoutParam, linearLayoutResult, linearLayoutTargetPoint,
          pilingModelView, textViewBaselineLength, textViewHeading, viewLayoutSelectDeviceMode);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, such as one
    // ending in id/button_Share when the share button is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, at bind or inflate time, as a NullPointerException carrying
    // that name, rather than later when a caller dereferences a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
