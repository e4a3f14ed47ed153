/*
 * ArrayList of boxed bytes used as the parser's stream buffer, with helpers that copy out and
 * remove a run given by offset and count.
 */
package com.brametor.arrtksdk.data;

import java.util.ArrayList;

/****************************************************
 * The class of Byte data flow cache list
 ******************************************************/
class ByteCacheList extends ArrayList<Byte> {

    /**
     * Copies nums elements from offset. It throws IndexOutOfBoundsException if the run passes the
     * end.
     */
    Byte[] getRangeByte(int offset, int nums) {
        Byte[] bytes = new Byte[nums];
        for (int i = 0; i < nums; i++) {
           bytes[i] = this.get(i+offset);
        }
        return bytes;
    }

    /**
     * Turns the count into an end index for ArrayList's protected removeRange, which a subclass
     * can call.
     */
    void removeRangeByte(int offset, int nums) {
        int end = offset + nums;
        this.removeRange(offset,end);
    }

}
