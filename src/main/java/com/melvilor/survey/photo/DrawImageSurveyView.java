/*
 * Shows a photo through a PhotoOverlay that the user pans and zooms, and lets them place and drag
 * a picking pointer whose tip is reported in image coordinates. TouchHandler2 passes touches to
 * TouchGestureHandler, which times press, move and release with the clock and a Handler. A move
 * that begins at least 100 ms after a press places the pointer, later drags move it (or pan the
 * image when none is placed), and a delayed check after a still press or a release clears the
 * pointer and reports its tip. onDraw layers the image, measurements, debug dots, a
 * pre-positioning line and cross, the target cross with its N/E/H text, and finally the pointer.
 */
package com.melvilor.survey.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

import java.util.ArrayList;

public class DrawImageSurveyView extends View {
    /**
     * Receives the view's raw touch events once initTouch installs it, and forwards them as
     * gestures to touchHandler.
     */
    private TouchHandler2 touchDetector = new TouchHandler2();

    // 图像缩放和平移数据
    PhotoOverlay imageDrawer = new PhotoOverlay();

    /**
     * Pre-positioning marks in image coordinates, read by onDraw according to array length: 2 is a
     * point, 3 the coefficients a, b, c of the line a*x + b*y + c = 0, 4 a point plus a dot, 5 a
     * point plus a line, and 7 a point, a line and a dot; null draws nothing.
     */
    private float[] prePositionData = null;

    /**
     * Image x and y of the projected target, drawn as a dashed cross only while the pointer is
     * placed; resetTouchState clears it.
     */
    private float[] targetCoords = null;

    /**
     * Image pixel positions drawn as small blue dots.
     */
    private ArrayList<Point> debugPoints = null;

    /**
     * North, east and height in meters, labelled beside the target cross; null turns that cross
     * red and hides the labels.
     */
    private tagNEhCoord pointCoord = new tagNEhCoord();

    /**
     * Created lazily and reused only by drawPointer; onDraw uses its own local Paint.
     */
    private Paint paint = null;

    /**
     * Screen position of the finger end of the pointer; a negative value in either coordinate
     * means no pointer is placed.
     */
    private float pointX = -1.0f;
    private float pointY = -1.0f;

    // 选中点捕捉点
    private PointF catchPointer = null;

    /**
     * Receives tip positions in image coordinates while dragging and on release; may stay null.
     */
    ViewTouchListener touchListener = null;

    /**
     * Both callbacks get the image x and y that PhotoOverlay.screenToImage gives for the pointer
     * tip.
     */
    public interface ViewTouchListener {
        void onPointMoved(float[] coordXY);

        void onPointReleased(float[] coordXY);
    }

    /**
     * Returns false, so setPointer always accepts a position and the white-and-red centre
     * crosshair in onDraw is never drawn.
     */
    public boolean isEditMode() {
        return false;
    }

    // 绘制捕捉点
    private void drawPointer(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // Sizes the pointer against a 240-unit reference on the shorter canvas side: a 1080 by
        // 1920 canvas gives scale 4.5, so the dot radius is 36 px and the stroke 5.4 px.
        float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        paint.setStrokeWidth(1.2f * scale);

        float lineLength = 8.0f * scale;

        // Clamps the pointer so the whole dot stays on screen; the clamped value is written back
        // to the fields, so later moveBy calls start from it.
        if (pointX < lineLength) {
            pointX = lineLength;
        }

        if (pointX > canvas.getWidth() - lineLength) {
            pointX = canvas.getWidth() - lineLength;
        }

        if (pointY < lineLength) {
            pointY = lineLength;
        }

        if (pointY > canvas.getHeight() - lineLength) {
            pointY = canvas.getHeight() - lineLength;
        }

        // The tip sits 20 scale units left of and 40 above the finger point (90 and 180 px at
        // scale 4.5), so the finger does not cover the picked spot; it is recomputed only here.
        if (null == catchPointer) {
            catchPointer = new PointF(pointX - 20.0f * scale, pointY - 40.0f * scale);
        } else {
            catchPointer.x = pointX - 20.0f * scale;
            catchPointer.y = pointY - 40.0f * scale;
        }

        paint.setColor(Color.RED);
        canvas.drawLine(pointX, pointY, catchPointer.x, catchPointer.y, paint);

        // 绘制箭头
        canvas.save();

        // atan2(1, 2) is about 26.57 degrees; rotating the two wings, which start symmetric about
        // straight down, by minus that angle around the tip lines them up with the shaft direction
        // (20, 40) at 63.43 degrees.
        float catchPointerAngle = (float) (-Math.atan2(1.0, 2.0) * 180.0 / Math.PI);
        canvas.rotate(catchPointerAngle, catchPointer.x, catchPointer.y);
        // Before rotation the wing ends sit 5 scale units right and left of the tip and 5 below
        // it.
        canvas.drawLine(pointX - 15.0f * scale, pointY - 35.0f * scale, catchPointer.x, catchPointer.y, paint);
        canvas.drawLine(pointX - 25.0f * scale, pointY - 35.0f * scale, catchPointer.x, catchPointer.y, paint);

        canvas.restore();

        // 绘制中心指标
        float lineCenterRadius = lineLength + 1.5f * scale;

        // A red ring 1.5 scale units outside the dot, then a translucent black filled dot; the
        // style is left at FILL for the next call.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(pointX, pointY, lineCenterRadius, paint);

        paint.setColor(0xAF000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointX, pointY, lineLength, paint);
    }

