// Stand-in for the vendor's laser angle-correction library (com.example.anglecorrection), which is not
// part of the program and is served by no registry. Written from its one caller (LaserSurveyPoint):
// the laser beam points along the pole's forward axis, raised by the mounting tilt and turned about that
// axis by the mounting roll; the pole's attitude (roll about forward, pitch about right, then the
// heading) turns it into the local north/east/up frame, and the two calls give that beam's direction.
package com.example.anglecorrection;

public class Method {

    /** Grid direction of the beam (radians, from north towards east). All angles in radians. */
    public static double calcHorizontalAngle(double heading, double roll, double pitch, double rollOffset, double tiltOffset) {
        double[] d = beam(heading, roll, pitch, rollOffset, tiltOffset);
        double angle = Math.atan2(d[1], d[0]);
        return angle < 0 ? angle + 2 * Math.PI : angle;
    }

    /** Elevation of the beam above the horizontal plane (radians). All angles in radians. */
    public static double calcVerticalAngle(double heading, double roll, double pitch, double rollOffset, double tiltOffset) {
        double[] d = beam(heading, roll, pitch, rollOffset, tiltOffset);
        return Math.atan2(d[2], Math.hypot(d[0], d[1]));
    }

    /** The beam as a unit vector {north, east, up}. */
    private static double[] beam(double heading, double roll, double pitch, double rollOffset, double tiltOffset) {
        // body frame: x forward, y right, z up; the mounting tilt raises the beam, the mounting roll
        // and the pole's roll turn it about the forward axis
        double r = roll + rollOffset;
        double x = Math.cos(tiltOffset);
        double y = -Math.sin(tiltOffset) * Math.sin(r);
        double z = Math.sin(tiltOffset) * Math.cos(r);
        // pitch about the right axis (nose up positive)
        double x1 = x * Math.cos(pitch) - z * Math.sin(pitch);
        double z1 = x * Math.sin(pitch) + z * Math.cos(pitch);
        // heading about the up axis, clockwise from north
        return new double[] {x1 * Math.cos(heading) - y * Math.sin(heading), x1 * Math.sin(heading) + y * Math.cos(heading), z1};
    }
}
