/*
 * Holds the current WorkMode2 and uses it to decide several things: which point-code and
 * point-name default types are offered, what default code and name text to propose, whether a
 * stakeout target is active, and which stakeout engine computes a result for given coordinates.
 * Every "current" method passes the stored mode to its "ForMode" counterpart, so setWorkMode
 * changes all of them at once. Each configured default type is checked against the mode's option
 * list, and a fallback is used when it is not offered. hasActiveTarget and calculateStakeResult
 * branch on WorkMode2 ordinals, so reordering or inserting enum constants shifts which branch
 * runs.
 */
package com.melvilor.survey;

import android.content.Intent;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.curve.StakeoutCurveAddPegActivity;
import com.melvilor.survey.electric.StakeoutGuide;
import com.melvilor.survey.electric.ElectricLineStakeout;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.railway.RailwayStakeout;
import com.melvilor.survey.road.ProfilePointList;
import com.melvilor.survey.road.RoadStakeData;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.StakeoutLineManager;
import com.melvilor.survey.stakeout.StakeoutLineAddPegActivity;
import com.melvilor.survey.triangle.StakeTriangleLayer;

import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * 工作模式管理单例类
 * 用于统一处理工作模式的配置和管理
 */
public class WorkModeManager {

    private static WorkModeManager instance = null;
    /**
     * Starts as WORK_MODE_NULL until setWorkMode is called; all current-mode methods read it.
     */
    private WorkMode2 workMode = WorkMode2.WORK_MODE_NULL;

    /**
     * 获取单例实例
     */
    public static WorkModeManager getInstance() {
        if (null == instance) {
            instance = new WorkModeManager();
        }
        return instance;
    }

    /**
     * 获取当前工作模式的编码选项
     */
    public ArrayList<DefaultValueType> getCurrentOptions() {
        return getOptionsForMode(workMode);
    }

    /**
     * 获取指定工作模式的编码选项
     */
    public ArrayList<DefaultValueType> getOptionsForMode(WorkMode2 mode) {
        // EMPTY and SAME_PRE are offered for every mode; the switch appends mode-specific types
        // after them.
        ArrayList<DefaultValueType> options = new ArrayList<>();
        options.add(DefaultValueType.DEFAULT_TYPE_EMPTY);
        options.add(DefaultValueType.DEFAULT_TYPE_SAME_PRE);

        switch (mode) {
            case WORK_MODE_SURVEY:
            case WORK_MODE_SURVEY_TPS:
            case WORK_MODE_CAD_EDIT:
                options.add(DefaultValueType.DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION);
                options.add(DefaultValueType.DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG);
                break;
            case WORK_MODE_ELECTRIC_SURVEY:
                // The center-section default is offered only when the electric line survey data
                // type is DH.
                if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_DH)
                    options.add(DefaultValueType.DEFAULT_TYPE_CENTER_SECTION);
                break;
            case WORK_MODE_STAKEOUT_POINT:
                options.add(DefaultValueType.DEFAULT_TYPE_STAKE_POINT_NAME);
                break;
            case WORK_MODE_STAKEOUT_LINE:
            case WORK_MODE_STAKEOUT_CURVE:
            case WORK_MODE_STAKEOUT_OBJECT:
            case WORK_MODE_STAKEOUT_ROAD:
                options.add(DefaultValueType.DEFAULT_TYPE_TARGET_MILEAGE);
                options.add(DefaultValueType.DEFAULT_TYPE_STAKE_MILEAGE);
            default:
                break;
        }

