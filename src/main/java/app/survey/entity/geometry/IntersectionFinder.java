/*
 * Finds where a path polyline crosses a polygon's edges and picks one pair of crossing points.
 * collectIntersections tests every path segment against every polygon edge through intersects and
 * computeIntersection, drops near-duplicate points and keeps hits ordered along the path with
 * compareIntersections. Exactly two hits are returned directly. More than two fail unless allowAny
 * is set; in that case a CadPolygon built from the polygon vertices decides which path vertices
 * are inside, and the pair around the single inside run is chosen.
 */
package app.survey.entity.geometry;

import java.util.ArrayList;

import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;

class IntersectionFinder {
    /**
     * Orders hits along the path: lower segmentIndex first, then nearer the segment's start
     * vertex. Example: hits on segment 2 at (3,4) and (1,1) with start (0,0) give squared
     * distances 25 and 2, so the result is 1.
     */
    private int compareIntersections(ArrayList<Vertex> pathVertices, Intersection a, Intersection b) {
        Intersection intersection = a;
        Intersection intersection2 = b;
        int seg1 = intersection.segmentIndex;
        int seg2 = intersection2.segmentIndex;
        if (seg1 < seg2) {
            return -1;
        }
        if (seg1 > seg2) {
            return 1;
        }
        // Same segment: order by squared distance from the segment's start vertex
        double dist1 = Math.pow(intersection.pointX - pathVertices.get(seg1).positionX, 2.0d) + Math.pow(intersection.pointY - pathVertices.get(intersection.segmentIndex).positionY, 2.0d);
        // Reaching here means both segment indexes are equal, so either one gives the same start
        // vertex.
        double dist2 = Math.pow(intersection2.pointX - pathVertices.get(intersection.segmentIndex).positionX, 2.0d) + Math.pow(intersection2.pointY - pathVertices.get(intersection.segmentIndex).positionY, 2.0d);
        if (dist1 < dist2) {
            return -1;
        }
        return dist1 > dist2 ? 1 : 0;
    }

