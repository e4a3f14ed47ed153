/*
 * Mutable holder for temperature, pressure and ppm values as doubles.
 */
package com.rentalix.command

data class PPMBean(var temperature:Double,
                   var pressure:Double,
                    var ppm:Double)
