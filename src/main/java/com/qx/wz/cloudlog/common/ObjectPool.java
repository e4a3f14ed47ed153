/*
 * A bounded, thread-shared pool of reusable objects. get hands out the oldest pooled object, or
 * builds a new one by reflection when the pool is empty. release returns an object to the end of
 * the list, dropping the oldest once the cap is reached. Both calls lock the same synchronized
 * list, so a size check and the remove that follows it happen as one step.
 */
package com.qx.wz.cloudlog.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ObjectPool<T> {
    private static final int FIX = 20;
    private List<T> mPoolList;
    private int mSize;
    private Class<T> mClass;

    public ObjectPool() {
        this(FIX);
    }

    /**
     * 获取实例
     * @param clz
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private T getIntance(Class<T> clz) throws IllegalAccessException, InstantiationException{
        // Needs an accessible no-argument constructor on clz, or the call fails.
        return clz.newInstance();
    }

    /**
     * 提供对象
     * @return
     */
    public T get(Class<T> clz) {
        T t = null;

        synchronized (mPoolList) {
            if(mPoolList.size() == 0) {
                try {
                    t = getIntance(clz);
                }catch (Exception e) {
                    // Reflective failures come back unchecked, so callers of get see no checked
                    // exception.
                    throw new RuntimeException(e);
                }
            }else {
                t = mPoolList.remove(0);
            }
        }

        return t;
    }

    /**
     * 释放对象
     * @param t
     */
    public void release(T t) {
        if(t == null) return;

        int fix = mSize;
        synchronized (mPoolList) {
            // Worked example with a cap of 20 holding 20 objects: releasing a 21st evicts the
            // head, so the list never grows past mSize.
            if(mPoolList.size() >= fix) {
                mPoolList.remove(0);
            }

            mPoolList.add(t);
        }
    }

    List<T> getPoolList() {
        return mPoolList;
    }


    public ObjectPool(int fix) {
        // A zero or negative cap falls back to 20.
        if(fix <= 0) {
            mSize = FIX;
        }else {
            mSize = fix;
        }

        // Synchronized list so get and release may run on different threads; each holds the list's
        // lock across its size check and remove.
        mPoolList = Collections.synchronizedList(new LinkedList<T>());

        Class subClz = this.getClass();
        // Walks up the class chain to the first parameterized superclass with a concrete class
        // argument. A plain new ObjectPool<T>() finds none and leaves mClass null.
        for(;subClz != Object.class; subClz = subClz.getSuperclass()) {
            Type dftSuperType = subClz.getGenericSuperclass();
            if(dftSuperType instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType)dftSuperType;
                Type[] types = parameterizedType.getActualTypeArguments();
                if(types[0] instanceof Class) {
                    mClass = (Class<T>)types[0];
                    return;
                }
            }
        }

    }

}
