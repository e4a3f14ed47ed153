package com.rentalix.bluetooth.base.wrip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IWrapPackBeanTest {

    @Test
    public void frameSplitBeforeLengthByteIsJoined() throws Exception {
        IWrapPackBean bean = new IWrapPackBean();

        // Start, link id and flag in one read; the length byte opens the next read.
        assertNull(bean.wrap(new byte[]{(byte) 0xBF, (byte) 0xFF, 0x00}));
        bean.wrap(new byte[]{0x02, 'h', 'i', 0x00});

        assertTrue(bean.isEnd());
        assertArrayEquals(new byte[]{'h', 'i'}, bean.getBytes());
    }
}
