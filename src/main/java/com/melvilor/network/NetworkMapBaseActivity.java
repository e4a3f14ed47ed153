/*
 * Hosts several interchangeable map engines (Baidu, Google, osmdroid tile sources including custom
 * WMS, Naver, Kakao, Yandex MapKit) in one screen and shows exactly one of them for the selected
 * NetworkMapType. onCreate reads the stored type, then refreshMap inflates each engine's ViewStub
 * only when that engine is first needed, toggles view visibility and swaps mapHandler to the
 * MapAdapter matching the engine. Engines that deliver their map object asynchronously (Naver's
 * callback, Google's onMapReady) re-enter this flow later. The adapter's callbacks and delayed
 * work are routed through messageHandler to subclass hooks. MapTransformer coordinate calls are
 * delegated to whichever adapter is current.
 */
package com.melvilor.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import app.map.view.OverlayCallback;

import com.baidu.mapapi.map.BaiduMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.layer.wms.WmsLayerEntry;
import com.melvilor.layer.wms.WmsLayerStore;
import com.melvilor.network.map.BaiduMapLayer;
import com.melvilor.network.map.DaumMapAdapter;
import com.melvilor.network.map.GoogleMapLayer;
import com.melvilor.network.map.MapAdapter;
import com.melvilor.network.map.MapTransformer;
import com.melvilor.network.map.NaverMapAdapter;
import com.melvilor.network.map.OsmMapLayer;
import com.melvilor.network.map.YandexMapAdapter;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.map.AutoNaviTileSource;
import com.melvilor.survey.map.CustomTileProvider;
import com.melvilor.survey.map.GoogleTileSource;
import com.melvilor.survey.map.TencentTileSource;
import com.melvilor.survey.map.TianDiTuTileSource;
import com.melvilor.survey.map.VworldTileSource;
import com.melvilor.survey.map.WmsTileSource;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.map.MapType;

import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.MapView;

/**
 * 网络地图基础类。
 * <p>
 * 管理各种网络地图的加载、显示及类型切换，包括: 百度地图, 谷歌地图, OSM 及瓦片地图(谷歌瓦片, 天地图, 高德, 腾讯, VWorld, 自定义 WMS),
 * 韩国地图(Naver, Kakao), Yandex 地图 等
 * <p>
 * 子类需实现 getContentLayoutId()、initViews()、onMapUpdated() 和 zoomToAll()
 */
