package com.prirara.cors.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirara.cors.sdk.bean.AccountAssignmentResult;
import com.prirara.cors.sdk.bean.GGAData;

import org.junit.Test;

import java.util.TimeZone;

/** The CORS SDK turns the receiver's GGA and the server's account answer into its beans. */
public class CorsDataParsingTest {
    @Test
    public void ggaSentenceGivesDecimalPositionAndFixState() {
        String gga = "$GPGGA,083000.00,3015.0000000,N,12010.5000000,E,4,18,0.7,25.300,M,6.500,M,1.0,0123*5C";
        GGAData data = ProcessGNSSData.processGGA(gga, null);
        assertEquals(30.25, data.getLatitude(), 1e-9);
        assertEquals(120.175, data.getLongitude(), 1e-9);
        assertEquals(4, data.getState());
        assertEquals("固定解", data.getStateText());
        assertEquals(18, data.getGpsNumber());
        assertEquals(25.3, data.getHeight(), 1e-9);
        assertEquals("0123", data.getBaseId());
        assertEquals(gga, data.getCommand());
    }

    @Test
    public void shortSentenceIsRejected() {
        assertNull(ProcessGNSSData.processGGA("$GPGGA,083000.00,3015.0,N,12010.5,E,1*00", null));
    }

    @Test
    public void daysLeftAcrossADaylightSavingSwitch() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // clocks go forward on 2026-03-08, yet the expiry a day later is still one day away
            assertEquals(1, CSDateTimeUtils.calculateTimeDiff("2026-03-09", "2026-03-08"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void accountAnswerIsParsed() {
        String json = "{\"ErrorCode\":0,\"Result\":\"RequestSuccess\",\"Msg\":\"ok\",\"AccountInfo\":{\"Type\":1,"
                + "\"IP\":\"127.0.0.1\",\"Port\":2101,\"AccessPoint\":\"RTCM32\",\"UseName\":\"u1\","
                + "\"Password\":\"p1\",\"ExpiredTime\":\"2030-01-01\"}}";
        AccountAssignmentResult result = ProcessJson.getAccountResult(json);
        assertEquals(0, result.getErrorCode());
        assertEquals("RequestSuccess", result.getResult());
        assertEquals("127.0.0.1", result.getAccountInfo().getIP());
        assertEquals(2101, result.getAccountInfo().getPort());
        assertEquals("RTCM32", result.getAccountInfo().getAccessPoint());
    }

    @Test
    public void brokenAnswerKeepsErrorCode() {
        assertEquals(-1, ProcessJson.getAccountResult("not json").getErrorCode());
    }
}
