/*
 * Fills the clip with white and, only when both bitmaps are set, stretches the left bitmap over
 * the left half and the right one over the right half, ignoring aspect ratio. The setters recycle
 * the bitmap they replace, and recycleBitmaps releases both. Nothing here invalidates, so callers
 * request redraws themselves.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.TouchHandler2;

public class ImageDoubleBitmapView extends View {
	protected Bitmap			leftBitmap					= null;
	protected Bitmap			rightBitmap					= null;

	protected TouchHandler2 	gestureHelper			= new TouchHandler2();

	protected Paint				paint					= new Paint();

	public ImageDoubleBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ImageDoubleBitmapView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Uses a software layer below Android M; no touch listener is installed here.
	 */
	protected void initView() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Passing the bitmap already held recycles it and keeps the recycled reference.
	 */
	public void setLiftImageBitmap(Bitmap bmpImage) {
		if (leftBitmap != null && !leftBitmap.isRecycled())
			leftBitmap.recycle();

		leftBitmap = bmpImage;	
	}

	public void setRightImageBitmap(Bitmap bmpImage) {
		if (rightBitmap != null && !rightBitmap.isRecycled())
			rightBitmap.recycle();

		rightBitmap = bmpImage;	
	}

	/**
	 * Each field is cleared only when this call recycles it; an already recycled bitmap stays
	 * referenced.
	 */
	public void recycleBitmaps() {
		if (leftBitmap != null && !leftBitmap.isRecycled()) {
			leftBitmap.recycle();
			leftBitmap = null;
		}

		if (rightBitmap != null && !rightBitmap.isRecycled()) {
			rightBitmap.recycle();
			rightBitmap = null;
		}
	}

	protected void drawImages(Canvas canvas) {
		if (paint == null) {
			paint = new Paint();			
			paint.setAntiAlias(true);
		}

		Rect viewRect = canvas.getClipBounds();

		paint.setColor(Color.WHITE);
		canvas.drawRect(viewRect, paint);

		// With either bitmap missing, only the white fill shows.
		if (leftBitmap == null || rightBitmap == null)
			return;

		Rect leftBitmapBound = new Rect(0, 0 ,leftBitmap.getWidth(), leftBitmap.getHeight());
		Rect rightBitmapBound = new Rect(0, 0 ,rightBitmap.getWidth(), rightBitmap.getHeight());
		// Each half is half the clip width. A 1080-wide clip gives 0–540 and 540–1080, and each
		// whole bitmap is scaled into its half.
		RectF leftRectF = new RectF(0, 0, viewRect.width()/2.0f, viewRect.height());
		canvas.drawBitmap(leftBitmap, leftBitmapBound, leftRectF, paint);

		RectF rightRectF = new RectF(viewRect.width()/2.0f, 0, viewRect.width(), viewRect.height());
		canvas.drawBitmap(rightBitmap, rightBitmapBound, rightRectF, paint);
	}

	@Override
	@SuppressLint({ "DrawAllocation", "WrongCall" })
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawImages(canvas);
	}
}
