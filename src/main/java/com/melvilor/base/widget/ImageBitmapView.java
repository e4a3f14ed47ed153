/*
 * Draws one bitmap into the view, optionally trimmed by padding, rotated about the view center,
 * fitted or cropped to fill, and zoomed by pinch gestures. Angles of 90, 180 and 270 degrees get
 * special sizing and point mapping. drawImage recomputes the source crop (srcRect), the clip
 * (viewRect) and the target (destRect) on each draw and stores them in fields. The point-mapping
 * methods read those fields, so they return null until a draw has run. Pinch amounts reach zoomBy
 * through TouchHandler2 and gestureListener. saveToFile repeats the layout math against the view
 * size to write a rotated crop as a JPEG.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class ImageBitmapView extends View {
	/**
	 * Bitmap owned by this view: setImageBitmap and recycleImage recycle it, so a caller must not
	 * keep drawing a bitmap after handing it over and then replacing it.
	 */
	protected Bitmap	imageBitmap	= null;

	// 图片是否居中显示
	protected boolean	centered		= true;
	// 图片是否适应ImageView窗口
	protected boolean	scaleToFit		= false;
	/**
	 * Degrees, applied with canvas.rotate. setRotateAngle adds 360 once to a negative value, so
	 * -90 becomes 270. Only values within 0.0001 of 90, 180 or 270 trigger the special cases.
	 */
	protected float		rotateAngle		= 0;
	/**
	 * Multiplier on the fitted destination size. zoomBy keeps it between 1 and getMaxZoomScale().
	 */
	protected float		zoomScale	= 1.0f;
	// 是否允许缩放
	protected boolean	zoomEnabled		= false;

	// 背景色
	private int			backgroundColor					= Color.TRANSPARENT;
	/**
	 * Pixels trimmed from each bitmap edge before layout. They are not validated: padding that
	 * reaches the bitmap size makes drawImage return before drawing.
	 */
	protected int		paddingLeft			= 0;
	protected int		paddingRight		= 0;
	protected int		paddingTop			= 0;
	protected int		paddingBottom		= 0;

	protected TouchHandler2 gestureHelper	= new TouchHandler2();

	protected Paint		paint				= new Paint();

	/**
	 * Results of the last drawImage call, null before the first draw. srcRect is in bitmap pixels,
	 * viewRect is the canvas clip, and destRect is the zoomed target in unrotated canvas space.
	 */
	protected Rect		srcRect				= null;
	protected Rect		viewRect			= null;
	protected RectF		destRect			= null;
	
	/**
	 * Adapter for TouchHandler2 callbacks: only pinch and touch-down do any work. onZoom and
	 * onTouchMove report true whether or not zoom is enabled.
	 */
	protected TouchHandler	 	gestureListener	= new TouchHandler() {
		@Override
		public boolean onDrag(float x, float y, float dx, float dy) {
			return false;
		}

		@Override
		public boolean onDoubleTap(float x, float y) {
			return false;
		}

		@Override
		public boolean onZoom(float x, float y, float amount) {
			if (zoomEnabled) {
				zoomBy(amount);
				invalidate();
			}

			return true;
		}

		@Override
		public boolean onTouchDown(float x, float y) {
			// Subclasses receive touch-downs by overriding onPointerDown, which returns false
			// here.
			return onPointerDown(x, y);
		}

		@Override
		public boolean onTouchUp(float x, float y) {
			return false;
		}

		@Override
		public boolean onTouchMove(float x, float y) {
			return true;
		}
	};


	public ImageBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ImageBitmapView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Centering offsets for placing a crop inside the padded source; a 1000-wide source cropped to
	 * 600 gives 200. Subclasses can override them to anchor the crop elsewhere.
	 */
	protected float verticalOffset(float parentHeight, float imageHeight) {
		return (parentHeight - imageHeight) / 2;
	}

	protected float horizontalOffset(float parentWidth, float imageWidth) {
		return (parentWidth - imageWidth) / 2;
	}

	
	protected boolean onPointerDown(float x, float y) {
		return false;
	}

	/**
	 * View-pixel width the whole image would take at the last drawn scale. For example, a
	 * 2000-wide image with srcRect 1000 wide and destRect 500 wide gives 1000. Before the first
	 * draw it falls back to the view width.
	 */
	protected float getImageViewWidth() {
		if (srcRect == null || destRect == null)
			return getWidth();

		return getImageWidth() * destRect.width() / srcRect.width();
	}

	// Margins cut off the source image before it is drawn
	public void setImagePadding(int left, int top, int right, int bottom) {
		// Only stored: nothing here invalidates, so the padding shows on the next draw.
		paddingLeft = left;
		paddingRight = right;
		paddingTop = top;
		paddingBottom = bottom;
	}

	/**
	 * Uses software layering below Android M. Wires gestureListener into the helper and installs
	 * the helper as this view's touch listener, so a later setOnTouchListener replaces it.
	 */
	protected void initView() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		gestureHelper.setTouchHandler(gestureListener);
		setOnTouchListener(gestureHelper);
	}

	public void setScaleToFit(boolean scaleToFit) {
		this.scaleToFit = scaleToFit;
	}

	public boolean isScaleToFit() {
		return this.scaleToFit;
	}

	/**
	 * At 90 or 270 degrees the bitmap's width and height swap, so these report the size as drawn.
	 * Both return 0 when there is no bitmap.
	 */
	public int getImageHeight() {
		if (imageBitmap == null)
			return 0;

		if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001)
			return imageBitmap.getWidth();

		return imageBitmap.getHeight();
	}

	public int getImageWidth() {
		if (imageBitmap == null)
			return 0;

		if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001)
			return imageBitmap.getHeight();

		return imageBitmap.getWidth();
	}

	/**
	 * True when image and view are both wider than tall or both taller than wide; a square on
	 * either side gives false.
	 */
	public boolean isOrientationDiffer() {
		return (getImageWidth() > getImageHeight() && getWidth() > getHeight())
				|| (getImageWidth() < getImageHeight() && getWidth() < getHeight());
	}

	/**
	 * The field is cleared only when this call recycles it, so an already recycled bitmap stays
	 * referenced.
	 */
	public void recycleImage() {
		if (imageBitmap != null && !imageBitmap.isRecycled()) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
	}

	protected float getMaxZoomScale() {
		return 8.0f;
	}

	/**
	 * Zoom multiplies, so two pinches of 2.0 give 4.0. The result is clamped: 3 then 4 would give
	 * 12, which is cut to 8.
	 */
	public void zoomBy(float amount) {
		zoomScale *= amount;
		if (zoomScale < 1.0f)
			zoomScale = 1.0f;
		else if (zoomScale > getMaxZoomScale()) {
			zoomScale = getMaxZoomScale();
		}
		invalidate();
	}

	/**
	 * Without a bitmap, drawing uses 1 whatever zoomScale holds.
	 */
	public float getImageZoomScale() {
		if (imageBitmap == null)
			return 1.0f;

		return zoomScale;
	}

	/**
	 * Does not call super. The color is painted only by drawImage, as a rectangle over the clip
	 * and only when it is not transparent, and no redraw is requested here.
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundColor() {
		return this.backgroundColor;
	}
	
	/**
	 * Replaces the reference without recycling the old bitmap; setImageBitmap recycles first.
	 */
	public void setBitmapContent(Bitmap bmpImage)
	{
		imageBitmap = bmpImage;
	}

	/**
	 * Passing the bitmap already held recycles it and then keeps it. Neither setter invalidates.
	 */
	public void setImageBitmap(Bitmap bmpImage) {
		if (imageBitmap != null && !imageBitmap.isRecycled())
			imageBitmap.recycle();

		setBitmapContent(bmpImage);
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float newRotateAngle) {
		this.rotateAngle = (newRotateAngle < 0) ? (newRotateAngle + 360.0f) : newRotateAngle;
	}

	protected PointF imageToViewPoint(PointF imagePoint) {
		return imageToViewPointAtAngle(imagePoint, rotateAngle);

	}
	
	/**
	 * Maps bitmap coordinates to view coordinates by scaling with destRect/srcRect and adding the
	 * centering offset. The vertical offset is added only when centered. The 90 and 270 cases swap
	 * axes and flip one of them. An angle that is not 90, 180 or 270 falls to the last two
	 * branches, which are chosen by the stored rotateAngle. Example at 0: srcRect left 100, ratio
	 * 0.5, a 1000-wide view and a 600-wide destRect map x 300 to (300-100)*0.5+200 = 300.
	 */
	protected PointF imageToViewPointAtAngle(PointF imagePoint, float angle) {
		if (imagePoint == null || srcRect == null || viewRect == null || destRect == null)
			return null;

		PointF pointViewResult = new PointF();

		if (Math.abs(angle - 90.0f) < 0.0001) {
			pointViewResult.x = destRect.height() - (imagePoint.y - srcRect.top) * destRect.width() / srcRect.width() + (viewRect.width() - destRect.height()) / 2.0f;
			pointViewResult.y = (imagePoint.x - srcRect.left) * destRect.height() / srcRect.height() + (centered ? ((viewRect.height() - destRect.width()) / 2.0f) : 0.0f);
		}
		else if (Math.abs(angle - 180.0f) < 0.0001) {
			pointViewResult.x = (getImageWidth() - imagePoint.x - srcRect.left) * destRect.width() / srcRect.width() + (viewRect.width() - destRect.width()) / 2.0f;
			pointViewResult.y = (getImageHeight() - imagePoint.y - srcRect.top) * destRect.height() / srcRect.height() + (centered ? ((viewRect.height() - destRect.height()) / 2.0f) : 0.0f);
		}
		else if (Math.abs(angle - 270.0f) < 0.0001 ) {
			pointViewResult.x = (imagePoint.y - srcRect.top) * destRect.width() / srcRect.width() + (viewRect.width() - destRect.height()) / 2.0f;
			pointViewResult.y = destRect.width() - (imagePoint.x - srcRect.left) * destRect.height() / srcRect.height() + (centered ? ((viewRect.height() - destRect.width()) / 2.0f) : 0.0f);
		}
		else if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
			pointViewResult.x = (imagePoint.x - srcRect.top) * destRect.width() / srcRect.width() + (viewRect.width() - destRect.height()) / 2.0f;
			pointViewResult.y = (imagePoint.y - srcRect.left) * destRect.height() / srcRect.height() + (centered ? ((viewRect.height() - destRect.width()) / 2f) : 0.0f);
		}
		else {
			pointViewResult.x = (imagePoint.x - srcRect.left) * destRect.width() / srcRect.width() + (viewRect.width() - destRect.width()) / 2.0f;
			pointViewResult.y = (imagePoint.y - srcRect.top) * destRect.height() / srcRect.height() + (centered ? ((viewRect.height() - destRect.height()) / 2.0f) : 0.0f);
		}
		
		return pointViewResult;
	}

	/**
	 * Null entries map to null; only a null array gives a null result.
	 */
	protected PointF[] imageToViewPoints(PointF[] pointImage, float angle) {
		if (pointImage == null)
			return null;
		
		PointF[] pointViews = new PointF[pointImage.length];
		
		for (int index = 0; index < pointImage.length; ++index) {
			pointViews[index] = imageToViewPointAtAngle(pointImage[index], angle);
		}
		
		return pointViews;
	}
	
	/**
	 * Inverse of imageToViewPointAtAngle for the same angle, and null before the first draw.
	 * Example at 0: offset 200 and a src/dest ratio of 2 map view x 300 to 100+(300-200)*2 = 300.
	 */
	protected PointF viewToImagePoint(PointF viewPoint, float angle) {
		if (viewPoint == null || srcRect == null || destRect == null)
			return null;

		PointF pointImageResult = new PointF();
		
		if (Math.abs(angle - 90.0f) < 0.0001) {
			pointImageResult.y = srcRect.top + (destRect.height() - (viewPoint.x - (viewRect.width() - destRect.height()) / 2.0f)) * srcRect.width() / destRect.width();
			pointImageResult.x = srcRect.left + (viewPoint.y - (viewRect.height() - destRect.width()) / 2.0f) * srcRect.height() / destRect.height();
		}
		else if (Math.abs(angle - 180.0f) < 0.0001) {
			pointImageResult.x = getImageWidth() - srcRect.left - (viewPoint.x - (viewRect.width() - destRect.width()) / 2.0f) * srcRect.width() / destRect.width();
			pointImageResult.y = getImageHeight() - srcRect.top - (viewPoint.y - (viewRect.height() - destRect.height()) / 2.0f) * srcRect.height() / destRect.height();			
		}
		else if (Math.abs(angle - 270.0f) < 0.0001 ) {
			pointImageResult.y = srcRect.top + (viewPoint.x - (viewRect.width() - destRect.height()) / 2.0f) * srcRect.width() / destRect.width();
			pointImageResult.x = srcRect.left + (destRect.width() - (viewPoint.y - (viewRect.height() - destRect.width()) / 2.0f)) * srcRect.height() / destRect.height();
		}
		else	if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
			pointImageResult.x = srcRect.top + (viewPoint.x - (viewRect.width() - destRect.height()) / 2.0f) * srcRect.width() / destRect.width();
			pointImageResult.y = srcRect.left + (viewPoint.y - (viewRect.height() - destRect.width()) / 2.0f) * srcRect.height() / destRect.height();
		}
		else {
			pointImageResult.x = srcRect.left + (viewPoint.x - (viewRect.width() - destRect.width()) / 2.0f) * srcRect.width() / destRect.width();
			pointImageResult.y = srcRect.top + (viewPoint.y - (viewRect.height() - destRect.height()) / 2.0f) * srcRect.height() / destRect.height();
		}
		
		return pointImageResult;
	}

	public void setCentered(boolean newCentered) {
		this.centered = newCentered;
	}

	public void setZoomEnabled(boolean bZoomEnable) {
		zoomEnabled = bZoomEnable;
	}

	protected void drawImage(Canvas canvas) {
		// Recreated with antialiasing if it was set to null; the initial field is a plain Paint.
		if (paint == null) {
			paint = new Paint();			
			paint.setAntiAlias(true);
		}

		// The clip bounds are the layout area; the rects built below are kept for the
		// point-mapping methods.
		viewRect = canvas.getClipBounds();
		
		if (backgroundColor != Color.TRANSPARENT)
		{
			paint.setColor(backgroundColor);
			canvas.drawRect(viewRect, paint);
			paint.setColor(Color.WHITE);
		}

		float srcSizeWidth = 0.0f;
		float srcSizeHeight = 0.0f;
		// A null bitmap gives size 0 through getImageWidth/Height, so the check below returns. A
		// usable bitmap uses its unrotated pixel size.
		if (imageBitmap == null || imageBitmap.isRecycled()) {
			srcSizeWidth = getImageWidth() - paddingLeft - paddingRight;
			srcSizeHeight = getImageHeight() - paddingTop - paddingBottom;
		} else {
			srcSizeWidth = imageBitmap.getWidth() - paddingLeft - paddingRight;
			srcSizeHeight = imageBitmap.getHeight() - paddingTop - paddingBottom;
		}

		// Returning here leaves srcRect and destRect at the previous draw's values.
		if (srcSizeWidth < 0.0001 || srcSizeHeight < 0.0001)
			return;

		float fRealWidth = srcSizeWidth;
		float fRealHeight = srcSizeHeight;
		float fDestWidth = viewRect.width();
		float fDestHeight = viewRect.height();
		// Fill mode crops the source to the destination's aspect. At 90 or 270 the destination
		// sides swap first because the canvas is rotated. Example: a 1000x500 source in a 400x400
		// view gives scales 2.5 and 1.25, and 1.25 yields a centered 500x500 crop.
		if (scaleToFit) {
			if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
				fDestWidth = viewRect.height();
				fDestHeight = viewRect.width();
			}

			float fScaleX = fRealWidth * 1.0f / fDestWidth;
			float fScaleY = fRealHeight * 1.0f / fDestHeight;
			// Crop the source to the view's aspect ratio
			fRealWidth = Math.min(fScaleX, fScaleY) * fDestWidth;
			fRealHeight = Math.min(fScaleX, fScaleY) * fDestHeight;
		} else {
			// Fit mode keeps the whole source and scales it by the smaller ratio; at 90 or 270 the
			// source width is fitted to the view height. Example: 1000x500 into 400x400 at 0 uses
			// min(0.4, 0.8) and gives 400x200.
			if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
				fDestHeight = fRealHeight
						* Math.min(viewRect.height() * 1.0f / fRealWidth, viewRect.width() * 1.0f / fRealHeight);
				fDestWidth = fRealWidth * Math.min(viewRect.height() * 1.0f / fRealWidth, viewRect.width() * 1.0f / fRealHeight);
			} else {
				fDestWidth = fRealWidth * Math.min(viewRect.width() * 1.0f / fRealWidth, viewRect.height() * 1.0f / fRealHeight);
				fDestHeight = fRealHeight * Math.min(viewRect.width() * 1.0f / fRealWidth, viewRect.height() * 1.0f / fRealHeight);
			}
		}

		// Rotating about the clip center keeps destRect, which is built unrotated around that
		// center, centered after rotation. restore undoes the rotation.
		canvas.save();
		canvas.rotate(rotateAngle, viewRect.centerX(), viewRect.centerY());

		// Centered crop in the padded source, rounded by +0.5 before truncation.
		srcRect = new Rect((int) (paddingLeft + horizontalOffset(srcSizeWidth, fRealWidth) + 0.5),
				(int) (paddingTop + verticalOffset(srcSizeHeight, fRealHeight) + 0.5),
				(int) (paddingLeft + horizontalOffset(srcSizeWidth, fRealWidth) + fRealWidth + 0.5),
				(int) (paddingTop + verticalOffset(srcSizeHeight, fRealHeight) + fRealHeight + 0.5));

		float fZoomScale = getImageZoomScale();
		float fZoomedWidth = fDestWidth * fZoomScale;
		float fZoomedHeight = fDestHeight * fZoomScale;
		// Centers destRect on the clip so zoom grows from the middle. A 400-wide clip with a
		// 200-wide image at zoom 2 gives left 0.
		float fUseWidth = ((viewRect.left + viewRect.right) / 2.0f) - (fZoomedWidth / 2.0f);
		float fUseHeight = ((viewRect.top + viewRect.bottom) / 2.0f) - (fZoomedHeight / 2.0f);

		// Pins one edge per angle in unrotated space. At 0 and 90 the top or left edge is set to
		// 0. At 180 and 270 the opposite edge is placed from the clip height.
		if (!centered) {
			if (Math.abs(rotateAngle - 90.0f) < 0.0001)
				fUseWidth = 0.0f;
			else if (Math.abs(rotateAngle - 180.0f) < 0.0001)
				fUseHeight = viewRect.height() - fZoomedHeight;
			else if (Math.abs(rotateAngle - 270.0f) < 0.0001)
				fUseWidth = viewRect.height() - fZoomedWidth;

			else
				fUseHeight = 0.0f;
		}
		destRect = new RectF(fUseWidth, fUseHeight, (fUseWidth + fZoomedWidth), (fUseHeight + fZoomedHeight));

		if (imageBitmap != null)
			canvas.drawBitmap(imageBitmap, srcRect, destRect, paint);

		canvas.restore();
	}

	@Override
	@SuppressLint({ "DrawAllocation", "WrongCall" })
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawImage(canvas);
	}

	/**
	 * Writes a rotated crop of the bitmap as quality-100 JPEG through a temporary RGB_565 bitmap.
	 * It returns false when there is no bitmap or on any exception, which is printed. The layout
	 * uses getWidth/getHeight and zoomScale, not the last clip.
	 */
	public boolean saveToFile(String strFileName) {
		if (imageBitmap == null || imageBitmap.isRecycled())
			return false;
		
		float srcSizeWidth = imageBitmap.getWidth() - paddingLeft - paddingRight;
		float srcSizeHeight = imageBitmap.getHeight() - paddingTop - paddingBottom;

		// The real size starts as the padded source size.
		float fRealWidth = srcSizeWidth;
		float fRealHeight = srcSizeHeight;
		// The destination starts at the zoomed view size. Fill mode keeps it, with sides swapped
		// at 90 or 270, and fit mode replaces it with the zoomed fitted size.
		float fDestWidth = getWidth() * zoomScale;
		float fDestHeight = getHeight() * zoomScale;
		if (scaleToFit) {
			if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
				fDestWidth = getHeight() * zoomScale;
				fDestHeight = getWidth() * zoomScale;
			}

			float fScaleX = srcSizeWidth * 1.0f / fDestWidth;
			float fScaleY = srcSizeHeight * 1.0f / fDestHeight;
			fRealWidth = Math.min(fScaleX, fScaleY) * fDestWidth;
			fRealHeight = Math.min(fScaleX, fScaleY) * fDestHeight;
		} else {
			if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
				fDestHeight = zoomScale * fRealHeight
						* Math.min(getHeight() * 1.0f / fRealWidth, getWidth() * 1.0f / fRealHeight);
				fDestWidth = zoomScale * fRealWidth
						* Math.min(getHeight() * 1.0f / fRealWidth, getWidth() * 1.0f / fRealHeight);
			} else {
				fDestWidth = zoomScale * fRealWidth
						* Math.min(getWidth() * 1.0f / fRealWidth, getHeight() * 1.0f / fRealHeight);
				fDestHeight = zoomScale * fRealHeight
						* Math.min(getWidth() * 1.0f / fRealWidth, getHeight() * 1.0f / fRealHeight);
			}
		}

		// Scales the crop by the limiting view/destination ratio, so zoom 1 keeps the full fitted
		// source. Example: 1000x500 in 400x400 fit mode at zoom 2 gives a destination of 800x400,
		// factor 0.5 and a 500x250 crop.
		float fFinalWidth = fRealWidth;
		float fFinalHeight = fRealHeight;
		if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
			fFinalHeight = fRealHeight
					* Math.min(getWidth() * 1.0f / fDestHeight, getHeight() * 1.0f / fDestWidth);
			fFinalWidth = fRealWidth
					* Math.min(getWidth() * 1.0f / fDestHeight, getHeight() * 1.0f / fDestWidth);
		} else {
			fFinalWidth = fRealWidth
					* Math.min(getWidth() * 1.0f / fDestWidth, getHeight() * 1.0f / fDestHeight);
			fFinalHeight = fRealHeight
					* Math.min(getWidth() * 1.0f / fDestWidth, getHeight() * 1.0f / fDestHeight);
		}

		Rect srcRect = new Rect((int) (paddingLeft + horizontalOffset(srcSizeWidth, fFinalWidth) + 0.5f),
				(int) (paddingTop + verticalOffset(srcSizeHeight, fFinalHeight) + 0.5f),
				(int) (paddingLeft + horizontalOffset(srcSizeWidth, fFinalWidth) + fFinalWidth + 0.5f),
				(int) (paddingTop + verticalOffset(srcSizeHeight, fFinalHeight) + fFinalHeight + 0.5f));

		Bitmap bmpSaveObj = null;
		// At 90 or 270 the output swaps sides so the rotated crop fills it.
		if (Math.abs(rotateAngle - 90.0f) < 0.0001 || Math.abs(rotateAngle - 270.0f) < 0.0001) {
			bmpSaveObj = Bitmap.createBitmap(srcRect.height(), srcRect.width(), Bitmap.Config.RGB_565);
		}
		else {
			bmpSaveObj = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.RGB_565);
		}

		Canvas canvas = new Canvas(bmpSaveObj); //装载画布
		canvas.save();

		// Rotating about the output center, with destRect centered there, maps the crop onto the
		// whole output.
		final float posX = canvas.getWidth() / 2.0f;
		final float posY = canvas.getHeight() / 2.0f;
		canvas.rotate(rotateAngle, posX, posY);

		RectF destRect = new RectF(posX - fFinalWidth / 2.0f, posY - fFinalHeight / 2.0f, posX + fFinalWidth / 2.0f,
				posY + fFinalHeight / 2.0f);

		canvas.drawBitmap(imageBitmap, srcRect, destRect, paint);

		canvas.restore();

		boolean isSave = false;
		BufferedOutputStream bos = null;
		// On success the stream is closed inside try. finally closes it only if the write failed
		// before isSave was set.
		try {
			bos = new BufferedOutputStream(new FileOutputStream(strFileName));
			bmpSaveObj.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			isSave = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null && !isSave) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The temporary bitmap is recycled whether or not saving worked; imageBitmap is left as
		// is.
		if (!bmpSaveObj.isRecycled())
			bmpSaveObj.recycle();

		return isSave;
	}
}