        return options;
    }

    /**
     * 获取当前工作模式使用的默认值类型
     */
    public DefaultValueType getCurrentDefaultType() {
        // Example: in WORK_MODE_STAKEOUT_POINT, a configured NEXT_CODE_ZIG_ZAG is not among EMPTY,
        // SAME_PRE and STAKE_POINT_NAME, so SAME_PRE is returned.
        DefaultValueType defaultValueType = PointSurveyConfig.getInstance().getCodeTypeForCurrentMode();

        ArrayList<DefaultValueType> options = getCurrentOptions();
        if (!options.contains(defaultValueType)) {
            defaultValueType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
        }

        return defaultValueType;
    }

    /**
     * 获取当前工作模式的编码文本
     */
    public String getCurrentNameText() {
        return getNameTextForMode(workMode);
    }

    /**
     * 获取指定工作模式的编码文本
     */
    public String getNameTextForMode(WorkMode2 mode) {
        // The configured type is always read for the current mode, then checked against the
        // options of the mode passed in.
        DefaultValueType defaultValueType = PointSurveyConfig.getInstance().getCodeTypeForCurrentMode();

        ArrayList<DefaultValueType> options = getOptionsForMode(mode);
        if (!options.contains(defaultValueType)) {
            defaultValueType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
        }

        String strNameText = "";

        // Only EMPTY, SAME_PRE and STAKE_POINT_NAME produce text; any other allowed type, such as
        // the mileage types, yields an empty string.
        switch (defaultValueType) {
            case DEFAULT_TYPE_EMPTY:
                strNameText = "";
                break;
            case DEFAULT_TYPE_SAME_PRE:
                PointEntity lastPoint = StakeoutManager.getInstance().findLastSurveyPoint();
                // With no earlier survey point the text stays empty.
                if (null != lastPoint) {
                    strNameText = lastPoint.symbolName;
                }
                break;
            case DEFAULT_TYPE_STAKE_POINT_NAME:
                PointEntity currentStakePoint = StakeoutManager.getInstance().getCurrentStakePoint();
                if (null != currentStakePoint) {
                    strNameText = currentStakePoint.pointName;
                }
                break;
            default:
                strNameText = "";
                break;
        }

        return strNameText;
    }

    /**
     * 获取当前工作模式的默认点名
     */
    public String getCurrentDefaultName() {
        return getDefaultNameForMode(workMode);
    }

    /**
     * 获取指定工作模式的默认点名
     */
    public String getDefaultNameForMode(WorkMode2 mode) {
        // Name types are checked against the step options, with STEP_ADD as the fallback.
        DefaultValueType defaultValueType = PointSurveyConfig.getInstance().getNameTypeForCurrentMode();

        ArrayList<DefaultValueType> options = getStepOptionsForMode(mode);
        if (!options.contains(defaultValueType)) {
            defaultValueType = DefaultValueType.DEFAULT_TYPE_STEP_ADD;
        }

        // The project name is the result for any type the switch does not handle, and also when a
        // needed stake point is missing.
        String strDefaultName = ProjectManager.getInstance().getProjectName();

        switch (defaultValueType) {
            case DEFAULT_TYPE_STEP_ADD:
                // Built by TextFormat.nextSerial from the last visible point name and the
                // configured add step.
                strDefaultName = TextFormat.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(),
                    PointSurveyConfig.getInstance().getPointNameAddStep());
                break;
            case DEFAULT_TYPE_STAKE_POINT_NAME:
                PointEntity currentStakePoint = StakeoutManager.getInstance().getCurrentStakePoint();
                if (null != currentStakePoint) {
                    strDefaultName = currentStakePoint.pointName;
                }
                break;
            case DEFAULT_TYPE_STAKE_POINT_NAME_ADD:
                PointEntity currentStakePoint2 = StakeoutManager.getInstance().getCurrentStakePoint();
                if (null != currentStakePoint2) {
                    // Finds the highest numeric suffix among survey or TPS points named "<stake
                    // name>_N" and adds one. Example: stake A7 with points A7_1, A7_3 and B_2
                    // gives index 3 and the name A7_4; with no match the name is A7_1.
                    int index = 0;
                    ArrayList<PointEntity> pointList = StakeoutManager.getInstance().getPoints();
                    int size = pointList.size();
                    String prefix = TextFormat.format2("%s_", currentStakePoint2.pointName);

                    for (int i = 0; i < size; i++) {
                        if (pointList.get(i).pointType.isSurvey()||pointList.get(i).pointType.isTps()) {
                            // 判断以放样点名加字符_开头
                            if (pointList.get(i).pointName.startsWith(prefix)) {
                                int number = GeoMath.parseInt(pointList.get(i).pointName.substring(prefix.length()));
                                if (number > index) {
                                    index = number;
                                }
                            }
                        }
                    }

                    strDefaultName = TextFormat.format2("%s_%d", currentStakePoint2.pointName, index + 1);
                }
                break;
            case DEFAULT_TYPE_STAKE_POINT_NAME_K:
                PointEntity currentStakePoint3 = StakeoutManager.getInstance().getCurrentStakePoint();
                if (null != currentStakePoint3) {
                    strDefaultName = TextFormat.format2("%s_K", currentStakePoint3.pointName);
                }
                break;
            case DEFAULT_TYPE_TARGET_MILEAGE_K:
                RoadStakeData currentRoadStakePoint = null;
                // A mileage-based name is built only in transect or cross-section stake mode with
                // a current stake; otherwise this case falls back to STEP_ADD naming.
                if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
                    || RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
                    currentRoadStakePoint = RoadStakeState.getInstance().getCurrentStake();
                }

                if (null != currentRoadStakePoint) {
                    ProfilePointList pointList =
                        ProjectDatabase.getInstance().findRoadTransect(currentRoadStakePoint.offsetValue, currentRoadStakePoint.flagEnabled);
                    // The name is the stake's station converted to display units and formatted,
                    // then "_" and 1000 plus the point count of the transect found for its
                    // offsetValue and flagEnabled. A 3-point transect gives suffix 1003, and no
                    // transect gives 1000.
                    strDefaultName = TextFormat.format2("%s_%d",
                        TextFormat.formatWithPrecision(
                            ProjectManager.getInstance().getDistanceUnit().toDisplayValue(currentRoadStakePoint.stationValue), true),
                        1000 + ((null != pointList) ? pointList.size() : 0));
                }
                else {
                    strDefaultName = TextFormat.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(),
                        PointSurveyConfig.getInstance().getPointNameAddStep());
                }
                break;
            default:
                break;
        }

        return strDefaultName;
    }

    /**
     * 获取当前工作模式的步骤选项
     */
    public ArrayList<DefaultValueType> getCurrentStepOptions() {
        return getStepOptionsForMode(workMode);
    }

    /**
     * 获取指定工作模式的步骤选项
     */
    public ArrayList<DefaultValueType> getStepOptionsForMode(WorkMode2 mode) {
        ArrayList<DefaultValueType> options = new ArrayList<>();
        // STEP_ADD is always offered, which is why getDefaultNameForMode can fall back to it.
        options.add(DefaultValueType.DEFAULT_TYPE_STEP_ADD);

        switch (mode) {
            case WORK_MODE_STAKEOUT_POINT:
                options.add(DefaultValueType.DEFAULT_TYPE_STAKE_POINT_NAME);
                options.add(DefaultValueType.DEFAULT_TYPE_STAKE_POINT_NAME_ADD);
                // Whether the _K option is offered depends on the running app id.
                if (AppUtils.getAppId().supportsStakePointNameK())
                    options.add(DefaultValueType.DEFAULT_TYPE_STAKE_POINT_NAME_K);

                break;
            case WORK_MODE_STAKEOUT_ROAD:
                // This option depends on the road stake mode at call time, so the list can change
                // without a work-mode change.
                if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT
                    || RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
                    options.add(DefaultValueType.DEFAULT_TYPE_TARGET_MILEAGE_K);
                }
                break;

            default:
                break;
        }

        return options;
    }

    /**
     * 获取当前工作模式
     */
    public WorkMode2 getWorkMode() {
        return workMode;
    }

    /**
     * 仅 K_PAD 版本判断是否有激活的目标
     */
    public boolean isSurveyKPad() {
        // Any other app id gets false without checking targets.
        if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_K_PAD) {
            return false;
        }

        return hasActiveTarget();
    }

    /**
     * 判断是否有激活的目标
     */
    public boolean hasActiveTarget() {
        // 分支按工作模式的序号区分
        switch (workMode.ordinal()) {
            // Ordinals 14, 18 and 19 always count as active; 15 and 16 need a line or a curve
            // element; 23 and 24 break to the RoadStakeState checks after the switch; unlisted
            // ordinals return false.
            case 14:
                return true;
            case 15:
                return LineStakeout.getInstance().hasLine();
            case 16:
                return CurveStakeout.getInstance().hasCurveElement();
            case 17:
            case 20:
            case 28:
                // In point stake type, certain app ids or an app flag make the target always
                // active; otherwise a node must be selected. Other stake types need an alignment.
                if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
                    return AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
                        || AppUtils.getAppId().isPointStakeAlwaysActive()
                        || RoadStakeoutManager.getInstance().getSelectedNode() != null;
                }
                return RoadStakeoutManager.getInstance().getAlignment() != null;
            case 18:
                return true;
            case 19:
                return true;
            case 23:
            case 24:
                break;
            default:
                return false;
        }

        // Point, transect and cross-section modes need a current stake; skew-bridge mode stays
        // active while the bridge node index is below 6; any other mode is active only if it is
        // conical slope.
        if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
            return RoadStakeState.getInstance().getCurrentStake() != null;
        }
        else if (RoadStakeState.getInstance().getStakeMode()
                == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
            return RoadStakeState.getInstance().getCurrentStake() != null;
        }
        else if (RoadStakeState.getInstance().getStakeMode()
                == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
            return RoadStakeState.getInstance().getCurrentStake() != null;
        }
        else if (RoadStakeState.getInstance().getStakeMode()
                == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
            return RoadStakeState.getInstance().getBridgeNodeIndex() < 6;
        }

        return RoadStakeState.getInstance().getStakeMode()
                == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE;
    }

    /**
     * 开始添点功能
     */
    public boolean startAddPeg() {
        // Only line and curve stakeout modes have an add-peg screen. Both launch it with
        // ReturnToSurveyMain set and the add-peg function's ordinal as the request code, then
        // return true; other modes return false.
        switch (workMode) {
            case WORK_MODE_STAKEOUT_LINE:
                Intent intentStakeoutAddPeg = new Intent(AppUtils.context, StakeoutLineAddPegActivity.class);
                intentStakeoutAddPeg.putExtra("ReturnToSurveyMain", true);
                AppUtils.startActivityWithCode(intentStakeoutAddPeg, FunctionType.FUNCTION_TYPE_STAKE_ADD_PEG.getOrdinal());
                return true;
            case WORK_MODE_STAKEOUT_CURVE:
                Intent intentStakeoutAddPegCurve = new Intent(AppUtils.context, StakeoutCurveAddPegActivity.class);
                intentStakeoutAddPegCurve.putExtra("ReturnToSurveyMain", true);
                AppUtils.startActivityWithCode(intentStakeoutAddPegCurve, FunctionType.FUNCTION_TYPE_STAKE_ADD_PEG.getOrdinal());
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * 设置工作模式
     */
    public void setWorkMode(WorkMode2 workMode) {
        this.workMode = workMode;
    }

    /**
     * When |fE| + |fN| + |fZ| is below 0.0001, for example all three zero, null is returned at
     * once and DisplayItemText is not updated.
     */
    public tagStakeResult calculateStakeResult(final double fE, final double fN, final double fZ){
        tagStakeResult stakeResult = null;
        if (Math.abs(fE) + Math.abs(fN) + Math.abs(fZ) < 0.0001) {
            return stakeResult;
        }

        // 分支按工作模式的序号区分
        switch (workMode.ordinal()) {
            // Each ordinal is routed to one stakeout engine. Ordinals 25 and 26 both use
            // ElectricLineStakeout, and 17, 20 and 28 use RoadStakeoutManager as in
            // hasActiveTarget. Ordinal 8 uses the StakeoutManager from the stakeout package, not
            // the project-data one used for 14.
            case 14:
                stakeResult = StakeoutManager.getInstance().computeStakeResult(fE, fN, fZ);
                break;
            case 23:
                stakeResult = RoadStakeState.getInstance().computeStakeResult(fE, fN, fZ);
                break;
            case 25:
                stakeResult = ElectricLineStakeout.getInstance().calculateStake(fE, fN, fZ);
                break;
            case 15:
                stakeResult = LineStakeout.getInstance().calculateStakeResult(fE, fN, fZ);
                break;
            case 16:
                stakeResult = CurveStakeout.getInstance().calculateStakeResult(fE, fN, fZ);
                break;
            case 17:
            case 20:
            case 28:
                stakeResult = RoadStakeoutManager.getInstance().calculateResult(fE, fN, fZ);
                break;
            case 18:
                stakeResult = CatchPointManager.getInstance().calculateStake(fE, fN, fZ);
                break;
            case 19:
                stakeResult = StakeoutLineManager.getInstance().calculateStakeResult(fE, fN, fZ);
                break;
            case 24:
                stakeResult = RailwayStakeout.getInstance().updateStakeResult(fE, fN, fZ);
                break;
            case 26:
                stakeResult = ElectricLineStakeout.getInstance().calculateStake(fE, fN, fZ);
                break;
            case 27:
                stakeResult = StakeoutGuide.getInstance().computeStakeResult(fE, fN, fZ);
                break;
            case 22:
                stakeResult = PilingManager.getInstance().updateStakeResult(fE, fN, fZ);
                break;
            case 13:
                stakeResult = StakeTriangleLayer.getInstance().stakeOut(fE, fN, fZ);
                break;
            case 8:
                stakeResult = com.melvilor.survey.stakeout.StakeoutManager.getInstance().stake(fE, fN, fZ);
                break;
            default:
                break;
        }

        // Any other ordinal leaves stakeResult null, and that null is still passed to
        // DisplayItemText.
        DisplayItemText.getInstance().setStakeResult(stakeResult);
        return stakeResult;
    }


}
