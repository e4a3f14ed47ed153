/*
 * Converts points between geodetic latitude/longitude/ellipsoidal height (tagBLHCoord) and grid
 * north/east/height (tagNEhCoord) for two projection types, and derives a combined scale factor.
 * setParameters must run first. It picks the projection and stores the optional DN/DE/Dh shifts.
 * It also copies the needed grid files from the app assets into the project cache directory, where
 * GeoidInterpolator and DualGeoidInterpolator read them, and it chooses the height source.
 * Planimetric work goes through GridPointCalculator in the forward direction and GridToGeodetic in
 * the inverse one. Heights come from a CGeoidFileConvert when a geoid file name was given,
 * otherwise from GeoidInterpolator on the current grid file.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.coordconvert.CGeoidFileConvert;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;

public class CoordinateConverter2
{
    /**
     * Non-null only after setParameters received a non-empty geoid file name; null makes both
     * conversions fall back to GeoidInterpolator.
     */
    private 	CGeoidFileConvert geoidFile = null;
    /**
     * Optional shifts; while null, every DN, DE and Dh term below adds zero.
     */
    private   tagCorrectParameter      correctParam = null;
    /**
     * Stateful: toGrid stores its result, which is read back with getNorthing/getEasting, so each
     * result must be read before the next toGrid call on this shared instance.
     */
    private GridPointCalculator geodeticCalc = new GridPointCalculator();
    private GridToGeodetic gaussCalc = new GridToGeodetic();
    /**
     * Stays at the 30 type until setParameters replaces it; any type other than 70 or 30 makes the
     * conversions return false and getScaleFactor return 1.0.
     */
    private ProjectionType projectType = ProjectionType.ProjectType_Romania_30;

    /**
     * North/East are the projected values plus DN/DE, and height is H = h − N + Dh, where N is the
     * geoid value at the point. Example: h = 150, N = 35, Dh = 0.2 gives H = 115.2. Returns false,
     * leaving NEh untouched, only when the projection type is neither 70 nor 30.
     */
    public boolean convertBlhToNeh(tagBLHCoord BLH, tagNEhCoord NEh)
    {
        if (ProjectionType.ProjectType_Romania_70 == projectType)
        {
            geodeticCalc.toGrid(BLH.getLatitude(), BLH.getLongitude(), 70);
            NEh.setNorth(geodeticCalc.getNorthing() + (correctParam != null ? correctParam.getDN() : 0.0));
            NEh.setEast(geodeticCalc.getEasting() + (correctParam != null ? correctParam.getDE() : 0.0));
        }
        else if (ProjectionType.ProjectType_Romania_30 == projectType)
        {
            geodeticCalc.toGrid(BLH.getLatitude(), BLH.getLongitude(), 30);
            NEh.setNorth(geodeticCalc.getNorthing() + (correctParam != null ? correctParam.getDN() : 0.0));
            NEh.setEast(geodeticCalc.getEasting() + (correctParam != null ? correctParam.getDE() : 0.0));
        }
        else
        {
            return false;
        }

        if (geoidFile != null)
        {
            // One-element array used as an out-parameter: resolveNewH reports success with 0 and
            // writes the value into dh[0].
            double[] dh = new double[1];
            if (0 == geoidFile.resolveNewH(0, BLH.getLatitude(), BLH.getLongitude(), dh))
            {
                NEh.setHeight (BLH.getAltitude () - dh[0] + (correctParam != null ?
                                                                  correctParam.getDh() : 0.0));
            }
            else
            {
                // Height value set when the geoid file lookup fails; the method still returns
                // true.
                NEh.setHeight (-9999.0);
            }
        }
        else
        {
            // Latitude is passed as the interpolator's northing argument and longitude as its
            // easting argument.
            GeoidInterpolator interpolator = new GeoidInterpolator(BLH.getLatitude(), BLH.getLongitude(), GridConstants.getCurrentGridFileName());
            if (interpolator.interpolate() == 0)
            {
                double geoidHeight = interpolator.getGeoidHeight();
                NEh.setHeight (BLH.getAltitude () - geoidHeight + (correctParam != null ? correctParam.getDh() : 0.0));
            }
            else
            {
                // Height value set when the point is outside the grid or a node has no data; the
                // method still returns true.
                NEh.setHeight (9999.0);
            }
        }

        return true;
    }


    /**
     * Removes DE/DN from the grid values, turns them into latitude/longitude with GridToGeodetic,
     * then sets h = H + N − Dh, the reverse of convertBlhToNeh (H = 115.2, N = 35, Dh = 0.2 gives
     * h = 150). Returns false only for an unsupported projection type.
     */
    public boolean convertNehToBlh (tagNEhCoord NEh, tagBLHCoord BLH)
    {
        if (ProjectionType.ProjectType_Romania_70 == projectType)
        {
            // East goes into transform's first argument and North into its second.
            gaussCalc.transform(NEh.getEast() - (correctParam != null ? correctParam.getDE() : 0.0),
                    NEh.getNorth() - (correctParam != null ? correctParam.getDN() : 0.0), 70);
            BLH.setLatitude (gaussCalc.getLatitude());
            BLH.setLongitude (gaussCalc.getLongitude());

        }
        else if (ProjectionType.ProjectType_Romania_30 == projectType)
        {
            gaussCalc.transform(NEh.getEast() - (correctParam != null ? correctParam.getDE() : 0.0),
                    NEh.getNorth() - (correctParam != null ? correctParam.getDN() : 0.0), 30);
            BLH.setLatitude (gaussCalc.getLatitude());
            BLH.setLongitude (gaussCalc.getLongitude());
        }
        else
        {
            return false;
        }

        if (geoidFile != null)
        {
            double[] dh = new double[1];
            // The geoid lookup uses the latitude/longitude just produced, so it has to follow the
            // planimetric step.
            if (0 == geoidFile.resolveNewH(0, BLH.getLatitude(), BLH.getLongitude(), dh))
            {
                BLH.setAltitude (NEh.getHeight() + dh[0] -(correctParam != null ?
                                                                correctParam.getDh() : 0.0));
            }
            else
            {
                BLH.setAltitude (9999.0);
            }
        }
        else
        {
            GeoidInterpolator interpolator = new GeoidInterpolator(BLH.getLatitude(), BLH.getLongitude(), GridConstants.getCurrentGridFileName());
            if (interpolator.interpolate() == 0)
            {
                double geoidHeight = interpolator.getGeoidHeight();
                BLH.setAltitude (NEh.getHeight() + geoidHeight - (correctParam != null ?
                                                                        correctParam.getDh() : 0.0));
            }
            else
            {
                BLH.setAltitude (9999.0);
            }
        }


        return true;
    }


    /**
     * Height factor R / (R + altitude) with R = 6,371,000; for altitude 637.1 this is 6371000 /
     * 6371637.1 ≈ 0.9999. An altitude within 0.0001 of zero, or one that makes the denominator
     * near zero, yields exactly 1.0 and avoids dividing by zero.
     */
    public double getScaleByHeight (double altitude)
    {
        double dAltitude = altitude + 0.6371E+7;

        // 高程面比例系数
        if (Math.abs(dAltitude) < 0.0001 || Math.abs(altitude) < 0.0001)
        {
            return 1.0;
        }

        return 0.6371E+7 / dAltitude;
    }

    /**
     * Divides the grid distance between two points offset by ±1e-6 in both latitude and longitude
     * by their 3D distance at zero height, then multiplies by getScaleByHeight(altitude). Returns
     * 1.0 for an unsupported projection type or when the ratio is below 0.0001 in magnitude. DN/DE
     * are left out because a constant shift cancels in a distance.
     */
    public double getScaleFactor (double latitude, double longtitude, double altitude)
    {
        // 地球曲面长度
        final double SCALE_LAT_LON_STEP = 1e-06;

        double lat1 = latitude - SCALE_LAT_LON_STEP;
        double lon1 = longtitude - SCALE_LAT_LON_STEP;

        double lat2 = latitude + SCALE_LAT_LON_STEP;
        double lon2 = longtitude + SCALE_LAT_LON_STEP;

        double dDistance1 = com.melvilor.base.GeoMath.distance3d (lat1, lon1, 0.0, lat2, lon2, 0.0);


        // 两点格网长度
        tagNEhCoord NEh1 = new tagNEhCoord();
        tagNEhCoord NEh2 = new tagNEhCoord();

        if (ProjectionType.ProjectType_Romania_70 == projectType)
        {
            geodeticCalc.toGrid(lat1, lon1, 70);
            NEh1.setNorth(geodeticCalc.getNorthing());
            NEh1.setEast(geodeticCalc.getEasting());

            geodeticCalc.toGrid(lat2, lon2, 70);
            NEh2.setNorth(geodeticCalc.getNorthing());
            NEh2.setEast(geodeticCalc.getEasting());
        }
        else if (ProjectionType.ProjectType_Romania_30 == projectType)
        {
            geodeticCalc.toGrid(lat1, lon1, 30);
            NEh1.setNorth(geodeticCalc.getNorthing());
            NEh1.setEast(geodeticCalc.getEasting());

            geodeticCalc.toGrid(lat2, lon2, 30);
            NEh2.setNorth(geodeticCalc.getNorthing());
            NEh2.setEast(geodeticCalc.getEasting());
        }
        else
        {
            return 1.0;
        }

        double dScale = com.melvilor.base.GeoMath.distanceNEh (NEh1, NEh2) / dDistance1;
        if (Math.abs(dScale) < 0.0001)
        {
            return 1.0;
        }

        return dScale * getScaleByHeight(altitude);
    }

    /**
     * Sets the projection type, the grid index and the shifts, then copies the projection's grid
     * from the app assets into the cache directory; any type other than 70 copies the 30 grid.
     */
    public void setParameters (ProjectionType type,
            int grdIndex,
            String geoidFileName,
            tagCorrectParameter correctParameter)
    {
        projectType = type;
        // Static field, so the new index is shared by every user of GridConstants, not only this
        // converter.
        GridConstants.selectedIndex = grdIndex;
        correctParam = correctParameter;

        if (type == ProjectionType.ProjectType_Romania_70)
        {
            String grdFileName = ProjectManager.getInstance().getCacheDir() + "/" + GridConstants.krasovschiGrid;
            FileStorageUtils.copyAssetFile(AppUtils.context, GridConstants.krasovschiGrid, grdFileName);
        }
        else
        {
            String grdFileName = ProjectManager.getInstance().getCacheDir() + "/" + GridConstants.stereo30Grid;
            FileStorageUtils.copyAssetFile(AppUtils.context, GridConstants.stereo30Grid, grdFileName);
        }

        if (geoidFileName != null && !geoidFileName.isEmpty())
        {
            // An existing CGeoidFileConvert is reused and only pointed at the new file.
            if (geoidFile == null)
            {
                geoidFile = new CGeoidFileConvert();
            }
            geoidFile.setGeoidFile(geoidFileName);
        }
        else
        {
            // Without a geoid file, the current grid is copied into the cache directory where
            // GeoidInterpolator opens it, and geoidFile is cleared so conversions use that grid.
            String strGrdFileName = ProjectManager.getInstance().getCacheDir() + "/" +  GridConstants.getCurrentGridFileName();
            FileStorageUtils.copyAssetFile(AppUtils.context, GridConstants.getCurrentGridFileName(), strGrdFileName);
            geoidFile = null;
        }
    }
}
