/*
 * Describes one prism type with a code, a name, two constants and an extra value. For display,
 * codes 0 to 5 map to localized resource strings and any other code shows the stored name.
 */
package app.survey.model;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public class PrismType2 {
  public int code;
  public String name;
  public double constantX;
  public double constantY;
  public int extra;

  public PrismType2() {
    code = -1;
    name = "";
    constantX = 0.0;
    constantY = 0.0;
    extra = 0;
  }

  public String getDisplayName() {
    switch (code) {
      case 0: return AppUtils.getStringRes(R.string.string_none);
      case 1: return AppUtils.getStringRes(R.string.string_tps_prism_leica_360);
      case 2: return AppUtils.getStringRes(R.string.string_tps_prism_leica_round);
      case 3: return AppUtils.getStringRes(R.string.string_tps_prism_leica_small);
      case 4: return AppUtils.getStringRes(R.string.string_tps_prism_south_round);
      case 5: return AppUtils.getStringRes(R.string.string_tps_prism_l_bar);
      default: return name;
    }
  }

  // constantY in the upper 16 bits, constantX in the lower bits.
  public int packConstants() {
    // Example: constantX -30 gives -300 + 5000 = 4700 in the low bits, and constantY 0.5 gives
    // 5000 shifted left by 16.
    return ((int)(constantY * 10000.0) << 16) | (int)(constantX * 10.0 + 5000.0);
  }

  /**
   * code is not copied, so the target keeps its own code.
   */
  public void copyFrom(PrismType2 other) {
    name = other.name;
    constantX = other.constantX;
    constantY = other.constantY;
    extra = other.extra;
  }
}
