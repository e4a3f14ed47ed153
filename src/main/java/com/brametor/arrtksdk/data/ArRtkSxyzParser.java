/*
 * Accumulates raw stream bytes in a ByteCacheList and cuts frames out of it. Each frame starts
 * with the same fixed four-byte header followed by a type byte of 0x39, 0x40 or 0x41. 0x39 frames
 * decode into ArRtkCameraPara and are kept in a list; 0x40 frames decode into ArRtkCameraData and
 * are only counted. Callers feed bytes through AddData and then call Decode repeatedly, and each
 * call extracts at most one frame. A frame is handed out only once the header of the following
 * frame is already cached, so the last frame of a burst waits for more data.
 */
package com.brametor.arrtksdk.data;

import android.util.Log;

import com.brametor.arrtksdk.algo.ArRtkCameraData;
import com.brametor.arrtksdk.algo.ArRtkCameraPara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/****************************************************************
 * Decode and parse the input data stream, obtain camera data,
 * and send the camera data and algorithm parameters to the algorithm
 *****************************************************************/
public class ArRtkSxyzParser {
    /**
     * Shared by AddData, which appends to the back, and DecodePacket, which trims extracted frames
     * off the front.
     */
    protected ByteCacheList _cache = new ByteCacheList();
    protected boolean _hasHead = false;
    protected boolean _hasEnd  = false;
    /**
     * Decoded parameter packets pile up here; no code shown removes them, so that list grows for
     * the life of the parser. Camera data packets are only counted.
     */
    private final ArrayList<ArRtkCameraPara> m_packetsCamPara = new ArrayList<ArRtkCameraPara>();
    private final ArrayList<ArRtkCameraData> m_packetsCamData = new ArrayList<ArRtkCameraData>();
    /**
     * Counts 0x40 frames that decoded to a non-null object. The decoded objects themselves are not
     * stored.
     */
    private int m_camDataCount = 0;
    /**
     * Next index handed out. DecodeProto39 increments it before its CRC check, so a frame that
     * fails the check still consumes an index.
     */
    public int mCamParaIndex = 0;
    public int mCamDataIndex = 0;

    /**
     * Boxes each byte and appends it. Returns the cache size after appending, e.g. 10 cached bytes
     * plus 30 new ones gives 40.
     */
    public int AddData(byte[] data) {
        List<Byte> toList = Arrays.asList(JavaBitConverter.toObjects(data));
        _cache.addAll(toList);
        return _cache.size();
    }

    /**
     * Returns a running total of counted data frames plus stored parameter packets since
     * construction, not a count for this call. It returns 0 whenever no frame is extracted.
     */
    public int Decode() {
        Byte[] bytes = DecodePacket();
        // Frames of 20 bytes or fewer are dropped. Byte 4 is the type byte right after the header.
        // 0x41 frames are cut out but match neither branch, so they are consumed without effect.
        if(bytes == null || bytes.length <=20) return 0;

        if(bytes[4] == 0x39) {
            ArRtkCameraPara camPara = DecodeProto39(bytes);
            if(camPara != null)
                m_packetsCamPara.add(camPara);
            Log.d("ArRtk","Find Packet: 0x39, " + bytes.length + " bytes. CacheCount:" + _cache.size() + ", CamParaCount:" + m_packetsCamPara.size());
        }
        if(bytes[4] == 0x40) {
            ArRtkCameraData camData = DecodeProto40(bytes);
            if(camData != null)
                m_camDataCount++;
            Log.d("ArRtk","Find Packet: 0x40, " + bytes.length + " bytes. CacheCount:" + _cache.size() + ", CamDataCount:" + m_camDataCount);
        }

        return m_camDataCount + m_packetsCamPara.size();
    }

