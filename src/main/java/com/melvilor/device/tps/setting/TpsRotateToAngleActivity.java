/*
 * Shows a dialog where the user enters a horizontal and vertical angle, or picks a point so that
 * both are computed from the station, and returns them to the caller. confirmAngle delivers the
 * result through the static AngleResultCallback when one is set. Otherwise it returns result code
 * 998 with HorizontalAngle and VerticalAngle extras. finish clears the callback, so a caller has
 * to set it again before each launch.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import app.survey.model.VerticalAngleMode;
import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.record.PointRecord;

public class TpsRotateToAngleActivity extends CommonBaseActivity {

	/**
	 * Shared by all instances and cleared in finish, so it serves only the dialog launched after
	 * setResultCallback.
	 */
	static private AngleResultCallback resultCallback = null;

	private LayoutParams originalLayoutParams = null;

	public interface AngleResultCallback {
		/**
		 * va is converted to the display mode before delivery, and every call made here passes
		 * isFinish as false.
		 */
		void onAngleResult(double ha, double va, boolean isFinish);
	}

	/**
	 * 初始化内容
	 */
	private void initContent() {
		((CustomActivityTitle) this.findViewById(R.id.customActivityTitle)).setBackVisibility(View.GONE);

		requestViewFocus(R.id.editText_HorizontalAngle);
		CustomAngleEditTextLayout customAngleEditTextLayout = (CustomAngleEditTextLayout) findViewById(R.id.editText_VerticalAngle);
		// In horizontal display mode the vertical field shows a zero-angle hint.
		if (SoftwareSettings.getInstance().getVerticalDisplayAngleMode() == VerticalAngleMode.TYPE_HORIZONTAL) {
			customAngleEditTextLayout.setHint("0°00′00″");
		}

		CustomLabelLayout customLabelLayout = (CustomLabelLayout) findViewById(R.id.labelLayout_Azimuth);
		customLabelLayout.setRightBackground(R.drawable.icon_list_select);
		customLabelLayout.setOnRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getCode());
				intent.setClass(TpsRotateToAngleActivity.this, PointLibraryActivityV2.class);

				// The resource id doubles as the request code checked in onActivityResult.
				TpsRotateToAngleActivity.this.startActivityForResult(intent, R.id.linearLayout_GnssPoint);
			}
		});

		bindClickListener(R.id.button_OK, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmAngle();
			}
		});

		bindClickListener(R.id.button_Cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelSelection();
			}
		});

		updateWindowLayout();
	}

	private void updateWindowLayout() {
		Display display = this.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		LayoutParams lp = this.getWindow().getAttributes();

		originalLayoutParams = new LayoutParams();
		originalLayoutParams.copyFrom(lp);

		{
			double dHeight = point.y * 0.95;
			View linearLayout_top = findViewById(R.id.customActivityTitle);
			View linearLayout_content = findViewById(R.id.linearLayout_Content);

			// Height is capped at 95% of the screen only when title plus content exceed it. Before
			// the first layout both heights read 0, so no cap applies then.
			if (linearLayout_top.getHeight() + linearLayout_content.getHeight() > dHeight) {
				lp.height = (int) dHeight;
			}
		}

		// Width is 95% of the screen width on every call, for example 1026 px on a 1080 px wide
		// screen.
		lp.width = (int) (point.x * 0.95);

		lp.dimAmount = 0.2f;

		getWindow().setAttributes(lp);
	}

	private void cancelSelection() {
		finish();
	}

	private void confirmAngle() {
		// The horizontal angle is required; the vertical one is not checked.
		if (isTextEmpty(R.id.editText_HorizontalAngle)) {
			showMessageById(R.string.string_prompt_input_can_not_none);
			return;
		}

		double dVA = getAngleValue(R.id.editText_VerticalAngle);
		// In vertical display mode, a value within 1e-8 of zero is taken as 90°.
		if (Math.abs(dVA) < 1e-08 && SoftwareSettings.getInstance().getVerticalDisplayAngleMode() == VerticalAngleMode.TYPE_VERTICAL) {
			dVA = 90.0;
		}

		double dHA = getAngleValue(R.id.editText_HorizontalAngle);

		double dAngle = SoftwareSettings.getInstance().getVerticalDisplayAngleMode().toDisplayAngle(dVA);

		// A registered callback takes precedence; otherwise the caller receives result 998 through
		// onActivityResult.
		if (null != resultCallback) {
			resultCallback.onAngleResult(dHA, dAngle, false);
		} else {
			Intent intent = new Intent();
			intent.putExtra("VerticalAngle", dAngle);
			intent.putExtra("HorizontalAngle", dHA);
			this.setResult(998, intent);
		}

		finish();
	}

	public static void setResultCallback(AngleResultCallback callback) {
		resultCallback = callback;
	}

	@Override
	public void finish() {
		resultCallback = null;

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A pick that returns no data leaves the fields unchanged.
		if (data == null) {
			return;
		}

		if (998 == resultCode && data != null) {
			if (requestCode == R.id.linearLayout_GnssPoint) {
				tagNEhCoord pointCoord = null;

				long objectID = data.getLongExtra("ObjectID", -1);
				// A non-negative ObjectID loads the stored point, and a missing record stops here.
				// Otherwise the coordinates come from extras, each defaulting to 0.
				if (objectID >= 0) {
					PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(objectID);
					if (pointRecord == null) {
						return;
					}

					pointCoord = pointRecord.getNeCoord();
				} else {
					pointCoord = new tagNEhCoord();

					pointCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
					pointCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
					pointCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
				}

				tagNEhCoord localCoord = TpsOrientationSetup.getInstance().getStationCoord();
				// Without a stored station, the origin at height 0 is used.
				if (localCoord == null) {
					localCoord = new tagNEhCoord();
				}

				// The azimuth from the station to the picked point becomes the horizontal angle.
				double dHA = GeoMath.azimuth(localCoord.getNorth(), localCoord.getEast(), pointCoord.getNorth(), pointCoord.getEast());
				setAngleValue(R.id.editText_HorizontalAngle, dHA);

				// The vertical angle is atan2(horizontal distance, height difference) in degrees,
				// with the difference measured from station height plus instrument height. A point
				// 100 m away at the same level gives 90°; one 100 m away and 100 m higher gives
				// 45°.
				double dVA = Math.atan2(GeoMath.distance2d(localCoord.getNorth(), localCoord.getEast(), pointCoord.getNorth(), pointCoord.getEast()), pointCoord.getHeight() - (localCoord.getHeight() + TpsOrientationSetup.getInstance().instrumentHeight)) * 180.0 / Math.PI;
				setAngleValue(R.id.editText_VerticalAngle, SoftwareSettings.getInstance().getVerticalDisplayAngleMode().toDisplayAngle(dVA));

				// Confirms at once, so picking a point also closes the dialog.
				confirmAngle();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		updateWindowLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_rotate_to_angle);

		initContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (originalLayoutParams != null) {
			this.getWindow().setAttributes(originalLayoutParams);
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Orientation requests are ignored on API level 26 only.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			return;
		}

		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public boolean isExcludedFromTracking() {
		return true;
	}
}
