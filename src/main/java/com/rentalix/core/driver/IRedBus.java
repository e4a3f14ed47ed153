/*
 * Bus that carries one RegPara register transfer per execute call and reports whether it is
 * connected.
 */
package com.rentalix.core.driver;

public interface IRedBus {

    int execute(RegPara para);

    boolean isConnected();

}
