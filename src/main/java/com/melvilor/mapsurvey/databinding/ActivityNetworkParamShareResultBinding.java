/*
 * Binds the activity_network_param_share_result layout to its nine named child views: three
 * buttons, a command waiting layout, a title, a radio group, two radio buttons and a list layout.
 * inflate creates the tree without attaching it, adds it to the parent only on request, and passes
 * the root to bind. bind checks every id in a fixed order and throws a NullPointerException naming
 * the first missing view, so a returned binding has every field non-null. The root is cast to
 * RelativeLayout when the binding is built.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * No field here is nullable; once bind returns, every view reference can be used without a null
 * test.
 */
public final class ActivityNetworkParamShareResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSaveAs;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final RadioGroup layoutRadioGroup;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRoverDataLink;

  @NonNull
  public final RadioButton radioButtonBluetooth;

  @NonNull
  public final RadioButton radioButtonNetwork;

  /**
   * Private, so callers get instances only through bind, which passes the views in the same order
   * as the fields are declared.
   */
  private ActivityNetworkParamShareResultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonCancel, @NonNull Button buttonSaveAs,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull RadioGroup layoutRadioGroup,
      @NonNull CustomTextViewListLayout linearLayoutRoverDataLink,
      @NonNull RadioButton radioButtonBluetooth, @NonNull RadioButton radioButtonNetwork) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonSaveAs = buttonSaveAs;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.layoutRadioGroup = layoutRadioGroup;
    this.linearLayoutRoverDataLink = linearLayoutRoverDataLink;
    this.radioButtonBluetooth = radioButtonBluetooth;
    this.radioButtonNetwork = radioButtonNetwork;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkParamShareResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkParamShareResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root, not the parent that inflate would
    // return when attaching; the parent is used here only to build layout params.
    View root = inflater.inflate(R.layout.activity_network_param_share_result, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkParamShareResultBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names exactly the view that was not
    // found. Example: a layout lacking button_Save_As passes the first two lookups, breaks at the
    // third, and reports R.id.button_Save_As.
    missingId: {
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button buttonSaveAs = rootView.findViewById(id);
      if (buttonSaveAs == null) {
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

      // The radio group and both radio buttons are looked up and stored separately; the binding
      // records no link between them.
      id = R.id.layout_RadioGroup;
      RadioGroup layoutRadioGroup = rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.linearLayout_RoverDataLink;
      CustomTextViewListLayout linearLayoutRoverDataLink = rootView.findViewById(id);
      if (linearLayoutRoverDataLink == null) {
        break missingId;
      }

      id = R.id.radioButton_Bluetooth;
      RadioButton radioButtonBluetooth = rootView.findViewById(id);
      if (radioButtonBluetooth == null) {
        break missingId;
      }

      id = R.id.radioButton_Network;
      RadioButton radioButtonNetwork = rootView.findViewById(id);
      if (radioButtonNetwork == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast throws ClassCastException
      // instead if the root is another view type.
      return new ActivityNetworkParamShareResultBinding((RelativeLayout) rootView, buttonApply,
          buttonCancel, buttonSaveAs, commandWaittingLayout, customActivityTitle, layoutRadioGroup,
          linearLayoutRoverDataLink, radioButtonBluetooth, radioButtonNetwork);
    }
    // getResourceName gives the full resource name for the failing id, so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
