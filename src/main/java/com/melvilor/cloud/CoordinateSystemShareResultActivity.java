/*
 * Shows a coordinate system that arrived through cloud sharing and lets the user apply it, save it
 * as a new entry, or cancel. onCreate inflates the layout, registers this activity as the
 * CoordSystemSetting adjust callback and calls loadShareContent. That method reads the
 * "ShareFunctionType" and "DataContent" intent extras, parses the text into a full or an RTCM
 * parameter object, and renders it section by section into CustomTextViewListLayout views. After
 * Apply or Save As, progress events and the adjust callback feed messageHandler, which shows,
 * updates or removes the waiting overlay and finally closes the screen.
 */
package com.melvilor.cloud;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.device.control.IndexValueEvent;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.network.CloudShareManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.CoordSystemFormat;
import com.melvilor.setting.coordsystem.CoordSystemConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;

/**
 * Implements OnClickListener for the Apply, Save As and Cancel buttons. Implements
 * CoordSystemSetting.AdjustCallback so the adjust result can reach messageHandler. The overridden
 * finish keeps the screen open while the input view or the waiting overlay is visible.
 */
public class CoordinateSystemShareResultActivity extends CommonEventBaseActivity implements View.OnClickListener, CoordSystemSetting.AdjustCallback
{
	/**
	 * Created with the no-argument Handler constructor, so it is tied to the Looper of the thread
	 * that builds the activity. Messages from onAdjustStateChanged and onEventMainThread therefore
	 * always touch views on that thread. Code 1 shows the overlay, code 2 tears it down and closes
	 * the screen, and code 3 updates the progress label.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes 1 and 2 come only from onAdjustStateChanged, and code 3 only from
			// onEventMainThread. Any other code is ignored.
			switch(msg.what)
			{
			// A successful adjust shows the overlay. While the overlay is visible, the overridden
			// finish returns early, so the screen stays open until code 2 hides it again.
			case 1:
			{
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(
						R.id.waittingLayout);

				// Sets the label to the plain wait text without a percentage. Code 3 later
				// replaces it with the text plus the current progress.
				waittingLayout.setLabel(getString(R.string.toast_wait));
				// Making the overlay visible is what blocks finish(). Only code 2 clears this
				// state.
				waittingLayout.setVisibility(View.VISIBLE);
			}
			break;
			// The order of steps matters here. The overlay and the input view must both be GONE
			// before finish() runs, because the overridden finish returns without closing while
			// either one is visible.
			case 2:
			{
				// Re-enables the device coordinate check that onClick turned off before calling
				// applyShareData. This is the only place in the file that turns it back on.
				DeviceConnectionManager.getInstance().setCoordCheckDisabled(false);
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(
						R.id.waittingLayout);
				
				waittingLayout.setVisibility(View.GONE);

				// Hidden here as well, so that finish() is not swallowed by its first early
				// return.
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				finish();
			}
			break;
            // Progress update sent by onEventMainThread. The percentage is carried in the message
            // bundle under the key "Progress".
            case 3:
            {
                CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(
                        R.id.waittingLayout);
                // If the bundle holds no "Progress" key, Bundle.getInt returns 0 and the label
                // shows 0%.
                Bundle bundle = msg.getData();
                int             nProgress = bundle.getInt("Progress");

                // Appends the progress number straight after the wait text, then adds the percent
                // sign outside the formatted string. For example, progress 45 gives "<wait
                // text>45%".
                waittingLayout.setLabel( TextFormat.format2("%s%d", getString(R.string.toast_wait), nProgress) + "%" );
            }
			break;
			}
		}
	};

	protected void onPrepareLayout()
	{

	}

	/**
	 * Called from onCreate and from onConfigurationChanged, each time right after setContentView.
	 * It must therefore rebind every listener and refill every view from the intent, because the
	 * freshly inflated views hold no state.
	 */
	private void loadShareContent()
	{
		// Listeners are set here rather than once in onCreate, because a configuration change
		// inflates new button instances.
		setClickListener(R.id.button_Apply, this);
		setClickListener(R.id.button_Save_As, this);
		setClickListener(R.id.button_Cancel, this);

		CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input view is bound to the system-name field only when the layout contains it
		// and SoftwareSettings reports support for it.
		if (inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_SystemName, inputView);
		}
		
