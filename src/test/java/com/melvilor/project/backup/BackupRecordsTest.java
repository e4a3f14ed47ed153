package com.melvilor.project.backup;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The change-log records are written and read back as the restore reads them. */
@RunWith(RobolectricTestRunner.class)
public class BackupRecordsTest {

    @Test
    public void gisRecordsWithEmptyBlobsAreWrittenAgainAfterReading() {
        GisEntityInsertBackup entity = new GisEntityInsertBackup();
        entity.name = "Roads_1";
        entity.geometry = new byte[0];
        entity.attributes = new byte[0];
        byte[] entityBytes = entity.toBytes();
        GisEntityInsertBackup entityRead = new GisEntityInsertBackup();
        assertTrue(entityRead.fromBytes(entityBytes));
        assertArrayEquals(entityBytes, entityRead.toBytes());

        GisCoordinateBackup coord = new GisCoordinateBackup();
        coord.pointName = "Roads_1_pts";
        coord.data = new byte[0];
        byte[] coordBytes = coord.toBytes();
        GisCoordinateBackup coordRead = new GisCoordinateBackup();
        assertTrue(coordRead.fromBytes(coordBytes));
        assertArrayEquals(coordBytes, coordRead.toBytes());

        // A new layer without style or extra data is written, and reads back the same.
        GisLayerInsertBackup layer = new GisLayerInsertBackup();
        layer.name = "GisLayer";
        layer.path = "Roads";
        byte[] layerBytes = layer.toBytes();
        assertNotNull(layerBytes);
        GisLayerInsertBackup layerRead = new GisLayerInsertBackup();
        assertTrue(layerRead.fromBytes(layerBytes));
        assertEquals("Roads", layerRead.path);
        assertArrayEquals(layerBytes, layerRead.toBytes());
    }

    @Test
    public void cutRecordsAreNotReadAsComplete() {
        RawDataBackup raw = new RawDataBackup();
        raw.recordId = 7;
        raw.payload = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        byte[] rawBytes = raw.toBytes();
        assertTrue(new RawDataBackup().fromBytes(rawBytes));
        assertFalse(new RawDataBackup().fromBytes(Arrays.copyOf(rawBytes, rawBytes.length - 4)));

        CadLayerBackup layer = new CadLayerBackup();
        layer.layerName = "Walls";
        byte[] layerBytes = layer.toBytes();
        assertTrue(new CadLayerBackup().fromBytes(layerBytes));
        assertFalse(new CadLayerBackup().fromBytes(Arrays.copyOf(layerBytes, 14)));

        AntennaInfoBackup antenna = new AntennaInfoBackup();
        antenna.name = "Ant";
        byte[] antennaBytes = antenna.toBytes();
        assertTrue(new AntennaInfoBackup().fromBytes(antennaBytes));
        assertFalse(new AntennaInfoBackup().fromBytes(Arrays.copyOf(antennaBytes, antennaBytes.length - 8)));
    }

    @Test
    public void completeRecordsAreReadAsComplete() {
        BackupData[] records = {new AppVersionBackup(), new CadEntityBackup(), new FileInfoBackup(),
                new PointLayerInsertBackup(), new PolylineNodeInsertBackup(),
                new RefStationInfoInsertBackup(), new RtcmCoordSystemInsertBackup()};
        ((CadEntityBackup) records[1]).geometry = new byte[]{1, 2, 3};
        for (BackupData record : records) {
            byte[] bytes = record.toBytes();
            assertNotNull(record.getClass().getSimpleName(), bytes);
            assertTrue(record.getClass().getSimpleName(), record.fromBytes(bytes));
        }
    }
}
