/*
 * Keeps a single polyline, loaded from the configured electric-line file, and guides line stakeout
 * against it. locateNearest projects a measured position onto each segment, keeps the closest
 * match in a reused tagStakeResult, and stores the measured position in stakeX/stakeY.
 * drawStakeout later reads that result and position to draw the line, the highlighted segment, the
 * target flag and the guide line, and to pace beeps and speech through speakState. extendBounds
 * also reads the stored position, so locateNearest must run before it or drawStakeout for either
 * to show the target; clear and clearResult drop the result, which hides the target until the next
 * locate.
 */
package com.melvilor.survey.electric;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import app.cad.element.PointEntity;
import app.map.view.MapViewport;
import app.survey.model.SurveyMode;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

public class StakeoutLineLayer extends CenterLine {

    /**
     * Created on the first getInstance call; the constructor is public, so other instances with
     * their own state can still exist.
     */
    private static StakeoutLineLayer instance = null;

    /**
     * Last proximity band that was announced: 3 close to target, 2 within twice the prompt range,
     * 1 within three times, 0 deviated. The starting value 100 is above 10, so the deviation
     * message stays silent until one of the bands has been entered.
     */
    private int speakState = 100;

    /**
     * Reused by every locateNearest call; null means there is no result yet, and drawStakeout then
     * draws only the plain line.
     */
    private tagStakeResult stakeResult = null;

    /**
     * Measured position from the last locateNearest call; the flag point is drawn at this position
     * plus the result's deltas.
     */
    private double stakeX = 0.0;
    private double stakeY = 0.0;
    private double stakeHeight = 0.0;

    private PropertyFile sharedBuffer;


    /**
     * Lazily builds the shared layer; the check and the assignment are not synchronized.
     */
    public static StakeoutLineLayer getInstance() {
        if (instance == null) {
            instance = new StakeoutLineLayer();
        }
        return instance;
    }

    public StakeoutLineLayer()
    {
        super();
        sharedBuffer = new PropertyFile();
    }

    @Override
    public void clear() {
        // After the base reset the result is dropped too, so the next draw shows no highlight or
        // flag until locateNearest runs again.
        super.clear();

        stakeResult = null;
    }

    @Override
    public String getLineName() {
        String strFilePath = ElectricLineConfig.getInstance().getElectricLineFilePath();
        // With no file configured the name is the localized "none" string rather than whatever the
        // base class holds.
        if (strFilePath.isEmpty())
        {
            return AppUtils.getStringRes(R.string.string_none);
        }

        return super.getLineName();
    }

    public void clearResult() {
        stakeResult = null;
    }

    /**
     * Grows a running bounding box held in one-element arrays so callers can merge several layers.
     * A false bFirstPoint means the box has no value yet and the first vertex seeds it; the return
     * value tells the caller whether the box now holds a value.
     */
    public boolean extendBounds(double[] minX, double[] maxX, double[] minY, double[] maxY, boolean bFirstPoint) {
        for (int i = 0; i < getPointCount(); i++) {
            PointEntity point = getPoint(i);
            if (!bFirstPoint) {
                minX[0] = maxX[0] = point.x;
                minY[0] = maxY[0] = point.y;

                bFirstPoint = true;
            } else {
                minX[0] = Math.min(minX[0], point.x);
                maxX[0] = Math.max(maxX[0], point.x);
                minY[0] = Math.min(minY[0], point.y);
                maxY[0] = Math.max(maxY[0], point.y);
            }
        }

        // The measured position joins the box only when a result exists, its offset is below the
        // 1e10 value that locateNearest leaves when no segment matched, and the position is not at
        // the zero default (|x|+|y| above 0.01).
        if (this.stakeResult != null && this.stakeResult.getOffset() < 1000000000 && (Math.abs(this.stakeX) + Math.abs(this.stakeY)) > 0.01) {
            minX[0] = Math.min(minX[0], this.stakeX);
            maxX[0] = Math.max(maxX[0], this.stakeX);
            minY[0] = Math.min(minY[0], this.stakeY);
            maxY[0] = Math.max(maxY[0], this.stakeY);
        }

        return bFirstPoint;
    }

    public tagStakeResult getStakeResult() {
        return stakeResult;
    }

