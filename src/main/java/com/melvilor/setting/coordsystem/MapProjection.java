/*
 * Projects latitude/longitude, which enter Math.sin directly and so are in radians, to
 * easting/northing. The latitude is first passed through a log/exp term raised to phiPrime, then
 * projected, scaled by 2·thetaPrime·0.99975 and offset by 500,000 on both axes. All reference
 * terms come from the fixed constants 0.8028514559173915 and 0.4363323129985824. project stores
 * its result for getEasting/getNorthing.
 */
package com.melvilor.setting.coordsystem;

/**
 * Calculate stereographic projection coordinates from latitude/longitude
 */
class MapProjection {
    private double semiMajorAxis;
    /**
     * Used as the inverse of flattening: semiMinorAxis = (1 − 1/value)·a, so 300 gives b =
     * a·299/300.
     */
    private double flattening;
    private double easting;
    private double northing;
    
    MapProjection(double majorAxis, double flatteningValue) {
        this.semiMajorAxis = majorAxis;
        this.flattening = flatteningValue;
    }
    
    public void project(double latitude, double longitude) {
        double semiMinorAxis = (1.0 - 1.0 / this.flattening) * this.semiMajorAxis;
        // Holds the square root, the first eccentricity e; e2 below is its square.
        double eccentricitySquared = Math.sqrt(
            (this.semiMajorAxis * this.semiMajorAxis - semiMinorAxis * semiMinorAxis) / 
            (this.semiMajorAxis * this.semiMajorAxis)
        );
        
        double e2 = eccentricitySquared * eccentricitySquared;
        double denominator = Math.sqrt(1.0 - e2 * Math.sin(0.8028514559173915) * Math.sin(0.8028514559173915));
        double oneMinusE2 = 1.0 - e2;
        
        // sqrt of a(1−e2)/D³ · a/D, where D is the denominator above; it is scaled by 2 and
        // 0.99975 further down.
        double thetaPrime = Math.sqrt(oneMinusE2 * this.semiMajorAxis / 
                          (denominator * denominator * denominator) * 
                          this.semiMajorAxis / denominator);
        // sqrt(1 + e2·cos⁴c / (1 − e2)) with c the fixed constant; it serves as the exponent on
        // the latitude term and as the longitude multiplier.
        double phiPrime = Math.sqrt(e2 * 
                          Math.cos(0.8028514559173915) * 
                          Math.cos(0.8028514559173915) * 
                          Math.cos(0.8028514559173915) * 
                          Math.cos(0.8028514559173915) / 
                          oneMinusE2 + 1.0);
        
        double logTerm = Math.log(
            (Math.sin(0.8028514559173915) + 1.0) / 
            (1.0 - Math.sin(0.8028514559173915)) * 
            Math.exp(
                Math.log(
                    (1.0 - Math.sin(0.8028514559173915) * eccentricitySquared) / 
                    (Math.sin(0.8028514559173915) * eccentricitySquared + 1.0)
                ) * 
                eccentricitySquared
            )
        );
        
        double numerator = Math.exp(logTerm * phiPrime);
        double sinSum = Math.sin(0.8028514559173915) + phiPrime;
        
        double ratio = (numerator - 1.0) / (numerator + 1.0);
        
        double scaleFactor = sinSum * (1.0 - ratio) / (
            (phiPrime - Math.sin(0.8028514559173915)) * 
            (ratio + 1.0)
        );
        double originTerm = numerator * scaleFactor;
        
        double sinOrigin = (originTerm - 1.0) / (originTerm + 1.0);
        
        // atan(s / sqrt(1 − s²)) equals asin(s) for |s| < 1.
        double newLonRad = Math.atan(sinOrigin / Math.sqrt(1.0 - sinOrigin * sinOrigin));
        
        // Repeats the same transformation for the input latitude, multiplied by the scaleFactor
        // derived above.
        logTerm = scaleFactor * Math.exp(
            Math.log(
                (Math.sin(latitude) + 1.0) / (1.0 - Math.sin(latitude)) * 
                Math.exp(eccentricitySquared * Math.log(
                    (1.0 - Math.sin(latitude) * eccentricitySquared) / 
                    (Math.sin(latitude) * eccentricitySquared + 1.0)))
            ) * 
            phiPrime
        );
        
        logTerm = (logTerm - 1.0) / (logTerm + 1.0);
        
        double newLatRad = Math.atan(logTerm / Math.sqrt(1.0 - logTerm * logTerm));
        
        double oneSinLat = Math.sin(newLatRad) * Math.sin(newLonRad) + 1.0;
        double cosLatProduct = Math.cos(newLatRad) * Math.cos(newLonRad);
        
        // The two +0.4363323129985824 and −0.4363323129985824 terms cancel, leaving phiPrime ·
        // (longitude − 0.4363323129985824).
        double lonDiff = phiPrime * (longitude - 0.4363323129985824) + 
                        0.4363323129985824 - 0.4363323129985824;
        
        double denominator2 = oneSinLat + cosLatProduct * Math.cos(lonDiff);
        scaleFactor = thetaPrime * 2.0 * 0.99975;
        
        this.easting = Math.cos(newLatRad) * scaleFactor * Math.sin(lonDiff) / denominator2;
        
        this.northing = scaleFactor * 
                       (Math.cos(newLonRad) * Math.sin(newLatRad) - 
                        Math.sin(newLonRad) * Math.cos(newLatRad) * Math.cos(lonDiff)) / 
                       denominator2;
        
        this.northing += 500000.0;
        this.easting += 500000.0;
    }
    
    public double getEasting() { return this.easting; }
    public double getNorthing() { return this.northing; }
}
