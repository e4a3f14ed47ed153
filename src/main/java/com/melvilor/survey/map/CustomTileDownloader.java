/*
 * Tile download module that keeps the base downloader's tile source and filesystem cache but
 * replaces its network fetcher with an HttpTileDownloader built from the given user agent and
 * socket factory.
 */
package com.melvilor.survey.map;

import javax.net.ssl.SSLSocketFactory;

import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public class CustomTileDownloader extends MapTileDownloader {
    public CustomTileDownloader(ITileSource tileSource, IFilesystemCache aTileCache, String userAgent, SSLSocketFactory socketFactory) {
        super(tileSource, aTileCache);
        setTileDownloader(new HttpTileDownloader(userAgent, socketFactory));
    }
}
