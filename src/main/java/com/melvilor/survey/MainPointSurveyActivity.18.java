package com.melvilor.survey;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.map.GoogleMapProvider;
import com.melvilor.survey.map.MapProvider;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecorder;
import com.yandex.mapkit.MapKitFactory;
import java.util.ArrayList;
import app.device.control.TitleRefreshEvent;
import app.entity.table.EntityLayer;
import org.osmdroid.views.MapView;

public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, 
		OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener
{

	public static boolean	          	   hasPendingRefresh;
	
	private HeadingSensorListener pointSurveyHelper;
	
	private ArrayList<WorkMode2>		m_listWorkMode = new ArrayList<WorkMode2>();

	private CustomGridQuickCodeAdapter m_customQuickCodeAdapter = new CustomGridQuickCodeAdapter(false);

	private GoogleMap googleMap						= null;
	private MapView m_OsmMapView					= null;
	private com.naver.maps.map.MapView m_NaverMapView					= null;
	private NaverMap naverMap						= null;
	private boolean mNetworkMapInitialized			= false;
	private Bundle mNaverSavedInstanceState			= null;

	private com.yandex.mapkit.mapview.MapView m_yandexMapView		= null;

	private DrawPanelView drawPanelView = null;

	private boolean compassEnabled	= false;

	private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;

	private boolean             flagW           = false;
	private boolean             flagZ           = false;
	private int                 nCurrentindex   = 0;

	private boolean				bDisplayCompass = false;

	private final int 			MSG_RESET_SURVEY;
	private final int 			MSG_DISPLAY_REFRESH;
	private final int 			MSG_CURVE_SELECT;

	private Handler messageHandler = null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Opening the camera again while it is active closes it, so a rotation does not leave it
		// running over the layout that is rebuilt below.
		if (FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive())
		{
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());			
		}
		
		super.onConfigurationChanged(newConfig);
		
		// Re-inflating drops every view reference, so the layout, map type and work mode are all
		// set up again before any view is touched.
		setContentView(R.layout.activity_main_point_survey);
		
		initLayout();
		
		refreshMapType();
		
		applyWorkMode(getWorkMode());
		
		updateRecordButton();
		
		requestViewFocus(R.id.editText_Name);
		
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		
		flagW = false;
		
		updateRecordButton2();

		// An active record has no view state in the new layout, so its count and type are pushed
		// again to restore the range display.
		if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL)
		{
			onRangeChanged(SurveyRecord2.createRecord().getCount(), SurveyRecord2.createRecord().getRecordType());			
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The Naver map view needs the saved state passed to its own onCreate, so the bundle is
		// kept here for when that view is built.
		mNetworkMapInitialized = false;
		if (AppUtils.isNaverMapEnabled())
		{
			mNaverSavedInstanceState = savedInstanceState;
			mNetworkMapInitialized = true;
		}
		super.onCreate(savedInstanceState);
		
		if (hasActiveLayerOperation())
		{
			// osmdroid needs its configuration loaded before the map view is inflated
			Context ctx = getApplicationContext();
			org.osmdroid.config.Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));			
		}
		
		setContentView(R.layout.activity_main_point_survey);
		this.getWindow().setBackgroundDrawable(null);

		if (AppUtils.isYandexMapEnabled())
		{
			// MapKit is initialized only once per process
			if (!hasPendingRefresh)
			{
				MapKitFactory.setApiKey("YOUR_YANDEX_MAPKIT_API_KEY");
				MapKitFactory.initialize(this);
				hasPendingRefresh = true;
			}
		}

		compassEnabled = false;

		SurveyMenuHelper.getInstance().setHost(this);

		initLayout();
		
		refreshMapType();
		
		// A missing extra falls back to the survey work mode.
		WorkMode2 workMode = WorkMode2.fromValue(getIntent().getIntExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue()));

		EntityLayer.getInstance().setWorkMode(workMode);
		
		applyWorkMode(workMode);
		
		if (workMode.isGeometryType())
		{
			showWaitDialog(true);
			
			// Records load off the UI thread while the wait dialog shows; the result goes back
			// through message 16 with the work mode value in the bundle.
			new Thread(new Runnable()
	        {
	            @Override
	            public void run()
	            {                   
	            	EntityLayer.getInstance().loadRecords();

					Message m = new Message();
					Bundle b = new Bundle();
					b.putInt("SurveyWorkMode", workMode.getValue());
					// 16 must match the code the handler reads to close the wait dialog.
					m.what = 16;
					m.setData(b);

					// If the handler is still null when loading ends, the message is dropped and
					// nothing tells the UI that loading finished.
					if(messageHandler != null)
					{
						messageHandler.sendMessage(m);
					}
	            }
	        }).start();
		}
		
		DeviceCommand2.getInstance().init();

		CommandType commandType = CommandType.TYPE_COMMAND_SINGULAR;
		
		if (OffsetPointCorrectConfig.getInstance().isEnabled())
		{
			LocationManager2.getInstance().applyOffsetPointCorrect(OffsetPointCorrectConfig.getInstance());
		}
		
		// Smooth is the default record mode whenever the activity is created, whatever mode was
		// used before.
		RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

		// The activity registers with both the session and the recorder, so range and state
		// callbacks reach this screen.
		RecordSession.getInstance().registerListener(this);
		SurveyRecorder.getInstance().registerListener(this);

		DeviceConnectionManager.getInstance().resetSyncCountdown();

		SurveyLocationTracker.getInstance().reset();

		updateRecordButton();
		
		// When quick codes are shown, focus stays off the name field so number keys pick codes
		// instead of typing digits.
		if (getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE)
		{
			requestViewFocus(R.id.editText_Name);
		}

		registerSensors(!DeviceModel.hasModelCode());
	}

	@Override
	protected void onDestroy()
	{
		if (m_NaverMapView != null)
		{
			m_NaverMapView.onDestroy();
		}
		
		super.onDestroy();
	}

	@Override
    public void onResume() 
	{
		// Sensors are re-registered here because onPause always unregisters the heading listener.
		this.registerSensors(false);
		
		super.onResume();

		SurveyMenuHelper.getInstance().setHost(this);
		
		// The last entry in the list is the current work mode; it is set again since another
		// screen may have changed the shared manager.
		if (m_listWorkMode.size() > 0)
		{
			WorkModeManager.getInstance().setWorkMode(m_listWorkMode.get(m_listWorkMode.size() - 1));
		}
		
		if (messageHandler != null)
		{
			// Message 18 asks the handler to refresh the display once the activity is visible
			// again.
			messageHandler.sendEmptyMessage(18);
		}

		if (m_NaverMapView != null)
		{
			m_NaverMapView.onResume();
		}

		if (m_OsmMapView != null)
		{
			m_OsmMapView.onResume();
		}

	}

	@Override
	public void onPause()
	{
		// The heading listener is dropped on pause so the sensors do not run while the screen is
		// hidden.
		if (pointSurveyHelper != null)
		{
            SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            
			sensorManager.unregisterListener(pointSurveyHelper);			
		}
		
		super.onPause();

  		if (m_OsmMapView != null)
  		{
  			m_OsmMapView.onPause();
  		}
 		
		if (m_NaverMapView != null)
		{
			m_NaverMapView.onPause();
		}
	}
	
	@Override
	public void onLowMemory() 
	{
		super.onLowMemory();
		if (m_NaverMapView != null)
		{
			m_NaverMapView.onLowMemory();
		}		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    if (m_NaverMapView != null)
	    {
	    	m_NaverMapView.onSaveInstanceState(outState);
	    }	    
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		if (m_listWorkMode.size() > 0)
		{
			WorkModeManager.getInstance().setWorkMode(m_listWorkMode.get(m_listWorkMode.size() - 1));
		}
		
		if (drawPanelView != null)
		{
			drawPanelView.initMapListener();
		}		
		
		if (m_NaverMapView != null)
		{
			m_NaverMapView.onStart();
		}

		// MapKit start and stop are paired through the static flag, so they only run once MapKit
		// has been set up.
		if (hasPendingRefresh)
		{
			if (m_yandexMapView != null)
			{
				m_yandexMapView.onStart();
			}
			
			MapKitFactory.getInstance().onStart();
		}
	}

	@Override
	protected void onStop() 
	{
		if (m_NaverMapView != null)
		{
			m_NaverMapView.onStop();
		}

		if (hasPendingRefresh)
		{
			if (m_yandexMapView != null)
			{
				m_yandexMapView.onStop();
			}
			
			MapKitFactory.getInstance().onStop();
		}

		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the laser image shows, volume and up/down keys zoom it and are used up; 1.25 and
		// 0.8 cancel each other, since 1.25 × 0.8 = 1.
		if (getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE)
		{
			DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
			
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				drawLaserBitmapView.zoom(1.25f);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
					keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				drawLaserBitmapView.zoom(0.8f);
				return true;
			}			
		}
				
		if (getViewVisibility(R.id.linearLayout_QuickCode) == View.VISIBLE)
		{
			// number keys 1-9 pick a quick code of the current page
			if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9)
			{
				// While a record is running, a number key only checks the record is ready and
				// never starts another point.
				if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL)
				{
					SurveyRecord2.createRecord().checkReady();
					
					return true;
				}

				CustomGridQuickCodeAdapter.QuickCodeItem gridQuickCodeItem = m_customQuickCodeAdapter.getQuickCodeItem(keyCode - KeyEvent.KEYCODE_1);
				if (gridQuickCodeItem != null)
				{
					setViewText(R.id.editText_Code, gridQuickCodeItem.code);
					setViewText(R.id.textView_Note, gridQuickCodeItem.note);
					
					if (isDeviceReady())
					{
						// Saving is switched on before recording from a quick code, except in TPS
						// mode, and the save button is shown as selected to match.
						if (!PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() && !TpsSurveyController.getInstance().getMode().isTps())
						{
							PointSurveyConfig.getInstance().setEnableSaveSurveyPoint(true);
							
							((CustomImageButton)findViewById(R.id.imageButton_Save)).setBackgroundResource(R.drawable.selector_main_button_select);
						}
						
						SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);					
					}
					else
					{
						SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
					}
				}

				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !m_customQuickCodeAdapter.isSinglePage())
			{
				int iQuickCodeRadioSelectIndex = m_customQuickCodeAdapter.getRadioSelectIndex();
				
				if (iQuickCodeRadioSelectIndex > 0)
				{
					m_customQuickCodeAdapter.setRadioSelectIndex(iQuickCodeRadioSelectIndex - 1);
					m_customQuickCodeAdapter.notifyDataSetChanged();
					
					this.updateRadioButtons();
				}
				
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !m_customQuickCodeAdapter.isSinglePage())
			{
				int iQuickCodeRadioSelectIndex = m_customQuickCodeAdapter.getRadioSelectIndex();
				
				if (iQuickCodeRadioSelectIndex < m_customQuickCodeAdapter.getRadioCount() - 1)
				{
					m_customQuickCodeAdapter.setRadioSelectIndex(iQuickCodeRadioSelectIndex + 1);
					m_customQuickCodeAdapter.notifyDataSetChanged();
					
					this.updateRadioButtons();
				}
				
				return true;
			}
		}
		
		if (AppUtils.isSpecialKey(keyCode))
		{
			// A special key is consumed only when onSpecialKeyDown handles it; otherwise shortcut
			// lookup goes on.
			if (onSpecialKeyDown())
			{
				return true;
			}
		}
		
		FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
		if (functionType != FunctionType.FUNCTION_TYPE_NULL)
		{
			// The compass shortcut is always consumed, but only toggles while the compass button
			// is visible.
			if (functionType == FunctionType.FUNCTION_TYPE_STAKE_COMPASS)
			{
				ImageButton button = ((ImageButton) MainPointSurveyActivity.this.findViewById(R.id.imageButton_Compass));
				if (button != null && button.getVisibility() == View.VISIBLE)
				{
					toggleCompass();
				}
				return true;
			}
		}
		else if(KeyEvent.KEYCODE_TAB == keyCode)
		{
			CustomEditText pointEditText = ((CustomEditText) this.findViewById(R.id.editText_Name));

			if(pointEditText.isInputFocused())
			{
				requestViewFocus(R.id.editText_Code);
			}
			else
			{
				pointEditText.requestFocus();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(TitleRefreshEvent event)
	{
        CustomSurveyTitle surveyTitle = (CustomSurveyTitle)this.findViewById(R.id.customActivityTitle);
        surveyTitle.refreshPower();
    }

	@Override
	public void onMapReady(GoogleMap p_GoogleMap)
	{
		googleMap = p_GoogleMap;
		
		// Only the Google satellite and normal types show tiles; any other type sets MAP_TYPE_NONE
		// so the Google map draws no base layer.
		NetworkMapType networkMapType = SoftwareSettings.getInstance().getValidNetworkMapType();
		
		if (networkMapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_SATELLITE)
		{
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);			
		}
		else if (networkMapType == NetworkMapType.NETWORK_MAP_TYPE_GOOGLE_NORMAL)
		{
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);		
		}
		else
		{
			googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
		}
		
		if (networkMapType.isGoogle())
		{
			MapProvider mapProvider = this.drawPanelView.getMapBase();
			// An existing Google provider is kept; any other provider is released before a new one
			// wraps this map.
			if (mapProvider == null || !(mapProvider instanceof GoogleMapProvider))
			{
				this.drawPanelView.releaseMap();
				mapProvider = new GoogleMapProvider(googleMap);
			}

			mapProvider.isAnimating();
			this.drawPanelView.setMap(mapProvider);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		updateRecordButton2();
	}
}
