/*
 * Draws polylines on a canvas in one of four stroke patterns, with a chosen color and one of three
 * widths, and builds an edit view whose color and selection widgets call back into this object.
 * Every drawer writes to the one shared Paint: drawStyle and drawPreview set color and width
 * first, then the drawer picked by styleIndex sets stroke style and dash effect and emits line
 * segments. Style index, color and size index round-trip through a 16-byte big-endian record, and
 * the setters clamp both indices to their arrays.
 */
package com.melvilor.gis.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.ColorPickerDialog;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;

import app.survey.model2.EntityType;

public class PolylineStyle extends DrawStyle implements ColorPickerDialog.ColorListener, CustomTextViewLayoutSelect.SelectListener
{
    /**
     * Index into styles and the value stored at offset 4 of the byte record; setStyleIndex keeps
     * it in range.
     */
    private int           styleIndex = 0;

    /**
     * Array position is the persisted style index and the id shown in the style selector, so
     * reordering entries changes how saved records are drawn.
     */
    protected DrawStyle.ShapeDrawer[] styles     = { new SolidStyle(), new ShortDashStyle(),
            new MediumDashStyle(), new LongDashStyle() };

    private int           color      = Color.rgb(15, 200, 75);

    private int           sizeIndex  = 0;

    /**
     * Stroke widths in pixels, chosen by sizeIndex; positions 0 to 2 match the ids given to the
     * size selector in createEditView.
     */
    private final int[]   lineWidths = new int[] { 2, 4, 6 };

    /**
     * Shared by every drawer; each draw call resets style and path effect so a previous dash
     * setting does not carry over to the next shape.
     */
    private Paint         paint      = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float[]       lineCoords = new float[4];

    private View          view;