    public Byte[] DecodePacket() {
        // data size < packet head size, return
        if(_cache.size() < 20) return null;

        // cache too large, clear
        if(_cache.size() > 1000*1024) {
            this._cache.clear();
            Log.d("ArRtk","OutOfMemery: delete half of cache, remain " + _cache.size() + " bytes.");
        }

        Byte[] byteCache = JavaBitConverter.listTobyte(_cache);

        // Finds the first header and drops any bytes before it, so the frame starts at index 0.
        // For example, a header at index 7 removes 7 bytes. The size-5 bound keeps i+4 in range.
        for(int i = 0; i < (_cache.size()-5); i++) {
            if(byteCache[i+0] == (byte)0xAA && byteCache[i+1] == (byte)0x44 && byteCache[i+2] == (byte)0x18 && byteCache[i+3] == (byte)0x14)
            {
                if(byteCache[i+4] == (byte)0x39 || byteCache[i+4] == (byte)0x40 ||byteCache[i+4] == (byte)0x41) {
                    _hasHead = true;
                    _cache.removeRangeByte(0,i);
                    break;
                }
            }
        }

        if(!_hasHead) return null;

        // record the position
        Byte[] packet = null;
        Byte[] cache = JavaBitConverter.listTobyte(_cache);
        // Scanning starts at 20 so the current frame's own header is not matched again. The frame
        // is bytes 0..j-1; a next header at 200 yields a 200-byte packet, and the following frame
        // then begins at index 0. With this bound, at least 26 bytes from the next header must
        // already be cached.
        for(int j=20; j < (_cache.size()-5-20); j++) {
            if(cache[j+0] == (byte)0xAA && cache[j+1] == (byte)0x44 && cache[j+2] == (byte)0x18 && cache[j+3] == (byte)0x14)
            {
                if(cache[j+4] == (byte)0x39 || cache[j+4] == (byte)0x40 ||cache[j+4] == (byte)0x41) {
                    _hasEnd = true;
                    // The bytes are copied out before being removed, because removal shifts the
                    // cache.
                    packet = _cache.getRangeByte(0,j);
                    _cache.removeRangeByte(0,j);
                    break;
                }
            }
        }

        if(!_hasEnd) return null;
        return packet;
    }

    /**
     * Needs at least 160 bytes. Fields sit at fixed offsets beginning at 0x14, just after the
     * 20-byte header. Every field is parsed before the CRC is checked, and a CRC mismatch returns
     * null.
     */
    public ArRtkCameraPara DecodeProto39(Byte[] bytes) {
        int DataLen = 0xA0;
        if(bytes == null || bytes.length < 0xA0) {
            Log.d("ArRtk","ERROR: DecodeProto39, frameData is null or data size < 160." ); return null;
        }
        // Camera Frame Information
        ArRtkCameraPara camPara = new ArRtkCameraPara();
        float fx = JavaBitConverter.ToSingle(bytes,0x14);
        float fy = JavaBitConverter.ToSingle(bytes,0x18);
        float x0 = JavaBitConverter.ToSingle(bytes,0x1C);
        float y0 = JavaBitConverter.ToSingle(bytes,0x20);
        float k1 = JavaBitConverter.ToSingle(bytes,0x24);
        float k2 = JavaBitConverter.ToSingle(bytes,0x28);
        float k3 = JavaBitConverter.ToSingle(bytes,0x2C);
        float p1 = JavaBitConverter.ToSingle(bytes,0x30);
        float p2 = JavaBitConverter.ToSingle(bytes,0x34);

        double[] ri2c = new double[9];
        for(int i = 0; i < 9; i++) {
            // Nine little-endian doubles at offsets 56..127 (0x38..0x7F), ending right before camX
            // at 0x80.
            ri2c[i] = JavaBitConverter.ToDouble(bytes,56+i*8);
        }
        float camX = JavaBitConverter.ToSingle(bytes,0x80);
        float camY = JavaBitConverter.ToSingle(bytes,0x84);
        float camZ = JavaBitConverter.ToSingle(bytes,0x88);
        // Two doubles at 0x8C and 0x94 fill bytes up to 0x9B, just before the CRC stored at 0x9C
        // (156).
        double imuRx = JavaBitConverter.ToDouble(bytes,0x8C);
        double imuRy = JavaBitConverter.ToDouble(bytes,0x94);
        double imuRz = 0.0;



        camPara.setIndex(mCamParaIndex++);
        camPara.setFx(fx);
        camPara.setFy(fy);
        camPara.setX0(x0);
        camPara.setY0(y0);
        camPara.setK1(k1);
        camPara.setK2(k2);
        camPara.setP1(p1);
        camPara.setP2(p2);
        camPara.setCamX(camX);
        camPara.setCamY(camY);
        camPara.setCamZ(camZ);
        camPara.setImuRx(imuRx);
        camPara.setImuRy(imuRy);
        camPara.setImuRz(imuRz);
        camPara.setRi2c(ri2c);

        // CRC check
        int crc1 = JavaBitConverter.ToInt32(bytes,DataLen-4);
        int crc2 = JavaCrcHelper.getSxyzCrc32(bytes,DataLen-4);
        if(crc1 != crc2) {
            return null;
        }
        return camPara;
    }

