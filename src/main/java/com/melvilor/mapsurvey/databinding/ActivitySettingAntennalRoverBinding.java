/*
 * Gives typed access to the rover antenna settings screen, whose root is a RelativeLayout. inflate
 * creates the tree from R.layout.activity_setting_antennal_rover and passes it to bind. bind
 * resolves eleven required child views plus one optional input view, throws on the first required
 * ID that is absent, and otherwise builds an immutable binding. Unlike the required fields,
 * inputViewCustom may be null, so code using it must check first.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivitySettingAntennalRoverBinding implements ViewBinding {
  /**
   * Handed back by getRoot. bind casts the supplied view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextExtendPoleLength;

  @NonNull
  public final CustomEditTextLayout editTextMeasureHeight;

  /**
   * A GridView is required here, so the layout must declare one with the gridView_DataList ID.
   */
  @NonNull
  public final GridView gridViewDataList;

  /**
   * The only nullable field. It is null whenever the inflated layout has no inputViewCustom ID, so
   * callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAddType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMeasureType;

  @NonNull
  public final CustomTextViewListLayout linearLayoutAntenna;

  @NonNull
  public final TextView textViewAdd;

  @NonNull
  public final CustomEditTextLayout textViewAntennaHeight;

  /**
   * Private and reached only from bind. Every parameter except inputViewCustom has already been
   * checked for null.
   */
  private ActivitySettingAntennalRoverBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextExtendPoleLength,
      @NonNull CustomEditTextLayout editTextMeasureHeight, @NonNull GridView gridViewDataList,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectAddType,
      @NonNull CustomTextViewLayoutSelect layoutSelectMeasureType,
      @NonNull CustomTextViewListLayout linearLayoutAntenna, @NonNull TextView textViewAdd,
      @NonNull CustomEditTextLayout textViewAntennaHeight) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextExtendPoleLength = editTextExtendPoleLength;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.gridViewDataList = gridViewDataList;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectAddType = layoutSelectAddType;
    this.layoutSelectMeasureType = layoutSelectMeasureType;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.textViewAdd = textViewAdd;
    this.textViewAntennaHeight = textViewAntennaHeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAntennalRoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent. The caller is responsible for adding the root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAntennalRoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_setting_antennal_rover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws with the root possibly already
    // inside parent.
    return bind(root);
  }

  /**
   * Resolves required views in a fixed order and throws for the first absent one. inputViewCustom
   * is looked up in the middle of that order but can never cause a throw.
   */
  @NonNull
  public static ActivitySettingAntennalRoverBinding bind(@NonNull View rootView) {
    // Set before every required lookup so the exception names the exact view that failed.
    int id;
    // Breaking from this label skips the return and goes directly to the throw.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ExtendPoleLength;
      CustomEditTextLayout editTextExtendPoleLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextExtendPoleLength == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditTextLayout editTextMeasureHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = (GridView) rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      // Optional view: may be absent from this layout.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // Because the optional lookup above leaves id unchanged, a failure from here on still
      // reports the correct ID. For example, a missing layoutSelect_AddType is reported as that
      // ID, not as inputViewCustom.
      id = R.id.layoutSelect_AddType;
      CustomTextViewLayoutSelect layoutSelectAddType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectAddType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MeasureType;
      CustomTextViewLayoutSelect layoutSelectMeasureType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectMeasureType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      CustomTextViewListLayout linearLayoutAntenna = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.textView_Add;
      TextView textViewAdd = (TextView) rootView.findViewById(id);
      if (textViewAdd == null) {
        break missingId;
      }

      id = R.id.textView_AntennaHeight;
      CustomEditTextLayout textViewAntennaHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewAntennaHeight == null) {
        break missingId;
      }

      // Only reached when all eleven required views were found. inputViewCustom is passed through
      // as is, null or not.
      return new ActivitySettingAntennalRoverBinding((RelativeLayout) rootView, buttonOk,
          commandWaittingLayout, customActivityTitle, editTextExtendPoleLength, editTextMeasureHeight,
          gridViewDataList, inputViewCustom, layoutSelectAddType, layoutSelectMeasureType,
          linearLayoutAntenna, textViewAdd, textViewAntennaHeight);
    }
    // Translates the failing ID into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown so that no binding with a missing required view is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
