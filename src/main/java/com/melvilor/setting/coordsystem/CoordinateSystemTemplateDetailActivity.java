/*
 * Displays the read-only parameters of one coordinate system template, taken from the static
 * selectedTemplate that the list activity sets in openDetail and clears in its finish. onCreate
 * sets the layout, fills every section with showTemplateDetails and closes the page on OK.
 * showTemplateDetails fills the ellipsoid, projection, datum, horizontal, vertical, grid and geoid
 * sections in turn. It clears each section before adding rows and hides optional sections whose
 * data is absent. Lengths are converted from meters to the project's length unit, and angles use
 * the project's lat/lon and angle formats.
 */
package com.melvilor.setting.coordsystem;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

public class CoordinateSystemTemplateDetailActivity extends CommonBaseActivity
{
	/**
	 * Static handoff from the list activity; while null the page shows only the bare layout.
	 */
	public static CoordSystemConfig	selectedTemplate	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before showTemplateDetails, which finds every section by id.
		this.setContentView(R.layout.activity_coord_system_detail);

		showTemplateDetails();

		bindClickListener(R.id.button_OK, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void showTemplateDetails()
	{
		// With no template the method returns early, leaving the title and all sections as the
		// layout defines them.
		if (selectedTemplate == null)
		{
			return;
		}

		setTitleText(selectedTemplate.projectionLabel);

		// The degree-only lat/lon format is used for latitude and longitude rows, and the general
		// angle format for azimuth, grid angle and rotation-like rows.
		AngleFormat2 angleFormatDegreeOnly = ProjectManager.getInstance().getLatLonFormatType();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
		UnitType pUnit = ProjectManager.getInstance().getLengthUnit();

		CustomTextViewListLayout textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_EllipsoidParam);
		// Clearing first keeps rows from piling up if the sections are filled again.
		textViewListLayout.clearItems();
		textViewListLayout.addTextItem(getString(R.string.string_ellipsoid_name), selectedTemplate.ellipsoidName);
		// The semi-major axis is stored in meters and shown in the project unit with 5 decimals,
		// under a label that carries the unit symbol, such as "(m)" when the unit is meters.
		textViewListLayout.addTextItem(TextFormat.format("%s(%s)", getString(R.string.string_ellipsoid_axis), pUnit.getSymbol()), TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.semiMajorAxis), 5, true));
		// Shown as stored, with 12 decimals and no unit conversion.
		textViewListLayout.addTextItem(getString(R.string.string_ellipsoid_1_f), TextFormat.formatDecimal(selectedTemplate.flattening, 12, true));

		textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_ProjectParam);
		textViewListLayout.clearItems();

		// Six exact labels replace the generic projection rows with a fixed type name and a
		// version row. Any label that differs, even in case or spacing, falls through to the
		// generic branch.
		if (selectedTemplate.projectionLabel.equals("Stereographic 1970 TransDatRo Source Code 1.02"))
		{
			textViewListLayout.addTextItem(getString(R.string.string_projection_type), getString(R.string.string_projection_type_romania_70));
			textViewListLayout.addTextItem(getString(R.string.string_version), "V1.02");
		}
		else if (selectedTemplate.projectionLabel.equals("Stereographic 1930 TransDatRo Source Code 1.02"))
		{
			textViewListLayout.addTextItem(getString(R.string.string_projection_type), getString(R.string.string_projection_type_romania_30));
			textViewListLayout.addTextItem(getString(R.string.string_version), "V1.02");
		}
		else if (selectedTemplate.projectionLabel.equals("Stereographic 1970 TransDatRo Source Code 1.03"))
		{
			textViewListLayout.addTextItem(getString(R.string.string_projection_type), getString(R.string.string_projection_type_romania_70));
			textViewListLayout.addTextItem(getString(R.string.string_version), "V1.03");
		}
		else if (selectedTemplate.projectionLabel.equals("Stereographic 1930 TransDatRo Source Code 1.03"))
		{
			textViewListLayout.addTextItem(getString(R.string.string_projection_type), getString(R.string.string_projection_type_romania_30));
			textViewListLayout.addTextItem(getString(R.string.string_version), "V1.03");
		}
		else if (selectedTemplate.projectionLabel.equals("Stereographic 1970 TransDatRo Source Code 1.06"))
		{
			textViewListLayout.addTextItem(getString(R.string.string_projection_type), getString(R.string.string_projection_type_romania_70));
			textViewListLayout.addTextItem(getString(R.string.string_version), "V1.06");
		}
		else if (selectedTemplate.projectionLabel.equals("Stereographic 1930 TransDatRo Source Code 1.06"))
		{
			textViewListLayout.addTextItem(getString(R.string.string_projection_type), getString(R.string.string_projection_type_romania_30));
			textViewListLayout.addTextItem(getString(R.string.string_version), "V1.06");
		}
		else
		{
			// Generic branch: the projection code, then rows whose order and presence depend on
			// settings and on projectionType.
			textViewListLayout.addTextItem(getString(R.string.string_projection_type), this.selectedTemplate.projectCode);
			textViewListLayout.addTextItem(getString(R.string.string_projection_central_meridian), angleFormatDegreeOnly.formatWithMode(this.selectedTemplate.falseEasting, AngleFormat2.HEMISPHERE_LONGITUDE));

			// The north-first setting changes only the order of the two false-offset rows, not
			// their values.
			if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			{
				textViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.scaleFactor),6));
				textViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.centralMeridian), 6));
			}
			else
			{
				textViewListLayout.addTextItem(getString(R.string.string_projection_false_easting), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.centralMeridian), 6));
				textViewListLayout.addTextItem(getString(R.string.string_projection_false_northing), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.scaleFactor), 6));
			}

			// The scale row is added here for every type except three: LCC 2SP and SOMERC show no
			// scale row, and Krovak gets its own scale row below, so it appears once.
			if ((this.selectedTemplate.projectionType != ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP.getValue()) && (this.selectedTemplate.projectionType != ProjectionType.PRJ_SOMERC.getValue()) && (this.selectedTemplate.projectionType != ProjectionType.PRJ_KROVAK.getValue()))
			{
				textViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatDouble(this.selectedTemplate.latitudeOrigin, 10));
			}
			textViewListLayout.addTextItem(getString(R.string.string_projection_reference_latitude), angleFormatDegreeOnly.formatWithMode(this.selectedTemplate.falseNorthing, AngleFormat2.HEMISPHERE_LATITUDE));

			// Type-specific extras: OMERC and SOMERC get azimuth and grid angle; Krovak gets
			// scale, parallel and azimuth; LCC 2SP gets two parallels; transverse Mercator gets a
			// projection height; every other type gets nothing more.
			if ((this.selectedTemplate.projectionType == ProjectionType.PRJ_OMERC.getValue()) || (this.selectedTemplate.projectionType == ProjectionType.PRJ_SOMERC.getValue()))
			{
				textViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), angleFormat.formatDefault(this.selectedTemplate.projectionOffsetY));
				textViewListLayout.addTextItem(getString(R.string.string_projection_grid_angle), angleFormat.formatDefault(this.selectedTemplate.projectionOffsetZ));
			}
			else if (this.selectedTemplate.projectionType == ProjectionType.PRJ_KROVAK.getValue())
			{
				textViewListLayout.addTextItem(getString(R.string.string_projection_scale), TextFormat.formatDouble(this.selectedTemplate.latitudeOrigin, 10));
				textViewListLayout.addTextItem(getString(R.string.string_projection_parallel), angleFormatDegreeOnly.formatWithMode(this.selectedTemplate.standardParallel1, AngleFormat2.HEMISPHERE_LATITUDE));
				textViewListLayout.addTextItem(getString(R.string.string_projection_azimuth), angleFormat.formatDefault(this.selectedTemplate.projectionOffsetY));
			}
			else if (this.selectedTemplate.projectionType == ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP.getValue())
			{
				textViewListLayout.addTextItem(getString(R.string.string_projection_parallel1), angleFormatDegreeOnly.formatWithMode(this.selectedTemplate.standardParallel1, AngleFormat2.HEMISPHERE_LATITUDE));
				textViewListLayout.addTextItem(getString(R.string.string_projection_parallel2), angleFormatDegreeOnly.formatWithMode(this.selectedTemplate.standardParallel2, AngleFormat2.HEMISPHERE_LATITUDE));
			}
			else if (this.selectedTemplate.projectionType == ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue())
			{
				// The projection height is stored in meters and converted to the project unit with
				// 6 decimals.
				textViewListLayout.addTextItem(getString(R.string.string_projection_projection_height), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.projectionOffsetX), 6));
			}
		}
		textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DatumParam);
		// Visibility follows datumEnabled, and the section is cleared either way, so no stale rows
		// remain while it is hidden.
		textViewListLayout.setVisibility(selectedTemplate.datumEnabled ? View.VISIBLE : View.GONE);

		textViewListLayout.clearItems();
		if (selectedTemplate.datumEnabled)
		{
			// datumType picks the mode name: 2 is Helmert, 4 Molodensky and 1 Bursa arithmetic;
			// any other value, such as 0 or 3, shows plain Bursa.
			textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_mode), getString(this.selectedTemplate.datumType == 2 ? R.string.string_seven_parameter_mode_helmert : (this.selectedTemplate.datumType == 4 ? R.string.string_seven_parameter_mode_molodensky : (this.selectedTemplate.datumType == 1 ? R.string.string_seven_parameter_mode_bursa_arithmetic : R.string.string_seven_parameter_mode_bursa))));
			// Only the three translations pass through unit conversion; rotations and scale are
			// shown as stored.
			textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dx), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.datumDx), 6));
			textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dy), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.datumDy), 6));
			textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_dz), TextFormat.formatDouble(pUnit.convertFromMeters(this.selectedTemplate.datumDz), 6));

			// the Molodensky mode has no rotation and scale parameters
			if (this.selectedTemplate.datumType != 4)
			{
				textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_rx), TextFormat.formatDouble(this.selectedTemplate.datumRx, 10));
				textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_ry), TextFormat.formatDouble(this.selectedTemplate.datumRy, 10));
				textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_rz), TextFormat.formatDouble(this.selectedTemplate.datumRz, 10));
				textViewListLayout.addTextItem(getString(R.string.string_seven_parameter_k), TextFormat.formatDouble(this.selectedTemplate.datumScalePpm, 14));
			}
		}

		// The stored integer is mapped to the enum, and the NULL value hides the whole section.
		HorizontalType horizontalType = HorizontalType.fromValue(selectedTemplate.horizontalType);

		textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_HorizontalParam);
		textViewListLayout.setVisibility(horizontalType != HorizontalType.TYPE_HORIZONTAL_NULL ? View.VISIBLE : View.GONE);

		textViewListLayout.clearItems();

		if (horizontalType != HorizontalType.TYPE_HORIZONTAL_NULL)
		{
			// Every non-null horizontal model shows four parameters. The two offsets are converted
			// from meters, the third is formatted as an angle and the fourth is shown plainly with
			// 10 decimals.
			textViewListLayout.addTextItem(getString(R.string.string_horizontal_convert_model), CoordSystemText.horizontalName(horizontalType));

			textViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_north), TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.horizontalParam1), 6, true));
			textViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_east), TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.horizontalParam2), 6, true));
			textViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_ca), angleFormat.formatDefault(selectedTemplate.horizontalParam3));
			textViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_k), TextFormat.formatDouble(selectedTemplate.horizontalParam4, 10));
			
			// Only the TGO model has the extra origin north and east, both converted from meters.
			if (horizontalType == HorizontalType.TYPE_HORIZONTAL_TGO)
			{
				textViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.horizontalParam5), 6, true));
				textViewListLayout.addTextItem(getString(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.horizontalParam6), 6, true));
			}
		}

		VerticalMode verticalType = VerticalMode.fromValue(selectedTemplate.verticalType);

		textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_VerticalParam);
		textViewListLayout.setVisibility(verticalType != VerticalMode.TYPE_VERTUCAL_NULL ? View.VISIBLE : View.GONE);

		textViewListLayout.clearItems();

		if (verticalType != VerticalMode.TYPE_VERTUCAL_NULL)
		{
			textViewListLayout.addTextItem(getString(R.string.string_vertical_convert_model), CoordSystemText.verticalName(verticalType));

			// Fixed height shows one coefficient, the plane model shows eight, and any other
			// non-null mode shows just the model name row.
			if (verticalType == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT)
			{
				textViewListLayout.addTextItem("A", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam1), 6, true));
			}
			else if (verticalType == VerticalMode.TYPE_VERTUCAL_PLANE)
			{
				textViewListLayout.addTextItem("A0", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam1), 6, true));
				textViewListLayout.addTextItem("A1", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam2), 10, true));
				textViewListLayout.addTextItem("A2", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam3), 10, true));
				// All eight values pass through the length conversion. Decimals vary by row: 6 for
				// A0, N0 and E0, 10 for A1 and A2, and 15 for A3 to A5.
				textViewListLayout.addTextItem("A3", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam4), 15, true));
				textViewListLayout.addTextItem("A4", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam5), 15, true));
				textViewListLayout.addTextItem("A5", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam6), 15, true));
				textViewListLayout.addTextItem("N0", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam7), 6, true));
				textViewListLayout.addTextItem("E0", TextFormat.formatDecimal(pUnit.convertFromMeters(selectedTemplate.heightFitParam8), 6, true));
			}
		}

		// For Krovak the grid and geoid sections are never touched, so they keep whatever
		// visibility and content the layout gives them.
		if (selectedTemplate.projectionType != ProjectionType.PRJ_KROVAK.getValue())
		{
			textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GridParam);
			// Both file names must be non-null, since isEmpty is called on them directly; an empty
			// name hides its section.
			textViewListLayout.setVisibility((!selectedTemplate.horizontalGridFileName.isEmpty()) ? View.VISIBLE : View.GONE);

			textViewListLayout.clearItems();

			if (!selectedTemplate.horizontalGridFileName.isEmpty())
			{
				// The row has an empty label, so only the file name shows.
				textViewListLayout.addTextItem("", selectedTemplate.horizontalGridFileName);
			}

			textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GeoidParam);
			textViewListLayout.setVisibility((!selectedTemplate.verticalGridFileName.isEmpty()) ? View.VISIBLE : View.GONE);

			textViewListLayout.clearItems();

			if (!selectedTemplate.verticalGridFileName.isEmpty())
			{
				textViewListLayout.addTextItem("", selectedTemplate.verticalGridFileName);
			}
		}

	}
}
