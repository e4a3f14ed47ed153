/*
 * Shows GNSS status as swipeable tabbed pages: location detail, an optional second location page,
 * base detail, a satellite table and a sky map. onCreate builds the page list and picks the
 * starting page. Location events, activity results and configuration changes are then passed to
 * whichever page is shown. onPageScrolled refreshes the page and sets the title's right button.
 * The first time a satellite page is reached, it also turns on the HITGSV log on HiTarget
 * receivers other than the V200 NMEA command type; finish turns that log back off.
 */
package com.melvilor.device.gnssinfo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import app.device.control.LocationUpdateEvent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.setting.SatelliteSettingActivity;

public class GnssStateActivity extends CommonEventBaseFragmentActivity implements ViewPager.OnPageChangeListener {
	
	private CommonFragmentAdapter fragmentAdapter;
	
	/**
	 * Set the first time a satellite page is scrolled to, even when no command is sent, and
	 * cleared only in finish, so the enable command goes out at most once before the screen
	 * closes.
	 */
	private boolean hitgsvLogOn = false;

	@Override
	public void finish() {
		// Only sends the disable command if the enable step ran; the same two command-type checks
		// as in onPageScrolled decide whether anything reaches the device.
		if (hitgsvLogOn) {
			hitgsvLogOn = false;
			if (DeviceCommand2.getInstance().getCommandType().isHiTarget()) {
				if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
					// disable HITGSV log output
					DeviceConnectionManager.getInstance().sendCommand("HLOG COM1 HITGSV 0\r\n");
				}
			}
		}

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment); 
			int nCurrentItem = viewPager.getCurrentItem();
			CommonV4Fragment v4Fragment = (CommonV4Fragment) fragmentAdapter.getItem(nCurrentItem);
			// Keeps the low 16 bits, dropping the fragment index that the support FragmentActivity
			// packs above them, e.g. 0x10005 becomes 5; the result goes to the page shown now.
			v4Fragment.onActivityResult(requestCode & 0xFFFF, resultCode, data); 
		} 
		
	@Override 
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config); 

		// Only the shown page rebuilds its view for the new configuration; other pages are not
		// updated here.
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment); 
		int nCurrentItem = viewPager.getCurrentItem();
		CommonV4Fragment v4Fragment = (CommonV4Fragment) fragmentAdapter.getItem(nCurrentItem);
		if (v4Fragment != null) {
			v4Fragment.updateView();
		}
	}		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gps_state);
		
		// 自定义标题栏
		CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		
		// 右侧按钮点击事件
		customActivityTitle.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intentSatelliteSetting = new Intent(GnssStateActivity.this, SatelliteSettingActivity.class);
				startActivity(intentSatelliteSetting);
			}
		});		
		
		Intent intent = this.getIntent();
		int nCurrentItem = intent.getIntExtra("CurrentItem", 0);		
		
		fragmentAdapter = new CommonFragmentAdapter(this.getSupportFragmentManager());	
		fragmentAdapter.addFragment(new GnssLocationDetailFragment());

		// Without the second location page every later page moves one slot left, so a requested
		// index of 1 or more is shifted down: CurrentItem 3, the satellite table in the five-page
		// order, becomes 2, which is still the table.
		if (AppUtils.getInstance().isLocation2DetailEnabled()) {
			fragmentAdapter.addFragment(new GnssLocation2DetailFragment());
		} else if (nCurrentItem >= 1){
			nCurrentItem = nCurrentItem - 1;
		}

		fragmentAdapter.addFragment(new GnssBaseDetailFragment());
		
		
		fragmentAdapter.addFragment(new SatelliteTableFragment());
		fragmentAdapter.addFragment(new SatelliteMapViewFragment());


		// 获取ViewPager实例
		ViewPager vp = (ViewPager) findViewById(R.id.viewPager_Fragment);

		vp.setAdapter(fragmentAdapter);
		
		// Page refresh, the HITGSV log and the title button are all driven from onPageScrolled, so
		// this listener keeps them in step with the pager.
		vp.addOnPageChangeListener(this);
		
		vp.setCurrentItem(nCurrentItem);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(vp);
	}

	/**
	 * Refreshes only the currently shown page on each location update; a null event is ignored.
	 */
	public void onEventMainThread(LocationUpdateEvent event) {
		if (null == event) {
			return;
		}
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment); 
		int nCurrentItem = viewPager.getCurrentItem();
		CommonV4Fragment v4Fragment = (CommonV4Fragment) fragmentAdapter.getItem(nCurrentItem);
		if(null != v4Fragment) {
			v4Fragment.refreshData();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the page at the left edge of the scroll, so during a swipe this runs many
		// times and refreshes that page each time; the bounds check guards the adapter lookup.
		if (position < 0 || position >= fragmentAdapter.getCount()) {
			return;
		}
		
		CommonV4Fragment v4Fragment = (CommonV4Fragment) fragmentAdapter.getItem(position);
		if (null == v4Fragment) {
			return;
		}
		
		v4Fragment.refreshData();
		
		if (!hitgsvLogOn) {
			if (v4Fragment instanceof SatelliteMapViewFragment || v4Fragment instanceof SatelliteTableFragment) {
				hitgsvLogOn = true;
				if (DeviceCommand2.getInstance().getCommandType().isHiTarget()) {
					if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
						// send command
						DeviceConnectionManager.getInstance().sendCommand("HLOG COM1 HITGSV 2\r\n");
					}
				}
			}
		}

		CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		if (customActivityTitle != null) {
			// The right button opens satellite settings, so it is enabled only on the two
			// satellite pages while the device is connected and sending is not blocked.
			if (DeviceConnectionManager.getInstance().isConnected() && !DeviceConnectionManager.getInstance().isSendBlocked()) {
				if (v4Fragment instanceof SatelliteMapViewFragment || v4Fragment instanceof SatelliteTableFragment) {
					customActivityTitle.setRightButtonEnable(true);
				} else {
					customActivityTitle.setRightButtonEnable(false);
				}
			} else {
				customActivityTitle.setRightButtonEnable(false);
			}
		}
	}

	/**
	 * Required by the listener interface; all per-page work happens in onPageScrolled.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	
}
