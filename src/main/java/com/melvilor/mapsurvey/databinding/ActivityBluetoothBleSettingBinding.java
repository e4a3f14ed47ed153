/*
 * Binds the views of the Bluetooth BLE setting layout, whose top view is a RelativeLayout: an OK
 * button, a title, four UUID selection rows and a waiting layout. Every inflate call ends in bind,
 * which checks all seven views and throws a NullPointerException naming the first one absent, so a
 * returned binding has every field set.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityBluetoothBleSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectReadServerUuid;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectReadUuid;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectWriteServerUuid;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectWriteUuid;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only stores its arguments and runs no checks; bind must pass every view non-null and in
   * exactly this order.
   */
  private ActivityBluetoothBleSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectReadServerUuid,
      @NonNull CustomTextViewLayoutSelect layoutSelectReadUuid,
      @NonNull CustomTextViewLayoutSelect layoutSelectWriteServerUuid,
      @NonNull CustomTextViewLayoutSelect layoutSelectWriteUuid,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectReadServerUuid = layoutSelectReadServerUuid;
    this.layoutSelectReadUuid = layoutSelectReadUuid;
    this.layoutSelectWriteServerUuid = layoutSelectWriteServerUuid;
    this.layoutSelectWriteUuid = layoutSelectWriteUuid;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothBleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothBleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching in every case; parent only supplies layout params, so root stays
    // the layout's own top view.
    View root = inflater.inflate(R.layout.activity_bluetooth_ble_setting, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from button_OK to waittingLayout. If several views are missing, only the first in
   * that order is named; for example, a tree lacking both layoutSelect_ReadUuid and waittingLayout
   * reports layoutSelect_ReadUuid.
   */
  @NonNull
  public static ActivityBluetoothBleSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then holds its ID.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_ReadServerUuid;
      CustomTextViewLayoutSelect layoutSelectReadServerUuid = rootView.findViewById(id);
      if (layoutSelectReadServerUuid == null) {
        break missingId;
      }

      id = R.id.layoutSelect_ReadUuid;
      CustomTextViewLayoutSelect layoutSelectReadUuid = rootView.findViewById(id);
      if (layoutSelectReadUuid == null) {
        break missingId;
      }

      id = R.id.layoutSelect_WriteServerUuid;
      CustomTextViewLayoutSelect layoutSelectWriteServerUuid = rootView.findViewById(id);
      if (layoutSelectWriteServerUuid == null) {
        break missingId;
      }

      id = R.id.layoutSelect_WriteUuid;
      CustomTextViewLayoutSelect layoutSelectWriteUuid = rootView.findViewById(id);
      if (layoutSelectWriteUuid == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a RelativeLayout.
      return new ActivityBluetoothBleSettingBinding((RelativeLayout) rootView, buttonOk,
          customActivityTitle, layoutSelectReadServerUuid, layoutSelectReadUuid,
          layoutSelectWriteServerUuid, layoutSelectWriteUuid, waittingLayout);
    }
    // Reached only through a break, with id naming the missing view. An ID unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
