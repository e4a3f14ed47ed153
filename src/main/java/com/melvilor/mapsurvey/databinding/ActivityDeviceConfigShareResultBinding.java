/*
 * Binds the activity_device_config_share_result layout into one object with seventeen required
 * view fields under a RelativeLayout root. These are three buttons, the waiting and title widgets,
 * a RadioGroup with two RadioButtons, two LinearLayout containers, two CustomTextViewLayoutSelect
 * fields and five CustomTextViewListLayout sections. inflate builds the tree and passes its root
 * to bind. bind looks up each child by id and builds the binding only when none is null; otherwise
 * it throws a NullPointerException naming the first absent id. The binding only stores references
 * and sets no listeners or view state.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityDeviceConfigShareResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button_Apply;

  @NonNull
  public final Button button_Cancel;

  @NonNull
  public final Button button_Save_As;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The group and its two radio buttons are bound as separate fields, so callers can work with
   * either the group or each button directly.
   */
  @NonNull
  public final RadioGroup layout_RadioGroup;

  /**
   * Not the same view as linearLayout_BaseDataLink below: this field is a
   * CustomTextViewLayoutSelect under its own id, the other a CustomTextViewListLayout, and the
   * near-identical names are easy to mix up when editing.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelect_BaseDataLink;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelect_RoverDataLink;

  /**
   * BaseBasicInfo, BaseDataLink and BaseStartMode are separate lookups from this one, so bind does
   * not require them to sit inside this LinearLayout, only somewhere under rootView.
   */
  @NonNull
  public final LinearLayout linearLayout_Base;

  @NonNull
  public final CustomTextViewListLayout linearLayout_BaseBasicInfo;

  @NonNull
  public final CustomTextViewListLayout linearLayout_BaseDataLink;

  @NonNull
  public final CustomTextViewListLayout linearLayout_BaseStartMode;

  /**
   * The rover side binds two list sections against the base side's three; this binding has no
   * start-mode section for it.
   */
  @NonNull
  public final LinearLayout linearLayout_Rover;

  @NonNull
  public final CustomTextViewListLayout linearLayout_RoverBasicInfo;

  @NonNull
  public final CustomTextViewListLayout linearLayout_RoverDataLink;

  @NonNull
  public final RadioButton radioButton_Base;

  @NonNull
  public final RadioButton radioButton_Rover;

  /**
   * Private: only bind calls it, with all seventeen views already checked, so each final field is
   * set once and is never null.
   */
  private ActivityDeviceConfigShareResultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button button_Apply, @NonNull Button button_Cancel, @NonNull Button button_Save_As,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull RadioGroup layout_RadioGroup,
      @NonNull CustomTextViewLayoutSelect layoutSelect_BaseDataLink,
      @NonNull CustomTextViewLayoutSelect layoutSelect_RoverDataLink,
      @NonNull LinearLayout linearLayout_Base,
      @NonNull CustomTextViewListLayout linearLayout_BaseBasicInfo,
      @NonNull CustomTextViewListLayout linearLayout_BaseDataLink,
      @NonNull CustomTextViewListLayout linearLayout_BaseStartMode,
      @NonNull LinearLayout linearLayout_Rover,
      @NonNull CustomTextViewListLayout linearLayout_RoverBasicInfo,
      @NonNull CustomTextViewListLayout linearLayout_RoverDataLink,
      @NonNull RadioButton radioButton_Base, @NonNull RadioButton radioButton_Rover) {
    this.rootView = rootView;
    this.button_Apply = button_Apply;
    this.button_Cancel = button_Cancel;
    this.button_Save_As = button_Save_As;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.layout_RadioGroup = layout_RadioGroup;
    this.layoutSelect_BaseDataLink = layoutSelect_BaseDataLink;
    this.layoutSelect_RoverDataLink = layoutSelect_RoverDataLink;
    this.linearLayout_Base = linearLayout_Base;
    this.linearLayout_BaseBasicInfo = linearLayout_BaseBasicInfo;
    this.linearLayout_BaseDataLink = linearLayout_BaseDataLink;
    this.linearLayout_BaseStartMode = linearLayout_BaseStartMode;
    this.linearLayout_Rover = linearLayout_Rover;
    this.linearLayout_RoverBasicInfo = linearLayout_RoverBasicInfo;
    this.linearLayout_RoverDataLink = linearLayout_RoverDataLink;
    this.radioButton_Base = radioButton_Base;
    this.radioButton_Rover = radioButton_Rover;
  }

  /**
   * Returns the RelativeLayout passed to bind, so callers get the layout root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConfigShareResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; nothing is attached, so the caller must place getRoot in a
    // window or a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConfigShareResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; when attaching is
    // requested, the addView call below does it instead.
    View root = inflater.inflate(R.layout.activity_device_config_share_result, parent, false);
    // Requires a non-null parent when the flag is true; with a null parent this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById walks rootView and all its descendants, so bind also works on a tree inflated
   * elsewhere, as long as its root is a RelativeLayout for the cast at the end.
   */
  @NonNull
  public static ActivityDeviceConfigShareResultBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break here lands just past the block, where id still holds the value set before the
    // failing lookup.
    missingId: {
      id = R.id.button_Apply;
      Button button_Apply = rootView.findViewById(id);
      if (button_Apply == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button button_Cancel = rootView.findViewById(id);
      if (button_Cancel == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button button_Save_As = rootView.findViewById(id);
      if (button_Save_As == null) {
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

      // For example, if layout_RadioGroup were absent, the five lookups above would pass and id
      // would be R.id.layout_RadioGroup at the break. The message would then name
      // layout_RadioGroup even if later views were missing too.
      id = R.id.layout_RadioGroup;
      RadioGroup layout_RadioGroup = rootView.findViewById(id);
      if (layout_RadioGroup == null) {
        break missingId;
      }

      id = R.id.layoutSelect_BaseDataLink;
      CustomTextViewLayoutSelect layoutSelect_BaseDataLink = rootView.findViewById(id);
      if (layoutSelect_BaseDataLink == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RoverDataLink;
      CustomTextViewLayoutSelect layoutSelect_RoverDataLink = rootView.findViewById(id);
      if (layoutSelect_RoverDataLink == null) {
        break missingId;
      }

      id = R.id.linearLayout_Base;
      LinearLayout linearLayout_Base = rootView.findViewById(id);
      if (linearLayout_Base == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseBasicInfo;
      CustomTextViewListLayout linearLayout_BaseBasicInfo = rootView.findViewById(id);
      if (linearLayout_BaseBasicInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseDataLink;
      CustomTextViewListLayout linearLayout_BaseDataLink = rootView.findViewById(id);
      if (linearLayout_BaseDataLink == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseStartMode;
      CustomTextViewListLayout linearLayout_BaseStartMode = rootView.findViewById(id);
      if (linearLayout_BaseStartMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Rover;
      LinearLayout linearLayout_Rover = rootView.findViewById(id);
      if (linearLayout_Rover == null) {
        break missingId;
      }

      id = R.id.linearLayout_RoverBasicInfo;
      CustomTextViewListLayout linearLayout_RoverBasicInfo = rootView.findViewById(id);
      if (linearLayout_RoverBasicInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_RoverDataLink;
      CustomTextViewListLayout linearLayout_RoverDataLink = rootView.findViewById(id);
      if (linearLayout_RoverDataLink == null) {
        break missingId;
      }

      id = R.id.radioButton_Base;
      RadioButton radioButton_Base = rootView.findViewById(id);
      if (radioButton_Base == null) {
        break missingId;
      }

      id = R.id.radioButton_Rover;
      RadioButton radioButton_Rover = rootView.findViewById(id);
      if (radioButton_Rover == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every lookup has passed, so a wrong root
      // type surfaces as a ClassCastException rather than as a missing-view message.
      return new ActivityDeviceConfigShareResultBinding((RelativeLayout) rootView, button_Apply,
          button_Cancel, button_Save_As, commandWaittingLayout, customActivityTitle,
          layout_RadioGroup, layoutSelect_BaseDataLink, layoutSelect_RoverDataLink,
          linearLayout_Base, linearLayout_BaseBasicInfo, linearLayout_BaseDataLink, linearLayout_BaseStartMode,
          linearLayout_Rover, linearLayout_RoverBasicInfo, linearLayout_RoverDataLink, radioButton_Base,
          radioButton_Rover);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
