package com.melvilor.layer.wfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melvilor.project.StringPair;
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

/** Map layers from a WFS server: the server entered on the WFS screen (a local one here) lists its feature types. */
@RunWith(RobolectricTestRunner.class)
public class WfsLayerJobTest {
    private static final String CAPS = "<?xml version=\"1.0\"?>"
            + "<WFS_Capabilities version=\"1.1.0\"><FeatureTypeList>"
            + "<FeatureType><Name>city:roads</Name><Title>Roads</Title><DefaultCRS>urn:ogc:def:crs:EPSG::4326</DefaultCRS></FeatureType>"
            + "<FeatureType><Name>city:parcels</Name><Title>Parcels</Title></FeatureType>"
            + "</FeatureTypeList></WFS_Capabilities>";
    private HttpServer server;
    private String query = "";

    @Before
    public void wfsOnThisMachine() throws Exception {
        Screens.openProject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wfs", exchange -> {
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

    private static ListAdapter layersShown(WfsMapDownloadActivity screen, String url) throws Exception {
        ((TextView) screen.findViewById(R.id.editText_URL)).setText(url);
        screen.findViewById(R.id.button_Update).performClick();
        GridView grid = screen.findViewById(R.id.gridView_DataList);
        for (int i = 0; i < 350 && grid.getAdapter().getCount() == 0
                && org.robolectric.shadows.ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid.getAdapter();
    }

    @Test
    public void serverFeatureTypesAreListed() throws Exception {
        WfsMapDownloadActivity screen = Robolectric.buildActivity(WfsMapDownloadActivity.class,
                Screens.intent(WfsMapDownloadActivity.class)).setup().get();
        ListAdapter layers = layersShown(screen, "http://127.0.0.1:" + server.getAddress().getPort() + "/wfs");
        assertTrue(query, query.contains("SERVICE=WFS") && query.contains("REQUEST=GetCapabilities"));
        assertEquals(2, layers.getCount());
        assertEquals("Roads", ((StringPair) layers.getItem(0)).first);
        assertEquals("city:roads", ((StringPair) layers.getItem(0)).second);
        assertEquals("city:parcels", ((StringPair) layers.getItem(1)).second);
    }

    @Test
    public void unreachableServerListsNothing() throws Exception {
        WfsMapDownloadActivity screen = Robolectric.buildActivity(WfsMapDownloadActivity.class,
                Screens.intent(WfsMapDownloadActivity.class)).setup().get();
        server.stop(0);
        ListAdapter layers = layersShown(screen, "http://127.0.0.1:" + server.getAddress().getPort() + "/wfs");
        assertEquals(0, layers.getCount());
    }
}
