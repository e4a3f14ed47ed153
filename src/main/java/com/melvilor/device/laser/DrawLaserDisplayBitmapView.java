/*
 * Shows the latest camera frame from DrawLaserBitmapView, cropped to the view's aspect ratio,
 * rotated by rotateAngle and enlarged by zoomScale, with a crosshair at the laser mark and text
 * overlays for laser distance, zoom factor and a note. While visible, setVisibility registers this
 * view as the image-update callback of the DrawLaserBitmapView in the current activity.
 * onImageUpdated then stores each frame together with the factors that map mark coordinates into
 * that frame's pixels. onDraw shows a placeholder until a bitmap arrives; after that, drawImage
 * moves the crop window toward the mark where it can and moves the crosshair by whatever offset
 * remains. Each draw reads shared static state: ImageMarkUtil for the mark, LocationManager2 for
 * distance, timing and note text, and the device singletons for protocol and command type.
 */
package com.melvilor.device.laser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.SettingsStore;

public class DrawLaserDisplayBitmapView extends ImageBitmapView implements DrawLaserBitmapView.ImageUpdateCallback{
    //图像缩放比例
    private float scaleX = 1.0f;
    /**
     * Together with scaleX, this is the factor from the last onImageUpdated call that converts
     * ImageMarkUtil mark coordinates into pixels of the current bitmap; both factors stay 1 until
     * the first update arrives.
     */
    private float scaleY = 1.0f;
    /**
     * Last auto-zoom level written into zoomScale, so drawImage changes the zoom only when the
     * distance moves into another bracket.
     */
    private int   lastZoomLevel = 0;

