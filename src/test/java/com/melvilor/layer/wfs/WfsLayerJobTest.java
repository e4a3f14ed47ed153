package com.melvilor.layer.wfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.cad.element.Point3D;
import app.map.view.MapViewport;

import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.NetworkServerConfigActivity;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.project.StringPair;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.project.Screens;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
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
 * Map layers from a WFS server: the server entered on the WFS screen (a local one here) lists its feature types; a type
 * ticked there and OK'd under a name comes back to the WFS page, which keeps the layer, saves it when the screen
 * closes, and the layer loads its features from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WfsLayerJobTest {
    private static final String CAPS = "<?xml version=\"1.0\"?>"
            + "<WFS_Capabilities version=\"1.1.0\"><FeatureTypeList>"
            + "<FeatureType><Name>city:roads</Name><Title>Roads</Title><DefaultCRS>urn:ogc:def:crs:EPSG::4326</DefaultCRS></FeatureType>"
            + "<FeatureType><Name>city:parcels</Name><Title>Parcels</Title></FeatureType>"
            + "</FeatureTypeList></WFS_Capabilities>";
    private static final String FEATURES = "<?xml version=\"1.0\"?>"
            + "<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:gml=\"http://www.opengis.net/gml\""
            + " xmlns:city=\"http://city\">"
            + "<gml:featureMember><city:roads fid=\"roads.1\"><city:NAME>Main</city:NAME><city:geom><gml:Point>"
            + "<gml:coordinates>121.5,31.2</gml:coordinates></gml:Point></city:geom></city:roads></gml:featureMember>"
            + "<gml:featureMember><city:roads fid=\"roads.2\"><city:NAME>Side</city:NAME><city:geom><gml:Point>"
            + "<gml:coordinates>121.6,31.3</gml:coordinates></gml:Point></city:geom></city:roads></gml:featureMember>"
            + "</wfs:FeatureCollection>";
    private HttpServer server;
    /** The last request's query (the server answers on its own thread). */
    private volatile String query = "";
    /** What the server answers to GetFeature. */
    private volatile String features = FEATURES;

    @Before
    public void wfsOnThisMachine() throws Exception {
        Screens.openProject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wfs", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = (query.contains("REQUEST=GetFeature") ? features : CAPS).getBytes(StandardCharsets.UTF_8);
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
    public void unreachableServerListsNothing() throws Exception {
        WfsMapDownloadActivity screen = Robolectric.buildActivity(WfsMapDownloadActivity.class,
                Screens.intent(WfsMapDownloadActivity.class)).setup().get();
        server.stop(0);
        ListAdapter layers = layersShown(screen, "http://127.0.0.1:" + server.getAddress().getPort() + "/wfs");
        assertEquals(0, layers.getCount());
    }

    @Test
    public void tickedTypeIsReturnedSavedAndLoadsItsFeatures() throws Exception {
        NetworkServerConfigActivity page = Robolectric.buildActivity(NetworkServerConfigActivity.class,
                Screens.intent(NetworkServerConfigActivity.class)).setup().get();
        ((ViewPager) page.findViewById(R.id.viewPager_Fragment)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        int before = WfsLayerManager.getInstance().getLayerCount();
        page.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WfsMapDownloadActivity.class.getName(), open.intent.getComponent().getClassName());

        WfsMapDownloadActivity screen = Robolectric.buildActivity(WfsMapDownloadActivity.class, open.intent).setup().get();
        GridView grid = screen.findViewById(R.id.gridView_DataList);
        ListAdapter layers = layersShown(screen, "http://127.0.0.1:" + server.getAddress().getPort() + "/wfs");
        assertTrue(query, query.contains("SERVICE=WFS") && query.contains("REQUEST=GetCapabilities"));
        assertEquals(2, layers.getCount());
        assertEquals("Roads", ((StringPair) layers.getItem(0)).first);
        assertEquals("city:roads", ((StringPair) layers.getItem(0)).second);
        assertEquals("city:parcels", ((StringPair) layers.getItem(1)).second);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_layout).performClick();
        screen.findViewById(R.id.button_OK).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.editText_Name)).setText("City roads");
        save.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(998, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertTrue(picked.getStringExtra("ServerUrl"), picked.getStringExtra("ServerUrl").contains("REQUEST=GetFeature")
                && picked.getStringExtra("ServerUrl").contains("TYPENAME=city:roads"));

        shadowOf(page).receiveResult(open.intent, 998, picked);
        try {
            assertEquals(before + 1, WfsLayerManager.getInstance().getLayerCount());
            WfsLayer2 layer = WfsLayerManager.getInstance().getLayer(before);
            assertEquals("City roads", layer.layerName);
            page.finish();
            WfsLayerManager saved = new WfsLayerManager();
            saved.loadConfig();
            assertEquals(before + 1, saved.getLayerCount());
            assertEquals(picked.getStringExtra("ServerUrl"), saved.getLayer(before).filePath);

            // The survey map's WFS refresh asks the server for the layer's features in the shown extent: on a transverse
            // Mercator of 117 E (scale 1), the map showing N 3450040-3450360, E 520030-520270.
            CoordSystemSetting setting = CoordSystemSetting.getInstance();
            setting.setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);
            tagCoordinateSystemParameter system = Screens.transverseMercator(117.0);
            system.getEllipsoidParam().setFlattening(298.257223563);
            setting.setCoordinateParameter(system);
            setting.refreshCoordConvert();
            MainPointSurveyActivity map = Robolectric.buildActivity(MainPointSurveyActivity.class,
                    Screens.intent(MainPointSurveyActivity.class)).setup().get();
            // the map as shown on the screen
            map.getDrawPanel().draw(new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)));
            MapViewport.getInstance().fitRect(3450040, 3450360, 520030, 520270, 1, false);
            map.findViewById(R.id.imageButton_Refresh).performClick();
            for (int i = 0; i < 350 && layer.getFeatureCount() < 2; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String last = query;
            assertTrue(last, last.contains("REQUEST=GetFeature") && last.contains("TYPENAME=city:roads&MAXFEATURES=600&BBOX="));
            // the box (longitudes, latitudes) is the shown view's
            String[] box = last.split("BBOX=")[1].split(",");
            assertEquals(117.2101, Double.parseDouble(box[0]), 1e-4);
            assertEquals(31.1718, Double.parseDouble(box[1]), 1e-4);
            assertEquals(117.2126, Double.parseDouble(box[2]), 1e-4);
            assertEquals(31.1747, Double.parseDouble(box[3]), 1e-4);
            assertEquals(2, layer.getFeatureCount());
        } finally {
            CoordSystemSetting.getInstance().setCoordinateParameter(new tagCoordinateSystemParameter());
            CoordSystemSetting.getInstance().refreshCoordConvert();
            while (WfsLayerManager.getInstance().getLayerCount() > before)
                WfsLayerManager.getInstance().removeLayer(before);
        }
    }

    @Test
    public void posListBrokenOverLinesAndDoubleSpacesGivesTheParcelCorners() {
        // GML 3 lays a parcel's ring out as latitude/longitude pairs, one per line, with spaces padding the numbers.
        features = "<?xml version=\"1.0\"?>"
                + "<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:gml=\"http://www.opengis.net/gml\""
                + " xmlns:city=\"http://city\"><gml:featureMember><city:parcels gml:id=\"parcels.7\"><city:geom>"
                + "<gml:Polygon><gml:exterior><gml:LinearRing><gml:posList>\n31.20 121.50\n31.20  121.51\n"
                + "31.21 121.51\n31.21  121.50\n31.20 121.50\n</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon>"
                + "</city:geom></city:parcels></gml:featureMember></wfs:FeatureCollection>";
        WfsLayer2 layer = new WfsLayer2();
        layer.filePath = "http://127.0.0.1:" + server.getAddress().getPort()
                + "/wfs?SERVICE=WFS&REQUEST=GetFeature&VERSION=1.1.0&TYPENAME=city:parcels";
        layer.load();
        layer.loadByExtent(121.4, 31.1, 121.6, 31.3);
        WfsPolygon parcel = (WfsPolygon) layer.getFeatureType(0).getEntity(0);
        double[][] corners = {{31.20, 121.50}, {31.20, 121.51}, {31.21, 121.51}, {31.21, 121.50}};
        assertEquals(corners.length + 1, parcel.getElementCount2());
        for (int i = 0; i < corners.length; i++) {
            tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(corners[i][0], corners[i][1], 0);
            Point3D pt = (Point3D) parcel.getElement(i);
            assertEquals(neh.getNorth(), pt.north, 1e-6);
            assertEquals(neh.getEast(), pt.east, 1e-6);
        }
    }

    @Test
    public void polygonLabelIsAPointOfTheParcelWhenAnEdgeRunsAlongItsMiddle() {
        // A stepped parcel, N 0 to 10 and E 0 to 20, whose edge N 5 E 10 - N 5 E 20 lies on its middle line N 5.
        WfsPolygon parcel = new WfsPolygon(new WfsLayer("city:parcels"));
        for (double[] corner : new double[][] {{0, 0}, {0, 10}, {5, 10}, {5, 20}, {10, 20}, {10, 0}}) {
            Point3D pt = new Point3D();
            pt.north = corner[0];
            pt.east = corner[1];
            parcel.addElement(pt);
        }
        parcel.onChanged();
        Point3D label = parcel.getCentroid();
        assertTrue(String.valueOf(label.east), label.east >= 0 && label.east <= 20);
        assertTrue(String.valueOf(label.north), label.north >= 0 && label.north <= 10);
    }
}
