/*
 * A mutable holder for one value of any type; its public field lets a callee fill in a result.
 */
package com.rentalix.core.bean;

public class BasicValue<T> {
    public T value;
    public BasicValue(){

    }
    public BasicValue(T value) {
        this.value = value;
    }
}
