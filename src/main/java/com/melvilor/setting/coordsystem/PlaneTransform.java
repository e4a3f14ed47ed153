package com.melvilor.setting.coordsystem;

/**
 * Project inputs with a linear translation, rotation and scale
 */
class PlaneTransform {
    private double translationX;
    private double translationY;
    private double scaleFactor;
    private double rotationAngle;
    private double resultX;
    private double resultY;
    
    PlaneTransform(double translX, double translY, double scale, double rotation) {
        this.translationX = translX;
        this.translationY = translY;
        this.scaleFactor = scale;
        this.rotationAngle = rotation;
    }
    
    /**
     * scale is in parts per million and rotation in arcseconds. For example, scale 2 gives a
     * factor of 1.000002 and 3600 arcseconds gives pi/180 radians.
     */
    public void transform(double x, double y) {
        double scaleAdjust = 1.0 + scaleFactor * 0.000001;
        double rotation = rotationAngle * Math.PI / 648000.0;
        
        this.resultX = scaleAdjust * x * Math.cos(rotation) - 
            scaleAdjust * y * Math.sin(rotation) + translationX;
        
        this.resultY = scaleAdjust * y * Math.cos(rotation) + 
            scaleAdjust * x * Math.sin(rotation) + translationY;
    }
    
    public double getX() { return resultX; }
    public double getY() { return resultY; }
}
