/*
 * Tracks a single point-stakeout target and the position last passed to calculateStake, and turns
 * the difference between them into a tagStakeResult. The result holds coordinate deltas, distance,
 * azimuth, grid-rotated deltas and forward/right guidance. draw renders the target, the guide line
 * from the current position and proximity rings on each repaint. It also raises beeps and spoken
 * prompts by distance band, using speakLevel so each band's message is spoken once on entry.
 * setTarget clears the old result and recomputes it at once from the stored position, so the
 * target must be set before results appear.
 */
package com.melvilor.survey.stakeout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import app.cad.element.PointEntity;
import app.map.view.MapViewport;
import app.survey.model.SurveyMode;

public class CatchPointManager {

    private static CatchPointManager	instance	= null;

    /**
     * Created on the first draw and reused; each draw sets its style, colour and size again
     * because drawRings leaves it in STROKE style.
     */
    private Paint paint = null;

    private PointEntity target = null;

    /**
     * Allocated on the first calculateStake after a target is set and then updated in place;
     * setTarget resets it to null.
     */
    private tagStakeResult stakeResult = null;

    private double	currentX = 0.0;
    private double	currentY = 0.0;
    private double	currentZ = 0.0;

    /**
     * Proximity band last announced: 3 inside the prompt range, 2 within twice it, 1 within three
     * times it, 0 after the leaving message. It starts at 100, so no leaving message is spoken
     * until the user has been inside one of the bands.
     */
    private int 	speakLevel = 100;


    public static CatchPointManager getInstance() {
        if (instance == null) {
            instance = new CatchPointManager();
        }
        return instance;
    }

    /**
     * Without a target the caller's flag is returned untouched. With a target but no result, or
     * with the stored position within 0.01 of the origin, it returns false. Otherwise it
     * overwrites the bounds with the box spanning the current position and the target (current
     * plus delta), without merging them with the caller's values.
     */
    public boolean getMapRange(double[] dMinX, double[] dMinY, double[] dMaxX, double[] dMaxY, boolean valueOn) {
        if (target == null) {
            return valueOn;
        }

        if (stakeResult == null || Math.abs(currentX) + Math.abs(currentY) <= 0.01) {
            return false;
        }

        {
            dMinX[0] = Math.min(currentX, stakeResult.getDeltaNorth() + currentX);
            dMaxX[0] = Math.max(currentX, stakeResult.getDeltaNorth() + currentX);
            dMinY[0] = Math.min(currentY, stakeResult.getDeltaEast() + currentY);
            dMaxY[0] = Math.max(currentY, stakeResult.getDeltaEast() + currentY);

            return true;
        }
    }

    public tagStakeResult getStakeResult()
    {
        return stakeResult;
    }

    public PointEntity getTarget() {
        return target;
    }

    public boolean hasTarget() {
        return getTarget() != null;
    }

