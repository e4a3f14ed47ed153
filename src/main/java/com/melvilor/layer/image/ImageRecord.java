/*
 * Holds one image tile's grid row and column, origin, cell size and name as plain public fields.
 */
package com.melvilor.layer.image;

public class ImageRecord {
    public int row;
    public int column;
    public double originX;
    public double originY;
    public double cellWidth;
    public double cellHeight;
    public String name;
}
