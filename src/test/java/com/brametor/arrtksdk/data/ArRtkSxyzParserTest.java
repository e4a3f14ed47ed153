package com.brametor.arrtksdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brametor.arrtksdk.algo.ArRtkCameraData;
import com.brametor.arrtksdk.algo.ArRtkCameraPara;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AR RTK receiver's SXYZ stream: frames cut at their markers, camera parameters and photo poses decoded. */
@RunWith(RobolectricTestRunner.class)
public class ArRtkSxyzParserTest {

  private static ByteBuffer frame(int type, int size) {
    ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    b.put(new byte[] {(byte) 0xAA, 0x44, 0x18, 0x14, (byte) type});
    return b;
  }

  private static byte[] cameraPara(float fx) {
    ByteBuffer b = frame(0x39, 160);
    b.putFloat(0x14, fx).putFloat(0x18, 1502f).putFloat(0x1C, 640f).putFloat(0x20, 360f);
    b.putDouble(56, 1.0).putDouble(56 + 4 * 8, -1.0).putFloat(0x80, 0.05f).putDouble(0x94, 0.02);
    CRC32 crc = new CRC32();
    crc.update(b.array(), 0, 156);
    return b.putInt(156, (int) crc.getValue()).array();
  }

  @Test
  public void framesAreCutAtTheNextMarkerAndDecoded() {
    ByteBuffer photo = frame(0x40, 185);
    photo.putInt(0x14, 2345).putDouble(0x1c, 3.0e8).putDouble(0x24, 1.17e9).putDouble(0x2c, 12500);
    photo.putFloat(0x44, 90f).put(76, (byte) 4).putInt(0xB2, 3).put(183, (byte) 0xD8);
    ArRtkSxyzParser parser = new ArRtkSxyzParser();
    parser.AddData(new byte[] {1, 2, 3});
    parser.AddData(cameraPara(1500f));
    parser.AddData(photo.array());
    parser.AddData(frame(0x41, 30).array());

    ArRtkCameraPara para = parser.DecodeProto39(parser.DecodePacket());
    assertEquals(1500, para.getFx(), 1e-3);
    assertEquals(360, para.getY0(), 1e-3);
    assertEquals(-1.0, para.getRi2c()[4], 0);
    assertEquals(0.05, para.getCamX(), 1e-6);
    assertEquals(0.02, para.getImuRy(), 0);

    Byte[] packet = parser.DecodePacket();
    assertEquals(185, packet.length);
    ArRtkCameraData data = parser.DecodeProto40(packet);
    assertEquals(2345, data.getTimeStamp());
    assertEquals(30.0, data.getY(), 1e-9);
    assertEquals(117.0, data.getX(), 1e-9);
    assertEquals(12.5, data.getZ(), 1e-9);
    assertEquals(90.0, data.getYaw(), 0);
    assertEquals(4, (byte) data.getPosType());
    assertEquals(3, data.getJpegSize());
    assertEquals((byte) 0xD8, (byte) data.getJpegData()[1]);
    // the last frame waits for the marker after it
    assertNull(parser.DecodePacket());
  }

  @Test
  public void aParameterFrameFailingItsCrcIsDropped() {
    byte[] bad = cameraPara(1500f);
    bad[0x14] ^= 1;
    ArRtkSxyzParser parser = new ArRtkSxyzParser();
    parser.AddData(bad);
    parser.AddData(cameraPara(1400f));
    parser.AddData(frame(0x39, 30).array());
    assertEquals(0, parser.Decode());
    assertEquals(1, parser.Decode());
  }
}
