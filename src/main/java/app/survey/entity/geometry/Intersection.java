/*
 * Records one crossing: path segment, polygon edge and crossing point.
 */
package app.survey.entity.geometry;

class Intersection {
    int segmentIndex;
    int edgeIndex;
    double pointX;
    double pointY;
}
