/*
 * Gives typed, non-null access to the views of the activity_com_config_setting_sv100 layout: an
 * apply button, an enable check button, a title, port-number, data-type and parity-type select
 * rows, a baud-rate select-edit row, eight select rows named after GP sentence ids, three linear
 * containers and two waiting layouts. Either inflate overload inflates the layout and passes its
 * root to bind; bind can also be used on a view already inflated from that layout. bind resolves
 * all twenty views once and throws if any is missing, so every field of a built binding refers to
 * a live view and the instance holds nothing else.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityComConfigSettingSv100Binding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the incoming view to RelativeLayout, so this
   * layout's root must be one as well.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  /**
   * Unlike ActivityComConfigSettingBinding, this layout also carries the enable check button, the
   * ComNum, DataType and ParityType rows and the ComParam container, and has no GPGRS row.
   */
  @NonNull
  public final CustomCheckButton checkButtonEnable;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectComNum;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataType;

  /**
   * Every public field is set once by the constructor from a lookup that bind has already checked,
   * so none is null after construction.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditBaudRate;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGGA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGLL;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGSA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGST;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGSV;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPRMC;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPVTG;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPZDA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectParityType;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutComParam;

  @NonNull
  public final LinearLayout linearLayoutNmeaParam;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so construction goes only through bind, after every view has been found.
   */
  private ActivityComConfigSettingSv100Binding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull CustomCheckButton checkButtonEnable,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectComNum,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataType,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditBaudRate,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGGA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGLL,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGST,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSV,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPRMC,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPVTG,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPZDA,
      @NonNull CustomTextViewLayoutSelect layoutSelectParityType,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutComParam,
      @NonNull LinearLayout linearLayoutNmeaParam, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.checkButtonEnable = checkButtonEnable;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectComNum = layoutSelectComNum;
    this.layoutSelectDataType = layoutSelectDataType;
    this.layoutSelectEditBaudRate = layoutSelectEditBaudRate;
    this.layoutSelectGPGGA = layoutSelectGPGGA;
    this.layoutSelectGPGLL = layoutSelectGPGLL;
    this.layoutSelectGPGSA = layoutSelectGPGSA;
    this.layoutSelectGPGST = layoutSelectGPGST;
    this.layoutSelectGPGSV = layoutSelectGPGSV;
    this.layoutSelectGPRMC = layoutSelectGPRMC;
    this.layoutSelectGPVTG = layoutSelectGPVTG;
    this.layoutSelectGPZDA = layoutSelectGPZDA;
    this.layoutSelectParityType = layoutSelectParityType;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutComParam = linearLayoutComParam;
    this.linearLayoutNmeaParam = linearLayoutNmeaParam;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Hands back the same view bind was given, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComConfigSettingSv100Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater generates no layout parameters for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComConfigSettingSv100Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater returns the parent rather than
    // the inflated root when it attaches and bind needs that root; the parent still shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.activity_com_config_setting_sv100, parent, false);
    // Manual attachment after inflation; a true attachToParent needs a non-null parent, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComConfigSettingSv100Binding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left early it holds the id that failed to
    // resolve.
    int id;
    // A failed lookup breaks out to the error path after this labelled block; the constructor call
    // is reached only when all twenty lookups succeed.
    missingId: {
      // The same R.id constants as in ActivityComConfigSettingBinding (button_Apply,
      // commandWaittingLayout, customActivityTitle and others) are reused here, so code written
      // against shared ids can find those views in either layout.
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.checkButton_Enable;
      CustomCheckButton checkButtonEnable = rootView.findViewById(id);
      if (checkButtonEnable == null) {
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

      id = R.id.layoutSelect_ComNum;
      CustomTextViewLayoutSelect layoutSelectComNum = rootView.findViewById(id);
      if (layoutSelectComNum == null) {
        break missingId;
      }

      id = R.id.layoutSelect_DataType;
      CustomTextViewLayoutSelect layoutSelectDataType = rootView.findViewById(id);
      if (layoutSelectDataType == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_BaudRate;
      CustomTextViewLayoutSelectEdit layoutSelectEditBaudRate = rootView.findViewById(id);
      if (layoutSelectEditBaudRate == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGGA;
      CustomTextViewLayoutSelect layoutSelectGPGGA = rootView.findViewById(id);
      if (layoutSelectGPGGA == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGLL;
      CustomTextViewLayoutSelect layoutSelectGPGLL = rootView.findViewById(id);
      if (layoutSelectGPGLL == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGSA;
      CustomTextViewLayoutSelect layoutSelectGPGSA = rootView.findViewById(id);
      if (layoutSelectGPGSA == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGST;
      CustomTextViewLayoutSelect layoutSelectGPGST = rootView.findViewById(id);
      if (layoutSelectGPGST == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGSV;
      CustomTextViewLayoutSelect layoutSelectGPGSV = rootView.findViewById(id);
      if (layoutSelectGPGSV == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPRMC;
      CustomTextViewLayoutSelect layoutSelectGPRMC = rootView.findViewById(id);
      if (layoutSelectGPRMC == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPVTG;
      CustomTextViewLayoutSelect layoutSelectGPVTG = rootView.findViewById(id);
      if (layoutSelectGPVTG == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPZDA;
      CustomTextViewLayoutSelect layoutSelectGPZDA = rootView.findViewById(id);
      if (layoutSelectGPZDA == null) {
        break missingId;
      }

      // Lookups run in field order, so ParityType is checked after the GP rows even though it is a
      // port setting; the order only decides which missing view is reported first.
      id = R.id.layoutSelect_ParityType;
      CustomTextViewLayoutSelect layoutSelectParityType = rootView.findViewById(id);
      if (layoutSelectParityType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ComParam;
      LinearLayout linearLayoutComParam = rootView.findViewById(id);
      if (linearLayoutComParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_NmeaParam;
      LinearLayout linearLayoutNmeaParam = rootView.findViewById(id);
      if (linearLayoutNmeaParam == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException, not the missing-view error, if the
      // root is another view type.
      return new ActivityComConfigSettingSv100Binding((RelativeLayout) rootView, buttonApply,
          checkButtonEnable, commandWaittingLayout, customActivityTitle, layoutSelectComNum,
          layoutSelectDataType, layoutSelectEditBaudRate, layoutSelectGPGGA, layoutSelectGPGLL,
          layoutSelectGPGSA, layoutSelectGPGST, layoutSelectGPGSV, layoutSelectGPRMC,
          layoutSelectGPVTG, layoutSelectGPZDA, layoutSelectParityType, linearLayoutButton,
          linearLayoutComParam, linearLayoutNmeaParam, waittingLayout);
    }
    // Example: if the first six views resolve but layoutSelectEdit_BaudRate does not, id is
    // R.id.layoutSelectEdit_BaudRate at the break, so the message names that resource and none of
    // the later views are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
