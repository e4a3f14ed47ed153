/*
 * Shows a dialog-sized magnetic tilt prompt that stays open until the user presses OK or a
 * location update reports tilt-state bit 0x400 clear. It shares the static active flag of
 * TiltSurveyInitializeActivity, so only one of these tilt screens is open at a time.
 * lastFinishTime records when the user closed it and stays 0 when it closed on its own. A checkbox
 * writes the stop-IMU-pushing setting to SoftwareSettings and saves it at once.
 */
package com.melvilor.device.setting;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.LocationUpdateEvent;

public class TiltSurveyMagneticActivity extends CommonEventBaseActivity {
	/**
	 * Set to the close time when the user finishes and reset to 0 when the tilt state closes the
	 * screen.
	 */
	public static long			lastFinishTime			=	0;
	/**
	 * Holds the window attributes from before the first resize, so onDestroy can put them back.
	 */
	private WindowManager.LayoutParams layoutParams = null;

	@Override
	protected boolean shouldApplyScreenSettings() {
		return true;
	}

	private void initViews() {
		((CustomActivityTitle) findViewById(R.id.customActivityTitle)).setBackVisibility(View.GONE);
		AnimationDrawable	animationDrawable	=	(AnimationDrawable)((ImageView)findViewById(R.id.imageView_Drawable)).getDrawable();
		animationDrawable.start();

		CheckBox	checkBoxSetting =  (CheckBox) findViewById(R.id.checkBox_StopPushing);
		if (checkBoxSetting != null) {
			checkBoxSetting.setChecked(SoftwareSettings.getInstance().isStopImuPushing());

			checkBoxSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SoftwareSettings.getInstance().setStopImuPushing(isChecked);
					SoftwareSettings.getInstance().saveConfig();
				}
			});
		}

		setViewClickListener(R.id.button_OK, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Runs after the views are set up, so the dialog opens at its reduced width.
		applyWindowLayout();
	}

	private void applyWindowLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Saved only on the first call, so later calls after configuration changes keep the
		// original attributes.
		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(p);
		}
		// Example: a display 1080 pixels wide gives a window 1026 pixels wide.
		p.width = (int) (size.x * 0.95);
		p.dimAmount = 0.2f;
		getWindow().setAttributes(p);
	}

    @Override
    public void finish()  {
    	lastFinishTime	=	System.currentTimeMillis();
    	// Clearing the shared flag lets the next tilt screen open.
    	TiltSurveyInitializeActivity.active	=	false;
        super.finish();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (layoutParams != null) {
			getWindow().setAttributes(layoutParams);
		}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
        applyWindowLayout();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_tilt_survey_magnetic);
		// If another tilt screen already holds the flag, this one closes at once without touching
		// the flag or building its views.
		if (TiltSurveyInitializeActivity.active)
		{
			// an instance is already active
			super.finish();
			return;
		}
		TiltSurveyInitializeActivity.active	=	true;
		initViews();
	}

	public void onEventMainThread(LocationUpdateEvent event) {
		if (event == null)
			return;

		// The masked value is never negative, so this holds exactly when bit 0x400 is clear.
		if ((LocationManager2.getInstance().getTiltState() & 0x00000400) <= 0){
			lastFinishTime	=	0;
			TiltSurveyInitializeActivity.active	=	false;
			// Calls the parent finish directly, so lastFinishTime stays 0 instead of being set by
			// this class's finish.
			super.finish();
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Orientation requests are ignored on Android O (API 26).
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
			return;
		}

		super.setRequestedOrientation(requestedOrientation);
	}
}
