/*
 * Each pad type carries a fixed integer code: JUNMENG is 0 and P7 is 1.
 */
package com.rentalix.bluetooth.base.emmu

/**
 * Description A1用杆类型
 *
 */
enum class PadType(val code: Int) {
    JUNMENG(0),
    P7(1);
}
