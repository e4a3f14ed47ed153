package n.i.a;

/**
 * Stand-in for the shapefile-writing library the code reaches under the shrunk package n.i.a
 * (its real name and artifact are not known; nothing served fits): one vertex x, y, z.
 */
public class g {
    public final double x;
    public final double y;
    public final double z;

    public g(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
