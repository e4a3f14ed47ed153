package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

/**
 * Each code is stored in format setting strings. TYPE_NULL is -1 and TYPE_0 is 0, and every later
 * constant takes the previous code plus one, so TYPE_5 is 5. Reordering or inserting constants
 * changes the stored codes.
 */
public enum SeparatorType {
  /**
   * Undefined separator.
   */
  TYPE_NULL(-1),
  /**
   * Comma.
   */
  TYPE_0(0),
  /**
   * Semicolon.
   */
  TYPE_1,
  /**
   * Single space.
   */
  TYPE_2,
  /**
   * Tab character.
   */
  TYPE_3,
  /**
   * Multiple spaces used as separator.
   */
  TYPE_4,
  /**
   * Vertical bar.
   */
  TYPE_5;

  /**
   * The integer stored for this separator in format setting strings.
   */
  private final int code;

  /**
   * Holds the next code to assign.
   */
  private static class OrdinalCounter {
    /**
     * Next code for a constant declared without an explicit code. Kept in a
     * nested class because enum constructors cannot use the enum's own static
     * fields.
     */
    private static int nextOrdinal = 0;
  }

  /**
   * Gets whether the separator is a whitespace.
   *
   * @return a value indicating whether the separator is whitespace
   */
  public boolean isWhitespaceSeparated() {
    switch (this) {
      case TYPE_2:
      case TYPE_3:
      case TYPE_4:
        return true;
      default:
        return false;
    }
  }

  /**
   * Constructor.
   */
  private SeparatorType() {
    // Takes the running counter and then advances it. This depends on Java building enum constants
    // in declaration order.
    this.code = OrdinalCounter.nextOrdinal++;
  }

  /**
   * Constructor with a fixed code.
   *
   * @param code       fixed format code value
   */
  private SeparatorType(int code) {
    this.code = code;
    // Following constants continue numbering after this code.
    OrdinalCounter.nextOrdinal = code + 1;
  }

  /**
   * Gets the separator type from the specified code, defaulting to Comma if the
   * code is not found.
   *
   * @param code the enumerations code to search for
   * @return the code from the enumeration or Comma is not found
   */
  public static SeparatorType fromCode(int code) {
    SeparatorType[] allSeparators = SeparatorType.class.getEnumConstants();
    // The array index is an ordinal, not a code, so a match is used only when the constant at that
    // position carries the same code. Otherwise the full scan below decides.
    if (code < allSeparators.length && code >= 0) {
      if (allSeparators[code].code == code) {
        return allSeparators[code];
      }
    }

    for (SeparatorType   separator : allSeparators) {
      if (separator.code == code) {
        return separator;
      }
    }

    // Any code matching no constant falls back to comma. -1 still resolves to TYPE_NULL in the
    // scan above.
    return SeparatorType.TYPE_0;
  }

  /**
   * Gets the code for the separator.
   *
   * @return code for this separator
   */
  public int getCode() {
    return this.code;
  }

  /**
   * Get the separator text.
   *
   * @return a string containing the separator string for text files using this format
   */
  public String getSeparator() {
    switch (this) {
      case TYPE_1:
        return ";";
      case TYPE_2:
      // Multiple spaces are written as a single space between values. Runs of spaces are collapsed
      // only when reading.
      case TYPE_4:
        return " ";
      case TYPE_3:
        return "\t";
      case TYPE_5:
        return "|";
      default:
        return ",";
    }
  }

  /**
   * Gets the separator label for the specified separator type.
   *
   * @return a localised string containing the separator type
   */
  public String getLabel() {
    switch (this) {
      case TYPE_0:
        return AppUtils.getStringRes(R.string.string_format_separate_0);
      case TYPE_1:
        return AppUtils.getStringRes(R.string.string_format_separate_1);
      case TYPE_2:
        return AppUtils.getStringRes(R.string.string_format_separate_2);
      case TYPE_3:
        return AppUtils.getStringRes(R.string.string_format_separate_3);
      case TYPE_4:
        return AppUtils.getStringRes(R.string.string_format_separate_4);
      case TYPE_5:
        return AppUtils.getStringRes(R.string.string_format_separate_5);
      default:
        break;
    }

    // TYPE_NULL has no label.
    return "";
  }

}
