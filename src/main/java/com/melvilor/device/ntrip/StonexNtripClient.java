/*
 * Drives an AuthSession correction service. connect checks the SDK account, reports CONNECT_ING,
 * builds an AuthListener, selects source node NODE11 and calls init with the account and the
 * coordinate frame code. Each position sentence is passed to AuthSession.login. The listener's
 * onError maps numeric codes to toast messages and, for many codes, state reports to the shared
 * listener. onData forwards correction bytes. isConnected is true from the moment connect builds
 * the listener until disconnect clears it.
 */
package com.melvilor.device.ntrip;

import android.net.Network;

import app.auth.AuthSession;
import app.auth.callback.AuthListener;
import app.device.config.CoordinateSystem;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;

public class StonexNtripClient extends NtripConnection2 {
    private int     retryCount = 1;
    /**
     * Frame code passed to init. It is 0 by default and mapped from the chosen system by
     * setCoordinateSystem.
     */
    private int     coordType = 0;
    
	private String	getConfigServer(){
		return DeviceCommandBase.getInstance().deviceInfo.sdkAccount;
	}
    
    private void showToast(String message)
    {
    	AppUtils.showToast(message, true);
    }

    private AuthListener        stonexListener = null;

    @Override
    public void connect(){
		// isConnected is true as soon as the listener exists, so repeated connects return here
		// until disconnect.
		if (isConnected()) {
			return;
		}
		
		if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState) {
			return;
		}
		
        String    address = getConfigServer();
        // A missing context or empty account fails without CONNECT_ING being reported first.
        if (AppUtils.context == null || address.length() <= 0) 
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

        // Building the listener makes isConnected true before init runs or any login result
        // arrives.
        stonexListener = new AuthListener() {
            @Override
            public void onError(final String code) {
                String msg = "";
                int errorCode = 0;

                // A code that does not parse as an integer leaves errorCode at 0. That falls to
                // default, so the message shows the code as 0.
                try{
                    errorCode = Integer.parseInt(code);
                }
                catch (Exception e){

                }
                
                // States reported from here go only to the listener. networkState itself stays
                // CONNECT_ING, so a later connect still returns early while the listener exists.
                // Codes that report no state only show their message.
                switch (errorCode) {
                // 以下为sdk信息
                case 201100:
                    msg = "设备id同时使用或两次gpgga距离过远";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_LOGON_FAILLD);
            		}
                    break;
                case 201101:
                    msg = "不存在可用设备ID";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_LOGON_FAILLD);
            		}
                    break;
                case 201102:
                    msg = "当前gpgga位置与上次使用该设备ID时的gpgga的距离过远";
                    break;
                case 201103:
                    msg = "该ID正在使用中";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_LOGON_FAILLD);
            		}
                    break;
                case 201104:
                    msg = "该ID已过期";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_LOGON_FAILLD);
            		}
                    break;
                case 201105:
                    msg = "没有权限";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_LOGON_FAILLD);
            		}
                    break;
                case 201106:
                    msg = "GPGGA错误";
                    break;
                case 201107:
                    msg = "SDK信息设置错误";
                    break;
                case 201108:
                    msg = "忽略的差分消息";
                    break;

                // This case leaves msg empty, so a login success shows no toast.
                case 2011:
                    //登录成功
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_LOGON_SUCCEED);
            		}
                    break;

                // 以下为其他信息  
                case 3001:
                    msg = "网络错误";
            		if (null != listener) {
            			// 3001 reports RECONNECT rather than a failure, and the listener is kept.
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_RECONNECT);
            		}
                    break;
                case 3007:
                    msg = "服务停止";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD);
            		}
                    break;
                case 3008:
                    msg = "频繁开启服务";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD);
            		}
                    break;
                case 3018:
                    msg = "服务范围未覆盖";
                    break;
                case 3019:
                    msg = "服务覆盖，但无差分";
                    break;
                case 3031:
                case 3099:
                    msg = "错误设备ID";
            		if (null != listener) {
            			listener.onStateChanged(NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD);
            		}
                    break;
                case 3037:
                case 3038:
                case 3039:
                case 3040:
                    msg = "服务受限";
                    break;
                default:
                    // Unlisted codes show the generic SDK message followed by the number, for
                    // example 42.
                    msg = "SDK信息错误：" + errorCode;
                    break;
                }

                if (!msg.isEmpty()) {
                    showToast(msg);
                }
            }
            @Override
            public void onData(String deviceId, byte[] bytes) {
        		if (null != listener) {
        			// The byte count is passed as the length, and deviceId is not used.
        			listener.onDataReceived(bytes.length, bytes);
        		}
            }
        };
        
        // coordType is read only here, so a coordinate change needs a new connect, as does the
        // node choice.
        AuthSession.getInstance().setSourceNode(SourceNodeEnum.NODE11);
        AuthSession.getInstance().init(address, coordType, stonexListener, AppUtils.context);
    }

    @Override
    public void disconnect(){
		// logout runs only after a connect has built a listener, but DISCONNECT_SUCCEED is
		// reported on every call.
		if (null != stonexListener) {
	        //means close the connection.
	        AuthSession.getInstance().logout();
			stonexListener = null;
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

		// The result is true for any non-empty sentence, whatever the connection state.
		AuthSession.getInstance().login(strContent);
        
        return true;
    }
	
	@Override
	public boolean sendBytes(byte[] byteData){
		if (null == byteData || byteData.length <= 0) {
			return false;
		}

		// The bytes are decoded with the platform default charset before being passed to login.
		AuthSession.getInstance().login(new String(byteData));

        return true;
    }

	@Override
	public boolean isConnected() {
		return (null != stonexListener);
	}
	
	@Override
	public NtripMode getMode() {
		return NtripMode.MODE_STONEX;
	}
	

    @Override
    public void setCoordinateSystem(CoordinateSystem coord) {
		// setCoordinateSystem is used here to choose the coordinate frame code for the next init; other
		// systems keep the previous value. A change takes effect only on the next connect.
		switch (coord) {
		case TYPE_CGCS2000:
			coordType = 0;
			break;

		case TYPE_WGS84:
			coordType = 1;
			break;

		case TYPE_ITRF2008:
			coordType = 2;
			break;

		default:
			break;
		}
    }

    @Override
    public void connectNetwork(Network network) {

    }
}
