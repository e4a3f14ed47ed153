/*
 * Grid cell that shows one satellite: a colored PRN badge, locked or unlocked text, three signal
 * readings, elevation and azimuth. It inflates its layout into itself. Each call to
 * setGnssSateInfo looks up the child views and fills them from a tagSatelliteInfo.
 */
package com.melvilor.device.gnssinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.nmeaparse.SatelliteState;
import com.melvilor.nmeaparse.tagSatelliteInfo;

public class SateItemView extends FrameLayout {

	/**
	 * inflate with this as root attaches the layout and returns the root, so contentView is the
	 * cell itself.
	 */
	private View contentView = null;
	
	/**
	 * Both shorter constructors chain to the three-argument one, so the layout is inflated however
	 * the view is created.
	 */
	public SateItemView(@NonNull Context context) {
		this(context, null);
	}

	public SateItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SateItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		contentView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_sate_item, this);
	}
	
	public void setGnssSateInfo(tagSatelliteInfo satelliteInfo) {
		SatePrnView customSatePrnView = (SatePrnView) contentView.findViewById(R.id.textView_Snr);
		TextView textViewL1 = (TextView) contentView.findViewById(R.id.textView_L1);
		TextView textViewL2 = (TextView) contentView.findViewById(R.id.textView_L2);
		TextView textViewL5 = (TextView) contentView.findViewById(R.id.textView_L5);
		TextView textViewElevation = (TextView) contentView.findViewById(R.id.textView_Elevation);
		TextView textViewAzimuth = (TextView) contentView.findViewById(R.id.textView_Azimuth);
		TextView textViewState = (TextView) contentView.findViewById(R.id.textView_State);

		int nColor;
		String    strPrnName = "";

		String    strL1 = "L1";
		String    strL2 = "L2";
		String    strL5 = "L5";
		
		// Each system gets its badge color and a one-letter PRN prefix, zero-padded to two digits,
		// e.g. GPS PRN 5 gives G05. BeiDou also renames the three bands B1, B2 and B3. Unknown
		// types get no prefix and a space-padded number such as " 5".
		switch(satelliteInfo.getType()) 
		{
		case SATSYS_BD:
			nColor  = SateMapView.COLOR_BDS;
			strPrnName  = StringUtils.format2("C%02d", satelliteInfo.getPrn());
			strL1       = "B1";
			strL2       = "B2";
			strL5       = "B3";
			break;
		case SATSYS_GPS:
			nColor  = SateMapView.COLOR_GPS;
			strPrnName  = StringUtils.format2("G%02d", satelliteInfo.getPrn());
			break;
		case SATSYS_GLONASS:
			nColor = SateMapView.COLOR_GLONASS;
			strPrnName = StringUtils.format2("R%02d", satelliteInfo.getPrn());
			break;
		case SATSYS_GALILEO:
			nColor = SateMapView.COLOR_GALILEO;
			strPrnName  = StringUtils.format2("E%02d", satelliteInfo.getPrn());
			break;
		case SATSYS_QZSS:
			nColor = SateMapView.COLOR_DEFAULT;
			strPrnName  = StringUtils.format2("Q%02d", satelliteInfo.getPrn());
			break;			
		case SATSYS_IRNSS:
			nColor = SateMapView.COLOR_DEFAULT;
			strPrnName  = StringUtils.format2("I%02d", satelliteInfo.getPrn());
			break;
		default:
			nColor  = SateMapView.COLOR_DEFAULT;
			strPrnName  = StringUtils.format2("%2d", satelliteInfo.getPrn());
			break;
		}
		
		// The system color and the lock label are used only for SATSTA_RESOLVE; any other status
		// shows the gray COLOR_INVISIBLE badge and the unlock label.
		customSatePrnView.setColorAndText(satelliteInfo.getStatus() == SatelliteState.SATSTA_RESOLVE ? nColor : SateMapView.COLOR_INVISIBLE, strPrnName);
		textViewState.setText(AppUtils.getStringRes(satelliteInfo.getStatus() == SatelliteState.SATSTA_RESOLVE ? R.string.label_sate_lock : R.string.label_sate_unlock));
		
		// Each reading is prefixed with its band label, e.g. "B1:" for BeiDou or "L1:" for the
		// other systems.
		textViewL1.setText(strL1 + ":" + StringUtils.formatWithPrecision(satelliteInfo.getSnr1(), true));
		textViewL2.setText(strL2 + ":" + StringUtils.formatWithPrecision(satelliteInfo.getSnr2(), true));
		textViewL5.setText(strL5 + ":" + StringUtils.formatWithPrecision(satelliteInfo.getSnr3(), true));
		textViewElevation.setText(AppUtils.getStringRes(R.string.label_sate_elevation) + ":" + StringUtils.formatWithPrecision(satelliteInfo.getElevation(), true));
		textViewAzimuth.setText(AppUtils.getStringRes(R.string.label_sate_azimuth) + ":" + StringUtils.formatWithPrecision(satelliteInfo.getAzimuth(), true));
	}	
}
