/*
 * Bridges an NtripConnection2 to the CorsClientManage singleton. connect registers a data
 * listener, sets the coordinate system's EPSG code as the custom port and the node type's RTCM
 * name as the custom access point, initialises the SDK with the device's SDK account and serial
 * number, and switches it on. Correction data from the SDK goes to the shared listener, and text
 * from sendString or sendBytes goes to the SDK as GGA data. Connection state lives only in
 * networkState.
 */
package com.melvilor.device.ntrip;

import android.net.Network;

import app.device.config.CoordinateSystem;
import app.device.config.RtcmNodeType;
import com.prirara.cors.sdk.CorsClientManage;
import com.prirara.cors.sdk.CorsSocketDataListener;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;

public class JalrezaNtripClient extends NtripConnection2 {
	private CorsSocketDataListener corsListener;

    private RtcmNodeType			nodeType = RtcmNodeType.TYPE_NODE_11;
    private CoordinateSystem		coordType = CoordinateSystem.TYPE_CGCS2000;

    public JalrezaNtripClient()
    {
    	// The SDK's enum code is forwarded unchanged as the first argument of onDataReceived.
    	// listener is checked on every callback because it can change after construction.
    	corsListener = new CorsSocketDataListener() {
			@Override
			public void onCorsDataCallBack(int enumCode, byte[] bytBuffer){
				if (null != listener) {
					listener.onDataReceived(enumCode, bytBuffer);
				}
			}
    	};
    }
    
	@Override
	public void connect(){
		if (isConnected()) {
			return;
		}
		
		if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState) {
			return;
		}
        
		networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
		if (null != listener) {
			listener.onStateChanged(networkState);
		}
		
		// An empty SDK account ends in CONNECT_FAILLD before the SDK is touched. CONNECT_ING has
		// already been reported, so listeners see both states.
		String mountPoint = DeviceCommandBase.getInstance().deviceInfo.sdkAccount;
		if (0 == mountPoint.length()) {
			networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			if (null != listener) {
				listener.onStateChanged(networkState);
			}
			return;
		}

        // nodeType and coordType are read only here, so setNodeType and setCoordinateSystem take
        // effect on the next connect.
        CorsClientManage.INSTANCE.addCorsDataListener(corsListener);
        CorsClientManage.INSTANCE.setCustomPort(coordType.getEpsgCode());
        CorsClientManage.INSTANCE.setCustomAccessPoint(nodeType.getRtcmName());
        CorsClientManage.INSTANCE.init(AppUtils.context,
                mountPoint,
        		DeviceCommandBase.getInstance().deviceInfo.deviceDetail.serialNumber,
                (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) ? 21 : 20,
                false);

        CorsClientManage.INSTANCE.setConnect(true);

		// LOGON_SUCCEED is set as soon as setConnect returns, without waiting for any SDK
		// callback, so isConnected is true from here until disconnect.
		networkState = NtripNetworkState.NETWORK_STATE_LOGON_SUCCEED;
		if (null != listener) {
			listener.onStateChanged(networkState);
		}
	}
	
	@Override
	public void disconnect(){
        // Runs with no state check and always ends in DISCONNECT_SUCCEED, which clears isConnected
        // so connect can run again.
        CorsClientManage.INSTANCE.closeCors();
        CorsClientManage.INSTANCE.setConnect(false);
        CorsClientManage.INSTANCE.removeDataListener(corsListener);
		
		networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
		if (null != listener) {
			listener.onStateChanged(networkState);
		}
	}
	
	@Override
	public boolean sendString(String strContent){
		if (strContent.length() <= 0)
		{
			return false;
		}
		
		CorsClientManage.INSTANCE.setGGAData(strContent);
		
		return true;
	}

	@Override
	public boolean sendBytes(byte[] byteData){
		if (null == byteData || byteData.length <= 0) {
			return false;
		}

		// The bytes are decoded with the platform default charset before being handed over as GGA
		// text.
		CorsClientManage.INSTANCE.setGGAData(new String(byteData));

        return true;
    }
	
	@Override
	public boolean isConnected() {
		return NtripNetworkState.NETWORK_STATE_LOGON_SUCCEED == networkState;
	}
	
	@Override
	public NtripMode getMode() {
		return NtripMode.MODE_JALREZA;
	}

	@Override
	public void setNodeType(RtcmNodeType nodeType) {
		this.nodeType = nodeType;
	}
    

    @Override
    public void setCoordinateSystem(CoordinateSystem coordType) {
        this.coordType = coordType;
    }

    @Override
    public void connectNetwork(Network network) {

    }
}
