package com.qx.wz.device.cache;

import static org.junit.Assert.assertTrue;

import com.qx.wz.device.bean.QXBaseLocation;
import com.qx.wz.device.bean.QxLinkSetting;
import com.qx.wz.magic.receiver.bean.Link;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Whether a new link configuration counts as a change against the cached one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConfigCacheTest {

    private static QxLinkSetting link(String addr, int port) {
        Link.LinkSetting setting = new Link.LinkSetting();
        setting.setType(2);
        setting.setServer_addr(addr);
        setting.setServer_port(port);
        Link.Settings settings = new Link.Settings();
        ArrayList<Link.LinkSetting> list = new ArrayList<>();
        list.add(setting);
        settings.setSettings(list);
        return new QxLinkSetting(settings);
    }

    @Test
    public void newLinkAfterBaseWasClearedCountsAsChanged() {
        ConfigCache.cfc = null;
        ConfigCache cache = ConfigCache.getInstance();
        QXBaseLocation base = new QXBaseLocation();
        base.setLat(31.2);
        base.setLongt(121.5);
        base.setAlt(10);

        cache.linkChanged(link("caster.one.example", 2101), 0, base);
        cache.linkChanged(link("caster.one.example", 2101), 0, null); // same link, no base given
        assertTrue(cache.linkChanged(link("caster.two.example", 2101), 0, base));
    }
}
