// Stand-in for the mileage (station) text of the program's native road library (not part of the program), for
// Robolectric as the host: tagMileageItem keeps its format type and length unit in NativeHeap, and a mileage is
// written in the format its TypeFormat names (plain, K1+234.567, DK1+234.567, 1+234.567, 12+34.567, KP1.234567).
package nativehost;

import java.util.Locale;

public final class MileageEngine {
  private MileageEngine() {
  }

  public static long create(int type, int unit) {
    long h = NativeHeap.alloc();
    NativeHeap.set(h, "mileageType", type);
    NativeHeap.set(h, "lengthUnitType", unit);
    return h;
  }

  /** The format's pattern, shown as a zero mileage. */
  public static String title(long h) {
    return text(h, 0.0, true);
  }

  /** A mileage in the item's format; plain metres (3 decimals) when format is false. */
  public static String text(long h, double mileage, boolean format) {
    int type = NativeHeap.integer(h, "mileageType");
    String sign = mileage < 0 ? "-" : "";
    double m = Math.abs(mileage);
    if (!format || type == 0) {
      return String.format(Locale.US, "%.3f", mileage);
    }
    if (type == 5) {
      return "KP" + sign + String.format(Locale.US, "%.6f", m / 1000.0);
    }
    double step = type == 4 ? 100.0 : 1000.0;
    long whole = (long) Math.floor(Math.round(m * 1000.0) / 1000.0 / step);
    String rest = String.format(Locale.US, type == 4 ? "%06.3f" : "%07.3f", m - whole * step);
    String prefix = type == 1 ? "K" : type == 2 ? "DK" : "";
    return prefix + sign + whole + "+" + rest;
  }
}
