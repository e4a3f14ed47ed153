/*
 * Lists the geology kinds for an SW point, each with an int code and a localized label.
 * GEOLOGY_TYPE_NULL has code -1 and is what fromCode returns for an unknown code.
 */
package com.melvilor.survey.electric.sw;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum GeologyType {
  GEOLOGY_TYPE_NULL(-1), // 空
  GEOLOGY_TYPE_0,
  GEOLOGY_TYPE_1,
  GEOLOGY_TYPE_2,
  GEOLOGY_TYPE_3,
  GEOLOGY_TYPE_4,
  GEOLOGY_TYPE_5;

  private final int code;
  /**
   * Enum constructors cannot read the enum's own non-constant static fields, so the running code
   * counter lives in this nested holder.
   */
  private static class CodeCounter {
      private static int nextCode = 0;
  }

  /**
   * 根据数字ID--code获取类型，找不到时返回GEOLOGY_TYPE_NULL
   */
  public static GeologyType fromCode(int code) {
    // Codes differ from ordinals because GEOLOGY_TYPE_NULL comes first: code 2 checks arrValue[2],
    // which is GEOLOGY_TYPE_1 with code 1, so the scan below returns GEOLOGY_TYPE_2.
    final GeologyType[] arrValue = GeologyType.class.getEnumConstants();
      if (code < arrValue.length && code >= 0 && arrValue[code].code == code) {
          return arrValue[code];
      }

      for (GeologyType p : arrValue) {
          if (p.code == code) {
              return p;
          }
      }

      return GEOLOGY_TYPE_NULL;
  }

  /**
   * GEOLOGY_TYPE_NULL has no case and gets an empty label.
   */
  public String getLabel() {
    String strLabel = "";
    switch (this) {
    case GEOLOGY_TYPE_0:
      strLabel = AppUtils.getStringRes(R.string.string_electric_sw_geology_type_0);
      break;

    case GEOLOGY_TYPE_1:
      strLabel = AppUtils.getStringRes(R.string.string_electric_sw_geology_type_1);
      break;

    case GEOLOGY_TYPE_2:
      strLabel = AppUtils.getStringRes(R.string.string_electric_sw_geology_type_2);
      break;

    case GEOLOGY_TYPE_3:
      strLabel = AppUtils.getStringRes(R.string.string_electric_sw_geology_type_3);
      break;

    case GEOLOGY_TYPE_4:
      strLabel = AppUtils.getStringRes(R.string.string_electric_sw_geology_type_4);
      break;

    case GEOLOGY_TYPE_5:
      strLabel = AppUtils.getStringRes(R.string.string_electric_sw_geology_type_5);
      break;
    }
    return strLabel;
  }

  public int getCode() {
    return code;
  }

  /**
   * An explicit code resets the counter to follow it, so after the null constant's -1 the rest are
   * numbered 0 to 5.
   */
  private GeologyType(int code) {
    this.code = code;
    CodeCounter.nextCode = this.code + 1;
  }

  private GeologyType() {
    this.code = CodeCounter.nextCode++;
  }
}
