package com.belretec.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belretec.coords.CoordinateConverter2;
import com.belretec.device.DataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Replies of a GSI instrument (type 6) decoded as the Bluetooth receiver hands them over. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final List<String> fields = new ArrayList<>();
    private DataManager manager;

    @Before
    public void setUp() {
        DataManager.getInstance(0, null).release();
        manager = DataManager.getInstance(6, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.release();
        DeviceController.getInstance(null).release();
    }

    private HashMap<Integer, String[]> decode(String reply) {
        byte[] bytes = reply.getBytes();
        return manager.decode(bytes.length, bytes);
    }

    @Test
    public void anglesAndCoordinatesReachTheListener() {
        DeviceController.getInstance(RuntimeEnvironment.getApplication()).setDataListener(new DataListener() {
            @Override public void onFields(int dataType, String[] values) { fields.add(dataType + ":" + String.join(",", values)); }
            @Override public void onBytesRead(byte[] data, int length) { }
            @Override public void onBytesWritten(byte[] data, int length) { }
        });

        // WI21/WI22 in DDDMMSS (unit 4): 120°30'15" and 90°00'00"
        String[] angles = decode("*110001+0000000000000001 21.324+12030150 22.324+09000000 \r\n").get(0);
        assertEquals(120 + 30 / 60.0 + 15 / 3600.0, Double.parseDouble(angles[0]), 1e-9);
        assertEquals(90.0, Double.parseDouble(angles[1]), 1e-9);
        assertEquals(0, manager.getDataType());

        // WI81..83 in mm (unit 0), negative northing
        assertArrayEquals(new String[]{"12.345", "-6.789", "0.1"},
                decode("*110002+0000000000000002 81..10+00012345 82..10-00006789 83..10+00000100 \r\n").get(2));
        assertEquals(2, manager.getDataType());
        assertEquals("0:90.0," + angles[0], fields.get(0));
        assertEquals("2:12.345,-6.789,0.1", fields.get(1));

        // no GSI block: nothing decoded, nothing reported
        assertTrue(decode("E101\r\n").isEmpty());
        assertEquals(2, fields.size());
    }

    @Test
    public void replyWithoutListenerIsDropped() {
        assertNull(decode("*110001+0000000000000001 21.324+12030150 22.324+09000000 \r\n"));
    }

    private void listen() {
        DeviceController.getInstance(RuntimeEnvironment.getApplication()).setDataListener(new DataListener() {
            @Override public void onFields(int dataType, String[] values) { fields.add(dataType + ":" + String.join(",", values)); }
            @Override public void onBytesRead(byte[] data, int length) { }
            @Override public void onBytesWritten(byte[] data, int length) { }
        });
    }

    private void useType(int type) {
        manager.release();
        manager = DataManager.getInstance(type, RuntimeEnvironment.getApplication());
    }

    @Test
    public void unmatchedLocalReplyDoesNotRepeatEarlierFields() {
        useType(5);
        listen();
        DataManager.localParser.decodedData = new String[]{"90.0", "120.5"};    // left by an earlier reply
        assertTrue(decode("E101\r\n").isEmpty());
        assertTrue(fields.isEmpty());
    }

    @Test
    public void angleLineIsReportedOnceWhenMoreLinesFollow() {
        CoordinateConverter2 angles = new CoordinateConverter2() {
            @Override public String[] getAngleParts(int point, String value) { return new String[]{"90.0", "120.5"}; }
        };
        listen();
        for (int type : new int[]{0, 1}) {      // serial and Bluetooth decoders
            useType(type);
            DataManager.serialParser.converter = angles;
            DataManager.bluetoothParser.converter = angles;
            fields.clear();
            assertArrayEquals(new String[]{"90.0", "120.5"}, decode("<0123456789012345678901234\r\n<01").get(0));
            assertEquals("type " + type, 1, fields.size());
        }
    }

    @Test
    public void loneDistanceStartDoesNotAbortDecode() {
        useType(0);
        assertEquals(new HashMap<Integer, String[]>(), decode("?"));
    }
}
