/*
 * Draws a stakeout compass: a dial that turns with the device heading, a marker for the target's
 * bearing and distance, and the distance as text below the dial. Callers pass state through
 * setHeading and setTarget, which only store values and ask for a redraw. onDraw reads those
 * fields and, on every pass, the stakeout settings, survey menu state, orientation setup and
 * location tracker singletons. With the survey menu helper enabled it draws an arrow scaled
 * linearly with distance, plus a line to the setout station. Otherwise it picks one of three
 * figures by comparing the distance with one, two and ten times the prompt range.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.vividsolutions.jts.math.Vector2D;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.function.SurveyMenuHelper;

public class CustomStakeoutCompass extends View {
    /**
     * Any non-zero value fills the view with white before drawing; zero leaves the background as
     * it is.
     */
    private int drawBackground = 1;

    private float bearing = 0.0f;

    private double distance = 0.00;

    private float heading = 0.0f;

    /**
     * Created on the first draw and reused, so each pass starts with whatever text size and other
     * settings the previous pass left on it.
     */
    private Paint paint = null;

    /**
     * Zero until the first draw, which converts this and the sizes below from dp once and then
     * keeps them.
     */
    private float largeTextSize = 0.0f;

    private float smallTextSize = 0.0f;

    private float majorTickWidth = 0.0f;
    private float minorTickWidth = 0.0f;

    public CustomStakeoutCompass(Context context) {
        super(context);
    }

    public CustomStakeoutCompass(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomStakeoutCompass(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A distance at or below 0.000001 counts as no target, so a zero distance returns false;
     * otherwise the distance must be strictly below the configured prompt range.
     */
    public boolean isWithinRange()
    {
        if (distance <= 0.000001)
            return false;

        return distance < StakeoutConfig.getInstance().getPromptRange();
    }

    /**
     * The heading is in degrees and rotates the dial and target figures on the next draw; while
     * the view is not visible no redraw is requested and the value waits for the next draw.
     */
    public void setHeading(float heading) {
        this.heading = heading;

        if (getVisibility() == View.VISIBLE) {
            invalidate();
        }
    }

    /**
     * Bearing is in degrees, and distance is in meters because the label converts it from meters;
     * a redraw is requested only while visible.
     */
    public void setTarget(float bearing, double distance) {
        this.bearing = bearing;
        this.distance = distance;

        if (getVisibility() == View.VISIBLE) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Needed to choose between the themed color, read through Context.getColor which exists
        // from API 23, and plain blue.
        int deviceAPI = Build.VERSION.SDK_INT;

        super.onDraw(canvas);

        if (drawBackground != 0) {
            canvas.drawColor(0xFFFFFFFF);
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (smallTextSize <= 0 || largeTextSize <= 0) {
            smallTextSize = AppUtils.dpToPxStroke(10);
            largeTextSize = AppUtils.dpToPxStroke(16);
        }

        if (majorTickWidth <= 0 || minorTickWidth <= 0) {
            majorTickWidth = AppUtils.dpToPx(2);
            minorTickWidth = AppUtils.dpToPx(1);
        }

        // Without the flag bitmap nothing beyond the background is drawn.
        Bitmap bmp = AppUtils.loadBitmap(R.drawable.stakeout_flag_red_48);
        if (null == bmp) {
            return;
        }

        final float heading = this.heading;

        double promptRange = StakeoutConfig.getInstance().getPromptRange();
        // Thresholds for the figure: promptRange02 is twice and promptRange50 ten times the prompt
        // range, so a range of 0.5 gives 1.0 and 5.0.
        double promptRange02   = promptRange * 2;
        double promptRange50   = promptRange02 * 5;
        double stakeoutRecordRange = StakeoutConfig.getInstance().getStakeoutRecordRange();

        // drawing dial
        float W = canvas.getWidth() - AppUtils.dpToPxStroke(56);
        float H = canvas.getHeight() - AppUtils.dpToPxStroke(56);

        // Leaves room for two text lines using the text size the previous pass left on the shared
        // paint (the Paint default on the first pass).
        float diameter = Math.min(W, H - paint.getTextSize() * 2);

        // The radius is 45% of the fitted diameter, so ticks, labels and rim stay inside the
        // square.
        final float radius = 0.9f * diameter / 2;
        final float fCenterX = (float) canvas.getWidth() - W / 2;
        final float fCenterY = (float) H / 2;

        // 绘制刻度
        for (int i = 0; i < 360; i += 10) {
            paint.setStyle(Style.STROKE);

            // Each tick is drawn straight up from the center on a rotated canvas; the rotation is
            // undone before the label so the text stays upright.
            canvas.save();

            canvas.rotate((float) (heading + i), fCenterX, fCenterY);

            float fInnerRadius = 0.96f * radius;

            if (i % 30 == 0) {
                fInnerRadius = 0.94f * radius;
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(majorTickWidth);

            } else {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(minorTickWidth);
            }

            canvas.drawLine(fCenterX, fCenterY - radius, fCenterX, fCenterY - fInnerRadius, paint);

            canvas.restore();

            if (i % 30 != 0) {
                continue;
            }

            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.GRAY);
            paint.setStyle(Style.FILL);

            paint.setTextSize(smallTextSize);

            // Rotating (0, -0.88r) by the angle in radians gives (0.88r·sinθ, -0.88r·cosθ), the
            // same clockwise-from-top spot that canvas.rotate reaches in screen coordinates.
            Vector2D textV2 = new Vector2D(0.0, -radius * 0.88f);

            textV2 = textV2.rotate((double) ((i + heading) * Math.PI / 180.0));

            float fTextX = fCenterX + (float) textV2.getX();
            float fTextY = fCenterY + (float) textV2.getY();

            String strText = "" + i;
            // Measured before the degree sign is appended, so the number alone is centered on the
            // tick; the cardinal cases re-measure their replacement text.
            float fTextWidth = paint.measureText(strText);

            strText += "°";

            // At 0, 90, 180 and 270 the degrees are replaced by direction letters from string
            // resources, in red at the large size.
            if (i == 0) {
                paint.setColor(Color.RED);
                paint.setTextSize(largeTextSize);
                strText = AppUtils.getStringRes(R.string.string_eswn_n);
                fTextWidth = paint.measureText(strText);
            } else if (i == 90) {
                paint.setColor(Color.RED);
                paint.setTextSize(largeTextSize);
                strText = AppUtils.getStringRes(R.string.string_eswn_e);
                fTextWidth = paint.measureText(strText);
            } else if (i == 180) {
                paint.setColor(Color.RED);
                paint.setTextSize(largeTextSize);
                strText = AppUtils.getStringRes(R.string.string_eswn_s);
                fTextWidth = paint.measureText(strText);
            } else if (i == 270) {
                paint.setColor(Color.RED);
                paint.setTextSize(largeTextSize);
                strText = AppUtils.getStringRes(R.string.string_eswn_w);
                fTextWidth = paint.measureText(strText);
            }

            // Moving the baseline down by a third of the text size roughly centers the glyphs
            // vertically on the label point.
            canvas.drawText(strText, fTextX - fTextWidth / 2, fTextY + paint.getTextSize() / 3, paint);
        }

        // The rim's stroke scales with the diameter.
        paint.setStrokeWidth(diameter / 80);
        paint.setColor(Color.BLACK);
        paint.setStyle(Style.STROKE);
        canvas.drawCircle(fCenterX, fCenterY, radius, paint);
        // No target: the dial is drawn without any target figure or distance label.
        if (distance < 0.000001) {
            return;
        }

        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            // Distance maps linearly onto the dial, radius·distance/(2·promptRange), capped at the
            // radius; with a range of 1, a distance of 0.5 gives radius/4 and anything from 2 up
            // gives the full radius.
            float r0 = (float) (radius * distance / promptRange02);
            if (r0 > radius) {
                r0 = radius;
            }

            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(diameter / 80);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(fCenterX, fCenterY, 0.4f * radius, paint);

            canvas.save();

            // Rotating by bearing plus heading makes the canvas's up direction point at the
            // target, so the figures below are drawn straight up.
            canvas.rotate((float) (bearing + heading), fCenterX, fCenterY);

            // Arrow width and tail scale with r0, so the arrow shrinks as the target gets closer.
            float w = 0.1f * r0;
            float h = 0.2f * r0;

            paint.setStyle(Style.FILL);

            // Beyond the record range an arrow runs from the center to r0; within it a translucent
            // green disc marks the target at r0.
            if (distance > stakeoutRecordRange) {
                Path pathTarget = new Path();

                pathTarget.moveTo(fCenterX, fCenterY - r0);
                pathTarget.lineTo(fCenterX + w, fCenterY + h);
                pathTarget.lineTo(fCenterX, fCenterY + 0.5f * h);
                pathTarget.lineTo(fCenterX - w, fCenterY + h);
                pathTarget.close();

                // Context.getColor exists from API 23, so older devices fall back to plain blue.
                if (deviceAPI >= Build.VERSION_CODES.M) {
                    paint.setColor(AppUtils.appContext.getColor(R.color.application_button_background));

                } else {
                    paint.setColor(Color.BLUE);
                }

                canvas.drawPath(pathTarget, paint);
            } else {
                paint.setColor(0x8F00FF00);
                canvas.drawCircle(fCenterX, fCenterY - r0, 0.25f * radius, paint);
            }

            canvas.restore();

            // The red cross, green circle and short lines below form the figure at the center;
            // they are drawn after restore, so they do not turn with heading or bearing.
            float diameterCross = AppUtils.dpToPx(2);
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(diameterCross);
            paint.setColor(Color.RED);

            canvas.drawLine(fCenterX - diameterCross * 2, fCenterY, fCenterX + diameterCross * 2, fCenterY, paint);
            canvas.drawLine(fCenterX, fCenterY - diameterCross * 2, fCenterX, fCenterY + diameterCross * 2, paint);

            paint.setStrokeWidth(diameterCross / 2);

            paint.setColor(Color.GREEN);
            canvas.drawCircle(fCenterX, fCenterY, diameterCross * 3, paint);

            float fTailW = diameterCross * 5;
            canvas.drawLine(fCenterX, fCenterY + diameterCross * 2, fCenterX - fTailW, fCenterY + diameterCross * 7,
                    paint);
            canvas.drawLine(fCenterX, fCenterY + diameterCross * 2, fCenterX + fTailW, fCenterY + diameterCross * 7,
                    paint);

            canvas.drawLine(fCenterX - diameterCross * 2, fCenterY + diameterCross * 4, fCenterX - diameterCross * 2,
                    fCenterY + diameterCross * 10, paint);
            canvas.drawLine(fCenterX + diameterCross * 2, fCenterY + diameterCross * 4, fCenterX + diameterCross * 2,
                    fCenterY + diameterCross * 10, paint);

            // From here the canvas turns only with the heading, so positions computed from north
            // land on the matching dial direction; this save is closed by the last restore of the
            // branch.
            canvas.save();

            canvas.rotate((float) (heading), fCenterX, fCenterY);

            paint.setColor(Color.RED);
            paint.setStyle(Style.FILL);
            paint.setStrokeWidth(diameterCross);

            final tagNEhCoord nehSetout = TpsOrientationSetup.getInstance().toNEhCoord();

            final tagNEhCoord nehMe = SurveyLocationTracker.getInstance().getCoord();

            if (null != nehSetout && null != nehMe)
            {
                // atan2 of the east and north differences gives the azimuth from north, clockwise,
                // in radians, from the current position to the setout station; equal positive
                // differences give π/4.
                double fSetoutAzimuth = Math.atan2(nehSetout.getEast() - nehMe.getEast(), nehSetout.getNorth() - nehMe.getNorth());
                // The station marker sits on the dial rim at that azimuth, with its offsets
                // truncated to whole pixels.
                final PointF ptTarget = new PointF((int )(radius * Math.sin(fSetoutAzimuth)) + fCenterX, fCenterY - (int )(radius * Math.cos(fSetoutAzimuth)));

                canvas.drawCircle(ptTarget.x, ptTarget.y, diameterCross, paint);

                canvas.save();

                // Turning back by the heading around the marker keeps its square and legs upright
                // on screen while its position still follows the dial.
                canvas.rotate((float) (-heading), ptTarget.x, ptTarget.y);

                paint.setColor(Color.BLACK);
                paint.setStyle(Style.STROKE);

                canvas.drawRect(ptTarget.x-diameterCross * 3, ptTarget.y-diameterCross * 3, ptTarget.x+diameterCross * 3, ptTarget.y+diameterCross * 3, paint);

                paint.setStrokeWidth(diameterCross * 2);
                canvas.drawLine(ptTarget.x, ptTarget.y + diameterCross * 3, ptTarget.x, ptTarget.y + diameterCross * 12, paint);

                canvas.drawLine(ptTarget.x, ptTarget.y + diameterCross * 3, ptTarget.x - fTailW, ptTarget.y + diameterCross * 13, paint);
                canvas.drawLine(ptTarget.x, ptTarget.y + diameterCross * 3, ptTarget.x + fTailW, ptTarget.y + diameterCross * 13, paint);

                canvas.restore();

                paint.setStrokeWidth(diameterCross);
                paint.setColor(Color.BLACK);
                // The dash effect is cleared right after the line so later strokes on the shared
                // paint are solid.
                paint.setPathEffect(new DashPathEffect(new float[]{32, 32}, 0));
                canvas.drawLine(fCenterX, fCenterY, ptTarget.x , ptTarget.y, paint);
                paint.setPathEffect(null);
            }

            // The flag is placed at the arrow tip; the canvas already carries the heading, so only
            // the bearing is applied here.
            final PointF ptTarget = new PointF((float )(r0 * Math.sin(Math.PI * bearing / 180.0f)) + fCenterX, fCenterY - (float )(r0 * Math.cos(Math.PI * bearing / 180.0f)));

            // 绘制测量旗帜
            canvas.save();

            // The flag is counter-rotated about its anchor so it stands upright.
            canvas.rotate((float) (-heading), ptTarget.x, ptTarget.y);
            canvas.drawBitmap(bmp, ptTarget.x - diameterCross / 2 * 5, ptTarget.y - bmp.getHeight() + diameterCross / 2 * 6, paint);

            canvas.restore();

            // Closes the heading rotation opened before the setout marker.
            canvas.restore();
        }
        else
        {
            // 绘制测量方向
            if (distance > promptRange02) {
                // Far case, beyond twice the range: the arrow tip is on the rim and the tail
                // reaches r0 past the center; r0 grows from 0 at twice the range to 0.8·radius at
                // ten times, e.g. with range 1 and distance 6, (6 - 2)/(10 - 2) = 0.5 gives r0 =
                // 0.4·radius.
                float r0 = (float) (radius * 0.8 * (distance > promptRange50 ? 1 : (distance - promptRange02) / (promptRange50 - promptRange02)));
                float w = 0.1f * radius;

                // 绘制箭头
                Path pathTarget = new Path();
                pathTarget.moveTo(fCenterX, fCenterY - radius);
                pathTarget.lineTo(fCenterX + w, fCenterY + r0);
                pathTarget.lineTo(fCenterX, fCenterY + 0.8f * r0);
                pathTarget.lineTo(fCenterX - w, fCenterY + r0);
                pathTarget.close();

                paint.setStyle(Style.FILL);
                if (deviceAPI >= Build.VERSION_CODES.M) {
                    paint.setColor(AppUtils.appContext.getColor(R.color.application_button_background));

                } else {
                    paint.setColor(Color.BLUE);
                }

                canvas.save();

                canvas.rotate((float) (bearing + heading), fCenterX, fCenterY);

                canvas.drawPath(pathTarget, paint);

                canvas.restore();

                // 绘制测量旗帜
                Vector2D rotateParam = new Vector2D(0.0, -radius);

                // The flag position is computed without canvas rotation so the bitmap stays
                // upright while sitting on the rim in the target direction.
                rotateParam = rotateParam.rotate((double) ((bearing + heading) * Math.PI / 180.0));

                float fTargetx = fCenterX + (float) rotateParam.getX();
                float fTargety = fCenterY + (float) rotateParam.getY();

                float fTextHeight = bmp.getWidth() / 8;
                // The bitmap is shifted left by an eighth of its width and raised by its height
                // less that eighth.
                canvas.drawBitmap(bmp, fTargetx - fTextHeight, fTargety - bmp.getHeight() + fTextHeight, paint);
            } else if (distance > promptRange && distance <= promptRange02) {
                // Middle case, above one and up to two ranges: r0 runs linearly from radius/4 to
                // 3·radius/4, e.g. 1.5 times the range gives radius/4 + radius/2·0.5 = radius/2.
                float r0 = radius / 4 + (radius - radius / 4 * 2) * (float) ((distance - promptRange) / promptRange);

                canvas.save();

                canvas.rotate((float) (bearing + heading), fCenterX, fCenterY);

                paint.setStyle(Style.STROKE);
                paint.setColor(Color.GREEN);
                // A green ring marks the target at r0 toward the bearing; a filled disc sits at
                // the opposite end, and a red line joins the two.
                canvas.drawCircle(fCenterX, fCenterY - r0, radius / 4, paint);

                paint.setStyle(Style.FILL);
                if (deviceAPI >= Build.VERSION_CODES.M) {
                    paint.setColor(AppUtils.appContext.getColor(R.color.application_button_background));

                } else {
                    paint.setColor(Color.BLUE);
                }

                canvas.drawCircle(fCenterX, fCenterY + r0, radius / 4 * 0.8f, paint);

                paint.setColor(Color.RED);
                paint.setStyle(Style.STROKE);

                canvas.drawCircle(fCenterX, fCenterY - r0, (float) (W / 240.0), paint);

                canvas.drawLine(fCenterX, fCenterY - r0, fCenterX, fCenterY + r0, paint);

                canvas.restore();

                // 绘制测量旗帜
                Vector2D rotateParam = new Vector2D(0.0, -r0);
                rotateParam = rotateParam.rotate((double) ((bearing + heading) * Math.PI / 180.0));

                float fTargetx = fCenterX + (float) rotateParam.getX();
                float fTargety = fCenterY + (float) rotateParam.getY();

                float fTextHeight = bmp.getWidth() / 8;
                canvas.drawBitmap(bmp, fTargetx - fTextHeight, fTargety - bmp.getHeight() + fTextHeight, paint);
            } else {
                // Near case, within the prompt range.
                canvas.save();

                canvas.rotate((float) (bearing + heading), fCenterX, fCenterY);

                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(diameter / 80);

                paint.setColor(Color.LTGRAY);
                canvas.drawCircle(fCenterX, fCenterY, 0.4f * radius, paint);

                // Green once within the record range, otherwise the themed color or blue.
                if (distance <= stakeoutRecordRange) {
                    paint.setColor(Color.GREEN);
                } else {
                    if (deviceAPI >= Build.VERSION_CODES.M) {
                        paint.setColor(AppUtils.appContext.getColor(R.color.application_button_background));

                    } else {
                        paint.setColor(Color.BLUE);
                    }
                }
                paint.setStyle(Style.FILL);

                float fH = 0.4f;
                // Disc radius x = 0.32·radius, and its center moves distance/promptRange·(radius -
                // x) from the center, so it touches the rim at the range and sits at 0.34·radius
                // at half the range.
                float x = fH * radius * 0.8f;
                float y = (float) (distance / promptRange * (radius - x));
                canvas.drawCircle(fCenterX, fCenterY + y, x, paint);

                // 绘制目标方向

                paint.setColor(Color.RED);
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawCircle(fCenterX, fCenterY, (float) (W / 240.0), paint);
                canvas.drawLine(fCenterX, fCenterY, fCenterX, fCenterY + y, paint);

                paint.setStyle(Style.FILL);
                Path pathTarget = new Path();

                // A small arrowhead inside the disc points back toward the dial center.
                pathTarget.moveTo(fCenterX, (float) (fCenterY + y + x * 0.1));
                pathTarget.lineTo((float) (fCenterX + x * 0.2), (float) (fCenterY + y + x * 0.9));
                pathTarget.lineTo(fCenterX, (float) (fCenterY + y + x * 0.6));
                pathTarget.lineTo((float) (fCenterX - x * 0.2), (float) (fCenterY + y + x * 0.9));
                pathTarget.close();

                canvas.drawPath(pathTarget, paint);

                canvas.restore();

                // 绘制测量旗帜
                float fTextHeight = bmp.getWidth() / 8;
                // The flag stays at the center, unrotated.
                canvas.drawBitmap(bmp, fCenterX - fTextHeight, fCenterY - bmp.getHeight() + fTextHeight, paint);
            }
        }

        // 绘制距离
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL);
        // The absolute distance is converted from meters into the project's length unit and
        // centered 1.2 radii below the center, at twice the large text size.
        paint.setTextSize(2 * largeTextSize);

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        String strShowDistance = StringUtils.format2("%s%s",
                StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(distance))), unitType.getSymbol());
        canvas.drawText(strShowDistance,
                fCenterX - paint.measureText(strShowDistance) / 2,
                fCenterY + 1.2f * radius,
                paint);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setDrawBackground(int drawBackground) {
        this.drawBackground = drawBackground;
    }
}
