/*
 * Models a straight line in the east/north plane in one of three forms and answers intersection,
 * membership and offset queries on it. setFromPoints must succeed first: until then the type stays
 * TYPE_NONE and every query returns null, an empty list, false or -1.0. A sloped line is stored as
 * east = intercept + slope * north. A horizontal line keeps its constant north in slope, and a
 * vertical line keeps its constant east in intercept. intersect, containsPoint and
 * pointsAtDistance all read the fields under that shared convention.
 */
package app.cad.tools;

import app.cad.element.Point3D;
import java.util.ArrayList;

public class LinearFunction {
    public final static int TYPE_NONE = 0;
    public final static int TYPE_SLOPE = 1;
    public final static int TYPE_HORIZONTAL = 2;
    public final static int TYPE_VERTICAL = 3;

    private int type = TYPE_NONE;
    /**
     * For TYPE_SLOPE, the change in east per unit of north; for TYPE_HORIZONTAL, the line's
     * constant north; not read for vertical lines.
     */
    private double slope = 1.0;
    /**
     * For TYPE_SLOPE, the east value at north 0; for TYPE_VERTICAL, the line's constant east.
     */
    private double intercept = 0.0;

    /**
     * Returns the crossing point with only east and north filled in. Returns null when either line
     * is unset, when both are vertical or both horizontal, or when both are sloped with equal
     * slopes (parallel or coincident). Each branch reads the other line's constant from the field
     * that holds it for that line's type.
     */
    public Point3D intersect(LinearFunction function) {
        if (this.type == TYPE_NONE || function.getType() == TYPE_NONE) {
            return null;
        }

       if (this.type == TYPE_VERTICAL) {
            if (function.getType() == TYPE_VERTICAL) {
                return null;
            } else {
                Point3D point = new Point3D();
                if(function.getType() == TYPE_HORIZONTAL) {
                    point.east = this.intercept;
                    point.north = function.getSlope();
                    return point;
                } else if(function.getType() == TYPE_SLOPE) {
                    point.east = this.intercept;
                    // Recovers north from the vertical line's fixed east by inverting the other
                    // line's slope form.
                    point.north = function.getXFromY(point.east);
                    return point;
                }
            }
        }

        if (this.type == TYPE_HORIZONTAL) {
            if (function.getType() == TYPE_HORIZONTAL) {
                return null;
            } else {
                Point3D point = new Point3D();
                if(function.getType() == TYPE_VERTICAL) {
                    point.east = function.getIntercept();
                    point.north = this.slope;
                    return point;
                } else if(function.getType() == TYPE_SLOPE) {
                    // getYFromX takes a north, here the horizontal line's constant, and gives the
                    // east on the sloped line.
                    point.east = function.getYFromX(this.slope);
                    point.north = this.slope;
                    return point;
                }
            }
        }

        if (this.type == TYPE_SLOPE) {
            Point3D point = new Point3D();
            if(function.getType() == TYPE_HORIZONTAL) {
                point.east = this.intercept + function.getSlope() * this.slope;
                point.north = function.getSlope();
                return point;
            } else if(function.getType() == TYPE_VERTICAL) {
                point.east = function.getIntercept();
                // Solved from east = intercept + slope * north. setFromPoints never stores a zero
                // slope, so this division holds for lines built there.
                point.north = (function.getIntercept() - this.intercept) / this.slope;
                return point;
            } else if(function.getType() == TYPE_SLOPE) {
                if (this.slope == function.getSlope()) {
                    return null;
                } else {
                    // Equating i1 + s1*n with i2 + s2*n gives n = (i1 - i2) / (s2 - s1). Example:
                    // east = north (s1 1, i1 0) and east = 10 - north (s2 -1, i2 10) give north 5,
                    // east 5.
                    point.north = (this.intercept - function.getIntercept()) / (function.getSlope() - this.slope);
                    point.east = this.intercept + this.slope * point.north;
                    return point;
                }
            }
        }

        return null;
    }

    public double getSlope() {
        return this.slope;
    }

    public double getIntercept() {
        return this.intercept;
    }

