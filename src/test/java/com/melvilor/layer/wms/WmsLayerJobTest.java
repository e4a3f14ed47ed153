package com.melvilor.layer.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melvilor.layer.NetworkServerConfigActivity;

import com.melvilor.project.Screens;
import com.melvilor.project.StringPair;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Map layers from a WMS server: the server entered for a new WMS layer (a local one here) lists its layers; a layer
 * ticked there and OK'd under a name comes back to the WMS page, which keeps it and saves it when the screen closes.
 */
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
    public void tickedLayerIsReturnedAndSaved() throws Exception {
        NetworkServerConfigActivity page = Robolectric.buildActivity(NetworkServerConfigActivity.class,
                Screens.intent(NetworkServerConfigActivity.class)).setup().get();
        int before = WmsLayerStore.getInstance().size();
        // The WMS page's Add opens the layer picker.
        page.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();

        // The picker asks for the server first.
        WmsLayerSelectActivity picker = Robolectric.buildActivity(WmsLayerSelectActivity.class, open.intent).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull(ask);
        AddWmsServerActivity add = Robolectric.buildActivity(AddWmsServerActivity.class, ask.intent).setup().get();
        ((TextView) add.findViewById(R.id.editText_URL)).setText("http://127.0.0.1:" + server.getAddress().getPort() + "/wms");
        add.findViewById(R.id.button_OK).performClick();
        shadowOf(picker).receiveResult(ask.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        ListView list = picker.findViewById(R.id.listViewData);
        for (int i = 0; i < 350 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(query, query.contains("SERVICE=WMS") && query.contains("REQUEST=GetCapabilities"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("city:roads", ((StringPair) list.getAdapter().getItem(0)).second);
        assertEquals("City", WmsLayerSelectActivity.wmsConfig.getServiceTitle());

        list.getAdapter().getView(0, null, list).findViewById(R.id.grid_item_layout).performClick();
        picker.findViewById(R.id.button_OK).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.editText_Name)).setText("City roads");
        save.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(998, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertTrue(picked.getStringExtra("ConfigUrl"), picked.getStringExtra("ConfigUrl").contains("LAYERS=city:roads")
                && picked.getStringExtra("ConfigUrl").contains("REQUEST=GetMap"));

        shadowOf(page).receiveResult(open.intent, 998, picked);
        try {
            assertEquals(before + 1, WmsLayerStore.getInstance().size());
            page.finish();
            WmsLayerStore saved = new WmsLayerStore();
            saved.loadDefault();
            assertEquals(before + 1, saved.size());
            assertEquals("City roads", saved.getLayer(before).name);
            assertEquals(picked.getStringExtra("ConfigUrl"), saved.getLayer(before).url);
        } finally {
            while (WmsLayerStore.getInstance().size() > before)
                WmsLayerStore.getInstance().removeLayer(before);
        }
    }
}
