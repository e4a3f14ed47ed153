package com.rentalix.aidl;

/**
 * Typed result callback; getCls lets the caller know which type T to build from returned data.
 */
public interface IClientCallback<T> {
    void callBack(T data);
    Class<T> getCls();
}
