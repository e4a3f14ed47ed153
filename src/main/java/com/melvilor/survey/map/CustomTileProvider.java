/*
 * Tile provider that builds the standard module chain and then replaces its downloader module with
 * a CustomTileDownloader, keeping a reference to the approximater module too. setOfflineFirst
 * reorders the chain by swapping the slots of those two modules, so the approximater is tried
 * before or after the network according to the flag.
 */
package com.melvilor.survey.map;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.modules.MapTileApproximater;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

/**
 * 使用自定义下载器（可指定 SSLSocketFactory）的瓦片加载提供者。
 */
public class CustomTileProvider extends MapTileProviderBasic {

  //下载器模块。
  private MapTileDownloader downloader;
  //近似瓦片模块。
  private MapTileApproximater approximater;

  /**
   * 创建瓦片加载提供者，并以自定义下载器替换默认下载器。
   *
   * @param context
   * @param tilesource
   * @param socketFactory
   */
  public CustomTileProvider(Context context, ITileSource tilesource, String userAgent, SSLSocketFactory socketFactory) {
    // The base constructor has already filled mTileProviderList and tileWriter. Every
    // MapTileDownloader entry is replaced by the same custom instance, and the last approximater
    // found is the one kept.
    super(context, tilesource);

    //Creating tileProvider with custom socket factory
    downloader = new CustomTileDownloader(tilesource, tileWriter, userAgent, socketFactory);
    for (int i = 0; i < this.mTileProviderList.size(); i++) {
      if (this.mTileProviderList.get(i) instanceof MapTileDownloader) {
        this.mTileProviderList.set(i, downloader);
      } else if (this.mTileProviderList.get(i) instanceof MapTileApproximater) {
        approximater = (MapTileApproximater) this.mTileProviderList.get(i);
      }
    }
  }

  @Override
  public boolean setOfflineFirst(boolean isOfflineFirst) {

    // Modules are located by identity. If either one is absent from the list, the order cannot
    // change and false is returned.
    int downloaderIndex = -1;
    int approximaterIndex = -1;
    int index = 0;
    for (final MapTileModuleProviderBase moduleProviderBase : this.mTileProviderList) {
      if (downloaderIndex == -1) {
        if (moduleProviderBase == downloader) {
          downloaderIndex = index;
        }
      }
      if (approximaterIndex == -1) {
        if (moduleProviderBase == approximater) {
          approximaterIndex = index;
        }
      }
      index++;
    }

    if (downloaderIndex == -1 || approximaterIndex == -1) {
      return false;
    }

    // The list is already in the requested order: the approximater sits ahead of the downloader
    // for offline-first, and behind it otherwise.
    if ((approximaterIndex < downloaderIndex && isOfflineFirst) || (approximaterIndex > downloaderIndex && !isOfflineFirst)) {
      return true;
    }

    // Swapping only these two slots leaves every other module where it was.
    mTileProviderList.set(downloaderIndex, approximater);
    mTileProviderList.set(approximaterIndex, downloader);

    return true;
  }

}
