/*
 * Gives typed, non-null access to the views of the activity_com_config_setting layout: an apply
 * button, a title, a baud-rate select-edit row, nine select rows, two linear containers and two
 * waiting layouts. Either inflate overload inflates the layout and passes its root to bind, and
 * bind can also be called on a view already inflated from that layout. bind resolves every view by
 * id once and fails as a whole if any is absent, so later access is a plain field read instead of
 * a tree search. The instance keeps no state beyond these final references.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityComConfigSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to RelativeLayout,
   * so the layout's root element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is assigned once in the constructor from bind's lookups, and bind throws
   * before construction if any lookup fails, so none of them is ever null on a built binding.
   */
  @NonNull
  public final Button buttonApply;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditBaudRate;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGGA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGLL;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGRS;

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
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutNmeaParam;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances only come from bind, which has already checked every argument.
   */
  private ActivityComConfigSettingBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonApply,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditBaudRate,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGGA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGLL,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGRS,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGST,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSV,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPRMC,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPVTG,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPZDA,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutNmeaParam,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectEditBaudRate = layoutSelectEditBaudRate;
    this.layoutSelectGPGGA = layoutSelectGPGGA;
    this.layoutSelectGPGLL = layoutSelectGPGLL;
    this.layoutSelectGPGRS = layoutSelectGPGRS;
    this.layoutSelectGPGSA = layoutSelectGPGSA;
    this.layoutSelectGPGST = layoutSelectGPGST;
    this.layoutSelectGPGSV = layoutSelectGPGSV;
    this.layoutSelectGPRMC = layoutSelectGPRMC;
    this.layoutSelectGPVTG = layoutSelectGPVTG;
    this.layoutSelectGPZDA = layoutSelectGPZDA;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutNmeaParam = linearLayoutNmeaParam;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the exact view bind received, already narrowed to RelativeLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComConfigSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComConfigSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching: LayoutInflater returns the parent instead of the
    // inflated root when it attaches, and bind needs the layout's own root. The parent is still
    // supplied so the root's layout parameters are generated from it.
    View root = inflater.inflate(R.layout.activity_com_config_setting, parent, false);
    // Attachment is done here by hand, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComConfigSettingBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path below; the return
    // inside is reached only when all sixteen lookups succeed.
    missingId: {
      // findViewById searches rootView and all its descendants; resource ids keep their
      // underscores (button_Apply) while the fields drop them.
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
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

      id = R.id.layoutSelect_GPGRS;
      CustomTextViewLayoutSelect layoutSelectGPGRS = rootView.findViewById(id);
      if (layoutSelectGPGRS == null) {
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

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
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

      // The cast requires rootView itself to be a RelativeLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new ActivityComConfigSettingBinding((RelativeLayout) rootView, buttonApply,
          commandWaittingLayout, customActivityTitle, layoutSelectEditBaudRate, layoutSelectGPGGA,
          layoutSelectGPGLL, layoutSelectGPGRS, layoutSelectGPGSA, layoutSelectGPGST,
          layoutSelectGPGSV, layoutSelectGPRMC, layoutSelectGPVTG, layoutSelectGPZDA,
          linearLayoutButton, linearLayoutNmeaParam, waittingLayout);
    }
    // Example: if button_Apply and commandWaittingLayout resolve but customActivityTitle does not,
    // id is R.id.customActivityTitle at the break and the message ends with that id's resource
    // name. Lookups after the first failure never run, so one call reports one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
