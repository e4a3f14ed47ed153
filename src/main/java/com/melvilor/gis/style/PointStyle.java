/*
 * Style for point entities: one of four shape drawers, picked by index, draws at a single
 * coordinate using a radius or half-width from a three-entry size table. All drawers share one
 * Paint, which drawStyle or drawPreview colors before delegating. The edit form's color and select
 * widgets call back into this object, which updates the field and refreshes the preview. toBytes
 * and fromBytes round-trip the settings as five big-endian ints, and the setters clamp any index
 * that is read back.
 */
package com.melvilor.gis.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class PointStyle extends DrawStyle implements ColorPickerDialog.ColorListener, CustomTextViewLayoutSelect.SelectListener{

    /**
     * Filled circle of radius sizes[sizeIndex] centred on the first x,y pair; only coords[0] and
     * coords[1] are read.
     */
    private class FillCircleDrawer implements ShapeDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.FILL);
            int radius = sizes[getSizeIndex()];
            canvas.drawCircle(coords[0], coords[1], radius, paint);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_point) + "1";
        }
    }

    private class StrokeCircleDrawer implements ShapeDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.STROKE);
            int radius = sizes[getSizeIndex()];
            canvas.drawCircle(coords[0], coords[1], radius, paint);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_point) + "2";
        }
    }

    /**
     * Filled square with half-side r around the point, so its side is 2r; r 6 at (100,50) gives a
     * rect from 94,44 to 106,56.
     */
    private class FillSquareDrawer implements ShapeDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.FILL);
            int r = sizes[getSizeIndex()];
            canvas.drawRect(coords[0]-r, coords[1]-r, coords[0]+r, coords[1]+r, paint);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_point) + "3";
        }
    }

    private class StrokeSquareDrawer implements ShapeDrawer
    {
        @Override
        public void draw(Canvas canvas, float[] coords)
        {
            paint.setStyle(Paint.Style.STROKE);
            int r = sizes[getSizeIndex()];
            canvas.drawRect(coords[0]-r, coords[1]-r, coords[0]+r, coords[1]+r, paint);
        }

        @Override
        public String getName()
        {
            return AppUtils.getStringRes(R.string.string_style_point) + "4";
        }
    }

    /**
     * Round-tripped through the byte encoding at offset 4.
     */
    private int fillColor = 0;

    private int styleIndex = 0;   //style of point

    /**
     * A drawer's position here is both the saved styleIndex and the id of its select label, so
     * reordering changes how saved data is drawn.
     */
    private ShapeDrawer[] shapes = {
            new FillCircleDrawer(),
            new StrokeCircleDrawer(),
            new FillSquareDrawer(),
            new StrokeSquareDrawer()
    };

    private int color = Color.rgb(0xa5, 0x0f, 0xc8);   //color of point

    private int sizeIndex = 1;   //size of point
    /**
     * Pixel radius or half-side for size indexes 0 to 2; the default index 1 gives 6.
     */
    private final int[] sizes = { 4, 6, 8 };

    private View view = null;
    /**
     * Shared by all drawers; each drawer sets its own fill or stroke style, and the caller sets
     * the color first.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onColorSelected(int color, int description)
    {
        // The description argument is ignored; only the color value is kept.
        setColor(color);
        refresh();
    }

    @Override
    public void onSelected(View view, String text, int id)
    {
        // The id is the array index, because createEditView adds labels with the loop index; the
        // setters clamp anything out of range.
        if (view.getId() == R.id.select_style) setStyleIndex(id);
        else if (view.getId() == R.id.select_size) setSizeIndex(id);
        refresh();
    }

    @Override
    public byte[] toBytes()
    {
        // Layout: entity type at 0, fillColor at 4, styleIndex at 8, color at 12, sizeIndex at 16,
        // each a 4-byte big-endian int.
        byte[] data = new byte[20];

        ByteUtils.writeIntBE(getEntityType().getValue(), data, 0);
        ByteUtils.writeIntBE(getFillColor(), data, 4);
        ByteUtils.writeIntBE(getStyleIndex(), data, 8);
        ByteUtils.writeIntBE(getColor(), data, 12);
        ByteUtils.writeIntBE(getSizeIndex(), data, 16);
        return data;
    }

    @Override
    public int getStyleColor()
    {
        return color;
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_POINT;
    }

    @Override
    public View createEditView(Context context)
    {
        view = LayoutInflater.from(context).inflate(R.layout.layout_gis_style_view_point, null, false);

        CustomTextViewLayoutColor customTextViewLayoutColor = (CustomTextViewLayoutColor)view.findViewById(R.id.text_color);
        customTextViewLayoutColor.setOnColorChangeListener(this);
        // The widget receives the current color as its decimal string.
        customTextViewLayoutColor.isValidText("" + getColor());

        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) view.findViewById(R.id.select_style);
        customTextViewLayoutSelect.clear();
        for (int i = 0; i < shapes.length; i++) {
            customTextViewLayoutSelect.addLabelWithId(shapes[i].getName(), i);
        }
        customTextViewLayoutSelect.selectById(getStyleIndex());
        customTextViewLayoutSelect.setSelectListener(this);

        customTextViewLayoutSelect = view.findViewById(R.id.select_size);
        customTextViewLayoutSelect.clear();
        customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_style_point_size_0), 0);
        customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_style_point_size_1), 1);
        customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_style_point_size_2), 2);
        customTextViewLayoutSelect.selectById(getSizeIndex());
        customTextViewLayoutSelect.setSelectListener(this);

        return view;
    }

    @Override
    public void drawStyle(Canvas canvas, float[] coords)
    {
        paint.setColor(getColor());
        shapes[getStyleIndex()].draw(canvas, coords);
    }

    /**
     * Reused by every preview draw, so no array is allocated per frame.
     */
    private float[] coords = new float[2];

    @Override
    public void drawPreview(Canvas canvas)
    {
        paint.setColor(getColor());
        // Integer division centres the point; a canvas 301 wide gives x 150.
        coords[0] = canvas.getWidth() / 2;
        coords[1] = canvas.getHeight() / 2;
        shapes[getStyleIndex()].draw(canvas, coords);
    }

    @Override
    public void fromBytes(byte[] data)
    {
        // Null input, or input shorter than 20 bytes, leaves every field unchanged; the entity
        // type at offset 0 is not read back.
        if (data == null || data.length < 20) return;

        setFillColor(ByteUtils.readIntBE(data, 4));
        setStyleIndex(ByteUtils.readIntBE(data, 8));
        setColor(ByteUtils.readIntBE(data, 12));
        setSizeIndex(ByteUtils.readIntBE(data, 16));
    }

    public int getColor() {
        return color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStyleIndex(int styleIndex) {
        // Out-of-range values fall back to index 0, the filled circle.
        if (styleIndex < 0 || styleIndex >= shapes.length) this.styleIndex = 0;
        else this.styleIndex = styleIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        // Out-of-range values fall back to index 1, the middle size of 6.
        if(sizeIndex < 0  || sizeIndex >= sizes.length) this.sizeIndex = 1;
        else this.sizeIndex = sizeIndex;
    }

}
