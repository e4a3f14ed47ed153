/*
 * Two package-private fields: an int task state and a ServoEnum reference.
 */
package com.rentalix.core.bean.servo;

public class ServoTaskArt {
     int taskState;
     ServoEnum servoEnum;
}
