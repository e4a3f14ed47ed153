/*
 * Sets up the inherited coordinate converter for a Transverse Mercator grid and overrides
 * formatBBox so the northing/easting pair comes first. The constructor fills the converter's
 * ellipsoid and projection parameter blocks, then writes them back so later conversions use them.
 */
package com.melvilor.layer.wms;

import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagProjectParameter;

/**
 * Transverse Mercator on GRS 1980, central meridian 19, scale 0.9993; bbox written as y,x
 */
public class TransverseMercatorBounds extends CoordConvertTileProjection
{
    public TransverseMercatorBounds()
    {
        super();

        coordConvert = new CCoordinateConvert();
        if (coordConvert != null)
        {
            // 坐标系参数修改
            tagCoordinateSystemParameter  coordinateSystemParameter = coordConvert.getCoordinateSystemParameter();

            tagEllipsoidParameter ellipsoidParameter = coordinateSystemParameter.getEllipsoidParam();
            ellipsoidParameter.setName("GRS 1980");
            ellipsoidParameter.setSemiMajorAxis(6378137.000);
            ellipsoidParameter.setFlattening(298.257222101);
            coordinateSystemParameter.setEllipsoidParam(ellipsoidParameter);
            
            tagProjectParameter  projectParameter = coordinateSystemParameter.getProjectParam();
            projectParameter.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
            projectParameter.setCentralMeridian(19.000);
            projectParameter.setTN(  -5300000.000);
            projectParameter.setTE(   500000.000);
            projectParameter.setTK(        0.9993);
            projectParameter.setParallel1(0.000); 
            projectParameter.setReferenceLatitude(0.0);
            projectParameter.setAzimuth(0.0);

            // Each edited block is set back on its parent, and the parent on the converter, so the
            // settings take effect even if the getters return copies.
            coordinateSystemParameter.setProjectParam(projectParameter);

            coordConvert.setCoordinateSystemParameter(coordinateSystemParameter);
        }
    }

    /**
     * Writes miny,minx,maxy,maxx. For example, minx=500000, miny=5100000, maxx=500100 and
     * maxy=5100100 give "5100000.0,500000.0,5100100.0,500100.0".
     */
    @Override
    protected String formatBBox(double minx, double miny, double maxx, double maxy) {
       
        return String.valueOf(miny) +
                ',' +
                String.valueOf(minx) +
                ',' +
                String.valueOf(maxy) +
                ',' +
                String.valueOf(maxx);
    }
}
