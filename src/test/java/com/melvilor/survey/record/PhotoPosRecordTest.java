package com.melvilor.survey.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Photo survey: the camera's position result ($VERTEX and $POSIM sentences) gives the measured
 * point's position, its offsets, quality flag and the photos it was measured on; the record keeps
 * all of it through the bytes the point library stores.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPosRecordTest {

    private static final String RESULT = "$VERTEX,4,120,80,240,80,240,160,120,160*1F\r\n"
            + "$POSIM,31.2187,121.4794,12.531,0.012,-0.020,0.005,A,IMG_0001.jpg,0.50,1.50,IMG_0002.jpg,-0.50,2.00,*3A\r\n";

    @Test
    public void cameraResultParsedAndKeptInTheStoredBytes() {
        PhotoPosRecord r = new PhotoPosRecord();
        assertTrue(r.parseSentence(RESULT));
        assertEquals(31.2187, r.blhPosition.getLatitude(), 1e-9);
        assertEquals(121.4794, r.blhPosition.getLongitude(), 1e-9);
        assertEquals(12.531, r.blhPosition.getAltitude(), 1e-9);
        assertEquals(Math.hypot(0.012, -0.020), r.getHorizontalOffset(), 1e-6);
        assertEquals('A', r.qualityFlag);
        assertEquals(2, r.photoList.size());
        assertEquals("IMG_0002.jpg", r.photoList.get(1).fileName);
        assertEquals(2.0f, r.photoList.get(1).north, 1e-6f);
        assertEquals("$VERTEX,4,120,80,240,80,240,160,120,160", r.getVertexSentence());

        PhotoPosRecord back = new PhotoPosRecord();
        back.parseBytes(r.toBytes());
        assertEquals(31.2187, back.blhPosition.getLatitude(), 1e-9);
        assertEquals(0.005f, back.offsetZ, 1e-6f);
        assertEquals(2, back.photoList.size());
        assertEquals("IMG_0001.jpg", back.photoList.get(0).fileName);
    }

    @Test
    public void resultWithoutPositionIsRefused() {
        PhotoPosRecord r = new PhotoPosRecord();
        assertFalse(r.parseSentence("$VERTEX,4,120,80,240,80,240,160,120,160*1F\r\n"));
        assertFalse(r.parseSentence("$POSIM,31.2187,121.4794*00\r\n"));
    }
}
