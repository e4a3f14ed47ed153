/*
 * Plain holder classes posted through NetworkEventDispatcher. Each stores its constructor
 * arguments in fields and exposes them through getters, with no setters. Several classes share one
 * shape, such as a single ResultCode, String or boolean, and differ only by class, which is what
 * EventBus routes on. ConfigEvent is the only class that transforms its input, turning the command
 * code into text. Three nested classes extend package-level classes that have the same simple
 * name.
 */
package app.device.control;

import com.melvilor.base.TextFormat;
import com.melvilor.network.ResultCode;

/**
 * 网络和连接相关事件定义
 * 
 * <p>包含网络连接、文本传输和点信息相关的EventBus事件类。
 */
public class NetworkEvents
{
	/**
	 * 文本事件
	 */
	public static class TextEvent
	{
		/**
		 * The empty default is always overwritten by the constructor, so passing null leaves the
		 * field null.
		 */
		String text = "";

		public TextEvent(String s) {
			text = s;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * 文本值事件
	 */
	public static class TextValueEvent
	{
		String text = "";

		public TextValueEvent(String s) {
			text = s;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * 清除网络事件
	 */
	public static class ClearNetworkEvent
	{
		// 无额外数据
	}

	/**
	 * 命名点事件
	 */
	public static class NamedPointEvent
	{
		String name = "";

		double minX = 0.0;
		double minY = 0.0;
		double minZ = 0.0;

		double maxY = 0.0;
		double maxX = 0.0;
		double maxZ = 0.0;

		/**
		 * The seven arguments are stored unchanged. The first triple fills the min fields and the
		 * second fills the max fields.
		 */
		public NamedPointEvent(String pointName, double x1, double y1, double z1, double x2, double y2, double z2) {
			name = pointName;
			minX = x1;
			minY = y1;
			minZ = z1;

			maxY = x2;
			maxX = y2;
			maxZ = z2;
		}

		public double getMaxX() {
			return maxX;
		}

		public double getMaxZ() {
			return maxZ;
		}

		public double getMaxY() {
			return maxY;
		}

		public String getName() {
			return name;
		}

		public double getMinY() {
			return minY;
		}

		public double getMinZ() {
			return minZ;
		}

		public double getMinX() {
			return minX;
		}

	}

	/**
	 * 网络标志事件
	 */
	public static class NetworkFlagEvent extends app.device.control.NetworkFlagEvent
	{
		/**
		 * The superclass is written with its package path because inside NetworkEvents the simple
		 * name NetworkFlagEvent refers to this nested class itself. With EventBus's default event
		 * inheritance, subscribers of that superclass can also receive this event.
		 */
		boolean flag = false;

		public NetworkFlagEvent(boolean b) {
			flag = b;
		}

		public boolean getFlag() {
			return flag;
		}
	}

	/**
	 * 切换事件
	 */
	public static class ToggleEvent
	{
		boolean enabled;

		public ToggleEvent(boolean b) {
			enabled = b;
		}

		public boolean getEnabled() {
			return enabled;
		}
	}

	/**
	 * 网络连接事件
	 */
	public static class SessionEvent
	{
		ResultCode connection;

		public SessionEvent(ResultCode s) {
			connection = s;
		}

		public ResultCode getConnection() {
			return connection;
		}
	}

	/**
	 * 重置网络事件
	 */
	public static class ResetNetworkEvent
	{
		// 无额外数据
	}

	/**
	 * 激活事件
	 */
	public static class ActiveEvent
	{
		boolean enabled;

		public ActiveEvent(boolean b) {
			enabled = b;
		}

		public boolean getEnabled() {
			return enabled;
		}
	}

	/**
	 * 客户端事件
	 */
	public static class ClientEvent
	{
		ResultCode connection;

		public ClientEvent(ResultCode s) {
			connection = s;
		}

		public ResultCode getConnection() {
			return connection;
		}
	}

	/**
	 * 配置事件
	 */
	public static class ConfigEvent
	{
		ResultCode connection;

		String hexCode;

		int index;

		boolean enabled;

		/**
		 * Only the formatted text of the code is kept. The raw int is discarded, so subscribers
		 * cannot read it back as a number.
		 */
		public ConfigEvent(ResultCode s, int code, int i, boolean b) {
			connection = s;
			// In Java format syntax the pattern means zero-padded uppercase hex six digits wide.
			// For example, 255 would give 0000FF.
			hexCode = TextFormat.format2("%06X", code);
			index = i;
			enabled = b;
		}

		public ResultCode getConnection() {
			return connection;
		}

		public String getHexCode() {
			return hexCode;
		}

		public int getIndex() {
			return index;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}

	/**
	 * 会话消息事件
	 */
	public static class SessionMessageEvent
	{
		ResultCode connection;
		String message;

		public SessionMessageEvent(ResultCode s, String str) {
			connection = s;
			message = str;
		}

		public ResultCode getConnection() {
			return connection;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * 令牌事件
	 */
	public static class TokenEvent
	{
		private String token;

		public TokenEvent(String s) {
			token = s;
		}

		public String getToken() {
			return token;
		}
	}

	/**
	 * 连接状态事件
	 */
	public static class ConnectionEvent
	{
		ResultCode connection;

		public ConnectionEvent(ResultCode s) {
			connection = s;
		}

		public ResultCode getConnection() {
			return connection;
		}
	}

	/**
	 * 连接标志事件
	 */
	public static class ConnectionStateEvent
	{
		boolean state;

		public ConnectionStateEvent(boolean b) {
			state = b;
		}

		public boolean getState() {
			return state;
		}
	}

	/**
	 * 代码事件
	 */
	public static class CodeEvent
	{
		private int code;
		private String label;

		public CodeEvent(int i, String s) {
			code = i;
			label = s;
		}

		public int getCode() {
			return code;
		}

		public String getLabel() {
			return label;
		}

	}

	/**
	 * 连接消息事件
	 */
	public static class ConnectionMessageEvent
	{
		ResultCode connection;
		String message;

		public ConnectionMessageEvent(ResultCode s, String str) {
			connection = s;
			message = str;
		}

		public ResultCode getConnection() {
			return connection;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * 整数值事件
	 */
	public static class CountValueEvent extends app.device.control.CountValueEvent
	{
		/**
		 * The same qualified-superclass pattern applies as for NetworkFlagEvent. The nested name
		 * would otherwise hide the package-level CountValueEvent.
		 */
		int count;

		public CountValueEvent(int i) {
			count = i;
		}

		public int getCount() {
			return count;
		}
	}

	/**
	 * 索引值事件
	 */
	public static class IndexValueEvent extends app.device.control.IndexValueEvent
	{
		/**
		 * The package path again selects the package-level IndexValueEvent, which the nested class
		 * of the same name would otherwise hide.
		 */
		int index;

		public IndexValueEvent(int i) {
			index = i;
		}

		public int getIndex() {
			return index;
		}
	}
}