    /**
     * Mean direction at a vertex from its two neighbour azimuths; an end vertex returns its single
     * neighbour azimuth and an out-of-range index returns 0.
     */
    public double getVertexBearing(int nIndex) {
        if (nIndex < 0 || nIndex >= this.getPointCount()) {
            return 0.0f;
        }

        double bearingPre = 0.0f;
        double bearingNext = 0.0f;
        PointEntity point = getPoint(nIndex);
        PointEntity pointPre = null;
        PointEntity pointNext = null;
        if (nIndex > 0) {
            pointPre = getPoint(nIndex - 1);
        }
        if (pointPre != null) {
            bearingPre = GeoMath.azimuth(point.x, point.y, pointPre.x, pointPre.y);
        }
        if (nIndex + 1 < this.getPointCount()) {
            pointNext = getPoint(nIndex + 1);
        }
        if (pointNext != null) {
            bearingNext = GeoMath.azimuth(pointNext.x, pointNext.y, point.x, point.y);
        }

        if (pointPre == null) {
            return bearingNext;
        } else if (pointNext == null) {
            return bearingPre;
        }

        // Folding the difference into [-180, 180] takes the short way round. Example: bearingPre
        // 350 and bearingNext 30 give -320, folded to 40, so the result is 350 + 20 = 370, wrapped
        // to 10.
        double dBearing = bearingNext - bearingPre;
        if (dBearing > 180.0) {
            dBearing -= 360.0;
        }
        if (dBearing < -180.0) {
            dBearing += 360.0;
        }

        dBearing = bearingPre + dBearing / 2.0;
        while (dBearing < 0.0f) {
            dBearing += 360.0;
        }
        while (dBearing > 360.0f) {
            dBearing -= 360.0;
        }
        return dBearing;
    }

    /**
     * Azimuth of the segment leaving vertex nIndex toward the next vertex; the last vertex keeps
     * the direction of the segment arriving at it. 0 when there is no segment.
     */
    public double getNextDirection(int nIndex) {
        // getPreviousDirection falls back here for vertex 0, so an invalid index from either
        // method yields 0.
        if (nIndex < 0 || nIndex >= this.getPointCount()) {
            return 0.0;
        }
        if (nIndex + 1 < this.getPointCount()) {
            return getPoint(nIndex).azimuthTo(getPoint(nIndex + 1));
        }
        if (nIndex > 0) {
            return getPoint(nIndex - 1).azimuthTo(getPoint(nIndex));
        }
        return 0.0;
    }

    /**
     * Azimuth of the segment arriving at vertex nIndex from the previous vertex; the first vertex
     * takes the direction of the segment leaving it.
     */
    public double getPreviousDirection(int nIndex) {
        if (nIndex > 0 && nIndex < this.getPointCount()) {
            return getPoint(nIndex - 1).azimuthTo(getPoint(nIndex));
        }
        return getNextDirection(nIndex);
    }

    /**
     * Chainage of a vertex is the start mileage plus the 2D lengths of all segments up to it.
     * Example: start 100, segments 30 and 40, index 2 gives 170; index 0 gives 100 and an
     * out-of-range index gives 0.
     */
    public double getChainage(int nIndex) {
        if (nIndex < 0 || nIndex >= this.getPointCount()) {
            return 0.0f;
        }

        double chainage = getStartMileage();

        for (int i = 1; i < this.getPointCount(); i ++){
            if (i > nIndex){
                break;
            }

            PointEntity pointEntity1 = getPoint(i - 1);
            PointEntity pointEntity2 = getPoint(i);
            chainage += pointEntity1.distance2DTo(pointEntity2);
        }

        return chainage;
    }

    public void loadFromProject() {
        load(ElectricLineConfig.getInstance().getElectricLineFilePath());
    }

