/*
 * Maps a storage root to the name shown for it. The type codes 0 to 8 each select a fixed
 * localized string resource. Any other code, including the initial -1, falls back to customName,
 * so only custom roots need that field set.
 */
package com.melvilor.software.setting;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public class RootPathItem {
	//0:本机，一般内置存储 手机自带的
	//1:sd卡，SD卡目录
	//2:USB
	public int type = -1;
	
	/**
	 * Shown only when type is outside 0 to 8. It is empty by default.
	 */
	public String customName = "";
	
	//说明
	public String label = "";
	
	public String getDisplayName() {
		switch(type) {
		case 0:
			return AppUtils.getStringRes(R.string.string_root_file);
		case 1:
			return AppUtils.getStringRes(R.string.string_root_sd_file);
		case 2:
			return AppUtils.getStringRes(R.string.string_root_usb_file);
		case 3:
			return AppUtils.getStringRes(R.string.string_root_qq_file);
		case 4:
			return AppUtils.getStringRes(R.string.string_root_qq2_file);
		case 5:
			return AppUtils.getStringRes(R.string.string_root_tim_file);
		case 6:
			return AppUtils.getStringRes(R.string.string_root_wechat1_file);
		case 7:
			return AppUtils.getStringRes(R.string.string_root_wechat_file);
		case 8:
			return AppUtils.getStringRes(R.string.string_root_wechat2_file);
		// Codes that are unset or unrecognised use the caller-supplied name rather than failing.
		default:
			return customName;		
		}
	}
}
