/*
 * Enumerates the target kinds a reading can use, each with an integer code for stored records, an
 * icon and a label. The first constant fixes code 0 and the others follow it through a counter,
 * giving PRISM 0, SHEET 1, REFLECTORLESS 2 and REMOTE_PRISM 3.
 */
package app.survey.model;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum ReflectorType {
  TYPE_TARGET_PRISM(0),
  TYPE_TARGET_SHEET,
  TYPE_TARGET_REFLECTORLESS,
  TYPE_TARGET_REMOTE_PRISM;

  // Hands out sequential codes to constants declared without an explicit one.
  private static class ReflectorTypeCounter {
    private static int nextCode = 0;
  }

  private final int code;

  ReflectorType() {
    code = ReflectorTypeCounter.nextCode++;
  }

  ReflectorType(int code) {
    this.code = code;
    // Implicit codes for the constants that follow continue from this value.
    ReflectorTypeCounter.nextCode = code + 1;
  }

  /**
   * Tries the code as an array index first, then scans all constants. Any unknown code, such as 7
   * or -1, falls back to TYPE_TARGET_PRISM.
   */
  public static ReflectorType fromCode(int code) {
    ReflectorType[] values = ReflectorType.class.getEnumConstants();
    if (code < values.length && code >= 0 && values[code].code == code) return values[code];

    for (ReflectorType type : values) {
      if (type.code == code) return type;
    }

    return TYPE_TARGET_PRISM;
  }

  public int getIconResource() {
    switch (this) {
      case TYPE_TARGET_REFLECTORLESS: return R.drawable.icon_reflectorless;
      case TYPE_TARGET_PRISM: return R.drawable.icon_prism;
      case TYPE_TARGET_SHEET: return R.drawable.icon_sheet;
      case TYPE_TARGET_REMOTE_PRISM: return R.drawable.icon_remote_prism;
      default: return R.drawable.icon_reflectorless;
    }
  }

  public String getLabel() {
    switch (this) {
      case TYPE_TARGET_REFLECTORLESS: return AppUtils.getStringRes(R.string.string_tps_reflector_type_null);
      case TYPE_TARGET_PRISM: return AppUtils.getStringRes(R.string.string_tps_reflector_type_prism);
      case TYPE_TARGET_SHEET: return AppUtils.getStringRes(R.string.string_tps_reflector_type_sheet);
      case TYPE_TARGET_REMOTE_PRISM: return AppUtils.getStringRes(R.string.string_tps_reflector_type_remote_prism);
      default: return "";
    }
  }

  public int getCode() {
    return code;
  }
}
