/*
 * A dialog-styled screen for editing the start mileage, the pile interval and whether key points
 * are included, prefilled from intent extras. The caller registers a static callback with
 * setCallback before starting it. The OK button reports the field values through onConfirm. The
 * Cancel button goes through the overridden finish, which reports onCancel instead. Both paths
 * clear the callback before closing, so it fires at most once. The window is sized on creation and
 * again on every configuration change.
 */
package com.melvilor.survey.road;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

public class PileIntervalSettingActivity extends CommonBaseActivity
{
	public interface PileIntervalCallback
	{
		void onConfirm(double pileMileageStart, boolean pileKeyPoint, double pileInterval);
		void onCancel();
	}
	
	/**
	 * Static, so it outlives any one instance and must be set before launch;
	 * releaseCallbackAndFinish nulls it so a later instance never reports to a stale listener.
	 */
	private static PileIntervalCallback callback = null;
	
	/**
	 * A copy of the window attributes taken only on the first sizing pass, before the width and
	 * dim are changed.
	 */
	private WindowManager.LayoutParams dialogLayoutParams = null;
	
	private void initViews()
	{
		setDistanceValue(R.id.editText_StartMileage, getIntent().getDoubleExtra("StartMileage", 0.0));
		setDistanceValue(R.id.editText_PileInterval, getIntent().getDoubleExtra("PileInterval", 0.0));
		setCheckedState(R.id.checkButton_IncludeKeyPoint, getIntent().getBooleanExtra("IncludeKeyPoint", false));

		// Both visibility extras default to true, so a field is hidden only when the caller passes
		// false explicitly.
		this.setViewVisibility(R.id.editText_StartMileage, getIntent().getBooleanExtra("DisplayStartMileage", true) ? View.VISIBLE : View.GONE);
		this.setViewVisibility(R.id.editText_PileInterval, getIntent().getBooleanExtra("DisplayInterval", true) ? View.VISIBLE : View.GONE);
		
		this.bindClickListener(R.id.button_OK, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				confirmAndClose();
			}
		});
		
		this.bindClickListener(R.id.button_Cancel, new View.OnClickListener()
		{		
			@Override
			public void onClick(View arg0)
			{
				cancelAndClose();
			}
		});

		adjustDialogSize();
	}

	private void adjustDialogSize()
	{
		//获取Window的LayoutParams
		Display display = getWindowManager().getDefaultDisplay();
		Point size  = new Point();
		display.getSize(size);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (dialogLayoutParams == null)
		{
			dialogLayoutParams = new WindowManager.LayoutParams();
			dialogLayoutParams.copyFrom(params);
		}
		
		//设置dialog的宽度为屏幕宽度的90%
		params.width = (int) (size.x * 0.9);
		// 如果是横屏
		if(params.width > size.y)
		{
			params.width = (int) (size.y * 0.9);
		}
		
		//设置背景的变暗程度
		//0.0f不变暗，1.0f完全变暗
		params.dimAmount = 0.2f;

		getWindow().setAttributes(params);
	}

	
	private void cancelAndClose()
	{
		finish();
	}
	
	private void confirmAndClose()
	{
		// The callback may never have been set, or may already have been released.
		if (null != callback)
		{
			callback.onConfirm(getProjectDoubleValue(R.id.editText_StartMileage), 
					getCheckedState(R.id.checkButton_IncludeKeyPoint),
					getProjectDoubleValue(R.id.editText_PileInterval));
		}
		// This calls releaseCallbackAndFinish rather than finish, so onCancel is not also fired
		// after onConfirm.
		releaseCallbackAndFinish();
	}
	
	public static void setCallback(PileIntervalCallback callback)
	{
		PileIntervalSettingActivity.callback = callback;
	}
	
	public void releaseCallbackAndFinish()
	{
		callback = null;
		super.finish();
	}
	
	@Override
	public void finish()
	{
		// Reached from the Cancel button and from any other call to finish; onCancel fires only
		// while a callback is still registered.
		if(null != callback)
		{
			callback.onCancel();
		}
		releaseCallbackAndFinish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Screen dimensions change after rotation, so the width cap is recomputed.
		adjustDialogSize();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pile_interval_setting);

		initViews();
	}

	@Override
	public boolean isExcludedFromTracking()
	{
		return true;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation)
	{
		// On API 26 exactly the requested orientation is dropped; every other version passes it
		// through.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{

		}
		else
		{
			super.setRequestedOrientation(requestedOrientation);
		}
	}
}
