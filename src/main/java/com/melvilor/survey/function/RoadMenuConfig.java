/*
 * Builds the lists behind a road-stakeout survey menu by overriding SurveyMenuConfig: display-item
 * lists hold DisplayItemType codes from getCode(), and function lists hold FunctionType ordinals
 * from getOrdinal(). Some lists start from the superclass list and append road entries, one puts
 * road entries first and appends the superclass list, and the rest are fresh fixed lists. Only
 * getDefaultDisplayItemIds and getDefaultFunctionIds depend on shared state. They read singletons
 * for the helper flag, the loaded road, the TPS device and the primary link on every call, so two
 * calls can return different lists if that state changes between them.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class RoadMenuConfig extends SurveyMenuConfig {
  @Override
  public ArrayList<Integer> getDefaultDisplayItemIds() {
    ArrayList<Integer> listDisplayItem = super.getDefaultDisplayItemIds();
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());

    // Read on each call, so the choice follows the helper's current flag rather than the state
    // when the menu was built.
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
      listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
      listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
      listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
      listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
    } else {
      listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
      listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
    }
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

    // Mileage and offset always end the list, after the height items.
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

    return listDisplayItem;
  }

  @Override
  public ArrayList<Integer> getAvailableFunctionIds() {
    // Road entries come first and the parent's list is appended after them. addAll keeps
    // duplicates, so any id the parent also returns appears twice.
    ArrayList<Integer> listAvailableFunction = new ArrayList<>();
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MAP.getOrdinal());
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CHECK.getOrdinal());

    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

    listAvailableFunction.addAll(super.getAvailableFunctionIds());
    return listAvailableFunction;
  }


  @Override
  public ArrayList<Integer> getBasePrimaryIds() {
    // Holds the same four codes as getBaseSecondaryIds, but here to-big-small comes before offset;
    // the secondary list swaps those two.
    ArrayList<Integer> arrBaseIds = new ArrayList<Integer>();
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
    return arrBaseIds;
  }


  @Override
  protected ArrayList<Integer> getBaseQuickFunctionIds() {
    // A fixed list of four quick functions that reads no device or road state.
    ArrayList<Integer> arrBaseQuickFunction = new ArrayList<Integer>();
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
    return arrBaseQuickFunction;
  }


  @Override
  public ArrayList<Integer> getBaseSecondaryIds() {
    ArrayList<Integer> arrBaseIds = new ArrayList<Integer>();
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
    return arrBaseIds;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsSecondaryIds() {
    // Holds the four base secondary codes in the same order, followed by TPS distance and TPS
    // azimuth difference.
    ArrayList<Integer> arrTpsBaseIds = new ArrayList<>();
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

    return arrTpsBaseIds;
  }

  @Override
  public ArrayList<Integer> getDefaultFunctionIds() {
    // Survey setting is always the first entry; every later entry depends on state read at call
    // time.
    ArrayList<Integer> listDefaultFunction = new ArrayList<>();
    listDefaultFunction.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

    // The stake-point stepping entries are added only when the current road has at least one node.
    // With zero nodes, none of the three stake-point entries is added.
    if (RoadStakeState.getInstance().getRoadNodeCount() != 0) {
      // The empty branch leaves out the nearest-point entry when the app is in TPS mode and the
      // TPS link is not remote. Example: outside TPS mode with 3 nodes, the list so far is survey
      // setting, least, pre, next.
      if (AppUtils.isTpsMode() && !TpsDeviceManager.getInstance().getIoType().isRemoteLink()) {

      } else {
        listDefaultFunction.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
      }
      listDefaultFunction.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
      listDefaultFunction.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());
    }

    // The road library entry needs at least two roads; with 0 or 1 road it is skipped.
    if (RoadStakeState.getInstance().getRoadCount() > 1) {
      listDefaultFunction.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
    }

    listDefaultFunction.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

    // At most one of these two is added. AR stakeout needs non-TPS mode and a serial primary link;
    // otherwise the TPS camera is added only when DeviceModel reports the extended family.
    if (!AppUtils.isTpsMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
      listDefaultFunction.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
    } else if (DeviceModel.hasExtendedFamily()) {
      listDefaultFunction.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
    }
    return listDefaultFunction;
  }


  @Override
  protected ArrayList<Integer> getTpsFunctionIds() {
    // Extends the parent's TPS function list with the remote-view entry at the end.
    ArrayList<Integer> listAvailableFunction = super.getTpsFunctionIds();
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
    return listAvailableFunction;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsPrimaryIds() {
    // Six codes: mileage, to-big-small and offset as in the base primary list, then TPS distance
    // inserted before Detal_H, with TPS azimuth difference last.
    ArrayList<Integer> listTpsPrimaryIds = new ArrayList<>();
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
    return listTpsPrimaryIds;
  }

  @Override
  protected ArrayList<Integer> getDefaultTpsQuickIds() {
    // Differs from getBaseQuickFunctionIds: it uses MOVE_CENTER instead of MOVE_CENTER_AUTO, and
    // TPS measure mode and remote view take the place of the electron bubble.
    ArrayList<Integer> arrTpsQuickIds = new ArrayList<>();
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
    return arrTpsQuickIds;
  }
}
