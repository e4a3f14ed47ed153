package com.melvilor.survey;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.layer.wms.WmsLayerEntry;
import com.melvilor.layer.wms.WmsLayerStore;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.map.AutoNaviTileSource;
import com.melvilor.survey.map.CustomTileProvider;
import com.melvilor.survey.map.GoogleTileSource;
import com.melvilor.survey.map.TencentTileSource;
import com.melvilor.survey.map.TianDiTuTileSource;
import com.melvilor.survey.map.VworldTileSource;
import com.melvilor.survey.map.WmsTileSource;

import javax.net.ssl.SSLSocketFactory;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.MapView;

public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

    //底图视图
    // 百度地图成员
    private BaiduMap baiduMap = null;

    /**
     * Google地图Tile
     */
    private MapView osmMapView = null;
    /**
     * NaverMap
     */
    private com.naver.maps.map.MapView naverMapView = null;
    private NaverMap naverMap = null;

    // 增加标志位用于判断状态是否已经准备好
    private boolean mapReady = false;
    private Bundle savedState = null;

    /**
     * Kakao
     */
    private net.daum.mf.map.api.MapView daumMapView = null;

    /**
     * Yandex
     */
    private com.yandex.mapkit.mapview.MapView yandexMapView = null;


    //控件等初始化标志
    private boolean recordButtonPlaced = false;
    private boolean baiduMapInflated = false;
    private boolean googleMapInflated = false;
    private boolean googleTileMapInflated = false;
    private boolean naverMapInflated = false;
    private boolean kakaoMapInflated = false;

    // YandexMap等初始化标志
    private boolean yandexMapInflated = false;

    private boolean compassVisible = false;

    private final int MSG_CAD_CLEAR_CACHE;
    private final int MSG_CACHE_HIDE;
    private final int MSG_SLAM_BUTTON;

    /**
     * 百度地图
     */
    private void initBaiduMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_baidu);
        boolean bFirst = false;
        // The stub is inflated only the first time Baidu is the chosen map. After that the
        // inflated view is kept, and only its visibility follows the current map type.
        if (mapType.isBaidu() && !baiduMapInflated) {
            baiduMapInflated = true;
            bFirst = true;
            viewStub.inflate();
        }

        if (!baiduMapInflated) {
            return;
        }

        final com.baidu.mapapi.map.MapView mapView = findViewById(R.id.mapView_Baidu);
        if (null != mapView) {
            mapView.setVisibility(mapType.isBaidu() ? View.VISIBLE : View.GONE);

            baiduMap = mapView.getMap();

            // 设置百度地图类型
            if (SettingsStore.getInstance().getValidNetworkMapType() == NetworkMapType.NETWORK_MAP_TYPE_BAIDU_SATELLITE) {
                //卫星图
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            } else if (SettingsStore.getInstance().getValidNetworkMapType() == NetworkMapType.NETWORK_MAP_TYPE_BAIDU_NORMAL) {
                //一般地图
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            }

            // Scale and zoom controls are switched off just once, right after the first inflation.
            if (bFirst) {
                // 不显示百度地图标尺
                mapView.showScaleControl(false);

                // 不显示百度地图ZoomControls
                mapView.showZoomControls(false);
            }
        }
    }

    /**
     * GoogleMap
     */
    private void initGoogleMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_google);
        // Once inflated, the Google map stays in the hierarchy. Later calls only toggle visibility
        // and ask the fragment for the map again, so onMapReady can be called more than once.
        if (mapType.isGoogle() && !googleMapInflated) {
            viewStub.inflate();
            googleMapInflated = true;
        }

        if (!googleMapInflated) {
            return;
        }

        View layoutMapView = findViewById(R.id.mapView_google);
        if (null != layoutMapView) {
            layoutMapView.setVisibility(mapType.isGoogle() ? View.VISIBLE : View.GONE);
        }

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.fragment_GoogleMap);
        if (null != mapFragment) {
            mapFragment.getMapAsync(MainPointSurveyActivity.this);
        }
    }

    private void setupRecordTouch() {
        ImageButton imageButtonRecord = findViewById(R.id.imageButton_Record);

        imageButtonRecord.setOnTouchListener(new View.OnTouchListener() {
            float originCenterX = 0f;
            float originCenterY = 0f;

            float firstXmove = 0f;
            float firstYmove = 0f;

            boolean touchMove = false;

            final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int halfSize = buttonSize / 2;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            public boolean onTouch(View view, MotionEvent event) {
                View parent = (View) imageButtonRecord.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstXmove = event.getRawX();
                        firstYmove = event.getRawY();
                        touchMove = false;
                        originCenterX = (imageButtonRecord.getLeft() + imageButtonRecord.getRight()) / 2;
                        originCenterY = (imageButtonRecord.getTop() + imageButtonRecord.getBottom()) / 2;
                        imageButtonRecord.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float f1 = event.getRawX() - firstXmove;
                        float f2 = event.getRawY() - firstYmove;

                        // A press only turns into a drag after the finger travels more than 8 px
                        // on either axis; the reference point is then reset so the button does not
                        // jump by the slop distance.
                        if (!touchMove && (Math.abs(f1) > 8.0f || Math.abs(f2) > 8.0f)) {
                            touchMove = true;
                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();
                        }

                        // Once dragging, each MOVE applies only the delta since the previous
                        // event, because firstXmove and firstYmove are reset at the end of every
                        // applied step.
                        if (touchMove) {
                            float newCenterX = originCenterX + f1;
                            // A step that would push the button's centre closer than half its size
                            // to any parent edge is dropped whole, so the button stops at the
                            // border instead of shrinking.
                            if (newCenterX < halfSize) {
                                break;
                            }
                            if (parent.getWidth() - newCenterX < halfSize) {
                                break;
                            }
                            float newCenterY = originCenterY + f2;
                            if (newCenterY < halfSize) {
                                break;
                            }
                            if (parent.getHeight() - newCenterY < halfSize) {
                                break;
                            }

                            originCenterY += f2;
                            originCenterX += f1;

                            // Margins are derived from the centre. With a 100 px button centred at
                            // 300 in a 1080 px wide parent: left = 300 - 50 = 250 and right = 1080
                            // - 350 = 730.
                            float left = originCenterX - buttonSize / 2;
                            float right = 0;
                            float top = originCenterY - buttonSize / 2;
                            float bottom = 0;

                            // If the left edge would go negative, left is clamped to 0 and the
                            // right margin is taken from twice the centre, so the remaining width
                            // stays centred on originCenterX.
                            if (left < 0) {
                                left = 0;
                                right = parent.getWidth() - originCenterX * 2;
                            } else {
                                right = parent.getWidth() - (originCenterX + buttonSize / 2);

                                // The mirrored case clamps the right margin to 0 and moves the
                                // left margin so the centre keeps its distance from the right
                                // edge.
                                if (right < 0) {
                                    left = parent.getWidth() - (parent.getWidth() - originCenterX) * 2;
                                    right = 0;
                                }
                            }

                            if (top < 0) {
                                top = 0;
                                bottom = parent.getHeight() - originCenterY * 2;
                            } else {
                                bottom = parent.getHeight() - (originCenterY + buttonSize / 2);

                                if (bottom < 0) {
                                    top = parent.getHeight() - (parent.getHeight() - originCenterY) * 2;
                                    bottom = 0;
                                }
                            }

                            float width  = parent.getWidth() - left - right;
                            float height = parent.getHeight() - top - bottom;
                            // Clamping on one axis can make the box non-square. It is then rebuilt
                            // as a square of the smaller side, centred on the current centre, so
                            // the button keeps its aspect.
                            if (width != height) {
                                float min = Math.min(width, height);
                                left = originCenterX;
                                right = parent.getWidth() - (originCenterX + min / 2);
                                top = originCenterY - min / 2;
                                bottom = parent.getHeight() - (originCenterY + min / 2);
                                left -= min / 2;
                            }

                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
                            imageButtonRecord.setLayoutParams(layoutParams);

                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // A touch that never passed the drag threshold is handled as a tap and
                        // sent through onClick, because this listener consumes every event and the
                        // normal click would never fire.
                        if (!touchMove) {
                            // 单击
                            onClick(imageButtonRecord);
                        }
                        imageButtonRecord.setPressed(false);
                        break;

                    default:
                        break;
                }
                // Returning true keeps the whole gesture on this listener, which is needed to
                // receive the MOVE and UP events.
                return true;
            }
        });
    }

    private void updateRecordButton2()
    {
        // This runs once. After the first call, later calls return at once and do not touch
        // position or visibility.
        if (recordButtonPlaced) {
            return;
        }

        //根据设置,更新红色录点按钮位置
        ImageButton imageButtonRecord = findViewById(R.id.imageButton_Record);
        if (null == imageButtonRecord) {
            return;
        }

        int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        float centerX = SettingsStore.getInstance().getSurveyRecordPercentX() * frame.width();
        float centerY = SettingsStore.getInstance().getSurveyRecordPercentY() * frame.height();
        // The saved position is stored as fractions of the visible window frame. For example, 0.5
        // × 1080 gives a centre at 540. It is applied only once the button has been measured and
        // both fractions are positive, so an unset position keeps the layout default.
        if (imageButtonRecord.getWidth() > 0 && centerX > 0 && centerY > 0) {
            // Every margin uses the measured width as the button size, so the button is treated as
            // square. Negative margins are clamped to 0 near the frame edges.
            float left = centerX - imageButtonRecord.getWidth() / 2.0f;
            left = left > 0 ? left : 0;

            float right = frame.width() - (centerX + imageButtonRecord.getWidth() / 2.0f);
            right = right > 0 ? right : 0;

            float top = centerY - imageButtonRecord.getWidth() / 2.0f;
            top = top > 0 ? top : 0;

            float bottom = frame.height() - (centerY + imageButtonRecord.getWidth() / 2.0f);
            bottom = bottom > 0 ? bottom : 0;

            params.setMargins((int) left, (int) top, (int) right, (int) bottom);

            imageButtonRecord.setLayoutParams(params);
            imageButtonRecord.forceLayout();
        }

        // 更新按钮显示状态
        if (getWorkMode().isSelectMode()) {
            // Select modes hide the button. CAD edit shows it only when survey is enabled in
            // CadConfig; otherwise it is made INVISIBLE so it keeps its layout space.
            imageButtonRecord.setVisibility(View.GONE);
        } else if (getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT) {
            imageButtonRecord.setVisibility(View.VISIBLE);
        } else {
            boolean bEnableSurvey = CadConfig.getInstance().isEnableSurvey();
            imageButtonRecord.setVisibility(bEnableSurvey ? View.VISIBLE : View.INVISIBLE);

            View lineLayoutGpsInfo = findViewById(R.id.linearLayout_ins_state);
            // In CAD edit, the status and action views follow the same enable flag, but a view
            // already GONE is left GONE.
            if (lineLayoutGpsInfo.getVisibility() != View.GONE) {
                lineLayoutGpsInfo.setVisibility(bEnableSurvey ? View.VISIBLE : View.INVISIBLE);
            }

            View buttonBaseInfo3 = findViewById(R.id.imageButton_Imu);
            if (buttonBaseInfo3.getVisibility() != View.GONE) {
                buttonBaseInfo3.setVisibility(bEnableSurvey ? View.VISIBLE : View.INVISIBLE);
            }

            View buttonSave = findViewById(R.id.imageButton_Save);
            if (buttonSave.getVisibility() != View.GONE) {
                buttonSave.setVisibility(bEnableSurvey && !TpsSurveyController.getInstance().getMode().isTracking() ?  View.VISIBLE: View.INVISIBLE);
                // The save and TPS close buttons are mutually exclusive: close appears only while
                // the TPS controller is tracking.
                setViewVisibility(R.id.imageButton_TpsClose, (bEnableSurvey && TpsSurveyController.getInstance().getMode().isTracking()) ? View.VISIBLE: View.GONE);
            }
        }

        recordButtonPlaced = true;
    }

    /**
     * KaKaoMap
     */
    private void updateKakaoMap() {
        if (!AppUtils.isKakaoMapEnabled()) {
            return;
        }

        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_korea_kakao);

        // Kakao is the only provider whose view is torn down when it is not selected. The MapView
        // child is removed and the reference cleared, and it is created again the next time Kakao
        // is chosen.
        if (mapType.isKakao()) {
            if (!kakaoMapInflated) {
                kakaoMapInflated = true;
                viewStub.inflate();

            }
        } else {
            // 不是Kakao地图,如果之前Inflate,则删除Kakao地图控件
            if (kakaoMapInflated) {
                ViewGroup layoutMapView2 = findViewById(R.id.mapView_Korea_Kakao);
                daumMapView = null;
                if (null != layoutMapView2) {
                    layoutMapView2.removeAllViews();
                    layoutMapView2.setVisibility(View.GONE);
                }
                return;
            }
        }

        if (!kakaoMapInflated) return;

        ViewGroup layoutMapView2 = findViewById(R.id.mapView_Korea_Kakao);
        if (null != layoutMapView2) {
            // A new daum MapView is added only when no instance is held, so repeated calls do not
            // stack duplicate children.
            if (null == daumMapView) {
                daumMapView = new net.daum.mf.map.api.MapView(this);
                layoutMapView2.addView(daumMapView);
            }
            layoutMapView2.setVisibility(mapType.isKakao() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * NaverMap
     */
    private boolean initNaverMap() {
        // Nothing happens until mapReady is set. The false return tells the caller that no
        // initialisation started.
        if (!mapReady) {
            return false;
        }

        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();
        ViewStub viewStub = findViewById(R.id.view_stub_map_korea);

        // Unlike the other providers, the Naver stub is inflated whatever map type is selected, as
        // soon as mapReady holds.
        if (!naverMapInflated) {
            naverMapInflated = true;
            viewStub.inflate();
        }

        if (!naverMapInflated) {
            return false;
        }

        // Setup runs until both the view and the NaverMap are held. The map arrives asynchronously
        // and triggers refreshMapView. Until it arrives, a later call repeats this block,
        // including the getMapAsync request.
        if (null == naverMapView || null == naverMap) {
            naverMapView = findViewById(R.id.mapView_Korea);
            if (naverMapView == null) {
                return false;
            }

            naverMapView.g(savedState);

            naverMapView.getMapAsync(new com.naver.maps.map.OnMapReadyCallback() {
                @Override
                public void onMapReady( @NonNull NaverMap naverMapT) {
                    naverMap = naverMapT;
                    refreshMapView();
                }
            });
        } else {
            // When already set up, only visibility changes, and false is returned because no new
            // setup took place.
            naverMapView.setVisibility(mapType.isNaver() ? View.VISIBLE : View.GONE);
            return false;
        }
        return true;
    }

    /**
     * MapKit
     */
    private void initYandexMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_yandex_mapkit);
        if (mapType.isMapKit() && !yandexMapInflated) {
            yandexMapInflated = true;
            viewStub.inflate();
        }

        if (!yandexMapInflated) {
            return;
        }

        yandexMapView = findViewById(R.id.mapView_MapKit);
        if (null != yandexMapView) {
            yandexMapView.setVisibility(mapType.isMapKit() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化Google的在线Tile地图
     */
    private void updateGoogleTileMap() {
        NetworkMapType mapType = SettingsStore.getInstance().getValidNetworkMapType();

        ViewStub viewStub = findViewById(R.id.view_stub_map_google_tile);
        // The osmdroid view is inflated on the first call where a layer operation is active, and
        // is shown only while one is active.
        if (hasActiveLayerOperation() && !googleTileMapInflated) {
            googleTileMapInflated = true;
            viewStub.inflate();
        }

        if (!googleTileMapInflated) {
            return;
        }

        osmMapView = findViewById(R.id.mapView_google_tile);
        if (null == osmMapView) {
            return;
        }

        osmMapView.setVisibility(hasActiveLayerOperation() ? View.VISIBLE : View.GONE);

        if (mapType.isWmsCustom()) {
            // The custom WMS layer id is the offset of this map type's code from the first custom
            // WMS code. A code 3 above the base gives layer 3.
            int wmsId = mapType.getCode() - NetworkMapType.NETWORK_MAP_TYPE_WMS_CUSTOM.getCode();
            WmsLayerEntry wmsLayer = WmsLayerStore.getInstance().getLayer(wmsId);
            if (wmsLayer != null) {
                // The cache tag joins the layer id with an MD5 of the URL, so layers with
                // different URLs do not share cached tiles.
                String strCacheFileTag = StringUtils.formatString("CustomWms%d%s", wmsId, StringUtils.md5HexPadded(wmsLayer.url));

                // Basic 认证
                String strBasicAuth = "";
                // Basic auth is built only when a user or password is set. The header value is
                // "Basic " followed by Base64 of user:password with no line wraps.
                if (!wmsLayer.user.isEmpty() || !wmsLayer.password.isEmpty())
                {
                    String password = wmsLayer.user + ":" + wmsLayer.password;
                    String encodedPassword = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
                    strBasicAuth = "Basic " + encodedPassword;
                }

                if (strBasicAuth.isEmpty() && wmsLayer.group.indexOf("https://") != 0) {
                    WmsTileSource tileSource = new WmsTileSource(strCacheFileTag, wmsLayer);
                    osmMapView.setTileSource(tileSource);
                }
                else {
                    SSLSocketFactory mySSLSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

                    WmsTileSource customTileSource = new WmsTileSource(strCacheFileTag, wmsLayer);
                    CustomTileProvider tileProvider = new CustomTileProvider(this.getApplicationContext(), customTileSource, strBasicAuth, mySSLSocketFactory);

                    osmMapView.setTileProvider(tileProvider);
                }
            } else {
                // A custom type whose layer id is not found in the store falls back to MAPNIK, the
                // same as any type not listed here.
                osmMapView.setTileSource(TileSourceFactory.MAPNIK);
            }
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE) {
            GoogleTileSource tileSource = new GoogleTileSource("GoogleSatellite", GoogleTileSource.satelliteMirrors);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL) {
            GoogleTileSource tileSource = new GoogleTileSource("GoogleRoad", GoogleTileSource.roadMirrors);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_TianDiTu_SATELLITE) {
            TianDiTuTileSource tileSource = new TianDiTuTileSource("TianDiTuSatellite", TianDiTuTileSource.satelliteUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_TianDiTu_NORMAL) {
            TianDiTuTileSource tileSource = new TianDiTuTileSource("TianDiTuRoad", TianDiTuTileSource.roadUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_AutoNavi_SATELLITE) {
            AutoNaviTileSource tileSource = new AutoNaviTileSource("AutoNaviSatelliteV", AutoNaviTileSource.imageUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_AutoNavi_NORMAL) {
            AutoNaviTileSource tileSource = new AutoNaviTileSource("AutoNaviRoadV", AutoNaviTileSource.mapUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_Tencent_NORMAL) {
            TencentTileSource tileSource = new TencentTileSource("Tencent-Vector", TencentTileSource.mirrorUrls);
            osmMapView.setTileSource(tileSource);
        } else if (mapType == NetworkMapType.NETWORK_MAP_TYPE_VWORLD_SATELLITE) {
            VworldTileSource tileSource = new VworldTileSource("VWorldSatellite", VworldTileSource.serverUrls);
            osmMapView.setTileSource(tileSource);
        } else {
            osmMapView.setTileSource(TileSourceFactory.MAPNIK);
        }

        // 不显示系统的缩放按钮
        osmMapView.setBuiltInZoomControls(false);

        osmMapView.setMultiTouchControls(true);
    }

    // 拖动QuickCode
    private void setupQuickCodePanel() {
        LinearLayout layoutQuickCode = (LinearLayout) findViewById(R.id.linearLayout_QuickCode);

        // 考虑键盘盖住界面下面位置
        if (findViewById(R.id.inputViewCustom) == null) {
            float percentX = SettingsStore.getInstance().getSurveyQuickCodePercentX();
            float percentY = SettingsStore.getInstance().getSurveyQuickCodePercentY();
            if (percentX > 0 && percentY > 0) {
                // The stored "percent" values are absolute X/Y translations relative to the layout
                // position, not fractions. They apply only when both are positive.
                layoutQuickCode.setX(percentX - layoutQuickCode.getLeft());
                layoutQuickCode.setY(percentY - layoutQuickCode.getTop());
            }
        }

        layoutQuickCode.setOnTouchListener(new View.OnTouchListener() {
            float firstXmove = 0f;
            float firstYmove = 0f;

            boolean touchMove = false;

            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstXmove = event.getRawX();
                        firstYmove = event.getRawY();
                        touchMove = false;
                        layoutQuickCode.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float f1 = event.getRawX() - firstXmove;
                        float f2 = event.getRawY() - firstYmove;

                        // The quick-code panel uses a 4 px drag threshold, smaller than the record
                        // button's 8 px.
                        if (!touchMove && (Math.abs(f1) > 4.0f || Math.abs(f2) > 4.0f)) {
                            touchMove = true;
                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();
                        }

                        if (touchMove) {
                            view.setX(view.getX() + f1);
                            view.setY(view.getY() + f2);

                            firstXmove = event.getRawX();
                            firstYmove = event.getRawY();

                            // 考虑键盘盖住界面下面位置,而不修改设置
                            if (findViewById(R.id.inputViewCustom) == null) {
                                SettingsStore.getInstance().setSurveyQuickCodePercentX(view.getX() - layoutQuickCode.getLeft());
                                SettingsStore.getInstance().setSurveyQuickCodePercentY(view.getY() - layoutQuickCode.getTop());
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        layoutQuickCode.setPressed(false);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        final ImageView imageViewExpand = (ImageView) findViewById(R.id.imageView_ZoomQuickCode);
        // A saved width is applied only when it is at least the expand handle's width; a zero or
        // smaller value keeps the layout width.
        if (SettingsStore.getInstance().getSurveyQuickCodeWidth() >= imageViewExpand.getWidth()) {
            ViewGroup.LayoutParams para;
            para = layoutQuickCode.getLayoutParams();

            para.width = SettingsStore.getInstance().getSurveyQuickCodeWidth();

            layoutQuickCode.setLayoutParams(para);
        }

        imageViewExpand.setOnTouchListener(new View.OnTouchListener() {
            float firstXmove = -1.0f; // 初始为无效状态
            boolean touchMove = false;
            boolean shrinking = false; // 是否在缩小布局

            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The drag direction is decided only on the first press, while firstXmove
                        // is still -1. If the handle sits left of the panel, dragging right
                        // shrinks it.
                        if (firstXmove < 0) {
                            shrinking = imageViewExpand.getLeft() < layoutQuickCode.getLeft(); // 判断按钮在左边
                        }
                        firstXmove = event.getRawX();
                        touchMove = false;
                        imageViewExpand.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float f1 = event.getRawX() - firstXmove;
                        if (!touchMove && Math.abs(f1) > 4.0f) {
                            touchMove = true;
                            firstXmove = event.getRawX();
                        }

                        if (touchMove) {
                            ViewGroup.LayoutParams para;
                            para = layoutQuickCode.getLayoutParams();

                            if (shrinking) {
                                para.width -= f1;
                            } else {
                                para.width += f1;
                            }

                            // The width never goes below the handle's width, so the handle stays
                            // reachable. Every step saves the new width.
                            if (para.width < imageViewExpand.getWidth()) {
                                para.width = imageViewExpand.getWidth();
                            }

                            // 保存现在宽度
                            SettingsStore.getInstance().setSurveyQuickCodeWidth(para.width);

                            layoutQuickCode.setLayoutParams(para);

                            firstXmove = event.getRawX();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // UP resets firstXmove to 0, not -1, so the shrinking direction is never
                        // recomputed on later presses.
                        firstXmove = 0.0f;
                        imageViewExpand.setPressed(false);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }
}
