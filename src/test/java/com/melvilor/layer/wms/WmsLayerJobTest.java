package com.melvilor.layer.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melvilor.project.Screens;
import com.singular.survey.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Map layers from a WMS server: the server entered for a new WMS layer (a local one here) lists its layers. */
@RunWith(RobolectricTestRunner.class)
public class WmsLayerJobTest {
    private static final String CAPS = "<WMS_Capabilities version=\"1.3.0\"><Service><Title>City</Title></Service>"
            + "<Capability><Layer><Title>root</Title>"
            + "<Layer queryable=\"1\"><Name>city:roads</Name><Title>Roads</Title>"
            + "<BoundingBox CRS=\"EPSG:4326\" minx=\"30.5\" miny=\"120.25\" maxx=\"31\" maxy=\"121\"/></Layer>"
            + "<Layer><Name>city:parcels</Name><Title>Parcels</Title></Layer>"
            + "</Layer></Capability></WMS_Capabilities>";
    private HttpServer server;
    private String query = "";

    @Before
    public void wmsOnThisMachine() throws Exception {
        Screens.openProject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wms", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = CAPS.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void serverLayersAreListed() throws Exception {
        // The WMS page's Add opens the layer picker, which asks for the server first.
        WmsLayerSelectActivity picker = Robolectric.buildActivity(WmsLayerSelectActivity.class,
                Screens.intent(WmsLayerSelectActivity.class)).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull(ask);
        AddWmsServerActivity add = Robolectric.buildActivity(AddWmsServerActivity.class, ask.intent).setup().get();
        ((TextView) add.findViewById(R.id.editText_URL)).setText("http://127.0.0.1:" + server.getAddress().getPort() + "/wms");
        add.findViewById(R.id.button_OK).performClick();
        shadowOf(picker).receiveResult(ask.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        android.widget.ListView list = picker.findViewById(R.id.listViewData);
        for (int i = 0; i < 350 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(query, query.contains("SERVICE=WMS") && query.contains("REQUEST=GetCapabilities"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("city:roads", ((com.melvilor.project.StringPair) list.getAdapter().getItem(0)).second);
        assertEquals("City", WmsLayerSelectActivity.wmsConfig.getServiceTitle());
    }
}
