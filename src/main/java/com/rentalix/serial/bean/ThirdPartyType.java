/*
 * Lists the three third-party kinds: HUACE, FMOS and SURVEYOR.
 */
package com.rentalix.serial.bean;

public enum ThirdPartyType {
    HUACE,
    FMOS,
    SURVEYOR
}
