package com.melvilor.survey.piling;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;

import app.cad.element.PilingPointEntity;
import app.device.control.EventMessages;

/**
 * 打桩放样 (CAD drawing variant started from DeviceMenu when a piling model is set): the piling
 * points of the project (PilingManager), the nearest not yet piled one as the target, and on each
 * position update the north/east/distance deltas to it; Start marks the current pile as piled and
 * moves on to the nearest remaining one.
 */
public class MainCadPilingStakeoutActivity extends CommonEventBaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_cad_piling_stakeout);

		PilingManager.getInstance().loadPoints();

		bindClickListener(R.id.button_Start, this);

		// The first target is the pile nearest to the current position (refreshStakeout passes it on).
		refreshStakeout();
		if (PilingManager.getInstance().getCurrentPoint() == null && PilingManager.getInstance().selectNearestPoint())
		{
			refreshStakeout();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_Start)
		{
			PilingManager.getInstance().markCurrentPiled();
			PilingManager.getInstance().save();
			PilingManager.getInstance().selectNearestPoint();
			refreshStakeout();
		}
	}

	public void onEventMainThread(EventMessages.LocationUpdateEvent event)
	{
		refreshStakeout();
	}

	/** Shows the current pile and the deltas from the current position to it ("?" without a fix). */
	private void refreshStakeout()
	{
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		PilingPointEntity point = PilingManager.getInstance().getCurrentPoint();
		setViewText(R.id.textView_ModeValue, point == null ? "?" : point.pointName);
		setViewText(R.id.textView_North, point == null ? "?" : TextFormat.formatDefault(unitType.convertFromMeters(point.x)));
		setViewText(R.id.textView_East, point == null ? "?" : TextFormat.formatDefault(unitType.convertFromMeters(point.y)));

		tagStakeResult result = null;
		if (LocationManager2.getInstance().isLocationValid())
		{
			tagNEhCoord neh = LocationManager2.getInstance().getNehCoord();
			result = PilingManager.getInstance().updateStakeResult(neh.getNorth(), neh.getEast(), neh.getHeight());
		}

		setViewText(R.id.textView_DeltaNorth, result == null ? "?" : TextFormat.formatDefault(unitType.convertFromMeters(result.getDeltaX())));
		setViewText(R.id.textView_DeltaEast, result == null ? "?" : TextFormat.formatDefault(unitType.convertFromMeters(result.getDeltaY())));
		setViewText(R.id.textView_Distance, result == null ? "?" : TextFormat.formatDefault(unitType.convertFromMeters(result.getDistance())));
		setViewText(R.id.textView_DeltaAngle, result == null ? "?" : ProjectManager.getInstance().getAngleFormat().formatDefault(result.getAzimuth()));
	}
}