    /**
     * Draws three lines parallel to the screen segment on each side, at one, two and three times
     * the increment in pixels. Example: an increment of 20 gives parallels at 20, 40 and 60 px.
     * Both points must be non-null screen points.
     */
    private void drawSegmentTicks(Canvas canvas, float lineroadIncerement, PointF pointStart, PointF pointEnd, Paint paint) {
        //绘制两边刻度
        if (lineroadIncerement < 0.0001) {
            return;
        }

        double segAngle = atan2(((double) (pointEnd.y - pointStart.y)), ((double) (pointEnd.x - pointStart.x)));
        // Adding or subtracting a quarter turn to the segment angle gives the two perpendicular
        // directions, one per side.
        double deltAngle = -Math.PI / 2.0f;

        for (int i = 0; i < 3; ++i) {
            canvas.drawLine(
                    (float) (pointStart.x + (i + 1) * lineroadIncerement * cos(segAngle + deltAngle)),  (float) (pointStart.y + (i + 1) * lineroadIncerement * sin(segAngle + deltAngle)),
                    (float) (pointEnd.x + (i + 1) * lineroadIncerement * cos(segAngle + deltAngle)),  (float) (pointEnd.y + (i + 1) * lineroadIncerement * sin(segAngle + deltAngle)),
                    paint);

            canvas.drawLine(
                    (float) (pointStart.x + (i + 1) * lineroadIncerement * cos(segAngle - deltAngle)),  (float) (pointStart.y + (i + 1) * lineroadIncerement * sin(segAngle - deltAngle)),
                    (float) (pointEnd.x + (i + 1) * lineroadIncerement * cos(segAngle - deltAngle)),  (float) (pointEnd.y + (i + 1) * lineroadIncerement * sin(segAngle - deltAngle)),
                    paint);
        }
    }

