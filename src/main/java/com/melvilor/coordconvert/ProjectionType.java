/*
 * Maps each projection kind to an integer code and back. Most constants take no argument and get
 * the next value of the shared counter in SwigNext. PRJ_ALBERS, ProjectType_Gauss and
 * ProjectType_Romania_30 take their codes from coordinateconvertlibJNI getters, and the counting
 * restarts from each of those codes. Lookup by code goes through swigToEnum, which tries the
 * constant at that ordinal first and scans all constants otherwise.
 */
package com.melvilor.coordconvert;

public enum ProjectionType {
  /**
   * The int constructor sets SwigNext.next to this code plus one, so each following no-argument
   * constant counts up from it. If the getter returned 0, PRJ_AZIMUTHAL would be 1 and PRJ_AIRY 2.
   */
  PRJ_ALBERS(coordinateconvertlibJNI.PRJ_ALBERS_get()),
  PRJ_AZIMUTHAL(),
  PRJ_AIRY(),
  PRJ_AITOFF(),
  PRJ_ALSK(),
  PRJ_APIAN(),
  PRJ_AUGUST(),
  PRJ_BACON(),
  PRJ_BIPC(),
  PRJ_BOGGS(),
  PRJ_BONNE(),
  PRJ_CALCOFI(),
  PRJ_CASSINI(),
  PRJ_CENTRAL_CYLINDRICAL(),
  PRJ_CYLINDRICAL_EQUAL_AREA(),
  PRJ_CHAMB(),
  PRJ_COLLIGNON(),
  PRJ_COMPACT_MILLER(),
  PRJ_CRASTER_PARABOLIC(),
  PRJ_DENOYER(),
  PRJ_ECKERT_I(),
  PRJ_ECKERT_II(),
  PRJ_ECKERT_III(),
  PRJ_ECKERT_IV(),
  PRJ_ECKERT_V(),
  PRJ_ECKERT_VI(),
  PRJ_EQUIDISTANT_CYLINDRICAL(),
  PRJ_EQUIDISTANT_CONIC(),
  PRJ_EULER(),
  PRJ_ETMERC(),
  PRJ_FAHEY(),
  PRJ_FOUCAUT(),
  PRJ_FOUCAUT_SINUSOIDAL(),
  PRJ_GALL_STEREOGRAPHIC(),
  PRJ_GEOCENTRIC(),
  PRJ_GEOS(),
  PRJ_GINS8(),
  PRJ_GN_SINU(),
  PRJ_GNOMONIC(),
  PRJ_GOODE_HOMOLOSINE(),
  PRJ_GS48(),
  PRJ_GS50(),
  PRJ_HAMMER(),
  PRJ_HATANO(),
  PRJ_HEALPIX(),
  PRJ_RHEALPIX(),
  PRJ_IGH(),
  PRJ_IMW_P(),
  PRJ_ISEA(),
  PRJ_KAVRAISKY_V(),
  PRJ_KAVRAISKY_VII(),
  PRJ_KROVAK(),
  PRJ_LABRODE(),
  PRJ_LAMBERT_AZIMUTHAL_EQUAL_AREA(),
  PRJ_LAGRANGE(),
  PRJ_LARRIVEE(),
  PRJ_LASKOWSKI(),
  PRJ_LONLAT(),
  PRJ_LATLON(),
  PRJ_LATLONG(),
  PRJ_LONGLAT(),
  PRJ_LAMBERT_CONFORMAL_CONIC_1SP(),
  PRJ_LAMBERT_CONFORMAL_CONIC_2SP(),
  PRJ_LAMBERT_CONFORMAL_CONIC_ALTERNATIVE(),
  PRJ_LAMBERT_EQUAL_AREA_CONIC(),
  PRJ_LEE_OBLATED_STEREOGRAPHIC(),
  PRJ_LOXIMUTHAL(),
  PRJ_LSAT(),
  PRJ_MBT_S(),
  PRJ_MBT_FPS(),
  PRJ_MBTFPP(),
  PRJ_MBTFPQ(),
  PRJ_MBTFPS(),
  PRJ_MERCATOR(),
  PRJ_MIL_OS(),
  PRJ_MILLER_CYLINDRICAL(),
  PRJ_MISRSOM(),
  PRJ_MOLLWEIDE(),
  PRJ_MURDOCH_I(),
  PRJ_MURDOCH_II(),
  PRJ_MURDOCH_III(),
  PRJ_NATURAL_EARTH(),
  PRJ_NATURAL_EARTH_II(),
  PRJ_NELL(),
  PRJ_NELL_HAMMER(),
  PRJ_NICOL(),
  PRJ_NSPER(),
  PRJ_NZMG(),
  PRJ_OB_TRAN(),
  PRJ_OCEA(),
  PRJ_OEA(),
  PRJ_OMERC(),
  PRJ_ORTEL(),
  PRJ_ORTHO(),
  PRJ_PCONIC(),
  PRJ_PATTERSON(),
  PRJ_POLY(),
  PRJ_PUTNINS_P1(),
  PRJ_PUTNINS_P2(),
  PRJ_PUTNINS_P3(),
  PRJ_PUTNINS_P3P(),
  PRJ_PUTNINS_P4P(),
  PRJ_PUTNINS_P5(),
  PRJ_PUTNINS_P5P(),
  PRJ_PUTNINS_P6(),
  PRJ_PUTNINS_P6P(),
  PRJ_QUA_AUT(),
  PRJ_QSC(),
  PRJ_ROBINSON(),
  PRJ_ROUSS(),
  PRJ_RPOLY(),
  PRJ_SCH(),
  PRJ_SINU(),
  PRJ_SOMERC(),
  PRJ_STERE(),
  PRJ_STEREA(),
  PRJ_GSTMERC(),
  PRJ_TCC(),
  PRJ_TCEA(),
  PRJ_TIMES(),
  PRJ_TISSOT(),
  PRJ_TRANSVERSE_MERCATOR(),
  PRJ_TRANSVERSE_MERCATOR_SOUTH(),
  PRJ_TWO_POINT_EQUIDISTANT(),
  PRJ_TILTED_PERSPECTIVE(),
  PRJ_UPS(),
  PRJ_URMAEV_V(),
  PRJ_URMFPS(),
  PRJ_UTM(),
  PRJ_VANDG(),
  PRJ_VANDG_II(),
  PRJ_VANDG_III(),
  PRJ_VANDG_IV(),
  PRJ_VITK_I(),
  PRJ_WAGNER_I(),
  PRJ_WAGNER_II(),
  PRJ_WAGNER_III(),
  PRJ_WAGNER_IV(),
  PRJ_WAGNER_V(),
  PRJ_WAGNER_VI(),
  PRJ_WAGNER_VII(),
  PRJ_WEREN(),
  PRJ_WINKEL_I(),
  PRJ_WINKEL_II(),
  PRJ_WINKEL_TRIPEL(),
  /**
   * Restarts the numbering at the code read from the getter, and ProjectType_Gauss_6 gets that
   * code plus one, whatever PRJ_WINKEL_TRIPEL's code was.
   */
  ProjectType_Gauss(coordinateconvertlibJNI.ProjectType_Gauss_get()),
  ProjectType_Gauss_6(),
  /**
   * Another restart: ProjectType_Romania_70 becomes this code plus one.
   */
  ProjectType_Romania_30(coordinateconvertlibJNI.ProjectType_Romania_30_get()),
  ProjectType_Romania_70();

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Returns the constant whose code equals swigValue, or throws IllegalArgumentException when none
   * does.
   */
  public static ProjectionType swigToEnum(int swigValue) {
    ProjectionType[] swigValues = ProjectionType.class.getEnumConstants();
    // Fast path for when a code equals its ordinal. The bounds test guards negative or too-large
    // codes, and the equality test catches constants whose codes were shifted by a getter-based
    // restart.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback linear scan; if two constants share a code, the one declared first wins.
    for (ProjectionType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ProjectionType.class + " with value " + swigValue);
  }

  public final int getValue() {
    return swigValue;
  }

  public static ProjectionType fromValue(int value) {
    return swigToEnum(value);
  }

  @SuppressWarnings("unused")
  private ProjectionType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ProjectionType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ProjectionType(ProjectionType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Keeps the counter in a nested class because an enum constructor cannot read a non-constant
   * static field of its own enum.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
