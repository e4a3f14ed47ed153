package com.melvilor.cad.sketch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * One cell of the sketch pages grid (layout_gridview_sketch_item): draws its page's photo and
 * items, stretched to the cell.
 */
public class DrawSketchItemView extends View {

	private SketchContainer sketchItemManager = null;

	public DrawSketchItemView(Context context) {
		super(context);
	}

	public DrawSketchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSketchItemManager(SketchContainer sketchContainer) {
		this.sketchItemManager = sketchContainer;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sketchItemManager != null) {
			sketchItemManager.drawSketch(canvas, false);
		}
	}
}
