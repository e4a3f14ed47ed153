/*
 * Draws three map overlays onto an Android canvas: a grid aligned to a configurable direction and
 * base point, a north arrow, and a distance scale bar. The grid and the scale bar take a
 * MapViewport to convert between screen pixels and world coordinates, and read grid and unit
 * choices from SettingsStore and ProjectManager. Paints are created on first use and reused
 * afterwards. The baseSize pixel length is shared by all three methods and set only by whichever
 * runs first, as 52dp for the grid or scale bar and 64dp for the arrow, so later calls keep that
 * first value.
 */
package app.map.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomScale;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import app.cad.element.PointEntity;

public class MapOverlayRenderer {
    /**
     * Reference length in pixels; a value at or below zero means it is not yet set.
     */
    private float baseSize = -1.f;

    protected Paint gridPaint = null;
    private Paint arrowPaint;

    private Paint scaleBarPaint;
    private Paint scaleTextPaint;

    public void drawGrid(Canvas canvas, MapViewport converter) {
        if (!SettingsStore.getInstance().isGridLineEnabled()) {
            return;
        }

        if (baseSize <= 0) {
            baseSize = AppUtils.dpToPx(52);
        }

        if (gridPaint == null) {
            gridPaint = new Paint();
            gridPaint.setStrokeWidth(1);
        }

        // The colour is refreshed on every call, unlike the stroke width, so it follows the
        // viewport's current foreground colour.
        gridPaint.setColor(converter.getForegroundColor());

        Rect bounds = canvas.getClipBounds();
        double[] fBoundary = converter.rectToCoordBounds(bounds);

        // An interval below 0.0001 means automatic: the world length of baseSize pixels along Y is
        // snapped by CustomScale to a rounded step.
        double fGridSpace = SettingsStore.getInstance().getGridLineInterval();
        if (fGridSpace < 0.0001) {
            double worldScale = converter.toCoordLengthY(baseSize);
            fGridSpace = CustomScale.snapToScale(worldScale);
        }

        // Takes the middle of the visible bounds (indices 0 and 2 for X, 1 and 3 for Y) and
        // truncates it toward zero to a whole multiple of the spacing; e.g. X bounds 0 and 25 with
        // spacing 10 give 1.25, truncated to 1, so the start X is 10.
        double fStartX = (int) ((fBoundary[0] + fBoundary[2]) / fGridSpace * 0.5) * fGridSpace;
        double fStartY = (int) ((fBoundary[1] + fBoundary[3]) / fGridSpace * 0.5) * fGridSpace;

        PointEntity gridBasePoint = SettingsStore.getInstance().getGridBaseEntityPoint();
        // With a base point set, the start is moved so that grid lines pass through it: the offset
        // from base to start is turned into the grid's rotated frame, truncated to whole spacings
        // on each axis, then rotated back by the grid direction and added to the base point.
        if (gridBasePoint != null) {
            double mdx = gridBasePoint.x - fStartX;
            double mdy = gridBasePoint.y - fStartY;

            double dist = Math.sqrt(mdx * mdx + mdy * mdy);
            double azimuth = GeoMath.azimuth(gridBasePoint.x, gridBasePoint.y, fStartX, fStartY);
            // Azimuth minus grid direction, converted from degrees to radians, gives the offset's
            // angle relative to the grid axes.
            azimuth = (azimuth - SettingsStore.getInstance().getGridLineDirection()) * Math.PI / 180.0;

            mdx = dist * Math.cos(azimuth);
            mdy = dist * Math.sin(azimuth);

            mdx = (int) (mdx / fGridSpace) * fGridSpace;
            mdy = (int) (mdy / fGridSpace) * fGridSpace;

            double a = SettingsStore.getInstance().getGridLineDirection() * Math.PI / 180.0;
            double dx = mdx * Math.cos(a) - mdy * Math.sin(a);
            double dy = mdx * Math.sin(a) + mdy * Math.cos(a);

            fStartX = gridBasePoint.x + dx;
            fStartY = gridBasePoint.y + dy;
        }

        float fScreenGridSpaceX = converter.toScreenLengthX(fGridSpace);
        float fScreenGridSpaceY = converter.toScreenLengthY(fGridSpace);

        PointF screenPoint = converter.coordToScreenPoint(fStartX, fStartY);

        // Rotating about the start point's screen position makes every line drawn below follow the
        // grid direction, and restore at the end undoes this for later drawing.
        canvas.save();
        canvas.rotate((float) SettingsStore.getInstance().getGridLineDirection(), screenPoint.x, screenPoint.y);

        // Lines run from minus to plus the larger canvas side so that they still cover the view
        // after rotation.
        float fRadius = Math.max(canvas.getWidth(), canvas.getHeight());
        canvas.drawLine(-fRadius, screenPoint.y, fRadius, screenPoint.y, gridPaint);
        canvas.drawLine(screenPoint.x, -fRadius, screenPoint.x, fRadius, gridPaint);
        // Horizontal rows are spaced by the X screen length and vertical columns by the Y length.
        // A spacing under one pixel draws no further lines beyond the two through the start
        // point.
        for (float fDeltaY = 0; fDeltaY < fRadius && fScreenGridSpaceX >= 1; ) {
            // Spacing is added before drawing, so lines go out in pairs on both sides until the
            // offset reaches the radius; e.g. radius 1080 and spacing 100 draw pairs at 100
            // through 1100.
            fDeltaY += fScreenGridSpaceX;
            canvas.drawLine(-fRadius, screenPoint.y - fDeltaY, fRadius, screenPoint.y - fDeltaY, gridPaint);
            canvas.drawLine(-fRadius, screenPoint.y + fDeltaY, fRadius, screenPoint.y + fDeltaY, gridPaint);
        }

        for (float fDeltaX = 0; fDeltaX < fRadius && fScreenGridSpaceY >= 1; ) {
            fDeltaX += fScreenGridSpaceY;
            canvas.drawLine(screenPoint.x - fDeltaX, -fRadius, screenPoint.x - fDeltaX, fRadius, gridPaint);
            canvas.drawLine(screenPoint.x + fDeltaX, -fRadius, screenPoint.x + fDeltaX, fRadius, gridPaint);
        }

        canvas.restore();
    }


