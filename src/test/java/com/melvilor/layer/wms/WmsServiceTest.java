package com.melvilor.layer.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A WMS server entered as a URL: its capabilities read, the layer extent shown, the GetMap URL built. */
@RunWith(RobolectricTestRunner.class)
public class WmsServiceTest {

    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    private static final String CAPS_130 =
            "<WMS_Capabilities version=\"1.3.0\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
            + "<Service><Title>Roads</Title></Service>"
            + "<Capability>"
            + "<Request><GetCapabilities><DCPType><HTTP><Get>"
            + "<OnlineResource xlink:href=\"http://127.0.0.1:8080/geoserver/ows?\"/>"
            + "</Get></HTTP></DCPType></GetCapabilities></Request>"
            + "<Layer><Title>root</Title>"
            + "<Layer queryable=\"1\"><Name>roads:main</Name><Title>Main roads</Title>"
            + "<BoundingBox CRS=\"EPSG:4326\" minx=\"30.5\" miny=\"120.25\" maxx=\"31\" maxy=\"121\"/>"
            + "</Layer>"
            + "<Layer><Name>roads:paths</Name><Title>Paths</Title>"
            + "<EX_GeographicBoundingBox><westBoundLongitude>100</westBoundLongitude>"
            + "<eastBoundLongitude>101</eastBoundLongitude><southBoundLatitude>20</southBoundLatitude>"
            + "<northBoundLatitude>22</northBoundLatitude></EX_GeographicBoundingBox>"
            + "</Layer></Layer>"
            + "</Capability></WMS_Capabilities>";

    @Test
    public void capabilitiesGiveLayersExtentsAndGetMapUrl() throws Exception {
        WmsService service = new WmsService();
        service.parseUrl("http://127.0.0.1:8080/geoserver/wms?VERSION=1.3.0&map=city");
        assertEquals("http://127.0.0.1:8080/geoserver/wms?SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.3.0&map=city",
                service.buildGetCapabilitiesUrl());

        assertTrue(service.parseCapabilities(xml(CAPS_130)));
        assertEquals("Roads", service.getServiceTitle());
        assertEquals(2, service.getLayers().size());

        // 1.3.0 EPSG:4326 box: x is latitude, y longitude
        assertEquals("B:[30.5000,31.0000],L:[120.2500,121.0000]",
                service.findLayerByName("roads:main").getExtentText());
        // no EPSG box: the geographic extent is used
        assertEquals("B:[20.0000,22.0000],L:[100.0000,101.0000]",
                service.findLayerByName("roads:paths").getExtentText());

        assertEquals("http://127.0.0.1:8080/geoserver/ows?REQUEST=GetMap&VERSION=1.3.0&FORMAT=image/png"
                + "&TRANSPARENT=true&STYLES=&WIDTH=256&HEIGHT=256&map=city&LAYERS=roads:main&CRS=EPSG:4326&BBOX=",
                service.buildGetMapUrl("&LAYERS=roads:main&CRS=EPSG:4326"));
    }

    @Test
    public void getMapGoesToTheServersGetMapAddress() throws Exception {
        WmsService service = new WmsService();
        service.parseUrl("http://127.0.0.1:8080/geoserver/wms");
        assertTrue(service.parseCapabilities(xml(CAPS_130.replace("</GetCapabilities>",
                "</GetCapabilities><GetMap><DCPType><HTTP><Get>"
                + "<OnlineResource xlink:href=\"http://127.0.0.1:8080/maps/wms?map=city\"/>"
                + "</Get></HTTP></DCPType></GetMap>"))));

        assertEquals("http://127.0.0.1:8080/maps/wms?map=city&REQUEST=GetMap&VERSION=1.3.0&FORMAT=image/png"
                + "&TRANSPARENT=true&STYLES=&WIDTH=256&HEIGHT=256&LAYERS=roads:main&CRS=EPSG:4326&BBOX=",
                service.buildGetMapUrl("&LAYERS=roads:main&CRS=EPSG:4326"));
    }

    @Test
    public void malformedCapabilitiesKeepTheLayers() throws Exception {
        WmsService service = new WmsService();
        service.parseUrl("http://127.0.0.1:8080/wms");
        assertTrue(service.parseCapabilities(xml(CAPS_130)));

        assertFalse(service.parseCapabilities(xml("<WMS_Capabilities><Capability>")));
        assertEquals(2, service.getLayers().size());
    }

    @Test
    public void tileBoundsOfTheFirstWebMercatorTile() {
        // zoom 0 covers the whole web-mercator square
        String bbox = TileProjection.create(WmsService.VERSION_1_3_0, "EPSG:3857").getTileBBox(0, 0, 0);
        String[] parts = bbox.split(",");
        assertEquals(4, parts.length);
        assertEquals(-20037508.34, Double.parseDouble(parts[0]), 0.01);
        assertEquals(20037508.34, Double.parseDouble(parts[3]), 0.01);
    }

    @Test
    public void tileOverPragueInKrovakEastNorth() {
        // the zoom 12 tile holding Prague (50.08 N, 14.42 E), in S-JTSK / Krovak East North: both axes negative
        String[] parts = TileProjection.create(WmsService.VERSION_1_3_0, "EPSG:5514").getTileBBox(2212, 1387, 12).split(",");
        for (int i = 0; i < 4; i += 2) {
            assertEquals(parts[i], -740000, Double.parseDouble(parts[i]), 10000);
            assertEquals(parts[i + 1], -1040000, Double.parseDouble(parts[i + 1]), 10000);
        }
    }
}
