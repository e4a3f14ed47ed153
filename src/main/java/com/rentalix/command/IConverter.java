/*
 * One-way conversion of a source value into a target value.
 */
package com.rentalix.command;

public interface IConverter<Source, Target> {
    Target convert(Source value);
}
