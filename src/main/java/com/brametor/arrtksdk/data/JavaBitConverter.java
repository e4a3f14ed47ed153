package com.brametor.arrtksdk.data;

import java.util.Iterator;
import java.util.List;

/*************************************************
 * Data conversion, this part of the code is used to
 * provide similar functions to .NET under Java
 **************************************************/
public class JavaBitConverter {

    /**
     * Thin wrapper with System.arraycopy's own exceptions on bad ranges or null arrays.
     */
    public static void BlockCopy(Byte[] src, int srcOffset, Byte[] dst, int dstOffset, int length) {
        System.arraycopy(src,srcOffset,dst,dstOffset,length);
        return;
    }


    /**
     * Byte i is shifted by 8*i, so the first byte is least significant. For example, 00 00 00 00
     * 00 00 F0 3F gives 1.0. There is no bounds check.
     */
    public static double ToDouble(Byte[] bytes, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= ((long) (bytes[offset + i] & 0xFF)) << (8 * i);
        }

        return Double.longBitsToDouble(value);
    }

    public static short ToInt16(Byte[] bytes, int offset) {
        short value = 0;
        // {0x34,0x12} gives 0x1234. It returns 0 when fewer than two bytes remain after offset.
        if(bytes.length >= offset+2) {
            int a1 = (bytes[offset + 0] & 0xFF);
            int a2 = (bytes[offset + 1] & 0xFF);
            return (short)(a1 | (a2 << 8));
        }
        return value;
    }

    /**
     * From byteArray get 1  Int32
     */
    public static int ToInt32(Byte[] bytes, int offset) {
        int value = 0;

        if(bytes.length >= offset+4) {
             int a1 = (bytes[offset + 0] & 0xFF);
             int a2 = (bytes[offset + 1] & 0xFF);
             int a3 = (bytes[offset + 2] & 0xFF);
             int a4 = (bytes[offset + 3] & 0xFF);

             // {0x01,0x02,0,0} gives 513. A last byte of 0x80 or more yields a negative int.
             value = (a4 << 24) | (a3 << 16) | (a2 << 8) | a1;
        }
        return value;
    }

    public static long ToInt64(Byte[] bytes, int offset) {
        long value = 0;

        // Each byte is cast to long before shifting, so shifts of 32 to 56 do not wrap. It returns
        // 0 if fewer than eight bytes remain.
        if(bytes.length >= (8 + offset) ) {
            value |= (long)(bytes[offset + 0] & 0xFF);
            value |= (long)(bytes[offset + 1] & 0xFF) << 8;
            value |= (long)(bytes[offset + 2] & 0xFF) << 16;
            value |= (long)(bytes[offset + 3] & 0xFF) << 24;
            value |= (long)(bytes[offset + 4] & 0xFF) << 32;
            value |= (long)(bytes[offset + 5] & 0xFF) << 40;
            value |= (long)(bytes[offset + 6] & 0xFF) << 48;
            value |= (long)(bytes[offset + 7] & 0xFF) << 56;
        }

        return value;
    }




    /**
     * 00 00 80 3F gives 1.0f. Too few bytes throws ArrayIndexOutOfBoundsException.
     */
    public static float ToSingle(Byte[] bytes, int offset) {
        int value = 0;
        value |= (bytes[offset + 0] & 0xFF) << 0;
        value |= (bytes[offset + 1] & 0xFF) << 8;
        value |= (bytes[offset + 2] & 0xFF) << 16;
        value |= (bytes[offset + 3] & 0xFF) << 24;
        return Float.intBitsToFloat(value);
    }

    public static Byte[] listTobyte(List<Byte> list) {
        // Only a null list returns null. An empty list gives an empty array.
        if(list == null || list.size() < 0)
        {
            return null;
        }
        Byte[] bytes = new Byte[list.size()];
        int index = 0;
        Iterator<Byte> iterator = list.iterator();
        while(iterator.hasNext()) {
            bytes[index] = iterator.next();
            index ++;
        }
        return bytes;
    }

    /**
     * Boxes each byte in order. A null input throws NullPointerException.
     */
    public static Byte[] toObjects(byte[] bytesPrim) {
        Byte[] bytes = new Byte[bytesPrim.length];
        int i = 0;
        for (byte b : bytesPrim) bytes[i++] = b;
        return bytes;
    }

    /**
     * Unboxing throws NullPointerException if any element is null.
     */
    public static byte[] toPrimitives(Byte[] bytes)
    {
        byte[] bytesPrim = new byte[bytes.length];

        for (int i = 0; i < bytes.length; i++)
            bytesPrim[i] = bytes[i];

        return bytesPrim;
    }


}
