package n.i.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shapefile-writing library's record (shrunk name n.i.a.j_2; real library not
 * known): one shape of the file's type, its vertices added in order with b(vertex).
 */
public class j_2 {
    final int shapeType;
    final List<g> points = new ArrayList<>();

    public j_2(int shapeType) {
        this.shapeType = shapeType;
    }

    public void b(g point) {
        points.add(point);
    }
}
