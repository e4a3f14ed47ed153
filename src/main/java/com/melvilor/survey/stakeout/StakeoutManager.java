/*
 * Routes map bounds, drawing and stake calculation to the stakeout component that matches the
 * current work mode from WorkModeManager. The custom-function mode is resolved to the mode stored
 * by setWorkMode, so that call decides which component serves it. stake caches its result in
 * lastResult for getStakeResult, and draw clears that cache when no stakeout mode is active.
 */
package com.melvilor.survey.stakeout;

import android.graphics.Canvas;

import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.electric.ElectricLineStakeout;
import com.melvilor.survey.road.RoadStakeState;

import app.map.view.MapViewport;

public class StakeoutManager {

    private static StakeoutManager instance = null;

    /**
     * Last value returned by stake, or null after a stake or draw call made outside any stakeout
     * mode.
     */
    private tagStakeResult lastResult = null;

    /**
     * Mode used while WorkModeManager reports the custom-function mode; WORK_MODE_NULL until
     * setWorkMode is called.
     */
    private WorkMode2 customWorkMode = WorkMode2.WORK_MODE_NULL;

    public static StakeoutManager getInstance() {
        if (instance == null) {
            instance = new StakeoutManager();
        }
        return instance;
    }

    /**
     * Translates WorkModeManager's mode into WorkMode2; any mode not listed maps to
     * WORK_MODE_NULL.
     */
    private WorkMode2 getWorkMode() {
        switch (WorkModeManager.getInstance().getWorkMode()) {
            case WORK_MODE_STAKEOUT_ROAD:
                return WorkMode2.WORK_MODE_STAKEOUT_ROAD;

            case WORK_MODE_STAKEOUT_OBJECT:
                return WorkMode2.WORK_MODE_STAKEOUT_OBJECT;

            case WORK_MODE_STAKEOUT_CATCH_POINT:
                return WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT;

            case WORK_MODE_STAKEOUT_CURVE:
                return WorkMode2.WORK_MODE_STAKEOUT_CURVE;

            case WORK_MODE_STAKEOUT_LINE:
                return WorkMode2.WORK_MODE_STAKEOUT_LINE;

            case WORK_MODE_ELECTRIC_SURVEY:
                return WorkMode2.WORK_MODE_ELECTRIC_SURVEY;

            case WORK_MODE_CUSTOM_FUNCTION:
                return customWorkMode;

            default:
                break;
        }

        return WorkMode2.WORK_MODE_NULL;
    }

    /**
     * Only the road, curve, line and electric modes contribute bounds. In object and catch-point
     * modes, and in any other mode, bHasData comes back unchanged and the arrays are untouched.
     */
    public boolean calculateBounds(double[] dMinX, double[] dMinY, double[] dMaxX, double[] dMaxY, boolean bHasData) {
        switch (getWorkMode()) {
            case WORK_MODE_STAKEOUT_ROAD:
                bHasData = RoadStakeState.getInstance().getMapRange(dMinX, dMinY, dMaxX, dMaxY, bHasData);

                break;
            case WORK_MODE_STAKEOUT_CURVE:
                bHasData = CurveStakeout.getInstance().intersectsRange(dMinX, dMinY, dMaxX, dMaxY, bHasData);
                break;
            case WORK_MODE_STAKEOUT_LINE:
                bHasData = LineStakeout.getInstance().getMapRange(dMinX, dMinY, dMaxX, dMaxY, bHasData);
                break;
            case WORK_MODE_ELECTRIC_SURVEY:
                bHasData = ElectricLineStakeout.getInstance().getMapRange(dMinX, dMinY, dMaxX, dMaxY, bHasData);
                break;
            default:
                break;
        }

        return bHasData;
    }

    public tagStakeResult getStakeResult() {
        return this.lastResult;
    }

    public void draw(Canvas canvas, MapViewport mapViewPort, float dCoordLength) {
        switch (getWorkMode()) {
            case WORK_MODE_STAKEOUT_ROAD:
                RoadStakeState.getInstance().drawStake(canvas, mapViewPort, dCoordLength);

                break;
            case WORK_MODE_STAKEOUT_CATCH_POINT:
                CatchPointManager.getInstance().draw(canvas, mapViewPort);
                break;
            case WORK_MODE_STAKEOUT_CURVE:
                CurveStakeout.getInstance().drawCurve(canvas, mapViewPort, dCoordLength);
                break;
            case WORK_MODE_STAKEOUT_LINE:
                LineStakeout.getInstance().drawStakeout(canvas, mapViewPort, dCoordLength);
                break;
            case WORK_MODE_STAKEOUT_OBJECT:
                RoadStakeoutManager.getInstance().draw(canvas, mapViewPort, dCoordLength);
                break;
            case WORK_MODE_ELECTRIC_SURVEY:
                ElectricLineStakeout.getInstance().draw(canvas, mapViewPort, dCoordLength);
                break;
            default:
                // Outside the stakeout modes the cached result is dropped, so getStakeResult
                // returns null afterwards.
                this.lastResult = null;
                break;
        }
    }

    public void setWorkMode(WorkMode2 workMode) {
        // Always stored, so a later custom-function mode follows this value whichever branch runs
        // below.
        customWorkMode = workMode;
        switch (workMode) {
            case WORK_MODE_STAKEOUT_ROAD:
                // Entering road stakeout restarts at the first point with no offset, in point
                // stake type.
                RoadStakeState.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_POINT);
                RoadStakeState.getInstance().setPointIndex(0);
                RoadStakeState.getInstance().setOffsetIndex(0);
                break;
            default:
                break;
        }
    }

    /**
     * Each branch passes the position to its mode's calculator and caches the result. A calculator
     * may return null, and modes without a calculator give null.
     */
    public tagStakeResult stake(double dCoordNorth, double dCoordEast, double dCoordHeight) {
        switch (getWorkMode()) {
            case WORK_MODE_STAKEOUT_ROAD:
                this.lastResult = RoadStakeState.getInstance().computeStakeResult(dCoordNorth, dCoordEast, dCoordHeight);

                break;
            case WORK_MODE_STAKEOUT_OBJECT:
                this.lastResult = RoadStakeoutManager.getInstance().calculateResult(dCoordNorth, dCoordEast, dCoordHeight);
                break;
            case WORK_MODE_STAKEOUT_CATCH_POINT:
                this.lastResult = CatchPointManager.getInstance().calculateStake(dCoordNorth, dCoordEast, dCoordHeight);
                break;
            case WORK_MODE_STAKEOUT_CURVE:
                this.lastResult = CurveStakeout.getInstance().calculateStakeResult(dCoordNorth, dCoordEast, dCoordHeight);
                break;
            case WORK_MODE_STAKEOUT_LINE:

                this.lastResult = LineStakeout.getInstance().calculateStakeResult(dCoordNorth, dCoordEast, dCoordHeight);
                break;
            case WORK_MODE_ELECTRIC_SURVEY:
                this.lastResult = ElectricLineStakeout.getInstance().calculateStake(dCoordNorth, dCoordEast, dCoordHeight);
                break;
            default:
                this.lastResult = null;
                break;
        }

        return this.lastResult;
    }
}
