/*
 * Turns the text log exit flag of an Ots.Log.Upload into an int, leaving it at 0 when the source
 * is null, blank or not a number.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ots;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

public class QxOtsLogUpload
{
	/**
	 * 日志退出标志
	 */
	private int log_exit_flag;

	public QxOtsLogUpload(Ots.Log.Upload upload) {
		try {
			if (ObjectUtil.nonNull(upload) && StringUtil.isNotBlank(upload.getLog_exit_flag())) {
				// Non-numeric text such as "abc" makes parseInt throw; the catch prints the stack
				// trace and the field keeps its default 0.
				this.log_exit_flag = Integer.parseInt(upload.getLog_exit_flag());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getLog_exit_flag() {
		return log_exit_flag;
	}

	public void setLog_exit_flag(int log_exit_flag) {
		this.log_exit_flag = log_exit_flag;
	}
}
