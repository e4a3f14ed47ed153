/*
 * Keeps profile points in descending station order, serializes them as a counted list of
 * length-prefixed ProfilePoint records, and draws them as a connected polyline with labelled dots.
 * insertPoint maintains the order that drawPoints relies on when it joins neighbours, and it also
 * levels every point at station zero to their mean elevation.
 */
package com.melvilor.survey.road;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.map.view.MapViewport;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;

import java.util.ArrayList;

public class ProfilePointList {
	public long selectedId = -1;

	public double stakeValue = 0.0;
	public boolean flagged = false;
	private ArrayList<ProfilePoint> points = new ArrayList<>();

	public void insertPoint(ProfilePoint point) {
		// A station within 0.0001 of zero marks a centre point: existing centre points lose their
		// label, and all of them, the new one included, take the mean elevation; elevations 10 and
		// 12 plus a new 14 all become 12.
		if (Math.abs(point.station) < 0.0001) {
			ArrayList<ProfilePoint> curCenterPoints = new ArrayList<>();
			double elevation = 0.0;
			for (int i = 0; i < points.size(); ++i) {
				ProfilePoint profilePoint = points.get(i);
				if (Math.abs(profilePoint.station) < 0.0001) {
					profilePoint.label = "";
					curCenterPoints.add(profilePoint);
				}
			}

			curCenterPoints.add(point);
			for (int i = 0; i < curCenterPoints.size(); ++i) {
				elevation += curCenterPoints.get(i).elevation / (double)curCenterPoints.size();
			}

			for (int i = 0; i < curCenterPoints.size(); ++i) {
				curCenterPoints.get(i).elevation = elevation;
			}
		}

		int insertIndex = -1;
		// The point goes before the first point with a smaller station, and equal stations stay
		// after existing ones; stations 5, 2, -3 with a new 0 give 5, 2, 0, -3. If no station is
		// smaller, the point is appended.
		for (int i = 0; i < points.size(); ++i) {
			if (points.get(i).station < point.station) {
				insertIndex = i;
				break;
			}
		}

		if (insertIndex < 0) {
			points.add(point);
		} else {
			points.add(insertIndex, point);
		}
	}

	public void clear() {
		points.clear();
	}

	public ProfilePoint getPoint(int index) {
		return points.get(index);
	}

	/**
	 * The output is a 4-byte count, then a 4-byte length and the record for each point, and the
	 * buffer is regrown per point; one point labelled "A" gives 4 + 4 + 29 = 37 bytes.
	 */
	public byte[] toBytes() {
		byte[] value = new byte[4];
		ByteUtils.writeIntBE(points.size(), value, 0);
		for (int i = 0; i < points.size(); ++i) {
			ProfilePoint point = points.get(i);
			byte[] itemValue = point.toBytes();
			byte[] newValue = new byte[value.length + 4 + itemValue.length];
			System.arraycopy(value, 0, newValue, 0, value.length);
			ByteUtils.writeIntBE(itemValue.length, newValue, value.length);
			System.arraycopy(itemValue, 0, newValue, value.length + 4, itemValue.length);
			value = newValue;
		}
		return value;
	}

	public boolean matches(double value, boolean flag) {
		return (Math.abs(stakeValue - value) < 0.0001)&&(flagged == flag);
	}

	public void drawPoints(Canvas canvas, MapViewport mapView) {
		if (points.size() > 0) {
			if (mapView == null) return;

			// This is integer division: a 1080-pixel short side gives 4, so the text size is 40.
			float fontsize = Math.min(canvas.getWidth(), canvas.getHeight()) / 240;

			Paint paint = new Paint();
			paint.setColor(Color.BLUE);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(fontsize * 10);

			// 连点成线
			double[] coord = new double[points.size() * 2];
			// Each point is packed as an (elevation, station) pair, and the screen coordinates
			// come back as x,y pairs in the same order, so pair i/2 belongs to points.get(i/2).
			for (int i = 0; i < points.size(); ++i) {
				ProfilePoint point = points.get(i);
				coord[i * 2] = point.elevation;
				coord[i * 2 + 1] = point.station;
			}
			float[] coords = mapView.coordsToScreen(coord);

			paint.setColor(mapView.getScreenHeight());
			for (int i = 2; i < coords.length; i += 2) {
				canvas.drawLine(coords[i - 2], coords[i - 1], coords[i], coords[i + 1], paint);
			}

			// 绘制点和标注
			paint.setColor(Color.BLUE);
			for (int i = 0; i < coords.length; i += 2) {
				ProfilePoint point = points.get((i / 2));

				canvas.drawCircle(coords[i], coords[i + 1], AppUtils.dpToPx(2), paint);
				canvas.drawText(point.label, coords[i], coords[i + 1], paint);
			}
		}
	}

	/**
	 * Removes only the first point that has this id.
	 */
	public void removePointById(long pointId) {
		for (int i = 0; i < points.size(); ++i) {
			if (points.get(i).pointId == pointId) {
				points.remove(i);
				break;
			}
		}
	}

	/**
	 * Replaces the contents. Parsing stops without error when a length prefix or a record would
	 * run past the array, keeping the points read so far.
	 */
	public void fromBytes(byte[] value) {
		points.clear();
		try {
			int count = ByteUtils.readIntBE(value, 0);
			int index = 4;
			for (int i = 0; i < count; ++i) {
				if (value.length < index + 4) return;
				int length = ByteUtils.readIntBE(value, index);
				index += 4;
				if (value.length < index + length) return;

				byte[] itemValue = new byte[length];
				System.arraycopy(value, index, itemValue, 0, length);
				index += length;

				ProfilePoint point = new ProfilePoint();
				point.fromBytes(itemValue);
				points.add(point);
			}
		} catch (Exception e) {
		}
	}

	public int size() {
		return points.size();
	}
}
