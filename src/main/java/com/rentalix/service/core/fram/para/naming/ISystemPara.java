/*
 * Contract for resetting parameters and moving all of them to and from FRAM, each call reporting
 * success as a boolean.
 */
package com.rentalix.service.core.fram.para.naming;

public interface ISystemPara {
    boolean reset();

    boolean resetToFactory();

    boolean getAllParasFromFram();

    boolean setAllParasToFram();
}
