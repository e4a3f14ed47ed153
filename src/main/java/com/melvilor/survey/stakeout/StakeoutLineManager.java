/*
 * Computes stakeout guidance for a straight line between two picked points, A and B. It keeps the
 * base line, an optional parallel offset line and a dashed alternate line, splits the active line
 * into stake nodes, and turns a current position into distance, azimuth, grid deltas and
 * forward/right deltas. Callers pick A and B, then set the segment count, spacing and side
 * settings before the node list is rebuilt, and feed positions to calculateStakeResult. draw
 * renders the line, the nodes or the target flag from the stored result and the last position, and
 * it drives beeps and spoken prompts by distance band. All state lives in the one instance that
 * getInstance returns; reset clears the points, the lines, the mode and the nodes.
 */
package com.melvilor.survey.stakeout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;
import app.survey.model.SurveyMode;

public class StakeoutLineManager {

    /**
     * Created lazily on the first draw and reused afterwards, so its style, colour, text size and
     * alignment carry over from earlier draws unless they are set again.
     */
    private Paint paint = null;

    /**
     * Draws three concentric outlines at one, two and three times ringRadius. draw passes the
     * prompt range, so the rings match the distance bands it checks.
     */
    private void drawTargetRings(Canvas canvas, float ringRadius, PointF center, Paint ringPaint) {
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center.x, center.y, ringRadius, ringPaint);
        canvas.drawCircle(center.x, center.y, ringRadius * 2.0f, ringPaint);
        canvas.drawCircle(center.x, center.y, ringRadius * 3.0f, ringPaint);
    }

    /**
     * True while the user sweeps a free parallel line (alternateLine) instead of a fixed offset.
     * Setters that change it clear both derived lines.
     */
    private boolean sideSwitch = false;
    
    /**
     * Last distance passed to setOffsetDistance. It is kept for getOffsetDistance even when no
     * offset line is built because the value is near zero.
     */
    private double offsetDistance = 0.0;

    //方向提示
    private int promptState = 100;

    // 放样模式
    private int stakeMode = -1;

    // 线段数量
    private int segmentCount = 0;
    /**
     * Optional spacing list separated by "|". When it is empty, rebuildStakeNodes divides the line
     * evenly by segmentCount; otherwise each entry is one slope spacing, in order.
     */
    private String segmentSpec = "";

    // 偏移侧
    private int sideMode = 0;
    /**
     * Magnitude of the second row of nodes. sideMode 1 or 2 picks which side it goes to, depending
     * on the line azimuth, and sideMode 0 turns it off.
     */
    private double sideOffset = 0.0;

    // 端点
    private PointEntity startPoint = null;
    /**
     * startPoint and endPoint are copies of the picked points, renamed "A" and "B". They are only
     * changed while no offset line exists.
     */
    private PointEntity endPoint = null;

    /**
     * Line from A to B, created once both points are set. Its azimuth is in degrees, and
     * buildOffsetLine and rebuildStakeNodes read it as degrees.
     */
    private tagPolylineItem baseLine = null;
    /**
     * Parallel copy of baseLine at offsetDistance. While it exists, it replaces baseLine as the
     * active line and the endpoints cannot be re-picked.
     */
    private tagPolylineItem offsetLine = null;
    /**
     * Parallel line through the latest position, rebuilt by updateAlternateLine while sideSwitch
     * is on. It is drawn dashed and used for mode 0, 1 and 2 targets when there is no offset line.
     */
    private tagPolylineItem alternateLine = null;

    /**
     * Ordered stake nodes with a selected index, filled by rebuildStakeNodes and used for mode 1
     * results and node drawing.
     */
    private StakeoutManager2 nodeList = new StakeoutManager2();

    /**
     * Last computed result. The same object is reused and overwritten across calls, and it is set
     * to null when there is no target.
     */
    private tagStakeResult stakeResult = null;
    /**
     * Last position handed to calculateStakeResult. It is also read by rebuildStakeNodes,
     * getBounds and draw.
     */
    private double currentE = 0.0;
    private double currentN = 0.0;
    private double currentH = 0.0;

    /**
     * Single shared instance, so every screen sees the same line, nodes and prompt state.
     */
    private static StakeoutLineManager  m_pInstance = null;

	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	static public StakeoutLineManager getInstance()
	{
		if (null == m_pInstance)
		{
			m_pInstance = new StakeoutLineManager();
		}
		
		return m_pInstance;
	}

    /**
     * Shifts both ends of baseLine sideways by offsetDistance along azimuth plus 90 degrees, so
     * positive values go to the right of A→B. Heights, names and azimuth are copied unchanged.
     * Example: for azimuth 0 (due north) and offset 5, the angle becomes 90°, so north changes by
     * 5·cos90°=0 and east by 5·sin90°=5.
     */
    private tagPolylineItem buildOffsetLine(double offsetDistance) {
        if (null == baseLine) {
            return null;
        }

        tagPolylineItem offsetItem = new tagPolylineItem();

        offsetItem.setName(baseLine.getName());
        offsetItem.setMileage(baseLine.getMileage());

        double dAzimuth = baseLine.getAzimuth() * Math.PI / 180 + Math.PI * 0.5;

        offsetItem.setInputType(baseLine.getInputType());
        offsetItem.setAzimuth(baseLine.getAzimuth());
        offsetItem.setStartName(baseLine.getStartName());
        offsetItem.setStartNorth(baseLine.getStartNorth() + offsetDistance * Math.cos(dAzimuth));
        offsetItem.setStartEast(baseLine.getStartEast() + offsetDistance * Math.sin(dAzimuth));
        offsetItem.setStartHeight(baseLine.getStartHeight());

        offsetItem.setEndName(baseLine.getEndName());
        offsetItem.setEndNorth(baseLine.getEndNorth() + offsetDistance * Math.cos(dAzimuth));
        offsetItem.setEndEast(baseLine.getEndEast() + offsetDistance * Math.sin(dAzimuth));
        offsetItem.setEndHeight(baseLine.getEndHeight());

        return offsetItem;
    }

    /**
     * Stores pEntity as a catch point unless a stake point already lies within about 4 dp on
     * screen. The check measures that distance as |dx|+|dy| in map units at the current zoom.
     */
    private void recordPoint(PointEntity pEntity) {
        // Points that already carry a non-negative handle are left out.
        if (pEntity.getHandle() >= 0L) {
            return;
        }

        if (!CadConfig.getInstance().isSaveCatchPoint()) {
            return;
        }

        PointElement sameLocationPoint = null;
        // The threshold depends on the zoom: 4 dp is converted to a coordinate length, so the same
        // screen gap covers more ground when zoomed out.
        final double catchThreshold = MapViewport.getInstance().toCoordLengthY(AppUtils.dpToPx(4));
        ArrayList<PointElement> stakePoints = StakeoutManager.getInstance().getStakePoints();
        for (int i = 0; i < stakePoints.size(); ++i) {
            PointElement temp = stakePoints.get(i);
            if (Math.abs(temp.x - pEntity.x) + Math.abs(temp.y - pEntity.y) < catchThreshold) {
                sameLocationPoint = temp;
                break;
            }
        }

        // A new point gets the next serial after the last stake point name, using the configured
        // step. The name on pEntity itself is not used.
        if (sameLocationPoint == null) {
            sameLocationPoint = new PointElement();

            sameLocationPoint.pointName = StringUtils.nextSerial(StakeoutManager.getInstance().getLastStakePointName(),
                    PointSurveyConfig.getInstance().getPointNameAddStep());
            sameLocationPoint.x = pEntity.x;
            sameLocationPoint.y = pEntity.y;
            sameLocationPoint.z = pEntity.z;
            sameLocationPoint.flags = 1;
            StakeoutManager.getInstance().addPoint(sameLocationPoint);
        }
    }

    public void setSideOffset(double dSideOffset) {
        sideOffset = dSideOffset;
    }

    public void setSideMode(int sideMode) {
        this.sideMode = sideMode;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    /**
     * Nothing happens until both ends exist. Any non-zero change drops the alternate line and
     * turns sideSwitch off, because the two modes are exclusive.
     */
    public void setOffsetDistance(double dOffsetDistance) {
        if (null == baseLine) {
            return;
        }

        sideSwitch = false;
        alternateLine =null;
        offsetDistance = dOffsetDistance;

        // Magnitudes up to 0.0001 count as no offset. offsetLine is then cleared, but the node
        // list is not rebuilt here.
        if (Math.abs(dOffsetDistance) > 0.0001) {
            offsetLine = buildOffsetLine(dOffsetDistance);
            rebuildStakeNodes();
        } else {
            offsetLine = null;
        }
    }

    /**
     * Derives the signed offset of pCoord from the A→B line and builds the offset line through it.
     * Only runs while no offset line exists; it then switches to node mode 1. pCoord.x is read as
     * north and .y as east.
     */
    public void updateOffsetByPoint(PointEntity pCoord) {
        if (baseLine != null && offsetLine == null) {
            // 计算坐标反算的角度
            double coordAngle = Math.atan2(baseLine.getEndEast() - baseLine.getStartEast(),
                    baseLine.getEndNorth() - baseLine.getStartNorth()) * 180.0 / Math.PI;
            // 计算偏离角度
            double offsetAngle = Math.atan2(pCoord.y - baseLine.getStartEast(),
                    pCoord.x - baseLine.getStartNorth()) * 180.0 / Math.PI - coordAngle;

            // Angles of zero or less are moved up by 360. The sine used next is the same either
            // way, so the sign of the offset comes only from which side the point lies on.
            if (offsetAngle > 0.0) {
            } else {
                offsetAngle += 360.0;
            }

            // 计算偏离距离
            double dOffsetDistance = Math.sqrt(Math.pow(pCoord.x - baseLine.getStartNorth(), 2) +
                                        Math.pow(pCoord.y - baseLine.getStartEast(), 2)) * Math.sin(offsetAngle * Math.PI / 180);

            // Example: A(0,0), B(100,0) in (N,E) and point (50,5). coordAngle=0 and
            // offsetAngle=atan2(5,50)=5.71°, so the offset is √2525·sin5.71°≈50.25·0.0995≈5.0, to
            // the right.
            setOffsetDistance(dOffsetDistance);

            setStakeMode(1);
        }
    }

    public void setStakeMode(int stakeMode) {
        this.stakeMode = stakeMode;
    }

    /**
     * Picking A is ignored while an offset line exists. When B is also set, baseLine is created or
     * updated and its azimuth recomputed.
     */
    public void setStartPoint(PointEntity pCoord) {
        if (offsetLine == null) {
            if (startPoint == null) {
                startPoint = new PointEntity();
            }
            startPoint.copyFrom(pCoord);
            startPoint.pointName = "A";

            // The raw pCoord is passed, not the renamed copy, so the catch point keeps the
            // caller's handle.
            recordPoint(pCoord);

            if (startPoint != null && endPoint != null) {
                if (null == baseLine) {
                    baseLine = new tagPolylineItem();
                    baseLine.setEndName(endPoint.pointName);
                    baseLine.setEndNorth(endPoint.x);
                    baseLine.setEndEast(endPoint.y);
                    baseLine.setEndHeight(endPoint.z);
                }

                baseLine.setStartName(startPoint.pointName);
                baseLine.setStartNorth(startPoint.x);
                baseLine.setStartEast(startPoint.y);
                baseLine.setStartHeight(startPoint.z);
                baseLine.setAzimuth(GeoMath.azimuth(startPoint.x, startPoint.y, endPoint.x, endPoint.y));

                // Old nodes are cleared because they belong to the previous geometry.
                // rebuildStakeNodes has to run again before mode 1 shows nodes.
                nodeList.reset();
            }
        }
    }

    /**
     * Mirrors setStartPoint for B: it is ignored while an offset line exists, and once both ends
     * exist baseLine is created or updated and the nodes are cleared.
     */
    public void setEndPoint(PointEntity pCoord) {
        if (offsetLine == null) {
            if (endPoint == null) {
                endPoint = new PointEntity();
            }
            endPoint.copyFrom(pCoord);
            endPoint.pointName = "B";

            recordPoint(pCoord);

            if (startPoint != null && endPoint != null) {
                if (null == baseLine) {
                    baseLine = new tagPolylineItem();
                    baseLine.setStartName(startPoint.pointName);
                    baseLine.setStartNorth(startPoint.x);
                    baseLine.setStartEast(startPoint.y);
                    baseLine.setStartHeight(startPoint.z);
                }

                baseLine.setEndName(endPoint.pointName);
                baseLine.setEndNorth(endPoint.x);
                baseLine.setEndEast(endPoint.y);
                baseLine.setEndHeight(endPoint.z);
                baseLine.setAzimuth(GeoMath.azimuth(startPoint.x, startPoint.y, endPoint.x, endPoint.y));

                nodeList.reset();
            }
        }
    }

    public void setSegmentSpec(String value) {
        segmentSpec = value;
    }

    /**
     * Stores the position, then picks a target by stakeMode: 0 uses A, 2 uses B, and 1 uses either
     * the nearer end of the alternate line or the node list. For modes 0 and 2, the matching end
     * of the offset line or the alternate line takes precedence. The caller's currentE is paired
     * with north values and currentN with east values in all deltas.
     */
    public tagStakeResult calculateStakeResult(double currentE,
                                               double currentN,
                                               double currentH) {
        this.currentE = currentE;
        this.currentN = currentN;
        this.currentH = currentH;

        PointEntity stakePoint = null;

        switch (stakeMode) {
            case 0:
                // With neither end picked there is nothing to target. stakeResult keeps its
                // previous value here, because this return skips the reset further down.
                if (null == startPoint && null == endPoint) {
                    return null;
                }

                stakePoint = (startPoint != null) ? startPoint : endPoint;

                if (offsetLine != null) {
                    stakePoint = new PointEntity();
                    stakePoint.pointName = offsetLine.getStartName();
                    stakePoint.x = offsetLine.getStartNorth();
                    stakePoint.y = offsetLine.getStartEast();
                    stakePoint.z = offsetLine.getStartHeight();
                } else if (alternateLine != null) {
                    stakePoint = new PointEntity();
                    stakePoint.pointName = alternateLine.getStartName();
                    stakePoint.x = alternateLine.getStartNorth();
                    stakePoint.y = alternateLine.getStartEast();
                    stakePoint.z = alternateLine.getStartHeight();
                }
                break;

            case 1: {
                // In sweep mode, the target is whichever end of the alternate line is closer to
                // the current position.
                if (sideSwitch && alternateLine != null) {
                    double dDistanceStart = Math.sqrt(Math.pow(alternateLine.getStartNorth() - currentE, 2) +
                            Math.pow(alternateLine.getStartEast() - currentN, 2));
                    double dDistanceEnd = Math.sqrt(Math.pow(alternateLine.getEndNorth() - currentE, 2) +
                            Math.pow(alternateLine.getEndEast() - currentN, 2));
                    stakePoint = new PointEntity();
                    if (dDistanceStart < dDistanceEnd) {
                        stakePoint.pointName = alternateLine.getStartName();
                        stakePoint.x = alternateLine.getStartNorth();
                        stakePoint.y = alternateLine.getStartEast();
                        stakePoint.z = alternateLine.getStartHeight();
                    } else {
                        stakePoint.pointName = alternateLine.getEndName();
                        stakePoint.x = alternateLine.getEndNorth();
                        stakePoint.y = alternateLine.getEndEast();
                        stakePoint.z = alternateLine.getEndHeight();
                    }

                } else {

                    // With stakeout enabled, the node closest to the position is selected first,
                    // so the target follows the user.
                    if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
                        int iIndex = nodeList.getLatestIndex(currentE, currentN);
                        nodeList.selectIndex(iIndex);
                    }

                    stakeResult = nodeList.calculateStake(currentE, currentN, currentH);

                    // The node list builds the complete result itself, so this branch skips the
                    // grid, forward/right and auto-zoom steps below.
                    return stakeResult;
                }
            }
            break;

            case 2:
                stakePoint = (endPoint != null) ? endPoint : startPoint;
                if (offsetLine != null) {
                    stakePoint = new PointEntity();
                    stakePoint.pointName = offsetLine.getEndName();
                    stakePoint.x = offsetLine.getEndNorth();
                    stakePoint.y = offsetLine.getEndEast();
                    stakePoint.z = offsetLine.getEndHeight();
                } else if (alternateLine != null) {
                    stakePoint = new PointEntity();
                    stakePoint.pointName = alternateLine.getEndName();
                    stakePoint.x = alternateLine.getEndNorth();
                    stakePoint.y = alternateLine.getEndEast();
                    stakePoint.z = alternateLine.getEndHeight();
                }
                break;

            default:
                // Modes other than 0, 1 and 2, including -1 after reset, give no target, and
                // stakeResult becomes null below.
                stakePoint = null;
                break;
        }

        if (stakePoint != null) {
            if (stakeResult == null) {
                stakeResult = new tagStakeResult();
            }

            stakeResult.setName(stakePoint.pointName);
            stakeResult.setStakeNorth(stakePoint.x);
            stakeResult.setStakeEast(stakePoint.y);
            stakeResult.setDeltaNorth(stakePoint.x - currentE);
            stakeResult.setDeltaEast(stakePoint.y - currentN);
            stakeResult.setDeltaHeight(stakePoint.z - currentH);
            stakeResult.setStakeHeight(stakePoint.z);

            // Example: the target is 3 north and 4 east of the position, so the distance is 5 and
            // the azimuth is atan2(4,3)=53.13°.
            double dDistance = Math.sqrt(Math.pow(stakePoint.x - currentE, 2) +
                    Math.pow(stakePoint.y - currentN, 2));

            double dAzimuth = Math.atan2(stakeResult.getDeltaEast(), stakeResult.getDeltaNorth()) * 180.0 / Math.PI;

            stakeResult.setDistance(dDistance);
            stakeResult.setAzimuth(dAzimuth);
        } else {
            stakeResult = null;
        }

        if (stakeResult != null) {
            stakeResult.setIndex(-1);

            // The convergence is used in radians: it goes straight into cos/sin, and it is
            // converted to degrees before it is subtracted from the azimuth.
            double dGridMeridianAngle = CoordSystemSetting.getInstance().getGridConvergence();

            // Rotates the deltas by the convergence into grid axes. A convergence of 0 leaves them
            // unchanged.
            stakeResult.setGridDeltaNorth(Math.cos(dGridMeridianAngle) * stakeResult.getDeltaNorth() +
                    Math.sin(dGridMeridianAngle) * stakeResult.getDeltaEast());
            stakeResult.setGridDeltaEast(
                    -Math.sin(dGridMeridianAngle) * stakeResult.getDeltaNorth() + Math.cos(dGridMeridianAngle) * stakeResult.getDeltaEast());

            double dGridAngle = GeoMath.normalizeAngle360(stakeResult.getAzimuth() - dGridMeridianAngle / Math.PI * 180.0);
            stakeResult.setGridAzimuth(dGridAngle);

            // 计算解析角
            double dTargetAngle = DisplayItemText.getInstance().getTargetDistance();
            // Relative bearing: the displayed reference value is subtracted from the target
            // azimuth, and results of zero or less are moved into (0,360].
            double dHorizontalAngle = stakeResult.getAzimuth() - dTargetAngle;

            dHorizontalAngle = dHorizontalAngle > 0.0 ?  dHorizontalAngle : (dHorizontalAngle + 360.0);

            double dDistance = stakeResult.getDistance();
            double dVerticalAngle = 0.0;
            // The vertical angle is fixed at 0, so forward equals distance·cos and right equals
            // distance·sin of the relative bearing. Example: azimuth 53.13 with a reference of
            // 53.13 gives 0, which becomes 360, so forward is 5 and right is about 0.
            double dAngle = dHorizontalAngle * Math.PI / 180.0 + dVerticalAngle * Math.PI / 180.0;
            double dCoordinateOffsetDZ = dDistance * Math.cos(dAngle);
            double dCoordinateOffsetDY = dDistance * Math.sin(dAngle);

            stakeResult.setForwardDistance(dCoordinateOffsetDZ);
            stakeResult.setRightDistance(dCoordinateOffsetDY);
        }

        // Auto-zoom is triggered on every computation that reaches this point, including the case
        // where there is no target.
        if (StakeoutConfig.getInstance().isAutoZoom()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
        }

        return stakeResult;
    }

    /**
     * Stepping only applies in node mode; in other modes these calls do nothing.
     */
    public void stepForward() {
        if (stakeMode == 1) {
            nodeList.selectNext();
        }
    }

    public void stepBackward() {
        if (stakeMode == 1) {
            nodeList.selectPrevious();
        }
    }

    /**
     * startPoint must already be picked. baseLine is updated too, so the offset lines and nodes
     * built later use the new height.
     */
    public void setStartPointHeight(double height) {
        startPoint.z = height;
        if (baseLine != null) {
            baseLine.setStartHeight(height);
        }
    }

    /**
     * endPoint must already be picked; the same behaviour as setStartPointHeight applies to B.
     */
    public void setEndPointHeight(double height) {
        endPoint.z = height;
        if (baseLine != null) {
            baseLine.setEndHeight(height);
        }
    }

    /**
     * Rebuilds the dashed line through coord, using the same signed-offset math as
     * updateOffsetByPoint. Only applies in sweep mode with a base line and no fixed offset. The
     * offset line and the stake nodes are left untouched.
     */
    public void updateAlternateLine(tagNEhCoord coord) {
        if (baseLine != null && offsetLine == null && sideSwitch == true) {
            // 计算坐标反算的角度
            double coordAngle = Math.atan2(baseLine.getEndEast() - baseLine.getStartEast(),
                                baseLine.getEndNorth() - baseLine.getStartNorth()) * 180.0 / Math.PI;
            // 计算偏离角度
            double offsetAngle = Math.atan2(coord.getE() - baseLine.getStartEast(),
                                coord.getN() - baseLine.getStartNorth()) * 180.0 / Math.PI - coordAngle;

            if (offsetAngle > 0.0) {
            } else {
                offsetAngle += 360.0;
            }

            // 计算偏离距离
            double dOffsetDistance = Math.sqrt(Math.pow(coord.getN() - baseLine.getStartNorth(), 2) +
                    Math.pow(coord.getE() - baseLine.getStartEast(), 2)) * Math.sin(offsetAngle * Math.PI / 180);
            alternateLine = buildOffsetLine(dOffsetDistance);
        }
    }

    /**
     * Refills nodeList from the active line. Mileages come either from even division or from
     * segmentSpec; end nodes are added for offset lines, an optional second row is shifted
     * sideways, catch points may be saved, and the node nearest the last position is selected.
     */
    public void rebuildStakeNodes() {

        nodeList.reset();

        if (baseLine == null) {
            return;
        }

        // A count of 0 or 1 leaves the list empty: there are no interior stakes, and even the
        // offset-line ends are not added.
        if (segmentCount <= 1) {
            return;
        }

        tagPolylineItem sourceLine = (offsetLine != null) ? offsetLine : baseLine;

        // The 3D length is only used to turn slope spacings from segmentSpec into horizontal
        // mileage.
        double dLineLength = sourceLine.getLengthValue();
        double dLineLength3D = Math.sqrt(dLineLength * dLineLength +
                                        (sourceLine.getEndHeight() - sourceLine.getStartHeight()) *
                                        (sourceLine.getEndHeight() - sourceLine.getStartHeight()));

        double dAzimuth = sourceLine.getAzimuth();

        // The base line's ends are the picked A and B themselves, so end nodes named A and B are
        // only added for the offset line.
        if (offsetLine != null) {
            tagStakeNode node = new tagStakeNode();
            node.setMileage(0.0);
            node.setAzimuth(dAzimuth);
            node.setNorth(sourceLine.getStartNorth());
            node.setEast(sourceLine.getStartEast());
            node.setHeight(sourceLine.getStartHeight());
            node.setName("A");

            nodeList.addNode(node);
        }

        // 桩点里程
        ArrayList<Double> listStakeMileage = new ArrayList<Double>();
        if (segmentSpec.isEmpty()) {
            // Even split. Example: a length of 100 with count 4 gives mileages 25, 50 and 75.
            for (int i = 1; i < segmentCount; ++i) {
                listStakeMileage.add(i * dLineLength / segmentCount);
            }
        } else {
            DelimitedRecord recordStack = new DelimitedRecord();
            recordStack.split(segmentSpec, "\\|");

            double dMileage = 0.0;
            // Reads the first segmentCount-1 entries and accumulates them after scaling by
            // horizontal/3D length. Example: a flat line with spec "10|20" and count 3 gives 10
            // and 30.
            for (int i = 0; i < segmentCount - 1; ++i) {
                dMileage += recordStack.getDouble(i) * dLineLength / dLineLength3D;
                listStakeMileage.add(dMileage);
            }
        }

        for (int i = 0; i < listStakeMileage.size(); ++i) {
            // Each node is placed by linear interpolation at mileage/length along the line,
            // including its height.
            double dPercent = listStakeMileage.get(i) / dLineLength;

            tagStakeNode node = new tagStakeNode();
            node.setMileage(listStakeMileage.get(i));
            node.setAzimuth(dAzimuth);
            node.setNorth(
                    sourceLine.getStartNorth() + (sourceLine.getEndNorth() - sourceLine.getStartNorth()) * dPercent);
            node.setEast(sourceLine.getStartEast() + (sourceLine.getEndEast() - sourceLine.getStartEast()) * dPercent);
            node.setHeight(
                    sourceLine.getStartHeight() + (sourceLine.getEndHeight() - sourceLine.getStartHeight()) * dPercent);
            // Interior nodes are numbered from 1 in order of mileage.
            node.setName(StringUtils.formatInt(i + 1));

            nodeList.addNode(node);
        }

        if (offsetLine != null) {
            tagStakeNode node = new tagStakeNode();
            node.setMileage(dLineLength);
            node.setAzimuth(dAzimuth);
            node.setNorth(sourceLine.getEndNorth());
            node.setEast(sourceLine.getEndEast());
            node.setHeight(sourceLine.getEndHeight());
            node.setName("B");

            nodeList.addNode(node);
        }

        double dSlideDistance = 0.0;
        // sideMode 1 and 2 choose opposite signs. The sign also flips when the azimuth is outside
        // (0,180), so the visual side stays the same for lines that run the other way.
        if (sideMode == 1) {
            if (dAzimuth > 0.0 && dAzimuth < 180.0) {
                dSlideDistance = -sideOffset;
            } else {
                dSlideDistance = sideOffset;
            }
        } else if (sideMode == 2) {
            if (dAzimuth > 0.0 && dAzimuth < 180.0) {
                dSlideDistance = sideOffset;
            } else {
                dSlideDistance = -sideOffset;
            }
        }

        // The shifted row goes azimuth plus 90 degrees, scaled by dSlideDistance. The first row is
        // renamed "1#..." and its copies "2#...".
        if (Math.abs(dSlideDistance) > 0.0001) {
            // The count is taken before appending, so the loop below only copies the original
            // nodes, not the second-row nodes it adds.
            int iCount = nodeList.size();

            // Without an offset line the first row has no A/B nodes, so shifted ends "2#A" and
            // "2#B" are added at the ends of the second row. The list order becomes: first row,
            // 2#A, the 2# copies, 2#B.
            if (offsetLine == null) {
                tagStakeNode node = new tagStakeNode();
                node.setMileage(0.0);
                node.setAzimuth(dAzimuth);
                double dAzimuth2 = dAzimuth * Math.PI / 180.0 + Math.PI * 0.5;
                node.setNorth(sourceLine.getStartNorth() + dSlideDistance * Math.cos(dAzimuth2));
                node.setEast(sourceLine.getStartEast() + dSlideDistance * Math.sin(dAzimuth2));
                node.setHeight(sourceLine.getStartHeight());
                node.setName("2#A");

                nodeList.addNode(node);
            }

            for (int i = 0; i < iCount; ++i) {
                tagStakeNode node = nodeList.get(i);
                String strNodeName = node.getName();
                node.setName("1#" + strNodeName);
                nodeList.set(i, node);

                tagStakeNode node0 = new tagStakeNode();
                node0.setMileage(node.getMileage());
                node0.setAzimuth(dAzimuth);
                double dAzimuth2 = dAzimuth * Math.PI / 180.0 + Math.PI * 0.5;
                node0.setNorth(node.getNorth() + dSlideDistance * Math.cos(dAzimuth2));
                node0.setEast(node.getEast() + dSlideDistance * Math.sin(dAzimuth2));
                node0.setHeight(node.getHeight());
                node0.setName("2#" + strNodeName);

                nodeList.addNode(node0);
            }

            if (offsetLine == null) {
                tagStakeNode node = new tagStakeNode();
                node.setMileage(dLineLength);
                node.setAzimuth(dAzimuth);
                double dAzimuth2 = dAzimuth * Math.PI / 180.0 + Math.PI * 0.5;
                node.setNorth(sourceLine.getEndNorth() + dSlideDistance * Math.cos(dAzimuth2));
                node.setEast(sourceLine.getEndEast() + dSlideDistance * Math.sin(dAzimuth2));
                node.setHeight(sourceLine.getEndHeight());
                node.setName("2#B");

                nodeList.addNode(node);
            }
        } else {
            // With no second row, nodes on the offset line get a "#" prefix. Nodes on the base
            // line keep their plain numbers.
            if (offsetLine != null) {
                for (int i = 0; i < nodeList.size(); ++i) {
                    tagStakeNode node = nodeList.get(i);

                    String strNodeName = node.getName();
                    node.setName("#" + strNodeName);

                    nodeList.set(i, node);
                }
            }
        }

        // Each node may become a catch point. recordPoint skips any that lie within its threshold
        // of an existing stake point.
        if (CadConfig.getInstance().isSaveCatchPoint()) {
            for (int i = 0; i < nodeList.size(); ++i) {
                tagStakeNode temp = nodeList.get(i);

                PointEntity newPoint = new PointEntity();
                newPoint.pointName = StringUtils.formatInt(i + 1);
                newPoint.x = temp.getNorth();
                newPoint.y = temp.getEast();
                newPoint.z = temp.getHeight();
                recordPoint(newPoint);
            }
        }

        // Uses the last known position, which is zero until calculateStakeResult has run.
        int iIndex = nodeList.getLatestIndex(currentE, currentN);
        nodeList.selectIndex(iIndex);
    }

    /**
     * Turning sweep mode on or off drops both derived lines, so nodes are rebuilt from baseLine.
     */
    public void setSideSwitch(boolean sideSwitch) {
        this.sideSwitch = sideSwitch;
        alternateLine = null;
        offsetLine = null;
        rebuildStakeNodes();
    }

    /**
     * Clears points, lines, mode and nodes. Segment count, spec, side settings, the last result
     * and the prompt state are left as they are.
     */
    public void reset() {
        stakeMode = -1;
        startPoint = null;
        endPoint = null;
        baseLine = null;
        offsetLine = null;
        alternateLine = null;
        offsetDistance = 0.0;
        sideSwitch = false;

        nodeList.reset();
    }

    public PointEntity getEndPoint() {
        return endPoint;
    }

    public String getSegmentSpec() {
        return segmentSpec;
    }

    /**
     * Samples the active line every dStep from A toward B, always adding both ends. Intermediate
     * samples are kept only when inside rectArea, using strict bounds, or when rectArea is null.
     * dStep must be positive for the loop to end. Example: length 10 and step 3 give samples at 0,
     * 3, 6, 9 and 10.
     */
    public boolean buildPolylineNodes(tagRect rectArea, double dStep, VectorNodeNE vectorSampleNE) {
        vectorSampleNE.clear();

        tagPolylineItem pLineItem = getActiveLine();
        if (pLineItem == null) {
            return false;
        }

        double startNorth = pLineItem.getStartNorth();
        double startEast = pLineItem.getStartEast();

        tagNodeNE node = new tagNodeNE();
        node.setNorth(startNorth);
        node.setEast(startEast);
        vectorSampleNE.add(node);

        double dAzimuth = pLineItem.getAzimuth() * Math.PI / 180.0;

        double dLineLength = pLineItem.getLengthValue();

        for (double dAccumulateDistance = dStep; dAccumulateDistance < dLineLength; dAccumulateDistance += dStep) {
            node = new tagNodeNE();
            node.setNorth(startNorth + dAccumulateDistance * Math.cos(dAzimuth));
            node.setEast(startEast + dAccumulateDistance * Math.sin(dAzimuth));

            // Samples on the edge of the rectangle are dropped, because every comparison is
            // strict.
            if (null == rectArea || (rectArea.getDMinN() < node.getNorth() &&
                    node.getNorth() < rectArea.getDMaxN() &&
                    rectArea.getDMinE() < node.getEast() &&
                    node.getEast() < rectArea.getDMaxE())) {
                vectorSampleNE.add(node);
            }
        }

        node = new tagNodeNE();
        node.setNorth(pLineItem.getEndNorth());
        node.setEast(pLineItem.getEndEast());
        vectorSampleNE.add(node);

        return true;
    }

    /**
     * Writes into element 0 of each array a box covering the position, the target and the picked
     * ends. Without a result, or when the position lies within 0.01 of the origin (by |E|+|N|),
     * the arrays are untouched and bFirstPoint is returned.
     */
    public boolean getBounds(double []east_min,
                             double []north_min,
                             double []east_max,
                             double []north_max,
                             boolean bFirstPoint){
        if( stakeResult!=null &&
            Math.abs(currentE)+Math.abs(currentN)>0.01){
            // The target is rebuilt as the position plus its deltas, following the same pairing
            // used in calculateStakeResult.
            east_min[0] = Math.min(currentE,(currentE+stakeResult.getDeltaNorth()));
            east_max[0] = Math.max(currentE,(currentE+stakeResult.getDeltaNorth()));

            north_min[0] = Math.min(currentN,(currentN+stakeResult.getDeltaEast()));
            north_max[0] = Math.max(currentN,(currentN+stakeResult.getDeltaEast()));
        }
        else{
            return bFirstPoint;
        }

        // x and y of the picked points are merged into the east and north bounds respectively.
        if(startPoint != null){
            east_min[0] = Math.min(east_min[0],startPoint.x);
            east_max[0] = Math.max(east_max[0],startPoint.x);

            north_min[0] = Math.min( north_min[0],startPoint.y);
            north_max[0] = Math.max( north_max[0],startPoint.y);

        }

        if(endPoint != null){
            east_min[0] = Math.min(east_min[0],endPoint.x);
            east_max[0] = Math.max(east_max[0],endPoint.x);

            north_min[0] = Math.min( north_min[0],endPoint.y);
            north_max[0] = Math.max( north_max[0],endPoint.y);

        }

        return true;
    }

    /**
     * Returns the node being staked. Modes 0 and 2 use the picked A or B directly, not the offset
     * or alternate ends that calculateStakeResult uses.
     */
    public tagStakeNode getCurrentStakeNode() {
        PointEntity stakePoint = null;

        switch (stakeMode) {
            case 0:
                stakePoint = (startPoint != null) ? startPoint : endPoint;
                break;

            case 1:
                return nodeList.getSelectedNode();

            case 2:
                stakePoint = (endPoint != null) ? endPoint : startPoint;
                break;

            default:
                stakePoint = null;
                break;
        }

        if (stakePoint != null) {
            tagStakeNode node = new tagStakeNode();
            node.setName(stakePoint.pointName);
            node.setNorth(stakePoint.x);
            node.setEast(stakePoint.y);
            node.setHeight(stakePoint.z);

            return node;
        }

        return null;
    }

    public double getSideOffset() {
        return sideOffset;
    }

    public int getSideMode() {
        return sideMode;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public double getOffsetDistance() {
        return offsetDistance;
    }

    public tagStakeResult getStakeResult() {
        return stakeResult;
    }

    public int getStakeMode() {
        return stakeMode;
    }

    public PointEntity getStartPoint() {
        return startPoint;
    }

    public tagPolylineItem getActiveLine() {
        return (offsetLine != null) ? offsetLine : baseLine;
    }

    /**
     * Copies the node references into the caller's list only in node mode without sweep. Otherwise
     * it leaves the list empty and returns false.
     */
    public boolean collectNodes(ArrayList<tagStakeNode> stakeNodeList) {
        stakeNodeList.clear();

        if (stakeMode != 1 || sideSwitch) {
            return false;
        }

        for (int i = 0; i < nodeList.size(); ++i) {
            stakeNodeList.add(nodeList.get(i));
        }

        return true;
    }

    public boolean isSideSwitch() {
        return sideSwitch;
    }

    public boolean hasOffsetLine() {
        return offsetLine != null;
    }

    /**
     * Renders the picked line, any offset or alternate line, and then either the node list or the
     * target flag with range rings, while playing beeps and speech based on the last result.
     */
    public void draw(Canvas canvas, MapViewport mapViewport, float fTextHeight) {
        if (stakeMode < 0) {
            return;
        }

        if (null == paint) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(fTextHeight * 10.0f);
        // The picked A-B line is red when it is the only line, and blue when an offset or
        // alternate line is present.
        paint.setColor(offsetLine == null && alternateLine == null ? Color.RED : Color.BLUE);

        PointF pointStart = (startPoint != null) ? mapViewport.coordToScreenPoint(startPoint.x, startPoint.y) : null;
        PointF pointEnd = (endPoint != null) ? mapViewport.coordToScreenPoint(endPoint.x, endPoint.y) : null;
        if (pointStart != null || pointEnd != null) {
            // Marker radius is half the text height, but at least 4 pixels.
            int iCircleRadius = (int) (fTextHeight / 2.0);
            if (iCircleRadius < 4) {
                iCircleRadius = 4;
            }

            // 绘制直线
            if (pointStart != null && pointEnd != null) {
                canvas.drawLine(pointStart.x,
                        pointStart.y,
                        pointEnd.x,
                        pointEnd.y,
                        paint);
            }

            // 绘制起点
            if (pointStart != null) {
                canvas.drawCircle(pointStart.x, pointStart.y, iCircleRadius, paint);
                canvas.drawText(StringUtils.format2("%s", startPoint.pointName),
                        pointStart.x + fTextHeight * 2.0f,
                        pointStart.y + fTextHeight * 2.0f,
                        paint);
            }

            // 绘制终点
            if (pointEnd != null) {
                canvas.drawCircle(pointEnd.x, pointEnd.y, iCircleRadius, paint);
                canvas.drawText(StringUtils.format2("%s", endPoint.pointName),
                        pointEnd.x + fTextHeight * 2.0f,
                        pointEnd.y + fTextHeight * 2.0f,
                        paint);
            }
        }

        // 偏移线颜色
        if (offsetLine != null) {
            PointF pointStart2 = mapViewport.coordToScreenPoint(offsetLine.getStartNorth(), offsetLine.getStartEast());
            PointF pointEnd2 = mapViewport.coordToScreenPoint(offsetLine.getEndNorth(), offsetLine.getEndEast());
            paint.setColor(Color.RED);
            canvas.drawLine(pointStart2.x,
                    pointStart2.y,
                    pointEnd2.x,
                    pointEnd2.y,
                    paint);

            int iCircleRadius = (int) (fTextHeight / 2.0);
            if (iCircleRadius < 4) {
                iCircleRadius = 4;
            }
            canvas.drawCircle(pointStart2.x, pointStart2.y, iCircleRadius, paint);
            canvas.drawCircle(pointEnd2.x, pointEnd2.y, iCircleRadius, paint);
        } else if (alternateLine != null) {
            PointF pointStart2 = mapViewport.coordToScreenPoint(alternateLine.getStartNorth(), alternateLine.getStartEast());
            PointF pointEnd2 = mapViewport.coordToScreenPoint(alternateLine.getEndNorth(), alternateLine.getEndEast());

            paint.setColor(Color.RED);
            // The alternate line is dashed 8-on/8-off. The effect is cleared afterwards so that
            // later strokes on the shared paint are solid.
            paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

            canvas.drawLine(pointStart2.x,
                    pointStart2.y,
                    pointEnd2.x,
                    pointEnd2.y,
                    paint);

            int iCircleRadius = (int) (fTextHeight / 2.0);
            if (iCircleRadius < 4) {
                iCircleRadius = 4;
            }
            canvas.drawCircle(pointStart2.x, pointStart2.y, iCircleRadius, paint);
            canvas.drawCircle(pointEnd2.x, pointEnd2.y, iCircleRadius, paint);

            paint.setPathEffect(null);
        }

        // 桩点
        if (stakeMode == 1 && !sideSwitch) {
            nodeList.setProjector(mapViewport);
            nodeList.draw(canvas, fTextHeight);
            return;
        }

        if (SurveyMenuHelper.getInstance().isEnabled()) {
            String strHorizontalAngle = DisplayItemText.getInstance().getHorizontalAngleDiff();

            // The sign in the horizontal angle text is replaced with left/right labels. Which sign
            // means left depends on the instrument's IO type.
            if (TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
                strHorizontalAngle = strHorizontalAngle.replace("+",
                        StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)));
                strHorizontalAngle = strHorizontalAngle.replace("-",
                        StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
            } else {
                strHorizontalAngle = strHorizontalAngle.replace("-",
                        StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)));
                strHorizontalAngle = strHorizontalAngle.replace("+",
                        StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
            }

            paint.setColor(mapViewport.getScreenHeight());
            paint.setTextSize((int) (fTextHeight * 20f));
            paint.setTextAlign(Paint.Align.CENTER);

            // Pushes the text below the status bar when it is shown.
            float dStateBarHeight = AppUtils.getConfig().isStatusBarShown() ? AppUtils.dpToPx(80) : 0.0f;
            canvas.drawText(strHorizontalAngle,
                    canvas.getWidth() / 2,
                    dStateBarHeight + paint.getTextSize(),
                    paint);
        }

        if (stakeResult != null) {
            paint.setColor(Color.rgb(255, 0, 0));
            PointF pointStaked = mapViewport.coordToScreenPoint(
                    currentE + stakeResult.getDeltaNorth(), currentN + stakeResult.getDeltaEast());

            Bitmap bitmapFlag = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);

            // The flag is offset so that its base sits on the target point (15% across, 80% down).
            canvas.drawBitmap(bitmapFlag,
                    pointStaked.x - bitmapFlag.getWidth() * 0.15f,
                    pointStaked.y - bitmapFlag.getHeight() * 0.8f,
                    paint);

            // The guide line, rings and prompts are shown only in distance survey mode, or, with
            // the menu disabled, unless a laser reading older than 2 seconds is present.
            if (SurveyMenuHelper.getInstance().isEnabled()) {
                if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE) {
                    return;
                }
            } else {
                if (LocationManager2.laserSurveyPoint != null && LocationManager2.laserDistance > 0.0001
                        && (System.currentTimeMillis() - LocationManager2.lastLaserTime) > 2000) {
                    return;
                }
            }

            // 放样目标到已放样桩点的连线
            paint.setColor(Color.rgb(255, 0, 255));
            PointF pointCurrent = mapViewport.coordToScreenPoint(currentE, currentN);

            canvas.drawLine(pointCurrent.x, pointCurrent.y, pointStaked.x, pointStaked.y, paint);

            // 绘制放样范围
            paint.setColor(Color.rgb(0, 158, 219));

            final double promptRange = StakeoutConfig.getInstance().getPromptRange();
            final double stakeoutRecordRange = StakeoutConfig.getInstance().getStakeoutRecordRange();

            // Bands are checked in order: the record range first, then 1×, 2× and 3× the prompt
            // range, then outside. Each band sets the beep rate and draws rings at 1×, 2× and 3×
            // the prompt range.
            if (stakeResult.getDistance() < stakeoutRecordRange) {
                // Inside the record range, beeps get faster as the target nears: 3500 ms above
                // 0.05, 2500 above 0.02, 1500 above 0.01, and 500 ms otherwise. promptState is
                // left unchanged here.
                int beepInterval = 3500;
                if (stakeResult.getDistance() > 0.05) {
                    beepInterval = 3500;
                } else if (stakeResult.getDistance() > 0.02) {
                    beepInterval = 2500;
                } else if (stakeResult.getDistance() > 0.01) {
                    beepInterval = 1500;
                } else {
                    beepInterval = 500;
                }

                WaveAlarmController.getInstance().playCurrentAfterInterval(beepInterval);

                paint.setColor(Color.rgb(0x2e, 0xcc, 0x71));

                drawTargetRings(canvas, mapViewport.toScreenLengthY(promptRange), pointStaked, paint);
            } else if (stakeResult.getDistance() < promptRange) {
                // Inside the prompt range but outside the record range, beeps run from 10000 ms
                // above 0.5 down to 2500 ms at 0.05 or less.
                int beepInterval = 2500;
                if (stakeResult.getDistance() > 0.5) {
                    beepInterval = 10000;
                } else if (stakeResult.getDistance() > 0.2) {
                    beepInterval = 6000;
                } else if (stakeResult.getDistance() > 0.1) {
                    beepInterval = 4500;
                } else if (stakeResult.getDistance() > 0.05) {
                    beepInterval = 3500;
                } else {
                    beepInterval = 2500;
                }

                WaveAlarmController.getInstance().playBeepAfterInterval(beepInterval);

                // Speech plays only when entering this band, because promptState records the band
                // last announced.
                if (promptState != 0x03) {
                    SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
                }
                promptState = 3;

                drawTargetRings(canvas, mapViewport.toScreenLengthY(promptRange), pointStaked, paint);
            } else if (stakeResult.getDistance() < promptRange * 2.0) {
                if (promptState != 0x02) {
                    // 放样进入范围：
                    UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                    String strSpeak = AppUtils.getStringRes(R.string.string_speak_stakeout_into) +
                            lengthUnit.convertFromMeters(promptRange * 2.0) + lengthUnit.getSymbol() +
                            AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                    SpeechHelper.getInstance().queueSpeech(strSpeak);
                }
                promptState = 2;

                drawTargetRings(canvas, mapViewport.toScreenLengthY(promptRange), pointStaked, paint);
            } else if (stakeResult.getDistance() < promptRange * 3.0) {
                if (promptState != 0x01) {
                    // 放样进入范围：
                    UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                    String strSpeak = AppUtils.getStringRes(R.string.string_speak_stakeout_into) +
                            lengthUnit.convertFromMeters(promptRange * 3.0) + lengthUnit.getSymbol() +
                            AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                    SpeechHelper.getInstance().queueSpeech(strSpeak);
                }
                promptState = 1;

                drawTargetRings(canvas, mapViewport.toScreenLengthY(promptRange), pointStaked, paint);
            } else {
                // The deviation message plays only after one of the bands 1–3 was entered. The
                // starting value 100 fails the < 10 test, so nothing is said before the first
                // approach.
                if (promptState != 0 && promptState < 10) {
                    // "放样已偏离范围"
                    SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
                    promptState = 0;
                }

                // Outside all bands, direction guidance is spoken on every draw, as either
                // forward/right distances or north/east deltas.
                if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                    SpeechHelper.getInstance().speakDirection(stakeResult.getFrontDistance(), stakeResult.getRightDistance());
                } else {
                    SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
                }
            }
        }
    }
}
