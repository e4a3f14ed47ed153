package com.melvilor.survey;

import android.os.Bundle;
import android.view.View;

import com.LandaRex.LandaRexActivity;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCADBaseActivity;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

import app.device.control.LocationUpdateEvent;
import de.greenrobot.event.EventBus;

/**
 * CAD stakeout screen: the drawing in the CAD engine with the stakeout panel over it. The work
 * mode comes from the caller (SurveyWordModeId); each position update computes the stake result
 * of that mode and shows the north, east and height differences.
 */
public class MainCadStakeoutActivity extends MxCADBaseActivity implements View.OnClickListener
{
	protected boolean layoutReady = false;

	/**
	 * The CAD engine's one-time set-up when it reports kInitAppMsg (called by every CAD screen).
	 */
	public static void initLandaRexLibrary()
	{
		MxFunction.initMxCADViewApp();
	}

	@Override
	public boolean createInterfaceLayout()
	{
		// No layout until onCreate has started, as in the other CAD screens.
		if (!layoutReady)
			return false;

		setContentView(R.layout.activity_main_cad_stakeout);

		ResizeLayout mainLayout = (ResizeLayout) findViewById(R.id.landarexResizeLayout);
		Cocos2dxEditBox editBox = (Cocos2dxEditBox) findViewById(R.id.landarexEditText);
		Cocos2dxGLSurfaceView surfaceView = (Cocos2dxGLSurfaceView) findViewById(R.id.landarexSurfaceView);
		initInterfaceLayout(mainLayout, editBox, surfaceView);

		return true;
	}

	@Override
	public void mcrxEntryPoint(int type)
	{
		super.mcrxEntryPoint(type);
		if (type == LandaRexActivity.kInitAppMsg)
		{
			initLandaRexLibrary();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		layoutReady = true;
		super.onCreate(savedInstanceState);

		WorkMode2 workMode = WorkMode2.fromValue(getIntent().getIntExtra("SurveyWordModeId", WorkMode2.WORK_MODE_CAD_FUNCTION.getValue()));
		WorkModeManager.getInstance().setWorkMode(workMode);

		View zoomIn = findViewById(R.id.imageButton_ZoomIn);
		if (zoomIn != null)
			zoomIn.setOnClickListener(this);
		View zoomOut = findViewById(R.id.imageButton_ZoomOut);
		if (zoomOut != null)
			zoomOut.setOnClickListener(this);

		refreshStakeResult();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause()
	{
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		MxCadDrawPanelView panel = (MxCadDrawPanelView) findViewById(R.id.view_DrawPanel);
		if (panel == null)
			return;

		if (v.getId() == R.id.imageButton_ZoomIn)
			panel.zoomIn();
		else if (v.getId() == R.id.imageButton_ZoomOut)
			panel.zoomOut();
	}

	public void onEventMainThread(LocationUpdateEvent event)
	{
		if (event == null)
			return;

		refreshStakeResult();
	}

	/** Stake result of the current position for the work mode, shown as N/E/H differences. */
	private void refreshStakeResult()
	{
		tagStakeResult stakeResult = null;
		if (LocationManager2.getInstance().isLocationValid()
				&& LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
		{
			tagNEhCoord pos = LocationManager2.getInstance().getNehCoord();
			stakeResult = WorkModeManager.getInstance().calculateStakeResult(pos.getN(), pos.getE(), pos.getH());
		}

		UnitType unit = ProjectManager.getInstance().getLengthUnit();
		setViewText(R.id.text_des_deltaNorth, stakeResult == null ? "?" : TextFormat.formatDefault(unit.convertFromMeters(stakeResult.getDetalN())) + unit.getSymbol());
		setViewText(R.id.text_des_deltaEast, stakeResult == null ? "?" : TextFormat.formatDefault(unit.convertFromMeters(stakeResult.getDetalE())) + unit.getSymbol());
		setViewText(R.id.text_des_deltaHeight, stakeResult == null ? "?" : TextFormat.formatDefault(unit.convertFromMeters(stakeResult.getDetalH())) + unit.getSymbol());

		View panel = findViewById(R.id.view_DrawPanel);
		if (panel != null)
			panel.invalidate();
	}
}
