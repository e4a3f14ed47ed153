/*
 * Wraps one implementation object and indexes its public methods by name, so they can be called
 * through a string key. Calls take either ready Java arguments or a JSON array that Gson converts
 * to each parameter's generic type. The index is built once in the constructor, and lookups,
 * invocation and client-key queries all read that map. Because the map is keyed by simple name,
 * overloaded methods share one entry, holding whichever one the loop puts last.
 */
package com.rentalix.serial.middleware.impl;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.rentalix.serial.middleware.annotation.CheckClientId;
import com.rentalix.serial.middleware.annotation.ImpClass;
import com.rentalix.serial.middleware.annotation.ImpMethod;
import com.rentalix.serial.middleware.annotation.SaveClientId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

public class ProxyImpMethods {
    /**
     * The receiver of every reflective call made through this wrapper.
     */
    private Object object;
    private HashMap<String, Method> methodHashMap;
    private HashMap<String, String> methodSaveId = new HashMap<>();

    /**
     * getMethods returns public methods including inherited ones such as those of Object, so names
     * like toString or hashCode also become callable by key.
     */
    public ProxyImpMethods(Object object) {
        this.object = object;
        ImpClass annotation = object.getClass().getAnnotation(ImpClass.class);
        Method[] methods = object.getClass().getMethods();
        methodHashMap = new HashMap<>();
        for (Method method : methods) {
            ImpMethod impMethod = method.getAnnotation(ImpMethod.class);
            if (impMethod != null) {
                methodHashMap.put(method.getName(), method);
            } else {
                methodHashMap.put(method.getName(), method);
            }
        }
    }

    /**
     * @param methodKey 方法名
     * @return 是否存在该方法名对应的方法
     */
    public boolean containMethod(String methodKey) {
        // Stored values are never null, so for every key the constructor stores this agrees with
        // containMethodKey.
        return methodHashMap.get(methodKey) != null;
    }

    public boolean containMethodKey(String methodKey) {
        return methodHashMap.containsKey(methodKey);
    }

    @Nullable
    public String getMethodKey(String methodName) {
        // A name missing from the map gives null here, which the overload below turns into a null
        // result.
        Method method = methodHashMap.get(methodName);
        return getMethodKey(method);
    }

    @Nullable
    public String getMethodKey(Method method) {
        // SaveClientId is checked first, so a method with both annotations reports the
        // SaveClientId value; a method with neither, or a null method, gives null.
        if (method != null) {
            SaveClientId saveClientId = method.getAnnotation(SaveClientId.class);
            if (saveClientId != null) {
                return saveClientId.value();
            }
            CheckClientId checkClientId = method.getAnnotation(CheckClientId.class);
            if (checkClientId != null) {
                return checkClientId.value();
            }
        }
        return null;
    }

    /**
     * The key is the method's simple name; an unknown name throws RuntimeException before anything
     * runs, and an exception thrown by the target itself reaches the caller wrapped in
     * InvocationTargetException.
     */
    public Object invokeMethod(String methodKey, Object[] args) throws RuntimeException, InvocationTargetException, IllegalAccessException {
        Method method = methodHashMap.get(methodKey);
        if (method == null) {
            throw new RuntimeException("Method Not Found");
        }
        // A null array calls the method with no arguments; a non-null array must match the
        // parameter count and types, or invoke throws IllegalArgumentException.
        if (args != null) {
            return method.invoke(object, args);
        } else {
            return method.invoke(object);
        }

    }

    /**
     * 将JSON参数按方法的泛型参数类型反序列化后调用该方法
     *
     * @param methodName
     * @param args
     * @param methodKey
     * @return
     * @throws RuntimeException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    Object invokeMethod(String methodName, JsonArray args, String methodKey) throws RuntimeException, InvocationTargetException, IllegalAccessException {
        // An unknown name throws before any JSON is converted; the methodKey argument plays no
        // part in the lookup.
        Method method = methodHashMap.get(methodName);
        if (method == null) {
            throw new RuntimeException("Method Not Found");
        }
        if (args != null) {
            Object[] params = new Object[args.size()];
            Type[] types = method.getGenericParameterTypes();
            Gson gson = new Gson();
            // Element i is converted with the generic type of parameter i, so a List<Integer>
            // parameter receives [1,2] as Integers rather than Doubles. The array must have
            // exactly as many elements as the method has parameters: extra elements run past types
            // and throw ArrayIndexOutOfBoundsException, and too few make invoke throw
            // IllegalArgumentException.
            for (int i = 0; i < args.size(); i++) {
                JsonElement jsonElement = args.get(i);
                //这里Gson会自动处理基础类型（String/int/bool等）的转换，如果是一个泛型参数的类或集合，则由于存在类型擦除，因此需要对应的Type去处理
                params[i] = gson.fromJson(jsonElement, types[i]);
            }
            return method.invoke(object, params);
        } else {
            return method.invoke(object);
        }
    }

    /**
     * True only when id is non-null and equals the id stored under methodKey; when nothing is
     * stored under that key the result is false.
     */
    public boolean isSameMethodClientId(String methodKey, String id) {
        String saveId = methodSaveId.get(methodKey);
        return (id != null && id.equals(saveId));
    }
}
