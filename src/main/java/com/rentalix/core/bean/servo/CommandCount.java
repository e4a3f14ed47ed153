package com.rentalix.core.bean.servo;

/**
 * Counts one to five; each constant's ordinal is one less than its count.
 */
public enum CommandCount {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE
}
