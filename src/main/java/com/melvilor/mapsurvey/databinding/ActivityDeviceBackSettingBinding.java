/*
 * Gives typed access to the views of the activity_device_back_setting layout under a
 * RelativeLayout root. These are an apply button, three CustomCheckButtons, six
 * CustomEditTextLayouts, a CustomCommandWaittingLayout, a CustomInputView and the title bar.
 * inflate produces the view tree and forwards its root to bind, and bind can also be called on its
 * own with a tree inflated elsewhere. All thirteen children are required: bind checks each one
 * before building the binding, and otherwise throws a NullPointerException carrying the first
 * absent id.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityDeviceBackSettingBinding implements ViewBinding {
  /**
   * Private root; getRoot exposes it as a RelativeLayout, the same type that bind casts to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button_Apply;

  @NonNull
  public final CustomCheckButton checkButton_TCP1;

  @NonNull
  public final CustomCheckButton checkButton_TCP2;

  @NonNull
  public final CustomCheckButton checkButton_WebSocket;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editText_TcpIp1;

  @NonNull
  public final CustomEditTextLayout editText_TcpIp2;

  @NonNull
  public final CustomEditTextLayout editText_TcpPort1;

  @NonNull
  public final CustomEditTextLayout editText_TcpPort2;

  @NonNull
  public final CustomEditTextLayout editText_WebSocketIp;

  @NonNull
  public final CustomEditTextLayout editText_WebSocketPort;

  /**
   * Required here, unlike the same id in ActivityDeviceConnectBinding, where bind accepts a null
   * for it.
   */
  @NonNull
  public final CustomInputView inputViewCustom;

  /**
   * Reached only from bind once all thirteen views are known to be non-null; it stores them
   * without further checks.
   */
  private ActivityDeviceBackSettingBinding(@NonNull RelativeLayout rootView, @NonNull Button button_Apply,
      @NonNull CustomCheckButton checkButton_TCP1, @NonNull CustomCheckButton checkButton_TCP2,
      @NonNull CustomCheckButton checkButton_WebSocket,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editText_TcpIp1,
      @NonNull CustomEditTextLayout editText_TcpIp2, @NonNull CustomEditTextLayout editText_TcpPort1,
      @NonNull CustomEditTextLayout editText_TcpPort2, @NonNull CustomEditTextLayout editText_WebSocketIp,
      @NonNull CustomEditTextLayout editText_WebSocketPort, @NonNull CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.button_Apply = button_Apply;
    this.checkButton_TCP1 = checkButton_TCP1;
    this.checkButton_TCP2 = checkButton_TCP2;
    this.checkButton_WebSocket = checkButton_WebSocket;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editText_TcpIp1 = editText_TcpIp1;
    this.editText_TcpIp2 = editText_TcpIp2;
    this.editText_TcpPort1 = editText_TcpPort1;
    this.editText_TcpPort2 = editText_TcpPort2;
    this.editText_WebSocketIp = editText_WebSocketIp;
    this.editText_WebSocketPort = editText_WebSocketPort;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBackSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false; the caller then
    // adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBackSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing false keeps the return value the layout
    // root, which bind needs, and parent only shapes that root's layout params.
    View root = inflater.inflate(R.layout.activity_device_back_setting, parent, false);
    // A true flag with a null parent fails here with a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants by id; rootView must be a RelativeLayout, or the cast
   * before construction throws after all lookups have already succeeded.
   */
  @NonNull
  public static ActivityDeviceBackSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Leaving this block by break skips the return, so reaching the code below means id names a
    // view that was not found.
    missingId: {
      id = R.id.button_Apply;
      Button button_Apply = rootView.findViewById(id);
      if (button_Apply == null) {
        break missingId;
      }

      // Each step assigns id before its lookup so the error path reports the right view; for
      // example, with checkButton_TCP1 missing, id still equals R.id.checkButton_TCP1 when the
      // break happens.
      id = R.id.checkButton_TCP1;
      CustomCheckButton checkButton_TCP1 = rootView.findViewById(id);
      if (checkButton_TCP1 == null) {
        break missingId;
      }

      id = R.id.checkButton_TCP2;
      CustomCheckButton checkButton_TCP2 = rootView.findViewById(id);
      if (checkButton_TCP2 == null) {
        break missingId;
      }

      id = R.id.checkButton_WebSocket;
      CustomCheckButton checkButton_WebSocket = rootView.findViewById(id);
      if (checkButton_WebSocket == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_TcpIp1;
      CustomEditTextLayout editText_TcpIp1 = rootView.findViewById(id);
      if (editText_TcpIp1 == null) {
        break missingId;
      }

      id = R.id.editText_TcpIp2;
      CustomEditTextLayout editText_TcpIp2 = rootView.findViewById(id);
      if (editText_TcpIp2 == null) {
        break missingId;
      }

      id = R.id.editText_TcpPort1;
      CustomEditTextLayout editText_TcpPort1 = rootView.findViewById(id);
      if (editText_TcpPort1 == null) {
        break missingId;
      }

      id = R.id.editText_TcpPort2;
      CustomEditTextLayout editText_TcpPort2 = rootView.findViewById(id);
      if (editText_TcpPort2 == null) {
        break missingId;
      }

      id = R.id.editText_WebSocketIp;
      CustomEditTextLayout editText_WebSocketIp = rootView.findViewById(id);
      if (editText_WebSocketIp == null) {
        break missingId;
      }

      id = R.id.editText_WebSocketPort;
      CustomEditTextLayout editText_WebSocketPort = rootView.findViewById(id);
      if (editText_WebSocketPort == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);
      if (inputViewCustom == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; several parameters share a
      // type, so swapping two CustomEditTextLayout arguments would compile but put views in the
      // wrong fields.
      return new ActivityDeviceBackSettingBinding((RelativeLayout) rootView, button_Apply, checkButton_TCP1,
          checkButton_TCP2, checkButton_WebSocket, commandWaittingLayout, customActivityTitle, editText_TcpIp1,
          editText_TcpIp2, editText_TcpPort1, editText_TcpPort2, editText_WebSocketIp, editText_WebSocketPort,
          inputViewCustom);
    }
    // Resolves the failing id to its resource name for the message, using the resources reached
    // through the root view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
