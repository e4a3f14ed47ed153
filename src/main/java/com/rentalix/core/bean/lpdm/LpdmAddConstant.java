/*
 * Exposes one public int, mValue, that callers read and write directly.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmAddConstant {
    public int mValue;
}
