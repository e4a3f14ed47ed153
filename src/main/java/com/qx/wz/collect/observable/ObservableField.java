/*
 * Holds one value and pushes it to registered listeners when setValue changes it. Listener
 * registration and notification synchronize on the field instance. Each listener is called on the
 * thread that called setValue, in registration order, with the new value. Change is detected with
 * equals on the current value.
 */
package com.qx.wz.collect.observable;

import java.util.ArrayList;
import java.util.List;

public class ObservableField<T> {
    private T value;
    List<DataChangListener<T>> dataChangListeners;

    public ObservableField(T t) {
        value = t;
        dataChangListeners = new ArrayList<>();
    }

    private synchronized void notifyAllListener() {
        if (dataChangListeners != null && dataChangListeners.size() > 0) {
            for (DataChangListener<T> listener : dataChangListeners) {
                if (listener != null) {
                    listener.onDataChang(value);
                }
            }
        }
    }

    public synchronized void addListener(DataChangListener<T> l) {
        if (l == null) {
            return;
        }
        if (dataChangListeners == null) {
            dataChangListeners = new ArrayList<>();
        }
        // Duplicates judged by equals are ignored, so a listener is called once per change.
        if (dataChangListeners.contains(l)) {
            return;
        }
        dataChangListeners.add(l);
    }

    public T getValue() {
        return value;
    }

    public synchronized void removeListener(DataChangListener<T> l) {
        if (dataChangListeners != null && dataChangListeners.contains(l)) {
            dataChangListeners.remove(l);
            return;
        }
    }

    public void setValue(T t) {
        // A null current value always notifies, even when t is also null; with value "a",
        // setValue("a") returns without notifying.
        if (value != null && value.equals(t)) {
            return;
        }
        value = t;
        notifyAllListener();
    }

    /*******Interface*******/
    public interface DataChangListener<T> {
        void onDataChang(T t);
    }
}
