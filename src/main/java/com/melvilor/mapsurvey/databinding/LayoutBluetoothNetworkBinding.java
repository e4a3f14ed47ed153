/*
 * Binds the layout_bluetooth_network layout, which holds eighteen child views under a LinearLayout
 * root: selectors, check buttons, an edit-text layout, a list layout, a timer, a button and
 * several linear layouts. Either inflate overload builds the tree and passes it to bind. bind
 * looks up each child by ID in field order, stops at the first one absent and throws naming it,
 * and otherwise builds the binding through the private constructor. All fields are final and set
 * once, so the binding keeps the views found at bind time.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.mapsurvey.R;

public final class LayoutBluetoothNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mountPointButton;

  @NonNull
  public final LinearLayout startLayout;

  @NonNull
  public final LinearLayout stopLayout;

  @NonNull
  public final CustomCheckButton autoCheckButton;

  @NonNull
  public final CustomCheckButton networkBaseChangedCheckButton;

  @NonNull
  public final CustomEditTextLayout mountPointEditText;

  @NonNull
  public final LinearLayout networkMapLayout;

  @NonNull
  public final CustomTextViewLayoutSelect connectModeSelect;

  @NonNull
  public final CustomTextViewLayoutSelect dataLinkSelect;

  @NonNull
  public final CustomTextViewLayoutSelect dataTypeSelect;

  @NonNull
  public final CustomTextViewLayoutSelectEdit mountPointSelectEdit;

  /**
   * mountPointSelect and mountPointSelectEdit come from different IDs (layoutSelect_MountPoint and
   * layoutSelectEdit_MountPoint) and have different types; this one is held only as a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout mountPointSelect;

  @NonNull
  public final CustomTextViewLayoutSelect systemTypeSelect;

  @NonNull
  public final LinearLayout cmccAllyNavLayout;

  @NonNull
  public final LinearLayout corsLayout;

  /**
   * Bound from linearLayout_DataLink with type CustomTextViewListLayout; it is a separate view
   * from dataLinkSelect.
   */
  @NonNull
  public final CustomTextViewListLayout dataLinkList;

  @NonNull
  public final LinearLayout mountPointLayout;

  @NonNull
  public final CustomTimerView revTimer;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null.
   */
  private LayoutBluetoothNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull Button mountPointButton, @NonNull LinearLayout startLayout,
      @NonNull LinearLayout stopLayout, @NonNull CustomCheckButton autoCheckButton,
      @NonNull CustomCheckButton networkBaseChangedCheckButton,
      @NonNull CustomEditTextLayout mountPointEditText, @NonNull LinearLayout networkMapLayout,
      @NonNull CustomTextViewLayoutSelect connectModeSelect,
      @NonNull CustomTextViewLayoutSelect dataLinkSelect,
      @NonNull CustomTextViewLayoutSelect dataTypeSelect,
      @NonNull CustomTextViewLayoutSelectEdit mountPointSelectEdit,
      @NonNull LinearLayout mountPointSelect, @NonNull CustomTextViewLayoutSelect systemTypeSelect,
      @NonNull LinearLayout cmccAllyNavLayout, @NonNull LinearLayout corsLayout,
      @NonNull CustomTextViewListLayout dataLinkList, @NonNull LinearLayout mountPointLayout,
      @NonNull CustomTimerView revTimer) {
    this.rootView = rootView;
    this.mountPointButton = mountPointButton;
    this.startLayout = startLayout;
    this.stopLayout = stopLayout;
    this.autoCheckButton = autoCheckButton;
    this.networkBaseChangedCheckButton = networkBaseChangedCheckButton;
    this.mountPointEditText = mountPointEditText;
    this.networkMapLayout = networkMapLayout;
    this.connectModeSelect = connectModeSelect;
    this.dataLinkSelect = dataLinkSelect;
    this.dataTypeSelect = dataTypeSelect;
    this.mountPointSelectEdit = mountPointSelectEdit;
    this.mountPointSelect = mountPointSelect;
    this.systemTypeSelect = systemTypeSelect;
    this.cmccAllyNavLayout = cmccAllyNavLayout;
    this.corsLayout = corsLayout;
    this.dataLinkList = dataLinkList;
    this.mountPointLayout = mountPointLayout;
    this.revTimer = revTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBluetoothNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBluetoothNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true the root is added through
    // addView, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_bluetooth_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBluetoothNetworkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Eighteen checks in a row, each setting id before its lookup. For example, if only
    // timerView_Rev is absent, the first seventeen succeed and the message names timerView_Rev.
    missingId: {
      id = R.id.button_MountPoint;
      Button mountPointButton = rootView.findViewById(id);
      if (mountPointButton == null) {
        break missingId;
      }

      id = R.id.button_Start;
      // findViewById is generic, so this assignment casts to LinearLayout; a view of another type
      // under button_Start throws ClassCastException here, not the missing-view exception. The
      // same holds for button_Stop and imageButton_NetworkMap below.
      LinearLayout startLayout = rootView.findViewById(id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      LinearLayout stopLayout = rootView.findViewById(id);
      if (stopLayout == null) {
        break missingId;
      }

      id = R.id.checkButton_Auto;
      CustomCheckButton autoCheckButton = rootView.findViewById(id);
      if (autoCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_NetworkBaseChanged;
      CustomCheckButton networkBaseChangedCheckButton = rootView.findViewById(id);
      if (networkBaseChangedCheckButton == null) {
        break missingId;
      }

      id = R.id.editText_MountPoint;
      CustomEditTextLayout mountPointEditText = rootView.findViewById(id);
      if (mountPointEditText == null) {
        break missingId;
      }

      id = R.id.imageButton_NetworkMap;
      LinearLayout networkMapLayout = rootView.findViewById(id);
      if (networkMapLayout == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Connect_Mode;
      CustomTextViewLayoutSelect connectModeSelect = rootView.findViewById(id);
      if (connectModeSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_DataLink;
      CustomTextViewLayoutSelect dataLinkSelect = rootView.findViewById(id);
      if (dataLinkSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_DataType;
      CustomTextViewLayoutSelect dataTypeSelect = rootView.findViewById(id);
      if (dataTypeSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_MountPoint;
      CustomTextViewLayoutSelectEdit mountPointSelectEdit = rootView.findViewById(id);
      if (mountPointSelectEdit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MountPoint;
      // Same LinearLayout cast as for button_Start: layoutSelect_MountPoint must resolve to a
      // LinearLayout or subclass.
      LinearLayout mountPointSelect = rootView.findViewById(id);
      if (mountPointSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_SystemType;
      CustomTextViewLayoutSelect systemTypeSelect = rootView.findViewById(id);
      if (systemTypeSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_CMCC_ALLY_NAV;
      LinearLayout cmccAllyNavLayout = rootView.findViewById(id);
      if (cmccAllyNavLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Cors;
      LinearLayout corsLayout = rootView.findViewById(id);
      if (corsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_DataLink;
      CustomTextViewListLayout dataLinkList = rootView.findViewById(id);
      if (dataLinkList == null) {
        break missingId;
      }

      id = R.id.linearLayout_MountPoint;
      LinearLayout mountPointLayout = rootView.findViewById(id);
      if (mountPointLayout == null) {
        break missingId;
      }

      id = R.id.timerView_Rev;
      CustomTimerView revTimer = rootView.findViewById(id);
      if (revTimer == null) {
        break missingId;
      }

      // Argument order must follow the constructor parameters. Many neighbours share a type, such
      // as the LinearLayouts and the four CustomTextViewLayoutSelect views, so a swapped pair
      // would still compile and bind the wrong view.
      return new LayoutBluetoothNetworkBinding((LinearLayout) rootView, mountPointButton,
          startLayout, stopLayout, autoCheckButton, networkBaseChangedCheckButton,
          mountPointEditText, networkMapLayout, connectModeSelect, dataLinkSelect, dataTypeSelect,
          mountPointSelectEdit, mountPointSelect, systemTypeSelect, cmccAllyNavLayout, corsLayout,
          dataLinkList, mountPointLayout, revTimer);
    }
    // The name reported is the last ID assigned before the break, since each lookup sets id first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
