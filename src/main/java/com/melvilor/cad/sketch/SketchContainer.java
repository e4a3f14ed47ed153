/*
 * Holds a sketch made of a background image and marks drawn over it, renders it through an
 * off-screen bitmap, and records edits for undo and redo. Move, scale and rotate gestures go to
 * the selected element, or to the whole view when nothing is selected. The container's own
 * inherited scale and center map image coordinates to the screen: a screen point becomes (x -
 * getBounds().left) / scale in image space, and every child item is stored and drawn in image
 * space. Images live in an images list with one activeImage shown, and other items sit in items in
 * drawing order. A new history entry clears redoStack, and undo and redo move the top entry
 * between the two stacks.
 */
package com.melvilor.cad.sketch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melvilor.base.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SketchContainer extends SketchItem {

	/**
	 * One undoable edit; for scale, dx/dy hold the pivot and factor the product of all merged
	 * steps, for translate dx/dy hold the summed image-space deltas.
	 */
	class Action {
		/**
		 * Only these codes are handled by the switch blocks in undo and redo; any other value is
		 * ignored by both.
		 */
		public int type = 0;// 1--add 2--remove 3--rotate 4--scale 5--translate
		public SketchItem target = null;
		/**
		 * For type 3 this is the rotation angle in degrees.
		 */
		public float factor = 0;
		public float dx = 0;
		public float dy = 0;

		public Action() {
		}

	}

	/**
	 * Every image added so far, in order of addition; undo of an image add steps back to the
	 * previous entry, and releaseImages trims the list to the active one.
	 */
	private ArrayList<BitmapShape> images = new ArrayList<>();
	/**
	 * The image drawn as background, whose rect sizes the cache; when null, the sketch uses
	 * clipBounds instead.
	 */
	private BitmapShape activeImage = null;
	/**
	 * Non-image items in paint order: later entries draw on top and are hit-tested first.
	 */
	private ArrayList<SketchItem> items = new ArrayList<>();
	/**
	 * The most recent edit is last; move and scaleAt extend the top entry instead of pushing a new
	 * one when it has the same type and target.
	 */
	private ArrayList<Action> undoStack = new ArrayList<>();
	private ArrayList<Action> redoStack = new ArrayList<>();

	public SketchContainer() {
	}

	public boolean hasActiveImage() {
		return activeImage != null;
	}

	/**
	 * Off-screen render target sized to getRect(), reused across frames and rebuilt when that size
	 * changes; saveJpeg writes it out.
	 */
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;

	/**
	 * Composes the background and items into cacheBitmap in image coordinates, then scales that
	 * bitmap onto canvas. With asFrame it goes into getBounds(); otherwise it is stretched over
	 * the canvas clip. With asFrame, the first call after clipBounds is cleared fits the container
	 * to the canvas. The selection outline is then drawn straight onto canvas, mapped to screen
	 * space with this container's scale and top-left.
	 */
	public void drawSketch(Canvas canvas, boolean asFrame) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = getRect();
		if (rect == null) {
			rect = canvas.getClipBounds();
		}

		// After a size change, from a new image or a new clip, the old cache can't be reused, so
		// it is recycled to free its pixels before a new one is made.
		if (cacheBitmap != null && (cacheBitmap.getWidth() != rect.width() || cacheBitmap.getHeight() != rect.height())) {
			if (!cacheBitmap.isRecycled()) {
				cacheBitmap.recycle();
			}
			cacheBitmap = null;
		}

		if (cacheBitmap == null) {
			cacheBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
			cacheCanvas = new Canvas(cacheBitmap);
		}

		if (asFrame && clipBounds == null) {
			clipBounds = canvas.getClipBounds();
			fitToClip();
		}

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		// RGB_565 has no alpha channel, so the cache is filled with white before each redraw.
		cacheCanvas.drawRect(cacheCanvas.getClipBounds(), paint);
		if (activeImage != null) {
			activeImage.draw(cacheCanvas, paint);
		}
		for (int i = 0; i < items.size(); ++i) {
			items.get(i).draw(cacheCanvas, paint);
		}

		canvas.drawBitmap(cacheBitmap, getRect(), asFrame ? getBounds() : new RectF(canvas.getClipBounds()), paint);

		SketchItem item = getSelectedItem();
		if (item != null && asFrame) {
			RectF bounds = getBounds();
			item.drawSelection(canvas, paint, scale, bounds.left, bounds.top);
		}
	}

	@Override
	public int getColor() {
		return 0;
	}

	/**
	 * Reapplies the newest undone Action and moves it back onto undoStack; returns false when
	 * there is nothing to redo. Image adds and removes only switch which image is active, because
	 * images still holds every added image.
	 */
	public boolean redo() {
		Action currentAction = redoStack.size() > 0 ? redoStack.get(redoStack.size() - 1) : null;
		if (currentAction != null) {
			switch (currentAction.type) {
			case 1: // add
				if (currentAction.target instanceof BitmapShape) {
					int p = images.indexOf(currentAction.target);
					if (p >= 0) {
						activeImage = images.get(p);
					}
				} else {
					items.add(currentAction.target);
				}
				break;
			case 2: // remove
				if (currentAction.target instanceof BitmapShape) {
					int p = images.indexOf(currentAction.target);
					// Removing the active image leaves no image active, as removeItem does.
					if (p >= 0 && activeImage == images.get(p)) {
						activeImage = null;
					}
				} else {
					items.remove(currentAction.target);
				}
				break;
			case 3: // rotate
				currentAction.target.rotate(currentAction.factor);
				break;
			case 4: // scale
				// dx/dy hold the pivot in image units and factor the merged ratio, so one call
				// replays a whole pinch.
				currentAction.target.scaleAt(currentAction.dx, currentAction.dy, currentAction.factor);
				break;
			case 5: // translate
				currentAction.target.move(currentAction.dx, currentAction.dy);
				break;
			default:
				break;
			}
			redoStack.remove(currentAction);
			undoStack.add(currentAction);
			return true;
		}
		return false;
	}

	/**
	 * Reverts the newest Action and moves it to redoStack. Each case applies the inverse: rotation
	 * by the negated angle, and scale by the reciprocal ratio about the same pivot. For example, a
	 * merged factor of 1.32 is undone by scaling by about 0.758.
	 */
	public boolean undo() {
		Action currentAction = undoStack.size() > 0 ? undoStack.get(undoStack.size() - 1) : null;
		if (currentAction != null) {
			switch (currentAction.type) {
			case 1: // add
				if (currentAction.target instanceof BitmapShape) {
					int p = images.indexOf(currentAction.target);
					// Undoing an image add shows the previously added image.
					if (p > 0) {
						activeImage = images.get(p - 1);
					} else {
						// The first image has nothing before it, so undoing its add leaves no
						// background image.
						activeImage = null;
					}
				} else {
					items.remove(currentAction.target);
				}
				break;
			case 2: // remove
				if (currentAction.target instanceof BitmapShape) {
					int p = images.indexOf(currentAction.target);
					if (p >= 0) {
						activeImage = images.get(p);
					}
				} else {
					items.add(currentAction.target);
				}
				break;
			case 3: // rotate
				currentAction.target.rotate(-currentAction.factor);
				break;
			case 4: // scale
				currentAction.target.scaleAt(currentAction.dx, currentAction.dy, 1.0f / currentAction.factor);
				break;
			case 5: // translate
				// dx/dy were recorded in image units, the same amount the item moved by.
				currentAction.target.move(-currentAction.dx, -currentAction.dy);
				break;
			default:
				break;
			}
			undoStack.remove(currentAction);
			redoStack.add(currentAction);
			return true;
		}
		return false;
	}

	/**
	 * Removing the active image only clears activeImage; the image stays in images, so undoing the
	 * remove can show it again. A remove entry is recorded whether or not item was present.
	 */
	public void removeItem(SketchItem item) {
		if (activeImage == item) {
			activeImage = null;
		} else {
			items.remove(item);
		}

		redoStack.clear();
		Action action = new Action();
		action.type = 2;
		action.target = item;
		undoStack.add(action);
	}

	@Override
	public void release() {
		releaseImages();
		if (activeImage != null) {
			activeImage.release();
			activeImage = null;
		}
		for (int i = 0; i < items.size(); ++i) {
			items.get(i).release();
		}
		items.clear();
		if (cacheBitmap != null) {
			if (!cacheBitmap.isRecycled()) {
				cacheBitmap.recycle();
			}
			cacheBitmap = null;
			cacheCanvas = null;
		}
	}

	@Override
	public void setColor(int color) {
	}

	@Override
	public Rect getRect() {
		if (activeImage != null) {
			return activeImage.getRect();
		}
		return clipBounds;
	}

	@Override
	public boolean move(float dx, float dy) {
		SketchItem target = getSelectedItem();
		if (target != null) {
			if (target == activeImage && activeImage.isSelected()) {
				activeImage.setSelected(false);
				return false;
			}

			// The top entry is reused only if it is a translate of this same target, so a whole
			// drag gesture undoes as one step.
			Action action = undoStack.size() > 0 && undoStack.get(undoStack.size() - 1).type == 5 && undoStack.get(undoStack.size() - 1).target == target
			        ? undoStack.get(undoStack.size() - 1)
			        : null;
			if (action == null) {
				action = new Action();
				action.type = 5;
				action.target = target;
				redoStack.clear();
				undoStack.add(action);
			}

			action.dx += dx / scale;
			action.dy += dy / scale;

			target.move(dx / scale, dy / scale);
		} else if (activeImage != null) {
			return super.move(dx, dy);
		}
		return true;
	}

	@Override
	public void rotate(float angle) {
		SketchItem target = getSelectedItem();
		if (target != null) {
			target.rotate(angle);
			redoStack.clear();
			Action action = new Action();
			action.type = 3;
			action.target = target;
			action.factor = angle;
			undoStack.add(action);
		} else {
			super.rotate(angle);
		}
	}

	@Override
	public boolean scaleAt(float x, float y, float factor) {
		SketchItem target = getSelectedItem();
		if (target != null) {
			if (target == activeImage && activeImage.isSelected()) {
				activeImage.setSelected(false);
				return false;
			}

			Action action = undoStack.size() > 0 && undoStack.get(undoStack.size() - 1).type == 4 && undoStack.get(undoStack.size() - 1).target == target
			        ? undoStack.get(undoStack.size() - 1)
			        : null;
			if (action == null) {
				action = new Action();
				action.type = 4;
				action.target = target;
				action.factor = 1.0f;
				// The pivot is fixed by the first step of a merged gesture, and undo and redo
				// scale about it.
				action.dx = (x - getBounds().left) / scale;
				action.dy = (y - getBounds().top) / scale;
				redoStack.clear();
				undoStack.add(action);
			}

			action.factor *= factor;
			RectF bounds = getBounds();
			target.scaleAt((x - bounds.left) / scale, (y - bounds.top) / scale, factor);
		} else if (activeImage != null) {
			return super.scaleAt(x, y, factor);
		}
		return true;
	}

	/**
	 * An image becomes the new active background: it is appended to images, and clipBounds is
	 * cleared so the next framed draw refits the view to it. Any other item arrives in screen
	 * coordinates, and zoom converts it to image space with this container's current scale and
	 * top-left. It is then appended on top and all existing items are deselected. skipUndoHistory
	 * leaves both stacks untouched.
	 */
	public void addItem(SketchItem item, boolean skipUndoHistory) {
		if (!skipUndoHistory) {
			redoStack.clear();
			Action action = new Action();
			action.type = 1;
			action.target = item;
			undoStack.add(action);
		}

		boolean isImage = item instanceof BitmapShape;

		if (isImage) {
			activeImage = (BitmapShape) item;
			images.add(activeImage);
			clipBounds = null;
			return;
		} else {
			RectF bounds = getBounds();
			item.zoom(scale, bounds.left, bounds.top);
		}

		for (int i = 0; i < items.size(); ++i) {
			items.get(i).setSelected(false);
		}
		if (isImage) {
			int i = 0;
			while (i < items.size() && items.get(i) instanceof BitmapShape) {
				++i;
			}
			items.add(i, item);
		} else {
			items.add(item);
		}
	}

	public boolean canRedo() {
		return redoStack.size() > 0;
	}

	/**
	 * Releases every image except the active one and keeps only that one in images. History is
	 * cleared too, because entries may refer to images that were just released.
	 */
	public void releaseImages() {
		for (int i = 0; i < images.size(); ++i) {
			if (activeImage != images.get(i)) {
				images.get(i).release();
			}
		}
		images.clear();
		if (activeImage != null) {
			images.add(activeImage);
		}
		undoStack.clear();
		redoStack.clear();
	}

	public void clearHistory() {
		undoStack.clear();
		redoStack.clear();
	}

	public SketchItem getItem(int i) {
		return items.get(i);
	}

	/**
	 * The active image wins if it is selected; otherwise this returns the first selected item in
	 * paint order, or null.
	 */
	public SketchItem getSelectedItem() {
		if (activeImage != null && activeImage.isSelected()) {
			return activeImage;
		}
		for (int i = 0; i < items.size(); ++i) {
			if (items.get(i).isSelected()) {
				return items.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns 0 for no selection, 2 when the selection is an image and 1 for any other item.
	 */
	public int getSelectionType() {
		SketchItem target = getSelectedItem();
		if (target == null) {
			return 0;
		}
		return (target instanceof BitmapShape) ? 2 : 1;
	}

	/**
	 * An active image alone counts as content.
	 */
	public boolean isEmpty() {
		if (activeImage != null) {
			return false;
		}
		return items.size() <= 0;
	}

	public boolean canUndo() {
		return undoStack.size() > 0;
	}

	/**
	 * Writes the sketch as a JPEG at quality 100. Any existing file at fileName is deleted first,
	 * so it is gone even when false is returned. If items exist and drawSketch has built the
	 * cache, the composed cache is written; otherwise the active image's own bitmap is written,
	 * with no marks on it. Without an active image the result is false unless the cache exists and
	 * items are present; any write error also gives false.
	 */
	public boolean saveJpeg(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}

		if (cacheBitmap == null && activeImage == null) {
			return false;
		}

		if (activeImage == null && cacheBitmap != null && items.size() <= 0) {
			return false;
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			if (cacheBitmap != null && items.size() > 0) {
				cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			} else {
				activeImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}
			bos.flush();
			bos.close();
			AppUtils.notifyFileSaved(fileName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Handles a tap at screen point (x, y), converted to image units. Items are tested from the
	 * top of the paint order down: the first hit flips its selection and every other selected item
	 * is cleared, so at most one item stays selected. The background image is toggled only if no
	 * item changed state; otherwise it is deselected. Returns whether any selection changed.
	 */
	public boolean toggleSelectionAt(float x, float y) {
		RectF bounds = getBounds();
		boolean hasSelection = false;
		boolean toggled = false;
		for (int i = items.size() - 1; i >= 0; --i) {
			SketchItem currentItem = items.get(i);
			if (!hasSelection && currentItem.hitTest((x - bounds.left) / scale, (y - bounds.top) / scale)) {
				currentItem.setSelected(!currentItem.isSelected());
				hasSelection = true;
				toggled = true;
			} else if (currentItem.isSelected()) {
				currentItem.setSelected(false);
				toggled = true;
			}
		}

		if (activeImage != null) {
			if (!toggled && activeImage.hitTest((x - bounds.left) / scale, (y - bounds.top) / scale)) {
				activeImage.setSelected(!activeImage.isSelected());
				toggled = true;
			} else if (activeImage.isSelected()) {
				activeImage.setSelected(false);
				toggled = true;
			}
		}

		return toggled;
	}

	public void clearSelection() {
		// Clearing clipBounds makes the next framed drawSketch refit the view to the canvas, which
		// resets any pan or zoom.
		clipBounds = null;
		SketchItem item = getSelectedItem();
		if (item != null) {
			item.setSelected(false);
		}
	}

	public int getItemCount() {
		return items.size();
	}
}
