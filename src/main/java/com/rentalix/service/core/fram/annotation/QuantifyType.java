/*
 * Names a QuantifyList subclass; no Retention is declared, so class-file retention applies.
 */
package com.rentalix.service.core.fram.annotation;

import com.rentalix.service.core.fram.QuantifyList;

public @interface QuantifyType {
    Class<? extends QuantifyList<?>> value();
}
