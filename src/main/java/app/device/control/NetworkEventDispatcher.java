/*
 * Provides the network and session counterparts of EventDispatcher. Each call wraps its arguments
 * in a new NetworkEvents object and posts it on the default EventBus. Local variable names inside
 * the methods do not match the classes they hold. The constructor call, not the variable name,
 * tells which class subscribers receive.
 */
package app.device.control;

import com.melvilor.network.ResultCode;

import de.greenrobot.event.EventBus;

/**
 * 网络事件发布器
 * 
 * <p>提供网络和连接相关事件的快速发布入口。
 */
public class NetworkEventDispatcher
{
	/**
	 * 发布网络连接事件
	 */
	public static void postConnection(ResultCode s) {
		// postConnection sends a SessionEvent, while postSession sends a ConnectionEvent. The
		// names cross, and both events hold only a ResultCode.
		NetworkEvents.SessionEvent deviceConnectResultEvent = new NetworkEvents.SessionEvent(s);
		EventBus.getDefault().post(deviceConnectResultEvent);
	}

	/**
	 * 发布网络连接消息事件
	 */
	public static void postConnectionMessage(ResultCode s, String str) {
		// The names cross here too. This method builds a SessionMessageEvent, and
		// postSessionMessage builds a ConnectionMessageEvent.
		NetworkEvents.SessionMessageEvent deviceConnectResultEvent = new NetworkEvents.SessionMessageEvent(s, str);
		EventBus.getDefault().post(deviceConnectResultEvent);
	}

	/**
	 * 发布文本事件
	 */
	public static void postText(String s) {
		// Plain text goes in a TextEvent. postLabel sends the same shape as a TextValueEvent.
		NetworkEvents.TextEvent textEvent = new NetworkEvents.TextEvent(s);
		EventBus.getDefault().post(textEvent);
	}

	/**
	 * 发布切换事件
	 */
	public static void postEnabled(boolean b) {
		// Posts a ToggleEvent. postActive sends an ActiveEvent with the same shape, as a separate
		// class.
		NetworkEvents.ToggleEvent connectionEnabledEvent = new NetworkEvents.ToggleEvent(b);
		EventBus.getDefault().post(connectionEnabledEvent);
	}

	/**
	 * 发布重置网络事件
	 */
	public static void postReset() {
		NetworkEvents.ResetNetworkEvent deviceConnectionChangedEvent = new NetworkEvents.ResetNetworkEvent();
		EventBus.getDefault().post(deviceConnectionChangedEvent);
	}

	/**
	 * 发布客户端事件
	 */
	public static void postConnectionClose(ResultCode s) {
		// Despite the close in its name, this posts a ClientEvent holding only the code. That is a
		// third class beside SessionEvent and ConnectionEvent.
		NetworkEvents.ClientEvent deviceConnectedEvent = new NetworkEvents.ClientEvent(s);
		EventBus.getDefault().post(deviceConnectedEvent);
	}

	/**
	 * 发布激活事件
	 */
	public static void postActive(boolean b) {
		NetworkEvents.ActiveEvent deviceConnectionActivateEvent = new NetworkEvents.ActiveEvent(b);
		EventBus.getDefault().post(deviceConnectionActivateEvent);
	}

	/**
	 * 发布配置事件
	 */
	public static void postConfig(ResultCode s, int commandCode, int state, boolean isOpen) {
		// The command code is not posted as an int. ConfigEvent turns it into hex text in its
		// constructor.
		NetworkEvents.ConfigEvent commandEvent = new NetworkEvents.ConfigEvent(s, commandCode, state, isOpen);
		EventBus.getDefault().post(commandEvent);
	}

	/**
	 * 发布令牌事件
	 */
	public static void postToken(String s) {
		NetworkEvents.TokenEvent rtkNetworkTokenEvent = new NetworkEvents.TokenEvent(s);
		EventBus.getDefault().post(rtkNetworkTokenEvent);
	}

	/**
	 * 发布连接标志事件
	 */
	public static void postState(boolean b) {
		NetworkEvents.ConnectionStateEvent rtkNetworkListEvent = new NetworkEvents.ConnectionStateEvent(b);
		EventBus.getDefault().post(rtkNetworkListEvent);
	}

	/**
	 * 发布代码事件
	 */
	public static void postCode(int code, String s) {
		NetworkEvents.CodeEvent rtkNetworkFourIdEvent = new NetworkEvents.CodeEvent(code, s);
		EventBus.getDefault().post(rtkNetworkFourIdEvent);
	}

	/**
	 * 发布清除网络事件
	 */
	public static void postClear() {
		NetworkEvents.ClearNetworkEvent rtkNetworkSwitchNtripEvent = new NetworkEvents.ClearNetworkEvent();
		EventBus.getDefault().post(rtkNetworkSwitchNtripEvent);
	}

	/**
	 * 发布文本值事件
	 */
	public static void postLabel(String s) {
		NetworkEvents.TextValueEvent rtkNetworkSwitchMountPointEvent = new NetworkEvents.TextValueEvent(s);
		EventBus.getDefault().post(rtkNetworkSwitchMountPointEvent);
	}

	/**
	 * 发布命名点事件
	 */
	public static void postNamedPoint(String s, double x1, double y1, double z1, double x2, double y2, double z2) {
		// The name and both coordinate triples go to NamedPointEvent in the order given. Which
		// getter returns which value is set by that constructor.
		NetworkEvents.NamedPointEvent rtkNetworkServerEvent = new NetworkEvents.NamedPointEvent(s, x1, y1, z1, x2, y2, z2);
		EventBus.getDefault().post(rtkNetworkServerEvent);
	}

	/**
	 * 发布会话消息事件
	 */
	public static void postSessionMessage(ResultCode s, String str) {
		NetworkEvents.ConnectionMessageEvent rtkNetworkSourcetableEvent = new NetworkEvents.ConnectionMessageEvent(s, str);
		EventBus.getDefault().post(rtkNetworkSourcetableEvent);
	}

	/**
	 * 发布会话事件
	 */
	public static void postSession(ResultCode s) {
		NetworkEvents.ConnectionEvent datalinkConnectResultEvent = new NetworkEvents.ConnectionEvent(s);
		EventBus.getDefault().post(datalinkConnectResultEvent);
	}

	/**
	 * 发布计数值事件
	 */
	public static void postIndex(int i) {
		// postIndex builds a CountValueEvent and postPosition builds an IndexValueEvent, so method
		// names and event classes do not line up.
		NetworkEvents.CountValueEvent datalinkUploadEvent = new NetworkEvents.CountValueEvent(i);
		EventBus.getDefault().post(datalinkUploadEvent);
	}

	/**
	 * 发布索引值事件
	 */
	public static void postPosition(int i) {
		NetworkEvents.IndexValueEvent datalinkDownloadEvent = new NetworkEvents.IndexValueEvent(i);
		EventBus.getDefault().post(datalinkDownloadEvent);
	}

	/**
	 * 发布标志事件
	 */
	public static void postFlag(boolean b) {
		NetworkEvents.NetworkFlagEvent datalinkFileEvent = new NetworkEvents.NetworkFlagEvent(b);
		EventBus.getDefault().post(datalinkFileEvent);
	}
}
