/*
 * Package-private interface mapping a common value and version info to an int array.
 */
package com.rentalix.service.core.fram.annotation.type;

interface Apapter {
    int[] redirect(int commonVal, int verInfo);
}
