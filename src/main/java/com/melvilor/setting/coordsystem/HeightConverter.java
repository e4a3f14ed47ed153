/*
 * Adds the value interpolated from the current grid file at (lat, lon) to ellHeight; convert
 * returns 0 and stores the sum for getHeight, or returns −1 when interpolation fails.
 */
package com.melvilor.setting.coordsystem;

class HeightConverter 
{
    private double height;
    
    public int convert(double lat,double lon,double ellHeight) {
        GeoidInterpolator interpolator = new GeoidInterpolator(lat, lon, GridConstants.getCurrentGridFileName());
        
        if (interpolator.interpolate() == 0) {
            double geoidHeight = interpolator.getGeoidHeight();
            height = ellHeight + geoidHeight;
            return 0;
        }
        return -1;
    }
    
    public double getHeight() { return height; }
}
