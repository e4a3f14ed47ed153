/*
 * Draws a CAD-backed survey map and keeps the shared CAD viewport's zoom, pan and rotation in step
 * with stakeout and positioning state. Every instance and the static zoom helpers work through one
 * static MxCadView. Most view changes are two-step: a method stores a target (zoomRange,
 * pendingRange, targetAngle or pendingMoveCoord) and then issues an MxFunction command, and a
 * later call applies the stored value. onDraw records the canvas bounds, picks a layer order by
 * work mode and may request a rotation toward the heading. In stakeout full view, the base
 * DrawPanelView behaviour is used instead.
 */
package com.melvilor.cad.mxcad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.LandaRex.MrxDbgSelSet;
import com.LandaRex.MxFunction;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.SurveyRange;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.track.TrackRecorder;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.correct.ControlPointManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.ClickMode;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.StakeoutLineManager;

import app.survey.model.SurveyMode;
import app.cad.element.PointEntity;
import app.cad.tools.ToolManager;
import app.map.view.MapViewport;
import app.map.view.MeasureOverlay;
import app.map.view.TouchHandler2;

public class MxCadDrawPanelView extends DrawPanelView {
    /**
     * Centre target saved by moveCenterTo until moveToPendingCoord consumes it; null means nothing
     * is waiting.
     */
    private tagNEhCoord pendingMoveCoord = null;
    /**
     * Static, so all panels and the static zoom helpers share one viewport and one set of view
     * bounds.
     */
    private static MxCadView mapConvert = new MxCadView();

    private Paint centerPaint = null;

    /**
     * Bounds captured right after rotateByEntitySelection rotates the view; non-null tells
     * zoomToStakeTarget to reuse them instead of measuring stakeout data. resetRotation clears it.
     */
    public static double[] lastRotateRange = null;

    /**
     * One-shot bounds saved by getLastRange and consumed by restoreLastRange.
     */
    private static double[] pendingRange = null;

    /**
     * Zoom extent laid out as {minX, minY, maxX, maxY}; restoreZoomRange reorders it into the
     * (minX, maxX, minY, maxY) argument order of fitRectWithMargin.
     */
    private static double[] zoomRange = new double[4];

    /**
     * Heading in radians that onDraw sets before it issues a rotation command; rotateToViewAngle
     * compares against it.
     */
    private static double targetAngle = 0.0;

    public static void restoreZoomRange() {
        mapConvert.fitRectWithMargin(zoomRange[0], zoomRange[2], zoomRange[1], zoomRange[3], true);
    }

    /**
     * Cuts a quarter of the width and height from each side, halving the extent before any margin.
     * Example: x 0..100 becomes 25..75.
     */
    public static void zoomInFraction() {
        double[] rect = mapConvert.rectToCoordBounds(mapConvert.getViewBounds());
        mapConvert.fitRectWithMargin(rect[0] + (rect[2] - rect[0]) / 4, rect[2] - (rect[2] - rect[0]) / 4, rect[1] + (rect[3] - rect[1]) / 4, rect[3] - (rect[3] - rect[1]) / 4, true);
    }

    /**
     * Returns true and clears the saved range only when getLastRange stored one, so a second call
     * without a new save does nothing and returns false.
     */
    public static boolean restoreLastRange() {
        if (pendingRange != null) {
            mapConvert.fitRectWithMargin(pendingRange[0], pendingRange[2], pendingRange[1], pendingRange[3], true);
            pendingRange = null;
            return true;
        }

        return false;
    }

    /**
     * Pushes each edge out by a quarter of the current extent, giving 1.5 times the size. Example:
     * x 0..100 becomes -25..125.
     */
    public static void zoomOutFraction() {
        double[] rect = mapConvert.rectToCoordBounds(mapConvert.getViewBounds());
        mapConvert.fitRectWithMargin(rect[0] - (rect[2] - rect[0]) / 4, rect[2] + (rect[2] - rect[0]) / 4, rect[1] - (rect[3] - rect[1]) / 4, rect[3] + (rect[3] - rect[1]) / 4, true);
    }

