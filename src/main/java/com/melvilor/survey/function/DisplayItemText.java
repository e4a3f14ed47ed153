package com.melvilor.survey.function;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.StakeoutManager;

import app.cad.element.PointEntity;

/**
 * 显示项文本: the texts of the survey/stakeout information items, and the stakeout state they are
 * made from. WorkModeManager.calculateStakeResult leaves the result of the current work mode here;
 * the reference azimuth follows the stakeout direction reference of StakeoutConfig.
 */
public class DisplayItemText {

    private static DisplayItemText instance = null;

    private tagStakeResult stakeResult = null;

    private final HeadingCalculator headingCalculator = new HeadingCalculator();

    public static DisplayItemText getInstance() {
        if (instance == null) {
            instance = new DisplayItemText();
        }
        return instance;
    }

    public tagStakeResult getStakeResult() {
        return stakeResult;
    }

    public void setStakeResult(tagStakeResult stakeResult) {
        this.stakeResult = stakeResult;
    }

    /**
     * The reference azimuth (degrees) the stakeout directions are given against, at the current
     * position.
     */
    public double getTargetDistance() {
        tagNEhCoord coord = LocationManager2.getInstance().getNehCoord();
        return headingCalculator.getHeading(coord.getEast(), coord.getNorth());
    }

    /**
     * The point being staked out, or null.
     */
    public PointEntity getTargetPoint() {
        return StakeoutManager.getInstance().getLastStakePoint();
    }

    /**
     * Signed horizontal angle (-180..180] from the reference direction to the target.
     */
    public String getHorizontalAngleDiff() {
        if (stakeResult == null) {
            return "";
        }
        double diff = stakeResult.getAzimuth() - getTargetDistance();
        while (diff > 180.0) diff -= 360.0;
        while (diff <= -180.0) diff += 360.0;
        return signed(diff, ProjectManager.getInstance().getAngleFormatter().formatDefault(Math.abs(diff)));
    }

    /**
     * Signed vertical angle from the horizon to the target's design height.
     */
    public String getVerticalAngleDiff() {
        if (stakeResult == null) {
            return "";
        }
        double diff = Math.toDegrees(Math.atan2(stakeResult.getHeightDiff(), stakeResult.getDistance()));
        return signed(diff, ProjectManager.getInstance().getAngleFormatter().formatDefault(Math.abs(diff)));
    }

    private static String signed(double value, String text) {
        return (value < 0 ? "-" : "+") + text;
    }

    /**
     * "label:value" of one information item. Position items come from the current location,
     * stakeout items from the current stake result ("?" while there is none).
     */
    public String formatItem(DisplayItemType itemType) {
        String value = "";
        UnitType unit = ProjectManager.getInstance().getUnitType();
        tagNEhCoord neh = LocationManager2.getInstance().getNehCoord();
        tagBLHCoord blh = LocationManager2.getInstance().getBlhLocal();
        tagStakeResult result = stakeResult;

        switch (itemType) {
            case DISPLAY_ITEM_TYPE_NORTH:
                value = StringUtils.formatDefault(unit.toDisplayLength(neh.getNorth()));
                break;
            case DISPLAY_ITEM_TYPE_EAST:
                value = StringUtils.formatDefault(unit.toDisplayLength(neh.getEast()));
                break;
            case DISPLAY_ITEM_TYPE_ELEVATION:
                value = StringUtils.formatDefault(unit.toDisplayLength(neh.getHeight()));
                break;
            case DISPLAY_ITEM_TYPE_LAT:
                value = ProjectManager.getInstance().getLatLonFormat().formatLatLon(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                break;
            case DISPLAY_ITEM_TYPE_LON:
                value = ProjectManager.getInstance().getLatLonFormat().formatLatLon(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
                break;
            case DISPLAY_ITEM_TYPE_ALT:
                value = StringUtils.formatDefault(unit.toDisplayLength(blh.getAltitude()));
                break;
            case DISPLAY_ITEM_TYPE_SOLUTION_STATUS:
                value = LocationManager2.getInstance().getFixStatusText();
                break;
            case DISPLAY_ITEM_TYPE_TARGET: {
                PointEntity target = getTargetPoint();
                value = target == null ? "?" : target.pointName;
                break;
            }
            case DISPLAY_ITEM_TYPE_MILEAGE:
                value = result == null ? "?" : StringUtils.formatMileage(result.getMileage(), false, true);
                break;
            case DISPLAY_ITEM_TYPE_DISTANCE:
            case DISPLAY_ITEM_TYPE_HorizontalDist:
                value = result == null ? "?" : StringUtils.formatDefault(unit.toDisplayLength(result.getDistance()));
                break;
            case DISPLAY_ITEM_TYPE_OFFSET:
                value = result == null ? "?" : StringUtils.formatDefault(unit.toDisplayLength(result.getOffset()));
                break;
            case DISPLAY_ITEM_TYPE_Detal_N:
                value = result == null ? "?" : StringUtils.formatDefault(unit.toDisplayLength(result.getDeltaNorth()));
                break;
            case DISPLAY_ITEM_TYPE_Detal_E:
                value = result == null ? "?" : StringUtils.formatDefault(unit.toDisplayLength(result.getDeltaEast()));
                break;
            case DISPLAY_ITEM_TYPE_Detal_H:
            case DISPLAY_ITEM_TYPE_HEIGHT_DIFF:
                value = result == null ? "?" : StringUtils.formatDefault(unit.toDisplayLength(result.getHeightDiff()));
                break;
            case DISPLAY_ITEM_TYPE_DESIGN_H:
                value = result == null ? "?" : StringUtils.formatDefault(unit.toDisplayLength(result.getDesignHeight()));
                break;
            case DISPLAY_ITEM_TYPE_TARGET_AZIMUTH:
                value = result == null ? "?" : ProjectManager.getInstance().getAngleFormatter().formatDefault(result.getAzimuth());
                break;
            default:
                break;
        }
        return itemType.getLabel() + ":" + value;
    }
}
