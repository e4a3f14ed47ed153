/*
 * Holds a selectable option's index, label and path; an empty path is shown as the "none" string
 * instead of the label.
 */
package com.melvilor.setting.coordsystem;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.format.GeoidFormat;

public class ModeOption {
  public int index = -1;

  // 设置显示设置
  public String label = "";

  // 设置内部路径
  public String path = "";

  public String resolvePath() {
    String localPath = path;
    if (localPath.length() > 4 && localPath.charAt(0) == '@') {
      return GeoidFormat.getInstance().getRootPath() + localPath.substring(1);
    }

    return localPath;
  }

  public String getLabel() {
    if (path.isEmpty()) {
      return AppUtils.getStringRes(R.string.string_none);
    } else {
      return label;
    }
  }
}