    private class SolidStyle implements DrawStyle.ShapeDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] lineCoordinates)
        {
            paint.setStyle(Paint.Style.STROKE);
            // Clears any dash effect left on the shared paint by one of the dashed drawers.
            paint.setPathEffect(null);

            drawSegments(canvas, lineCoordinates);
        }

        // Expands a polyline's points into start/end pairs for drawLines
        protected void drawSegments(Canvas canvas, float[] lineCoordinates)
        {
            // Input is x,y pairs of consecutive points, at least two points; exactly two points
            // already form one start/end pair.
            if (lineCoordinates.length == 4)
                canvas.drawLines(lineCoordinates, paint);
            else
            {
                // Each of the n/2 - 1 segments needs four floats, so n input floats become 2n - 4
                // entries.
                float[] points = new float[2 * (lineCoordinates.length) - 4];

                for (int i = 0; i < 4; i++)
                {
                    points[i] = lineCoordinates[i];
                }

                // Segment k starts at input offset i = 2k and lands at output offset 2i; with
                // three points (n = 6) the first copy writes x0,y0,x1,y1 and the pass at i = 2
                // writes x1,y1,x2,y2 into points[4..7].
                for (int i = 2; i < lineCoordinates.length - 3; i += 2)
                {
                    points[2 * i + 0] = lineCoordinates[i];
                    points[2 * i + 1] = lineCoordinates[i + 1];
                    points[2 * i + 2] = lineCoordinates[i + 2];
                    points[2 * i + 3] = lineCoordinates[i + 3];
                }

                canvas.drawLines(points, paint);
            }
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_line_0);
        }
    }

    private class ShortDashStyle extends SolidStyle
    {
        /**
         * Dash intervals alternate drawn and skipped lengths: 5 on, 5 off, starting at phase 0.
         */
        DashPathEffect dashEffect = new DashPathEffect(new float[] { 5, 5 }, 0);

        @Override
        public void draw(Canvas canvas, float[] lineCoordinates)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashEffect);

            drawSegments(canvas, lineCoordinates);
        }

        @Override
        public String getName()
        {
            // The three dashed drawers share one label resource and are told apart by the appended
            // digit.
            return AppUtils.getStringRes(R.string.string_style_line_1) + "1";
        }
    }

    private class MediumDashStyle extends SolidStyle
    {
        DashPathEffect dashEffect = new DashPathEffect(new float[] { 10, 10 }, 0);

        @Override
        public void draw(Canvas canvas, float[] lineCoordinates)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashEffect);

            drawSegments(canvas, lineCoordinates);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_line_1) + "2";
        }
    }

    private class LongDashStyle extends SolidStyle
    {
        DashPathEffect dashEffect = new DashPathEffect(new float[] { 20, 20 }, 0);

        @Override
        public void draw(Canvas canvas, float[] lineCoordinates)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashEffect);

            drawSegments(canvas, lineCoordinates);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_line_1) + "3";
        }
    }

    public PolylineStyle()
    {

    }

    @Override
    public void onColorSelected(int newColor, int from)
    {
        setColor(newColor);
        refresh();
    }

    /**
     * The id is the index given to addLabelWithId, so it maps straight onto styles or lineWidths;
     * the setters turn anything outside the array into 0.
     */
    @Override
    public void onSelected(View widget, String strItem, int id)
    {
        if (widget.getId() == R.id.select_style)
            setStyleIndex(id);
        else if (widget.getId() == R.id.select_size)
            setSizeIndex(id);

        refresh();
    }

    @Override
    public int getStyleColor()
    {
        return color;
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_POLYLINE;
    }

    @Override
    public View createEditView(Context context)
    {
        view = LayoutInflater.from(context).inflate(R.layout.layout_gis_style_view_polyline, null, false);

        CustomTextViewLayoutColor customTextViewLayoutColor = (CustomTextViewLayoutColor) view.findViewById(R.id.text_color);
        customTextViewLayoutColor.setOnColorChangeListener(this);
        // Seeds the color widget with the current color as a decimal int string.
        customTextViewLayoutColor.isValidText("" + getColor());

        CustomTextViewLayoutSelect customTextViewLayoutSelectStyle = (CustomTextViewLayoutSelect) view.findViewById(R.id.select_style);
        customTextViewLayoutSelectStyle.clear();
        // Labels come from each drawer's getName with the array index as id, which is what
        // onSelected later receives.
        for (int i = 0; i < this.styles.length; ++i)
        {
            customTextViewLayoutSelectStyle.addLabelWithId(styles[i].getName(), i);
        }
        customTextViewLayoutSelectStyle.selectById(getStyleIndex());
        customTextViewLayoutSelectStyle.setSelectListener(this);

        CustomTextViewLayoutSelect customTextViewLayoutSelectSize = (CustomTextViewLayoutSelect) view.findViewById(R.id.select_size);
        customTextViewLayoutSelectSize.clear();
        customTextViewLayoutSelectSize.addLabelWithId(AppUtils.getStringRes(R.string.string_style_line_size_0), 0);
        customTextViewLayoutSelectSize.addLabelWithId(AppUtils.getStringRes(R.string.string_style_line_size_1), 1);
        customTextViewLayoutSelectSize.addLabelWithId(AppUtils.getStringRes(R.string.string_style_line_size_2), 2);
        customTextViewLayoutSelectSize.selectById(getSizeIndex());
        customTextViewLayoutSelectSize.setSelectListener(this);

        return view;
    }

    @Override
    public void drawStyle(Canvas canvas, float[] lineCoordinates)
    {
        paint.setColor(getColor());
        paint.setStrokeWidth(lineWidths[getSizeIndex()]);

        // Color and width must be set before this call because the drawer only sets stroke style
        // and dash effect.
        styles[this.styleIndex].draw(canvas, lineCoordinates);
    }

    @Override
    public void drawPreview(Canvas canvas)
    {
        paint.setColor(getColor());
        paint.setStrokeWidth(lineWidths[getSizeIndex()]);

        // Draws a horizontal sample across the middle half at mid height; integer division
        // truncates, so a 250-pixel-wide canvas gives x from 62 to 186.
        lineCoords[0] = canvas.getWidth() / 4;
        lineCoords[1] = canvas.getHeight() / 2;
        lineCoords[2] = canvas.getWidth() / 4 * 3;
        lineCoords[3] = canvas.getHeight() / 2;
        styles[this.styleIndex].draw(canvas, lineCoords);
    }

    @Override
    public byte[] toBytes()
    {
        // Entity type at 0, style index at 4, color at 8, size index at 12, each a 4-byte
        // big-endian int.
        byte[] buffer = new byte[16];
        ByteUtils.writeIntBE(getEntityType().getValue(), buffer, 0);
        ByteUtils.writeIntBE(getStyleIndex(), buffer, 4);
        ByteUtils.writeIntBE(getColor(), buffer, 8);
        ByteUtils.writeIntBE(getSizeIndex(), buffer, 12);
        return buffer;
    }

    @Override
    public void fromBytes(final byte[] buffer)
    {
        if (buffer == null || buffer.length < 16)
            return;

        // The entity type at offset 0 is not read back; the setters clamp out-of-range indices to
        // 0.
        setStyleIndex(ByteUtils.readIntBE(buffer, 4));
        setColor(ByteUtils.readIntBE(buffer, 8));
        setSizeIndex(ByteUtils.readIntBE(buffer, 12));
    }

    public int getColor()
    {
        return color;
    }

    public int getStyleIndex()
    {
        return styleIndex;
    }

    public int getSizeIndex()
    {
        return sizeIndex;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setStyleIndex(int styleIndex)
    {
        // Out-of-range values fall back to the first style instead of throwing later in
        // drawStyle.
        if (styleIndex >= 0 && styleIndex < styles.length)
            this.styleIndex = styleIndex;
        else
            this.styleIndex = 0;
    }

    public void setSizeIndex(int sizeIndex)
    {
        // An index outside 0..2 becomes 0, the thinnest width.
        if (sizeIndex >= 0 && sizeIndex < lineWidths.length)
            this.sizeIndex = sizeIndex;
        else
            this.sizeIndex = 0;
    }

}
