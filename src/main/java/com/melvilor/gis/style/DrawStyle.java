/*
 * Base for per-entity drawing styles: subclasses supply a color, an edit form, a byte encoding and
 * the drawing code, while this class owns one preview view that is built lazily. The preview's
 * onDraw hands its canvas to drawPreview, and refresh invalidates it, so a subclass that changes
 * its settings and then calls refresh gets the preview redrawn with them.
 */
package com.melvilor.gis.style;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.survey.model2.EntityType;

public abstract class DrawStyle {

    /**
     * Draws one shape variant; coords holds flat x,y pairs in canvas pixels, and getName gives the
     * label shown for this variant in a style selector.
     */
    protected interface ShapeDrawer {
        public void draw(Canvas c, float[] coords);

        public String getName();
    }

    private class PreviewView extends View {
        public PreviewView(Context context) {
            super(context);
        }

        public PreviewView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawPreview(canvas);
        }
    }

    /**
     * Built on the first getPreview call and returned as-is afterwards, even for a different
     * Context; while it is null, refresh does nothing.
     */
    private PreviewView preview = null;

    public void refresh()
    {
        if (preview != null) preview.invalidate();
    }

    public View getPreview(Context context)
    {
        if (preview == null) {
            preview = new PreviewView(context);
            // LinearLayout params filling the parent suit the LinearLayout container the edit
            // activity adds the preview to.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            preview.setLayoutParams(lp);
        }
        return preview;
    }

    abstract public int getStyleColor();

    abstract public EntityType getEntityType();

    public String getName() {
        return getEntityType().getDisplayName();
    }

    abstract public View createEditView(Context context);

    abstract public byte[] toBytes();

    abstract public void fromBytes(byte[] data);

    abstract public void drawStyle(Canvas canvas, float[] coords);

    abstract public void drawPreview(Canvas canvas);
}
