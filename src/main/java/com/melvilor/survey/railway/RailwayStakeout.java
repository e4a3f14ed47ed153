/*
 * Drives railway stakeout: it holds the stake nodes, the selected node or object for each stake
 * mode, and the latest position fix, and turns each fix into a stake result with design height,
 * grid deltas and front/right offsets. Selection calls such as selectNode, nextNode, previousNode
 * and setStakeType change per-mode indexes and then call refreshStakeout. refreshStakeout either
 * resets the location tracker or recomputes the result from the last stored fix. draw renders the
 * alignment, nodes, section lines, the stakeout bound and the guidance to the target, and issues
 * voice prompts and the arrival alarm from the result's distance, tracked by speakState.
 * drawProfile, updateMapExtent, moveMap and zoomMap work on a separate viewport whose axes are
 * height and offset of the current cross-section, while loadConfig resets state and reads settings
 * from the project's railway stakeout config file.
 */
package com.melvilor.survey.railway;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Xml;

import com.singular.survey.R;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.VectorNodeText;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagNodeText;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RailwayStakeoutConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.road.MultiStakeRoadManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.cad.element.TransectPoint;
import app.cad.polyline.ElementGroup;
import app.map.view.MapViewport;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One shared instance on top of the multi-stake road manager; the alignment geometry used here
 * comes from base-class calls such as setStakeMode, stakeCalculate, getSkewBridgeNodeList and
 * getNodeListByRectFlag.
 */
public class RailwayStakeout extends MultiStakeRoadManage {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RailwayStakeout instance;

    /**
     * Profile viewport, null until drawProfile first gets a section to draw; its coordinates are
     * (height, offset) pairs rather than north/east, and moveMap, zoomMap and updateMapExtent do
     * nothing while it is null.
     */
    MapViewport mapView = null;

    /**
     * When true, point mode replaces currentNode on every fix with the point node nearest to that
     * fix.
     */
    private boolean autoSelectPoint = false;
    /**
     * Index into pointNodes, -1 when none; selectNode, nextNode and previousNode keep it in step
     * with currentNode in point mode.
     */
    private int pointIndex = -1;
    /**
     * Same as autoSelectPoint but for transect mode and transectNodes.
     */
    private boolean autoSelectStakeoutNode = false;
    /**
     * Index into transectNodes, -1 when none.
     */
    private int transectIndex = -1;
    /**
     * Index into assistRoads, -1 when none; it picks the offset that getSelectedAssistRoadValue
     * returns.
     */
    private int assistRoadIndex = -1;
    private int skewBridgeIndex = -1;
    /**
     * Index into SkewSectionStore, -1 when none; getSelectedSkewObject range-checks it before use.
     */
    private int skewObjectIndex = -1;

    // 放样模式
    private int pegMode = 0;

    /**
     * Default 50.0, restored by loadConfig before PegMileageInterval is read.
     */
    private double pegMileageInterval = 50.0;
    /**
     * Passed twice, once for each side length, to getSkewBridgeNodeList whenever a section line is
     * built. Default 25.0, restored by loadConfig before TransectNormalLength is read.
     */
    private double transectNormalLength = 25.0;

    /**
     * Node being staked in point and transect modes; draw labels it, and updateStakeResult takes
     * the design mileage from it. Cleared by clearSelection, reset and setStakeType.
     */
    private tagStakeNode currentNode = null;

    /**
     * Last computed result, reused in place across fixes and set to null when the calculation
     * fails or no target is selected; draw, getMapRange, updateMapExtent and drawProfile all read
     * it.
     */
    private tagStakeResult stakeResult = null;

    /**
     * Last fix passed to updateStakeResult: lastX is north, lastY east, lastZ height. A fix at
     * (0,0) counts as no fix in refreshStakeout and getMapRange.
     */
    private double lastX = 0.0;
    private double lastY = 0.0;
    private double lastZ = 0.0;

    // 逐桩放样点
    private StakeNodeFileStore pointNodes = new StakeNodeFileStore();
    // 断面点
    private StakeNodeList transectNodes = new StakeNodeList();

    /**
     * Assist road offsets; in assist-road mode the selected entry is the last argument given to
     * setStakeMode.
     */
    private DoubleList assistRoads = new DoubleList();

    /**
     * Voice prompt state used by draw: 100 after a refresh (nothing said yet), 1, 2 and 3 for the
     * announced tiers, and 0 after the leaving-target message. A message is queued only when the
     * state changes.
     */
    private int speakState = 100;

