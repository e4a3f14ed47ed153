package com.rentalix.core.device.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.angle.AngleFastRegister2;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.I2CRegFactory;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.RegPara;

import org.junit.Test;

/**
 * The angle board's fast register as the program reads it: the bus hands back the bytes the board
 * would send, Angle turns them into the angle value.
 */
public class AngleTest {

    /** Stand-in for the bus to the angle board: answers a read with the given bytes and result code. */
    static class Board implements IRedBus {
        byte[] reply;
        int rtCode;
        RegPara last;

        public int execute(RegPara para) {
            last = para;
            System.arraycopy(reply, 0, para.getOutData(), 0, Math.min(reply.length, para.getOutData().length));
            return rtCode;
        }
        public boolean isConnected() { return true; }
    }

    static byte[] frame(int flags, int range, int value) {
        return new byte[]{(byte) flags, (byte) range, 0,
                (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    @Test
    public void horizontalAngleReadFromFastRegister() {
        Board board = new Board();
        Angle ha = new Angle.HorAngle(new I2CRegFactory(board));
        BasicValue<Integer> value = new BasicValue<>(0);

        board.reply = frame(0x80, 1, 1234567);
        SlaveArtInfo<?> info = ha.readValue(value);
        assertTrue(info.success());
        assertEquals(1234567, (int) value.value);
        assertEquals(210, board.last.getAddr());
        assertTrue(board.last.isRead());

        // range byte 0: the reading is in tenths of the unit
        board.reply = frame(0x80, 0, 57);
        ha.readValue(value);
        assertEquals(570, (int) value.value);
    }

    @Test
    public void staleOrFailedReadLeavesValue() {
        Board board = new Board();
        Angle va = new Angle.VerAngle(new I2CRegFactory(board));
        BasicValue<Integer> value = new BasicValue<>(-1);

        board.reply = frame(0x00, 1, 99);
        assertEquals(GeneralArt.kArtNoRefresh, va.readValue(value).getArt());
        assertEquals(-1, (int) value.value);

        board.rtCode = 3;
        assertEquals(GeneralArt.kArtTimeout, va.readValue(value).getArt());
        assertEquals(-1, (int) value.value);
    }

    @Test
    public void ccdBlocksDecodedFromRegister2() {
        Board board = new Board();
        Angle ha = new Angle.HorAngle(new I2CRegFactory(board));
        byte[] reply = new byte[59];
        // CCD0 block starts at offset 3; its 4-byte angle at offset 13
        int v = 7654321;
        MeasuringBoardsTest.le(reply, 13, v);
        board.reply = reply;
        AngleFastRegister2 reg = new AngleFastRegister2();
        assertTrue(ha.readFastRegister2(reg).success());
        assertEquals(v, reg.mCcd0AngleValue);
    }
}