    /**
     * Returns true with the chosen pair in result. On false, result is empty, except when allowAny
     * is false and more than two hits were found; then it holds all of them in path order. n
     * vertices in a list give n-1 segments or edges.
     */
    private boolean collectIntersections(ArrayList<Vertex> pathVertices, ArrayList<Vertex> polygonVertices, ArrayList<Intersection> result, boolean allowAny) {
        result.clear();
        ArrayList<Intersection> hits = new ArrayList<>();
        int i = 0;
        while (i < pathVertices.size() - 1) {
            double x1 = pathVertices.get(i).positionX;
            double y1 = pathVertices.get(i).positionY;
            double x2 = pathVertices.get(i + 1).positionX;
            double y2 = pathVertices.get(i + 1).positionY;
            for (int j = 0; j < polygonVertices.size() - 1; j++) {
                double x3 = polygonVertices.get(j).positionX;
                double y3 = polygonVertices.get(j).positionY;
                double x4 = polygonVertices.get(j + 1).positionX;
                double y4 = polygonVertices.get(j + 1).positionY;
                double[] px = new double[1];
                double[] py = new double[1];
                if (intersects(x1, y1, x2, y2, x3, y3, x4, y4, px, py)) {
                    Intersection newHit = new Intersection();
                    newHit.pointX = px[0];
                    newHit.pointY = py[0];
                    newHit.segmentIndex = i;
                    newHit.edgeIndex = j;
                    boolean duplicate = false;
                    int k = 0;
                    while (true) {
                        if (k >= hits.size()) {
                            break;
                        }
                        // Points within 1e-4 on both axes count as one crossing, so a path through
                        // a polygon corner, which meets two edges, is recorded once.
                        if (Math.abs(hits.get(k).pointX - newHit.pointX) < 1.0E-4d && Math.abs(hits.get(k).pointY - newHit.pointY) < 1.0E-4d) {
                            duplicate = true;
                            break;
                        }
                        k++;
                    }
                    if (duplicate) {
                        continue;
                    } else {
                        // Keep hits sorted along the path
                        int pos = 0;
                        boolean inserted = false;
                        while (true) {
                            if (pos >= hits.size()) {
                                break;
                            } else if (compareIntersections(pathVertices, hits.get(pos), newHit) > 0) {
                                hits.add(pos, newHit);
                                inserted = true;
                                break;
                            } else {
                                pos++;
                            }
                        }
                        if (!inserted) {
                            hits.add(newHit);
                        }
                        // Without allowAny, more than two hits already means failure, so the
                        // remaining edges for this segment are skipped.
                        if (!allowAny && hits.size() > 2) {
                            break;
                        }
                    }
                }
                if (!allowAny && hits.size() > 2) {
                    break;
                }
            }
            i++;
        }
        // Fewer than two hits, or more than two without allowAny, fail here.
        if (hits.size() < 2 || (!allowAny && hits.size() > 2)) {
            if (hits.size() > 2) {
                for (int k = 0; k < hits.size(); k++) {
                    result.add(hits.get(k));
                }
            }
            return false;
        } else if (hits.size() > 2) {
            // The final polygon vertex is left out of the shape, and edge index size-2, the one
            // ending on it, is treated below as the closing edge.
            CadPolylineEntity poly = new CadPolygon();
            for (int k = 0; k < polygonVertices.size() - 1; k++) {
                Point3D pt = new Point3D();
                pt.east = polygonVertices.get(k).positionX;
                pt.north = polygonVertices.get(k).positionY;
                poly.addElement(pt);
            }
            // Path starts and ends on the closing edge: drop hits on that edge
            if (isPointOnSegment(polygonVertices.get(0).positionX, polygonVertices.get(0).positionY, polygonVertices.get(polygonVertices.size() - 2).positionX, polygonVertices.get(polygonVertices.size() - 2).positionY, pathVertices.get(0).positionX, pathVertices.get(0).positionY) && isPointOnSegment(polygonVertices.get(0).positionX, polygonVertices.get(0).positionY, polygonVertices.get(polygonVertices.size() - 2).positionX, polygonVertices.get(polygonVertices.size() - 2).positionY, pathVertices.get(pathVertices.size() - 2).positionX, pathVertices.get(pathVertices.size() - 2).positionY)) {
                // Decrementing k after a removal re-tests the element shifted into that slot.
                for (int k = 0; k < hits.size(); k++) {
                    if (hits.get(k).edgeIndex == polygonVertices.size() - 2) {
                        hits.remove(k);
                        k--;
                    }
                }
            }
            // Dropping closing-edge hits may leave too few hits, or exactly two, which need no
            // inside test.
            if (hits.size() < 2) {
                return false;
            }
            if (hits.size() == 2) {
                result.add(hits.get(0));
                result.add(hits.get(1));
                return true;
            }
            // Find the run of path vertices inside the polygon; a run starting at 0 may wrap from the end
            int insideStart = -1;
            int entryIndex = -1;
            int p = 0;
            while (true) {
                if (p >= pathVertices.size() - 1) {
                    break;
                }
                Vertex v = pathVertices.get(p);
                double vx = v.positionX;
                double vy = v.positionY;
                if (poly.containsPoint(vx, vy)) {
                    if (insideStart == -1) {
                        if (p != 0) {
                            insideStart = p;
                            entryIndex = insideStart;
                        } else {
                            // Example: with six vertices and only 4, 0 and 1 inside, this walk
                            // sets insideStart to 4, and the forward scan ends with entryIndex 1.
                            int back = pathVertices.size() - 2;
                            insideStart = p;
                            while (back >= 0) {
                                Vertex prev = pathVertices.get(back);
                                if (!poly.containsPoint(prev.positionX, prev.positionY)) {
                                    break;
                                }
                                insideStart = back;
                                back--;
                            }
                        }
                    }
                    entryIndex = p;
                } else if (insideStart != -1) {
                    // Scanning stops at the first outside vertex after a run, so only one run is
                    // collected.
                    break;
                }
                p++;
            }
            // insideStart above entryIndex means the run wraps past the end. Vertices between them
            // must be outside, or there is a second run and the call fails.
            if (insideStart > entryIndex) {
                for (int k = entryIndex + 1; k < insideStart; k++) {
                    Vertex v2 = pathVertices.get(k);
                    if (poly.containsPoint(v2.positionX, v2.positionY)) {
                        return false;
                    }
                }
                ArrayList<Intersection> filtered = new ArrayList<>();
                filtered.clear();
                filtered.add(hits.get(0));
                filtered.add(hits.get(1));
                // The first point is the last hit on a segment up to entryIndex, and the second is
                // the first hit on a later segment. In the example, hits on segments 0, 1, 3 and 4
                // yield those on 1 and 3.
                for (int k = 0; k < hits.size(); k++) {
                    if (hits.get(k).segmentIndex <= entryIndex) {
                        filtered.set(0, hits.get(k));
                    } else if (hits.get(k).segmentIndex >= entryIndex) {
                        filtered.set(1, hits.get(k));
                        break;
                    }
                }
                result.add(filtered.get(0));
                result.add(filtered.get(1));
                return true;
            }
            // For a run that does not wrap, any inside vertex before insideStart or after
            // entryIndex means a second run.
            for (int k = 0; k < insideStart; k++) {
                Vertex v3 = pathVertices.get(k);
                if (poly.containsPoint(v3.positionX, v3.positionY)) {
                    return false;
                }
            }
            for (int k = entryIndex + 1; k < pathVertices.size() - 1; k++) {
                Vertex v4 = pathVertices.get(k);
                if (poly.containsPoint(v4.positionX, v4.positionY)) {
                    return false;
                }
            }
            while (hits.size() - 2 > 0) {
                hits.remove(2);
            }
            result.add(hits.get(0));
            result.add(hits.get(1));
            return true;
        } else {
            result.add(hits.get(0));
            result.add(hits.get(1));
            return true;
        }
    }

