package com.qx.wz.serverconfig;

import com.qx.wz.serverconfig.annotion.AttrName;
import com.qx.wz.serverconfig.annotion.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Qianxun SDK's server-config Configs (client of its configuration server, which
 * can't be reached here): keeps the Option and the @Config methods of registered objects; no
 * server answers, so no item value is delivered to them.
 */
public final class Configs {
    private static Configs sInstance;

    private final List<Binding> bindings = new ArrayList<>();
    private Option option;

    private Configs() {
    }

    public static synchronized void init(Option option) {
        if (sInstance == null) {
            sInstance = new Configs();
        }
        sInstance.option = option;
    }

    public static synchronized Configs getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Configs.init(Option) first");
        }
        return sInstance;
    }

    /** Binds each @Config method of the subscriber (public, not static, one parameter) to its item. */
    public synchronized void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            Config config = method.getAnnotation(Config.class);
            if (config == null) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1) {
                throw new IllegalArgumentException(method + ": a @Config method takes one value and is not static");
            }
            bindings.add(new Binding(subscriber, method, config.attrName()));
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Iterator<Binding> it = bindings.iterator(); it.hasNext(); ) {
            if (it.next().subscriber == subscriber) {
                it.remove();
            }
        }
    }

    private static final class Binding {
        final Object subscriber;
        final Method method;
        final AttrName attrName;

        Binding(Object subscriber, Method method, AttrName attrName) {
            this.subscriber = subscriber;
            this.method = method;
            this.attrName = attrName;
        }
    }
}
