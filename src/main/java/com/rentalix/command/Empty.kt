/*
 * Result value for commands that produce no data.
 */
package com.rentalix.command

data class Empty(val data: Int = 0)