    private boolean intersects(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, double[] px, double[] py) {
        return computeIntersection(x1, y1, x2, y2, x3, y3, x4, y4, px, py, false);
    }

    /**
     * Solves the lines' intersection by determinant; a denominator under 0.001 means parallel.
     * Example: (0,0)-(2,2) and (0,2)-(2,0) give denominator -8, py 1, then px 1.
     */
    private boolean computeIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, double[] px, double[] py, boolean skipBoundsCheck) {
        double term1 = (x1 - x2) * (y3 - y4);
        double term2 = (x3 - x4) * (y1 - y2);
        double denominator = term1 - term2;
        if (Math.abs(denominator) < 0.001d) {
            // Parallel segments: only a shared endpoint counts
            if (Math.abs(x1 - x3) + Math.abs(y1 - y3) < 0.001d || Math.abs(x1 - x4) + Math.abs(y1 - y4) < 0.001d) {
                px[0] = x1;
                py[0] = y1;
                return true;
            } else if (Math.abs(x2 - x3) + Math.abs(y2 - y3) < 0.001d || Math.abs(x2 - x4) + Math.abs(y2 - y4) < 0.001d) {
                px[0] = x2;
                py[0] = y2;
                return true;
            } else {
                return false;
            }
        } else {
            double cross1 = crossProduct(x1, y1, x2, y2, x3, y3);
            double cross2 = crossProduct(x1, y1, x2, y2, x4, y4);
            double cross3 = crossProduct(x3, y3, x4, y4, x1, y1);
            double cross4 = crossProduct(x3, y3, x4, y4, x2, y2);
            // A product above 1e-6 puts both ends of one segment strictly on one side of the other
            // line. Touching still counts.
            if (!skipBoundsCheck && (cross1 * cross2 > 1.0E-6d || cross3 * cross4 > 1.0E-6d)) {
                return false;
            }
            double dyProduct = (y1 - y2) * (y3 - y4);
            py[0] = (term1 * y1 - dyProduct * x1 - term2 * y3 + dyProduct * x3) / denominator;
            // x comes from a non-horizontal segment. Both segments cannot be horizontal, because
            // the denominator would then be zero.
            if (Math.abs(y1 - y2) < 0.001d) {
                px[0] = ((x3 - x4) * (py[0] - y3)) / (y3 - y4);
                px[0] = x3 + px[0];
            } else {
                px[0] = ((x1 - x2) * (py[0] - y1)) / (y1 - y2);
                px[0] = x1 + px[0];
            }
            return true;
        }
    }

    /**
     * Cross product of the vectors from the third point to the first two. Its sign gives the side
     * of the line the third point is on, and zero means collinear.
     */
    private double crossProduct(double x1, double y1, double x2, double y2, double x3, double y3) {
        return (x1 - x3) * (y2 - y3) - (x2 - x3) * (y1 - y3);
    }

    /**
     * True when the third point is collinear and lies between the endpoints on each axis. Example:
     * endpoints (0,0) and (4,0) accept (2,0), with x product -4, but reject (5,0), with x product
     * 5.
     */
    private boolean isPointOnSegment(double x1, double y1, double x2, double y2, double x3, double y3) {
        return Math.abs(crossProduct(x1, y1, x2, y2, x3, y3)) < 1.0E-4d && (x1 - x3) * (x2 - x3) < 1.0E-4d && (y1 - y3) * (y2 - y3) < 1.0E-4d;
    }
}
