package com.melvilor.survey.map;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.osmdroid.tileprovider.modules.CantContinueException;
import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.modules.TileDownloader;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

/**
 * Tile downloader that fetches each tile over HTTP(S) with the given user agent and, for HTTPS,
 * the given SSL socket factory; the tile is written to the cache before it is decoded.
 */
public class HttpTileDownloader extends TileDownloader {
    private final String userAgent;
    private final SSLSocketFactory socketFactory;

    public HttpTileDownloader(String userAgent, SSLSocketFactory socketFactory) {
        this.userAgent = userAgent;
        this.socketFactory = socketFactory;
    }

    @Override
    public Drawable downloadTile(long pMapTileIndex, int redirectCount, String targetUrl, IFilesystemCache pFilesystemCache, OnlineTileSourceBase pTileSource) throws CantContinueException {
        if (redirectCount > 3 || targetUrl == null || targetUrl.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(targetUrl).openConnection();
            if (socketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setUseCaches(true);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == 307 || code == 308) {
                String location = connection.getHeaderField("Location");
                return downloadTile(pMapTileIndex, redirectCount + 1, location, pFilesystemCache, pTileSource);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
            byte[] data = buffer.toByteArray();
            if (pFilesystemCache != null) {
                pFilesystemCache.saveFile(pTileSource, pMapTileIndex, new ByteArrayInputStream(data), null);
            }
            return pTileSource.getDrawable(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
