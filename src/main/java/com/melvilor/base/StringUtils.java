package com.melvilor.base;

/**
 * Text formatting under the name most screens import: every helper of TextFormat (format2,
 * formatDefault, formatDecimals, formatMileage, md5Hex, nextSerial...).
 */
public class StringUtils extends TextFormat {
}