    public void draw(Canvas canvas, MapViewport mapViewPort) {
        // Sizes are scaled to a 240-pixel reference: a 720×1280 canvas gives scale 3, so 30-pixel
        // labels and a 4-pixel target dot.
        final float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        TargetHeightConfig.getInstance().draw(canvas, mapViewPort);

        if (target != null) {
            paint.setTextSize(10.0f * scale);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            paint.setTextAlign(Paint.Align.LEFT);
            PointF targetPoint = mapViewPort.coordToScreenPoint(target.x, target.y);
            canvas.drawCircle(targetPoint.x, targetPoint.y, 1 + scale, paint);
            Bitmap stakeOutFlag = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);
            canvas.drawBitmap(stakeOutFlag, targetPoint.x - stakeOutFlag.getWidth() * 0.15f, targetPoint.y - stakeOutFlag.getHeight() * 0.8f, paint);

            float fontOffset = paint.getTextSize();

            // Names under four characters go to the left of the dot; longer ones go above the
            // N/E/H labels to the right of the flag, so they don't overlap.
            if (!target.pointName.isEmpty()) {
                if (target.pointName.length() < 4) {
                    canvas.drawText(target.pointName, targetPoint.x - fontOffset * 1.5f, targetPoint.y + fontOffset * 0.3f, paint);
                } else {
                    canvas.drawText(target.pointName, targetPoint.x + stakeOutFlag.getWidth() * 0.8f, targetPoint.y - fontOffset * 1.8f, paint);
                }
            }

            UnitType unitConverter = ProjectManager.getInstance().getUnitType();

            canvas.drawText(StringUtils.format2("N:%s", StringUtils.formatDefault(unitConverter.convertFromMeters(target.x))),
                    targetPoint.x + stakeOutFlag.getWidth() * 0.8f,
                    targetPoint.y - fontOffset * 0.7f,
                    paint);
            canvas.drawText(StringUtils.format2("E:%s", StringUtils.formatDefault(unitConverter.convertFromMeters(target.y))),
                    targetPoint.x + stakeOutFlag.getWidth() * 0.8f,
                    targetPoint.y + fontOffset * 0.4f,
                    paint);
            canvas.drawText(StringUtils.format2("H:%s", StringUtils.formatDefault(unitConverter.convertFromMeters(target.z))),
                    targetPoint.x + stakeOutFlag.getWidth() * 0.8f,
                    targetPoint.y + fontOffset * 1.5f,
                    paint);

            if (stakeResult != null) {
                if (SurveyMenuHelper.getInstance().isEnabled()) {
                    String strDiff = DisplayItemText.getInstance().getHorizontalAngleDiff();
                    // The sign in the angle difference text is replaced with left/right labels,
                    // and which sign means left depends on the device's isLeftPositive setting.
                    if (TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
                        strDiff = strDiff.replace("+", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)));
                        strDiff = strDiff.replace("-", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
                    } else {
                        strDiff = strDiff.replace("-", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)));
                        strDiff = strDiff.replace("+", StringUtils.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
                    }

                    paint.setColor(mapViewPort.getScreenHeight());
                    paint.setTextSize((int) (20f * scale));
                    paint.setTextAlign(Paint.Align.CENTER);

                    float fScreenOffset = 0;

                    if (AppUtils.getConfig().isTopBarOverlay()) {
                        // Moves the centred text below an overlaid top bar: 120 - 40 = 80 dp.
                        fScreenOffset = AppUtils.dpToPx(120 - 40);
                    }

                    canvas.drawText(strDiff, canvas.getWidth() / 2, fScreenOffset + paint.getTextSize(), paint);
                }