    /**
     * Re-applies the current selection: with a node, optional auto-zoom centres the draw panel on
     * it; without one, assist-road and skew-object modes push their own parameters into
     * setStakeMode. Setting speakState back to 100 lets the next draw announce its tier again.
     */
    private void refreshStakeout() {
        speakState = 100;
        ensureConfigFile();
        if (currentNode != null) {
            if (RailwayStakeoutConfig.getInstance().isAutoZoom()) {
                tagNEhCoord pt = new tagNEhCoord();
                pt.setNorth(currentNode.getNorth());
                pt.setEast(currentNode.getEast());
                DrawPanelView drawPanelView = SurveyMenuHelper.getInstance().getDrawPanel();
                if (null != drawPanelView) {
                    drawPanelView.moveCenterTo(pt);
                }
            }
        } else {
            // Assist-road mode has no node, so the selected offset (0.0 when none is selected)
            // goes in the last setStakeMode argument.
            if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_ASSIST_ROAD) {
                setStakeMode(getStakeMode(), 0.0, false, 0.0, 0, getSelectedAssistRoadValue());
            } else if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
                // Skew-object mode puts the curve's currentPosition and isValid in the slots that
                // point mode fills with the node's mileage and after-mileage flag, and
                // distanceValue in the third slot; nothing is applied when no object is selected.
                RailwayCurveCalculator curve = getSelectedSkewObject();
                if (curve != null) {
                    setStakeMode(getStakeMode(), curve.currentPosition, curve.isValid, curve.distanceValue, 0, 0.0);
                }
            }
        }

        // With the survey menu helper enabled, the location tracker is reset so that a fresh fix
        // drives the update. Otherwise the result is recomputed at once from the stored fix,
        // unless no fix has been recorded (|N| + |E| not above 0.0001).
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            SurveyLocationTracker.getInstance().reset();
        } else {
            if (Math.abs(lastX) + Math.abs(lastY) > 0.0001) {
                this.updateStakeResult(lastX, lastY, lastZ);
            }
        }
    }

    /**
     * Draws three blue guide lines on each side of the current section line, parallel to it at 1,
     * 2 and 3 times the prompt range. A prompt range below 0.01 draws nothing.
     */
    private void drawSkewBridgeLines(Canvas canvas) {
        double dPromptRange = RailwayStakeoutConfig.getInstance().getPromptRange();
        if (dPromptRange < 0.01) return;

        Paint paintText = new Paint();
        paintText.setColor(Color.rgb(0, 158, 219));
        paintText.setAntiAlias(true);

        double dMileage = 0.0;
        boolean bMileageAfter = false;
        double dAssistRoadOffset = 0.0;
        // Skew bridge mode keeps mileage 0.0, flag false and 0.0 in the last slot. Skew object
        // mode takes all three from the selected curve. Other modes use currentNode with 90.0, the
        // same value updateMapExtent and drawProfile pass to findTransect.
        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
        } else if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
            RailwayCurveCalculator curve = getSelectedSkewObject();
            if (curve != null) {
                dMileage = curve.currentPosition;
                bMileageAfter = curve.isValid;
                dAssistRoadOffset = curve.distanceValue;
            }
        } else {
            if (currentNode != null) {
                dMileage = currentNode.getMileage();
                bMileageAfter = currentNode.getAfterMileage();
                dAssistRoadOffset = 90.0;
            }
        }

        VectorNodeNE pointList = new VectorNodeNE();
        // Needs exactly two endpoints; a failed lookup or any other count draws nothing.
        if (!getSkewBridgeNodeList(dMileage, bMileageAfter, transectNormalLength, transectNormalLength, dAssistRoadOffset, pointList)) return;
        if (pointList.size() != 2) return;

        // Direction of the section line as an azimuth from north, since atan2 takes the east
        // difference first; subtracting or adding PI/2 gives the left and right normals.
        double angle = Math.atan2(pointList.get(1).getEast() - pointList.get(0).getEast(), pointList.get(1).getNorth() - pointList.get(0).getNorth());
        double angleLeft = angle - Math.PI / 2.0;
        double angleRight = angle + Math.PI / 2.0;

        PointF pt1 = new PointF();
        PointF pt2 = new PointF();
        // Each pass shifts both endpoints along a normal by (i + 1) times the range; with a prompt
        // range of 0.5 the lines land at 0.5, 1.0 and 1.5 on each side.
        for (int i = 0; i < 3; ++i) {
            double n = pointList.get(0).getNorth() + Math.cos(angleLeft) * dPromptRange * (i + 1);
            double e = pointList.get(0).getEast() + Math.sin(angleLeft) * dPromptRange * (i + 1);
            double n1 = pointList.get(1).getNorth() + Math.cos(angleLeft) * dPromptRange * (i + 1);
            double e1 = pointList.get(1).getEast() + Math.sin(angleLeft) * dPromptRange * (i + 1);
            pt1 = MapViewport.getInstance().coordToScreenPoint(n, e);
            pt2 = MapViewport.getInstance().coordToScreenPoint(n1, e1);
            canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paintText);

            double n2 = pointList.get(0).getNorth() + Math.cos(angleRight) * dPromptRange * (i + 1);
            double e2 = pointList.get(0).getEast() + Math.sin(angleRight) * dPromptRange * (i + 1);
            double n3 = pointList.get(1).getNorth() + Math.cos(angleRight) * dPromptRange * (i + 1);
            double e3 = pointList.get(1).getEast() + Math.sin(angleRight) * dPromptRange * (i + 1);
            pt1 = MapViewport.getInstance().coordToScreenPoint(n2, e2);
            pt2 = MapViewport.getInstance().coordToScreenPoint(n3, e3);
            canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paintText);
        }
    }

    /**
     * Lazy singleton: the instance is created on the first call, with no locking.
     */
    public static RailwayStakeout getInstance() {
        if (instance == null) {
            instance = new RailwayStakeout();
        }

        return instance;
    }

    /**
     * Linear scan for the node with the smallest plane distance to (dN, dE) in transect or point
     * mode; ties keep the earlier node because the comparison is strict. Returns null in other
     * modes, for an empty list, or when every node is 1e9 or more away.
     */
    private tagStakeNode findNearestNode(double dN, double dE) {
        double dDistanceMin = 1000000000.0;
        int nRecordIndex = -1;
        tagStakeNode node = null;
        switch (getStakeMode()) {
            case ROAD_STAKE_TYPE_TRANSECT:
                for (int i = 0; i < transectNodes.size(); ++i) {
                    tagStakeNode nodeFind = transectNodes.get(i);

                    double d = GeoMath.distance2d(nodeFind.getNorth(), nodeFind.getEast(), dN, dE);
                    if (dDistanceMin > d) {
                        dDistanceMin = d;
                        nRecordIndex = i;
                    }
                }

                if (nRecordIndex >= 0) {
                    node = transectNodes.get(nRecordIndex);
                }
                break;
            case ROAD_STAKE_TYPE_POINT:
                for (int i = 0; i < pointNodes.size(); ++i) {
                    tagStakeNode nodeFind = pointNodes.get(i);

                    double d = GeoMath.distance2d(nodeFind.getNorth(), nodeFind.getEast(), dN, dE);
                    if (dDistanceMin > d) {
                        dDistanceMin = d;
                        nRecordIndex = i;
                    }
                }

                if (nRecordIndex >= 0) {
                    node = pointNodes.get(nRecordIndex);
                }
                break;
            default:
                break;
        }

        return node;
    }

    /**
     * Offset of the selected assist road, or 0.0 when assistRoadIndex is out of range, -1
     * included.
     */
    public double getSelectedAssistRoadValue() {
        if (assistRoadIndex < 0 || assistRoadIndex >= assistRoads.size()) return 0.0;
        return assistRoads.valueAt(assistRoadIndex);
    }

    /**
     * Selected skew object from the shared SkewSectionStore, or null when skewObjectIndex is out
     * of range.
     */
    public RailwayCurveCalculator getSelectedSkewObject() {
        if (skewObjectIndex < 0 || skewObjectIndex >= SkewSectionStore.getInstance().size()) return null;
        return SkewSectionStore.getInstance().get(skewObjectIndex);
    }

    public double getTransectNormalLength() {
        return transectNormalLength;
    }

    public boolean isAutoSelectPoint() {
        return autoSelectPoint;
    }

    public boolean isAutoSelectStakeoutNode() {
        return autoSelectStakeoutNode;
    }

    public boolean hasStakeResult() {
        return getStakeResult() != null;
    }

    /**
     * Section-based modes; drawProfile draws only in these, though only transect mode finds a
     * section to draw.
     */
    public boolean isTransectType() {
        return this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT || this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE;
    }

    /**
     * Restores the defaults, then clears nodes, assist roads and selection through reset before
     * reading Config_Stakeout_Railway.cfg from the project config directory. Returns false when
     * the file is missing or cannot be opened, leaving the defaults in place; returns true once it
     * is opened, even if parsing throws part way.
     */
    public boolean loadConfig() {
        pegMileageInterval = 50.0;
        transectNormalLength = 25.0;
        setMileageBound(false, 0.0, 100.0);
        reset();
        assistRoads.clear();
        pegMode = 0;

        String strConfigFile = ProjectManager.getInstance().getProjectConfigDir() + "/Config_Stakeout_Railway.cfg";
        File file = new File(strConfigFile);
        if (!file.exists()) {
            return false;
        }

        XmlPullParser parser = Xml.newPullParser();
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        if (null == inputStream) {
            return false;
        }

        double dMinMileage = 0.0;
        double dMaxMileage = 0.0;
        boolean bUseMileageBound = false;

        // Each TEXT event applies its value to the name of the most recent start tag. Flags count
        // as true only for the integer 1.
        try {
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();

            String strName = "";
            String strValue = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        strName = parser.getName();
                        break;

                    case XmlPullParser.TEXT:
                        // A text node that is exactly "\n" keeps the previous value instead of
                        // replacing it.
                        if (!parser.getText().equals("\n")) {
                            strValue = parser.getText();
                        }

                        if (strName.equals("AutoSelectedPointNode")) {
                            autoSelectPoint = GeoMath.parseInt(strValue) == 1;
                        } else if (strName.equals("PegCalculateMode")) {
                            GeoMath.parseInt(strValue);
                        } else if (strName.equals("PegMileageInterval")) {
                            pegMileageInterval = GeoMath.parseDouble(strValue);
                        } else if (strName.equals("TransectNormalLength")) {
                            transectNormalLength = GeoMath.parseDouble(strValue);
                        } else if (strName.equals("AutoSelectedStakeoutNode")) {
                            autoSelectStakeoutNode = GeoMath.parseInt(strValue) == 1;
                        } else if (strName.equals("AssistRoadConfig")) {
                            assistRoads.parse(strValue);
                        } else if (strName.equals("UseMileageBound")) {
                            // Mileage bound values are gathered here and applied together after
                            // parsing, so the order of these tags does not matter.
                            bUseMileageBound = (GeoMath.parseInt(strValue) == 1);
                        } else if (strName.equals("UseMinMileage")) {
                            dMinMileage = GeoMath.parseDouble(strValue);
                        } else if (strName.equals("UseMaxMileage")) {
                            dMaxMileage = GeoMath.parseDouble(strValue);
                        }
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The stream is closed after parsing whether or not the parser threw.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Applied even after a parse error, so bound values read before the error still take
        // effect; a missing tag leaves the flag false or the limit at 0.0.
        setMileageBound(bUseMileageBound, dMinMileage, dMaxMileage);

        return true;
    }

    /**
     * Pans the profile viewport by a screen delta; ignored until drawProfile has created it.
     */
    public void moveMap(float dx, float dy) {
        if (null != mapView) {
            mapView.panBy(dx, dy);
        }
    }

    public void setAutoSelectPoint(boolean autoSelectPoint) {
        this.autoSelectPoint = autoSelectPoint;
    }

    public void setAutoSelectStakeoutNode(boolean autoSelectStakeoutNode) {
        this.autoSelectStakeoutNode = autoSelectStakeoutNode;
    }

    public void setPegMode(int nPegMode) {
        this.pegMode = nPegMode;
    }

    public void setPegMileageInterval(double pegMileageInterval) {
        this.pegMileageInterval = pegMileageInterval;
    }

    /**
     * Selects entry nIndex for the current mode, then refreshes. An out-of-range index leaves that
     * mode's index at -1, and point and transect modes then keep the previous currentNode. Skew
     * bridge mode always clears its index. Returns false, without refreshing, only for modes not
     * listed here; otherwise it returns true even when nIndex was rejected.
     */
    public boolean selectNode(int nIndex) {
        switch (getStakeMode()) {
            case ROAD_STAKE_TYPE_POINT:
                pointIndex = -1;
                if (nIndex >= 0 && nIndex < pointNodes.size()) {
                    pointIndex = nIndex;
                    currentNode = pointNodes.get(nIndex);
                }
                break;
            case ROAD_STAKE_TYPE_TRANSECT:
                transectIndex = -1;
                if (nIndex >= 0 && nIndex < transectNodes.size()) {
                    transectIndex = nIndex;
                    currentNode = transectNodes.get(nIndex);
                }
                break;
            case ROAD_STAKE_TYPE_SKEW_BRIDGE:
                skewBridgeIndex = -1;
                break;
            case ROAD_STAKE_TYPE_SKEW_OJBECT:
                skewObjectIndex = -1;
                if (nIndex >= 0 && nIndex < SkewSectionStore.getInstance().size()) {
                    // Choosing a skew object resets pegMode to 0, as nextNode, previousNode and
                    // setStakeType also do.
                    pegMode = 0;
                    skewObjectIndex = nIndex;
                }
                break;
            case ROAD_STAKE_TYPE_ASSIST_ROAD:
                assistRoadIndex = -1;
                if (nIndex >= 0 && nIndex < assistRoads.size()) {
                    assistRoadIndex = nIndex;
                }
                break;
            default:
                return false;
        }

        refreshStakeout();
        return true;
    }

    public void setTransectNormalLength(double transectNormalLength) {
        this.transectNormalLength = transectNormalLength;
    }

    /**
     * Per-fix calculation: stores the fix, picks or checks the target for the mode, runs
     * stakeCalculate into the reused result, then fills in peg scaling, design height, grid deltas
     * and front/right offsets. Returns null when there are no alignment elements (the old result
     * is kept), when there is no target, or when the calculation fails.
     */
    public tagStakeResult updateStakeResult(double dN, double dE, double dH) {
        // Stored before any early return, so refreshStakeout and draw can use the fix even when no
        // result comes out of it.
        lastX = dN;
        lastY = dE;
        lastZ = dH;

        if (getElementCount() <= 0) {
            return null;
        }

        switch (this.getStakeMode()) {
            case ROAD_STAKE_TYPE_POINT:
                if (autoSelectPoint) {
                    currentNode = findNearestNode(dN, dE);
                }

                if (currentNode == null) {
                    stakeResult = null;
                    return null;
                }

                // Point mode passes the node's own offset as the last argument; transect mode
                // passes 0.0 there.
                setStakeMode(getStakeMode(), currentNode.getMileage(), currentNode.getAfterMileage(), 0.0, -1, currentNode.getOffset());
                break;
            case ROAD_STAKE_TYPE_TRANSECT:
                if (autoSelectStakeoutNode) {
                    currentNode = findNearestNode(dN, dE);
                }

                if (currentNode == null) {
                    stakeResult = null;
                    return null;
                }

                setStakeMode(getStakeMode(), currentNode.getMileage(), currentNode.getAfterMileage(), 0.0, -1, 0.0);
                break;
            // Skew-object mode only checks that an object is selected; refreshStakeout or
            // setStakeType has already applied its parameters.
            case ROAD_STAKE_TYPE_SKEW_OJBECT: {
                RailwayCurveCalculator curve = getSelectedSkewObject();
                if (curve == null) {
                    stakeResult = null;
                    return null;
                }
            }
            break;
            default:
                break;
        }

        // The result object is allocated once and reused on later fixes.
        if (null == stakeResult)  // 判断是否第一次放样
        {
            stakeResult = new tagStakeResult();
        }

        // Any return other than SUCCEED drops the result.
        if (RoadErrorType.SUCCEED != stakeCalculate(dN, dE, dH, stakeResult)) {
            stakeResult = null;
        }

        if (stakeResult == null) return stakeResult;

        // Peg adjustment for skew objects: mode 1 lengthens the distance by curve.angleValue, and
        // for any non-zero mode the deltas are then scaled by new/old distance before distance and
        // azimuth are recomputed from them. Example: raw distance 3.0, deltas (3, 0) and
        // angleValue 2.0 give distance 5.0 and deltas (5, 0).
        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
            if (getPegMode() != 0) {
                double dPegDistance = stakeResult.getDistance();

                if (1 == getPegMode()) {
                    RailwayCurveCalculator curve = getSelectedSkewObject();
                    if (curve != null) {
                        stakeResult.setDistance(curve.angleValue + dPegDistance);
                    }
                }

                // 按新旧距离比例缩放放样偏移量
                if (Math.abs(dPegDistance) > 1e-08) {
                    // Skipped when the raw distance is under 1e-8 to avoid dividing by zero; the
                    // distance then keeps the added angleValue while the deltas stay unchanged.
                    stakeResult.setDeltaNorth(stakeResult.getDeltaNorth() * stakeResult.getDistance() / dPegDistance);
                    stakeResult.setDeltaEast(stakeResult.getDeltaEast() * stakeResult.getDistance() / dPegDistance);
                    stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));
                    stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));
                }
            }
        }

        // The design mileage comes from currentNode when one is set, otherwise from the result's
        // own mileage.
        double dMileage = stakeResult.getMileage();
        double dOffset = stakeResult.getOffset();
        if (currentNode != null) {
            dMileage = currentNode.getMileage();
            dOffset = currentNode.getOffset();
        }

        double dDesignHeight = 0.0;
        // Point mode uses design height 0.0, so heightDiff becomes -dH. Elsewhere heightDiff is
        // design minus measured: design 105.0 and measured 104.2 give 0.8.
        if (getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_POINT) {
            dDesignHeight = getVtcSectionDesignHeight(dMileage, stakeResult.getAfterMileage());
        }
        stakeResult.setDesignHeight(dDesignHeight);
        stakeResult.setHeightDiff(dDesignHeight - dH);

        if (stakeResult != null) {
            // Grid convergence is in radians. The deltas are rotated by it, so a convergence of 0
            // leaves the grid deltas equal to the plane deltas, and the azimuth in degrees has the
            // convergence, converted to degrees, subtracted and is wrapped by normalizeAngle360.
            double dConv = CoordSystemSetting.getInstance().getGridConvergence();
            double dGridN = Math.cos(dConv) * stakeResult.getDeltaNorth() + Math.sin(dConv) * stakeResult.getDeltaEast();
            double dGridE = -Math.sin(dConv) * stakeResult.getDeltaNorth() + Math.cos(dConv) * stakeResult.getDeltaEast();
            stakeResult.setGridDeltaNorth(dGridN);
            stakeResult.setGridDeltaEast(dGridE);

            double dr = GeoMath.normalizeAngle360(stakeResult.getAzimuth() - dConv / Math.PI * 180.0);
            stakeResult.setGridAzimuth(dr);

            // 目标方向方位角偏差
            double dTargetAzimuth = DisplayItemText.getInstance().getTargetDistance();

            // The value from getTargetDistance is used as a reference azimuth in degrees. A
            // difference of zero or less has 360 added, so 0 becomes 360, which has the same sine
            // and cosine.
            double dDiff = stakeResult.getAzimuth() - dTargetAzimuth;
            if (!(dDiff > 0.0)) {
                dDiff += 360.0;
            }

            double dDiffR = dDiff * Math.PI / 180.0 + 0.0;
            // Projects the distance onto the reference direction: azimuth 30 with reference 0
            // gives front 0.866 × distance and right 0.5 × distance.
            double dDiffN = Math.cos(dDiffR) * stakeResult.getDistance();
            double dDiffE = stakeResult.getDistance() * Math.sin(dDiffR);

            stakeResult.setDetalFront(dDiffN);
            stakeResult.setDetalRight(dDiffE);
        }

        // With auto-zoom on, every successful fix triggers the zoom-to-all-stakeout menu action.
        if (RailwayStakeoutConfig.getInstance().isAutoZoom()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
        }
        return stakeResult;
    }

    // 更新地图范围到当前放样断面
    public boolean updateMapExtent() {
        // Fits the profile viewport to the current transect: bounds over the section's (height,
        // offset) points, widened to take in design height, measured height and the result's
        // offset. Only transect mode with a current node finds a section; returns false otherwise,
        // or when the section has no points.
        if (null == mapView) {
            return false;
        }

        ElementGroup elementGroup = null;
        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
            if (currentNode != null) {
                // findTransect receives 90.0 in the same slot drawProfile uses.
                elementGroup = RoadTransectManager.getInstance().findTransect(currentNode.getMileage(), 90.0, currentNode.getAfterMileage());
            }
        }

        if (null == elementGroup) return false;

        // One-element arrays hold the running bounds.
        double[] minHeight = new double[1];
        double[] minOffset = new double[1];
        double[] maxHeight = new double[1];
        double[] maxOffset = new double[1];
        boolean hasAvailPoint = false;
        for (int i = 0; i < elementGroup.getElementCount3(); i++) {
            TransectPoint point = (TransectPoint) elementGroup.getElement(i);
            // The first point seeds both min and max; later points only widen them.
            if (false == hasAvailPoint) {
                minHeight[0] = maxHeight[0] = point.height;
                minOffset[0] = maxOffset[0] = point.offset;
            } else {
                minHeight[0] = Math.min(point.height, minHeight[0]);
                minOffset[0] = Math.min(point.offset, minOffset[0]);
                maxHeight[0] = Math.max(point.height, maxHeight[0]);
                maxOffset[0] = Math.max(point.offset, maxOffset[0]);
            }
            hasAvailPoint = true;
        }

        if (stakeResult != null && hasAvailPoint) {
            minHeight[0] = Math.min(stakeResult.getDesignHeight(), minHeight[0]);
            // Design height minus heightDiff gives back the measured height that updateStakeResult
            // was given.
            minHeight[0] = Math.min(stakeResult.getDesignHeight() - stakeResult.getHeightDiff(), minHeight[0]);
            minOffset[0] = Math.min(stakeResult.getOffset(), minOffset[0]);
            maxHeight[0] = Math.max(stakeResult.getDesignHeight(), maxHeight[0]);
            maxHeight[0] = Math.max(stakeResult.getDesignHeight() - stakeResult.getHeightDiff(), maxHeight[0]);
            maxOffset[0] = Math.max(stakeResult.getOffset(), maxOffset[0]);
        }

        if (hasAvailPoint) {
            if (null != mapView) {
                // The viewport's first axis is height and its second is offset, matching the pairs
                // drawProfile passes to coordsToScreen.
                mapView.fitRectWithMargin(minHeight[0], maxHeight[0], minOffset[0], maxOffset[0], false);
            }
        }

        return hasAvailPoint;
    }

    public void zoomMap(float x, float y, double dScale) {
        if (null != mapView) {
            mapView.zoomAt(x, y, dScale);
        }
    }

    /**
     * Draws the plan view in layers: centreline, stake nodes, section lines, the current section
     * or skew line, transect overlay, current node, stakeout bound, then guidance to the target
     * with voice prompts. Later layers paint over earlier ones, and paintLine's colour, width and
     * text size change between them.
     */
    public void draw(Canvas canvas, float fScale) {
        // Only a negative element count stops drawing; a count of 0 still draws.
        if (getElementCount() < 0) return;

        MapViewport mapViewport = MapViewport.getInstance();

        Paint paintLine = new Paint();
        paintLine.setColor(Color.RED);
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setTextSize(8f * fScale);

        //计算限制框
        double dScaleIndex = mapViewport.toCoordLengthY(5.0f);

        // Visible clip area in map coordinates, widened on each side by four times the map length
        // of 5 screen pixels (20 pixels in all), so nodes just outside the view are still fetched.
        // rect holds min N, min E, max N, max E.
        double[] rect = mapViewport.rectToCoordBounds(canvas.getClipBounds());
        tagRect mapRect = new tagRect();
        mapRect.setDMinN(rect[0] - dScaleIndex * 4.0);
        mapRect.setDMinE(rect[1] - dScaleIndex * 4.0);
        mapRect.setDMaxN(rect[2] + dScaleIndex * 4.0);
        mapRect.setDMaxE(rect[3] + dScaleIndex * 4.0);

        float[] mapPoint = null;
        VectorNodeNE nodeNeList = new VectorNodeNE();


        //绘制引导道路
        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_ASSIST_ROAD && Math.abs(getSelectedAssistRoadValue()) > 0.01 && nodeNeList.size() > 0) {
            paintLine.setColor(Color.RED);

            double[] ds = new double[(int) (nodeNeList.size() * 2)];
            int nCount = 0;
            for (int i = 0; i < nodeNeList.size(); ++i) {
                tagNodeNE ptCenter = nodeNeList.get(i);
                ds[nCount++] = ptCenter.getNorth();
                ds[nCount++] = ptCenter.getEast();
            }

            mapPoint = mapViewport.coordsToScreen(ds);
            for (int i = 2; i + 1 < mapPoint.length; i += 2) {
                canvas.drawLine(mapPoint[i - 2], mapPoint[i - 1], mapPoint[i], mapPoint[i + 1], paintLine);
            }
        }

        //绘制道路
        getNodeListByRectFlag(mapRect, dScaleIndex, nodeNeList, true);

        // Centreline polyline from getNodeListByRectFlag, red in way mode and the foreground
        // colour otherwise; consecutive (N, E) pairs become segments.
        if (nodeNeList.size() > 0) {
            if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_WAY) {
                paintLine.setColor(Color.RED);
            } else {
                paintLine.setColor(SoftwareSettings.getInstance().getForegroundColor());
            }
            double[] ds = new double[(int) (nodeNeList.size() * 2)];
            int nCount = 0;
            for (int i = 0; i < nodeNeList.size(); ++i) {
                tagNodeNE ptCenter = nodeNeList.get(i);
                ds[nCount++] = ptCenter.getNorth();
                ds[nCount++] = ptCenter.getEast();
            }

            mapPoint = mapViewport.coordsToScreen(ds);
            // Each segment joins pair i-1 to pair i of the flattened screen array, so fewer than
            // two points draws nothing.
            for (int i = 2; i + 1 < mapPoint.length; i += 2) {
                canvas.drawLine(mapPoint[i - 2], mapPoint[i - 1], mapPoint[i], mapPoint[i + 1], paintLine);
            }
        }

        //绘制逐桩点
        paintLine.setColor(Color.BLACK);
        double[] mapPt = new double[2];
        // Point mode draws its own node list, skipping currentNode, which is drawn later with a
        // larger label; other modes use the base class's node text list.
        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
            for (int i = 0; i < pointNodes.size(); ++i) {
                tagStakeNode stakeNode = pointNodes.get(i);
                if (currentNode == stakeNode)
                    continue;

                // With key points hidden, only nodes of type H, Y, Z or NONE remain; with
                // calculated points hidden, H, Y and Z are dropped. With both hidden only NONE
                // nodes are drawn.
                if (!RailwayStakeoutConfig.getInstance().isDisplayKeyPoint()) {
                    if (stakeNode.getType() != com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_H &&
                            stakeNode.getType() != com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_Y &&
                            stakeNode.getType() != com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_Z &&
                            stakeNode.getType() != com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_NONE)
                        continue;
                }

                if (!RailwayStakeoutConfig.getInstance().isDisplayCalculatePoint()) {
                    if (stakeNode.getType() == com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_H ||
                            stakeNode.getType() == com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_Y ||
                            stakeNode.getType() == com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_Z)
                        continue;
                }

                mapPt[0] = stakeNode.getNorth();
                mapPt[1] = stakeNode.getEast();
                mapPoint = mapViewport.coordsToScreen(mapPt);
                canvas.drawCircle(mapPoint[0], mapPoint[1], 2, paintLine);

                String strText = StringUtils.format("%s", stakeNode.getName());
                // The start mileage is added only to the entry at index 0, and only if that entry
                // passes the filters.
                if (i == 0) {
                    strText += StringUtils.format("[%s]", StringUtils.formatMileage(getStartMileage(), false, false));
                }
                canvas.drawText(strText, mapPoint[0] + 2 * fScale, mapPoint[1] + 2 * fScale, paintLine);
            }
        } else {
            VectorNodeText nodeTextList = new VectorNodeText();
            getNodeTextList(nodeTextList, RailwayStakeoutConfig.getInstance().isDisplayKeyPoint(), false, false);

            for (int i = 0; i < nodeTextList.size(); i++) {
                tagNodeText nodeE = nodeTextList.get(i);

                mapPt[0] = nodeE.getNorth();
                mapPt[1] = nodeE.getEast();
                mapPoint = mapViewport.coordsToScreen(mapPt);
                canvas.drawCircle(mapPoint[0], mapPoint[1], 2, paintLine);

                String strText = StringUtils.format("%s", nodeE.getName());
                if (i == 0) {
                    strText += StringUtils.format("[%s]", StringUtils.formatMileage(getStartMileage(), false, false));
                }
                canvas.drawText(strText, mapPoint[0] + 2 * fScale, mapPoint[1] + 2 * fScale, paintLine);
            }
        }

        //绘制断面点
        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT &&
                RailwayStakeoutConfig.getInstance().isDisplayAllCrossSection()) {
            // Every transect node except the current one gets its section line, labelled at the
            // midpoint.
            paintLine.setColor(Color.BLACK);
            for (int i = 0; i < transectNodes.size(); ++i) {
                tagStakeNode stakeNode = transectNodes.get(i);
                if (currentNode == stakeNode)
                    continue;

                double dMileageN = stakeNode.getMileage();
                boolean bMileageAfter = stakeNode.getAfterMileage();
                getSkewBridgeNodeList(dMileageN, bMileageAfter, transectNormalLength, transectNormalLength, 90, nodeNeList);

                mapPt = new double[(int) nodeNeList.size() * 2];
                for (int n = 0; n < nodeNeList.size(); ++n) {
                    tagNodeNE node = nodeNeList.get(n);
                    mapPt[n * 2] = node.getNorth();
                    mapPt[n * 2 + 1] = node.getEast();
                }
                mapPoint = mapViewport.coordsToScreen(mapPt);
                // Exactly two endpoints give four screen values; anything else is not drawn.
                if (null != mapPoint && mapPoint.length == 4) {
                    canvas.drawLine(mapPoint[0], mapPoint[1], mapPoint[2], mapPoint[3], paintLine);
                    String strText = stakeNode.getName();
                    float x, y;
                    x = (mapPoint[0] + mapPoint[2]) / 2;
                    y = (mapPoint[1] + mapPoint[3]) / 2;
                    canvas.drawText(strText, x + 2 * fScale, y + 2 * fScale, paintLine);
                }
            }
        }

        //绘制桥梁/涵洞中心线
        if (this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT ||
                this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE ||
                this.getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
            // Same parameter choice as drawSkewBridgeLines.
            double dMileage = 0.0;
            boolean bMileageAfter = false;
            double dAssistRoadOffset = 0.0;
            if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
            } else if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
                RailwayCurveCalculator curve = getSelectedSkewObject();
                if (curve != null) {
                    dMileage = curve.currentPosition;
                    bMileageAfter = curve.isValid;
                    dAssistRoadOffset = curve.distanceValue;
                }
            } else {
                if (currentNode != null) {
                    dMileage = currentNode.getMileage();
                    bMileageAfter = currentNode.getAfterMileage();
                    dAssistRoadOffset = 90.0;
                }
            }

            getSkewBridgeNodeList(dMileage, bMileageAfter, transectNormalLength, transectNormalLength, dAssistRoadOffset, nodeNeList);

            mapPt = new double[(int) nodeNeList.size() * 2];

            //绘制当前放样断面
            RailwayCurveCalculator curve = null;
            if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
                curve = getSelectedSkewObject();
            }
            // For a skew object with a curve, the section line is shifted along its right normal
            // by curve.angleValue. Peg mode 1 draws the base line in blue and leaves the shifted
            // line for the thick red pass; other modes do the reverse. Without a curve, the base
            // line itself gets the thick red pass.
            if (nodeNeList.size() == 2) {
                if (curve != null) {
                    paintLine.setColor(Color.BLUE);
                    double dPercent = curve.angleValue;
                    double angleRight = Math.atan2(nodeNeList.get(1).getEast() - nodeNeList.get(0).getEast(), nodeNeList.get(1).getNorth() - nodeNeList.get(0).getNorth()) + Math.PI / 2.0;
                    if (getPegMode() == 1) {
                        for (int n = 0; n < nodeNeList.size(); ++n) {
                            tagNodeNE node = nodeNeList.get(n);
                            mapPt[n * 2] = node.getNorth();
                            mapPt[n * 2 + 1] = node.getEast();
                        }

                        float[] baseLine = mapViewport.coordsToScreen(mapPt);
                        canvas.drawLine(baseLine[0], baseLine[1], baseLine[2], baseLine[3], paintLine);

                        for (int n = 0; n < nodeNeList.size(); ++n) {
                            tagNodeNE node = nodeNeList.get(n);
                            mapPt[n * 2] = node.getNorth() + Math.cos(angleRight) * dPercent;
                            mapPt[n * 2 + 1] = node.getEast() + Math.sin(angleRight) * dPercent;
                        }

                        mapPoint = mapViewport.coordsToScreen(mapPt);
                    } else {
                        for (int n = 0; n < nodeNeList.size(); ++n) {
                            tagNodeNE node = nodeNeList.get(n);
                            mapPt[n * 2] = node.getNorth() + Math.cos(angleRight) * dPercent;
                            mapPt[n * 2 + 1] = node.getEast() + Math.sin(angleRight) * dPercent;
                        }

                        float[] offsetLine = mapViewport.coordsToScreen(mapPt);
                        canvas.drawLine(offsetLine[0], offsetLine[1], offsetLine[2], offsetLine[3], paintLine);

                        for (int n = 0; n < nodeNeList.size(); ++n) {
                            tagNodeNE node = nodeNeList.get(n);
                            mapPt[n * 2] = node.getNorth();
                            mapPt[n * 2 + 1] = node.getEast();
                        }

                        mapPoint = mapViewport.coordsToScreen(mapPt);
                    }
                } else {
                    for (int n = 0; n < nodeNeList.size(); ++n) {
                        tagNodeNE node = nodeNeList.get(n);
                        mapPt[n * 2] = node.getNorth();
                        mapPt[n * 2 + 1] = node.getEast();
                    }

                    mapPoint = mapViewport.coordsToScreen(mapPt);
                }
            }

            paintLine.setColor(Color.RED);
            // The highlighted line uses twice the current stroke width, which is restored
            // afterwards for the later layers.
            if (null != mapPoint && mapPoint.length == 4) {
                float fOldStrokeWidth = paintLine.getStrokeWidth();
                paintLine.setStrokeWidth(2.0f * fOldStrokeWidth);
                canvas.drawLine(mapPoint[0], mapPoint[1], mapPoint[2], mapPoint[3], paintLine);
                paintLine.setStrokeWidth(fOldStrokeWidth);
            }
        }

        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
            RoadTransectManager.getInstance().draw(canvas, MapViewport.getInstance(), fScale);
        }

        //绘制当前放样点
        if (currentNode != null) {
            // The current node is circled in black and labelled in red at a larger text size than
            // the other nodes.
            PointF pt = mapViewport.coordToScreenPoint(currentNode.getNorth(), currentNode.getEast());
            paintLine.setColor(Color.BLACK);
            paintLine.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pt.x, pt.y, 3, paintLine);

            paintLine.setColor(Color.rgb(255, 0, 0));
            paintLine.setTextSize(10.0f * fScale);

            String strName = currentNode.getName();
            // A name starting with an uppercase letter A to Z is replaced by the formatted mileage
            // followed by the name in parentheses; other names are shown as they are.
            if (!strName.isEmpty() && strName.charAt(0) >= 'A' && strName.charAt(0) <= 'Z') {
                strName = StringUtils.format("%s(%s)", StringUtils.formatMileage(currentNode.getMileage(), true, false), currentNode.getName());
            }

            // Results with an offset of 1e9 or more get no mileage suffix.
            if (stakeResult != null && stakeResult.getOffset() < 1000000000.0) {
                String strMileageOffset = StringUtils.format("[%s]", StringUtils.formatMileage(currentNode.getMileage(), false, false));
                strName += strMileageOffset;
            }

            canvas.drawText(strName, pt.x + 2 * fScale, pt.y + 2 * fScale, paintLine);
        }

        // Outlines the stakeout bound: the min-offset line forward over the mileage range, the
        // max-offset line backward, then the first min-offset point again to close the ring, drawn
        // red at four times the stroke width.
        if (RailwayStakeoutConfig.getInstance().isUseStakeoutBound()) {
            double dMileageMin = RailwayStakeoutConfig.getInstance().getStakeoutMinMileage();
            double dMileageMax = RailwayStakeoutConfig.getInstance().getStakeoutMaxMileage();

            ArrayList<tagNodeNE> pointList = new ArrayList<>();

            VectorNodeNE leftNodeNeList = new VectorNodeNE();
            // The node spacing passed is the map length of 5 screen pixels.
            getAssistRoadNodeListByRange(dMileageMin, dMileageMax, RailwayStakeoutConfig.getInstance().getStakeoutMinOffset(), mapViewport.toCoordLengthY(5.0f), leftNodeNeList);
            for (int n = 0; n < leftNodeNeList.size(); ++n) {
                tagNodeNE nodeNe = leftNodeNeList.get(n);
                pointList.add(nodeNe);
            }

            VectorNodeNE rightNodeNeList = new VectorNodeNE();
            getAssistRoadNodeListByRange(dMileageMin, dMileageMax, RailwayStakeoutConfig.getInstance().getStakeoutMaxOffset(), mapViewport.toCoordLengthY(5.0f), rightNodeNeList);
            for (int m = (int) (rightNodeNeList.size() - 1); m >= 0; --m) {
                tagNodeNE nodeNe = rightNodeNeList.get(m);
                pointList.add(nodeNe);
            }

            if (leftNodeNeList.size() > 0) {
                pointList.add(leftNodeNeList.get(0));
            }

            if (pointList.size() > 0) {
                float fOldStrokeWidth = paintLine.getStrokeWidth();
                paintLine.setStrokeWidth(4.0f * fOldStrokeWidth);
                paintLine.setColor(Color.RED);

                mapPt = new double[pointList.size() * 2];
                int n = 0;
                for (int i = 0; i < pointList.size(); ++i) {
                    tagNodeNE node = pointList.get(i);
                    mapPt[n++] = node.getNorth();
                    mapPt[n++] = node.getEast();
                }

                float[] boundPoint = mapViewport.coordsToScreen(mapPt);
                for (int i = 2; i + 1 < boundPoint.length; i += 2) {
                    canvas.drawLine(boundPoint[i - 2], boundPoint[i - 1], boundPoint[i], boundPoint[i + 1], paintLine);
                }

                paintLine.setStrokeWidth(fOldStrokeWidth);
            }
        }

        //绘制放样结果
        if (null != stakeResult) {
            //根据当前放样结果，绘制从当前位置指向目标点的连线
            PointF ptCur = mapViewport.coordToScreenPoint(lastX + stakeResult.getDeltaNorth(), lastY + stakeResult.getDeltaEast());

            // The target is the stored fix plus the result deltas. The red flag bitmap is placed
            // so the target falls 15% across and 80% down it, and a magenta line joins the fix to
            // the target.
            paintLine.setColor(Color.rgb(255, 0, 0));
            Bitmap bRedPin = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);
            canvas.drawBitmap(bRedPin, ptCur.x - bRedPin.getWidth() * 0.15f, ptCur.y - bRedPin.getHeight() * 0.8f, paintLine);

            paintLine.setColor(Color.rgb(255, 0, 255));

            PointF ptApBase = mapViewport.coordToScreenPoint(lastX, lastY);
            canvas.drawLine(ptApBase.x, ptApBase.y, ptCur.x, ptCur.y, paintLine);

            // Tiers by distance d and prompt range R, each with a 0.0001 tolerance: d at 3R or
            // more speaks direction; 2R to 3R announces the 3R ring; R to 2R announces the 2R
            // ring; over 0.02 but under R says near target; otherwise the alarm plays. Example: R
            // = 1.0 and d = 2.5 falls in the second tier.
            double dPromptRange = RailwayStakeoutConfig.getInstance().getPromptRange();

            if (dPromptRange * 3.0 - stakeResult.getDistance() <= 0.0001) {
                // The leaving message is queued only after a ring state (1, 2 or 3) was reached;
                // the initial 100 and the 0 set here suppress it, so it is said once per
                // departure.
                if (0 != speakState && speakState < 10) {
                    SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
                    speakState = 0;
                }

                // Prompt mode 0 speaks the azimuth of the deltas and 1 their direction, on every
                // draw in this tier; other values say nothing.
                int nPromptMode = RailwayStakeoutConfig.getInstance().getSelectedIndex();
                if (0 == nPromptMode) {
                    SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
                } else if (1 == nPromptMode) {
                    SpeechHelper.getInstance().speakDirection(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
                }
            } else if (dPromptRange * 2.0 - stakeResult.getDistance() <= 0.0001) {
                // Each tier's message is queued only on entering it; speakState then holds that
                // tier.
                if (speakState != 1) {
                    UnitType unitType = ProjectManager.getInstance().getUnitType();
                    String strPrompt = AppUtils.getStringRes(R.string.string_speak_stakeout_into);
                    strPrompt += unitType.convertFromMeters(dPromptRange * 3.0) + unitType.getSymbol();
                    strPrompt += AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                    SpeechHelper.getInstance().queueSpeech(strPrompt);
                }
                speakState = 1;

                // Section modes draw parallel guide lines; other modes draw rings of radius R, 2R
                // and 3R around the target.
                if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
                    drawSkewBridgeLines(canvas);
                } else {
                    float fScreenSize = mapViewport.toScreenLengthY(dPromptRange);
                    paintLine.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 2, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 3, paintLine);
                }
            } else if (dPromptRange - stakeResult.getDistance() <= 0.0001) {
                if (speakState != 2) {
                    UnitType unitType = ProjectManager.getInstance().getUnitType();
                    String strPrompt = AppUtils.getStringRes(R.string.string_speak_stakeout_into);
                    strPrompt += unitType.convertFromMeters(dPromptRange * 2.0) + unitType.getSymbol();
                    strPrompt += AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                    SpeechHelper.getInstance().queueSpeech(strPrompt);
                }
                speakState = 2;

                if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
                    drawSkewBridgeLines(canvas);
                } else {
                    float fScreenSize = mapViewport.toScreenLengthY(dPromptRange);
                    paintLine.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 2, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 3, paintLine);
                }
            } else if (stakeResult.getDistance() > 0.02) {
                if (speakState != 3) {
                    SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
                }
                speakState = 3;

                if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
                    drawSkewBridgeLines(canvas);
                } else {
                    float fScreenSize = mapViewport.toScreenLengthY(dPromptRange);
                    paintLine.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 2, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 3, paintLine);
                }
            } else {
                // Within 0.02 of the target the alarm plays, and outside the section modes the
                // rings are drawn in green.
                WaveAlarmController.getInstance().playDefaultInterval();
                if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE ||
                        getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT) {
                    drawSkewBridgeLines(canvas);
                } else {
                    //绘制圆圈
                    float fScreenSize = mapViewport.toScreenLengthY(dPromptRange);
                    paintLine.setColor(Color.rgb(46, 204, 113));
                    paintLine.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 2, paintLine);
                    canvas.drawCircle(ptCur.x, ptCur.y, fScreenSize * 3, paintLine);
                }
            }
        }
    }

    /**
     * Drops the result and the current node but keeps the indexes and the mode.
     */
    public void clearSelection() {
        stakeResult = null;
        currentNode = null;
    }

    public boolean ensureConfigFile() {
        String strConfigFile = ProjectManager.getInstance().getProjectConfigDir() + "/Config_Stakeout_Railway.cfg";
        File file = new File(strConfigFile);

        return true;
    }

    /**
     * Switches mode: returns false if the mode is unchanged; otherwise clears node and result,
     * sets the base mode with that mode's parameters, and refreshes. Point mode restores
     * currentNode from pointIndex only when pointIndex is above 0.
     */
    public boolean setStakeType(RoadStakeType nType) {
        if (getStakeMode() == nType) return false;

        currentNode = null;
        stakeResult = null;
        switch (nType) {
            case ROAD_STAKE_TYPE_WAY:
                setStakeMode(nType, 0.0, false, 0.0, 0, 0.0);
                break;
            case ROAD_STAKE_TYPE_POINT:
                setStakeMode(nType, 0.0, false, 0.0, 0, 0.0);
                if (pointIndex > 0 && pointIndex < pointNodes.size()) {
                    currentNode = pointNodes.get(pointIndex);
                }
                break;
            case ROAD_STAKE_TYPE_TRANSECT:
                setStakeMode(nType, 0.0, false, 0.0, 0, 0.0);
                break;
            case ROAD_STAKE_TYPE_SKEW_OJBECT:
                // Skew-object mode restarts peg mode at 0 and uses the curve's values when an
                // object is selected.
                RailwayCurveCalculator curve = getSelectedSkewObject();
                if (curve != null) {
                    pegMode = 0;
                    setStakeMode(nType, curve.currentPosition, curve.isValid, curve.distanceValue, 0, 0.0);
                } else {
                    setStakeMode(nType, 0.0, false, 0.0, 0, 0.0);
                }
                break;
            case ROAD_STAKE_TYPE_ASSIST_ROAD:
                setStakeMode(nType, 0.0, false, 0.0, 0, getSelectedAssistRoadValue());
                break;
            default:
                break;
        }

        refreshStakeout();
        return true;
    }

    /**
     * Advances the current mode's index unless it is already at the last entry; from -1 it moves
     * to 0. Refreshes even when nothing moved.
     */
    public void nextNode() {
        switch (getStakeMode()) {
            case ROAD_STAKE_TYPE_POINT:
                if (pointIndex < pointNodes.size() - 1) {
                    pointIndex++;
                    currentNode = pointNodes.get(pointIndex);
                }
                break;
            case ROAD_STAKE_TYPE_TRANSECT:
                if (transectIndex < transectNodes.size() - 1) {
                    transectIndex++;
                    currentNode = transectNodes.get(transectIndex);
                }
                break;
            case ROAD_STAKE_TYPE_ASSIST_ROAD:
                if (assistRoadIndex < assistRoads.size() - 1) {
                    assistRoadIndex++;
                }
                break;
            case ROAD_STAKE_TYPE_SKEW_OJBECT:
                if (skewObjectIndex < SkewSectionStore.getInstance().size() - 1) {
                    pegMode = 0;
                    skewObjectIndex++;
                }
                break;
            default:
                break;
        }

        refreshStakeout();
    }

    /**
     * Steps back only from indexes above 0, never wrapping; refreshes in every case.
     */
    public void previousNode() {
        switch (getStakeMode()) {
            case ROAD_STAKE_TYPE_POINT:
                if (pointIndex > 0 && pointIndex < pointNodes.size()) {
                    pointIndex--;
                    currentNode = pointNodes.get(pointIndex);
                }
                break;
            case ROAD_STAKE_TYPE_TRANSECT:
                if (transectIndex > 0 && transectIndex < transectNodes.size()) {
                    transectIndex--;
                    currentNode = transectNodes.get(transectIndex);
                }
                break;
            case ROAD_STAKE_TYPE_SKEW_BRIDGE:
                if (skewBridgeIndex > 0) {
                    skewBridgeIndex--;
                }
                break;
            case ROAD_STAKE_TYPE_SKEW_OJBECT:
                if (skewObjectIndex > 0) {
                    pegMode = 0;
                    skewObjectIndex--;
                }
                break;
            case ROAD_STAKE_TYPE_ASSIST_ROAD:
                if (assistRoadIndex > 0) {
                    assistRoadIndex--;
                }
                break;
            default:
                break;
        }

        refreshStakeout();
    }

    /**
     * clear() plus dropping the result and the current node; loadConfig calls it before reading
     * the file.
     */
    public void reset() {
        clear();

        stakeResult = null;
        currentNode = null;
    }

    /**
     * Draws the current transect as a profile: creates the profile viewport on first use, sized to
     * the canvas clip bounds and fitted by updateMapExtent, then draws the section polyline,
     * optional key point labels and the staked point. Returns false outside the section modes or
     * when the section has fewer than two points.
     */
    public boolean drawProfile(Canvas canvas) {
        if (!this.isTransectType()) return false;

        ElementGroup transection = null;

        if (getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
            if (currentNode != null) {
                transection = RoadTransectManager.getInstance().findTransect(currentNode.getMileage(), 90.0, currentNode.getAfterMileage());
            }
        }

        if (null == transection || transection.getElementCount3() < 2) {
            return false;
        }

        // Created once; later calls reuse its bounds and zoom, so changes from moveMap and zoomMap
        // persist.
        if (null == mapView) {
            mapView = new MapViewport();
            mapView.setViewBounds(canvas.getClipBounds());
            updateMapExtent();
        }

        // Text and marker scale follow the shorter canvas side: 480 by 720 gives 2.0.
        float fScale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(8f * fScale);

        float[] pt = null;
        if (transection.getElementCount3() >= 2) {
            paint.setColor(Color.RED);

            // Profile coordinates are (height, offset) pairs, matching the bounds from
            // updateMapExtent.
            double[] ds = new double[transection.getElementCount3() * 2];
            int nCount = 0;
            for (int i = 0; i < transection.getElementCount3(); ++i) {
                TransectPoint point = (TransectPoint) transection.getElement(i);
                ds[nCount++] = point.height;
                ds[nCount++] = point.offset;
            }

            pt = mapView.coordsToScreen(ds);
            for (int i = 2; i + 1 < pt.length; i += 2) {
                canvas.drawLine(pt[i - 2], pt[i - 1], pt[i], pt[i + 1], paint);
            }
        }

        if (RailwayStakeoutConfig.getInstance().isDisplayKeyPoint()) {
            paint.setColor(Color.BLUE);
            for (int i = 0; i < transection.getElementCount3(); ++i) {
                TransectPoint point = (TransectPoint) transection.getElement(i);
                // Reuses the screen points from the polyline pass in the same order; each label
                // shows (offset, height), rotated 270 degrees about a point just right of its
                // vertex.
                canvas.drawCircle(pt[i * 2 + 0], pt[i * 2 + 1], 2, paint);

                String strText = StringUtils.format("(%.2f,%.3f)", point.offset, point.height);

                canvas.save();
                canvas.translate(pt[i * 2 + 0] + 3 * fScale, pt[i * 2 + 1] - 2 * fScale);
                canvas.rotate(270.0f);
                canvas.drawText(strText, 0, 0, paint);
                canvas.restore();
            }
        }

        if (null != stakeResult) {
            // The staked point sits at the measured height lastZ and the result's offset, drawn as
            // a small dot inside a ring of radius 5 × fScale.
            PointF ptStakout = mapView.coordToScreenPoint(lastZ, stakeResult.getOffset());
            paint.setColor(Color.RED);
            canvas.drawCircle(ptStakout.x, ptStakout.y, 2, paint);
            canvas.drawCircle(ptStakout.x, ptStakout.y, 5 * fScale, paint);
        }

        return true;
    }

    public DoubleList getAssistRoads() {
        return this.assistRoads;
    }

    public double getPegMileageInterval() {
        return this.pegMileageInterval;
    }

    @Override
    public boolean getMapRange(double[] outMinX, double[] outMinY, double[] outMaxX, double[] outMaxY, boolean bFixBound) {
        double[] dMinX = new double[1];
        double[] dMinY = new double[1];
        double[] dMaxX = new double[1];
        double[] dMaxY = new double[1];
        boolean bResult = true;
        if (super.getMapRange(dMinX, dMinY, dMaxX, dMaxY, false)) {
            if (bFixBound) {
                outMinX[0] = Math.min(outMinX[0], dMinX[0]);
                outMinY[0] = Math.min(outMinY[0], dMinY[0]);
                outMaxX[0] = Math.max(outMaxX[0], dMaxX[0]);
                outMaxY[0] = Math.max(outMaxY[0], dMaxY[0]);
            } else {
                outMinX[0] = dMinX[0];
                outMinY[0] = dMinY[0];
                outMaxX[0] = dMaxX[0];
                outMaxY[0] = dMaxY[0];
            }
        } else {
            bResult = bFixBound;
        }

        // Added only when a result exists and the fix is not at (0,0) within 0.01.
        if (null != stakeResult && Math.abs(lastX) + Math.abs(lastY) > 0.01) {
            dMinX[0] = Math.min(lastX, lastX + stakeResult.getDeltaNorth());
            dMaxX[0] = Math.max(lastX, lastX + stakeResult.getDeltaNorth());
            dMinY[0] = Math.min(lastY, lastY + stakeResult.getDeltaEast());
            dMaxY[0] = Math.max(lastY, lastY + stakeResult.getDeltaEast());

            if (bResult) {
                outMinX[0] = Math.min(outMinX[0], dMinX[0]);
                outMinY[0] = Math.min(outMinY[0], dMinY[0]);
                outMaxX[0] = Math.max(outMaxX[0], dMaxX[0]);
                outMaxY[0] = Math.max(outMaxY[0], dMaxY[0]);
            } else {
                outMinX[0] = dMinX[0];
                outMinY[0] = dMinY[0];
                outMaxX[0] = dMaxX[0];
                outMaxY[0] = dMaxY[0];
            }
        }

        return bResult;
    }

    public int getPegMode() {
        return this.pegMode;
    }

    public StakeNodeFileStore getPointNodes() {
        return this.pointNodes;
    }

    public tagStakeResult getStakeResult() {
        return this.stakeResult;
    }

    public StakeNodeList getTransectNodes() {
        return this.transectNodes;
    }

    @Override
    public void clear() {
        super.clear();
        pointNodes.clear();
        transectNodes.clear();

        RailwayStakeoutConfig.getInstance().setMileageLimitDiff(1e10);
        RailwayStakeoutConfig.getInstance().setUseStakeoutBound(false);

        setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_WAY, 0.0, false, 0.0, -1, 0.0);
        pointIndex = -1;
        transectIndex = -1;
        assistRoadIndex = -1;
        skewBridgeIndex = -1;
        skewObjectIndex = -1;
    }

    // 获取当前放样桩号
    public double getCurrentChainage() {
        // Point and transect modes report the current node's mileage; other modes, or no node,
        // fall back to the start mileage.
        switch (getStakeMode()) {
            case ROAD_STAKE_TYPE_TRANSECT:
            case ROAD_STAKE_TYPE_POINT:
                tagStakeNode node = getCurrentNode();
                if (null != node) {
                    return node.getMileage();
                }
                break;
            default:
                break;
        }

        return getStartMileage();
    }

    public tagStakeNode getCurrentNode() {
        return currentNode;
    }
}
