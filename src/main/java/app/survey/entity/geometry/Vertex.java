/*
 * Stores a vertex; the intersection code reads only positionX and positionY.
 */
package app.survey.entity.geometry;

class Vertex {
    int index;
    char kind;
    double angle;
    double length;
    double bearing;
    double positionX;
    double positionY;
    double radius;
}
