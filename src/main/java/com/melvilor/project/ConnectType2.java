/*
 * Lists the ways an entity's points are connected, each with a numeric code stored in binary
 * records, and maps each constant to a CAD entity type and a display string. Codes are assigned at
 * construction in declaration order: the explicit 0 on the first constant sets the counter to 1,
 * so the rest get 1 to 6, equal to their ordinals.
 */
package com.melvilor.project;

import app.cad.element.EntityType;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;

/**
 * How the points of an entity are connected.
 */
public enum ConnectType2
{
  TYPE_CONNECT_NULL(0),
  TYPE_CONNECT_LINE,
  TYPE_CONNECT_POLYLINE,
  TYPE_CONNECT_POLYGON,
  TYPE_CONNECT_LWPOLYLINE,
  TYPE_CONNECT_B_SPLINE,
  TYPE_CONNECT_SPLINE;

  // Running code counter: constants without an explicit code take the next one.
  private static class CodeCounter { private static int nextCode; }

  /**
   * The value CadEntity writes as a 2-byte short and fromCode matches against.
   */
  private final int code;

  /**
   * Enum constructors cannot read the enum's own static fields, so the counter lives in the nested
   * class.
   */
  ConnectType2() {
    this.code = CodeCounter.nextCode++;
  }

  private ConnectType2(int code) {
    this.code = code;
    CodeCounter.nextCode = code + 1;
  }

  /**
   * Unknown or negative codes yield TYPE_CONNECT_NULL. Since codes equal ordinals, the index check
   * succeeds for 0 to 6, and the loop runs only for other codes, where it finds no match.
   */
  public static com.melvilor.project.ConnectType2 fromCode(int code) {
    final com.melvilor.project.ConnectType2[] enumConstants =
            com.melvilor.project.ConnectType2.class.getEnumConstants();

    // fast path: code matches the ordinal
    if (code < enumConstants.length && code >= 0 && enumConstants[code].code == code)
      return enumConstants[code];

    for (com.melvilor.project.ConnectType2 t : enumConstants) {
      if (t.code == code)
        return t;
    }
    return TYPE_CONNECT_NULL;
  }

  public EntityType toEntityType() {
    switch (this) {
      case TYPE_CONNECT_NULL:
        return EntityType.ENTITY_TYPE_NULL;
      case TYPE_CONNECT_LINE:
        return EntityType.ENTITY_TYPE_LINE;
      case TYPE_CONNECT_POLYLINE:
        return EntityType.ENTITY_TYPE_POLYLINE;
      case TYPE_CONNECT_POLYGON:
        return EntityType.ENTITY_TYPE_POLYGON;
      case TYPE_CONNECT_LWPOLYLINE:
        return EntityType.ENTITY_TYPE_LWPOLYLINE;
      case TYPE_CONNECT_B_SPLINE:
        return EntityType.ENTITY_TYPE_B_SPLINE;
      case TYPE_CONNECT_SPLINE:
        return EntityType.ENTITY_TYPE_SPLINE;
      default:
        return EntityType.ENTITY_TYPE_NULL;
    }
  }

  /**
   * Looks up a string resource for each constant; the default branch returns the same text as
   * TYPE_CONNECT_NULL.
   */
  public String getDisplayName() {
    switch (this) {
      case TYPE_CONNECT_NULL:
        return AppUtils.getStringRes(R.string.string_none);
      case TYPE_CONNECT_LINE:
        return AppUtils.getStringRes(R.string.cad_entity_type_line);
      case TYPE_CONNECT_POLYLINE:
        return AppUtils.getStringRes(R.string.cad_entity_type_polyline);
      case TYPE_CONNECT_POLYGON:
        return AppUtils.getStringRes(R.string.cad_entity_type_polygon);
      case TYPE_CONNECT_LWPOLYLINE:
        return AppUtils.getStringRes(R.string.cad_entity_type_lwpolyline);
      case TYPE_CONNECT_B_SPLINE:
        return AppUtils.getStringRes(R.string.cad_entity_type_b_spline);
      case TYPE_CONNECT_SPLINE:
        return AppUtils.getStringRes(R.string.cad_entity_type_spline);
      default:
        return AppUtils.getStringRes(R.string.string_none);
    }
  }

  public int getCode() {
    return code;
  }
};
