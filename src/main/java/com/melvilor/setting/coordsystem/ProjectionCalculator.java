/*
 * Converts grid coordinates plus a height to latitude, longitude and height by chaining
 * GridToGeodetic and HeightConverter. computeGeodetic returns 0 with all three fields set, or −1;
 * on that failure latitude and longitude may already hold the new point while height is unchanged.
 */
package com.melvilor.setting.coordsystem;

class ProjectionCalculator {
    private double latitude;
    private double longitude;
    private double height;
    
    public int computeGeodetic(double easting, double northing, double heightValue, int projectionCode) {
        GridToGeodetic geodetic = new GridToGeodetic();
        
        if (geodetic.transform(easting, northing, projectionCode) == 0) {
            this.latitude = geodetic.getLatitude();
            this.longitude = geodetic.getLongitude();
            HeightConverter converter = new HeightConverter();
            
            if (converter.convert(this.latitude, this.longitude, heightValue) == 0) {
                this.height = converter.getHeight();
                return 0;
            }
        }
        return -1;
    }
    
    public double getHeight() { return this.height; }
    public double getLongitude() { return this.longitude; }
    public double getLatitude() { return this.latitude; }
}
