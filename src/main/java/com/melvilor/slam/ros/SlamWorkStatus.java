/*
 * Defines the device work states, each with an int code used to pass a state as an Intent extra
 * and map it back. Codes follow declaration order: the first constant pins its code through the
 * int constructor, and each later one takes the next value from a counter, so STATUS_UNKNOW is 0
 * and STATUS_READER is 10. fromCode maps a code back to its state, and getLabel gives a localized
 * display string.
 */
package com.melvilor.slam.ros;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum SlamWorkStatus
{
	STATUS_UNKNOW(0),
	STATUS_IDLE,
	STATUS_CHECK,
	STATUS_WORK,
	STATUS_COLLECT,
	STATUS_ERROR,
	STATUS_RESET,
	STATUS_UPGRADE,
	STATUS_SAVE,
	STATUS_REBOOT,
	STATUS_READER;
	
	// 使用类来管理计数器，避免枚举初始化顺序问题
	private static class StatusCodeCounter   {
		/**
		 * An enum constructor may not read the enum's own non-constant static fields, so the
		 * counter lives in a nested class; that class is initialized on first access, before the
		 * first write.
		 */
		private static int nextCode = 0;
	}
	
	// 枚举常量字段
	private final int code;
	
	// 私有构造器
	SlamWorkStatus() {
		this.code = StatusCodeCounter.nextCode++;
	}
	
	SlamWorkStatus(int code) {
		this.code = code;
		// An explicit code restarts the sequence after it, so a later constant given 20 would make
		// the next one 21.
		StatusCodeCounter.nextCode = code+1;
	}
	
	// 获取code的方法
	public int getCode() {
		return code;
	}
	
    /**
     * 根据 code 获取状态
     * @param code 状态码
     * @return 对应的 SlamWorkStatus 枚举值
     */
	public static SlamWorkStatus fromCode(int code) {
		SlamWorkStatus []arrStatus = SlamWorkStatus.class.getEnumConstants();

		// Fast path: while codes match declaration positions, the code is the array index, so 10
		// returns STATUS_READER. Otherwise a linear scan runs, and an unmatched code such as -1 or
		// 42 gives STATUS_UNKNOW.
		if (code < arrStatus.length && code >= 0 && arrStatus[code].getCode() == code)
		{
			return arrStatus[code];
		}

		for(SlamWorkStatus status : arrStatus)
		{
			if (status.getCode() == code)
			{
				return status;
			}
		}

		return STATUS_UNKNOW;
	}
	
    /**
     * 获取状态的标签
     * @return 状态的标签
     */
	public String getLabel()
	{
		// STATUS_UNKNOW has no case and falls through to the unknown label.
		switch (this)
		{
		case STATUS_IDLE:
			return AppUtils.getStringRes(R.string.string_slam_state_ready);

		case STATUS_CHECK:
			return AppUtils.getStringRes(R.string.string_slam_state_starting);

		case STATUS_WORK:
			return AppUtils.getStringRes(R.string.string_slam_state_modeling);

		case STATUS_SAVE:
			return AppUtils.getStringRes(R.string.string_slam_state_stopping);

		case STATUS_COLLECT:
			return AppUtils.getStringRes(R.string.string_slam_state_collect);

		case STATUS_RESET:
			return AppUtils.getStringRes(R.string.string_slam_state_reset);

		case STATUS_UPGRADE:
			return AppUtils.getStringRes(R.string.string_slam_state_upgrade);

		case STATUS_REBOOT:
			return AppUtils.getStringRes(R.string.string_slam_state_reboot);

		case STATUS_READER:
			return AppUtils.getStringRes(R.string.string_slam_state_usb_mass);

		case STATUS_ERROR:
			return AppUtils.getStringRes(R.string.string_slam_state_error);

		default:
			break;
		}

		return AppUtils.getStringRes(R.string.string_slam_state_unkown);
	}
}