    //绘制直线
    public void drawStakeout(Canvas canvas, MapViewport mapViewport, float pointSize) {
        //辅助绘图
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(pointSize * 10.0f);
        paint.setTextAlign(Paint.Align.CENTER);

        // Color is set from the viewport's screen height value before the plain segments and
        // labels are drawn.
        paint.setColor(mapViewport.getScreenHeight());

        final float crossSymbolSize = pointSize;
        PointF pointPrev = null;
        PointF pointCurrent = null;
        PointF pointHightlight = null;


        // The highlighted segment starts at the result's index; it is -1 with no result or when
        // locateNearest found no segment.
        int nHighlightIndex = (stakeResult != null) ? stakeResult.getIndex() : -1;

        AngleFormat2 fileType = ProjectManager.getInstance().getAngleFormat();
        BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();

        for (int index = 0; index < getPointCount(); index++) {
            PointEntity point = getPoint(index);

            pointCurrent = mapViewport.coordToScreenPoint(point.x, point.y);

            //绘制连线
            if (null != pointPrev && (nHighlightIndex != index - 1)) {
                canvas.drawLine(pointPrev.x, pointPrev.y, pointCurrent.x, pointCurrent.y, paint);
            }

            //绘制线段方位角
            if (null != pointPrev) {
                PointEntity pointForward = getPoint(index - 1);
                double bearing = pointForward.azimuthTo(point);
                canvas.save();
                // Rotates about the segment midpoint so the bearing text runs along the segment;
                // the quarter turn flips sign with the on-screen direction, a 180 degree
                // difference between left-running and right-running segments.
                canvas.rotate((float) (bearing + (pointPrev.x > pointCurrent.x ? 90: -90)), (pointPrev.x + pointCurrent.x) / 2.0f, (pointPrev.y + pointCurrent.y) / 2.0f);

                // Text height is 10% of the on-screen segment length, capped at pointSize * 10.
                // Example: a 300 px segment gives 30, or less if the cap is lower.
                float fTextSize = (float) GeoMath.distance2d(pointPrev.x, pointPrev.y, pointCurrent.x, pointCurrent.y) * 0.1f;
                if(fTextSize > pointSize * 10.0f) fTextSize = pointSize * 10.0f;
                paint.setTextSize(fTextSize);
                canvas.drawText(bearingMode.formatBearingDefault(fileType, bearing), (pointPrev.x + pointCurrent.x) / 2.0f, (pointPrev.y + pointCurrent.y) / 2.0f - paint.getTextSize() * 0.2f, paint);

                canvas.restore();
            }

            // Both ends of the highlighted segment are left unlabeled here because they get red
            // labels below.
            if (nHighlightIndex != index && nHighlightIndex != index - 1) {
                //绘制测点点号
                paint.setColor(mapViewport.getScreenHeight());
                canvas.drawText(TextFormat.format2("%s", point.pointName), pointCurrent.x + 6.0f, pointCurrent.y - crossSymbolSize, paint);
            }

            pointPrev = pointCurrent;
        }

        if (nHighlightIndex >= 0) {
            PointEntity point = getPoint(nHighlightIndex);
            PointEntity pointNext = null;
            if (nHighlightIndex < getPointCount() - 1) {
                pointNext = getPoint(nHighlightIndex + 1);
            }

            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // Half the point size, never below 4 px, so the markers stay visible at small sizes.
            int symbolSize = (int)(pointSize / 2);
            if (symbolSize < 4 ) symbolSize = 4;
            pointHightlight = mapViewport.coordToScreenPoint(point.x, point.y);
            canvas.drawCircle(pointHightlight.x, pointHightlight.y,
                            symbolSize, paint);

            // On the last vertex there is no next point, so only the single vertex is marked and
            // pointCurrent keeps the screen point of the last loop vertex.
            if (pointNext != null) {
                pointCurrent = mapViewport.coordToScreenPoint(pointNext.x, pointNext.y);

                canvas.drawCircle(pointCurrent.x, pointCurrent.y,
                        symbolSize, paint);

                paint.setStrokeWidth(2.0f);
                canvas.drawLine(pointHightlight.x, pointHightlight.y, pointCurrent.x, pointCurrent.y, paint);

                canvas.drawText(pointNext.pointName, pointCurrent.x + 6.0f, pointCurrent.y - crossSymbolSize, paint);
            }

            canvas.drawText(point.pointName, pointHightlight.x + 6.0f, pointHightlight.y - crossSymbolSize, paint);
        }

        if (stakeResult != null && nHighlightIndex >= 0) {
            paint.setColor(Color.rgb(255, 0, 0));
            // locateNearest stores deltas as projected point minus measured point, so this sum is
            // the projected target on the line.
            PointF flagPoint = mapViewport.coordToScreenPoint(  stakeX + stakeResult.getDeltaX(),
                    stakeY + stakeResult.getDeltaY());

            // When the foot lies beyond an end of the line, a dashed line joins the segment end
            // recorded in the result to the target.
            if (stakeResult.isExtended()) {
                //拉线
                PointF tailPoint = mapViewport.coordToScreenPoint(  stakeResult.getExtendNorth(),
                        stakeResult.getExtendEast());

                paint.setColor(Color.RED);
                paint.setPathEffect(new DashPathEffect(new float[] {10,10,}, 0));
                canvas.drawLine(tailPoint.x,tailPoint.y,flagPoint.x,flagPoint.y,paint);
                paint.setPathEffect(null);
            }

            Bitmap bitmap = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);
            // Shifts the bitmap so that the point 15% across and 80% down it sits on the target.
            canvas.drawBitmap(bitmap, flagPoint.x - bitmap.getWidth() * 0.15F, flagPoint.y - bitmap.getHeight() * 0.8F, paint);

            //绘制当前位置到目标点的连线
            paint.setColor(Color.rgb(255, 0, 255));
            PointF currentPoint = mapViewport.coordToScreenPoint(stakeX,
                    stakeY);
            canvas.drawLine(currentPoint.x, currentPoint.y, flagPoint.x, flagPoint.y, paint);

            // Prompts run when the menu helper is enabled and the tracker is in distance survey
            // mode; when it is disabled, they run unless a laser point exists with distance above
            // 0.0001 and its last reading is more than 2 s old.
            if(SurveyMenuHelper.getInstance().isEnabled() ? SurveyLocationTracker.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE : !(LocationManager2.laserSurveyPoint != null && LocationManager2.laserDistance > 0.0001 && System.currentTimeMillis() - LocationManager2.lastLaserTime > 2000))
            {
                paint.setColor(Color.rgb(0, 158, 219));

                double dStakeoutPromptRange = StakeoutConfig.getInstance().getPromptRange();

                // Inside the record range a tone repeats faster as the distance shrinks: above 5
                // cm every 3.5 s, above 2 cm 2.5 s, above 1 cm 1.5 s, otherwise 0.5 s. The 3500
                // initial value is always replaced by one of these branches.
                if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {
                    int nNextTimeInterval = 3500;
                    if (stakeResult.getDistance() > 0.05) {
                        nNextTimeInterval = 3500;
                    } else if (stakeResult.getDistance() > 0.02){
                        nNextTimeInterval = 2500;
                    } else if (stakeResult.getDistance() > 0.01){
                        nNextTimeInterval = 1500;
                    } else {
                        nNextTimeInterval = 500;
                    }

                    WaveAlarmController.getInstance().playCurrentAfterInterval(nNextTimeInterval);

                    paint.setColor(Color.rgb(46, 204, 113));

                    // pointHightlight is always set here because this block needs a result index
                    // of 0 or more, which also enters the highlight block above.
                    drawSegmentTicks(canvas, mapViewport.toScreenLengthY(dStakeoutPromptRange), pointHightlight, pointCurrent, paint);
                } else {
                    // The bands are checked from nearest out: below the prompt range, below twice
                    // it, below three times, else deviated. speakState queues each band's message
                    // once, on entry. Example: a range of 1 m and a distance of 1.5 m gives band 2
                    // and announces the two-times distance in project units.
                    if (stakeResult.getDistance() < dStakeoutPromptRange) {
                        //接近目标
                        int nNextTimeInterval = 6000;
                        // Beep spacing grows with distance: above 0.5 every 10 s, above 0.2 6 s,
                        // above 0.1 4.5 s, above 0.05 3.5 s, else 2.5 s.
                        if (stakeResult.getDistance() > 0.5) {
                            nNextTimeInterval = 10000;
                        } else if (stakeResult.getDistance() > 0.2) {
                            nNextTimeInterval = 6000;
                        } else if (stakeResult.getDistance() > 0.1){
                            nNextTimeInterval = 4500;
                        } else if (stakeResult.getDistance() > 0.05){
                            nNextTimeInterval = 3500;
                        } else {
                            nNextTimeInterval = 2500;
                        }

                        WaveAlarmController.getInstance().playBeepAfterInterval(nNextTimeInterval);

                        if (speakState != 3) {
                            SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
                        }
                        speakState = 3;

                        drawSegmentTicks(canvas, mapViewport.toScreenLengthY(dStakeoutPromptRange), pointHightlight, pointCurrent, paint);

                    } else if(stakeResult.getDistance() < dStakeoutPromptRange * 2) {
                        if (speakState != 2) {
                            UnitType unitType = ProjectManager.getInstance().getUnitType();
                            String strMsg = AppUtils.getStringRes(R.string.string_speak_stakeout_into)
                                    + unitType.convertFromMeters(dStakeoutPromptRange * 2)
                                    + unitType.getSymbol()
                                    + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                            SpeechHelper.getInstance().queueSpeech(strMsg);
                        }
                        speakState = 2;

                        drawSegmentTicks(canvas, mapViewport.toScreenLengthY(dStakeoutPromptRange), pointHightlight, pointCurrent, paint);

                    } else if(stakeResult.getDistance() < dStakeoutPromptRange * 3) {
                        if (speakState != 1) {
                            UnitType unitType = ProjectManager.getInstance().getUnitType();
                            String strMsg = AppUtils.getStringRes(R.string.string_speak_stakeout_into)
                                    + unitType.convertFromMeters(dStakeoutPromptRange * 3)
                                    + unitType.getSymbol()
                                    + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                            SpeechHelper.getInstance().queueSpeech(strMsg);
                        }
                        speakState = 1;

                        drawSegmentTicks(canvas, mapViewport.toScreenLengthY(dStakeoutPromptRange), pointHightlight, pointCurrent, paint);

                    } else {
                        // Warns once when leaving a band; the direction or azimuth speech below is
                        // issued on every draw in this band.
                        if (speakState != 0 && speakState < 10) {
                            SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
                            speakState = 0;
                        }

                        if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                            //语音提示偏离方向
                            SpeechHelper.getInstance().speakDirection(stakeResult.getFrontOffset(),
                                    stakeResult.getSideOffset());
                        } else {
                            //语音提示坐标
                            SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaX(),
                                    stakeResult.getDeltaY());
                        }
                    }
                }
            }
        }
    }

    //获取点投影到线上的点
    public tagStakeResult locateNearest(double x, double y, double coordZ) {
        // Stored before any search so drawStakeout and extendBounds see the position even if no
        // segment matches.
        stakeX = x;
        stakeY = y;
        stakeHeight = coordZ;

        if (null == stakeResult) {
            stakeResult = new tagStakeResult();
        }

        // The result is reset on each call; the 1e10 offset makes any segment win the first
        // comparison, and an index of -1 remains when none does.
        tagStakeResult pointCrossTemp = stakeResult;
        pointCrossTemp.setName("?");
        pointCrossTemp.setIndex(-1);
        pointCrossTemp.setOffset(10000000000.0f);

        double chainage = getStartMileage();
        for (int i = 0; i < getPointCount() - 1; ++i) {
            PointEntity startPoint = getPoint(i);
            PointEntity endPoint = getPoint(i + 1);

            double preChainage = chainage;

            double dSegmentLength = startPoint.distance2DTo(endPoint);

            // Segments shorter than 0.0001 are skipped and add nothing to the chainage.
            if (dSegmentLength < 0.0001) {
                continue;
            }

            chainage += dSegmentLength;

            double bearingSegment =  GeoMath.azimuth(startPoint.x, startPoint.y, endPoint.x, endPoint.y);

            // Angle of the point relative to the segment direction, folded into (0, 360] when it
            // is zero or negative.
            double dAzimuth = GeoMath.azimuth(startPoint.x, startPoint.y, x, y) - bearingSegment;
            if (!(dAzimuth > 0.0)) {
                dAzimuth += 360.0;
            }

            // Local coordinates from the segment start: coordX along the segment, coordY across it
            // with its sign giving the side. Example: a point 5 from the start at a relative angle
            // whose cosine is 0.6 gives coordX 3 and coordY of magnitude 4.
            double dDistance = sqrt((startPoint.x - x) * (startPoint.x - x) + (startPoint.y - y) * (startPoint.y - y));
            double coordX = dDistance * cos(Math.PI * dAzimuth / 180.0);
            double coordY = dDistance * sin(Math.PI * dAzimuth / 180.0);

            // A foot before the start is accepted only on the first segment and one past the end
            // only on the last, so the line extends only at its ends; among accepted feet the
            // smallest absolute offset wins.
            if (((coordX >= 0.0f) || (i == 0)) && ((coordX <= dSegmentLength) || (i == getPointCount() - 2)) && (Math.abs(coordY) < Math.abs(pointCrossTemp.getOffset()))) {
                pointCrossTemp.setIndex(i);
                pointCrossTemp.setMileage(preChainage + coordX);
                pointCrossTemp.setOffset(coordY);
                pointCrossTemp.setName(TextFormat.format2("%s_%s", startPoint.pointName, endPoint.pointName));

                //计算交点
                double crossX = startPoint.x + coordX * cos(Math.PI * bearingSegment / 180.0);
                double crossY = startPoint.y + coordX * sin(Math.PI * bearingSegment / 180.0);
                // Height is interpolated linearly along the segment. Example: z from 10 to 12 over
                // 20 m with coordX 5 gives 10.5.
                double crossZ = startPoint.z + coordX * (endPoint.z - startPoint.z) / dSegmentLength;
                pointCrossTemp.setStakeNorth(crossX);
                pointCrossTemp.setStakeEast(crossY);
                pointCrossTemp.setStakeHeight(crossZ);

                //计算偏差坐标
                pointCrossTemp.setDeltaX(crossX - x);
                pointCrossTemp.setDeltaY(crossY - y);
                pointCrossTemp.setDeltaZ(crossZ - coordZ);

                pointCrossTemp.setDistance(GeoMath.distance2d(0.0f, 0.0f, pointCrossTemp.getDeltaX(), stakeResult.getDeltaY()));

                pointCrossTemp.setAzimuth(GeoMath.azimuth(0.0f, 0.0f, pointCrossTemp.getDeltaX(), stakeResult.getDeltaY()));

                //端点距离
                pointCrossTemp.setStartDistance(GeoMath.distance2d(x, y, startPoint.x, startPoint.y));
                pointCrossTemp.setEndDistance(GeoMath.distance2d(x, y, endPoint.x, endPoint.y));
                // A foot outside the segment can only occur on the first or last segment; the
                // nearer end is kept so drawStakeout can draw the dashed extension.
                if (coordX < 0.0) {
                    pointCrossTemp.setExtended(true);
                    pointCrossTemp.setExtendNorth(startPoint.x);
                    pointCrossTemp.setExtendEast(startPoint.y);
                } else if (coordX > dSegmentLength) {
                    pointCrossTemp.setExtended(true);
                    pointCrossTemp.setExtendNorth(endPoint.x);
                    pointCrossTemp.setExtendEast(endPoint.y);
                } else {
                    pointCrossTemp.setExtended(false);
                }
            } else if (dDistance < Math.abs(pointCrossTemp.getOffset())) {
                pointCrossTemp.setExtended(false);
                pointCrossTemp.setMileage(preChainage);
                pointCrossTemp.setOffset((coordY < 0) ? -dDistance : dDistance);

                pointCrossTemp.setIndex(i);
                pointCrossTemp.setName(TextFormat.format2("%s_%s", startPoint.pointName, endPoint.pointName));
                pointCrossTemp.setStartDistance(GeoMath.distance2d(x, y, startPoint.x, startPoint.y));
                pointCrossTemp.setEndDistance(GeoMath.distance2d(x, y, endPoint.x, endPoint.y));

                pointCrossTemp.setStakeNorth(startPoint.x);
                pointCrossTemp.setStakeEast(startPoint.y);
                pointCrossTemp.setStakeHeight(startPoint.z);

                //计算偏差坐标
                pointCrossTemp.setDeltaX(startPoint.x - x);
                pointCrossTemp.setDeltaY(startPoint.y - y);
                pointCrossTemp.setDeltaZ(startPoint.z - coordZ);

                pointCrossTemp.setDistance(GeoMath.distance2d(0.0f, 0.0f, pointCrossTemp.getDeltaX(), stakeResult.getDeltaY()));

                pointCrossTemp.setAzimuth(GeoMath.azimuth(0.0f, 0.0f, pointCrossTemp.getDeltaX(), stakeResult.getDeltaY()));
            }
        }

        //是否开启自动缩放
        if (StakeoutConfig.getInstance().isAutoZoom())
        {
            // With auto zoom on, each location update triggers the zoom-to-stake action.
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
        }

        // stakeResult was created above if missing, so this block runs on every call.
        if (stakeResult != null) {
            //按网格收敛角旋转偏差
            double dGridConvergence = CoordSystemSetting.getInstance().getGridConvergence();

            // Rotates the deltas by the grid convergence, which is in radians here.
            double dx = stakeResult.getDeltaX() * cos(dGridConvergence) + stakeResult.getDeltaY() * sin(dGridConvergence);
            double dy = -stakeResult.getDeltaX() * sin(dGridConvergence) + stakeResult.getDeltaY() * cos(dGridConvergence);

            pointCrossTemp.setGridDeltaNorth(dx);
            pointCrossTemp.setGridDeltaEast(dy);

            //方位角
            double dAziDesign = stakeResult.getAzimuth() - dGridConvergence / Math.PI * 180.0;
            dAziDesign = GeoMath.normalizeAngle360(dAziDesign);

            pointCrossTemp.setGridAzimuth(dAziDesign);

            double dDistance = DisplayItemText.getInstance().getTargetDistance();
            // The value from getTargetDistance is subtracted from the deviation azimuth and the
            // angle is folded into (0, 360].
            double bearingTemp2 = stakeResult.getAzimuth() - dDistance;
            if (!(bearingTemp2 > 0.0)) {
                bearingTemp2 += 360.0;
            }

            //按目标方向分解偏差
            dDistance = stakeResult.getDistance();
            dAziDesign = bearingTemp2 * Math.PI / 180.0 + 0.0f;

            // The total deviation is split into cosine and sine parts of that angle, stored as
            // forward and right distances.
            dx = dDistance * cos(dAziDesign);
            dy = dDistance * sin(dAziDesign);

            pointCrossTemp.setForwardDistance(dx);
            pointCrossTemp.setRightDistance(dy);
        }

        return stakeResult;
    }
}
