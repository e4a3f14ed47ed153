/*
 * Connects through the static VelrenixSrvSdk API. connect checks the context and config, reports
 * CONNECT_ING, registers a listener with cfg and calls start. From then on the listener's
 * callbacks drive the state: RTCM chunks go to the shared listener, and event codes move
 * networkState to connected or call disconnect. An error code during connecting shows a message,
 * turns off auto-connect, stops the SDK and reports failure. GGA text is passed on only while
 * started.
 */
package com.melvilor.device.ntrip;

import android.net.Network;

import com.velrenix.srvsdk.VelrenixSrvSdk;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.software.settings.CorsParamConfig;

/**
 * Client that uses VelrenixSrvSdk and is configured from the serviceConfig string. isConnected
 * follows started, which is set once start has been called.
 */
public class QuectelNtripClient extends NtripConnection2 {
	/**
	 * Cleared by disconnect, by event 7, or by a known failure during connecting. Every path
	 * checks it before calling stop, so stop runs at most once per start.
	 */
	private boolean		started = false;

	private String	getConfigString(){
		return DeviceCommandBase.getInstance().deviceInfo.serviceConfig;
	}

    @Override
    public void connect(){
		// Because isConnected returns started, a repeated connect returns here even before the SDK
		// has reported anything.
		if (isConnected()) {
			return;
		}
		
		if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState) {
			return;
		}
        
        String    mountPoint = getConfigString();
        // A missing context or empty config fails straight away, without CONNECT_ING being
        // reported first.
        if (AppUtils.context == null || mountPoint.length() <= 0)
        {
        	networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			if (null != listener) {
				listener.onStateChanged(networkState);
			}
			return;
        }
		
        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
		if (null != listener) {
			listener.onStateChanged(networkState);
		}

        // Debug text is written only when CollectionUtil2.isEmpty() returns false, and the same
        // check guards each log call below.
        if(!AppUtils.CollectionUtil2.isEmpty()){
            DebugFileManager.writeDebugMessage(TextFormat.format2("cfg:%s\r\n", mountPoint));
        }

        VelrenixSrvSdk.cfg(mountPoint, new VelrenixSrvSdk.Listener() {
            @Override
            public void onLog(int level, String msg) {
                if(!AppUtils.CollectionUtil2.isEmpty()){
                    DebugFileManager.writeDebugMessage(TextFormat.format2("onLog:%d,%s\r\n", level, msg));
                }
            }

            @Override
            public void onRtcm(byte[] data) {
                // Null or empty chunks are dropped. The length passed on is the chunk's byte
                // count.
                if(null == data || 0 == data.length)
                    return;

                if (null != listener) {
                    listener.onDataReceived(data.length, data);
                }
            }

            @Override
            public void onState(int evt, int code) {
                if(!AppUtils.CollectionUtil2.isEmpty()){
                    DebugFileManager.writeDebugMessage(TextFormat.format2("onState:%d,%d\r\n", evt, code));
                }

                // With code 0, event 5 reports CONNECT_SUCCEED. Event 7 clears started before
                // calling disconnect, so disconnect skips stop and only reports
                // DISCONNECT_SUCCEED. Other events with code 0 are ignored.
                if(0 == code){
                    if(5 == evt){
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
                        if (null != listener) {
                            listener.onStateChanged(networkState);
                        }
                    } else if(7 == evt){
                        started = false;
                        disconnect();
                    }
                } else if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState){
                    String msg = "";
                    switch (code){
                        case -10: msg = "超时（含 TLS 握手超时、收流空闲超时）"; break;
                        case -4: msg = "DNS 失败"; break;
                        case -5: msg = "TCP 连接失败"; break;
                        case -6: msg = "TLS 失败（协议/证书）"; break;
                        case -8: msg = "鉴权失败"; break;
                        case -9: msg = "协议错误"; break;
                        case -11: msg = "IO Error"; break;
                        case -14: msg = "挂载点不存在"; break;
                    }
                    if(!msg.isEmpty()){
                        AppUtils.showErrorToast(msg,true);

                        // Auto-connect is switched off in CorsParamConfig before the SDK is
                        // stopped and CONNECT_FAILLD is reported.
                        CorsParamConfig.getInstance().setAutoConnect(false);

                        if(started){
                            started = false;
                            VelrenixSrvSdk.stop();
                        }

                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                        if (null != listener) {
                            listener.onStateChanged(networkState);
                        }
                    }
                }
            }
        });

        VelrenixSrvSdk.start();

        // started is set only after cfg and start return.
        started = true;
    }

    @Override
    public void disconnect(){
        if(started){
            started = false;
            VelrenixSrvSdk.stop();
        }

    	networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
		if (null != listener) {
			listener.onStateChanged(networkState);
		}
    }

    @Override
    public boolean sendString(String strContent){
        if (strContent.length() <= 0) {
            return false;
        }

        // The result is true whenever the text is non-empty, even when nothing is sent because the
        // client has not started.
        if(started){
            VelrenixSrvSdk.gga(strContent);
        }
        
        return true;
    }

    @Override
    public boolean sendBytes(byte[] byteData){
        if (null == byteData || byteData.length <= 0) {
            return false;
        }

        if(started){
            VelrenixSrvSdk.gga(new String(byteData));
        }

        return true;
    }

	@Override
	public boolean isConnected() {
		return started;
	}
	
	@Override
	public NtripMode getMode() {
		return NtripMode.MODE_QUECTEL;
	}

    @Override
    public void connectNetwork(Network network) {

    }
}
