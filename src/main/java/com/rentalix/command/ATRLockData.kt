/*
 * Holds a nested ATRLockData value together with a Boolean lost-timeout flag.
 */
package com.rentalix.command

data class ATRLockData(val atrLockData: ATRLockData, val isLostTimeout: Boolean)