    /**
     * Upright arrow at the top right corner.
     */
    public void drawDefaultNorthArrow(Canvas canvas) {
        drawNorthArrow(canvas, 0, false);
    }

    public void drawNorthArrow(Canvas canvas, float dYaw, boolean bLeft) {
        if (baseSize <= 0) {
            baseSize = AppUtils.dpToPx(64);
        }

        if (arrowPaint == null) {
            arrowPaint = new Paint();
            arrowPaint.setAntiAlias(true);
            arrowPaint.setStyle(Paint.Style.FILL);
        }

        // The arrow sits half of baseSize in from the top and from the left or right clip edge;
        // e.g. baseSize 128 gives a centre offset of 64, arrowSize 60.8, a tip 36.48 above centre
        // and a half width of 7.296.
        float arrowSize = baseSize / 2.0f * 0.95f;
        float centerX = bLeft ? (int) (baseSize * 32 / 64) : (canvas.getClipBounds().right - (int) (baseSize * 32 / 64));
        float centerY = (int) (baseSize * 32 / 64);

        // 定义箭头的基础形状 (上下指向)
        Path arrowPath = new Path();
        float arrowWidth = arrowSize * 0.12f; // 箭头底部半宽

        // 箭头尖端 (NORTH，红色)
        arrowPath.moveTo(centerX, centerY - arrowSize * 0.6f); // 尖端
        arrowPath.lineTo(centerX + arrowWidth, centerY);       // 右下
        arrowPath.lineTo(centerX - arrowWidth, centerY);       // 左下
        arrowPath.close();

        // 绘制 NORTH 箭头（红色）
        canvas.save();
        // Canvas.rotate turns clockwise by dYaw degrees about the centre, so one triangle path
        // serves both halves: the grey one is the red one turned a further 180 degrees.
        canvas.rotate(dYaw, centerX, centerY);

        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(Color.RED);
        canvas.drawPath(arrowPath, arrowPaint);

        canvas.restore();

        // 绘制 SOUTH 箭头（灰色）
        canvas.save();
        canvas.rotate(dYaw + 180, centerX, centerY);

        arrowPaint.setColor(Color.GRAY);
        canvas.drawPath(arrowPath, arrowPaint);

        canvas.restore();
    }

