/*
 * Holds typed references to the views of the activity_electric_tower_stakeout layout, whose root
 * is a RelativeLayout. Either inflate overload loads the layout and passes the root to bind. bind
 * requires all nine child views, in field order, and either returns a filled instance through the
 * private constructor or throws naming the first missing id. No field is optional and none can be
 * reassigned.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityElectricTowerStakeoutBinding implements ViewBinding {
  /**
   * bind casts the incoming view to RelativeLayout, so the layout's outer element must be that
   * class or binding fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonSaveAs;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelLayoutParam;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutParameter;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutTowerPoint;

  /**
   * Private and unchecked; bind calls it only after all nine lookups returned non-null views.
   */
  private ActivityElectricTowerStakeoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull Button buttonSaveAs,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelLayoutParam, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull CustomTextViewListLayout viewListLayoutParameter,
      @NonNull CustomTextViewListLayout viewListLayoutTowerPoint) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttonSaveAs = buttonSaveAs;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.gridViewDataList = gridViewDataList;
    this.labelLayoutParam = labelLayoutParam;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.viewListLayoutParameter = viewListLayoutParameter;
    this.viewListLayoutTowerPoint = viewListLayoutTowerPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectricTowerStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectricTowerStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new root instead of the parent; attaching, if asked,
    // happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_electric_tower_stakeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the nine ids in field order and leaves the failing one in id; if commandWaittingLayout
   * and gridView_DataList were both absent, only commandWaittingLayout is reported.
   */
  @NonNull
  public static ActivityElectricTowerStakeoutBinding bind(@NonNull View rootView) {
    // The first required view that is not found breaks out to the error below.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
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

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.labelLayout_Param;
      CustomLabelLayout labelLayoutParam = rootView.findViewById(id);
      if (labelLayoutParam == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.viewListLayoutParameter;
      CustomTextViewListLayout viewListLayoutParameter = rootView.findViewById(id);
      if (viewListLayoutParameter == null) {
        break missingId;
      }

      id = R.id.viewListLayoutTowerPoint;
      CustomTextViewListLayout viewListLayoutTowerPoint = rootView.findViewById(id);
      if (viewListLayoutTowerPoint == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so each argument is non-null here.
      return new ActivityElectricTowerStakeoutBinding((RelativeLayout) rootView, buttonOk,
          buttonSaveAs, commandWaittingLayout, customActivityTitle, gridViewDataList, labelLayoutParam,
          layoutFunctionNormal, viewListLayoutParameter, viewListLayoutTowerPoint);
    }
    // getResourceName turns the failing id into its package:id/name form, e.g.
    // package:id/button_Save_As, for the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
