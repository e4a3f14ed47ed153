package com.melvilor.survey;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.map.BaiduMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.map.BaiduMapProvider;
import com.melvilor.survey.map.DaumMapAdapter;
import com.melvilor.survey.map.NaverMapAdapter;
import com.melvilor.survey.map.OsmMapAdapter;
import com.melvilor.survey.map.YandexMapController;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import org.osmdroid.views.MapView;

public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

    public static final String SURVEY_WORD_MODE_ID_KEY = "SurveyWordModeId";

    private HeadingSensorListener        pointSurveyHelper;
    
    // 地图
    private BaiduMap baiduMap = null;
    private MapView osmMapView = null;
    private com.naver.maps.map.MapView naverMapView = null;
    private NaverMap naverMap = null;
    private boolean isNaverMapReady = false;
    private net.daum.mf.map.api.MapView daumMapView = null;
    private com.yandex.mapkit.mapview.MapView yandexMapView = null;

    private DrawPanelView drawPanelView = null;

    private boolean m_bCompassOpen = false;
    private FunctionType _functionType = FunctionType.FUNCTION_TYPE_NULL;

    private final int MSG_CAD_REFRESH;
    private final int MSG_CACHE_HIDE;

    /**
     * Creates the heading listener once on first registration. Every call where a listener exists
     * registers it for all three sensors, so repeated calls register it again. Passing false
     * before any listener exists does nothing.
     */
    private void registerSensors(boolean bRegisted) {
        if (null == pointSurveyHelper && bRegisted) {
            pointSurveyHelper = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
                @Override
                public void onHeadingChanged(float azimuth, float pitch, float roll) {
                    OffsetPointCorrectConfig.getInstance().setManualAzimuth(azimuth);

                    float angle = -pitch;
                    if (isDeviceReady()) {
                        if (2 == SoftwareSettings.getInstance().getAutoMoveCenter()) {
                            // The cast to int drops the fractional degrees, so the panel azimuth
                            // moves in whole-degree steps in this mode.
                            angle = (int) SurveyLocationTracker.getInstance().getSurveyRecord().getHeading();
                        }
                    }   
                    else
                    {
                        angle = (int) LocationManager2.getInstance().getHeading();
                    }
                    
                    // The value pushed to the draw panel depends on the source: negated pitch when
                    // no device is ready, otherwise the device heading only when auto-move-center
                    // mode is 2. With no device ready, the LocationManager2 heading always
                    // replaces the pitch.
                    drawPanelView.setSensorAzimuth(angle);

                    CustomStakeoutCompass compassStakeout = findViewById(R.id.compassStakeout);

                    // This static is shared with other users of HeadingCalculator, and the
                    // north-pointer compass at the end of this callback reads it back.
                    HeadingCalculator.pdaCompass = pitch;

                    boolean bShowStakeCompass = false;
                    CustomCompass compassState = findViewById(R.id.compassState);
                    if (drawPanelView.isShowLocation()) {
                        if (compassState.getVisibility() == View.GONE) {
                            compassState.setVisibility(View.VISIBLE);
                        }

                        if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
                            // In mode 2 the state compass follows the negated device heading,
                            // chosen the same way as the angle above. In every other mode it
                            // follows the raw pitch.
                            compassState.setHeading((int) (-(isDeviceReady() ? SurveyLocationTracker.getInstance().getSurveyRecord().getHeading() : LocationManager2.getInstance().getHeading())));
                        } else {
                            compassState.setHeading(pitch);
                        }
                    } else {
                        // The stakeout compass is only a candidate while location display is off.
                        // The button and config checks below can still veto it.
                        bShowStakeCompass = drawPanelView.isNotShowLocation();

                        // The stakeout compass is rotated by the negated angle even when it ends
                        // up hidden, so it already points the right way when it is shown.
                        compassStakeout.setHeading(-angle);

                        if (compassState.getVisibility() == View.VISIBLE) {
                            compassState.setVisibility(View.GONE);
                        }
                    }

                    ImageButton buttonView = findViewById(R.id.imageButton_Compass);
                    if (bShowStakeCompass) {
                        // When auto-enter is on and the target is in range, the stakeout compass
                        // opens by itself and the manual button is hidden. Otherwise the button
                        // stays available and the display setting decides.
                        if (StakeoutConfig.getInstance().isAutoEnterStakeCompass() && compassStakeout.isWithinRange()) {
                            if (buttonView.getVisibility() == View.VISIBLE) {
                                buttonView.setVisibility(View.GONE);
                            }
                        } else {
                            if (buttonView.getVisibility() == View.GONE) {
                                buttonView.setVisibility(View.VISIBLE);
                            }

                            if (!StakeoutConfig.getInstance().isDisplayStakeCompass())
                            {
                                bShowStakeCompass = false;
                            }
                        }
                    }
                    else
                    {
                        if (buttonView.getVisibility() == View.VISIBLE) {
                            buttonView.setVisibility(View.GONE);
                        }
                    }
                    
                    if (bShowStakeCompass) {
                        if (compassStakeout.getVisibility() == View.GONE) {
                            compassStakeout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (compassStakeout.getVisibility() == View.VISIBLE) {
                            compassStakeout.setVisibility(View.GONE);
                        }
                        
                        // The bubble compass reuses the state compass view. It is considered only
                        // when no other state compass is showing and bubble display is enabled and
                        // not globally disabled.
                        if (compassState.getVisibility() == View.GONE && AppUtils.getInstance().isShowBubbleCompass() && !AppUtils.isBubbleDisabled()) {
                            // This relies on sensor type values being ordered, so any type at or
                            // above the bubble type reports a level bubble.
                            if (LocationManager2.getInstance().getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) {
                                double offset_x = LocationManager2.getInstance().getBubbleOffsetX();
                                double offset_y = LocationManager2.getInstance().getBubbleOffsetY();
                                // The bubble is shown only when there is a measurable tilt. For
                                // example, offsets of 0 and 0 keep it hidden, while 0.001 and 0
                                // show it.
                                if (Math.abs(offset_x) + Math.abs(offset_y) > 0.00000001) {
                                    compassState.setVisibility(View.VISIBLE);

                                    if (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) {
                                        compassState.setHeading((int) (-(LocationManager2.getInstance().getHeading())));
                                    } else {
                                        compassState.setHeading(pitch);
                                    }
                                }
                            }
                        }
                    }

                    // 指北针

                    CustomCompass imageCompass = findViewById(R.id.imageView_ImageCompass);
                    // Only update the north pointer while it is visible, to avoid work on a hidden
                    // view.
                    if (imageCompass.getVisibility() == View.VISIBLE) {
                        imageCompass.setHeading((float) HeadingCalculator.pdaCompass);
                    }
                }
            });
        }

        if (null != pointSurveyHelper) {
            SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

            Sensor aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor oSensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);

            // getDefaultSensor may return null on devices without that sensor, and the orientation
            // sensor type is deprecated.
            sm.registerListener(pointSurveyHelper, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sm.registerListener(pointSurveyHelper, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sm.registerListener(pointSurveyHelper, oSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * On confirm, a new record is created and checked for readiness. If isFinished is true the
     * activity then closes. Cancel leaves everything unchanged.
     */
    private void showStopRecordingDialog(final boolean isFinished) {
        new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_recording_point, R.string.button_ok, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dlg, int btn) {
                SurveyRecord2.createRecord().checkReady();

                if (isFinished) {
                    MainPointSurveyActivity.this.finish();
                }
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dlg, int btn) {
            }
        }).show2();
    }

    /**
     * If Naver initialisation reports true, the method returns before any other provider is set up
     * or the panel is rebound.
     */
    private void refreshMapType() {

        if (initNaverMap()) {
            return;
        }
        
        initBaiduMap();

        initGoogleMap();

        updateGoogleTileMap();

        updateKakaoMap();

        initYandexMap();

        NetworkMapType type = SoftwareSettings.getInstance().getValidNetworkMapType();
        if (type.isBaidu()) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new BaiduMapProvider(baiduMap));
        } else if (hasActiveLayerOperation()) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new OsmMapAdapter(osmMapView));
        } else if (type.isGoogle()) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
        } else if (type.isNaver() && null != naverMap) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new NaverMapAdapter(naverMap));

            // The cadastral layer is cleared first, so switching away from a cadastral type turns
            // parcels off. Only the two cadastral types enable it again.
            naverMap.setLayerGroupEnabled("landparcel", false);

            if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE) {
                naverMap.setMapType(NaverMap.MapType.Satellite);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE_CADASTRAL) {
                naverMap.setMapType(NaverMap.MapType.Satellite);
                naverMap.setLayerGroupEnabled("landparcel", true);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_HYBRID) {
                naverMap.setMapType(NaverMap.MapType.Hybrid);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_TERRAIN) {
                naverMap.setMapType(NaverMap.MapType.Terrain);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL_CADASTRAL) {
                naverMap.setMapType(NaverMap.MapType.Basic);
                naverMap.setLayerGroupEnabled("landparcel", true);
            } else {
                naverMap.setMapType(NaverMap.MapType.Basic);
            }
        } else if (type.isKakao() && null != daumMapView) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new DaumMapAdapter(daumMapView));

            if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_KAKAO_SATELLITE) {
                daumMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Satellite);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_KOREA_KAKAO_HYBRID) {
                daumMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Hybrid);
            } else {
                daumMapView.setMapType(net.daum.mf.map.api.MapView.MapType.Standard);
            }
        } else if (type.isMapKit() && null != yandexMapView) {
            drawPanelView.setBackgroundColor(Color.TRANSPARENT);
            drawPanelView.releaseMap();
            drawPanelView.setMap(new YandexMapController(yandexMapView));

            if (type == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_SATELLITE) {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.SATELLITE);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_HYBRID) {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.HYBRID);
            } else if (type == NetworkMapType.NETWORK_MAP_TYPE_MAPKIT_VECTOR_MAP) {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.VECTOR_MAP);
            } else {
                yandexMapView.getMap().setMapType(com.yandex.mapkit.map.MapType.MAP);
            }
        } else {
            // With no usable map, the panel draws on white and returns without requesting a screen
            // conversion update.
            drawPanelView.setBackgroundColor(Color.WHITE);
            drawPanelView.releaseMap();
            drawPanelView.setMap(null);
            return;
        }

        // Every branch that keeps or binds a map marks the screen-to-map conversion as stale, so
        // coordinates are recomputed for the new projection.
        getDrawPanelView().getScreenMapConvert().setNeedUpdate(true);
    }

}
