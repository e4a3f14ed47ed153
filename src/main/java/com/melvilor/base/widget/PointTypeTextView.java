/*
 * Text view that draws an icon instead of its text, choosing it by parsing the text as an integer
 * point-type code. setText resolves the bitmap from a static cache shared by all instances, or
 * decodes PointType's resource. onDraw scales it to a square of the canvas's smaller side, centers
 * it and stores the scaled copy in the cache. Empty or non-numeric text draws nothing.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;

import java.util.HashMap;

@SuppressLint("AppCompatCustomView")
public class PointTypeTextView extends TextView {
	private Paint paint = null;
	private Bitmap typeBitmap = null;
	private int typeCode = Integer.MIN_VALUE;
	private static final BitmapCache cache = new BitmapCache();
	
	/**
	 * Returns the input itself when a target side is not positive or the size already matches;
	 * otherwise returns a filtered scaled copy.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int dst_w, int dst_h) {  
        if (dst_w <= 0 || dst_h <= 0)  
            return bitmap;  
          
        int src_w = bitmap.getWidth();  
        int src_h = bitmap.getHeight();  
        float scale_w = dst_w / (float) src_w;  
        float scale_h = dst_h / (float) src_h;  
          
        if (scale_h == 1.0f && scale_w == 1.0f)  
            return bitmap;  
  
        Matrix matrix = new Matrix();  
        matrix.postScale(scale_w, scale_h);  
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);  
    }

	/**
	 * Sets typeCode as a side effect. Text " 12 " trims to code 12, while empty or unparsable text
	 * resets it to Integer.MIN_VALUE and returns null.
	 */
	private Bitmap getTypeBitmap()
	{
		String strData = getText().toString().trim();
		if (strData.isEmpty()) {
			typeCode = Integer.MIN_VALUE;
			return null;
		}

		try {
			// A cache miss decodes from the resource without storing; onDraw does the caching.
			typeCode = Integer.valueOf(strData);
			Bitmap iconBitmap = cache.getBitmap(typeCode);
			
			return iconBitmap == null ? AppUtils.decodeBitmap(PointType.getIconRes(typeCode)) : iconBitmap;
		} catch (NumberFormatException e) {
			typeCode = Integer.MIN_VALUE;
			return null;
		}
	}
	
	public PointTypeTextView(Context context) {
		super(context);
	}


	public PointTypeTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}


	public PointTypeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		
		if (typeBitmap == null)
			typeBitmap = getTypeBitmap();
		
		if (typeBitmap == null) {
			canvas.drawColor(Color.TRANSPARENT);
		}
		else {
			// A 48x64 canvas gives iSize 48, and the icon is drawn at x 0, y 8.
			int iSize = Math.min(canvas.getWidth(), canvas.getHeight());
			// A cached copy at another size is rescaled from the original resource.
			boolean cachedOtherSize = iSize > 0 && typeBitmap == cache.getBitmap(typeCode)
					&& (typeBitmap.getWidth() != iSize || typeBitmap.getHeight() != iSize);
			Bitmap source = cachedOtherSize ? AppUtils.decodeBitmap(PointType.getIconRes(typeCode)) : typeBitmap;
			Bitmap newBitmap = scaleBitmap(source, iSize, iSize);
			
			// Either side differing counts as a resize. needCache also triggers re-caching, so
			// the cache ends up at the size last drawn.
			boolean needResize = newBitmap.getHeight() != typeBitmap.getHeight() || newBitmap.getWidth() != typeBitmap.getWidth();
			boolean needCache = cache.getBitmap(typeCode) == null;

			// The replaced cache entry is not recycled. typeBitmap then refers to the shared
			// cached copy that other instances with this code also draw.
			if (needResize || needCache) {
				cache.putBitmap(typeCode, newBitmap);
				typeBitmap = cache.getBitmap(typeCode);
			}
			canvas.drawBitmap(typeBitmap, (getWidth() - iSize) / 2 , (getHeight() - iSize) / 2, paint);
		}

	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);

		// Recomputed on each text change so the next draw uses the new code's icon.
		typeBitmap = getTypeBitmap();
		invalidate();

	}

	/**
	 * Map from type code to the last scaled icon. It gains an entry for each distinct code drawn
	 * and is not cleared anywhere here.
	 */
	private static class BitmapCache {
		HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

		public Bitmap getBitmap(int key) {
			return bitmaps.get(key);
		}

		public void putBitmap(int key, Bitmap value) {
			bitmaps.put(key, value);
		}
	}
}
