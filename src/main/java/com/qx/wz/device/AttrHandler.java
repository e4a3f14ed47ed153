/*
 * Dispatches attribute changes to annotated methods by reflection. parse scans a subscriber's
 * class for public single-argument methods marked @Attr and binds each one to the subscriber in an
 * Attrs record. It caches these records per class in a static map and indexes them by attribute
 * code in this handler's map. invokingNotice then calls every method indexed under an AttrName's
 * code with the value, so a subscriber must be parsed before it can receive notices.
 */
package com.qx.wz.device;

import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AttrHandler {
    /**
     * Modifier has no public constants for the bridge and synthetic bits. Together with abstract
     * and static, these bits make a method ineligible.
     */
    private static final int BRIDGE = 0x40;
    private static final int SYNTHETIC = 0x1000;
    private static final int MODIFIERS_IGNORE = Modifier.ABSTRACT | Modifier.STATIC | BRIDGE | SYNTHETIC;
    /**
     * This cache is shared by every AttrHandler. A class's list grows by one set of records for
     * each distinct instance parsed, because parse appends a new binding for every subscriber not
     * yet mapped.
     */
    private static final Map<Class<?>, List<Attrs>> METHOD_CACHE = new ConcurrentHashMap<>();

    private Map<Integer, List<Attrs>> map = new ConcurrentHashMap<>();

    public AttrHandler() {

    }

    /**
     * Appends each record to the list for its code, creating a list of capacity 6 on first use; a
     * record added twice would be invoked twice.
     */
    private void addMapping(List<Attrs> list) {
        for (Attrs a : list) {
            List<Attrs> attrsList = map.get(a.code);
            if (attrsList == null) {
                attrsList = new ArrayList<>(6);
            }
            attrsList.add(a);
            map.put(a.code, attrsList);
        }
    }

    private List<Attrs> findUsingReflection(Object obj, Class<?> subscriberClazz) {
        Method[] methods;
        try {
            // If getDeclaredMethods throws, getMethods is used instead. getMethods returns
            // inherited public methods too, whereas the normal path sees only methods declared by
            // the class itself.
            methods = subscriberClazz.getDeclaredMethods();
        } catch (Throwable t) {
            methods = subscriberClazz.getMethods();
        }

        List<Attrs> attrss = new ArrayList<>();
        for (Method method : methods) {

            int modifiers = method.getModifiers();
            // A method qualifies only when it is public and none of the ignored bits are set. An
            // @Attr method that fails this test, or that takes other than one parameter, makes the
            // scan throw a RuntimeException.
            if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & MODIFIERS_IGNORE) == 0) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == 1) {
                    Attr subscribeAnnotation = method.getAnnotation(Attr.class);
                    if (subscribeAnnotation != null) {
                        Class<?> eventType = parameterTypes[0];
                        Attrs att = new Attrs();
                        att.clz = subscriberClazz;
                        att.subscriber = obj;
                        att.method = method;
                        // The record takes its name, result class and routing code from the
                        // annotation's AttrName, so methods with the same AttrName land in the
                        // same map entry.
                        att.name = subscribeAnnotation.attrName().name();
                        att.resultClz = subscribeAnnotation.attrName().getCls();
                        att.code = subscribeAnnotation.attrName().getCode();
                        attrss.add(att);
                    }
                } else if (method.isAnnotationPresent(Attr.class)) {
                    String methodName = method.getDeclaringClass().getName() + "." + method.getName();
                    throwError("@Subscribe method "
                            + methodName
                            + "must have exactly 1 parameter but has "
                            + parameterTypes.length);
                }
            } else if (method.isAnnotationPresent(Attr.class)) {
                String methodName = method.getDeclaringClass().getName() + "." + method.getName();
                throwError(methodName + " is a illegal @Subscribe method: must be public, non-static, and non-abstract");
            }
        }
        return attrss;
    }

    private boolean isMapped(Object subscriber, List<Attrs> list) {
        for (Attrs a : list) {
            List<Attrs> attrsList = map.get(a.code);
            // Attrs does not override equals, so contains compares by identity. The check is true
            // as soon as one cached record bound to this exact object is still indexed.
            if (a.subscriber == subscriber && attrsList != null && attrsList.contains(a)) {
                return true;
            }
        }
        return false;
    }

    private void removeMapping(List<Attrs> list) {
        for (Attrs a : list) {
            List<Attrs> attrsList = map.get(a.code);
            if (attrsList != null) {
                attrsList.remove(a);
            }
        }
    }

    private void throwError(String message) {
        throw new RuntimeException(message);
    }

    public void invokingNotice(AttrName k, Object v) {
        List<Attrs> attrsList = map.get(k.getCode());
        if (attrsList != null) {
            for (Attrs a : attrsList) {
                try {
                    // If v does not fit the parameter type, the IllegalArgumentException is not
                    // caught and ends the loop. Exceptions thrown inside the method arrive wrapped
                    // in InvocationTargetException and are only printed.
                    a.method.invoke(a.subscriber, v);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 转表注册解析
     */
    public void parse(Object subscriber) {
        Class<?> subscriberClazz = subscriber.getClass();
        // The first parse of a class reflects, caches and indexes. A later subscriber of that
        // class is rescanned only when none of its own records are indexed, so parsing the same
        // object twice adds nothing.
        List<Attrs> subscribedMethods = METHOD_CACHE.get(subscriberClazz);
        if (subscribedMethods == null) {
            List<Attrs> attrsList = findUsingReflection(subscriber, subscriberClazz);
            METHOD_CACHE.put(subscriberClazz, attrsList);
            addMapping(attrsList);
        } else if (!isMapped(subscriber, subscribedMethods)) {
            List<Attrs> attrsList = findUsingReflection(subscriber, subscriberClazz);
            subscribedMethods.addAll(attrsList);
            addMapping(attrsList);
        }
    }

    /**
     * This unregisters the whole class, not just this subscriber object.
     */
    public void remove(Object subscriber) {
        Class<?> subscriberClazz = subscriber.getClass();
        List<Attrs> attrsList = METHOD_CACHE.remove(subscriberClazz);
        if (attrsList != null) {
            removeMapping(attrsList);
        }
    }

    class Attrs {
        Class<?> clz;
        Object subscriber;
        Method method;
        String name;
        Class resultClz;
        int code;
    }
}
