/*
 * Builds the point stakeout screen's menus, choosing entries at call time from the app id, the TPS
 * mode flag, the SurveyMenuHelper state and the device's model and link. Every method reads that
 * state anew and returns a new list, so results can differ between calls, for instance after the
 * draw panel or the device changes. Unlike the railroad configs, the TPS primary and secondary
 * rows are separate four-item TPS lists rather than delegations to the base rows.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.util.ArrayList;

public class SurveyStakeoutMenuConfig extends SurveyMenuConfig {

  @Override
  public ArrayList<Integer> getDefaultDisplayItemIds() {
    // Extends the parent's list in place, so the parent's items stay first.
    ArrayList<Integer> idArray = super.getDefaultDisplayItemIds();

    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

    // When the helper is enabled, five TPS distance/azimuth fields replace the plain 2D and 3D
    // distance. Either way they sit between TARGET and TARGET_AZIMUTH, giving thirteen added items
    // when enabled and ten otherwise.
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
    } else {
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
    }

    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());

    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode());
    return idArray;
  }

  @Override
  public ArrayList<Integer> getAvailableFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // Stakeout-specific ids precede the parent's ones; MX_REFRESH, when added, comes last.
    idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_OFFSET_POINT_STAKEOUT.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_INFO.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

    idArray.addAll(super.getAvailableFunctionIds());

    // instanceof is false for a null draw panel, so without a panel no refresh entry appears.
    if (SurveyMenuHelper.getInstance().getDrawPanel() instanceof MxCadDrawPanelView) {
      idArray.add(FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());
    }

    return idArray;
  }

  @Override
  protected ArrayList<Integer> getInstrumentFunctionIds() {
    // Starts from the parent's instrument list and adds STAKE_STATIC_POINT only for
    // APP_ID_SURVEY_CUSTOMIZE_A.
    ArrayList<Integer> idArray = super.getInstrumentFunctionIds();

    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_A) {
      idArray.add(FunctionType.FUNCTION_TYPE_STAKE_STATIC_POINT.getOrdinal());
    }
    return idArray;
  }

  @Override
  public ArrayList<Integer> getBasePrimaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();

    // APP_ID_SURVEY_K_PAD gets eight coordinate and height fields, and every other app gets four
    // relative-position fields. getBaseSecondaryIds uses the same eight in the same order, but
    // swaps TARGET_AZIMUTH and TPS_LEFT_RIGHT in the four-item case.
    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
    } else {
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
    }
    return idArray;
  }

  @Override
  protected ArrayList<Integer> getBaseQuickFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();

    // Both branches give six entries and share MOVE_CENTER_AUTO, ZOOM_ALL, LASER_POWER and
    // ELECTRON_BUBBLE. APP_ID_SURVEY_ON4GO takes ZOOM_OUT and ZOOM_IN in place of ZOOM_STAKE_AUTO
    // and NETWORK_MAP_DISPLAY, and orders the rest differently.
    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
      idArray.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_OUT.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_IN.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
    } else {
      idArray.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
      idArray.add(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
    }
    return idArray;
  }

  @Override
  public ArrayList<Integer> getBaseSecondaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();

    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
    } else {
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
      idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
    }
    return idArray;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsSecondaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // Same four TPS fields as getBaseTpsPrimaryIds in a different order, independent of the app-id
    // branches used for the base rows.
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
    return idArray;
  }

  @Override
  public ArrayList<Integer> getDefaultFunctionIds() {
    // Example: outside TPS mode the result is settings, nearest point, previous, next and AR
    // stakeout. In TPS mode over a non-remote link with no qualifying camera, it is settings,
    // previous and next.
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    idArray.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

    // The nearest-point entry shows outside TPS mode, or in TPS mode only over a remote link.
    // Short-circuit evaluation means TpsDeviceManager is queried only in TPS mode.
    if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().isRemoteLink()) {
      idArray.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
    }

    idArray.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());

    if (AppUtils.isTpsMode()) {
      // && binds tighter than ||. The camera entry therefore needs either a model code with a
      // nonzero camera count, or an extended family regardless of camera count.
      if (DeviceModel.hasModelCode() && DeviceModel.getCameraCount() != 0 || DeviceModel.hasExtendedFamily()) {
        idArray.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
      }
    } else {
      // the link type is queried but does not affect the result
      DeviceCommandBase.getInstance().getPrimaryLinkType();
      DeviceType linkType = DeviceType.TYPE_NULL;
      // AR stakeout is added whenever TPS mode is off, with no further condition.
      idArray.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
    }
    return idArray;
  }

  @Override
  protected ArrayList<Integer> getTpsFunctionIds() {
    // Adds remote view to the parent's TPS function list; the same id also appears in
    // getDefaultTpsQuickIds.
    final ArrayList<Integer> idArray = super.getTpsFunctionIds();
    idArray.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
    return idArray;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsPrimaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
    return idArray;
  }
  
  @Override
  protected ArrayList<Integer> getDefaultTpsQuickIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // TPS quick entries are fixed and independent of the app id. They use MOVE_CENTER rather than
    // the MOVE_CENTER_AUTO used in getBaseQuickFunctionIds.
    idArray.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
    return idArray;
  }
}