    /**
     * The fixed part is 182 bytes. The JPEG length sits in its last four bytes at 0xB2 (178), and
     * the JPEG bytes follow from offset 182.
     */
    public ArRtkCameraData DecodeProto40(Byte[] bytes) {
        int DataLen = 182;
        if(bytes == null || bytes.length < DataLen) {
            Log.d("ArRtk","ERROR: DecodeProto40, frameData is null or data size < 160." );
            Log.d("ArRtk","ERROR: DecodeProto40, frameData is null or data size < 160." ); return null;
        }
        int week   = JavaBitConverter.ToInt32(bytes,0x14);
        // Position values are stored as doubles scaled by 1e7 for Lat and Lon and by 1000 for Alt.
        // For example, a raw 305000000.0 becomes 30.5 and 12345.0 becomes 12.345.
        double Lat = JavaBitConverter.ToDouble(bytes,0x1c) / 10000000.0;
        double Lon = JavaBitConverter.ToDouble(bytes,0x24) / 10000000.0;
        double Alt = JavaBitConverter.ToDouble(bytes,0x2c) / 1000.0;

        // Roll, pitch and yaw are floats read at 52, 60 and 68, eight bytes apart.
        double Roll  = JavaBitConverter.ToSingle(bytes,52);
        double Pitch = JavaBitConverter.ToSingle(bytes,60);
        double Yaw   = JavaBitConverter.ToSingle(bytes,0x44);

        byte PosType = bytes[76];

        int JpegLen = JavaBitConverter.ToInt32(bytes,0xB2);
        // Requires 0 ≤ JpegLen ≤ frame length − 182 so the copy from offset 182 stays in bounds. A
        // 1182-byte frame allows up to 1000. Any bytes past the JPEG are ignored.
        if(JpegLen < 0 || JpegLen > bytes.length - DataLen) {
            Log.d("ArRtk","ERROR: DecodeProto40, jpeg size " + JpegLen + " does not fit frame of " + bytes.length + " bytes." );
            return null;
        }


        ArRtkCameraData camData = new ArRtkCameraData();
        camData.setIndex(mCamDataIndex++);
        camData.setTimeStamp(week);
        // X gets longitude and Y gets latitude. The timestamp is set from the week value, and ID
        // and size are fixed values, not read from the frame.
        camData.setX(Lon);
        camData.setY(Lat);
        camData.setZ(Alt);
        camData.setRoll(Roll);
        camData.setPitch(Pitch);
        camData.setYaw(Yaw);
        camData.setPosType(PosType);
        camData.setID(0);
        camData.setWidth(1280);
        camData.setHeight(720);
        camData.setJpegSize(JpegLen);
        camData.setJpegData(new Byte[JpegLen]);
        Byte[] jpegData = camData.getJpegData();
        if(jpegData == null || camData.getJpegSize() < 0 || jpegData.length < camData.getJpegSize()) {
            Log.d("ArRtk","ERROR: DecodeProto40, jpeg size " + JpegLen + " exceeds jpeg buffer." );
            return null;
        }
        // Copies the JPEG payload into the buffer just allocated with exactly JpegLen elements.
        JavaBitConverter.BlockCopy(bytes,182, jpegData, 0, camData.getJpegSize());  //挪入数组数据Jpeg
        return camData;
    }
}
