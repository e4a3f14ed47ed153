/*
 * Turns grid coordinates into latitude and longitude in degrees for zone 70 or 30. It interpolates
 * two shift values at the point from the zone's grid file, subtracts them, applies the zone's
 * PlaneTransform parameters from GridConstants, and inverts the projection with
 * ObliqueStereographicInverse. transform returns 0 and fills the fields, or −1 if interpolation
 * fails.
 */
package com.melvilor.setting.coordsystem;

class GridToGeodetic
{
    private double latitude;
    private double longitude;
    
    /**
     * Callers pass easting as the first argument and northing as the second, and the interpolator
     * receives them in that order.
     */
    public int transform(double northing, double easting, int zone) 
    {
        String grid70 = zone == 70 ? GridConstants.krasovschiGrid : "";
        String grid30 = zone == 30 ? GridConstants.stereo30Grid : grid70;
        
        DualGeoidInterpolator interpolator = new DualGeoidInterpolator(northing, easting, grid30);
        
        if (interpolator.interpolate() == 0) 
        {
            double height1 = interpolator.getFirstHeight();
            double height2 = interpolator.getSecondHeight();
            // The first interpolated value is taken off the first coordinate and the second value
            // off the second coordinate.
            double adjustedX = northing - height1;
            double adjustedY = easting - height2;
            double x = 0.0, y = 0.0;
            
            // Apply transformation parameters based on zone
            if (zone == 70) 
            {
                PlaneTransform transform = new PlaneTransform(
                    GridConstants.negLonOffsetA, GridConstants.negLatOffsetA, 
                    GridConstants.negRotationA, GridConstants.negRotationB
                );
                transform.transform(adjustedX, adjustedY);
                x = transform.getX();
                y = transform.getY();
            }
            
            if (zone == 30) 
            {
                PlaneTransform transform = new PlaneTransform(
                    GridConstants.scaleParamB, GridConstants.scaleParamC,
                    GridConstants.scaleParamD, GridConstants.scaleParamE
                );
                transform.transform(adjustedX, adjustedY);
                x = transform.getX();
                y = transform.getY();
            }
            
            ObliqueStereographicInverse stereographic = new ObliqueStereographicInverse(
                GridConstants.semiMajorAxis, GridConstants.inverseFlattening
            );
            // Arguments go in as (y, x), the reverse of the PlaneTransform output order.
            stereographic.inverseProject(y, x);
            
            this.latitude = stereographic.getLatitude();
            this.longitude = stereographic.getLongitude();
            
            // Convert from radians to degrees
            this.latitude = 180.0 * this.latitude / Math.PI;
            this.longitude = 180.0 * this.longitude / Math.PI;
            
            return 0;
        }
        return -1;
    }
    
    public double getLongitude() { return this.longitude; }
    public double getLatitude() { return this.latitude; }
}
