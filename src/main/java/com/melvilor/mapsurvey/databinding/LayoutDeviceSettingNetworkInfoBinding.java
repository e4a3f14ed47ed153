/*
 * Binds the network-settings layout to typed fields. inflate builds the view tree from
 * layout_device_setting_network_info and passes its root to bind. bind finds nine descendant views
 * by ID and hands them, with the root, to the private constructor. A caller either gets a binding
 * whose every field is non-null or an exception naming the first ID that could not be found. Apart
 * from these view references, the binding keeps no state.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutDeviceSettingNetworkInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it is given to
   * LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton autoApnCheckButton;

  @NonNull
  public final CustomEditTextLayout apnNameEditText;

  @NonNull
  public final CustomPasswordEditText apnPasswordEditText;

  @NonNull
  public final CustomTextViewListLayout apnLayout;

  @NonNull
  public final CustomEditTextLayout apnUserEditText;

  @NonNull
  public final CustomCheckButton networkCheckBox;

  @NonNull
  public final LinearLayout networkApnLayout;

  @NonNull
  public final CustomCheckButton shareNetCheckBox;

  @NonNull
  public final CustomCheckButton wifiCheckBox;

  private LayoutDeviceSettingNetworkInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton networkCheckBox, @NonNull CustomCheckButton shareNetCheckBox,
      @NonNull CustomCheckButton wifiCheckBox, @NonNull CustomCheckButton autoApnCheckButton,
      @NonNull CustomEditTextLayout apnNameEditText,
      @NonNull CustomPasswordEditText apnPasswordEditText,
      @NonNull CustomEditTextLayout apnUserEditText, @NonNull CustomTextViewListLayout apnLayout,
      @NonNull LinearLayout networkApnLayout) {
    this.rootView = rootView;
    this.networkCheckBox = networkCheckBox;
    this.shareNetCheckBox = shareNetCheckBox;
    this.wifiCheckBox = wifiCheckBox;
    this.autoApnCheckButton = autoApnCheckButton;
    this.apnNameEditText = apnNameEditText;
    this.apnPasswordEditText = apnPasswordEditText;
    this.apnUserEditText = apnUserEditText;
    this.apnLayout = apnLayout;
    this.networkApnLayout = networkApnLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceSettingNetworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceSettingNetworkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for that parent
    // without adding the view, so the returned view is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.layout_device_setting_network_info, parent, false);
    // Attaching is done here instead; a true flag with a null parent calls addView on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceSettingNetworkInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left early it still holds the ID that was not
    // found.
    int id;
    // Lookups run in this fixed order and stop at the first null: if checkBox_ShareNet is absent,
    // checkBox_wifi and the rest are never searched and only checkBox_ShareNet is reported.
    missingId: {
      id = R.id.checkBox_Network;
      CustomCheckButton networkCheckBox = rootView.findViewById(id);
      if (networkCheckBox == null) {
        break missingId;
      }

      id = R.id.checkBox_ShareNet;
      CustomCheckButton shareNetCheckBox = rootView.findViewById(id);
      if (shareNetCheckBox == null) {
        break missingId;
      }

      id = R.id.checkBox_wifi;
      CustomCheckButton wifiCheckBox = rootView.findViewById(id);
      if (wifiCheckBox == null) {
        break missingId;
      }

      id = R.id.checkButton_Auto_APN;
      CustomCheckButton autoApnCheckButton = rootView.findViewById(id);
      if (autoApnCheckButton == null) {
        break missingId;
      }

      id = R.id.editText_APN_Name;
      CustomEditTextLayout apnNameEditText = rootView.findViewById(id);
      if (apnNameEditText == null) {
        break missingId;
      }

      id = R.id.editText_APN_Password;
      CustomPasswordEditText apnPasswordEditText = rootView.findViewById(id);
      if (apnPasswordEditText == null) {
        break missingId;
      }

      id = R.id.editText_APN_User;
      CustomEditTextLayout apnUserEditText = rootView.findViewById(id);
      if (apnUserEditText == null) {
        break missingId;
      }

      id = R.id.linearLayout_APN;
      CustomTextViewListLayout apnLayout = rootView.findViewById(id);
      if (apnLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Network_APN;
      LinearLayout networkApnLayout = rootView.findViewById(id);
      if (networkApnLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new LayoutDeviceSettingNetworkInfoBinding((LinearLayout) rootView, networkCheckBox,
          shareNetCheckBox, wifiCheckBox, autoApnCheckButton, apnNameEditText, apnPasswordEditText,
          apnUserEditText, apnLayout, networkApnLayout);
    }
    // Converts the numeric ID to its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the ID has no matching resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
