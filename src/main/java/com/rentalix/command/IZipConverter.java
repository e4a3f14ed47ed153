/*
 * Combines two inputs of different types into one result.
 */
package com.rentalix.command;

public interface IZipConverter<T1, T2, R> {
    R converter(T1 t1, T2 t2);
}