		// If the extra is missing, it defaults to the TYPE_FUNCTION_NULL code. That code matches
		// no branch below, so the screen closes.
		FunctionType iShareFunctionType = FunctionType.fromCode(getIntent().getIntExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_NULL.getCode()));

		// These three share types carry the same full coordinate-system text and are parsed and
		// displayed the same way. They differ only later, in onClick.
		if (iShareFunctionType == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM || 
				iShareFunctionType == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM || 
				iShareFunctionType == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE)
		{
			tagCoordinateSystemParameter coordinateSystemParameter = new tagCoordinateSystemParameter();
			// The raw "DataContent" string is parsed into the parameter object. onClick re-reads
			// the same extra when it stores the VALUE type directly.
			coordinateSystemParameter.parseString(getIntent().getStringExtra("DataContent"));
            // Receives the already-parsed parameter, so it must run after parseString and before
            // the parameters are displayed.
            CoordSystemConfig.copyKrovakGridFiles(coordinateSystemParameter);
			showCoordinateSystemParameter(coordinateSystemParameter);
		}
        else if (iShareFunctionType == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM)
        {
            // RTCM content uses its own parameter class. Its display method fills fewer sections
            // and hides the name field.
            tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter = new tagRtcmCoordinateSystemParameter();
            rtcmCoordinateSystemParameter.parseString(getIntent().getStringExtra("DataContent"));
            showRtcmCoordinateSystemParameter(rtcmCoordinateSystemParameter);
        }
		else
		{
			// Unknown share types close the screen at once. The overridden finish still applies
			// its early-return checks here.
			finish();
		}

	}

	/**
	 * Fills the ellipsoid, ITRF, projection, datum, horizontal, vertical and correction layouts
	 * from one parsed parameter. The unit type and the two angle formats are read once from
	 * ProjectManager at the start. Most sections clear their rows before adding new ones, so
	 * calling this again does not duplicate rows. The datum and correction sections clear only
	 * when they are shown; when they are hidden, old rows stay but are not visible.
	 */
	public void showCoordinateSystemParameter(tagCoordinateSystemParameter coordinateSystemParameter)
	{
		// Every length in the parameters is in metres. Each one is passed through
		// convertFromMeters and suffixed with getSymbol, so the values follow the project unit.
		UnitType iUnitName = ProjectManager.getInstance().getUnitType();
		// latlonFormat formats geographic angles such as the meridian, latitude and parallels.
		// angleFormat formats the grid angle, azimuth and horizontal rotation.
		AngleFormat2 latlonFormat = ProjectManager.getInstance().getLatLonFormat();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

		// Unlike the RTCM view, this view shows the name field and prefills it with the parsed
		// name. The custom input view is bound to this field in loadShareContent.
		setViewVisibility(R.id.editText_SystemName, View.VISIBLE);
		setViewText(R.id.editText_SystemName, coordinateSystemParameter.getName());

		// ellipsoid param
		tagEllipsoidParameter tagEllipsoidParameter = coordinateSystemParameter.getEllipsoidParam();
		{
			// Both ellipsoid values are built into the label texts of a single dual row, with
			// empty value texts. The semi-major axis is given 6 decimals and the inverse
			// flattening (1/f) 10 decimals.
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(
					R.id.linearLayout_EllipsoidParam);
			myTextViewListLayout.clearItems();

			myTextViewListLayout.setName(tagEllipsoidParameter.getName());
	
			myTextViewListLayout.addDualTextItem(TextFormat.format2("%s:%s", AppUtils.getStringRes( R.string.string_ellipsoid_axis), TextFormat.formatDecimals(tagEllipsoidParameter.getSemiMajorAxis(), 6, true)), "",
					                             TextFormat.format2("%s:%s", "1/f", TextFormat.formatDecimals(tagEllipsoidParameter.getFlattening(), 10, true)), "");

		}

		// ITRF
		boolean bShowItrf = false;
		// bShowItrf records whether one of the two Chinese-language special headings was used.
		// When it is true, the generic heading and the epoch and velocity rows are skipped.
		tagItrfParameter tagItrfParameter = coordinateSystemParameter.getItrfParam();
		{
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_ITRFParam);
			myTextViewListLayout.clearItems();
	
			// The special headings apply only under a Chinese UI, to the two listed types, and
			// only when the source epoch equals 2000.0 within 0.0001. An epoch of 2000.00005
			// matches; an epoch of 2000.5 falls through to the generic path.
			if (AppUtils.isChineseLanguage())
			{
				if (tagItrfParameter.getType() == ItrfType.TYPE_ITRF2014To2000 && Math.abs(tagItrfParameter.getSrcEph() - 2000.0) < 0.0001)
				{
					bShowItrf = true;
					myTextViewListLayout.setName( "RTX->CGCS2000");
				}
				else if (tagItrfParameter.getType() == ItrfType.TYPE_ITRF2008To2000 && Math.abs(tagItrfParameter.getSrcEph() - 2000.0) < 0.0001)
				{
					bShowItrf = true;
					myTextViewListLayout.setName( "中国精度->CGCS2000");
				}
			}
	
			if (!bShowItrf)
			{
				// Generic path: the heading comes from CoordSystemText for the ITRF type.
				myTextViewListLayout.setName( CoordSystemText.itrfName(tagItrfParameter.getType()));
	
				// TYPE_ITRF_NULL gets only a heading, and the layout is hidden a few lines below.
				if (tagItrfParameter.getType() != ItrfType.TYPE_ITRF_NULL)
				{
					// With input velocities, two dual rows are added: epoch with Vx, then Vy with
					// Vz. Without them, a single epoch row is added.
					if (tagItrfParameter.getInputVelocity())
					{
						myTextViewListLayout.addDualTextItem(getString(R.string.string_src_ellipsoid_itrf_eph), TextFormat.formatDefault(tagItrfParameter.getSrcEph()), "Vx(mm)", TextFormat.formatDefault(tagItrfParameter.getVelocityX()));
						myTextViewListLayout.addDualTextItem("Vy(mm)", TextFormat.formatDefault(tagItrfParameter.getVelocityY()), "Vz(mm)", TextFormat.formatDefault(tagItrfParameter.getVelocityZ()));
					}
					else
					{
						myTextViewListLayout.addTextItem( getString(R.string.string_src_ellipsoid_itrf_eph), TextFormat.formatDefault(tagItrfParameter.getSrcEph()));
					}
				}
			}

			// Visibility is decided last, from the type alone. A special-heading case is therefore
			// still shown, because its type is not TYPE_ITRF_NULL.
			myTextViewListLayout.setVisibility(tagItrfParameter.getType() != ItrfType.TYPE_ITRF_NULL ? View.VISIBLE : View.GONE);
		}

		// Project
		tagProjectParameter tagProjectParameter = coordinateSystemParameter.getProjectParam();
		{
			// The projection heading and rows depend on the projection type. The switch below
			// chooses which of the precomputed angle strings are listed.
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(
					R.id.linearLayout_ProjectParam);
			myTextViewListLayout.clearItems();

			String strProjectionName = CoordSystemText.projectionName(tagProjectParameter.getType());
			// UTM with a false northing of 1e7 within 0.0001 gets a south suffix on its name. For
			// example, TN = 10000000.0 gives "<UTM name>(<south>)", while TN = 0 leaves the name
			// unchanged.
			if (tagProjectParameter.getType() == ProjectionType.PRJ_UTM && Math.abs(tagProjectParameter.getTN()-1e7) < 0.0001)
			{
				strProjectionName += TextFormat.format2("(%s)", AppUtils.getStringRes( R.string.string_projection_south));
			}
			
			myTextViewListLayout.setName( strProjectionName);
	
			// All six angle strings are formatted up front with 6 decimals and a hemisphere mode.
			// Each case uses only the subset it needs.
			String strCentralMeridian = latlonFormat.formatAngleCompact(tagProjectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
			String strReferenceLatitude = latlonFormat.formatAngleCompact(tagProjectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
			String strParallel1 = latlonFormat.formatAngleCompact(tagProjectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
			String strParallel2 = latlonFormat.formatAngleCompact(tagProjectParameter.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
			String strGridAngle = angleFormat.formatAngleCompact(tagProjectParameter.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
			String strAzimuth = angleFormat.formatAngleCompact(tagProjectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);

			// In every case that lists false easting and northing, their order follows
			// isDisplayNorthFirst. Lengths are unit-converted, while the scale factor TK is shown
			// with 10 fixed decimals and no unit.
			switch (tagProjectParameter.getType())
			{
			// Two-standard-parallel Lambert shows no scale row. The central meridian appears under
			// the reference-longitude label, and both parallels are listed.
			case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
				{
					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					}
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_parallel1), strParallel1);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_parallel2), strParallel2);
				}
				break;

			// Both Romanian types show only a version row. No origin, scale or angle rows are
			// listed.
			case ProjectType_Romania_70:
			case ProjectType_Romania_30:
				// Version codes map as follows: 1 to V1.03, 2 to V1.06, 11 to Bucurest, 12 to
				// RomGeo. Any other code, for example 0 or 3, shows V1.02.
				myTextViewListLayout.addTextItem(getString(R.string.string_version),
						tagProjectParameter.getVersion() == 1 ? "V1.03" : 
							tagProjectParameter.getVersion() == 2 ? "V1.06" : 
								tagProjectParameter.getVersion() == 11 ? "Bucurest" : 
									tagProjectParameter.getVersion() == 12 ? "RomGeo" : "V1.02");
				break;

			// The transverse Mercator group lists the central meridian, false origin, scale,
			// projection height (6 decimals) and reference latitude.
			case PRJ_TRANSVERSE_MERCATOR:
			case ProjectType_Gauss:
			case PRJ_TRANSVERSE_MERCATOR_SOUTH:
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					}

					myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_projection_height), TextFormat.formatFixed(iUnitName.convertFromMeters(tagProjectParameter.getProjectionHeight()), 6) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
			}
			break;

			// UTM lists only the central meridian. Its false origin and scale are not shown here.
			case PRJ_UTM:
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);
				}
				break;

			// These three types list the same rows as the transverse Mercator group, except for
			// the projection height.
			case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
			case PRJ_STERE:
			case PRJ_STEREA:
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					}
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
				}
				break;

			// Krovak shows the first parallel under the single-parallel label and adds the
			// azimuth. It has no central-meridian row at the top; the meridian appears as the
			// reference longitude.
			case PRJ_KROVAK:
				{
					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					}
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_parallel), strParallel1);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), strAzimuth);
				}
				break;

			// SOMERC lists scale, reference longitude, latitude and azimuth, with no parallel row.
			case PRJ_SOMERC:
				{
					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					}
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), strAzimuth);
				}
				break;

			// OMERC is the only case that uses strGridAngle. It lists the grid angle followed by
			// the azimuth.
			case PRJ_OMERC:
				{
					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					}
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_grid_angle), strGridAngle);
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), strAzimuth);
				}
				break;

			// Cassini lists the projection height but no scale row.
			case PRJ_CASSINI:
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					}

					myTextViewListLayout.addTextItem(getString(R.string.string_projection_projection_height), TextFormat.formatFixed(iUnitName.convertFromMeters(tagProjectParameter.getProjectionHeight()), 6) + iUnitName.getSymbol());
			myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
			}
			break;

		// Any projection type not named above gets the same rows as the transverse Mercator group.
		default:
			{
				myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

				if (SoftwareSettings.getInstance().isDisplayNorthFirst())
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
				}
				else
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
				}

				myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
				myTextViewListLayout.addTextItem(getString(R.string.string_projection_projection_height), TextFormat.formatFixed(iUnitName.convertFromMeters(tagProjectParameter.getProjectionHeight()), 6) + iUnitName.getSymbol());
				myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
			}
			break;
			}
		}

		// datum
		tagDatumTransformParameter tagDatumTransformParameter = coordinateSystemParameter.getDatumParam();
		{
			// The datum layout is shown only for a non-null mode. For TYPE_DATUM_NULL it is hidden
			// without clearing its rows.
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DatumParam);
			if (tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL)
			{
				myTextViewListLayout.setVisibility(View.VISIBLE);
				myTextViewListLayout.clearItems();

				myTextViewListLayout.setName(CoordSystemText.datumName(tagDatumTransformParameter.getMode()));

				// The three translations are listed for every non-null mode, converted to the
				// project unit with 6 decimals.
				myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dx), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getDX()), 6, true) + iUnitName.getSymbol());
				myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dy), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getDY()), 6, true) + iUnitName.getSymbol());
				myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dz), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getDZ()), 6, true) + iUnitName.getSymbol());

				// Molodensky stops after the translations. Every other mode adds three rotations
				// and a scale.
				if (tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL)
				{
					// Each rotation is shown multiplied by 3600. For example, a stored 0.0005 is
					// displayed as 1.8.
					myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_rx), TextFormat.formatDecimals(tagDatumTransformParameter.getRX() * 3600.0, 6, true));
					myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_ry), TextFormat.formatDecimals(tagDatumTransformParameter.getRY() * 3600.0, 6, true));
					myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_rz), TextFormat.formatDecimals(tagDatumTransformParameter.getRZ() * 3600.0, 6, true));
					// The scale is shown multiplied by 1e6 with 10 decimals. For example, a stored
					// 3.2e-6 is displayed as 3.2.
					myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_k), TextFormat.formatDecimals(tagDatumTransformParameter.getK() * 1.0e6, 10, true));
				}
		
				// Only the two origin-based variants add the X0, Y0 and Z0 rotation origin,
				// converted to the project unit.
				if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_x0), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getX0()), 6, true) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_y0), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getY0()), 6, true) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_z0), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getZ0()), 6, true) + iUnitName.getSymbol());
				}
			}
			else
			{
				myTextViewListLayout.setVisibility(View.GONE);
			}
		}

		// horizontal
		tagHorizontalTransformParameter tagHorizontalTransformParameter = coordinateSystemParameter.getHorizontalParam();
		{
			// Rows are always cleared and the heading always set. Visibility then depends on the
			// mode, and on the grid-file check that follows this block.
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_HorizontalParam);
			myTextViewListLayout.clearItems();

			myTextViewListLayout.setName(CoordSystemText.horizontalName(tagHorizontalTransformParameter.getMode()));

			// A non-null mode lists the north and east shifts in the configured order, then the
			// rotation and the scale.
			if (tagHorizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
			{
				myTextViewListLayout.setVisibility(View.VISIBLE);

				if (SoftwareSettings.getInstance().isDisplayNorthFirst())
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_north), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getDN()), 6) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_east), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getDE()), 6) + iUnitName.getSymbol());
				}
				else
				{
					myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_east), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getDE()), 6) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_north), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getDN()), 6) + iUnitName.getSymbol());
				}
				// The rotation uses angleFormat.formatDefault, not the compact form used for the
				// projection angles.
				String strRotataionAngle = angleFormat.formatDefault(tagHorizontalTransformParameter.getCa());
				myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_ca), strRotataionAngle);
				// The scale is printed with 18 decimals, far more than any other value on this
				// screen.
				myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_k), TextFormat.formatDecimals(tagHorizontalTransformParameter.getCk(), 18, true));

				// TGO mode also lists the origin north and east, in the same configured order.
				if (tagHorizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO)
				{
					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_horizontal_parameter_org_north), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getOrgN()), 6) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_horizontal_parameter_org_east), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getOrgE()), 6) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_horizontal_parameter_org_east), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getOrgE()), 6) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_horizontal_parameter_org_north), TextFormat.formatFixed(iUnitName.convertFromMeters(tagHorizontalTransformParameter.getOrgN()), 6) + iUnitName.getSymbol());
					}
				}
			}
			else if (tagHorizontalTransformParameter.getGridFile().length() > 0 && tagProjectParameter.getGridIndex() <= 0)
			{
				// With a null mode but a grid file, and a project grid index of 0 or less, the
				// layout is kept visible so the grid-file row added below has a visible container.
				myTextViewListLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				// A null mode without a qualifying grid file hides the whole horizontal section.
				myTextViewListLayout.setVisibility(View.GONE);
			}
		}

		// This is the same test as the else-if above. It appends the grid-file row after any
		// transform rows, so a section with both lists the grid file last.
		if (tagHorizontalTransformParameter.getGridFile().length() > 0 && tagProjectParameter.getGridIndex() <= 0)
		{
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_HorizontalParam);

			if (tagHorizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_NULL)
			{
				// When no horizontal transform is set, the heading is hidden and the grid-file row
				// appears on its own.
				myTextViewListLayout.hideName();
			}
			myTextViewListLayout.setVisibility(View.VISIBLE);

			// File is used only to take the last path segment as the displayed name. The file
			// itself is not opened.
			File file = new File(tagHorizontalTransformParameter.getGridFile());
			myTextViewListLayout.addTextItem(getString(R.string.title_grid_file), file.getName());
		}

		// vertical
		tagVerticalTransformParameter tagVerticalTransformParameter = coordinateSystemParameter.getVerticalParam();
		{	
			// The vertical section follows the horizontal pattern: clear, set the heading, list
			// rows by mode, then append a geoid-file row.
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(
					R.id.linearLayout_VerticalParam);
			myTextViewListLayout.clearItems();

			myTextViewListLayout.setName(CoordSystemText.verticalName(tagVerticalTransformParameter.getMode()));

			if (tagVerticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_NULL)
			{
				myTextViewListLayout.setVisibility(View.VISIBLE);

				tagHeightFitParameter tagHeightFitParameter = tagVerticalTransformParameter.getHeightFit();

				// The rows depend on the mode. FIX_HEIGHT shows only A0. PLANE and STRIP show A0,
				// A1, A2 and the origin. SURFACE also adds A3 to A5. A mode matched by none of
				// these checks and not TGO shows only its heading.
				if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT || 
						tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_PLANE || 
						tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP || 
						tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
				{
					// A0 is a length, so it is unit-converted. The higher coefficients below are
					// printed as stored.
					myTextViewListLayout.addTextItem(getString(R.string.string_height_fitting_parameter_a0), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagHeightFitParameter.getA0()), 6, true) + iUnitName.getSymbol());
				}

				if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_PLANE || 
						tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP || 
						tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
				{
					// A1 and A2 are shown with 10 decimals and no unit.
					myTextViewListLayout.addTextItem(getString(R.string.string_height_fitting_parameter_a1), TextFormat.formatDecimals(tagHeightFitParameter.getA1(), 10, true));
					myTextViewListLayout.addTextItem(getString(R.string.string_height_fitting_parameter_a2), TextFormat.formatDecimals(tagHeightFitParameter.getA2(), 10, true));
			
					if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
					{
						// The surface coefficients A3 to A5 are shown with 15 decimals.
						myTextViewListLayout.addTextItem(getString(R.string.string_height_fitting_parameter_a3), TextFormat.formatDecimals(tagHeightFitParameter.getA3(), 15, true));
						myTextViewListLayout.addTextItem(getString(R.string.string_height_fitting_parameter_a4), TextFormat.formatDecimals(tagHeightFitParameter.getA4(), 15, true));
						myTextViewListLayout.addTextItem(getString(R.string.string_height_fitting_parameter_a5), TextFormat.formatDecimals(tagHeightFitParameter.getA5(), 15, true));
					}

					// The fitting origin reuses the horizontal origin labels and follows the
					// north-first setting.
					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagHeightFitParameter.getN0()), 6, true) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagHeightFitParameter.getE0()), 6, true) + iUnitName.getSymbol());
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagHeightFitParameter.getE0()), 6, true) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagHeightFitParameter.getN0()), 6, true) + iUnitName.getSymbol());
					}
				}

				// TGO lists the height shift, then both slopes multiplied by 1e6, then the origin.
				// For example, a north slope of 2.5e-6 is displayed as 2.5.
				if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_TGO)
				{
					tagVerticalBalancingParameter tagVerticalBalancingParameter = tagVerticalTransformParameter.getVerBalancing();
					myTextViewListLayout.addTextItem(getString(R.string.string_vertical_parameter_dh), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagVerticalBalancingParameter.getDH()), 6, true) + iUnitName.getSymbol());

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_vertical_parameter_north_slope), TextFormat.formatDecimals(tagVerticalBalancingParameter.getNorthSlope()*1e6, 6, true));
						myTextViewListLayout.addTextItem(getString(R.string.string_vertical_parameter_east_slope), TextFormat.formatDecimals(tagVerticalBalancingParameter.getEastSlope()*1e6, 6, true));
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagVerticalBalancingParameter.getOrgN()), 6, true) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagVerticalBalancingParameter.getOrgE()), 6, true) + iUnitName.getSymbol());	
					}
					else
					{
						myTextViewListLayout.addTextItem(getString(R.string.string_vertical_parameter_east_slope), TextFormat.formatDecimals(tagVerticalBalancingParameter.getEastSlope()*1e6, 6, true));
						myTextViewListLayout.addTextItem(getString(R.string.string_vertical_parameter_north_slope), TextFormat.formatDecimals(tagVerticalBalancingParameter.getNorthSlope()*1e6, 6, true));
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagVerticalBalancingParameter.getOrgE()), 6, true) + iUnitName.getSymbol());
						myTextViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagVerticalBalancingParameter.getOrgN()), 6, true) + iUnitName.getSymbol());
					}
				}
			}
			else if (tagVerticalTransformParameter.getGeoidFile().length() > 0 && tagProjectParameter.getGridIndex() <= 0)
			{
				// With a null mode but a geoid file, and a project grid index of 0 or less, the
				// layout is kept visible for the geoid row added below.
				myTextViewListLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				// A null mode without a qualifying geoid file hides the vertical section.
				myTextViewListLayout.setVisibility(View.GONE);
			}
		}

		// Mirrors the grid-file block: the geoid-file row is appended after any fitting rows.
		if (tagVerticalTransformParameter.getGeoidFile().length() > 0 && tagProjectParameter.getGridIndex() <= 0)
		{
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_VerticalParam);

			if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_NULL)
			{
				// With no vertical transform, only the geoid-file row is shown, without a heading.
				myTextViewListLayout.hideName();
			}
			myTextViewListLayout.setVisibility(View.VISIBLE);

			// Only the last path segment of the geoid path is displayed.
			File file = new File(tagVerticalTransformParameter.getGeoidFile());
			myTextViewListLayout.addTextItem(getString(R.string.title_geoid_file), file.getName());
		}

		// The correction section is shown only when the three offsets together are non-negligible.
		tagCorrectParameter tagCorrectParameter = coordinateSystemParameter.getCorrectParam();
		{
			CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(
					R.id.linearLayout_CorrectParam);

			// The test is on the sum of absolute offsets, with a threshold of 0.0001 m. For
			// example, dN = 0.00005, dE = 0.00003 and dh = 0 sum to 0.00008, so the section is
			// hidden.
			if ( Math.abs(tagCorrectParameter.getDN()) + Math.abs(tagCorrectParameter.getDE()) + Math.abs(tagCorrectParameter.getDh()) > 0.0001 )
			{
				myTextViewListLayout.setVisibility(View.VISIBLE);

				// Rows are cleared only on this visible path. The hidden path leaves old rows in
				// place but not shown.
				myTextViewListLayout.clearItems();
				if (SoftwareSettings.getInstance().isDisplayNorthFirst())
				{
					myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_correct_parameter_north), TextFormat.formatDefault(iUnitName.convertFromMeters(tagCorrectParameter.getDN())) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_correct_parameter_east), TextFormat.formatDefault(iUnitName.convertFromMeters(tagCorrectParameter.getDE())) + iUnitName.getSymbol());
				}
				else
				{
					myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_correct_parameter_east), TextFormat.formatDefault(iUnitName.convertFromMeters(tagCorrectParameter.getDE())) + iUnitName.getSymbol());
					myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_correct_parameter_north), TextFormat.formatDefault(iUnitName.convertFromMeters(tagCorrectParameter.getDN())) + iUnitName.getSymbol());
				}
				
				// The height offset always comes last, after the north and east offsets in their
				// configured order.
				myTextViewListLayout.addTextItem(AppUtils.getStringRes( R.string.string_correct_parameter_height), TextFormat.formatDefault(iUnitName.convertFromMeters(tagCorrectParameter.getDh())) + iUnitName.getSymbol());
			}
			else
			{
				myTextViewListLayout.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * Renders an RTCM coordinate system into only the ellipsoid, projection and datum layouts. The
     * ITRF, horizontal, vertical and correction layouts are left exactly as this method finds
     * them. The system-name field is hidden, since no name is shown for this type.
     */
    public void showRtcmCoordinateSystemParameter(tagRtcmCoordinateSystemParameter coordinateSystemParameter)
    {
        UnitType            iUnitName = ProjectManager.getInstance().getUnitType();
        // Only angleFormat is read here. Unlike the full view, the meridian, latitudes and
        // parallels are also formatted with angleFormat rather than the lat/lon format.
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        // Hiding the name field here differs from the full view, which shows and prefills it.
        setViewVisibility(R.id.editText_SystemName, View.GONE);

        // ellipsoid param
        tagEllipsoidParameter tagEllipsoidParameter = coordinateSystemParameter.getTargetEllipsoidParam();
        {
            // Shows the target ellipsoid of the RTCM parameter, using the same dual-row layout and
            // decimals as the full view.
            CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(
                    R.id.linearLayout_EllipsoidParam);
            myTextViewListLayout.clearItems();

            myTextViewListLayout.setName(tagEllipsoidParameter.getName());

            myTextViewListLayout.addDualTextItem(TextFormat.format2("%s:%s", AppUtils.getStringRes( R.string.string_ellipsoid_axis), TextFormat.formatDecimals(tagEllipsoidParameter.getSemiMajorAxis(), 6, true)), "",
                    TextFormat.format2("%s:%s", "1/f", TextFormat.formatDecimals(tagEllipsoidParameter.getFlattening(), 10, true)), "");

        }

        // Project
        tagProjectParameter tagProjectParameter = coordinateSystemParameter.getProjectParam();
        {
            // The projection heading, UTM south suffix and per-type rows match the full view case
            // by case.
            CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(
                    R.id.linearLayout_ProjectParam);
            myTextViewListLayout.clearItems();

            String strProjectionName = CoordSystemText.projectionName(tagProjectParameter.getType());
            // The same south test applies: UTM with TN equal to 1e7 within 0.0001 gets the suffix.
            if (tagProjectParameter.getType() == ProjectionType.PRJ_UTM && Math.abs(tagProjectParameter.getTN()-1e7) < 0.0001)
            {
                strProjectionName += TextFormat.format2("(%s)", AppUtils.getStringRes( R.string.string_projection_south));
            }

            myTextViewListLayout.setName( strProjectionName);

            // Every angle string here, including the geographic ones, uses angleFormat with 6
            // decimals and the given hemisphere mode.
            String strCentralMeridian = angleFormat.formatAngleCompact(tagProjectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
            String strReferenceLatitude = angleFormat.formatAngleCompact(tagProjectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String strParallel1 = angleFormat.formatAngleCompact(tagProjectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String strParallel2 = angleFormat.formatAngleCompact(tagProjectParameter.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String strGridAngle = angleFormat.formatAngleCompact(tagProjectParameter.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
            String strAzimuth = angleFormat.formatAngleCompact(tagProjectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);

            // Each case lists the same rows in the same order as the matching case in
            // showCoordinateSystemParameter.
            switch (tagProjectParameter.getType())
            {
                case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                {
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_parallel1), strParallel1);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_parallel2), strParallel2);
                }
                break;

                case ProjectType_Romania_70:
                case ProjectType_Romania_30:
                    // Version codes map the same way: 1 to V1.03, 2 to V1.06, 11 to Bucurest, 12
                    // to RomGeo, and anything else to V1.02.
                    myTextViewListLayout.addTextItem(getString(R.string.string_version),
                            tagProjectParameter.getVersion() == 1 ? "V1.03" :
                                    tagProjectParameter.getVersion() == 2 ? "V1.06" :
                                            tagProjectParameter.getVersion() == 11 ? "Bucurest" :
                                                    tagProjectParameter.getVersion() == 12 ? "RomGeo" : "V1.02");
                    break;

                case PRJ_TRANSVERSE_MERCATOR:
                case ProjectType_Gauss:
                case PRJ_TRANSVERSE_MERCATOR_SOUTH:
                {
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }

                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_projection_height), TextFormat.formatFixed(iUnitName.convertFromMeters(tagProjectParameter.getProjectionHeight()), 6) + iUnitName.getSymbol());
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                }
                break;

                case PRJ_UTM:
                {
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);
                }
                break;

                case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
                case PRJ_STERE:
                case PRJ_STEREA:
                {
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                }
                break;

                case PRJ_KROVAK:
                {
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_parallel), strParallel1);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), strAzimuth);
                }
                break;

                case PRJ_SOMERC:
                {
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), strAzimuth);
                }
                break;

                case PRJ_OMERC:
                {
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_longitude), strCentralMeridian);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_grid_angle), strGridAngle);
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), strAzimuth);
                }
                break;

                case PRJ_CASSINI:
                {
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }

                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_projection_height), TextFormat.formatFixed(iUnitName.convertFromMeters(tagProjectParameter.getProjectionHeight()), 6) + iUnitName.getSymbol());
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                }
                break;

                default:
                {
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), strCentralMeridian);

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                    }
                    else
                    {
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTE())) + iUnitName.getSymbol());
                        myTextViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDefault(iUnitName.convertFromMeters(tagProjectParameter.getTN())) + iUnitName.getSymbol());
                    }

                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_projection_height), TextFormat.formatFixed(iUnitName.convertFromMeters(tagProjectParameter.getProjectionHeight()), 6) + iUnitName.getSymbol());
                    myTextViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), strReferenceLatitude);
                }
                break;
            }
        }

        // datum
        tagDatumTransformParameter tagDatumTransformParameter = coordinateSystemParameter.getDatumParam();
        {
            // The datum section behaves like the full view: it is hidden without clearing for
            // TYPE_DATUM_NULL, and it shows rotations multiplied by 3600, the scale multiplied by
            // 1e6, and an origin only for the two origin variants.
            CustomTextViewListLayout myTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DatumParam);
            if (tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL)
            {
                myTextViewListLayout.setVisibility(View.VISIBLE);
                myTextViewListLayout.clearItems();

                myTextViewListLayout.setName(CoordSystemText.datumName(tagDatumTransformParameter.getMode()));

                myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dx), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getDX()), 6, true) + iUnitName.getSymbol());
                myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dy), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getDY()), 6, true) + iUnitName.getSymbol());
                myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dz), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getDZ()), 6, true) + iUnitName.getSymbol());

                // Molodensky again shows only the three translations.
                if (tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL)
                {
                    myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_rx), TextFormat.formatDecimals(tagDatumTransformParameter.getRX() * 3600.0, 6, true));
                    myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_ry), TextFormat.formatDecimals(tagDatumTransformParameter.getRY() * 3600.0, 6, true));
                    myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_rz), TextFormat.formatDecimals(tagDatumTransformParameter.getRZ() * 3600.0, 6, true));
                    myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_k), TextFormat.formatDecimals(tagDatumTransformParameter.getK() * 1.0e6, 10, true));
                }

                if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
                {
                    myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_x0), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getX0()), 6, true) + iUnitName.getSymbol());
                    myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_y0), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getY0()), 6, true) + iUnitName.getSymbol());
                    myTextViewListLayout.addTextItem(getString(R.string.string_seven_parameter_z0), TextFormat.formatDecimals(iUnitName.convertFromMeters(tagDatumTransformParameter.getZ0()), 6, true) + iUnitName.getSymbol());
                }
            }
            else
            {
                myTextViewListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts code 1 on success, which shows the overlay and blocks finish. On failure it posts code
     * 2, which re-enables the coordinate check, hides the overlay and input view, and closes the
     * screen. Going through the handler moves the view work onto its thread.
     */
    @Override
    public void onAdjustStateChanged(boolean bSucceed)
    {
        messageHandler.sendEmptyMessage(bSucceed ? 1 : 2);
    }
    
	/**
	 * Acts as a guard before closing. While the custom input view is visible, a call only hides
	 * it. While the waiting overlay is visible, a call does nothing. Only when both are hidden
	 * does it clear the CoordSystemSetting callback and close.
	 */
	@Override
	public void finish()
	{
		View inputView = findViewById( R.id.inputViewCustom);
		// The first finish call with the input view open only dismisses that view; a second call
		// then proceeds to the other checks.
		if (inputView != null && inputView.getVisibility() == View.VISIBLE)
		{
			inputView.setVisibility(View.GONE);
			
			return ;
		}
		
		View waitingView = findViewById(R.id.waittingLayout);
		// Keeps the screen open while an apply or save is in progress. Handler code 2 hides the
		// overlay before calling finish, so its call gets through.
		if (waitingView != null && waitingView.getVisibility() == View.VISIBLE)
		{
			return ;
		}

		// The callback is cleared only on a real close, so a blocked call leaves this activity
		// registered.
		CoordSystemSetting.getInstance().setCallback(null);
		super.finish();
	}
    
	/**
	 * The share type is re-read from the intent for each click rather than stored in a field.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_Apply)
		{
			// The VALUE type is stored directly from the raw "DataContent" string, with false for
			// Apply. No overlay is shown, so finish closes unless the input view is visible.
			if (FunctionType.fromCode(getIntent().getIntExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_NULL.getCode())) == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE)
			{
				CoordSystemFormat.getInstance().addCoordSystem(getIntent().getStringExtra("DataContent"), false);
				finish();
			}
			else
			{
				// The device coordinate check is disabled before the shared data is applied. It is
				// re-enabled only when handler code 2 runs after a failed adjust.
				DeviceConnectionManager.getInstance().setCoordCheckDisabled(true);
				// Apply passes false; Save As passes true. The result comes back through
				// onAdjustStateChanged and progress events.
				CloudShareManager.getInstance().applyShareData( false);
			}
		}
		else if (v.getId() == R.id.button_Save_As)
		{
			if (FunctionType.fromCode(getIntent().getIntExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_NULL.getCode())) == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE)
			{
				// Save As on the VALUE type calls the same method as Apply, but with true.
				CoordSystemFormat.getInstance().addCoordSystem(getIntent().getStringExtra("DataContent"), true);
				finish();
			}
			else
			{
				// The same disable-then-apply sequence as Apply, with the Save As flag set to
				// true.
				DeviceConnectionManager.getInstance().setCoordCheckDisabled(true);
				CloudShareManager.getInstance().applyShareData( true);
			}
		}
		else if (v.getId() == R.id.button_Cancel)
		{
			// The input view is hidden first, so the following finish is not swallowed by its
			// first early return.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
		}
	}
	
	/**
	 * Re-inflating the layout replaces every view, so loadShareContent runs again to rebind
	 * listeners and re-parse and re-render the intent data.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		setContentView(R.layout.activity_coordinate_system_share_result);
		
		loadShareContent();
	}
	
	/**
	 * The callback is registered before loadShareContent. If the share type is unknown,
	 * loadShareContent calls finish, and when finish actually closes it clears the callback again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_coordinate_system_share_result);
		
		CoordSystemSetting.getInstance().setCallback(this);
		
		loadShareContent();
	}

	/**
	 * Converts the event's index into a handler code 3 message, so the overlay label shows that
	 * index as a percentage. For example, an index of 70 displays "<wait text>70%".
	 */
	public void onEventMainThread(IndexValueEvent event)
	{
        Bundle bundle = new Bundle();
        // The key "Progress" must match the key read in handler case 3; a mismatch would show 0%.
        bundle.putInt("Progress", event.getIndex());

        Message msg = new Message();
        // Code 3 selects the progress branch of messageHandler, separate from codes 1 and 2 used
        // by onAdjustStateChanged.
        msg.what = 3;
        msg.setData(bundle);

        messageHandler.sendMessage(msg);
	}
}
