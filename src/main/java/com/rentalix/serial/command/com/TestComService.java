/*
 * A public interface in the COM command package that declares no members.
 */
package com.rentalix.serial.command.com;

public interface TestComService {
}
