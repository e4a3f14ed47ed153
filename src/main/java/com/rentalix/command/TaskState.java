/*
 * Three states passed to Command.onStateChanged: Begin, Finally and Error.
 */
package com.rentalix.command;

public enum TaskState {
    Begin, Finally, Error
}
