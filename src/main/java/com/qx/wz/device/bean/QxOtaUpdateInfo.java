/*
 * Copies the type code and message text out of an Ota.Update.Info into a mutable holder that can
 * be read, changed and printed.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ota;

public class QxOtaUpdateInfo
{
	/**
	 * 类型
	 */
	private int type;
	/**
	 * 消息提示
	 */
	private String info;

	/**
	 * Both values are read once, here; a null info throws NullPointerException on the first getter
	 * call.
	 */
	public QxOtaUpdateInfo(Ota.Update.Info info) {
		this.type = info.getType();
		this.info = info.getInfo();
	}

	public String getInfo() {
		return info;
	}

	public int getType() {
		return type;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "QxOtaUpdateInfo{" +
				"type=" + type +
				", info='" + info + '\'' +
				'}';
	}
}