public abstract class NetworkMapBaseActivity extends CommonBaseActivity
        implements OnMapReadyCallback, MapTransformer {

    /** 当前地图类型 */
    private NetworkMapType mapType = NetworkMapType.NETWORK_MAP_TYPE_OSM_NORMAL;

    /** 当前地图适配器 */
    protected MapAdapter mapHandler = null;

    // ===== 百度地图 =====
    private BaiduMap baiduMap = null;
    // ===== 谷歌地图 =====
    private GoogleMap googleMap = null;
    // ===== OSM 地图 =====
    private MapView osmMapView = null;
    // ===== 韩国地图 (Naver) =====
    private com.naver.maps.map.MapView naverMapView = null;
    /**
     * Filled in by the Naver async callback; while it is null the Naver branch of refreshMap is
     * skipped and initNaverMap keeps re-registering the callback.
     */
    private NaverMap naverMap = null;
    // ===== 韩国地图可用标志 =====
    private boolean koreaMapEnabled = false;
    // ===== NaverMap 生命周期 Bundle =====
    private Bundle savedState = null;
    // ===== Kakao 地图 (韩国) =====
    private net.daum.mf.map.api.MapView kakaoMapView = null;
    // ===== Yandex 地图 =====
    private com.yandex.mapkit.mapview.MapView yandexMapView = null;
    /** 百度地图视图是否已加载 */
    private boolean baiduInflated = false;
    /** 谷歌地图视图是否已加载 */
    private boolean googleInflated = false;
    /**
     * Guards the single inflation of the osmdroid tile-map stub that is shared by all tile-based
     * types, not only the Google tile ones.
     */
    private boolean googleTileInflated = false;
    /** 韩国地图视图是否已加载 */
    private boolean naverInflated = false;
    /** Kakao 地图视图是否已加载 */
    private boolean kakaoInflated = false;
    /** Yandex 地图视图是否已加载 */
    private boolean yandexInflated = false;

    /** 地图切换的消息处理器 */
    protected Handler messageHandler = new Handler() {
        // Runs on the Looper of the thread that built the Activity, so map callbacks that post
        // here are handled later on that thread rather than inside the map engine's callback.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onMapUpdated();
                    break;
                case 1:
                    // 刷新地图
                    refreshMap();
                    break;
                case 2:
                    onAdjustStateChanged(false);
                    break;
                // Posted with a 500 ms delay after each adapter swap, so zoomToAll runs once the
                // new map has had time to lay out.
                case 15:
                    zoomToAll();
            }
        }
    };

    /**
     * 子类实现，返回 ContentView 的 layout 资源 ID
     */
    protected abstract int getContentLayoutId();

    /**
     * 子类实现，初始化 ContentView 的各种控件
     */
    protected abstract void initViews();

    /**
     * 地图更新回调，子类实现
     */
    protected abstract void onMapUpdated();

    /**
     * 缩放至全图，子类实现
     */
    protected abstract void zoomToAll();

    /**
     * 当前网络地图类型
     */
    private NetworkMapType getMapType() {
        return mapType;
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        NetworkMapType mapTypeNow = getMapType();

        // 初始化百度地图
        ViewStub stubBaidu = (ViewStub) findViewById(R.id.view_stub_map_baidu);
        // True only on the call that inflates the stub, so the scale and zoom-control settings
        // below are applied once per Activity, not on every refresh.
        boolean needShowScale = false;
        // A ViewStub can be inflated only once, because it is replaced in the hierarchy; the flag
        // prevents a second inflate and a later findViewById on the removed stub.
        if (mapTypeNow.isBaidu() && !baiduInflated) {
            baiduInflated = true;
            stubBaidu.inflate();
            needShowScale = true;
        }

        if (!baiduInflated) return;

        // 获取百度地图视图
        com.baidu.mapapi.map.MapView baiduMapView =
                (com.baidu.mapapi.map.MapView) findViewById(R.id.mapView_Baidu);
        if (baiduMapView != null) {
            baiduMapView.setVisibility(mapTypeNow.isBaidu() ? View.VISIBLE : View.GONE);
            // Re-read on every refresh so baiduMap is set before refreshMap builds a BaiduMapLayer
            // from it.
            baiduMap = baiduMapView.getMap();

            // Only the two Baidu types change the Baidu map type; for any other selection the
            // hidden view keeps its last type.
            if (getMapType() == NetworkMapType.NETWORK_MAP_TYPE_BAIDU_SATELLITE) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

            } else if (getMapType() == NetworkMapType.NETWORK_MAP_TYPE_BAIDU_NORMAL) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

            }

            if (needShowScale) {
                // 显示比例尺，并且不显示缩放控制
                baiduMapView.showScaleControl(true);
                baiduMapView.showZoomControls(false);
            }
        }
    }

    /**
     * Once inflated, the Google view is kept and only hidden or shown, and the fragment is asked
     * for its map again on each refresh.
     */
    private void initGoogleMap() {
        NetworkMapType mapTypeNow = getMapType();

        // 初始化谷歌地图
        ViewStub stubGoogle = (ViewStub) findViewById(R.id.view_stub_map_google);
        if (mapTypeNow.isGoogle() && !googleInflated) {
            stubGoogle.inflate();
            googleInflated = true;
        }

        if (!googleInflated) return;

        View viewGoogle = (View) findViewById(R.id.mapView_google);
        if (viewGoogle != null) {
            viewGoogle.setVisibility(mapTypeNow.isGoogle() ? View.VISIBLE : View.GONE);
        }

        //Google地图
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.fragment_GoogleMap);
        if (mapFragment != null) {
            // Each call leads to onMapReady, even when the current type is not Google; onMapReady
            // then sets MAP_TYPE_NONE on the hidden map.
            mapFragment.getMapAsync(this);
        }
    }

    // Kakao 地图

    private void initKakaoMap() {
        // Kakao is set up only in Korea builds; in other builds kakaoMapView stays null, so the
        // Kakao branch of refreshMap never runs.
        if (!AppUtils.isKoreaBuild()) {
            return;
        }

        NetworkMapType mapTypeNow = getMapType();

        // 初始化Kakao地图
        ViewStub stubKakao = (ViewStub) findViewById(R.id.view_stub_map_korea_kakao);
        if (mapTypeNow.isKakao()) {
            // 加载视图
            if (!kakaoInflated) {
                kakaoInflated = true;

                stubKakao.inflate();
            }
        } else {
            // Leaving Kakao removes its MapView from the container and drops the reference, so
            // returning to a Kakao type takes the null check below and builds a fresh view; the
            // early return skips the visibility update because the container is already hidden.
            if (kakaoInflated) {
                ViewGroup mapViewContainer = (ViewGroup) findViewById(R.id.mapView_Korea_Kakao);
                kakaoMapView = null;

                if (mapViewContainer != null) {
                    mapViewContainer.removeAllViews();
                    mapViewContainer.setVisibility(View.GONE);
                }

                return;
            }
        }

        if (!kakaoInflated) return;

        ViewGroup mapViewContainer = (ViewGroup) findViewById(R.id.mapView_Korea_Kakao);

        if (mapViewContainer == null)
            return;

        // On first use, or after the view was dropped on switching away, a new Kakao MapView is
        // created in code and added to the inflated container.
        if (kakaoMapView == null) {
            kakaoMapView = new net.daum.mf.map.api.MapView(this);

            mapViewContainer.addView(kakaoMapView);
        }

        mapViewContainer.setVisibility(mapTypeNow.isKakao() ? View.VISIBLE : View.GONE);
    }

    // Naver 地图
    private boolean initNaverMap() {
        // Returns true only on the call that registers the async map callback; refreshMap then
        // stops and waits for that callback to post message 1. Every other path returns false so
        // refreshMap continues.
        if (!koreaMapEnabled)
            return false;

        NetworkMapType mapTypeNow = getMapType();

        // 初始化
        ViewStub stubKorea = (ViewStub) findViewById(R.id.view_stub_map_korea);
        // When Korea maps are enabled the Naver stub is inflated on the first refresh whatever
        // type is selected, so the Naver view exists even while other engines are shown.
        if (!naverInflated) {
            naverInflated = true;

            stubKorea.inflate();
        }

        if (!naverInflated)
            return false;

        // After the callback has delivered naverMap, later refreshes only toggle visibility and
        // return false, letting refreshMap build or reuse the NaverMapAdapter.
        if (naverMapView != null && naverMap != null) {
            naverMapView.setVisibility(mapTypeNow.isNaver() ? View.VISIBLE : View.GONE);
            return false;
        }

        naverMapView = (com.naver.maps.map.MapView) findViewById(R.id.mapView_Korea);
        if (naverMapView == null)
            return false;

        naverMapView.g(savedState);
        // The callback stores the map and posts message 1, so refreshMap runs again; on that pass
        // naverMap is non-null, this method returns false and the remaining engines are
        // initialised.
        naverMapView.f(new com.naver.maps.map.j_2() {
            @Override
            public void a(@NonNull NaverMap naverMap) {
                NetworkMapBaseActivity.this.naverMap = naverMap;
                messageHandler.sendEmptyMessage(1);
            }
        });

        // Tells refreshMap to stop here; the other engines are initialised only after the Naver
        // callback arrives.
        return true;
    }

    // Yandex 地图

    private void initYandexMap() {
        NetworkMapType mapTypeNow = getMapType();

        // 初始化Yandex地图
        ViewStub stubYandex = (ViewStub) findViewById(R.id.view_stub_map_yandex_mapkit);
        // Same once-only inflate pattern as Baidu; yandexMapView is looked up again on each call
        // so refreshMap sees the current view.
        if (mapTypeNow.isMapKit() && !yandexInflated) {
            yandexInflated = true;
            stubYandex.inflate();
        }

        if (!yandexInflated) return;

        yandexMapView = (com.yandex.mapkit.mapview.MapView) findViewById(R.id.mapView_MapKit);
        if (yandexMapView != null) {
            yandexMapView.setVisibility(mapTypeNow.isMapKit() ? View.VISIBLE : View.GONE);
        }
    }

    private void initGoogleTileMap() {
        NetworkMapType mapTypeNow = getMapType();

        // 初始化瓦片地图
        ViewStub stubGoogleTile = (ViewStub) findViewById(R.id.view_stub_map_google_tile);
        // The tile source is set again on every refresh once inflated, even while another engine
        // is shown, because unmatched types fall through to MAPNIK below.
        if (isTileMapType() && !googleTileInflated) {
            googleTileInflated = true;
            stubGoogleTile.inflate();
        }

        if (!googleTileInflated) return;

        osmMapView = (MapView) findViewById(R.id.mapView_google_tile);
        if (osmMapView == null) {
            return;
        }
        osmMapView.setVisibility(isTileMapType() ? View.VISIBLE : View.GONE);

        if(mapTypeNow.isWmsCustom()) {
            // Custom WMS types are numbered after NETWORK_MAP_TYPE_WMS_CUSTOM; for example a type
            // whose code is 2 above it selects stored layer 2, and getLayer returning null falls
            // back to MAPNIK.
            int nLayerIndex = mapTypeNow.getCode() - NetworkMapType.NETWORK_MAP_TYPE_WMS_CUSTOM.getCode();
            WmsLayerEntry pLayerEntry = WmsLayerStore.getInstance().getLayer(nLayerIndex);
            if(null != pLayerEntry){
                // Builds a tile source name from the index and TextFormat.md5HexPadded of the
                // layer name, for example layer 2 gives "CustomWms2" followed by the digest, so
                // layers that differ in index or name get different names.
                String strTileName = TextFormat.format2("CustomWms%d%s", nLayerIndex, TextFormat.md5HexPadded(pLayerEntry.name));

                // If a username or password is provided, generate Basic Auth header
                String strAuth = "";
                // HTTP Basic auth value: "user:password" Base64-encoded without line breaks and
                // prefixed with "Basic "; it stays empty when both fields are empty.
                if (!pLayerEntry.user.isEmpty() || !pLayerEntry.password.isEmpty()) {
                    String strCredentials = pLayerEntry.user + ":" + pLayerEntry.password;
                    strAuth = "Basic " + Base64.encodeToString(strCredentials.getBytes(), Base64.NO_WRAP);
                }

                if (!strAuth.isEmpty() || pLayerEntry.url.indexOf("https://") == 0) {
                    SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                    CustomTileProvider customProvider = new CustomTileProvider(getApplicationContext(), new WmsTileSource(strTileName, pLayerEntry), strAuth, sslSocketFactory);

                    osmMapView.setTileProvider(customProvider);
                } else {
                    osmMapView.setTileSource(new WmsTileSource(strTileName, pLayerEntry));
                }
            }else{
                // No stored layer at the computed index, so the default OSM tiles are shown
                // instead.
                osmMapView.setTileSource(TileSourceFactory.MAPNIK);
            }

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE){
            osmMapView.setTileSource(new GoogleTileSource("GoogleSatellite", GoogleTileSource.satelliteMirrors));

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL){
            osmMapView.setTileSource(new GoogleTileSource("GoogleRoad", GoogleTileSource.roadMirrors));

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_TianDiTu_SATELLITE){
            osmMapView.setTileSource(new TianDiTuTileSource("TianDiTuSatellite", TianDiTuTileSource.satelliteUrls));

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_TianDiTu_NORMAL){
            osmMapView.setTileSource(new TianDiTuTileSource("TianDiTuRoad", TianDiTuTileSource.roadUrls));

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_AutoNavi_SATELLITE) {
            osmMapView.setTileSource(new AutoNaviTileSource("AutoNaviSatelliteV", AutoNaviTileSource.imageUrls));

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_AutoNavi_NORMAL){
            osmMapView.setTileSource(new AutoNaviTileSource("AutoNaviRoadV", AutoNaviTileSource.mapUrls));

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_Tencent_NORMAL){
            osmMapView.setTileSource(new TencentTileSource("Tencent-Vector", TencentTileSource.mirrorUrls));

        }else if(mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_VWORLD_SATELLITE){
            osmMapView.setTileSource(new VworldTileSource("VWorldSatellite", VworldTileSource.serverUrls));
        }else{
            // Reached by OSM types and by any type matched above by none of the branches,
            // including non-tile types while the tile view is hidden.
            osmMapView.setTileSource(TileSourceFactory.MAPNIK);
        }

        // Zooming is left to pinch gestures; the built-in zoom buttons are turned off.
        osmMapView.setBuiltInZoomControls(false);
        osmMapView.setMultiTouchControls(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // savedState is kept only when Korea maps are enabled, before super.onCreate, because the
        // Naver view needs it later in initNaverMap.
        koreaMapEnabled = false;
        if (AppUtils.isKoreaMapEnabled()) {
            // 保存 Naver 地图初始化所需的状态
            savedState = savedInstanceState;
            koreaMapEnabled = true;

        }

        super.onCreate(savedInstanceState);

        // This runs before the stored preference is read, so mapType still holds its field
        // initializer here, not the user's saved choice.
        if (isTileMapType()) {
            Context context = getApplicationContext();
            // 加载 osmdroid 配置
            Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context));
        }

        // 显示布局
        setContentView(getContentLayoutId());

        // The static flag makes the MapKit key setup and initialize run once per process; onStart
        // and onStop test the same flag before calling MapKit lifecycle methods.
        if (AppUtils.isMapKitEnabled()) {
            // 设置 API 密钥并初始化 MapKit，仅执行一次
            if (!MainPointSurveyActivity.hasPendingRefresh) {
                MapKitFactory.setApiKey("YOUR_MAPKIT_API_KEY");
                MapKitFactory.initialize(this);
                MainPointSurveyActivity.hasPendingRefresh = true;
            }
        }

        // read the user preference for map type

        SharedPreferences sharedPreferences = getSharedPreferences("Network_Config",
                MODE_PRIVATE);
        // The stored code is read from the same file and key that the map-type dialog writes, with
        // OSM normal as the default when nothing is stored.
        mapType = NetworkMapType.fromCode(sharedPreferences.getInt("NetworkMapType",
                NetworkMapType.NETWORK_MAP_TYPE_OSM_NORMAL.getCode()));

        ArrayList<NetworkMapType> mapTypeList = NetworkMapType.getRegionalMapTypes();
        // A stored type not offered in the current region is replaced by the first regional type;
        // with an empty list the stored type is kept.
        if (!mapTypeList.contains(mapType) && mapTypeList.size() > 0) {
            mapType = mapTypeList.get(0);
        }

        // Buttons are bound and the map is loaded before initViews, and message 0 is queued last
        // so onMapUpdated runs after onCreate has returned.
        setupToolbarButtons();

        // Start loading map
        refreshMap();

        // 子类初始化控件
        initViews();

        // 通知更新地图及状态
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * 地图刷新
     */
    private void refreshMap() {
        // Entry point for every map change: from onCreate, from the type dialog, and via message 1
        // from the Naver callback.
        if (initNaverMap()) {
            return;
        }

        // Each init step runs for every engine, not only the selected one, so previously inflated
        // engines are hidden and the selected one is shown.
        initBaiduMap();
        initGoogleMap();
        initGoogleTileMap();
        initKakaoMap();
        initYandexMap();

        // 创建或设置地图布局
        NetworkMapType mapTypeNow = getMapType();

        // Set only when a new adapter is created, so the listener and the delayed zoom-to-all
        // happen once per adapter swap and not on every refresh.
        boolean boSetListener = false;
        if (mapTypeNow.isBaidu()) {
            // Pattern used for each engine: an adapter of a different class is disposed and
            // replaced; an adapter of the right class is reused.
            if (mapHandler == null || !(mapHandler instanceof BaiduMapLayer)) {
                if (null != mapHandler) {
                    mapHandler.dispose();
                }
                mapHandler = new BaiduMapLayer(baiduMap);
                boSetListener = true;
            }

        } else if (isTileMapType()) {
            if (mapHandler == null || !(mapHandler instanceof OsmMapLayer)) {
                if (null != mapHandler) {
                    mapHandler.dispose();
                }
                mapHandler = new OsmMapLayer(osmMapView, mapTypeNow);
                boSetListener = true;
            } else {
                // Switching between two tile types keeps the existing OsmMapLayer and only passes
                // it the new type.
                mapHandler.setOverlay(mapTypeNow);
            }
        } else if (mapTypeNow.isGoogle()) {
            // 谷歌地图适配器在 onMapReady() 中创建
        } else if (mapTypeNow.isNaver() && naverMap != null) {
            if (mapHandler == null || !(mapHandler instanceof NaverMapAdapter)) {
                if (null != mapHandler) {
                    mapHandler.dispose();
                }
                mapHandler = new NaverMapAdapter(naverMap);
                boSetListener = true;
            }

            // Reset to false on every refresh so that only the two cadastral types below pass
            // true; switching from a cadastral type to a plain one therefore clears it.
            naverMap.N0("landparcel", false);

            if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE) {
                naverMap.T0(NaverMap.c.Satellite);

            } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE_CADASTRAL) {
                naverMap.T0(NaverMap.c.Satellite);
                naverMap.N0("landparcel", true);

            } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_HYBRID) {
                naverMap.T0(NaverMap.c.Hybrid);

            } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_TERRAIN) {
                naverMap.T0(NaverMap.c.Terrain);

            } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL_CADASTRAL) {
                naverMap.T0(NaverMap.c.Basic);
                naverMap.N0("landparcel", true);

            } else {
                naverMap.T0(NaverMap.c.Basic);
            }

        } else if (mapTypeNow.isKakao() && kakaoMapView != null) {
            // Needs kakaoMapView, which initKakaoMap just created; outside Korea builds it is null
            // and this branch is skipped, leaving mapHandler unchanged.
            if (mapHandler == null || !(mapHandler instanceof DaumMapAdapter)) {
                if (null != mapHandler) {
                    mapHandler.dispose();
                }
                mapHandler = new DaumMapAdapter(kakaoMapView);
                boSetListener = true;
            }

            if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_KOREA_KAKAO_SATELLITE) {
                kakaoMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Satellite);

            } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_KOREA_KAKAO_HYBRID) {
                kakaoMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Hybrid);

            } else {
                kakaoMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Standard);
            }

        } else if (mapTypeNow.isMapKit() && yandexMapView != null) {
            // Needs the view found by initYandexMap; the map type is reapplied on every refresh,
            // even when the adapter is reused.
            if (mapHandler == null || !(mapHandler instanceof YandexMapAdapter)) {
                if (null != mapHandler) {
                    mapHandler.dispose();
                }
                mapHandler = new YandexMapAdapter(yandexMapView);
                boSetListener = true;
            }

            if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_SATELLITE) {
                yandexMapView.getMap().setMapType(MapType.SATELLITE);

            } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_HYBRID) {
                yandexMapView.getMap().setMapType(MapType.HYBRID);

            } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_VECTOR_MAP) {
                yandexMapView.getMap().setMapType(MapType.VECTOR_MAP);

            } else {
                yandexMapView.getMap().setMapType(MapType.MAP);
            }
        }

        // Adapter toggle and completion events are turned into message 0 so the subclass redraws
        // through onMapUpdated on the handler's thread.
        if (mapHandler != null && boSetListener) {
            mapHandler.setListener(new OverlayCallback() {
                @Override
                public void onToggled(boolean enabled) {
                    messageHandler.sendEmptyMessage(0);
                }

                @Override
                public void onCompleted() {
                    messageHandler.sendEmptyMessage(0);
                }
            });

            // 延迟缩放至全图
            messageHandler.sendEmptyMessageDelayed(15, 500);
        }
    }

    /**
     * 设置地图类型切换、全图及居中按钮
     */
    private void setupToolbarButtons() {
        // 地图样式按钮
        bindClickListener(R.id.imageButton_MapType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The display list is built in the same order as mapTypes, so the index returned
                // by the dialog maps straight back to a NetworkMapType.
                ArrayList<NetworkMapType> mapTypes = NetworkMapType.getRegionalMapTypes();
                ArrayList<String> strValueList = new ArrayList<>();
                for (int i = 0; i < mapTypes.size(); ++i) {
                    strValueList.add(mapTypes.get(i).getDisplayName());
                }
                // indexOf gives -1 when the current type is not in the regional list.
                int nCurrentSelect = mapTypes.indexOf(getMapType());
                new CustomInputActivity.Builder(AppUtils.context)
                        .setTitle(AppUtils.getStringRes(R.string.string_display_network_map))
                        .setMode(2)
                        .setValueList(strValueList)
                        .setSelectedIndex(nCurrentSelect)
                        .setResultListener(new CustomInputActivity.ResultListener() {
                            @Override
                            public void onResult(String text, int index) {
                                // The new type is stored before refreshMap so every init step and
                                // adapter choice reads it through getMapType.
                                mapType = mapTypes.get(index);

                                // 保存地图类型
                                SharedPreferences sharedPreference = getSharedPreferences("Network_Config",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreference.edit();
                                editor.putInt("NetworkMapType", mapType.getCode());
                                // commit writes synchronously, so the choice is on disk before the
                                // map refresh starts.
                                editor.commit();
                                refreshMap();

                                return;
                            }
                        })
                        .startActivity();

                return;
            }

        });

        bindClickListener(R.id.imageButton_ZoomAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomToAll();
            }
        });

        bindClickListener(R.id.imageButton_MoveCenter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToCenter();
            }
        });
    }

    private boolean isTileMapType() {
        NetworkMapType mapTypeNow = getMapType();
        // These types share the single osmdroid view set up in initGoogleTileMap and the
        // OsmMapLayer adapter.
        return mapTypeNow.isOsm() ||
                mapTypeNow.isGoogleTile() ||
                mapTypeNow.isAutoNavi() ||
                mapTypeNow.isTianDiTu() ||
                mapTypeNow.isWmsCustom();
    }

    private void moveToCenter() {
        // Does nothing until the location manager has a fix, or while no adapter exists yet.
        if (!LocationManager2.getInstance().hasFix()) {
            return;
        }

        if (mapHandler != null) {
            mapHandler.moveToCenter(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        // Naver view teardown is called before super.onDestroy.
        if (naverMapView != null) {
            naverMapView.h();
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (naverMapView != null) {
            naverMapView.i();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        NetworkMapType mapTypeNow = getMapType();

        // Runs after every getMapAsync, so for a non-Google selection the hidden map gets
        // MAP_TYPE_NONE.
        if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_SATELLITE) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        } else if (mapTypeNow == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_NORMAL) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }

        boolean boSetListener = false;
        // The Google adapter is created here rather than in refreshMap, because the GoogleMap
        // object exists only once this callback arrives.
        if (mapTypeNow.isGoogle()) {
            if (mapHandler == null || !(mapHandler instanceof GoogleMapLayer)) {
                if (null != mapHandler) {
                    mapHandler.dispose();
                }
                mapHandler = new GoogleMapLayer(googleMap);
                boSetListener = true;
            }
        }

        if (mapHandler != null && boSetListener) {
            mapHandler.setListener(new OverlayCallback() {
                @Override
                public void onToggled(boolean enabled) {
                    messageHandler.sendEmptyMessage(0);
                }

                @Override
                public void onCompleted() {
                    messageHandler.sendEmptyMessage(0);
                }
            });

            // 延迟缩放至全图
            messageHandler.sendEmptyMessageDelayed(15, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // osmdroid's MapView pause and resume are forwarded here, since osmMapView is set only
        // once a tile type has been shown.
        if (osmMapView != null)
            osmMapView.onPause();

        if (naverMapView != null) {
            naverMapView.j();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (naverMapView != null) {
            naverMapView.k();
        }

        if (osmMapView != null)
            osmMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (naverMapView != null) {
            naverMapView.m();
        }

        // MapKit start and stop are forwarded only when the onCreate setup flag is set.
        if (MainPointSurveyActivity.hasPendingRefresh) {
            if (yandexMapView != null) {
                yandexMapView.onStart();
            }

            MapKitFactory.getInstance().onStart();
        }
    }

    @Override
    protected void onStop() {
        // Map stop calls come before super.onStop, mirroring onStart where they follow
        // super.onStart.
        if (naverMapView != null) {
            naverMapView.n();
        }

        if (MainPointSurveyActivity.hasPendingRefresh) {
            if (yandexMapView != null) {
                yandexMapView.onStop();
            }
            MapKitFactory.getInstance().onStop();
        }

        super.onStop();
    }

    @Override
    public boolean toScreenArray(double[] latlng, float[] xy) {
        // Coordinate conversion is delegated to the current adapter; with no adapter it returns
        // false and leaves the output array unchanged.
        if (mapHandler != null) {
            return mapHandler.toScreenArray(latlng, xy);
        }
        return false;
    }

    @Override
    public boolean toGeo(float x, float y, double[] dlatlng)
    {
        // Same delegation for screen-to-geographic conversion; false means no adapter was
        // available to convert.
        if (mapHandler != null) {
            return mapHandler.toGeo(x, y, dlatlng);
        } else {
            return false;
        }
    }

    @Override
    public boolean toScreen(double _x, double _y, float[] sxy) {
        // Same delegation for converting one coordinate pair into sxy.
        if (mapHandler != null) {
            return mapHandler.toScreen(_x, _y, sxy);
        }
        return false;
    }
}
