/*
 * Callback receiving collected data with the type code of its source.
 */
package com.qx.wz.collect.dal;

public interface ICollectDataChangeListener<T> {
    void onCollectDataChange( int type, T t);
}