    /**
     * Takes an east value and returns the north where the line reaches it. That is the constant
     * north for a horizontal line and the inverted slope form for a sloped one; unset or vertical
     * lines give -1.0.
     */
    public double getXFromY(double y) {
        if (this.type == TYPE_NONE) {
            return -1.0;
        } else if (this.type == TYPE_HORIZONTAL) {
            return this.slope;
        } else if (this.type == TYPE_VERTICAL) {
            return -1.0;
        } else if (this.type == TYPE_SLOPE) {
            return (y - this.intercept) / this.slope;
        }

        return -1.0;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Takes a north value and returns the line's east there. That is the constant east for a
     * vertical line and slope * north + intercept for a sloped one; unset or horizontal lines give
     * -1.0.
     */
    public double getYFromX(double x) {
        if (this.type == TYPE_NONE) {
            return -1.0;
        } else if (this.type == TYPE_HORIZONTAL) {
            return -1.0;
        } else if (this.type == TYPE_VERTICAL) {
            return this.intercept;
        } else if (this.type == TYPE_SLOPE) {
            return this.slope * x + this.intercept;
        }

        return -1.0;
    }

    /**
     * Returns the points that lie distance away from point along the perpendicular to this line
     * through it. There are none if the line is unset or point is off it (tolerance 0.0001), one
     * copy for distance 0, and otherwise two, one on each side.
     */
    public ArrayList<Point3D> pointsAtDistance(Point3D point, double distance) {
        ArrayList<Point3D> elements = new ArrayList<>();

        if (this.type == TYPE_NONE || !containsPoint(point)) {
            return elements;
        }

        if (distance == 0.0) {
            Point3D point2 = new Point3D();
            point2.east = point.east;
            point2.north = point.north;
            elements.add(point2);
            return elements;
        }

        // A vertical line runs along north, so its perpendicular offsets move east; for a
        // horizontal line they move north.
        if (this.type == TYPE_VERTICAL) {
            Point3D point2 = new Point3D();
            point2.east = point.east + distance;
            point2.north = point.north;
            elements.add(point2);
            point2 = new Point3D();
            point2.east = point.east - distance;
            point2.north = point.north;
            elements.add(point2);
        } else if (this.type == TYPE_HORIZONTAL) {
            Point3D point2 = new Point3D();
            point2.east = point.east;
            point2.north = point.north + distance;
            elements.add(point2);
            point2 = new Point3D();
            point2.east = point.east;
            point2.north = point.north - distance;
            elements.add(point2);
        } else if (this.type == TYPE_SLOPE) {
            // dblS and fIntercept1 describe the perpendicular through point in the same east =
            // fIntercept1 + dblS * north form. Substituting that into (east - pe)^2 + (north -
            // pn)^2 = distance^2 gives dblA*n^2 + dblB*n + dblR = 0.
            double dblS = -1 / slope;
            double fIntercept1 = (point.east - dblS * point.north);
            double dblA = dblS * dblS + 1;
            double dblB = 2*dblS*(fIntercept1 - point.east) - 2*point.north;
            double dblR = -distance* distance + (fIntercept1 - point.east) * (fIntercept1 - point.east) + point.north * point.north;

            Point3D point2 = new Point3D();
            // Example: line east = north, point (0,0), distance sqrt(2) give dblS -1, dblA 2, dblB
            // 0 and dblR -2. The roots yield north 1, east -1 first, then north -1, east 1.
            point2.north = (-dblB + Math.sqrt(dblB*dblB - 4*dblA * dblR))/(2*dblA);
            point2.east = fIntercept1 + dblS*point2.north;
            elements.add(point2);

            point2 = new Point3D();
            point2.north = (-dblB - Math.sqrt(dblB*dblB - 4*dblA * dblR))/(2*dblA);
            point2.east = fIntercept1 + dblS*point2.north;
            elements.add(point2);
        }

        return elements;
    }

    /**
     * Compares coordinates exactly. Identical points leave the line unset and return false; equal
     * north gives a horizontal line and equal east a vertical one. Only otherwise is a sloped line
     * built, so its slope is never zero or infinite. Example: (east 0, north 0) and (east 4, north
     * 2) give slope 2, intercept 0.
     */
    public boolean setFromPoints(Point3D point1, Point3D point2) {
        if ((point2.north == point1.north) && (point2.east == point1.east)) {
            this.type = TYPE_NONE;
            return false;
        } else if (point1.north == point2.north) {
            this.type = TYPE_HORIZONTAL;
            this.slope = point1.north;
            return true;
        } else if (point1.east == point2.east) {
            this.type = TYPE_VERTICAL;
            this.intercept = point1.east;
            return true;
        }

        this.slope = (point2.east - point1.east) / (point2.north - point1.north);
        this.intercept = point1.east - this.slope * point1.north;
        this.type = TYPE_SLOPE;
        return true;
    }

    /**
     * True for any set line except a horizontal one whose stored north differs from y. The test is
     * exact, unlike the tolerance in containsPoint.
     */
    public boolean isCompatibleY(double y) {
        if (this.type == TYPE_NONE) {
            return false;
        } else if (this.type == TYPE_HORIZONTAL) {
            if (this.slope == y) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * True for any set line except a vertical one whose constant east differs exactly from x.
     */
    public boolean isCompatibleX(double x) {
        if (this.type == TYPE_NONE) {
            return false;
        } else if (this.type == TYPE_VERTICAL) {
            if (x == this.intercept) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Uses a 0.0001 tolerance on east for vertical and sloped lines and on north for horizontal
     * ones. A null point or an unset line gives false.
     */
    public boolean containsPoint(Point3D point) {
        if (this.type == TYPE_NONE || point == null) {
            return false;
        } else if (this.type == TYPE_VERTICAL) {
            if (Math.abs(point.east - this.intercept) < 0.0001) {
                return true;
            } else {
                return false;
            }
        } else if (this.type == TYPE_HORIZONTAL) {
            if (Math.abs(point.north - this.slope) < 0.0001) {
                return true;
            } else {
                return false;
            }
        } else if (this.type == TYPE_SLOPE) {
            if (Math.abs(point.east - (this.intercept + this.slope * point.north)) < 0.0001) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
