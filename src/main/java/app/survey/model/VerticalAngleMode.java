/*
 * Lists the ways a zenith reading can be shown and converts a stored zenith to the matching
 * display angle. Codes 0 to 3 are assigned by the same counter scheme as ReflectorType.
 * Observation and the averaging code call toDisplayAngle before their face tests and projections.
 */
package app.survey.model;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;

public enum VerticalAngleMode {
  TYPE_VERTICAL(0),
  TYPE_HORIZONTAL,
  TYPE_VERTICAL_LR,
  TYPE_HORIZONTAL_LR;

  // Hands out sequential codes to constants declared without an explicit one.
  private static class AngleModeCounter {
    private static int nextCode = 0;
  }

  private final int code;

  VerticalAngleMode() {
    code = AngleModeCounter.nextCode++;
  }

  VerticalAngleMode(int code) {
    this.code = code;
    AngleModeCounter.nextCode = code + 1;
  }

  /**
   * Unknown codes fall back to TYPE_VERTICAL.
   */
  public static VerticalAngleMode fromCode(int code) {
    VerticalAngleMode[] values = VerticalAngleMode.class.getEnumConstants();
    if (code < values.length && code >= 0 && values[code].code == code) return values[code];

    for (VerticalAngleMode type : values) {
      if (type.code == code) return type;
    }

    return TYPE_VERTICAL;
  }

  /**
   * Only the LR modes tag a side: a zenith of 181 gives [R], while 180 and below give [L].
   */
  public String getSideLabel(double zenith) {
    switch (this) {
      case TYPE_VERTICAL_LR:
      case TYPE_HORIZONTAL_LR: {
        if (zenith > 180.0) return "[R]";
        return "[L]";
      }
    }

    return "";
  }

  public int getCode() {
    return code;
  }

  public String getLabel() {
    switch (this) {
      case TYPE_VERTICAL: return AppUtils.getStringRes(R.string.string_tps_vertical_angle_mode_z0);
      case TYPE_HORIZONTAL: return AppUtils.getStringRes(R.string.string_tps_vertical_angle_mode_h0);
      case TYPE_VERTICAL_LR: return AppUtils.getStringRes(R.string.string_tps_vertical_angle_mode_z0) + "[0~180]";
      case TYPE_HORIZONTAL_LR: return AppUtils.getStringRes(R.string.string_tps_vertical_angle_mode_h0) + "[-90~90]";
    }

    return "";
  }

  /**
   * For zenith 270: TYPE_VERTICAL keeps 270, TYPE_HORIZONTAL takes -180 before normalizing,
   * TYPE_VERTICAL_LR gives 90 and TYPE_HORIZONTAL_LR gives 0. For zenith 60 the four modes give
   * 60, 30, 60 and 30.
   */
  public double toDisplayAngle(double zenith) {
    switch (this) {
      case TYPE_HORIZONTAL: return GeoMath.normalizeAngle360(90.0 - zenith);
      case TYPE_VERTICAL_LR: return (zenith >= 180.0) ? 360.0 - zenith : zenith;
      case TYPE_HORIZONTAL_LR: return 90.0 - ((zenith >= 180.0) ? 360.0 - zenith : zenith);
    }
    return zenith;
  }
}