    /**
     * Tip position as of the last drawPointer call, or null when no pointer is placed.
     */
    final PointF getCatchPointer() {
        return catchPointer;
    }

    /**
     * Clears the pointer, its tip and the target cross together, so the next onDraw returns before
     * drawing either; always returns true.
     */
    final boolean resetTouchState() {
        pointX = -1.0f;
        pointY = -1.0f;
        targetCoords = null;
        catchPointer = null;

        return true;
    }

    /**
     * Turns gesture callbacks into pointer placement, pointer drags, image pans and zooms, timing
     * presses with downTime, lastTapTime and delayed messages.
     */
    class TouchGestureHandler extends TouchHandler {
        DrawImageSurveyView view = null;
        /**
         * Time of the last press or release still waiting; -1 once a move or the delayed release
         * check has used it up.
         */
        long downTime = -1;
        /**
         * When the pointer was last placed; drags within getTapWindow after it count as part of
         * that placement.
         */
        long lastTapTime = -1;

        /**
         * Drag distance summed during the tap window to tell a jitter from a real drag.
         */
        private float accumX = 0.0f;
        private float accumY = 0.0f;

        TouchGestureHandler(DrawImageSurveyView view) {
            this.view = view;
        }

        // click action
        @Override
        public boolean onTouchDown(float x, float y) {
            // Down and up both go through onDoubleTap, which only restarts the press timer and
            // queues the release check.
            if (null == view.imageDrawer) {
                return false;
            }

            onDoubleTap(x, y);

            return true;
        }

        // click action
        @Override
        public boolean onTouchUp(float x, float y) {
            if (null == view.imageDrawer) {
                return false;
            }

            // A release restarts the timer, so if no move follows within 100 ms, message 1 clears
            // the pointer and reports where its tip was.
            onDoubleTap(x, y);

            return true;
        }

        @Override
        public boolean onTouchMove(float x, float y) {
            // Returns true even without an overlay, unlike the other callbacks.
            if (null == view.imageDrawer) {
                return true;
            }

            // 长按
            if (downTime >= 0 && System.currentTimeMillis() - downTime >= getLongPressDelay()) {
                // The first move at least 100 ms after a press counts as a long press: it places
                // the pointer under the finger and opens a 200 ms window, after which message 0
                // redraws.
                lastTapTime = System.currentTimeMillis();
                setPointer(x, y);
                accumX = 0.0f;
                accumY = 0.0f;

                handler.sendEmptyMessageDelayed(0, getTapWindow());
            }
            // Any move uses up the pending press, so a queued message 1 then finds downTime
            // negative and does nothing.
            downTime = -1;
            return true;
        }

