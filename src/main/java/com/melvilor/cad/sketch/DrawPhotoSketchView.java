package com.melvilor.cad.sketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvilor.base.AppUtils;

/**
 * The editing view of the photo sketch screen (custom_photo_sketch_view): shows one page
 * (SketchContainer) fitted to the view and edits it by touch. Draw modes: 0 select/move/zoom, 1
 * freehand line, 2 arrow, 3 target mark. A shape being drawn is kept in screen coordinates and
 * added to the page when the finger lifts. The listener hears the page change and, after each
 * selection or mode change, the selection type (0 none, 1 an item, 2 the photo; see
 * SketchContainer.getSelectionType).
 */
public class DrawPhotoSketchView extends View {

	public interface OnDrawModeListener {
		void onSketchChanged();

		void onDrawModeChanged(int nCurrentDrawMode);
	}

	private SketchContainer sketchItemManager = null;
	private OnDrawModeListener drawModeListener = null;
	private int drawMode = 0;
	private int drawColor = 0xFFFF0000;
	private SketchItem drawingShape = null;
	private final Paint paint = new Paint();

	private float lastX = 0;
	private float lastY = 0;
	private float lastSpan = 0;
	private boolean moved = false;

	public DrawPhotoSketchView(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public DrawPhotoSketchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setOnDrawModeListener(OnDrawModeListener listener) {
		drawModeListener = listener;
	}

	public void setSketchItemManager(SketchContainer sketchContainer) {
		sketchItemManager = sketchContainer;
		drawingShape = null;
		invalidate();
		notifyModeChanged();
	}

	/** The view's drawing area (null before layout: the page then fits itself on first draw). */
	@Override
	public Rect getClipBounds() {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		return new Rect(0, 0, getWidth(), getHeight());
	}

	/** Fits the whole page into the view again. */
	public void zoomAll() {
		if (sketchItemManager != null) {
			sketchItemManager.setClip(getClipBounds());
		}
		invalidate();
	}

	public void setDrawMode(int mode) {
		drawMode = mode;
		drawingShape = null;
		// A drawing tool starts with nothing selected.
		SketchItem item = getSelectObject();
		if (item != null && mode != 0) {
			item.setSelected(false);
		}
		invalidate();
		notifyModeChanged();
	}

	/** A drawing tool (line, arrow, mark) is active. */
	public boolean isDrawing() {
		return drawMode != 0;
	}

	/** The colour of new shapes; it also recolours the selected item. */
	public void setDrawColor(int color) {
		drawColor = color;
		SketchItem item = getSelectObject();
		if (item != null) {
			item.setColor(color);
			notifySketchChanged();
		}
	}

	public void setTextBackgroundColor(int color) {
		SketchItem item = getSelectObject();
		if (item instanceof TextLabel) {
			((TextLabel) item).setBackgroundColor(color);
			notifySketchChanged();
		}
	}

	public void addObject(SketchItem item) {
		if (sketchItemManager == null) {
			return;
		}
		sketchItemManager.addItem(item, false);
		invalidate();
		notifySketchChanged();
		notifyModeChanged();
	}

	public SketchItem getSelectObject() {
		return sketchItemManager == null ? null : sketchItemManager.getSelectedItem();
	}

	/** The item added last to the page, or null. */
	public SketchItem getLastObject() {
		if (sketchItemManager == null || sketchItemManager.getItemCount() <= 0) {
			return null;
		}
		return sketchItemManager.getItem(sketchItemManager.getItemCount() - 1);
	}

	public void clearSelectObject() {
		SketchItem item = getSelectObject();
		if (item != null) {
			item.setSelected(false);
		}
		invalidate();
		notifyModeChanged();
	}

	public void deleteSelectObject() {
		SketchItem item = getSelectObject();
		if (item != null) {
			sketchItemManager.removeItem(item);
			invalidate();
			notifySketchChanged();
		}
		notifyModeChanged();
	}

	/** Rotates the selected item (or the photo) by the angle in degrees. */
	public void rotateSelectObject(float angle) {
		if (sketchItemManager == null) {
			return;
		}
		sketchItemManager.rotate(angle);
		invalidate();
		notifySketchChanged();
	}

	public boolean hasPhoto() {
		return sketchItemManager != null && sketchItemManager.hasActiveImage();
	}

	public boolean canRedo() {
		return sketchItemManager != null && sketchItemManager.canRedo();
	}

	public void undo() {
		if (sketchItemManager != null && sketchItemManager.undo()) {
			invalidate();
			notifySketchChanged();
		}
		notifyModeChanged();
	}

	public void redo() {
		if (sketchItemManager != null && sketchItemManager.redo()) {
			invalidate();
			notifySketchChanged();
		}
		notifyModeChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sketchItemManager != null) {
			sketchItemManager.drawSketch(canvas, true);
		}
		if (drawingShape != null) {
			drawingShape.draw(canvas, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sketchItemManager == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();

		if (drawMode != 0) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				drawingShape = newShape();
				drawingShape.setColor(drawColor);
				extendShape(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				extendShape(x, y);
				break;
			case MotionEvent.ACTION_UP:
				extendShape(x, y);
				SketchItem shape = drawingShape;
				drawingShape = null;
				if (shape != null) {
					addObject(shape);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				drawingShape = null;
				break;
			default:
				break;
			}
			invalidate();
			return true;
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			moved = true;
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float newSpan = span(event);
				if (lastSpan > 0 && newSpan > 0) {
					sketchItemManager.scaleAt((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2, newSpan / lastSpan);
				}
				lastSpan = newSpan;
			} else if (moved || Math.abs(x - lastX) > AppUtils.dpToPx(4) || Math.abs(y - lastY) > AppUtils.dpToPx(4)) {
				moved = true;
				sketchItemManager.move(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				sketchItemManager.toggleSelectionAt(x, y);
				notifyModeChanged();
			} else {
				notifySketchChanged();
			}
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private SketchItem newShape() {
		switch (drawMode) {
		case 2:
			return new ArrowShape();
		case 3:
			return new TargetMark();
		default:
			return new PolylineShape();
		}
	}

	private void extendShape(float x, float y) {
		if (drawingShape instanceof PolylineShape) {
			((PolylineShape) drawingShape).addPoint(x, y);
		} else if (drawingShape instanceof ArrowShape) {
			((ArrowShape) drawingShape).setDragPoint(x, y);
		} else if (drawingShape instanceof TargetMark) {
			((TargetMark) drawingShape).dragTo(x, y);
		}
	}

	private static float span(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0;
		}
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void notifySketchChanged() {
		if (drawModeListener != null) {
			drawModeListener.onSketchChanged();
		}
	}

	private void notifyModeChanged() {
		if (drawModeListener != null) {
			drawModeListener.onDrawModeChanged(sketchItemManager == null ? 0 : sketchItemManager.getSelectionType());
		}
	}
}
