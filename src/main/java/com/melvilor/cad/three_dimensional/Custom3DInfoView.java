/*
 * A view drawn over the 3D scene that paints a dot and an optional name for each projected point,
 * plus a larger green dot for the current location. The render thread clears and refills the list
 * each frame and then posts an invalidate, and onDraw reads that list while holding the shared
 * lock. Coordinates arrive in GL window space, with y counted from the bottom, and are flipped
 * against the view height when painted.
 */
package com.melvilor.cad.three_dimensional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class Custom3DInfoView extends View {

	/**
	 * Screen position and name of one projected point; hideMarker suppresses the dot but not the
	 * label.
	 */
	static public class PointLabel {
		private boolean hideMarker = false;
		public float screenX;
		public float screenY;
		public String label;

		public PointLabel(float x, float y, boolean hideMarker, String label) {
			this.screenX = x;
			this.screenY = y;
			this.hideMarker = hideMarker;
			this.label = label;
		}
	}

	private ArrayList<PointLabel> items = new ArrayList<PointLabel>();
	private PointLabel locationItem = null;
	/**
	 * Guards items and locationItem between the render thread that fills them and onDraw.
	 */
	private Object lock = new Object();

	private boolean showName = true;

	private Paint textPaint = null;
	private Paint locationPaint = null;

	public Custom3DInfoView(Context context) {
		super(context);
	}

	public Custom3DInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Custom3DInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowName(boolean state) {
		showName = state;
	}

	public boolean isShowName() {
		return showName;
	}

	public void addItem(PointLabel item) {
		if (null != item)
			items.add(item);
	}

	public void setLocationItem(PointLabel item) {
		locationItem = item;
	}

	public void clearItems() {
		synchronized (lock) {
			items.clear();
			locationItem = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no points nothing is drawn, not even the location dot.
		if (null == items || items.size() < 1)
			return;

		// The paint is created on the first draw and reused afterwards.
		if (null == textPaint) {
			//创建绘图工具
			textPaint = new Paint();
			textPaint.setAntiAlias(true);// 设置画笔的锯齿效果 true是去除
			textPaint.setColor(Color.BLUE);
			textPaint.setStrokeWidth(AppUtils.dpToPx(1));
			textPaint.setTextSize(AppUtils.spToPx(getContext(), 16));
			textPaint.setStyle(Style.FILL);
		}

		synchronized (lock) {
			float pointSize = AppUtils.dpToPx(2);

			for (int i = 0; i < items.size(); i++) {
				PointLabel p = items.get(i);
				if (null == p)
					break;

				if (!p.hideMarker) {
					// Flips y from GL's bottom origin: a view height of 800 and a screenY of 100
					// give canvas y 700.
					canvas.drawCircle(p.screenX, this.getHeight() - p.screenY, pointSize, textPaint);
				}

				if (showName) {
					canvas.drawText(p.label, p.screenX, this.getHeight() - p.screenY, textPaint);
				}
			}

			if (null != locationItem) {
				if (null == locationPaint) {
					locationPaint = new Paint();
					locationPaint.setAntiAlias(true);// 设置画笔的锯齿效果 true是去除
					locationPaint.setColor(Color.GREEN);
					locationPaint.setStrokeWidth(AppUtils.dpToPx(1));
					locationPaint.setStyle(Style.FILL);
				}

				float locationSize = AppUtils.dpToPx(6);

				canvas.drawCircle(locationItem.screenX, this.getHeight() - locationItem.screenY, locationSize, locationPaint);
			}

		}
	}

}