        // 拖动动作
        @Override
        public boolean onDrag(float x, float y, float dx, float dy) {
            if (null == view.imageDrawer) {
                return false;
            }

            // Inside the window, drags are swallowed until their summed Manhattan distance passes
            // 10 px; one that does, for example dx 6 and dy 5 giving 11, removes the just-placed
            // pointer.
            PointF catchPointer = view.getCatchPointer();
            // 移动点
            if (System.currentTimeMillis() - lastTapTime < getTapWindow() && null != catchPointer) {
                accumX += dx;
                accumY += dy;

                if (Math.abs(accumX) + Math.abs(accumY) > 10.0f) {
                    view.resetTouchState();
                } else {
                    return false;
                }
            } else {
                // Moves the pointer if one is placed, otherwise pans the image; catchPointer still
                // holds the tip from the last draw, so the reported coordinates are those of the
                // previous frame.
                view.moveBy(dx, dy);

                catchPointer = view.getCatchPointer();
                if (null == catchPointer) {
                    view.imageDrawer.move(dx, dy);
                } else {
                    float[] coordXY = view.imageDrawer.screenToImage(catchPointer.x, catchPointer.y);

                    if (view.touchListener != null) {
                        view.touchListener.onPointMoved(coordXY);
                    }
                }
            }

            invalidate();
            return true;
        }

        // ///////////////////////////////
        // 延时处理函数
        // ///////////////////////////////

        class DelayedMessageHandler extends Handler {
            TouchGestureHandler gestureManager = null;

            DelayedMessageHandler(TouchGestureHandler gestureManager) {
                this.gestureManager = gestureManager;
            }

            /**
             * Message 0 only redraws after the tap window; message 1 is the release check queued
             * 100 ms after each press or release.
             */
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    gestureManager.view.invalidate();
                    break;
                case 1: // 长按
                    // Acts only if no move has happened since the press or release that queued it;
                    // the tip is read before resetTouchState nulls the field, so its last position
                    // can still be reported.
                    if (gestureManager.downTime >= 0) {
                        gestureManager.downTime = -1;

                        PointF catchPointer = gestureManager.view.getCatchPointer();
                        gestureManager.view.resetTouchState();

                        if (null != catchPointer) {
                            float[] coordXY = gestureManager.view.imageDrawer.screenToImage(catchPointer.x, catchPointer.y);

                            if (gestureManager.view.touchListener != null) {
                                gestureManager.view.touchListener.onPointReleased(coordXY);
                            }
                        }
                        gestureManager.view.invalidate();
                    }