    /**
     * Stores the frame and its factors together, so the next drawImage pairs the mark with the
     * matching frame size; invalidate schedules that redraw.
     */
    @Override
    public void onImageUpdated(float scaleX, float scaleY, Bitmap image) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        setImageBitmap(image);
        invalidate();
    }

    public DrawLaserDisplayBitmapView(Context context)  {
        super(context);
    }

    public DrawLaserDisplayBitmapView(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    @Override
    protected void drawImage(Canvas canvas) {
        // Canvas.drawBitmap throws on a recycled bitmap, so a frame released elsewhere is skipped
        // for this pass.
        if (this.imageBitmap == null || this.imageBitmap.isRecycled()) {
            return;
        }

        // 获取可视区域
        Rect rect = canvas.getClipBounds();
        float viewWidth = rect.width();
        float viewHeight = rect.height();

        // 根据旋转角度确定缩放方式
        if (Math.abs(this.rotateAngle - 90) < 0.0001 || Math.abs(this.rotateAngle - 270) < 0.0001) {
            // 旋转90度或270度时，交换视图尺寸用于计算
            viewWidth = rect.height();
            viewHeight = rect.width();
        }

        // 计算图片在视图中的适配尺寸
        float offsetX = Math.min(this.imageBitmap.getWidth() * 1.0f / viewWidth, this.imageBitmap.getHeight() * 1.0f / viewHeight) * viewWidth;
        float offsetY = Math.min(this.imageBitmap.getWidth() * 1.0f / viewWidth, this.imageBitmap.getHeight() * 1.0f / viewHeight) * viewHeight;

        // The save/restore pair limits the rotation to the bitmap draw, so the text overlays after
        // restore stay upright in view coordinates.
        canvas.save();
        // 旋转整个画布
        canvas.rotate(this.rotateAngle, rect.centerX(), rect.centerY());

        // 计算基础偏移量（用于图片居中显示）
        float offsetX2 = horizontalOffset(this.imageBitmap.getWidth(), offsetX);
        float offsetY2 = verticalOffset(this.imageBitmap.getHeight(), offsetY);

        // 初始化标记位置
        float posX = ImageMarkUtil.scaleX;
        // These raw mark values remain in use when the protocol is not configurable or no mark is
        // set (scaleY not above 0).
        float posY = ImageMarkUtil.scaleY;

        DeviceType4 protocolType = DeviceCommandBase.getInstance().getProtocolType();
        // A positive scaleY counts as "mark present"; for configurable protocols without one, the
        // crosshair is skipped at the end of this method.
        if (protocolType.isConfigurable() && ImageMarkUtil.scaleY > 0) {
            // 南方V2和Tersus设备的标记位置（相对于图片中心）
            if (protocolType == DeviceType4.TYPE_SOUTH_V2
                    || protocolType == DeviceType4.TYPE_TERSUS) {
                // Here the mark is measured from the bitmap centre in bitmap pixels. Example: mark
                // (400,300), factors 2, bitmap 1920x1080 gives posX 800-960 = -160 and posY
                // 600-540 = 60.
                posX = ImageMarkUtil.scaleX * this.scaleX - this.imageBitmap.getWidth() / 2.0f;
                posY = ImageMarkUtil.scaleY * this.scaleY - this.imageBitmap.getHeight() / 2.0f;
            } else if (Math.abs(this.rotateAngle - 90) < 0.0001 || Math.abs(this.rotateAngle - 270) < 0.0001) {
                // 根据旋转角度处理标记位置
                int j = (int) (ImageMarkUtil.scaleY * this.scaleX - offsetX / 2.0f);
                if (j < 0) {
                    j = 0;
                }

                if (j > this.imageBitmap.getWidth() / 2) {
                    j = this.imageBitmap.getWidth() / 2;
                }

                // 计算旋转后的标记位置
                posX = ImageMarkUtil.scaleX * this.scaleX - (offsetY / 2.0f + offsetY2);
                posY = ImageMarkUtil.scaleY * this.scaleX - (offsetX / 2.0f + j);
                if (Math.abs(this.rotateAngle - 270) < 0.0001) {
                    // For 270 degrees only, the difference between j and the original centring
                    // offset is added twice to posY.
                    posY += (j - offsetX2) * 2.0f;
                }

                offsetX2 = j;
            } else {
                // 普通角度处理（相对于视图中心）
                posX = ImageMarkUtil.scaleX * this.scaleX - (offsetX2 + offsetX / 2.0f);
                posY = ImageMarkUtil.scaleY * this.scaleX - (offsetY / 2.0f + offsetY2);
            }
        }


        // Distance brackets map to zoom levels. Example: 12 m gives 3; 25 m gives min(8, max
        // zoom), which is 5 for Quectel.
        if (PointSurveyConfig.getInstance().isLaserCameraAutoZoom()) {
            int zoom;
            if (LocationManager2.laserDistance >= 20.0) {
                zoom = Math.min(8, (int) getMaxZoomScale());
            } else if (LocationManager2.laserDistance >= 15.0) {
                zoom = 5;
            } else if (LocationManager2.laserDistance >= 10.0) {
                zoom = 3;
            } else if (LocationManager2.laserDistance >= 5.0) {
                zoom = 2;
            } else {
                zoom = 1;
            }

            // Writing only on a bracket change lets a manual zoom persist until the distance
            // crosses a bracket.
            if (lastZoomLevel != zoom) {
                lastZoomLevel = zoom;
                zoomScale     = lastZoomLevel;
            }
        }

        // 根据旋转角度调整偏移量（确保图片在旋转后正确显示）
        if (Math.abs(this.rotateAngle - 90) < 0.0001) {
            // 旋转90度
            if (offsetX2 >= Math.abs(posY) || Math.abs(posY) < (zoomScale - 1) * offsetX / 2.0f) {
                // On each axis, if the crop start can absorb the mark distance, or that distance
                // is within (zoomScale-1)/2 of the crop size, the crop is shifted and the
                // remainder zeroed, which puts the mark at view centre. Otherwise the crop stays
                // put and the crosshair moves. Axes and signs swap with the rotation. Example:
                // zoomScale 3 and offsetX 1440 give a threshold of 1440 px.
                offsetX2 += posY;
                posY = 0;
            }
            if (offsetY2 >= Math.abs(posX) || Math.abs(posX) < (zoomScale - 1) * offsetY / 2.0f) {
                offsetY2 -= posX;
                posX = 0;
            }

        } else if (Math.abs(this.rotateAngle - 180) < 0.0001) {
            // 旋转180度
            if (offsetX2 >= Math.abs(posX) || Math.abs(posX) < (zoomScale - 1) * offsetX / 2.0f) {
                offsetX2 -= posX;
                posX = 0;
            }
            if (offsetY2 >= Math.abs(posY) || Math.abs(posY) < (zoomScale - 1) * offsetY / 2.0f) {
                offsetY2 -= posY;
                posY = 0;
            }


        } else if (Math.abs(this.rotateAngle - 270) < 0.0001) {
            // 旋转270度
            if (offsetX2 >= Math.abs(posY) || Math.abs(posY) < (zoomScale - 1) * offsetX / 2.0f) {
                offsetX2 -= posY;
                posY = 0;
            }
            if (offsetY2 >= Math.abs(posX) || Math.abs(posX) < (zoomScale - 1) * offsetY / 2.0f) {
                offsetY2 += posX;
                posX = 0;
            }
        } else {
            // 未旋转
            if (offsetX2 >= Math.abs(posX) || Math.abs(posX) < (zoomScale - 1) * offsetX / 2.0f) {
                // Example: offsetX2 240 and posX -100 pass because 240 >= 100, so the crop starts
                // at 140 and the crosshair stays centred.
                offsetX2 += posX;
                posX = 0;
            }
            if (offsetY2 >= Math.abs(posY) || Math.abs(posY) < (zoomScale - 1) * offsetY / 2.0f) {
                offsetY2 += posY;
                posY = 0;
            }
        }

        // 定义图片源区域（bitmap内部坐标）
        this.srcRect = new Rect((int) (offsetX2 + 0.5), (int) (offsetY2 + 0.5), (int) (offsetX2 + offsetX + 0.5), (int) (offsetY2 + offsetY + 0.5));

        // 计算图片在视图中的目标区域（含缩放和拖动偏移）
        float f2 = (rect.left + rect.right) / 2.0f;
        float f3 = (rect.top + rect.bottom) / 2.0f;
        // The destination is zoomScale times the view size, centred on the view. The clip hides
        // the overflow, so only the middle 1/zoomScale of the crop is visible. The source
        // rectangle above rounds its edges to the nearest pixel.
        this.destRect = new RectF(
                f2 - (viewWidth * zoomScale) / 2.0f,
                f3 - (viewHeight * zoomScale) / 2.0f,
                f2 + (viewWidth * zoomScale) / 2.0f,
                f3 + (viewHeight * zoomScale) / 2.0f
        );
        // 计算标记位位移
        float f4 = this.destRect.width() * 1.0f / this.srcRect.width();
        // Screen pixels per bitmap pixel. Example: a 1600 px destination over a 1440 px source
        // gives about 1.11, so a leftover posX of 50 moves the crosshair about 56 px.
        float offsetlineX2 = posX * f4;
        float offsetlineY2 = posY * f4;

        // 绘制图片并恢复画布状态
        canvas.drawBitmap(this.imageBitmap, this.srcRect, this.destRect, this.paint);
        canvas.restore();

        {
            // Overlays use a 1 px stroke; the crosshair later saves and restores whatever width is
            // current.
            this.paint.setStrokeWidth(1);

            // 绘制激光距离
            this.paint.setStyle(Paint.Style.FILL);
            // Distances at or below 0.0001 m count as no reading, so no distance label is drawn.
            if (LocationManager2.laserDistance > 0.0001) {
                this.paint.setTextAlign(Paint.Align.CENTER);
                this.paint.setColor(0xFFFFFFFF);
                this.paint.setTextSize(AppUtils.dpToPxStroke(20));
                UnitType lengthUnit  = ProjectManager.getInstance().getLengthUnit();
                String distanceText = StringUtils.formatDefault(lengthUnit.convertFromMeters(LocationManager2.laserDistance)) + lengthUnit.getSymbol();
                // Whole seconds since the last laser reading; ages from 1 to 9 are appended, for
                // example "12.345m[3]".
                int laserDurationInSecond = (int) ((System.currentTimeMillis() - LocationManager2.lastLaserTime) / 1000);
                if(laserDurationInSecond > 0 && laserDurationInSecond < 10){
                    distanceText += StringUtils.format2("[%d]", laserDurationInSecond);
                }

                float distanceTextRect = this.paint.measureText(distanceText);
                // A white pill 1.2 times the text width, spanning 0.1 to 1.3 text heights from the
                // top; the text baseline at 1.1 sits inside it.
                canvas.drawRoundRect(rect.centerX() - distanceTextRect * 0.6f, this.paint.getTextSize() * 0.1f, rect.centerX() + distanceTextRect * 0.6f, this.paint.getTextSize() * 1.3f, 80, 80, this.paint);

                this.paint.setColor(SettingsStore.getInstance().getPromptTextColor());
                canvas.drawText(distanceText, rect.centerX(), this.paint.getTextSize() * 1.1f, this.paint);
            }

            // 绘制放大显示倍数
            if (this.zoomScale > 1.0f) {
                // Shown only above 1x, right-aligned in the top-right corner, for example "2.0X".
                this.paint.setColor(0xFFFFFFFF);
                this.paint.setTextSize(AppUtils.dpToPxStroke(18));
                this.paint.setTextAlign(Paint.Align.RIGHT);
                String zoomText = String.format("%.1fX", this.zoomScale);
                canvas.drawText(zoomText, rect.right - this.paint.getTextSize() * 0.3f, rect.top + this.paint.getTextSize(), this.paint);
            }

            // 绘制提示文字
            if (!LocationManager2.noteText.isEmpty()) {
                // The note sits in a white pill in the bottom-right corner, sized by the measured
                // text width plus padding derived from the text size.
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setTextSize(AppUtils.dpToPxStroke(16));
                this.paint.setTextAlign(Paint.Align.RIGHT);
                this.paint.setColor(0xFFFFFFFF);
                float coordinateTextRect = this.paint.measureText(LocationManager2.noteText);
                canvas.drawRoundRect(rect.right - coordinateTextRect - this.paint.getTextSize() * 0.6f, rect.bottom - this.paint.getTextSize() * 1.4f, rect.right - this.paint.getTextSize() * 0.2f, rect.bottom - this.paint.getTextSize() * 0.2f, 80, 80, this.paint);
                this.paint.setColor(SettingsStore.getInstance().getPromptTextColor());
                canvas.drawText(LocationManager2.noteText, rect.right - this.paint.getTextSize() * 0.4f, rect.bottom - this.paint.getTextSize() * 0.4f, this.paint);
            }
        }

        // The overlays above are still drawn; only the crosshair is suppressed while a
        // configurable protocol has no mark.
        if (protocolType.isConfigurable() && ImageMarkUtil.scaleY <= 0) {
            return;
        }

        // 绘制交叉十字丝
        float strokeWidth = this.paint.getStrokeWidth();
        // The crosshair style depends on the command type; all three styles centre on the
        // destination centre plus the leftover mark offset.
        if(DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL){
            // The Quectel crosshair grows with zoom at 30% of the zoom rate. Example: zoom 3 gives
            // 1.6, so the stroke is 3.2 dp and the circle radius 12.8 dp.
            float scaleXY = 1.0f + (zoomScale - 1.0f) * 0.3f;
            this.paint.setStrokeWidth(AppUtils.dpToPx(2) * scaleXY);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(0xFF00FF00); // 绿色

            float centerX = destRect.centerX() + offsetlineX2;
            float centerY = destRect.centerY() + offsetlineY2;
            float radius1 = AppUtils.dpToPx(8) * scaleXY;
            canvas.drawCircle(centerX, centerY, radius1, this.paint);

            float radius2 = radius1 * 0.5f;
            float radius3 = radius1 * 1.5f;

            canvas.drawLine(centerX - radius2, centerY, centerX - radius3, centerY, this.paint);
            canvas.drawLine(centerX + radius2, centerY, centerX + radius3, centerY, this.paint);

            canvas.drawLine(centerX, centerY - radius2, centerX, centerY - radius3, this.paint);
            canvas.drawLine(centerX, centerY + radius2, centerX, centerY + radius3, this.paint);

            // Toggles every 500 ms of wall time; the filled dot appears only on draws falling in
            // even half-second slots.
            if (System.currentTimeMillis() / 500 % 2 == 0) {
                this.paint.setStrokeWidth(1);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, AppUtils.dpToPx(4), this.paint);
            }

        }else if(DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
            // Alpha style: green, fixed size, ticks reaching three radii.
            this.paint.setStrokeWidth(AppUtils.dpToPx(3));
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(0xFF00FF00); // 绿色

            float centerX = destRect.centerX() + offsetlineX2;
            float centerY = destRect.centerY() + offsetlineY2;
            float radius1 = AppUtils.dpToPx(7);
            canvas.drawCircle(centerX, centerY, radius1, this.paint);

            float radius2 = radius1 * 0.5f;
            float radius3 = radius1 * 3;

            canvas.drawLine(centerX - radius2, centerY, centerX - radius3, centerY, this.paint);
            canvas.drawLine(centerX + radius2, centerY, centerX + radius3, centerY, this.paint);

            canvas.drawLine(centerX, centerY - radius2, centerX, centerY - radius3, this.paint);
            canvas.drawLine(centerX, centerY + radius2, centerX, centerY + radius3, this.paint);

        }else {
            // All other command types use a red crosshair with long ticks reaching five radii.
            this.paint.setStrokeWidth(AppUtils.dpToPx(2));
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(0xFFFF0000); // 红色

            float centerX = destRect.centerX() + offsetlineX2;
            float centerY = destRect.centerY() + offsetlineY2;
            float radius1 = AppUtils.dpToPx(6);
            canvas.drawCircle(centerX, centerY, radius1, this.paint);

            float radius2 = radius1 * 0.5f;
            float radius3 = radius1 * 5;

            canvas.drawLine(centerX - radius2, centerY, centerX - radius3, centerY, this.paint);
            canvas.drawLine(centerX + radius2, centerY, centerX + radius3, centerY, this.paint);

            canvas.drawLine(centerX, centerY - radius2, centerX, centerY - radius3, this.paint);
            canvas.drawLine(centerX, centerY + radius2, centerX, centerY + radius3, this.paint);
        }
        // Restores the width saved before the crosshair, so the paint returns to the 1 px overlay
        // stroke.
        this.paint.setStrokeWidth(strokeWidth);
    }

    /**
     * For Quectel the cap of 5 also limits the auto-zoom used for distances of 20 m and more.
     */
    @Override
    protected float getMaxZoomScale(){
        if(DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL){
            return 5.0f;
        }else{
            return super.getMaxZoomScale();
        }
    }

    /**
     * Fit-to-view scaling and pinch zoom are turned on after the base setup, so they override its
     * defaults.
     */
    @Override
    protected void initView() {
        super.initView();
        this.scaleToFit = true;
        this.setZoomEnabled(true);
    }

    @Override
    @SuppressLint({ "DrawAllocation", "WrongCall" })
    public void onDraw(Canvas canvas) {
        // The paint is created lazily on first draw and reused by drawImage.
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
        }

        // Until the first frame arrives, a translucent grey box inset 10% on each side shows the
        // camera-starting message.
        if (this.imageBitmap == null) {
            Rect rect = canvas.getClipBounds();      //获取可视区域
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(Color.parseColor("#A0C9CACB"));
            canvas.drawRoundRect(rect.left + rect.width() * 0.1f, rect.top + rect.height() * 0.1f, rect.right - rect.width() * 0.1f, rect.bottom - rect.height() * 0.1f, 20, 20, this.paint);

            this.paint.setColor(0xFFFF0000);      //红色画笔
            this.paint.setTextSize(AppUtils.dpToPxStroke(22));                //设置文字大小
            this.paint.setTextAlign(Paint.Align.CENTER);                    //设置文字居中
            // Moving the baseline down by 0.2 text heights roughly centres the glyphs vertically.
            canvas.drawText(AppUtils.getStringRes(R.string.toast_camera_starting_up), rect.centerX(), rect.centerY() + this.paint.getTextSize() * 0.2f, this.paint);
        } else {
            drawImage(canvas);
        }
    }

    /**
     * Each visibility change re-links or unlinks this view as the frame receiver.
     */
    @Override
    public void setVisibility(int visibility){
        super.setVisibility(visibility);
        // Resetting to 1 makes the next auto-zoom pass re-apply any level other than 1.
        lastZoomLevel = 1;
        Activity activity = AppUtils.currentActivity;        //获取当前Activity
        if (activity == null) {
            return;
        }
        // The lookup runs in the current activity, so the view stays unlinked if that activity has
        // no such view.
        DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) activity.findViewById(R.id.drawLaserBitmapView);
        if (drawLaserBitmapView == null) {
            return;
        }

        // When hidden, the callback is cleared so frames stop being pushed to this view.
        drawLaserBitmapView.setImageUpdateCallback(visibility == View.VISIBLE ? this : null);
    }
}
