/*
 * Wraps the static calls of OooO0O0 in an instance with a callback, two listener slots and
 * configuration setters. start() registers an ICallback whose rtcmConsumer receives each data
 * packet with an event code. It reports a code to the StateListener only when it differs from the
 * previous one, and passes the RTCM bytes to the ReceiverCallback only under code 2001.
 * getErrorMessage turns those codes into fixed Chinese text for display. The listener and receiver
 * fields are read on every callback, so setting them after start affects later packets.
 */
package com.melvilor.device.ntrip;

import com.cmcc.sy.hap.nav.OooO0O0;
import com.cmcc.sy.hap.sdk.ICallback;
import com.cmcc.sy.hap.sdk.ServerPortEnum;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;
import com.melvilor.device.io.ReceiverCallback;

public class NtripSdkManager {
    /**
     * OooO0O0.getExpireDate
     */
    public static String getExpireDate() {
        return OooO0O0.getExpireDate();
    }

    /**
     * OooO0O0.getSdkVersion
     */
    public static String getSdkVersion() {
        return OooO0O0.getSdkVersion();
    }

    /**
     * A pure lookup with no SDK call. Each listed code maps to fixed text, and anything else falls
     * through to the default.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case 1001:
                errorMessage = "服务器无响应";
                break;

            case 1002:
                errorMessage = "无效的GGA 数据";
                break;

            case 1999:
                errorMessage = "初始状态";
                break;

            case 2000:
                errorMessage = "SDK启动成功";
                break;

            case 2001:
                errorMessage = "鉴权成功";
                break;

            case 2002:
                errorMessage = "频率设置错误";
                break;

            case 3001:
                errorMessage = "网络错误";
                break;

            case 3002:
                errorMessage = "密码错误";
                break;

            case 3003:
                errorMessage = "账号过期";
                break;

            case 3005:
                errorMessage = "账号待激活";
                break;

            case 3007:
                errorMessage = "停止服务";
                break;

            case 3008:
                errorMessage = "账号无效(可能为鉴权类型错误)";
                break;

            case 3009:
                errorMessage = "服务端认证失败";
                break;

            case 3010:
                errorMessage = "厂商ID错误";
                break;

            case 3011:
                errorMessage = "账号已登录";
                break;

            case 3012:
                errorMessage = "账号被禁用";
                break;

            case 3016:
                errorMessage = "挂载点无效";
                break;

            case 3017:
                errorMessage = "失败次数超限";
                break;

            case 3018:
                errorMessage = "服务范围未覆盖";
                break;

            case 3019:
                errorMessage = "服务覆盖，但无差分";
                break;

            case 3020:
                errorMessage = "DNS解析异常";
                break;

            case 3021:
                errorMessage = "账号池鉴权入参为空";
                break;

            case 3022:
                errorMessage = "短时频繁登录数秒后服务恢复";
                break;

            case 3023:
                errorMessage = "时间池资源耗尽";
                break;

            case 3024:
                errorMessage = "时间池不存在";
                break;

            case 3025:
                errorMessage = "登录类型错误";
                break;

            case 3026:
                errorMessage = "无服务期限无服务期限或退订";
                break;

            case 3027:
                errorMessage = "无挂载点无挂载点";
                break;

            case 3028:
                errorMessage = "已连接";
                break;

            case 3029:
                errorMessage = "超过源节点最大承载量";
                break;

            case 3030:
                errorMessage = "Cors平台鉴权失败";
                break;


            case 3031:
                errorMessage = "DeviceID无效";
                break;

            case 3032:
                errorMessage = "终端错误";
                break;

            case 3033:
                errorMessage = "鉴权类型错误";
                break;

            case 3034:
                errorMessage = "加密类型错误";
                break;

            case 3035:
                errorMessage = "Cors平台连接失败内部";
                break;

            case 3036:
                errorMessage = "Cors平台登录错误";
                break;

            case 3037:
                errorMessage = "制造商限制特定厂商";
                break;

            case 3038:
                errorMessage = "账号并发超限超过账号最大并发量";
                break;

            case 3039:
                errorMessage = "厂商限制特定厂商";
                break;

            case 3040:
                errorMessage = "产品限制特定厂商";
                break;

            case 3041:
                errorMessage = "账号类型错误";
                break;

            case 3042:
                errorMessage = "登录参数错误不完整";
                break;

            case 3043:
                errorMessage = "账号未登录内部";
                break;

            case 3044:
                errorMessage = "池账号绑定失败内部";
                break;

            case 3045:
                errorMessage = "池账号不存在";
                break;

            case 3046:
                errorMessage = "池不存在";
                break;

            case 3047:
                errorMessage = "黑名单池账号";
                break;

            case 3048:
                errorMessage = "鉴权无效";
                break;

            case 3099:
                errorMessage = "未知失败其他未归类错误类型";
                break;

            case 5001:
                errorMessage = "SDK启动失败";
                break;

            default:
                // Unknown codes keep their number visible. For example, 4000 gives "Error-4000".
                errorMessage = "Error-" + errorCode;
                break;
        }

        return errorMessage;
    }

    public void start() {
        // The callback is handed to OooO0O0 once per start. Calling start again registers another
        // ICallback on the same static SDK.
        OooO0O0.startSdk(new ICallback() {
            @Override
            public void rtcmConsumer(byte[] rtcmData, Integer length, Integer event) {
                // Deduplicates repeated codes. If every packet arrives with 2001, the listener
                // hears 2001 once, until a different code interrupts the run.
                if (lastState != event) {
                    lastState = event;
                    if (stateListener != null)
                        stateListener.onStateChanged(event);
                }

                // Data is forwarded only under code 2001, which getErrorMessage labels as
                // successful authentication. Packets under any other code are dropped.
                if (receiver != null && event == 2001)
                    receiver.onReceiverCallBack(length, rtcmData);
            }
        });
    }

    public void stop() {
        // lastState is not reset here. If the last code before stopping was 2001, a restart that
        // again reports 2001 raises no state event.
        OooO0O0.stopSdk();
    }

    /**
     * Starts at -1, so the first event is reported unless its code is also -1.
     */
    private int lastState = -1;
    private ReceiverCallback receiver = null;
    private StateListener stateListener = null;

    public interface StateListener {
        /**
         * Receives the raw SDK event code. getErrorMessage can turn it into text.
         */
        void onStateChanged(int stateCode);
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setReceiver(ReceiverCallback receiver) {
        this.receiver = receiver;
    }

    /**
     * OooO0O0.sendGGA
     */
    public void sendGga(String ggaString)  {
        OooO0O0.sendGGA(ggaString);
    }

    /**
     * OooO0O0.setDeviceID
     */
    public void setDeviceId(String deviceId) {
        OooO0O0.setDeviceID(deviceId);
    }

    /**
     * OooO0O0.setServerPort
     */
    public void setServerPort(ServerPortEnum serverPort) {
        OooO0O0.setServerPort(serverPort);
    }

    /**
     * OooO0O0.setSourceNode
     */
    public void setSourceNode(SourceNodeEnum sourceNode) {
        OooO0O0.setSourceNode(sourceNode);
    }

    /**
     * OooO0O0.setTimeUserInfo
     */
    public void setTimeUserInfo(String userName, String password, String timePool) {
        // Passes the user name, password and time pool strings unchanged in that order.
        OooO0O0.setTimeUserInfo(userName, password, timePool);
    }


}
