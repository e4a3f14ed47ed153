package common.gis.shapefile;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The polyline shapefile writer: the .shp header's bounding box. */
public class ShapeFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void headerBoxIsXminYminXmaxYmax() throws Exception {
        ShapeFile file = new ShapeFile(3);
        PolylineShape line = new PolylineShape(3);
        line.addPoint(new ShapePoint(10, 20, 0));
        line.addPoint(new ShapePoint(30, 50, 0));
        file.addShape(line);
        String base = new File(folder.getRoot(), "line").getPath();
        file.write(base);

        ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(new File(base + ".shp").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        double[] box = {shp.getDouble(36), shp.getDouble(44), shp.getDouble(52), shp.getDouble(60)};
        assertArrayEquals(new double[] {10, 20, 30, 50}, box, 0.0);
    }
}
