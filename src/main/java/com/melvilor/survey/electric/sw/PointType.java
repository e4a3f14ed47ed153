/*
 * Enumerates the electric survey point types, each with an integer code used in stored records, a
 * short prefix for display strings and a localized label. A constant declared without an argument
 * takes the code after the previous constant's, through a counter in a nested holder class. As a
 * result POINT_TYPE_NULL is -1, POINT_TYPE_0 is 0 and POINT_TYPE_1 to POINT_TYPE_33 get 1 to 33.
 * fromCode maps a stored code back to a constant, falling back to POINT_TYPE_NULL.
 */
package com.melvilor.survey.electric.sw;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum PointType
{
  /**
   * Its explicit -1 sets the counter to 0, so each constant's code is one less than its ordinal.
   */
  POINT_TYPE_NULL(-1),
  POINT_TYPE_0(0),
  POINT_TYPE_1,
  POINT_TYPE_2,
  POINT_TYPE_3,
  POINT_TYPE_4,
  POINT_TYPE_5,
  POINT_TYPE_6,
  POINT_TYPE_7,
  POINT_TYPE_8,
  POINT_TYPE_9,
  POINT_TYPE_10,
  POINT_TYPE_11,
  POINT_TYPE_12,
  POINT_TYPE_13,
  POINT_TYPE_14,
  POINT_TYPE_15,
  POINT_TYPE_16,
  POINT_TYPE_17,
  POINT_TYPE_18,
  POINT_TYPE_19,
  POINT_TYPE_20,
  POINT_TYPE_21,
  POINT_TYPE_22,
  POINT_TYPE_23,
  POINT_TYPE_24,
  POINT_TYPE_25,
  POINT_TYPE_26,
  POINT_TYPE_27,
  POINT_TYPE_28,
  POINT_TYPE_29,
  POINT_TYPE_30,
  POINT_TYPE_31,
  POINT_TYPE_32,
  /**
   * Appending a constant without an argument would give it code 34; inserting one in the middle
   * would shift the codes of all later argument-less constants and change how stored records
   * decode.
   */
  POINT_TYPE_33;

  /**
   * Returns the constant whose code equals iCode.
   */
  public static PointType fromCode(int iCode)
  {
    PointType[] list = PointType.class.getEnumConstants();
    // First tries the constant whose ordinal equals the code; e.g. fromCode(5) finds POINT_TYPE_4
    // at index 5, whose code is 4, so it falls through to the scan.
    if (iCode < list.length && iCode >= 0)
    {
      if (list[iCode].getCode() == iCode)
      {
        return list[iCode];
      }
    }

    // Linear scan over all 35 constants that returns the first code match.
    for (PointType _enum : list)
    {
      if (_enum.getCode() == iCode)
      {
        return _enum;
      }
    }

    // A code with no constant, e.g. 34 or -2, maps here instead of throwing.
    return POINT_TYPE_NULL;
  }

  /**
   * Used by ElectricSwRecord.getSpecText; prefixes for codes 7 to 31 end in a hyphen so the
   * parameters follow it, codes 0 to 6 have none, and 32, 33 and NULL give an empty prefix.
   */
  public String getPrefix() 
  {
    switch (this) 
    {
      case POINT_TYPE_6:
        return "J";
      case POINT_TYPE_7:
        return "10KV-";
      case POINT_TYPE_8:
        return "35KV-";
      case POINT_TYPE_9:
        return "110KV-";
      case POINT_TYPE_10:
        return "220KV-";
      case POINT_TYPE_11:
        return "500KV-";
      case POINT_TYPE_12:
        return "TXX-";
      case POINT_TYPE_13:
        return "GLX-";
      case POINT_TYPE_14:
        return "220V-";
      case POINT_TYPE_15:
        return "SL-";
      case POINT_TYPE_16:
        return "GL-";
      case POINT_TYPE_17:
        return "DCL-";
      case POINT_TYPE_18:
        return "XL-";
      case POINT_TYPE_19:
        return "XH-";
      case POINT_TYPE_20:
        return "Q-";
      case POINT_TYPE_21:
        return "GG-";
      case POINT_TYPE_22:
        return "TG-";
      case POINT_TYPE_23:
        return "DLF-";
      case POINT_TYPE_24:
        return "TL-";
      case POINT_TYPE_25:
        return "JJL-";
      case POINT_TYPE_26:
        return "CT-";
      case POINT_TYPE_27:
        return "HL-";
      case POINT_TYPE_28:
        return "DH-";
      case POINT_TYPE_29:
        return "QF-";
      case POINT_TYPE_30:
        return "FW-";
      case POINT_TYPE_31:
        return "GSL-";
      case POINT_TYPE_0:
        return "JGJ";
      // POINT_TYPE_1 and POINT_TYPE_2 share the prefix "Z".
      case POINT_TYPE_1:
      case POINT_TYPE_2:
        return "Z";
      case POINT_TYPE_3:
        return "F";
      case POINT_TYPE_4:
        return "FP";
      case POINT_TYPE_5:
        return "D";
      case POINT_TYPE_32:
        return "";
      case POINT_TYPE_33:
        return "";
      default:
        return "";
    }
  }

  /**
   * Codes 7 to 11 return fixed voltage text; the other types from 0 to 31 read string resources
   * through AppUtils, and 32, 33 and NULL fall to the empty default.
   */
  public String getLabel() 
  {
    switch (this) 
    {
      case POINT_TYPE_6:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_6);
      case POINT_TYPE_7:
        return "10KV";
      case POINT_TYPE_8:
        return "35KV";
      case POINT_TYPE_9:
        return "110KV";
      case POINT_TYPE_10:
        return "220KV";
      case POINT_TYPE_11:
        return "500KV";
      case POINT_TYPE_12:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_12);
      case POINT_TYPE_13:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_13);
      case POINT_TYPE_14:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_14);
      case POINT_TYPE_15:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_15);
      case POINT_TYPE_16:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_16);
      case POINT_TYPE_17:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_17);
      case POINT_TYPE_18:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_18);
      case POINT_TYPE_19:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_19);
      case POINT_TYPE_20:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_20);
      case POINT_TYPE_21:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_21);
      case POINT_TYPE_22:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_22);
      case POINT_TYPE_23:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_23);
      case POINT_TYPE_24:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_24);
      case POINT_TYPE_25:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_25);
      case POINT_TYPE_26:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_26);
      case POINT_TYPE_27:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_27);
      case POINT_TYPE_28:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_28);
      case POINT_TYPE_29:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_29);
      case POINT_TYPE_30:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_30);
      case POINT_TYPE_31:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_31);
      case POINT_TYPE_0:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_0);
      case POINT_TYPE_1:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_1);
      case POINT_TYPE_2:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_2);
      case POINT_TYPE_3:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_3);
      case POINT_TYPE_4:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_4);
      case POINT_TYPE_5:
        return AppUtils.getStringRes(R.string.string_electric_sw_point_type_5);
      default:
        return "";
    }
  }

  public int getCode()
  {
    return this.code;
  }

  /**
   * Stored in ElectricSwRecord bytes, so an existing constant's code must not change.
   */
  private final int code;

  // next code handed to a constant declared without an explicit one
  private static class CodeCounter 
  {
    /**
     * Kept in a nested class because Java rejects an enum constructor that reads the enum's own
     * non-constant static fields; the holder is initialized on first use, before the first
     * constructor reads it.
     */
    private static int nextCode = 0;
  }

  PointType()
  {
    // Takes the current counter value, then advances it by one.
    this.code = CodeCounter.nextCode++;
  }

  PointType(int iCode) 
  {
    this.code = iCode;
    // Resets the counter so the next argument-less constant continues from iCode + 1; e.g.
    // POINT_TYPE_0(0) makes POINT_TYPE_1 get 1.
    CodeCounter.nextCode = this.code + 1;
  }
}
