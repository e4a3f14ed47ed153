/*
 * Lets the user pick a Bluetooth device and returns its name, address and type to the caller
 * through setResult with code 998. initView reads the config, model and factory types from the
 * intent. It then shows up to five saved devices from the matching connection profile, registers a
 * broadcast receiver and an LE-scan callback, starts scanning, and for some app ids lists bonded
 * devices. Classic discovery results and LE scan results both go into
 * BluetoothStateReceiver.addFoundDevice, which filters them and de-duplicates them by address into
 * the available list. Tapping a row in either list calls finishWithDevice, whose finish stops
 * discovery and unregisters the receiver before closing.
 */
package com.melvilor.device.connect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalrivel.zx_bluetooth.BluetoothHelper;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.BluetoothDeviceAdapter;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.software.settings.AssistConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.ExpandDeviceConnectConfig;
import com.melvilor.software.settings.LocalDeviceConnectConfig;
import com.melvilor.software.settings.SlamDeviceConfig;
import com.melvilor.software.settings.TpsDeviceConnectConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class BluetoothSearchActivity extends CommonGridBaseActivity implements View.OnClickListener
{
	/**
	 * Selects which connection profile the saved-device list and deletions use; TYPE_NULL, the
	 * default when the intent carries no DeviceConfigType, leaves the saved list empty.
	 */
	private DeviceType2 configType = DeviceType2.TYPE_NULL;	
	private DeviceFactory factoryType = DeviceFactory.TYPE_UNKNOWN;
	/**
	 * Model from the intent; for the two ZX RTK models, addFoundDevice lists only names starting
	 * with Z, L, M, P, S, T or W.
	 */
	private DeviceModel modelType = DeviceModel.TYPE_UNKNOWN;
	
	/**
	 * Receives classic discovery and adapter broadcasts and also owns the available-device list,
	 * so scan results from both the receiver and the LE callback pass through its de-duplication.
	 */
	public class BluetoothStateReceiver extends BroadcastReceiver
	{
		/**
		 * Addresses already added to the available list, matched case-insensitively; it is reset
		 * whenever that list is found empty, so addresses cleared from the view can be listed
		 * again.
		 */
		ArrayList<String> addedAddresses = new ArrayList<>();
		
		/**
		 * Adds a row built from given values, used for bonded devices; unlike addFoundDevice it
		 * applies no name filter and leaves the state label unset.
		 */
		public void addDeviceView(Context context, String name, String address, int type)
		{
			View item = LayoutInflater.from(context).inflate(R.layout.layout_gridview_bluetooth_item, null);
			
			TextView nameLabel = (TextView) item.findViewById(R.id.textView_Name);
			nameLabel.setText(name.trim());
			nameLabel.setTag(type);
			
			TextView addressLabel = (TextView) item.findViewById(R.id.textView_Address);
			addressLabel.setText(address);
			
			item.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					String strAddress = ((TextView )view.findViewById(R.id.textView_Address)).getText().toString();
					TextView deviceNameTextView = (TextView) view.findViewById(R.id.textView_Name);
					String strName = deviceNameTextView.getText().toString();
					
					// The type comes back from the name label's tag, which holds the int set when
					// the row was built.
					finishWithDevice(strName, strAddress, (int)deviceNameTextView.getTag());
				}});
			
			CustomTextViewListLayout customLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAvailable);
			
			View divider = item.findViewById(R.id.viewLine);
			
			// An empty list means this is the first row, so it gets no divider, and any addresses
			// left over from before the view was cleared are dropped.
			if (customLayout.getCount() <= 0)
			{
				// hide divider line
				divider.setVisibility(View.GONE);
				addedAddresses.clear();
			}
			else
			{
				divider.setVisibility(View.VISIBLE);
			}
			
			// The duplicate check runs after the row is inflated, so a repeated address still
			// inflates a row but adds nothing to the list.
			for (int i = 0; i < this.addedAddresses.size(); ++i)
			{
				String strCompareAddress = this.addedAddresses.get(i);
				if (address.equalsIgnoreCase(strCompareAddress))
				{
					return;
				}
			}
			
			this.addedAddresses.add(address);
			customLayout.addContentView(item);
		}
		
		/**
		 * Called for both classic ACTION_FOUND results and LE scan results; a row is shown only if
		 * the device has a name, passes the model filter and has an address not already listed.
		 */
		public void addFoundDevice(BluetoothDevice device)
		{
			ConnectParam connectParamFound = new ConnectParam();
			
			connectParamFound.name = device.getName();
			if (connectParamFound.name == null || connectParamFound.name.equals(""))
			{
				// devices without a name are not listed
				connectParamFound.name = "Unknow Device";
				return;
			}
			
			if (modelType == DeviceModel.TYPE_MODEL_ZX_RTK || modelType == DeviceModel.TYPE_MODEL_ZX_RTK_1)
			{
				// indexOf(x) != 0 means the name does not start with x, so a name starting with Z
				// passes and one starting with A is dropped.
				if (connectParamFound.name.indexOf("Z") != 0 && connectParamFound.name.indexOf("L") != 0 && connectParamFound.name.indexOf("M") != 0 
						  && connectParamFound.name.indexOf("P") != 0 && connectParamFound.name.indexOf("S") != 0 && connectParamFound.name.indexOf("T") != 0 && connectParamFound.name.indexOf("W") != 0)
				{
					return;
				}				
			}

			connectParamFound.value = device.getAddress().trim();
			// getType gives the platform device type (classic, LE, dual or unknown); it is stored
			// in the name label's tag and handed back in the result.
			connectParamFound.type = device.getType();
			
			View item = LayoutInflater.from(BluetoothSearchActivity.this).inflate(R.layout.layout_gridview_bluetooth_item, null);
			
			TextView nameLabel = (TextView) item.findViewById(R.id.textView_Name);
			nameLabel.setText(connectParamFound.name.trim());
			nameLabel.setTag(connectParamFound.type);
			
			TextView addressLabel = (TextView) item.findViewById(R.id.textView_Address);
			addressLabel.setText(connectParamFound.value);
			
			TextView versionLabel = (TextView) item.findViewById(R.id.textView_State);
			// The type is shown in the state label through the pattern [%02X].
			versionLabel.setText(StringUtils.format2("[%02X]", connectParamFound.type));
			
			item.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					String strAddress = ((TextView )view.findViewById(R.id.textView_Address)).getText().toString();
					TextView deviceNameTextView = (TextView) view.findViewById(R.id.textView_Name);
					String strName = deviceNameTextView.getText().toString();
					
					finishWithDevice(strName, strAddress, (int)deviceNameTextView.getTag());
					
				}});
			
			CustomTextViewListLayout customLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAvailable);
			View divider = item.findViewById(R.id.viewLine);

			// Same first-row divider and address reset rule as in addDeviceView.
			if (customLayout.getCount() <= 0)
			{
				divider.setVisibility(View.GONE);
				addedAddresses.clear();
			}
			else
			{
				divider.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < this.addedAddresses.size(); ++i)
			{
				if (connectParamFound.value.equalsIgnoreCase(this.addedAddresses.get(i)))
				{
					return;
				}
			}

			this.addedAddresses.add(connectParamFound.value);
			customLayout.addContentView(item);
		}

		/**
		 * Switches on the action string; actions the filter registers but that are not named here
		 * fall to default and are ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = null; 
			
			String action = intent.getAction(); 
			switch (action)
			{
    		case BluetoothDevice.ACTION_FOUND: 
        		device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); 
        		addFoundDevice(device);
        		break; 
        		
    		// Classic discovery has ended, so the search label is hidden and the button returns to
    		// refresh.
    		case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: 
				setViewVisibility(R.id.textView_Search, View.GONE);
				setButtonText(R.id.button_OK, getString(R.string.button_refresh));
				break;
				
			// bluetooth state changed broadcast
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				// Only the ON transition matters, and only when ensureBluetoothEnabled started the
				// enable; discovery then resumes through toggleDiscovery, which now finds the
				// adapter on.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				if (state == BluetoothAdapter.STATE_ON) {
					if (bluetoothEnabling) {
						bluetoothEnabling = false;
						toggleDiscovery();
					}
				}
				break;
				
			default:
				break;  
			} 	
		}
	}
	
	/**
	 * Set by initView and cleared by stopDiscovery, so a null value means the receiver is not
	 * registered.
	 */
	private BroadcastReceiver	stateReceiver = null;
	/**
	 * Saved devices shown in the grid, capped at five by refreshDeviceList; the same list is
	 * handed to deviceAdapter in initView.
	 */
	private ArrayList<ConnectParam> foundDevices	= new ArrayList<>();
	
	/**
	 * Before Android 6.0 this always reports true; from 6.0 on, location counts as on if either
	 * the GPS provider or the network provider is enabled.
	 */
	private boolean isLocationEnabled(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return true;
		}
		android.location.LocationManager lm = (android.location.LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
				lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Request code passed with the fine-location permission request.
	 */
	private static final int REQ_BT_LOCATION = 101;

	/**
	 * True from an accepted adapter.enable() call until the STATE_ON broadcast; while true,
	 * ensureBluetoothEnabled refuses and the receiver knows to restart the scan.
	 */
	private boolean bluetoothEnabling = false;

	/**
	 * Returns true when the fine-location permission is held or not needed (before Android 6.0);
	 * otherwise it asks for the permission and returns false, so toggleDiscovery stops without
	 * scanning in that call.
	 */
	private boolean ensureLocationPermission()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return true;
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				REQ_BT_LOCATION);
		return false;
	}

	/**
	 * Returns true only when the adapter is already on; if it is off, this asks to enable it and
	 * returns false, and the later STATE_ON broadcast restarts discovery. No adapter, or an enable
	 * already in progress, also gives false.
	 */
	private boolean ensureBluetoothEnabled()
	{
		if (bluetoothEnabling) return false;

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) return false;

		if (!adapter.isEnabled())
		{
			bluetoothEnabling = adapter.enable();
			return false;
		}
		return true;
	}

	/**
	 * Returns the pick to the caller with result code 998 and the extras BluetoothName,
	 * BluetoothAddress and BluetoothType; the overridden finish also stops discovery and
	 * unregisters the receiver.
	 */
	private void finishWithDevice(String strName, String strAddress, int type)
	{
		Intent intent = new Intent();
		intent.putExtra("BluetoothName", strName);
		intent.putExtra("BluetoothAddress", strAddress);
		intent.putExtra("BluetoothType", type);
		setResult(998, intent);
		finish();
	}

	/**
	 * Maps configType to its configuration singleton; TYPE_NULL and any unlisted type fall back to
	 * DeviceConnectConfig.
	 */
	private com.melvilor.software.settings.DeviceConnectConfig getProfile()
	{
		switch (configType)
		{
			case TYPE_EXPAND:
				return ExpandDeviceConnectConfig.getInstance();
			case TYPE_LOCAL:
				return LocalDeviceConnectConfig.getInstance();
			case TYPE_SLAM:
				return SlamDeviceConfig.getInstance();
			case TYPE_TPS:
				return TpsDeviceConnectConfig.getInstance();
			case TYPE_ASSIST:
				return AssistConfig.getInstance7();
			default:
				break;
		}

		return DeviceConnectConfig.getInstance();
	}

	/**
	 * Starts a scan when neither an LE scan nor classic discovery is running, and otherwise stops
	 * whichever is running. Starting needs, in order, location permission, location services and
	 * an enabled adapter. The first missing one shows a toast and ends the call; for missing
	 * location services the system settings screen is also opened.
	 */
	private void toggleDiscovery()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) return;

		boolean scanning = com.jalrivel.zx_bluetooth.BluetoothHelper.getInstance().isLeScanning() || adapter.isDiscovering();
		if (!scanning)
		{
			if (!ensureLocationPermission())
			{
				showToast(R.string.toast_gps_permission_check);
				return;
			}

			if (!isLocationEnabled(this))
			{
				showToast(R.string.toast_enable_location);
				android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
				return;
			}

			if (!ensureBluetoothEnabled())
			{
				showToast(R.string.toast_turning_on_bluetooth);
				return;
			}

			// An LE scan and classic discovery run together, and their results meet in
			// addFoundDevice.
			com.jalrivel.zx_bluetooth.BluetoothHelper.getInstance().startLeScan();
			adapter.startDiscovery();
			// Only the X_SURVEY_F app shows the search label and a stop button; other apps show a
			// searching prompt on the button.
			if (AppUtils.getAppId() == AppIdType.APP_ID_X_SURVEY_F)
			{
				setViewVisibility(R.id.textView_Search, View.VISIBLE);
				setButtonText(R.id.button_OK, getString(R.string.button_stop));
			}
			else
			{
				setButtonText(R.id.button_OK, getString(R.string.string_prompt_searching));
			}

			CustomTextViewListLayout foundLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAvailable);
			// The available list is emptied when a new scan starts; the next row added then also
			// resets addedAddresses.
			foundLayout.clearItems();
		}
		else
		{
			if (com.jalrivel.zx_bluetooth.BluetoothHelper.getInstance().isLeScanning())
			{
				com.jalrivel.zx_bluetooth.BluetoothHelper.getInstance().stopLeScan();
			}
			if (adapter.isDiscovering())
			{
				adapter.cancelDiscovery();
			}
			setViewVisibility(R.id.textView_Search, View.GONE);
			setButtonText(R.id.button_OK, getString(R.string.button_refresh));
		}
	}

	
	/**
	 * Calls cancelBondProcess through reflection; any exception, including a missing method, is
	 * swallowed and the call then does nothing.
	 */
	private static void cancelBonding(BluetoothDevice btDevice)
	{
		try
		{
			Method createBondMethod = btDevice.getClass().getMethod("cancelBondProcess");
			createBondMethod.invoke(btDevice);
		}
		catch (Exception e)
		{
		}
	}
	
    /**
     * Rebuilds foundDevices from the active profile using at most its first five stored entries,
     * so eight stored entries give indexes 0 to 4; with TYPE_NULL nothing is loaded. The grid
     * section is hidden when the list ends up empty, and any selection is cleared.
     */
    private void refreshDeviceList()
	{
    	foundDevices.clear();

		
		if(configType != DeviceType2.TYPE_NULL)
		{			
			for(int i = 0; foundDevices.size() < 5 && i < getProfile().getBluetoothDeviceCount(); ++i)
			{
				ConnectParam newParam = getProfile().getBluetoothDevice(i);

				foundDevices.add(newParam);
			}	
		}
		
		
		deviceAdapter.setSelectedPosition(-1);
		
		setViewVisibility(R.id.linearLayout_BluetoothList, foundDevices.size() <= 0 ? View.GONE : View.VISIBLE);
	}
    
	protected void onItemChanged(int position) {
	}


	/**
	 * When every stored entry is selected, the whole store is cleared. Otherwise entries are
	 * removed by address, last selected first.
	 */
	@Override
	protected void onDeleteItems(ArrayList<Integer> selectedItems) {
		// The count compared is the full store, not the at most five rows shown: with eight stored
		// and all five shown rows selected, 5 >= 8 fails and those five are removed one by one by
		// address.
		if (selectedItems.size() >= getProfile().getBluetoothDeviceCount())
		{
			getProfile().clearBluetoothDevices();
		}
		else
		{
			for (int i = selectedItems.size() - 1; i >= 0; --i)
			{
				ConnectParam devideConnect = (ConnectParam) deviceAdapter.getItem(selectedItems.get(i));
				getProfile().removeBluetoothDevice(devideConnect.value);
			}
		}
		
		refreshDeviceList();
	}


	@Override
	protected void onOkClick() {
		toggleDiscovery();
	}


	@Override
	protected void onItemLongPress(int position) {
		
	}


	/**
	 * A negative position, which onItemClick passes while a row is already selected, is ignored.
	 */
	protected void onDeviceSelected(int position) {
		if (position < 0)
		{
			return;
		}

		ConnectParam deviceParam = (ConnectParam) deviceAdapter.getItem(position);

		finishWithDevice(deviceParam.name, deviceParam.value, deviceParam.type);
	}

	/**
	 * The receiver is unregistered and discovery cancelled here as well as in onDestroy, so the
	 * scan stops as soon as a device is returned.
	 */
	@Override
	public void finish() 
	{
		stopDiscovery();
		super.finish();
	}

	/**
	 * Nulling stateReceiver lets both finish and onDestroy call this while the receiver is
	 * unregistered only once. LE scans are not touched here; onDestroy stops them.
	 */
	private void stopDiscovery()
	{
		if (stateReceiver != null)
		{ 
			unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isDiscovering())
		{
			adapter.cancelDiscovery();
		}
	}

	
	@Override
	public void onDestroy()
	{
		// The helper callback is cleared first so LE results stop reaching this activity before
		// the receiver goes away.
		BluetoothHelper.getInstance().setCallback(null);
		if (BluetoothHelper.getInstance().isLeScanning()) {
			BluetoothHelper.getInstance().stopLeScan();
		}
		stopDiscovery();
		super.onDestroy();
	}
	
	public void onExtraInit() {
	        
	}
	
	@Override
	protected void initView() 
	{
		Intent intent = getIntent();
		// Each enum is rebuilt from an int extra and defaults to its null or unknown value when
		// the extra is absent.
		configType = DeviceType2.fromId(intent.getIntExtra("DeviceConfigType", DeviceType2.TYPE_NULL.getId()));	
		modelType = DeviceModel.fromCode(intent.getIntExtra("DeviceModelType", DeviceModel.TYPE_UNKNOWN.getRank()));		
		factoryType = DeviceFactory.fromCode(intent.getIntExtra("DeviceFactoryType", DeviceFactory.TYPE_UNKNOWN.getCode()));
		try
		{
			// If creating the adapter throws, the method returns early, so no receiver is
			// registered and no scan starts.
			if (deviceAdapter == null)
			{
				deviceAdapter = new BluetoothDeviceAdapter(this, this, foundDevices);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ;
		}

		gridView.setAdapter(deviceAdapter);

		CustomTextViewListLayout availableLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAvailable);
		availableLayout.hideTitle();

		if (stateReceiver == null)
		{ 
			IntentFilter filter = new IntentFilter(); 
			filter.addAction(BluetoothDevice.ACTION_FOUND); 
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); 
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

			stateReceiver = new BluetoothStateReceiver();
			registerReceiver(stateReceiver, filter);
		}


		// Only onLeDeviceFound is handled; it forwards to the receiver so LE results share the
		// classic path's filter and de-duplication, and they stop once stateReceiver is null.
		BluetoothHelper.getInstance().setCallback(new BluetoothHelper.Callback2() {
			@Override public void onStateChanged(int state) {}
			@Override public void onDeviceFound(android.bluetooth.BluetoothDevice device, int rssi) {}
			@Override public void onLeDeviceFound(android.bluetooth.BluetoothDevice device, int rssi) {
				if (stateReceiver != null) {
					((BluetoothStateReceiver) stateReceiver).addFoundDevice(device);
				}
			}
			@Override public void onLeScanChanged(boolean isScanning) {}
			@Override public void onDataReceived(byte[] data, int offset, int count) {}
			@Override public void onDiscoveryChanged(boolean isDiscovering) {}
			@Override public void onBondStateChanged(android.bluetooth.BluetoothDevice device, int bondState) {}
			@Override public void onAdapterStateChanged(boolean isScanning) {}
		});

		refreshDeviceList();

		// Start Bluetooth discovery after history list and receivers are ready.
		toggleDiscovery();


		// Bonded devices are listed right away for some app ids. This runs after toggleDiscovery,
		// so its clearing of the available list does not remove them. Any device whose address
		// matches a saved device is skipped, and nameless ones get a placeholder name.
		if (AppUtils.getAppId().usesPairedDeviceList() || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_GINTEC)
		{
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) 
			{
				// 獲得已配對裝置
				Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
				for (BluetoothDevice device : pairedDevices)
				{   		
					String strName = device.getName();
					if (strName == null || strName.isEmpty())
					{
						strName = "Unknow Device";
					}
					
					String strAddress = device.getAddress().trim();
					boolean bGetDevice = false;
					for (int i = 0; i < foundDevices.size(); ++i)
					{
						if (foundDevices.get(i).value.equalsIgnoreCase(strAddress))
						{
							bGetDevice = true;
							break;
						}
					}
					
					if (bGetDevice)
					{
						continue;
					}
					
		    		((BluetoothStateReceiver) stateReceiver).addDeviceView(this, strName, strAddress, device.getType());
				}
			}
		}
	}


	@Override
	public void onItemClick(int position) {
		// In selection mode a tap toggles the row; otherwise it picks the device, unless a row is
		// already selected, in which case -1 is passed and nothing happens.
		if (deviceAdapter.isSelectionMode())
		{
			deviceAdapter.toggleItem(position);
		}
		else
		{
			onDeviceSelected(deviceAdapter.getSelectedPosition() >= 0 ? -1 : position);
		}
	}

	
	@Override
	protected void onListRefreshed() {
		
	}


	protected void onListCleared() {
		
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_bluetooth_search;
	}


	protected void onDataLoadStart() {
		
	}


	protected void onPageReady() {
		
	}


	protected void onPostDataLoad() {
		
	}

}