                // With the menu helper enabled and the survey mode not distance measuring, drawing
                // stops after the angle text, with no guide line, rings or alerts. Otherwise, a
                // laser fix with distance over 0.0001 that is more than 2000 ms old also stops the
                // drawing here.
                if (SurveyMenuHelper.getInstance().isEnabled()) {
                    if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE) {
                        return;
                    }
                }
                else if (LocationManager2.laserSurveyPoint != null) {
                    if (LocationManager2.laserDistance > 0.0001 && (System.currentTimeMillis() - LocationManager2.lastLaserTime) > 2000) {
                        return;
                    }
                }

                paint.setColor(Color.rgb(255, 0, 255));
                // Target minus delta gives back the current position, so the line runs from the
                // surveyor to the target.
                PointF currentPoint = mapViewPort.coordToScreenPoint(target.x - stakeResult.getDeltaNorth(), target.y - stakeResult.getDeltaEast());
                canvas.drawLine(currentPoint.x, currentPoint.y, targetPoint.x, targetPoint.y, paint);

                paint.setColor(Color.rgb(0, 158, 219));

                double dPromptRange = StakeoutConfig.getInstance().getPromptRange();

                // Bands are checked innermost first. Inside the record range a sound is repeated
                // at an interval chosen by distance: 0.03 gives 2500 ms and 0.01 gives 500 ms.
                if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {
                    int nDelay = 3500;
                    if (stakeResult.getDistance() > 0.05) {
                        nDelay = 3500;
                    } else if (stakeResult.getDistance() > 0.02) {
                        nDelay = 2500;
                    } else if (stakeResult.getDistance() > 0.02) {
                        nDelay = 1500;
                    } else {
                        nDelay = 500;
                    }

                    WaveAlarmController.getInstance().playCurrentAfterInterval(nDelay);

                    paint.setColor(Color.rgb(0x2e, 0xcc, 0x71));
                    // Rings sit at 1, 2 and 3 times the prompt range, matching the thresholds of
                    // the spoken bands.
                    drawRings(canvas, mapViewPort.toScreenLengthY(dPromptRange), targetPoint, paint);
                } else if (stakeResult.getDistance() < dPromptRange) {
                    int nDelay = 2500;
                    // Beep intervals shrink as the target nears: 0.3 gives 6000 ms, 0.07 gives
                    // 3500 ms, and 0.04 keeps the default 2500 ms.
                    if (stakeResult.getDistance() > 0.5) {
                        nDelay = 10000;
                    } else if (stakeResult.getDistance() > 0.2) {
                        nDelay = 6000;
                    } else if (stakeResult.getDistance() > 0.1) {
                        nDelay = 4500;
                    } else if (stakeResult.getDistance() > 0.05) {
                        nDelay = 3500;
                    }

                    WaveAlarmController.getInstance().playBeepAfterInterval(nDelay);

                    // Spoken only on entry into this band; later frames in the same band are
                    // silent.
                    if (speakLevel != 3) {
                        SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
                    }
                    speakLevel = 3;

                    drawRings(canvas, mapViewPort.toScreenLengthY(dPromptRange), targetPoint, paint);
                } else if (stakeResult.getDistance() < 2 * dPromptRange) {
                    if (speakLevel != 2) {
                        // The announced radius is converted from meters into the project unit and
                        // followed by its symbol.
                        String strPrompt = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + unitConverter.convertFromMeters(2 * dPromptRange) + unitConverter.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                        SpeechHelper.getInstance().queueSpeech(strPrompt);
                    }
                    speakLevel = 2;

                    drawRings(canvas, mapViewPort.toScreenLengthY(dPromptRange), targetPoint, paint);
                } else if (stakeResult.getDistance() < 3 * dPromptRange) {
                    if (speakLevel != 1) {
                        String strPrompt = AppUtils.getStringRes(R.string.string_speak_stakeout_into) + unitConverter.convertFromMeters(3 * dPromptRange) + unitConverter.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
                        SpeechHelper.getInstance().queueSpeech(strPrompt);
                    }
                    speakLevel = 1;

                    drawRings(canvas, mapViewPort.toScreenLengthY(dPromptRange), targetPoint, paint);
                } else {
                    // The leaving message is queued once when moving out from bands 1–3 and sets
                    // the level to 0. Direction or azimuth speech is then requested on every frame
                    // spent outside.
                    if (0 != speakLevel && speakLevel < 10) {
                        SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
                        speakLevel = 0;
                    }

                    if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                        SpeechHelper.getInstance().speakDirection(stakeResult.getForwardDistance(), stakeResult.getRightDistance());
                    } else {
                        SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
                    }
                }
            }
        }
    }

    private void drawRings(Canvas canvas, float dRadius, PointF screenPoint, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(screenPoint.x, screenPoint.y, dRadius, paint);
        canvas.drawCircle(screenPoint.x, screenPoint.y, 2 * dRadius, paint);
        canvas.drawCircle(screenPoint.x, screenPoint.y, 3 * dRadius, paint);
    }

    /**
     * Recomputes at once from the last stored position, so the new target's result is ready before
     * the next position update; a null target leaves the result null.
     */
    public void setTarget(PointEntity target) {
        this.target = target;
        stakeResult = null;

        SurveyLocationTracker.getInstance().reset();

        calculateStake(currentX, currentY, currentZ);
    }

    public tagStakeResult calculateStake(double dCoordX, double dCoordY, double dCoordZ) {
        // The position is stored even when there is no target, so a later setTarget can use it.
        currentX = dCoordX;
        currentY = dCoordY;
        currentZ = dCoordZ;

        PointEntity stakePoint = getTarget();
        if (null == stakePoint) {
            return null;
        }

        if (null == stakeResult) {
            stakeResult = new tagStakeResult();
        }

        // 赋值
        stakeResult.setTargetNorth(stakePoint.x);
        stakeResult.setTargetEast(stakePoint.y);

        // 去坐标差
        stakeResult.setDeltaNorth(stakePoint.x - dCoordX);
        stakeResult.setDeltaEast(stakePoint.y - dCoordY);

        // The target height comes from TargetHeightConfig in stakeout-object mode rather than
        // straight from the point's z.
        double dTargetHeight = TargetHeightConfig.getInstance().getStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_OBJECT, stakePoint.x, stakePoint.y, stakePoint.z);
        stakeResult.setDeltaHeight(dTargetHeight - dCoordZ);
        stakeResult.setTargetHeight(dTargetHeight);

        // 计算反算平距、方位角
        double dDistance = Math.sqrt(Math.pow(dCoordX - stakePoint.x, 2.0) + Math.pow(dCoordY - stakePoint.y, 2.0));
        // atan2(east, north) gives the azimuth clockwise from north, moved into [0, 360). With dN
        // = 3 and dE = 4 the distance is 5 and the azimuth is about 53.13°.
        double dAngle = Math.atan2(stakeResult.getDeltaEast(), stakeResult.getDeltaNorth()) * 180.0 / Math.PI;
        if (dAngle < 0.0) {
            dAngle += 360.0;
        }

        stakeResult.setDistance(dDistance);
        stakeResult.setAzimuth(dAngle);

        if (null != stakeResult) {
            // 计算导向距离、导向方向
            double dGridAngle = CoordSystemSetting.getInstance().getGridConvergence();
            // Rotates the deltas by the grid convergence, which is used as radians here and
            // converted to degrees below for the grid azimuth.
            stakeResult.setGridDeltaNorth(Math.cos(dGridAngle) * stakeResult.getDeltaNorth() + Math.sin(dGridAngle) * stakeResult.getDeltaEast());
            stakeResult.setGridDeltaEast(-Math.sin(dGridAngle) * stakeResult.getDeltaNorth() + Math.cos(dGridAngle) * stakeResult.getDeltaEast());

            double dGuideAngle = stakeResult.getAzimuth() - dGridAngle / Math.PI * 180.0;
            dGuideAngle = GeoMath.normalizeAngle360(dGuideAngle);
            stakeResult.setGridAzimuth(dGuideAngle);

            double dTargetAngle = DisplayItemText.getInstance().getTargetDistance();
            // Guide angle relative to the value from getTargetDistance; a result of zero or below
            // gets 360 added. Forward = distance·cos and right = distance·sin, so azimuth 90
            // against 0 puts the whole distance to the right.
            double dGuideDiffAngle = stakeResult.getAzimuth() - dTargetAngle;
            if (!(dGuideDiffAngle > 0.0)) {
                dGuideDiffAngle += 360.0;
            }
            dDistance = stakeResult.getDistance();
            dAngle = 0.0 + dGuideDiffAngle * Math.PI / 180.0;
            dCoordX = dDistance * Math.cos(dAngle);
            dCoordY = dDistance * Math.sin(dAngle);
            stakeResult.setForwardDistance(dCoordX);
            stakeResult.setRightDistance(dCoordY);
        }

        if (StakeoutConfig.getInstance().isAutoZoomEnabled()) {
            // With auto-zoom on, each calculation asks the menu helper to zoom to the whole
            // stakeout.
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
        }

        return stakeResult;
    }
}