    public static boolean rotateToViewAngle() {
        // The gap between the wanted angle (target plus the base view rotation) and the angle the
        // CAD view has now.
        double deltaAngle = targetAngle + MxCadView.getViewRotation() - MxFunction.getViewAngle();
        // A target of about zero is reached exactly, so any gap above 1e-6 rad is closed and the
        // view returns to its base orientation. Other targets rotate only for gaps above 0.02 rad
        // (about 1.15°), so small heading noise does not rotate the map. Example: target 1.0, base
        // 0, current 0.99 gives a gap of 0.01, so it returns false.
        if ((Math.abs(targetAngle) < 1e-4 && Math.abs(deltaAngle) > 0.000001) || Math.abs(deltaAngle) > 0.02) {
            MxFunction.zoomRotation(deltaAngle);
            return true;
        }

        return false;
    }

    public static void getLastRange() {
        pendingRange = mapConvert.rectToCoordBounds(mapConvert.getViewBounds());
    }

    public MxCadDrawPanelView(Context context) {
        super(context);
    }

    public MxCadDrawPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // 低版本系统使用软件渲染
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        touchHandler = null;
        getScreenMapConvert().setListener(mapListener);
        setOnTouchListener(touchHandler);

        initMapCenter();

        // Mode 2 makes onDraw rotate the map to the heading, so each new panel starts in mode 1
        // instead.
        if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
            SoftwareSettings.getInstance().setAutoMoveCenter(1);
        }
    }

    protected void syncMapBase() {
    }

    @Override
    public void zoomToStakeTarget() {
        // Full stakeout view draws through the base class and its own viewport, so the CAD view is
        // left alone.
        if (isStakeoutFullView()) {
            super.zoomToStakeTarget();
            return;
        }

        if (!MxCadView.viewReady) {
            return;
        }

        // A previous entity-based rotation stored its bounds, so those become the zoom target
        // instead of stakeout extents.
        if (lastRotateRange != null) {
            zoomRange[0] = lastRotateRange[0];
            zoomRange[1] = lastRotateRange[1];
            zoomRange[2] = lastRotateRange[2];
            zoomRange[3] = lastRotateRange[3];

            // 有校正文件时通过命令缩放全图
            if (!ControlPointManager.getInstance().getFilePath().isEmpty()) {
                MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_ALL.getValue());
            } else {
                MxFunction.zoomAll();
            }
        } else {
            // One-element arrays act as out-parameters that the managers below fill or widen.
            double[] minX = new double[1];
            double[] maxX = new double[1];
            double[] minY = new double[1];
            double[] maxY = new double[1];
            boolean bHaveData = false;

            if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_PILING) {
                bHaveData = PilingManager.getInstance().extendBounds(minX, minY, maxX, maxY, false);
            } else {
                // Stakeout points set the first bounds; CAD selection widens them, getting the
                // earlier result so it can tell whether bounds already exist.
                bHaveData = StakeoutManager.getInstance().fillBounds(minX, minY, maxX, maxY, false);
                if (CadConfig.getInstance().isFeatureAvailable()) {
                    bHaveData = CadDataManager.getInstance().selectInBox(minX, maxX, minY, maxY, bHaveData);
                }
            }

            if (bHaveData) {
                // A single point or collinear data gives zero width, which cannot be fitted, so 1
                // unit is added on each side. Example: one point at x=500 becomes x 499..501.
                if ((maxX[0] - minX[0]) < 1e-4) {
                    maxX[0] += 1;
                    minX[0] -= 1;
                }
                if ((maxY[0] - minY[0]) < 1e-4) {
                    maxY[0] += 1;
                    minY[0] -= 1;
                }
                zoomRange[0] = minX[0];
                zoomRange[1] = minY[0];
                zoomRange[2] = maxX[0];
                zoomRange[3] = maxY[0];

                // Nothing is zoomed when no data was found, and zoomRange keeps its earlier value.
                MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_ALL.getValue());
            }
        }

        // Zooming to the target replaces centring on the position, so the auto move centre mode is
        // cancelled.
        if (SoftwareSettings.getInstance().isAutoMoveCenter()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());
        }

        // The same ZOOM_STAKE_AUTO action that zoomIn uses is sent only when auto zoom is on.
        if (StakeoutConfig.getInstance().isAutoZoom()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        }
    }

    @Override
    public void zoomIn() {
        if (isStakeoutFullView()) {
            super.zoomIn();
            return;
        }

        // 关闭自动放大
        if (StakeoutConfig.getInstance().isAutoZoom()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        }
        MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_IN.getValue());
    }

    @Override
    public void zoomOut() {
        if (isStakeoutFullView()) {
            super.zoomOut();
            return;
        }

        // 关闭自动放大
        if (StakeoutConfig.getInstance().isAutoZoom()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        }
        MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_OUT.getValue());
    }

    public void rotateByEntitySelection() {
        // Clears any earlier entity rotation first, so the zoomToStakeTarget call in the empty
        // branch measures data again.
        resetRotation();

        if (!MxCadView.viewReady) {
            return;
        }

        // 计算全选状态下是否有实体对象
        MrxDbgSelSet mrxDbgSelSet = new MrxDbgSelSet();
        mrxDbgSelSet.allSelect();
        if (mrxDbgSelSet.size() > 0) {
            // Maps the top-left and top-right screen corners into document (WCS) coordinates so
            // the top edge's direction can be measured.
            double[] v1 = MxFunction.viewToDoc(0.0, 0.0);
            double[] v2 = MxFunction.viewToDoc((double) getWidth(), 0.0);

            double[] u1 = MxFunction.wcsToUcs(v1[0], v1[1], 0.0);
            double[] u2 = MxFunction.wcsToUcs(v2[0], v2[1], 0.0);

            // A UCS is in effect when either corner moves more than 1e-4 (summed over x and y) on
            // conversion.
            MxCadView.useUcs = (Math.abs(u1[0] - v1[0]) + Math.abs(u1[1] - v1[1])) > 1e-4
                    || (Math.abs(u2[0] - v2[0]) + Math.abs(u2[1] - v2[1])) > 1e-4;
            MxCadView.useZeroAngle = false;

            // Azimuth of the top edge in WCS and in UCS, with northing passed first; the
            // difference is the UCS twist. Example: 90° and 60° give 30°, stored as about 0.5236
            // rad.
            double a1 = GeoMath.azimuth(v1[1], v1[0], v2[1], v2[0]);
            double a2 = GeoMath.azimuth(u1[1], u1[0], u2[1], u2[0]);

            MxCadView.viewAngle = GeoMath.normalizeAngle360(a1 - a2) * Math.PI / 180;

            MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_ROTATION.getValue());

            // 记录旋转后显示范围
            double[] boder = getScreenMapConvert().rectToCoordBounds(getScreenMapConvert().getViewBounds());
            lastRotateRange = boder;

            zoomRange[0] = lastRotateRange[0];
            zoomRange[1] = lastRotateRange[1];
            zoomRange[2] = lastRotateRange[2];
            zoomRange[3] = lastRotateRange[3];
        } else {
            MxCadView.useUcs = false;
            MxCadView.useZeroAngle = false;
            // A rotation command is sent only if the view is actually turned; the angle is reset
            // before the command.
            if (Math.abs(MxCadView.viewAngle) > 0.000001) {
                MxCadView.viewAngle = 0.0;

                MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_ROTATION.getValue());
            }

            // lastRotateRange was cleared above, so this zooms to stakeout and CAD data bounds.
            zoomToStakeTarget();
        }
    }

    public void resetRotation() {
        // Clears only the UCS flag and saved range; viewAngle and the current view rotation stay
        // unchanged.
        MxCadView.useUcs = false;
        lastRotateRange = null;
   }

    public void moveToLocation() {
        tagNEhCoord  hCoord = null;
        // When the survey menu helper is enabled, the tracker's coordinate is used, falling back
        // to the orientation setup coordinate. Otherwise the receiver position is used only when
        // it is valid and its fix type is not invalid.
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            hCoord = SurveyLocationTracker.getInstance().getCoord();
            if (hCoord == null) {
                hCoord = TpsOrientationSetup.getInstance().getCoord();
            }
        } else if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID) {
            hCoord = LocationManager2.getInstance().getCoord();
        }

        // With no usable coordinate the view stays where it is.
        if (hCoord == null) {
            return;
        }

        getScreenMapConvert().centerOn(hCoord, true);
    }

    @Override
    public void moveCenterTo(tagNEhCoord coord) {
        if (isStakeoutFullView()) {
            super.moveCenterTo(coord);
            return;
        }

        if (!MxCadView.viewReady) {
            return;
        }

        // The coordinate must be saved before the command, since moveToPendingCoord reads it
        // later.
        pendingMoveCoord = coord;
        MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_MOVE_NEH.getValue());
    }

    public void moveToPendingCoord() {
        // Consumes the target once; a second call before the next moveCenterTo does nothing.
        if (pendingMoveCoord == null) {
            return;
        }

        getScreenMapConvert().centerOn(pendingMoveCoord, true);
        pendingMoveCoord = null;
    }

    @Override
    public MapViewport getScreenMapConvert() {
        // Returns the shared static viewport, not a per-instance one.
        return mapConvert;
    }

    public void showNavigationPointAt(String layer, double x, double y, double z) {
        // The menu action below runs even when no listener is registered.
        if (listener != null) {
            listener.onPointLocated(layer, x, y, z);
        }

        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_SCREEN_NAVIGATION_POINT.getOrdinal());
    }

    public void previewPoint(double x, double y, double z) {
        if (listener != null) {
            listener.onCoordPicked(x, y, z);
        }
    }

    public void addStakePointMark(double x, double y, double z) {
        // Marks go into the MeasureOverlay singleton; invalidate makes onDraw repaint them through
        // MeasureOverlay.draw.
        PointEntity pointEntity = new PointEntity();
        pointEntity.x = x;
        pointEntity.y = y;
        pointEntity.z = z;
        MeasureOverlay.getInstance().addPoint(pointEntity);

        invalidate();
    }

    public void addCoordMark(double x, double y, double z) {
        // Builds the mark in the same way as addStakePointMark and adds it to the same overlay.
        PointEntity pointEntity = new PointEntity();
        pointEntity.x = x;
        pointEntity.y = y;
        pointEntity.z = z;
        MeasureOverlay.getInstance().addPoint(pointEntity);

        invalidate();
    }

    public void addScreenMark(double x, double y, double z) {
        // Builds the mark in the same way as addStakePointMark and adds it to the same overlay.
        PointEntity pointEntity = new PointEntity();
        pointEntity.x = x;
        pointEntity.y = y;
        pointEntity.z = z;
        MeasureOverlay.getInstance().addPoint(pointEntity);

        invalidate();
    }

    @Override
    public void moveToCurrentPosition() {
        // In full view the base class moves its own viewport; otherwise the CAD view is centred
        // through a command.
        if (isStakeoutFullView()) {
            super.moveToCurrentPosition();
            return;
        }

        if (!MxCadView.viewReady) {
            return;
        }

        MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_MOVE_CENTER.getValue());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Runs before the early returns so the static zoom helpers always read the latest canvas
        // clip bounds.
        getScreenMapConvert().setViewBounds(canvas.getClipBounds());

        // Guards against drawing again while a draw is in progress; every return after drawing is
        // set to true clears it again.
        if (drawing) {
            return;
        }

        if (!MxCadView.viewReady) {
            return;
        }

        // 调查面板打开，或者正在加载矢量图层 不刷新
        if (SurveyMenuHelper.getInstance().isSurveyActive() || CadDataManager.isSyncingLayers) {
            return;
        }

        drawing = true;

        if (debugDrawEnabled) {
            canvas.drawColor(getScreenMapConvert().getBackgroundColor());
        }

        // Size unit scaled to the shorter canvas side. Example: a 720×1280 canvas gives 3.0.
        float dp = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

        if (isStakeoutFullView()) {
            // Full view needs panning, so a touch handler wired to touchListener is created on
            // first use.
            if (touchHandler == null) {
                touchHandler = new TouchHandler2();
                touchHandler.setListener(touchListener);
                setOnTouchListener(touchHandler);
            }

            canvas.drawColor(getScreenMapConvert().getBackgroundColor());

            switch (WorkModeManager.getInstance().getWorkMode()) {
                case WORK_MODE_STAKEOUT_OBJECT:
                    RoadStakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), dp);
                    mapOverlay.drawScaleBar(canvas, RoadStakeoutManager.getInstance().getMapView());
                    break;
                case WORK_MODE_STAKEOUT_ROAD:
                    RoadStakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), dp);
                    mapOverlay.drawScaleBar(canvas, RoadStakeoutManager.getInstance().getMapView());
                    break;
                default:
                    break;
            }

            // The compass is not drawn in full view, so the location flag is cleared.
            if (showLocation) {
                showLocation = false;
            }

            drawStatusText(canvas);

            drawing = false;
            return;
        }

        // Outside full view the handler stays only while hold position is on.
        if (touchHandler != null && !isHoldPosition()) {
            touchHandler = null;
            setOnTouchListener(null);
        }

        mapOverlay.drawGrid(canvas, getScreenMapConvert());

        TrackRecorder.getInstance().drawTrack(canvas, getScreenMapConvert());

        // Piling draws over the grid and track and returns early, so none of the CAD, stakeout or
        // instrument layers below are drawn in this mode.
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_PILING) {
            PilingManager.getInstance().draw(canvas, getScreenMapConvert(), dp);

            mapOverlay.drawScaleBar(canvas, getScreenMapConvert());

            drawStatusText(canvas);

            drawing = false;
            return;
        }

        // 填充背景
        canvas.drawColor(getBackgroundColor());

        if (centerPaint == null) {
            centerPaint = new Paint();
            centerPaint.setAntiAlias(false);
            centerPaint.setColor(Color.GREEN);
            centerPaint.setStyle(Paint.Style.FILL);
        }

        // Mode 2 turns the map to the current heading.
        if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
            double currentAngle = 0.0;
            if (SurveyMenuHelper.getInstance().isEnabled()) {
                // Takes the tracker record's elevation value in degrees as the heading and
                // converts it to radians.
                currentAngle = SurveyLocationTracker.getInstance().getSurveyRecord().getElevation() * Math.PI / 180;
            } else {
                // 从GPS计算得到的角度 ，根据格网角得到坐标系角度
                currentAngle = (LocationManager2.getInstance().getAzimuth()) * Math.PI / 180;
                // Grid convergence is subtracted after the conversion to radians.
                currentAngle -= CoordSystemSetting.getInstance().getGridConvergence();
            }

            // Wraps the angle into 0..2π. Example: -0.5 rad becomes 5.783 rad; exactly 2π is left
            // as is.
            if (currentAngle < 0) {
                do {
                    currentAngle += Math.PI * 2;
                } while (currentAngle < 0);
            }

            if (currentAngle > Math.PI * 2) {
                do {
                    currentAngle -= Math.PI * 2;
                } while (currentAngle > Math.PI * 2);
            }

            // Saved before the command so that rotateToViewAngle measures its gap from this
            // heading.
            targetAngle = currentAngle;

            MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_ROTATION.getValue());
        } else {
            // 如果是不在定向角状态
            if (Math.abs(MxFunction.getViewAngle() - MxCadView.getViewRotation()) > 0.0001) {
                targetAngle = 0.0;

                MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_ZOOM_ROTATION.getValue());
            }
        }

        // 画计划范围
        SurveyRange.getInstance().draw(canvas, getScreenMapConvert(), true);

        // Mountain stakeout draws its own line data below instead of the full CAD data.
        if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN) {
            CadDataManager.getInstance().drawAll(canvas, getScreenMapConvert(), dp);
        }

        // bBearLine selects the compass rose over the plain location marker. dNorthSite is the
        // azimuth to the stake target in degrees, and dCorrectedAngle is its offset from the real
        // azimuth, used only when corrected azimuth is on.
        boolean bBearLine = false;
        tagStakeResult stakeResult = null;
        double dNorthSite = 0.0;
        double dCorrectedAngle = 0.0;
        switch (WorkModeManager.getInstance().getWorkMode()) {
            case WORK_MODE_STAKEOUT_OBJECT:
                RoadStakeoutManager.getInstance().draw(canvas, getScreenMapConvert(), dp);

                // 根据放样结果计算方位
                if (RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT
                        && (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
                        || RoadStakeoutManager.getInstance().getSelectedNode() != null)) {
                    bBearLine = true;
                    stakeResult = RoadStakeoutManager.getInstance().getStakeResult();
                    if (stakeResult != null) {
                        dNorthSite = stakeResult.getAzimuth();
                        if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                            dCorrectedAngle = dNorthSite - stakeResult.getAzimuthReal();
                        }
                    }
                }

                break;
            case WORK_MODE_STAKEOUT_POINT:
                bBearLine = true;
                stakeResult = StakeoutManager.getInstance().getStakeResult();
                if (stakeResult != null) {
                    dNorthSite = stakeResult.getAzimuth();
                    if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                        dCorrectedAngle = dNorthSite - stakeResult.getAzimuthReal();
                    }
                }
                break;
            case WORK_MODE_STAKEOUT_CATCH_POINT:
                bBearLine = true;
                CatchPointManager.getInstance().draw(canvas, getScreenMapConvert());
                stakeResult = CatchPointManager.getInstance().getStakeResult();
                if (stakeResult != null) {
                    dNorthSite = stakeResult.getAzimuth();
                    if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                        dCorrectedAngle = dNorthSite - stakeResult.getAzimuthReal();
                    }
                }
                break;
            case WORK_MODE_STAKEOUT_MOUNTAIN:
                StakeoutLineManager.getInstance().draw(canvas, getScreenMapConvert(), dp);

                stakeResult = StakeoutLineManager.getInstance().getStakeResult();
                if (stakeResult != null) {
                    bBearLine = true;
                    dNorthSite = stakeResult.getAzimuth();
                    if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                        dCorrectedAngle = dNorthSite - stakeResult.getAzimuthReal();
                    }
                } else {
                    // Without a result, a bearing is shown only while a stake node is current.
                    bBearLine = (StakeoutLineManager.getInstance().getCurrentStakeNode() != null);
                }
                break;
            default:
                break;
        }

        // 放样点
        StakeoutManager.getInstance().drawPoints(canvas, getScreenMapConvert(), dp);

        //  标注展点 测量点
        MeasureOverlay.getInstance().draw(canvas, getScreenMapConvert(), null, 0.0F);
        if (CadConfig.getInstance().isFeatureAvailable()) {
            CadDataManager.getInstance().drawOverlay(canvas, getScreenMapConvert(), dp, null, 0.0F);
        }

        ToolManager.getInstance().draw(canvas, getScreenMapConvert());

        // 描画仪器标志
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            // With a total station, the compass is dropped when it is hidden or the link is not a
            // remote (prism-side) one, as DrawPanelView does.
            if (StakeoutConfig.getInstance().isHideCompass() || !TpsDeviceManager.getInstance().getIoType().isRemoteLink()) {
                // Only the compass is dropped; the stake marker below is still drawn.
                bBearLine = false;
            }

            // The instrument marker is skipped in select modes, and in CAD edit unless surveying
            // is enabled there.
            if (!WorkModeManager.getInstance().getWorkMode().isSelectMode()
                    && (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT
                    || CadConfig.getInstance().isEnableSurvey())) {
                SurveyOverlayDrawer.drawStakeMarker(canvas, getScreenMapConvert(), TpsOrientationSetup.getInstance().getCoord(),
                        SurveyLocationTracker.getInstance().getCoord(),
                        SurveyLocationTracker.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE);
            }
        } else {
            // The bearing compass is hidden while the receiver's velocity is above 0.0001.
            if (StakeoutConfig.getInstance().isHideCompass() || LocationManager2.getInstance().getVelocity() > 0.0001) {
                bBearLine = false;
            }

            if (bBearLine) {
                // No local offset is kept for the receiver (its reference coordinate is the base's BLH): no offset.
                // dNorthSite is in degrees and is converted to radians here.
                SurveyOverlayDrawer.drawCompassRose(canvas, getScreenMapConvert(), LocationManager2.getInstance().getCoord(), null, sensorAzimuth,
                        dNorthSite * Math.PI / 180.0, dCorrectedAngle);
            } else if (!WorkModeManager.getInstance().getWorkMode().isSelectMode()
                    && (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT
                    || CadConfig.getInstance().isEnableSurvey())) {
                // The marker's rotation is the gap between the current and base view angles,
                // turned into degrees.
                SurveyOverlayDrawer.drawLocationOverlay(canvas, getScreenMapConvert(), LocationManager2.getInstance().getCoord(), null,
                        (float) ((MxFunction.getViewAngle() - MxCadView.viewAngle) * 180.0 / Math.PI));
            }
        }

        // Tells other code whether the plain location marker, rather than the compass, is the
        // active display.
        showLocation = !bBearLine;

        if (selectionRect != null) {
            // The dashed red selection paint is created once and reused.
            if (selectionPaint == null) {
                selectionPaint = new Paint();
                selectionPaint.setAntiAlias(false);
                selectionPaint.setColor(Color.RED);
                selectionPaint.setStyle(Paint.Style.STROKE);
                selectionPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            }

            canvas.drawRect(selectionRect, selectionPaint);
        }

        // Scale bar and status text are drawn last so they sit above every layer.
        mapOverlay.drawScaleBar(canvas, getScreenMapConvert());

        drawStatusText(canvas);
        drawing = false;
    }

    @Override
    public void setHoldPosition(boolean holdPosition) {
        super.setHoldPosition(holdPosition);

        // An existing handler is dropped when hold is turned off; every other case installs a new
        // TouchHandler2. setOnTouchListener then installs it, or removes the listener when it is
        // null.
        if (touchHandler != null && !holdPosition) {
            touchHandler = null;
        } else {
            touchHandler = new TouchHandler2();
            touchHandler.setListener(touchListener);
        }

        setOnTouchListener(touchHandler);
    }

    @Override
	public void setScreenCatchCadPoint(boolean catchScreenCadPoint) {
        // A repeated request does nothing, and the menu is not refreshed.
        if (screenCatchCadPoint == catchScreenCadPoint) {
            return;
        }

        // 已有悬停选择时不切换状态
        if (CadDataManager.getInstance().getHoverSelection() != null) {
            return;
        }

        // Kept so the menu is refreshed only when the final state differs from this value.
        boolean lastState = screenCatchCadPoint;

        screenCatchCadPoint = catchScreenCadPoint;

        // If the view is not ready, the flag changes but no select command is queued.
        if (MxCadView.viewReady) {
            // Each click mode starts its own select command. Modes with no command set the flag
            // back to false, so catching stays off.
            if (catchScreenCadPoint) {
                if (screenClickMode == ClickMode.MODE_CLICK_SCREEN_POINT) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_SCREEN_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_SCREEN_SELECT_POINT) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_TOOLS_SELECT_ENTITY) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_SCREEN_NAVIGATION_POINT) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_NAVIGATION_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_SCREEN_CAD_TEXT) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_CAD_TEXT_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_TOOLS_AREA_MEASURE) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_AREA_MEASURE_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_TOOLS_DISTANCE_MEASURE) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_DISTANCE_MEASURE_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_TOOLS_ANGLE_MEASURE) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_ANGLE_MEASURE_POINT.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_STAKE_POINT_SELECT) {
                    MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_POINT_STAKE.getValue());
                } else if (screenClickMode == ClickMode.MODE_CLICK_MX_CAD_CATCH_STAKE_POINT) {
                    // Stake-point catching in the CAD view is accepted only in CAD function,
                    // mountain, piling and catch-point modes.
                    if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_FUNCTION
                            || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN
                            || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_PILING
                            || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT) {
                        MxFunction.doThreadCommand(CommandType.COMMAND_TYPE_CAD_SELECT_POINT_STAKE.getValue());
                    } else {
                        screenCatchCadPoint = false;
                    }
                } else {
                    screenCatchCadPoint = false;
                }
            } else {
                // Turning catching off sends an empty string to the CAD executor.
                MxFunction.sendStringToExecute("");
            }
        }

        if (lastState != screenCatchCadPoint) {
            SurveyMenuHelper.getInstance().refreshMenu();
        }
    }

    @Override
    public void selectRangeEntities(float x1, float y1, float x2, float y2) {
    }

    @Override
    protected int getBackgroundColor() {
        // 0 is fully transparent in ARGB.
        return 0;
    }
}
