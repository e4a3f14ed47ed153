/*
 * Tile source that turns each tile into a WMS request. The constructor reads the VERSION and the
 * CRS or SRS value from the layer URL to build a TileProjection. Each tile URL is that layer URL
 * followed by the text the projection returns for the tile's x, y and zoom.
 */
package com.melvilor.survey.map;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

import com.melvilor.base.TextFormat;
import com.melvilor.layer.wms.TileProjection;
import com.melvilor.layer.wms.WmsLayerEntry;

public class WmsTileSource extends XYTileSource {

    //wms服务器地址
    private String serverUrl;

    //投影类
    private TileProjection wmsInfo;

    public WmsTileSource(final String aName, final WmsLayerEntry aLayer) {
        super(aName, 2, 22, 256, "png", new String[]{aLayer.group});
        this.wmsInfo = null;

        this.serverUrl = "";

        // Group 2 is a VERSION of three single digits joined by dots, and group 7 is the CRS/SRS
        // value up to the next '&'. VERSION has to appear before CRS/SRS in the URL; if nothing
        // matches, both values reach TileProjection.create as empty strings.
        String pattern = "(VERSION=(\\d\\.\\d\\.\\d)).*(((CRS)|(SRS))=([^&]+))";

        Pattern r = Pattern.compile(pattern);

        Matcher m = r.matcher(aLayer.url);

        String version = "";
        String crs = "";
        if (m.find()) {
            version = m.group(2);
            crs = m.group(7);
        }

        this.wmsInfo = TileProjection.create(version, crs);

        this.serverUrl = aLayer.url;
    }

    @Override
    public String getTileURLString(final long aTile) {

        // Without a projection, the tile gets an empty URL.
        if (null == this.wmsInfo) {
            return "";
        }

        String wmsRequest = this.wmsInfo.getTileBBox(MapTileIndex.getX(aTile),
                MapTileIndex.getY(aTile),
                MapTileIndex.getZoom(aTile));

        return TextFormat.format2("%s%s", this.serverUrl, wmsRequest);
    }
}
