/*
 * Plain holder for a slope's start and end points and its height.
 */
package com.melvilor.project;

public class SlopeBounds {
    public double startX, startY;
    public double endX, endY;
    public double slopeHeight;
}
