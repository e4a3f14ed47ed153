/*
 * Enumerates device categories, each with a numeric id and a display name. Ids are handed out in
 * declaration order from a counter, starting after the explicit -1.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum DeviceType2 {
  TYPE_NULL(-1),
  TYPE_GNSS,
  TYPE_TPS,
  TYPE_SLAM,
  TYPE_LOCAL,
  TYPE_ASSIST,
  TYPE_EXPAND;

  private final int typeId;

  DeviceType2() {
    // Enum constructors cannot read the enum's own non-constant statics, so the counter lives in a
    // nested holder class. TYPE_NULL sets it to 0, giving TYPE_GNSS 0 up to TYPE_EXPAND 5.
    this.typeId = IdCounter.counter++;
  }

  DeviceType2(int id) {
    this.typeId = id;
    IdCounter.counter = id + 1;
  }

  public static DeviceType2 fromId(int id) {
    DeviceType2[] values = DeviceType2.class.getEnumConstants();
    // Tries the array slot at the id first; if that constant does not carry the id, a linear scan
    // finds it. Unknown ids map to TYPE_GNSS, not TYPE_NULL.
    if (id < values.length && id >= 0 && values[id].typeId == id) {
      return values[id];
    }

    for (DeviceType2 element : values) {
      if (element.typeId == id) {
        return element;
      }
    }

    return DeviceType2.TYPE_GNSS;
  }

  public String getName() {
    switch (this) {
      case TYPE_GNSS:
        return "GNSS";
      case TYPE_TPS:
        return AppUtils.getStringRes(R.string.string_device_type_bradelio);
      case TYPE_SLAM:
        return "SLAM RTK";
      case TYPE_LOCAL:
        return AppUtils.getStringRes(R.string.string_device_linker_internal);
      case TYPE_EXPAND:
        return AppUtils.getStringRes(R.string.string_device_type_expand);
      default:
        return "Unknown";
    }
  }

  public int getId() {
    return typeId;
  }

  private static class IdCounter {
    private static int counter = 0;
  }
}
