package common.survey.export;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes the .prj of a shapefile whose coordinates are WGS84 longitude/latitude in degrees. */
public class PrjFileWriter
{
    private static final String WGS84_GEOGRAPHIC = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\","
            + "SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],"
            + "UNIT[\"Degree\",0.0174532925199433]]";

    public static boolean write(String fileName)
    {
        try
        {
            FileOutputStream out = new FileOutputStream(fileName);
            try
            {
                out.write(WGS84_GEOGRAPHIC.getBytes(StandardCharsets.US_ASCII));
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