    public void drawScaleBar(Canvas canvas, MapViewport converter)
    {
        // 检查自定义比例尺 View
        CustomScale customScale = AppUtils.activity.findViewById(R.id.customScale);
        // When the layout holds a CustomScale view, that view receives the converter and nothing
        // is drawn here.
        if (customScale != null) {
            customScale.setConverter(converter);
            return;
        }

        if (baseSize <= 0) {
            baseSize = AppUtils.dpToPx(52);
        }

        // A null converter falls back to the shared MapViewport instance for the measurements
        // below.
        MapViewport activeConverter =
                (converter != null) ?
                        converter :
                        MapViewport.getInstance();

        // 画笔准备
        if (scaleBarPaint == null) {
            scaleBarPaint = new Paint();
            scaleBarPaint.setAntiAlias(true);
            scaleBarPaint.setColor(Color.RED);
            // The stroke width is taken from baseSize once, when the paint is first created.
            scaleBarPaint.setStrokeWidth(baseSize / 36f);
            scaleBarPaint.setStyle(Paint.Style.STROKE);
        }

        // 当前项目单位
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        // 1️⃣ 当前比例尺长度 → 世界坐标（米）
        double worldLength = activeConverter.toCoordLengthY(baseSize);

        // 2️⃣ 转成项目单位
        worldLength = unitType.convertFromMeters(worldLength);

        // 3️⃣ 吸附到合理整数比例尺
        worldLength = CustomScale.snapToScale(worldLength);

        // 4️⃣ 再映射回像素长度
        float screenLength = (float) unitType.convertToMeters(
                activeConverter.toScreenLengthY(worldLength));

        // Lifts the bar above a visible bottom menu unless the screen mode is 2. Because && binds
        // tighter than ||, the lift is 64dp only in portrait with horizontal or vertical mode set,
        // and 56dp otherwise.
        float bottomMargin = 0f;
        View customLayout = AppUtils.activity.findViewById(R.id.linearLayout_MenuBottom);
        if (customLayout != null &&
            customLayout.getVisibility() == View.VISIBLE
                && AppUtils.getScreenMode() != 2)
        {
            bottomMargin =  AppUtils.dpToPx(!AppUtils.getSettings().isHorizontalMode() && !AppUtils.getSettings().isVerticalMode() || !AppUtils.isPortrait() ? 56 : 64);
        }

        // The bar ends 12dp from the right clip edge and its top sits 8dp plus the menu lift above
        // the bottom; the end ticks hang 6dp down from the top to the baseline.
        float left = canvas.getClipBounds().right - AppUtils.dpToPx(12) - screenLength;
        float top = canvas.getClipBounds().bottom - AppUtils.dpToPx(8)  - bottomMargin;

        float right = left + screenLength;
        float bottom = top + AppUtils.dpToPx(6);

        canvas.drawLine(left, top, left, bottom, scaleBarPaint);
        canvas.drawLine(right, top, right, top + AppUtils.dpToPx(6), scaleBarPaint);
        canvas.drawLine(left, bottom, right, bottom, scaleBarPaint);

        //壓縮顯示
        String strScale = null;
        // Metre lengths of 1000 or more are shown in kilometres, e.g. 2000 is divided down to 2
        // before the km suffix; other lengths keep the project unit's symbol.
        if (UnitType.UNIT_TYPE_METER == unitType && worldLength >= 1000)
        {
            worldLength = worldLength / 1000.0;
            strScale = StringUtils.formatWithPrecision(worldLength, true) + "km";
        }
        else
        {
            strScale = StringUtils.format2("%s%s", StringUtils.formatWithPrecision(worldLength, true), unitType.getSymbol());
        }

        if (scaleTextPaint == null) {
            scaleTextPaint = new Paint();
            // The text size, a quarter of baseSize, is set only when the paint is first created.
            scaleTextPaint.setTextSize((int) (baseSize / 4.0f));
            scaleTextPaint.setColor(Color.RED);
            scaleTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (strScale != null)
        {
            // The label is centred over the bar, with its baseline a twelfth of baseSize above the
            // bottom line.
            canvas.drawText(strScale,
                    (left + right) / 2.0f, bottom - (int) (baseSize / 12.0f), scaleTextPaint);
        }
    }
}
