/*
 * Shows a waiting dialog with an animation and the current fix status while a SLAM survey starts
 * up; the static isRunning allows only one instance at a time. The dialog closes when the user
 * presses OK, which stores the close time in finishTime, or when a CountValueEvent with count 112
 * arrives, which resets finishTime to 0. Each location update event refreshes the solution state
 * text.
 */
package com.melvilor.slam;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.device.location.LocationManager2;

import app.device.control.EventMessages;
import app.device.control.NetworkEvents;
import app.device.control.EventDispatcher;

public class SlamSurveyInitializeActivity extends CommonEventBaseActivity 
{
	/**
	 * Milliseconds of the last close through finish, or 0 after the count event closed the dialog.
	 */
	public static long finishTime = 0L;
	public static boolean isRunning = false;
	
	private WindowManager.LayoutParams wParams = null;
	
	protected boolean			isAnimating			= false;
	
	private void initViews()
	{
		CustomActivityTitle customActivityTitle = (CustomActivityTitle) this.findViewById(R.id.customActivityTitle);
		customActivityTitle.setBackVisibility(View.GONE);
		
		this.bindClickListener(R.id.button_OK,  new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setAnimating(true);
		
		EventDispatcher.postLocationUpdate();
		
		adjustWindowSize();
	}
    
    /**
     * Sets the width to 95% of the screen width with no height cap and dims the background to 0.2.
     * Only the first call saves the attributes that onDestroy restores.
     */
    private void adjustWindowSize()
    {
		Display display = this.getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		if (wParams == null)
		{
			wParams = new WindowManager.LayoutParams();
			wParams.copyFrom(p);
		}
		p.width = (int)(outSize.x * 0.95);
		p.dimAmount = 0.2f;
		getWindow().setAttributes(p); // 设置生效
    }
    
	@Override
	public boolean isExcludedFromTracking() {
		return true;
	}
	
	protected int getLayoutId()
	{
		return R.layout.activity_slam_survey_initialize;
	}
	
	/**
	 * Starting also shows the initialize prompt, and stopping calls stop only if the animation was
	 * running; a repeated state returns at once. The image drawable must be an AnimationDrawable.
	 */
	protected void setAnimating(boolean bRun)
	{
		if (isAnimating == bRun)
			return;

		ImageView imageView = (ImageView) this.findViewById(R.id.imageView_Drawable);
		AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
		if (bRun)
		{
			frameAnimation.start();

			setViewText(R.id.textView_Prompt, this.getString(R.string.string_slam_survey_initialize_prompt));
		}

		if (isAnimating)
		{
			frameAnimation.stop();
		}

		isAnimating = bRun;
	}
	
	@Override
	public void finish() {
		SlamSurveyInitializeActivity.finishTime = System.currentTimeMillis();
		SlamSurveyInitializeActivity.isRunning = false;
		super.finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustWindowSize();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(this.getLayoutId());
		
		// A second instance closes through super.finish, which skips this class's finish, so the
		// running instance's flag and finishTime stay untouched.
		if (SlamSurveyInitializeActivity.isRunning) {
			super.finish();
			return;
		}
		SlamSurveyInitializeActivity.isRunning = true;
		
		this.initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (wParams != null)
		{
			getWindow().setAttributes(wParams);
		}
	}
	
	public void onEventMainThread(NetworkEvents.CountValueEvent event) {
		if (event == null || event.getCount() != 112)
		{
			return;
		}
		
		// super.finish skips the override here, so finishTime keeps 0 instead of the current time.
		SlamSurveyInitializeActivity.finishTime = 0L;
		SlamSurveyInitializeActivity.isRunning = false;
		
		super.finish();
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O)
		{
			return;
		}
	    super.setRequestedOrientation(requestedOrientation);
	}
	
	public void onEventMainThread(EventMessages.LocationUpdateEvent event) {
		if (event == null)
		{
			return;
		}
		
		setViewText(R.id.textView_SolutionStates, LocationManager2.getInstance().getFixStatusText());
	}
}
