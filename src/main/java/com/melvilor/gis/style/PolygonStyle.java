/*
 * Style for polygon entities: an outline drawer and a fill drawer, each chosen by index, draw the
 * same closed ring of flat x,y pairs with one shared Paint. drawStyle and drawPreview set the
 * stroke width from the size table, then run the outline drawer before the fill drawer, so the
 * fill is painted on top. The edit form wires two color pickers and three selectors to the setters
 * and refreshes the preview after each change. Settings are saved as six big-endian ints in 24
 * bytes and read back through setters that clamp indexes.
 */
package com.melvilor.gis.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.ColorPickerDialog;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;

import app.survey.model2.EntityType;

public class PolygonStyle extends DrawStyle implements CustomTextViewLayoutSelect.SelectListener
{
    /**
     * Solid outline; the dash subclasses reuse drawSegments and change only the path effect.
     */
    private class SolidLineDrawer implements ShapeDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.STROKE);
            // Clears any dash effect an earlier drawer left on the shared paint.
            paint.setPathEffect(null);
            paint.setColor(getStrokeColor());

            drawSegments(canvas, coords);
        }

        /**
         * Turns the point list into segment pairs for drawLines, four floats per edge, closing the
         * ring back to the first point.
         */
        protected void drawSegments(Canvas canvas, float[] coords)
        {
            // Exactly two points draw their single segment, with no closing edge.
            if(coords.length == 4)
            {
                canvas.drawLines(coords, paint);
            }
            else
            {
                // n floats hold n/2 points and n/2 edges, counting the closing edge, so 2n floats
                // are needed.
                float[] lines = new float[coords.length * 2];
                // The first edge, P0 to P1, is copied as is.
                for  (int i = 0; i < 4; ++i) lines[0 + i] = coords[0 + i];
                // Each pass at even i copies points i/2 and i/2+1 into edge slot i/2; for 8
                // floats, i takes 2 and 4, giving P1-P2 and P2-P3.
                for (int i = 2; i < coords.length - 3; i += 2) {
                    lines[i * 2 + 0] = coords[i + 0];
                    lines[i * 2 + 1] = coords[i + 1];
                    lines[i * 2 + 2] = coords[i + 2];
                    lines[i * 2 + 3] = coords[i + 3];
                }
                // The last slot closes the ring from the final point back to P0; with 8 floats,
                // lines[12..15] holds P3 and then P0.
                lines[lines.length - 4] = coords[coords.length - 2];
                lines[lines.length - 3] = coords[coords.length - 1];
                lines[lines.length - 2] = coords[0 + 0];
                lines[lines.length - 1] = coords[0 + 1];
                canvas.drawLines(lines, paint);
            }
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_line_0);
        }
    }

    private class ShortDashDrawer extends SolidLineDrawer
    {
        /**
         * Dash on and off lengths of 5 pixels each, with phase 0; the other dash drawers use 10
         * and 20.
         */
        DashPathEffect dashEffect = new DashPathEffect(new float[] {5, 5}, 0);

        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashEffect);
            paint.setColor(getStrokeColor());

            drawSegments(canvas, coords);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_line_1) + "1";
        }
    }

    private class DashDrawer extends SolidLineDrawer
    {
        DashPathEffect dashEffect = new DashPathEffect(new float[] {10, 10}, 0);
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashEffect);
            paint.setColor(getStrokeColor());

            drawSegments(canvas, coords);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_line_1) + "2";
        }
    }

    private class LongDashDrawer extends SolidLineDrawer
    {
        DashPathEffect dashEffect = new DashPathEffect(new float[] {20, 20}, 0);
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashEffect);
            paint.setColor(getStrokeColor());

            drawSegments(canvas, coords);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_line_1) + "3";
        }
    }

    /**
     * Only prepares the paint and draws no outline; this is the option listed as none.
     */
    private class NoStrokeDrawer extends SolidLineDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(getStrokeColor());
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_none);
        }
    }

    private class ColorFillDrawer implements ShapeDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getFillColor());
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_fill_0);
        }
    }

    /**
     * Fills the closed path at reduced opacity.
     */
    private class AlphaFillPolygonDrawer implements ShapeDrawer
    {
        Path path = new Path();
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getFillColor());

            // Reset on every call because the same Path object is reused between draws.
            path.reset();
            // Fewer than three points, which is six floats, draw nothing.
            if (coords.length < 6) return;
            path.moveTo(coords[0], coords[1]);
            for (int i = 1; i < coords.length/2; ++i) {
                path.lineTo(coords[2*i], coords[2*i+1]);
            }
            path.close();
            // Has to follow setColor, which replaces alpha with the color's own; 63 of 255 is
            // about a quarter of full opacity. The next drawer's setColor restores the color's
            // alpha.
            paint.setAlpha(63);
            canvas.drawPath(path, paint);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_fill_1);
        }
    }

    private class FillPolygonDrawer implements ShapeDrawer
    {
        Path path = new Path();

        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getFillColor());

            path.reset();
            if (coords.length < 6) return;
            path.moveTo(coords[0], coords[1]);
            for (int i = 1; i < coords.length/2; ++i) {
                path.lineTo(coords[2*i], coords[2*i+1]);
            }
            path.close();

            canvas.drawPath(path, paint);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_fill_2);
        }
    }
    /**
     * Defaults: solid outline, stroke width index 0, and fill index 1, the reduced-opacity fill,
     * in green.
     */
    private int strokeStyleIndex = 0;
    private int strokeColor = Color.rgb(0xff, 0, 0xff);
    private int sizeIndex = 0;
    /**
     * Stroke widths in pixels for size indexes 0 to 2.
     */
    private final int[] sizes = { 2, 4, 6 };
    private int fillStyleIndex = 1;
    private int fillColor = Color.GREEN;
    /**
     * Array order defines both the saved strokeStyleIndex and the select label ids; fillShapes
     * follows the same rule for fillStyleIndex.
     */
    private ShapeDrawer[] strokeShapes = {
            new SolidLineDrawer(),
            new ShortDashDrawer(),
            new DashDrawer(),
            new LongDashDrawer(),
            new NoStrokeDrawer()
    };

    private ShapeDrawer[] fillShapes = {
            new ColorFillDrawer(),
            new AlphaFillPolygonDrawer(),
            new FillPolygonDrawer(),
    };

    private View view;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onSelected(View view, String text, int id)
    {
        // The ids are the array positions assigned in createEditView; the setters clamp anything
        // else.
        if( view.getId() == R.id.select_style_stroke ) setStrokeStyleIndex(id);
        else if( view.getId() == R.id.select_style_fill ) setFillStyleIndex(id);
        else if( view.getId() == R.id.select_size ) setSizeIndex(id);
        refresh();
    }

    @Override
    public byte[] toBytes()
    {
        // Layout: entity type at 0, strokeStyleIndex at 4, strokeColor at 8, sizeIndex at 12,
        // fillStyleIndex at 16, fillColor at 20, each a 4-byte big-endian int.
        byte[] data = new byte[24];

        ByteUtils.writeIntBE(getEntityType().getValue(), data, 0);
        ByteUtils.writeIntBE(getStrokeStyleIndex(), data, 4);
        ByteUtils.writeIntBE(getStrokeColor(), data, 8);
        ByteUtils.writeIntBE(getSizeIndex(), data, 12);
        ByteUtils.writeIntBE(getFillStyleIndex(), data, 16);
        ByteUtils.writeIntBE(getFillColor(), data, 20);
        return data;
    }

    @Override
    public int getStyleColor()
    {
        // The fill color, not the outline color, is the one reported for a polygon.
        return fillColor;
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_POLYGON;
    }

    @Override
    public View createEditView(Context context)
    {
        view = LayoutInflater.from(context).inflate(R.layout.layout_gis_style_view_polygon, null, false);

        //color
        CustomTextViewLayoutColor perferenceTextViewColor = view.findViewById(R.id.text_color_stroke);
        // Each picker gets its own anonymous listener, because the two call different setters.
        perferenceTextViewColor.setOnColorChangeListener(new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorSelected(int color, int description)
            {
                setStrokeColor(color);
                refresh();
            }
        });
        // The widget receives the current color as its decimal string.
        perferenceTextViewColor.isValidText("" + getStrokeColor());

        perferenceTextViewColor = view.findViewById(R.id.text_color_fill);
        perferenceTextViewColor.setOnColorChangeListener(new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorSelected(int color, int description)
            {
                setFillColor(color);
                refresh();
            }
        });
        perferenceTextViewColor.isValidText("" + getFillColor());

        CustomTextViewLayoutSelect customTextViewLayoutSelect = view.findViewById(R.id.select_style_stroke);
        customTextViewLayoutSelect.clear();
        for (int i = 0; i < strokeShapes.length; i++) {
            customTextViewLayoutSelect.addLabelWithId(strokeShapes[i].getName(), i);
        }
        customTextViewLayoutSelect.selectById(getStrokeStyleIndex());
        customTextViewLayoutSelect.setSelectListener(this);

        customTextViewLayoutSelect = view.findViewById(R.id.select_style_fill);
        customTextViewLayoutSelect.clear();
        for (int i = 0; i < fillShapes.length; i++) {
            customTextViewLayoutSelect.addLabelWithId(fillShapes[i].getName(), i);
        }
        customTextViewLayoutSelect.selectById(getFillStyleIndex());
        customTextViewLayoutSelect.setSelectListener(this);

        customTextViewLayoutSelect = view.findViewById(R.id.select_size);
        customTextViewLayoutSelect.clear();
        customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_style_line_size_0), 0);
        customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_style_line_size_1), 1);
        customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_style_line_size_2), 2);
        customTextViewLayoutSelect.selectById(getSizeIndex());
        customTextViewLayoutSelect.setSelectListener(this);

        return view;
    }

    @Override
    public void drawStyle(Canvas canvas, float[] coords)
    {
        // Stroke width is set here, since the drawers set only style, path effect and color.
        paint.setStrokeWidth(sizes[getSizeIndex()]);
        strokeShapes[getStrokeStyleIndex()].draw(canvas, coords);
        // The fill runs after the outline, so it is painted over it.
        fillShapes[getFillStyleIndex()].draw(canvas, coords);
    }

    /**
     * Four points, reused by every preview draw.
     */
    private float[] coords = new float[8];
    @Override
    public void drawPreview(Canvas canvas)
    {
        paint.setStrokeWidth(sizes[getSizeIndex()]);
        // A rectangle inset by a quarter on each side; a 400x200 canvas gives corners (100,50),
        // (300,50), (300,150), (100,150). The division happens before the multiplication by 3, so
        // a width of 402 still gives 300.
        coords[0] = canvas.getWidth()/4;
        coords[1] = canvas.getHeight()/4;
        coords[2] = canvas.getWidth()/4*3;
        coords[3] = canvas.getHeight()/4;
        coords[4] = canvas.getWidth()/4*3;
        coords[5] = canvas.getHeight()/4*3;
        coords[6] = canvas.getWidth()/4;
        coords[7] = canvas.getHeight()/4*3;
        strokeShapes[getStrokeStyleIndex()].draw(canvas, coords);
        fillShapes[getFillStyleIndex()].draw(canvas, coords);
    }

    @Override
    public void fromBytes(byte[] data)
    {
        // Null input, or input under 24 bytes, keeps the current settings; the entity type at
        // offset 0 is skipped.
        if (data == null || data.length < 24) return;

        setStrokeStyleIndex(ByteUtils.readIntBE(data, 4));
        setStrokeColor(ByteUtils.readIntBE(data, 8));
        setSizeIndex(ByteUtils.readIntBE(data, 12));
        setFillStyleIndex(ByteUtils.readIntBE(data, 16));
        setFillColor(ByteUtils.readIntBE(data, 20));
    }

    public int getFillColor() {
        return fillColor;
    }
    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillStyleIndex() {
        return fillStyleIndex;
    }

    public int getStrokeStyleIndex() {
        return strokeStyleIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillStyleIndex(int fillStyleIndex) {
        // Out-of-range values fall back to 0, the first fill option.
        if (fillStyleIndex < 0 || fillStyleIndex >= fillShapes.length) this.fillStyleIndex = 0;
        else this.fillStyleIndex = fillStyleIndex;
    }

    public void setStrokeStyleIndex(int strokeStyleIndex) {
        if (strokeStyleIndex < 0 || strokeStyleIndex >= strokeShapes.length) this.strokeStyleIndex = 0;
        else this.strokeStyleIndex = strokeStyleIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        // Out-of-range values fall back to width index 0, which is 2 pixels.
        if (sizeIndex < 0 || sizeIndex >= sizes.length) this.sizeIndex = 0;
        else this.sizeIndex = sizeIndex;
    }
}
