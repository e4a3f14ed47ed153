package com.rentalix.core.device.slave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalix.core.bean.servo.ServoEnum;
import com.rentalix.core.bean.servo.TurnPara;
import com.rentalix.core.bean.servo.TurnRtData;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.SerialRegFactory;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.driver.serial.SerialDriver;
import com.rentalix.core.driver.serial.SerialRedbus;
import com.rentalix.core.driver.serial.UartSerialProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

/** The servo board (turning the telescope) on the serial bus: turn command frame, turn state and failure reason replies. */
@RunWith(RobolectricTestRunner.class)
public class ServoTest {

    /** Stand-in for the serial line to the servo board: records frames, answers each with the next queued reply. */
    static class ServoLine implements SerialDriver {
        final ArrayDeque<byte[]> replies = new ArrayDeque<>();
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        byte[] pending = new byte[0];

        public int open(String path) { return 1; }
        public int write(byte[] bytes, int offset, int len) {
            written.write(bytes, offset, len);
            pending = replies.isEmpty() ? new byte[0] : replies.poll();
            return 1;
        }
        public int read(byte[] buffer) {
            int n = pending.length;
            System.arraycopy(pending, 0, buffer, 0, n);
            pending = new byte[0];
            return n;
        }
        public int available() { return pending.length; }
        public void close() { }
    }

    /** Reply frame of the servo board (0xC0): state, length, slave error (2), payload, sum, 0x0D. */
    static byte[] reply(int slaveError, byte... payload) {
        byte[] f = new byte[payload.length + 8];
        f[0] = (byte) 0xC0;
        f[1] = 1;
        f[2] = (byte) payload.length;
        f[4] = (byte) slaveError;
        System.arraycopy(payload, 0, f, 6, payload.length);
        for (int i = 0; i < f.length - 2; i++) f[f.length - 2] += f[i];
        f[f.length - 1] = 0x0D;
        return f;
    }

    ServoLine line;
    Servo servo;

    @Before
    public void connect() {
        line = new ServoLine();
        SerialRedbus bus = new SerialRedbus(line);
        line.replies.add(reply(0, (byte) 0)); // probe when the bus opens
        assertEquals(1, bus.tryConnect());
        servo = new Servo(new SerialRegFactory(bus));
        line.written.reset();
    }

    @Test
    public void turnCommandAndState() {
        line.replies.add(reply(0));
        assertTrue(servo.startTurn(new TurnPara(360000, -90000, 50)).success());
        byte[] sent = line.written.toByteArray();
        assertEquals((byte) 0xC0, sent[0]);
        assertEquals(1, sent[3]); // turn command
        assertEquals(UartSerialProtocol.APP_WRITE, sent[4]);
        // relative Ha, relative Va and allowed error, little-endian
        assertArrayEquals(new byte[]{0x40, 0x7E, 0x05, 0, 0x70, (byte) 0xA0, (byte) 0xFE, (byte) 0xFF, 50, 0, 0, 0},
                Arrays.copyOfRange(sent, 5, 17));
        assertEquals(0x0D, sent[sent.length - 1]);

        line.replies.add(reply(0, (byte) 2));
        TurnRtData state = new TurnRtData();
        assertTrue(servo.getTurnState(state).success());
        assertTrue(state.isSuccess());
        assertEquals(0, state.taskFailReason);
    }

    @Test
    public void failedTurnAndMotorError() {
        line.replies.add(reply(0, (byte) 3)); // turn failed
        line.replies.add(reply(0, (byte) 0x03, (byte) 0x52, (byte) 0x00)); // driver error code, read once
        TurnRtData state = new TurnRtData();
        assertTrue(servo.getTurnState(state).success());
        assertTrue(state.isFail());
        assertEquals(0x01035200, state.taskFailReason);

        // slave error class 3: motor fault
        line.replies.add(reply(3));
        SlaveArtInfo<ServoEnum.Art> info = servo.startAtrLock();
        assertEquals(GeneralArt.kArtUnDefine, info.getArt());
        assertEquals(ServoEnum.Art.MOTO_ERR, info.getSlaveError());
    }

    @Test
    public void failedErrorCodeReadIsRetried() {
        line.replies.add(reply(0, (byte) 3)); // turn failed
        line.replies.add(reply(3));           // first read of the driver error code fails
        line.replies.add(reply(0, (byte) 0x03, (byte) 0x52, (byte) 0x00));
        TurnRtData state = new TurnRtData();
        assertTrue(servo.getTurnState(state).success());
        assertEquals(0x01035200, state.taskFailReason);
    }
}
