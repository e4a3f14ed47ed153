package com.melvilor.base;

/**
 * Text formatting under the name part of the code uses: every helper of TextFormat.
 */
public class StringFormat extends TextFormat {
}
