package app.device.config;

public enum WifiWorkMode {
	// WIFI工作模式
	TYPE_NULL(0), TYPE_AP, TYPE_CLIENT, TYPE_AP_CLIENT;

	private static class OrdinalCounter {
		private static int nextCode = 0; // 初始化下一个可用的 code 为 0
	}

	private final int code;

	WifiWorkMode() {
		this.code = OrdinalCounter.nextCode++; // 在私有枚举类的作用下，枚举声明顺序现在与内部 code 值一致
	}

	WifiWorkMode(int code) {
		this.code = code;
		OrdinalCounter.nextCode = code + 1; // 后续未指定 code 的枚举从此值继续递增
	}

	public static WifiWorkMode fromCode(int code) {
		Class<WifiWorkMode> obj = WifiWorkMode.class;
		// 首先尝试根据 code 作为下标直接访问（这在枚举的 code 值是从 0 开始连续的情况下有效）
		WifiWorkMode[] enumValues = obj.getEnumConstants();
		// The index shortcut holds as long as codes stay contiguous from 0. Otherwise the loop
		// below is used.
		if (code < enumValues.length && code >= 0 && enumValues[code].getCode() == code) {
			return enumValues[code];
		}
		// 如果上述快速访问不适用，则退回到遍历查找
		for (WifiWorkMode item : enumValues) {
			if (item.getCode() == code) {
				return item;
			}
		}
		// Unknown codes map to TYPE_NULL, never null.
		return TYPE_NULL; // 找不到对应的 code 时返回 TYPE_NULL
	}

	public int getCode() {
		return code;
	}
}