                    break;
                }
            }
        };

        /**
         * Built during view construction; a Handler made with no arguments binds to that thread's
         * Looper, so messages run on the thread that created the view.
         */
        DelayedMessageHandler handler = new DelayedMessageHandler(this);

        // 双指缩放
        @Override
        public boolean onZoom(float x, float y, float factor) {
            if (null == view.imageDrawer) {
                return false;
            }
            // Any zoom drops the pointer and target cross before scaling around the gesture focus.
            view.resetTouchState();

            view.imageDrawer.scaleAt(x, y, factor);

            invalidate();
            return true;
        }

        /**
         * onTouchDown and onTouchUp both call this: it stamps downTime and queues message 1 for
         * getLongPressDelay later; earlier queued messages stay, and each checks downTime when it
         * fires.
         */
        @Override
        public boolean onDoubleTap(float x, float y) {
            if (null == view.imageDrawer) {
                return false;
            }

            downTime = System.currentTimeMillis();

            handler.sendEmptyMessageDelayed(1, getLongPressDelay());

            return true;
        }

        // 长按判定时间（毫秒）
        private int getLongPressDelay() {
            // 100 ms is both the wait before a move counts as a long press and the delay of the
            // release check.
            return 100;
        }

        // 点选后拖动的判定窗口（毫秒）
        private int getTapWindow() {
            // 200 ms window after placement in which small drags are ignored and a larger one
            // removes the pointer.
            return 200;
        }
    };

    // TOUCH
    private void initTouch() {
        // touchHandler is already set here because field initializers run before the constructor
        // body that follows super.
        touchDetector.setTouchHandler(touchHandler);
        setOnTouchListener(touchDetector);
    }

    TouchHandler touchHandler = new TouchGestureHandler(this);

    public DrawImageSurveyView(Context context) {
        super(context);

        initTouch();
    }

    public DrawImageSurveyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouch();
    }

    public DrawImageSurveyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouch();
    }

    // 移动位置
    final boolean moveBy(float dx, float dy) {
        // Does nothing while no pointer is placed, which lets onDrag fall through to panning.
        if (pointX < 0 || pointY < 0) {
            return false;
        }

        pointX = pointX + dx;
        pointY = pointY + dy;

        return true;
    }

    // 设置捕捉点
    final boolean setPointer(float x, float y) {
        if (isEditMode()) {
            return false;
        }

        pointX = x;
        pointY = y;

        return true;
    }

    // 获取屏幕中心点的图像坐标
    public float[] getCenterPoint() {
        // Image coordinates of the view centre, using integer halves of the size; null after
        // release.
        if (imageDrawer == null) {
            return null;
        }

        return imageDrawer.screenToImage(this.getWidth() / 2, this.getHeight() / 2);
    }

    /**
     * Afterwards imageDrawer is null, so onDraw and setImage do nothing and getCenterPoint returns
     * null.
     */
    public void release() {
        prePositionData = null;
        imageDrawer.release();
        imageDrawer = null;
    }

    /**
     * Stores the target, debug points and coordinates without redrawing; they appear on the next
     * invalidate.
     */
    public void setDrawData(float[] targetPoints, ArrayList<Point> points, tagNEhCoord coord) {
        targetCoords = targetPoints;

        debugPoints = points;

        pointCoord = coord;
    }

    public void setImage(Bitmap bitmap, ArrayList<PhotoOverlay.MarkPoint> marksPoints) {
        if (imageDrawer != null) {
            imageDrawer.setBitmapAndMarks(bitmap, marksPoints);

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageDrawer == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL); // 实心

        canvas.drawRect(canvas.getClipBounds(), paint);

        // If the overlay throws while drawing, nothing else is drawn this frame.
        try {
            imageDrawer.draw(canvas, paint);
        } catch (Exception e) {

            return;
        }

        // Measurement marks from the shared MeasureManager are drawn over the image.
        MeasureManager.getInstance().drawMeasure(canvas, imageDrawer);

        if (debugPoints != null) {
            // Dots show while a pointer is placed or when there is no target; a dot that cannot be
            // mapped to the screen ends the whole draw.
            if (pointX >= 0 && pointY >= 0 || targetCoords == null) {
                paint.setStrokeWidth(AppUtils.dpToPx(3));
                paint.setColor(Color.BLUE);
                float[] screen;
                for (int j = 0; j < debugPoints.size(); j++) {
                    Point pt = debugPoints.get(j);

                    screen = imageDrawer.imageToScreen(pt.x, pt.y);
                    if (screen == null) {
                        return;
                    }

                    canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(2), paint);
                }
            }
        }

        // 未绘制预定位十字时才显示中心标记
        boolean showCenterMark = true;

        // 预定位标记
        if (prePositionData != null) {
            paint.setStrokeWidth(AppUtils.dpToPx(2));
            float[] screen;
            float[] matPrePosition = null;
            // Takes the line coefficients from the whole array for length 3, or from elements 2 to
            // 4 for lengths 5 and 7.
            if (prePositionData.length == 3) {
                matPrePosition = prePositionData;
            } else {
                if (prePositionData.length == 5 || prePositionData.length == 7) {
                    matPrePosition = new float[] { prePositionData[2], prePositionData[3], prePositionData[4] };
                }
            }

            if (matPrePosition != null) {
                // Endpoints are where a*x + b*y + c = 0 meets the image edges: x = 0 and x = width
                // when b is non-zero, otherwise y = 0 and y = height; values are truncated to
                // whole pixels.
                PointF imagePoint1 = new PointF(0, 0);
                if (Math.abs(matPrePosition[1]) > 0.000001) {
                    imagePoint1.y = (int) (-matPrePosition[2] / matPrePosition[1]);
                }
                PointF edgePoint1 = new PointF(0, 0);
                if (Math.abs(matPrePosition[0]) > 0.000001) {
                    edgePoint1.x = (int) (-matPrePosition[2] / matPrePosition[0]);
                }

                // 直线与y轴平行时改用与x轴的交点
                if (Math.abs(matPrePosition[1]) < 0.000001) {
                    imagePoint1 = edgePoint1;
                }

                screen = imageDrawer.imageToScreen(imagePoint1.x, imagePoint1.y);
                if (screen == null) {
                    return;
                }

                // For a 4000 by 3000 image, a = 1, b = -1, c = 0 gives (0, 0) to (4000, 4000),
                // while a = 1, b = 0, c = -100 gives (100, 0) to (100, 3000).
                PointF imagePoint2 = new PointF(imageDrawer.getImageWidth(), imageDrawer.getImageHeight());
                if (Math.abs(matPrePosition[1]) > 0.000001) {
                    imagePoint2.y = (int) (-(matPrePosition[0] * imagePoint2.x + matPrePosition[2]) / matPrePosition[1]);
                }
                PointF edgePoint2 = new PointF(imageDrawer.getImageWidth(), imageDrawer.getImageHeight());
                if (Math.abs(matPrePosition[0]) > 0.000001) {
                    edgePoint2.x = (int) (-(matPrePosition[1] * edgePoint2.y + matPrePosition[2]) / matPrePosition[0]);
                }

                if (Math.abs(matPrePosition[1]) < 0.000001) {
                    imagePoint2 = edgePoint2;
                }

                float[] screen2 = imageDrawer.imageToScreen(imagePoint2.x, imagePoint2.y);
                if (screen2 == null) {
                    return;
                }

                paint.setColor(Color.GREEN);
                canvas.drawLine(screen[0], screen[1], screen2[0], screen2[1], paint);

                // Length 7 adds a green dot at elements 5 and 6.
                if (prePositionData.length == 7) {
                    screen = imageDrawer.imageToScreen(prePositionData[5], prePositionData[6]);
                    if (screen == null) {
                        return;
                    }

                    canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(4), paint);
                }
            }

            // A point at exactly (0, 0) counts as absent; the cross is green for lengths 2 and 4
            // and red for 5 and 7, and drawing it hides the centre mark.
            if ((prePositionData.length == 2 || prePositionData.length == 4 || prePositionData.length == 5 || prePositionData.length == 7)
                    && Math.abs(prePositionData[0]) + Math.abs(prePositionData[1]) > 0.0001) {
                screen = imageDrawer.imageToScreen(prePositionData[0], prePositionData[1]);
                if (screen == null) {
                    return;
                }

                // 绘制十字叉
                paint.setColor((prePositionData.length == 2 || prePositionData.length == 4) ? Color.GREEN : Color.RED);
                canvas.drawLine(screen[0], screen[1] - AppUtils.dpToPxStroke(16), screen[0], screen[1] + AppUtils.dpToPxStroke(16), paint);
                canvas.drawLine(screen[0] - AppUtils.dpToPxStroke(16), screen[1], screen[0] + AppUtils.dpToPxStroke(16), screen[1], paint);
                showCenterMark = false;
            }

            // Length 4 adds a green dot at elements 2 and 3.
            if (prePositionData.length == 4) {
                paint.setColor(Color.GREEN);
                screen = imageDrawer.imageToScreen(prePositionData[2], prePositionData[3]);
                if (screen == null) {
                    return;
                }

                canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(4), paint);
            }
        }

        // 绘制定位标记
        if (pointX < 0 || pointY < 0) {
            if (showCenterMark && isEditMode())
            {
                final float lineLength = AppUtils.dpToPx(8);

                paint.setStrokeWidth(AppUtils.dpToPx(1));
                paint.setColor(Color.WHITE);
                // 白色十字线
                canvas.drawLine(this.getWidth() / 2, this.getHeight() / 2 - lineLength, this.getWidth() / 2, this.getHeight() / 4, paint); // 上
                canvas.drawLine(this.getWidth() / 2, this.getHeight() / 2 + lineLength, this.getWidth() / 2, this.getHeight() * 3 / 4, paint); // 下
                canvas.drawLine(this.getWidth() / 2 - lineLength, this.getHeight() / 2, this.getWidth() / 4, this.getHeight() / 2, paint); // 左
                canvas.drawLine(this.getWidth() / 2 + lineLength, this.getHeight() / 2, this.getWidth() * 3 / 4, this.getHeight() / 2, paint); // 右

                // 红色小圆圈
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(AppUtils.dpToPx(2));
                canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, lineLength, paint);

                // 红色小十字线
                paint.setStrokeWidth(AppUtils.dpToPx(1));
                canvas.drawLine(this.getWidth() / 2 - lineLength * 0.7f, this.getHeight() / 2, this.getWidth() / 2 + lineLength * 0.7f, this.getHeight() / 2, paint); // 左到右
                canvas.drawLine(this.getWidth() / 2, this.getHeight() / 2 - lineLength * 0.7f, this.getWidth() / 2, this.getHeight() / 2 + lineLength * 0.7f, paint); // 上到下
                paint.setStyle(Paint.Style.FILL);
            }

            // Returning here keeps the target cross and the pointer hidden while no pointer is
            // placed.
            return;
        }

        // 绘制选点投影点
        if (targetCoords != null) {
            // A target that cannot be mapped is skipped, and the pointer is still drawn.
            float[] screen = imageDrawer.imageToScreen(targetCoords[0], targetCoords[1]);
            if (screen != null) {
                // 绘制十字叉
                paint.setStrokeWidth(AppUtils.dpToPx(2));
                // Green when coordinates are set, red when they are not.
                paint.setColor(pointCoord != null ? Color.GREEN : Color.RED);

                // 虚线：实线6、间隔6
                DashPathEffect g = new DashPathEffect(new float[] { 6, 6 }, 0);
                paint.setPathEffect(g);
                canvas.drawLine(screen[0], screen[1] - AppUtils.dpToPxStroke(24), screen[0], screen[1] + AppUtils.dpToPxStroke(24), paint);
                canvas.drawLine(screen[0] - AppUtils.dpToPxStroke(24), screen[1], screen[0] + AppUtils.dpToPxStroke(24), screen[1], paint);
                // Clearing the dash right after the two arms keeps later lines solid.
                paint.setPathEffect(null);

                if (pointCoord != null) {
                    paint.setColor(Color.RED);
                    // Three lines stack above and right of the cross at 3.0, 1.8 and 0.6 text
                    // heights; meters are converted to the project's length unit, and the display
                    // setting decides whether north or east comes first.
                    paint.setTextSize(AppUtils.dpToPxStroke(20));
                    UnitType unit = ProjectManager.getInstance().getLengthUnit();

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                                TextFormat.formatDefault(unit.convertFromMeters(pointCoord.getNorth())) + unit.getSymbol()), screen[0] + AppUtils.dpToPxStroke(8), screen[1] - paint.getTextSize()
                                * 3.0f, paint);
                        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                                TextFormat.formatDefault(unit.convertFromMeters(pointCoord.getEast())) + unit.getSymbol()), screen[0] + AppUtils.dpToPxStroke(8), screen[1] - paint.getTextSize()
                                * 1.8f, paint);
                    } else {
                        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                                TextFormat.formatDefault(unit.convertFromMeters(pointCoord.getEast())) + unit.getSymbol()), screen[0] + AppUtils.dpToPxStroke(8), screen[1] - paint.getTextSize()
                                * 3.0f, paint);
                        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                                TextFormat.formatDefault(unit.convertFromMeters(pointCoord.getNorth())) + unit.getSymbol()), screen[0] + AppUtils.dpToPxStroke(8), screen[1] - paint.getTextSize()
                                * 1.8f, paint);
                    }

                    canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h),
                            TextFormat.formatDefault(unit.convertFromMeters(pointCoord.getHeight())) + unit.getSymbol()), screen[0] + AppUtils.dpToPxStroke(8), screen[1] - paint.getTextSize() * 0.6f,
                            paint);
                }
            }
        }

        // 绘制捕捉点
        drawPointer(canvas);
    }

    /**
     * Redraws only for a non-null bitmap.
     */
    public void setBitmapContent(Bitmap bitmap) {
        imageDrawer.setBitmap(bitmap);
        if (bitmap != null) {
            invalidate();
        }
    }

    /**
     * No redraw is requested.
     */
    public void setDebugPoints(ArrayList<Point> debugPoints) {
        this.debugPoints = debugPoints;
    }

    /**
     * Redraws at once, unlike setDrawData and setDebugPoints.
     */
    public void setPrePositionData(float[] prePositionData) {
        this.prePositionData = prePositionData;
        invalidate();
    }

    public void setViewTouchListener(ViewTouchListener intf) {
        touchListener = intf;
    }
}
