/*
 * Base for settings pages: subclasses must supply a reset to defaults, and may ask for
 * confirm-to-save, a reset action, last-item removal or selection clearing.
 */
package com.melvilor.survey.setting;

import com.melvilor.base.CommonV4Fragment;

public abstract class SettingFragment extends CommonV4Fragment {

	//是否要确认提交才保存退出
	public boolean isConfirmable() {
		return false;
	}
	
	//是否要还原默认值
	public boolean hasResetAction() {
		return false;
	}

	//还原为默认值
	public abstract void resetToDefault();

	public void removeLastItem(){
	}

	public void onClearSelection() {
	}
}
