package com.qx.wz.device;

import static org.junit.Assert.assertEquals;

import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Values handed to the methods a subscriber marks with @Attr. */
public class AttrHandlerTest {

    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Attr(attrName = AttrName.STATUS)
        public void onStatus(Object value) {
            got.add(value);
        }
    }

    @Test
    public void secondHandlerReachesSubscriberOfAnAlreadySeenClass() {
        new AttrHandler().parse(new Listener());
        AttrHandler handler = new AttrHandler();
        Listener listener = new Listener();
        handler.parse(listener);

        handler.invokingNotice(AttrName.STATUS, "ready");

        assertEquals(1, listener.got.size());
    }
}
