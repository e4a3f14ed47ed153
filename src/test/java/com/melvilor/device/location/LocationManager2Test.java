package com.melvilor.device.location;

import static org.junit.Assert.*;

import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.NmeaParseManage;
import com.melvilor.nmeaparse.iNmeaOutputListener;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.survey.record.SurveyRecord;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {

    /** Feeds the sentence to the NMEA parser; each parsed epoch goes to LocationManager2 as the device manager hands it on. */
    private static SurveyRecord feed(String sentence) {
        NmeaParseManage parser = new NmeaParseManage();
        parser.regOutputListener(new iNmeaOutputListener() {
            @Override
            public void onLocationItemCallBack(tagGnssLocationItem item) {
                synchronized (LocationManager2.lock) {
                    LocationManager2.getInstance().updateLocation(item);
                }
            }
        });
        byte[] bytes = (sentence + "\r\n").getBytes(StandardCharsets.US_ASCII);
        assertTrue(parser.processParse(bytes, bytes.length));
        parser.unRegOutputListener();
        return LocationManager2.getInstance().getRecord();
    }

    @Test
    public void ggaFixGivesTheSurveyRecordPosition() {
        SurveyRecord r = feed("$GPGGA,123519.00,4807.038000,N,01131.000000,E,4,12,0.9,545.400,M,46.900,M,1.0,0001*49");
        assertNotNull(r);
        assertEquals(FixType.FIX_TYPE_FIXED, r.getFixType());
        assertEquals(48 + 7.038 / 60, r.getLatitude(), 1e-9);
        assertEquals(11 + 31.0 / 60, r.getLongitude(), 1e-9);
        assertEquals(545.4, r.getAltitude(), 1e-6);
        assertEquals(12, r.getGgaSatInLock());
    }

    @Test
    public void ggaWithoutFixGivesNoRecord() {
        assertNull(feed("$GPGGA,123519.00,4807.038000,N,01131.000000,E,0,12,0.9,545.400,M,46.900,M,1.0,0001*4D"));
    }
}
