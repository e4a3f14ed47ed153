package com.melvilor.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.brametor.arrtksdk.algo.ArRtkCameraData;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.survey.function.DisplayItemText;

/**
 * Photo stakeout overlay: shows the photo sent by the receiver's camera (or leaves the local
 * preview visible under it) and draws over it the direction to the stake target, seen from the
 * device attitude, and the stake value text the screen passes in.
 */
public class DrawPanelPhotoView extends ImageBitmapView {
	private int photoWidth = 0;
	private int photoHeight = 0;
	// 0 = local camera preview, 1.. = receiver cameras
	private int cameraType = 0;
	private float heading = 0.0f;
	private float pitch = 0.0f;
	private String syncName = "";
	private int syncType = -1;
	private String stakeValue = "";
	private ArRtkCameraData cameraData = null;

	public DrawPanelPhotoView(Context context) {
		super(context);
	}

	public DrawPanelPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhotoSize(int width, int height) {
		photoWidth = width;
		photoHeight = height;
		invalidate();
	}

	public void setCameraType(int type) {
		cameraType = type;
		invalidate();
	}

	public void setAttitude(float heading, float pitch) {
		this.heading = heading;
		this.pitch = pitch;
		invalidate();
	}

	public void setSyncConfig(String name, int type) {
		syncName = name == null ? "" : name;
		syncType = type;
	}

	public void setStakeValue(String value) {
		stakeValue = value == null ? "" : value;
		invalidate();
	}

	public void setArRtkCameraData(ArRtkCameraData data) {
		cameraData = data;
	}

	@SuppressLint({ "DrawAllocation", "WrongCall" })
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
		float ratio = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		float cx = canvas.getWidth() / 2.0f;
		float cy = canvas.getHeight() / 2.0f;

		paint.setAntiAlias(true);
		paint.setStrokeWidth(ratio);
		paint.setTextSize(12.0f * ratio);
		paint.setTextAlign(Paint.Align.CENTER);

		// Cross at the image centre: where the camera looks.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GREEN);
		canvas.drawLine(cx - 10 * ratio, cy, cx + 10 * ratio, cy, paint);
		canvas.drawLine(cx, cy - 10 * ratio, cx, cy + 10 * ratio, paint);

		paint.setStyle(Paint.Style.FILL);
		if (stakeResult != null && (cameraType == 0 || photoWidth > 0 && photoHeight > 0)) {
			// Arrow from the centre toward the target, relative to the heading the device faces.
			double angle = Math.toRadians(stakeResult.getAzimuth() - heading);
			float len = 40 * ratio;
			float tx = (float) (cx + len * Math.sin(angle));
			float ty = (float) (cy - len * Math.cos(angle));
			paint.setColor(Color.RED);
			canvas.drawLine(cx, cy, tx, ty, paint);
			canvas.drawCircle(tx, ty, 4 * ratio, paint);

			String text = StringUtils.format2("%.3f / %.3f", stakeResult.getDetalN(), stakeResult.getDetalE());
			canvas.drawText(text, cx, paint.getTextSize() * 1.5f, paint);
		}
		paint.setColor(Color.YELLOW);
		if (!syncName.isEmpty()) {
			canvas.drawText(syncName, cx, canvas.getHeight() - paint.getTextSize() * 2.5f, paint);
		}
		if (!stakeValue.isEmpty()) {
			canvas.drawText(stakeValue, cx, canvas.getHeight() - paint.getTextSize(), paint);
		}
	}
}
