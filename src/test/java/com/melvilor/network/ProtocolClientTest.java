package com.melvilor.network;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud protocol client: frames read from the socket reach onMessage. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolClientTest {

    private static class RecordingClient extends ProtocolClient {
        final ArrayList<String> messages = new ArrayList<>();

        @Override
        protected boolean onMessage(MessageCode code, String strRecord) {
            messages.add(strRecord);
            return true;
        }
    }

    /** A plain frame (no scrambling, byte-sum check) carrying text. */
    private static byte[] frame(String text, boolean goodCheck) {
        byte[] content = text.getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[9 + content.length + 2];
        frame[0] = 0x01;
        frame[1] = 0x23;
        frame[2] = 0x21;
        frame[5] = (byte) MessageCode.CODE_CLOUD_SHARE_DATA_UPLOAD_BACK.getCode();
        frame[8] = (byte) content.length;
        System.arraycopy(content, 0, frame, 9, content.length);
        byte check = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            check += frame[i];
        }
        frame[frame.length - 2] = (byte) (goodCheck ? check : check + 1);
        return frame;
    }

    @Test
    public void frameAfterABadChecksumIsStillRead() {
        RecordingClient client = new RecordingClient();
        byte[] bad = frame("0|lost", false);
        byte[] good = frame("0|kept", true);
        byte[] read = new byte[bad.length + good.length];
        System.arraycopy(bad, 0, read, 0, bad.length);
        System.arraycopy(good, 0, read, bad.length, good.length);

        client.getReceiver().onReceiverCallBack(read.length, read);

        assertEquals(1, client.messages.size());
        assertEquals("0|kept", client.messages.get(0));
    }
}
