/*
 * Gives the inherited corner conversion a converter of its own, loaded with Krovak settings: the
 * ellipsoid, the projection, a Helmert datum shift and a four-parameter horizontal step. Each
 * parameter group is read from the converter, edited and stored back, and the full set is then
 * written to the converter.
 */
package com.melvilor.layer.wms;

import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagProjectParameter;

/**
 * Krovak (EPSG:5514) coordinate system parameters.
 */
public class Epsg5514TileProjection extends CoordConvertTileProjection
{
	/**
	 * Sets up its own converter with the Krovak parameters, so bboxes do not depend on the app's
	 * coordinate system.
	 */
	public Epsg5514TileProjection()
	{
		super();
		// Assigning the field is what switches getTileBBox to this converter for both corners.
		coordConvert = new CCoordinateConvert();
		if (coordConvert != null)
		{
			tagCoordinateSystemParameter systemParam = coordConvert.getCoordinateSystemParameter();

			tagEllipsoidParameter ellipsoidParam = systemParam.getEllipsoidParam();
			ellipsoidParam.setSemiMajorAxis(6377397.155000);
			ellipsoidParam.setFlattening(299.152812800000);
			systemParam.setEllipsoidParam(ellipsoidParam);

			tagProjectParameter projectParam = systemParam.getProjectParam();
			// Krovak projection with zero false northing and easting, scale factor 0.9999, and the
			// angles set below.
			projectParam.setType(ProjectionType.PRJ_KROVAK);
			projectParam.setCentralMeridian(24.833333333);
			projectParam.setTN(0.0000000000000);
			projectParam.setTE(0.0000000000000);
			projectParam.setTK(0.9999000000000);
			projectParam.setParallel1(78.5);
			projectParam.setReferenceLatitude(49.5);
			projectParam.setAzimuth(30.2881397500000);
			systemParam.setProjectParam(projectParam);

			tagDatumTransformParameter datumParam = systemParam.getDatumParam();
			// Helmert shift with translations of 589, 76 and 480 and zero rotations and scale
			// term.
			datumParam.setMode(DatumType.TYPE_DATUM_HELMERT);
			datumParam.setDX(589);
			datumParam.setDY(76);
			datumParam.setDZ(480);
			datumParam.setRX(0);
			datumParam.setRY(0);
			datumParam.setRZ(0);
			datumParam.setK(0);
			systemParam.setDatumParam(datumParam);

			tagHorizontalTransformParameter horizontalParam = systemParam.getHorizontalParam();
			// Four-parameter horizontal mode with zero north and east shifts.
			horizontalParam.setMode(HorizontalType.TYPE_HORIZONTAL_FOUR);
			horizontalParam.setDN(0);
			horizontalParam.setDE(0);
			horizontalParam.setCk(-1);
			horizontalParam.setCa(0);
			systemParam.setHorizontalParam(horizontalParam);
			// Stores the edited set, which the converter then uses for every later getTileBBox
			// call.
			coordConvert.setCoordinateSystemParameter(systemParam);
		}
	}
}
