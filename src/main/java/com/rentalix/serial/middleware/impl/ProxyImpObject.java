/*
 * Dispatches calls that arrive as JSON inside an AIDLData to registered implementation objects.
 * Each object is registered with addProxyImpObject under its ImpClass annotation, and a call runs
 * on the first registered wrapper that has the named method, using the JSON args. An optional
 * access list gates each non-empty methodId once, and granted ids are cached. The reply is a
 * successful AIDLData holding either the method's result or an error Response as JSON, and calls
 * not from the inner app are reported to the ITaskCallBack as they start and finish.
 */
package com.rentalix.serial.middleware.impl;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.bean.Response;
import com.rentalix.core.util.LogUtil;
import com.rentalix.serial.ITaskCallBack;
import com.rentalix.serial.SecurityString;
import com.rentalix.serial.middleware.TaskState;
import com.rentalix.serial.middleware.annotation.ImpClass;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ProxyImpObject {
    private static final Type mapType = new TypeToken<Map<String, Object>>() {
    }.getType();
    /**
     * Keyed by the ImpClass annotation instance; annotations compare equal when their members
     * match, so two classes declaring the same interface and version replace each other's entry.
     */
    Map<ImpClass, ProxyImpMethods> proxyImpObjects = new HashMap<>();
    /**
     * Method ids that already passed the access check. Entries are never removed, so a granted id
     * stays granted for the life of this object, even when later calls pass a different list.
     */
    Map<String, Boolean> cacheAccess = new HashMap<>();
    ITaskCallBack iTaskCallBack;

    public ProxyImpObject(ITaskCallBack iTaskCallBack) {
        this.iTaskCallBack = iTaskCallBack;
    }

    private ProxyImpMethods findProxyImpMethods(String methodKey) {
        // HashMap iteration order is unspecified, so when two registered objects share a method
        // name, either one may be picked.
        for (ProxyImpMethods proxyMethods : proxyImpObjects.values()) {
            if (proxyMethods.containMethod(methodKey)) {
                return proxyMethods;
            }
        }
        return null;
    }

    private ProxyImpMethods findProxyImpMethodsByMethodKey(String methodKey) {
        for (ProxyImpMethods proxyMethods : proxyImpObjects.values()) {
            if (proxyMethods.containMethod(methodKey)) {
                return proxyMethods;
            }
        }
        return null;
    }

    private boolean isSameClient(String methodKey, String id) {
        ProxyImpMethods proxyMethods = findProxyImpMethodsByMethodKey(methodKey);
        if (proxyMethods != null) {
            return proxyMethods.isSameMethodClientId(methodKey, id);
        }
        return false;
    }

    public void addProxyImpObject(Object impObject) {
        // ImpClass is not marked @Inherited, so it must sit on the object's own runtime class; an
        // annotation on a superclass is not seen here.
        ImpClass impClass = impObject.getClass().getAnnotation(ImpClass.class);
        if (impClass == null) {
            throw new RuntimeException("You should define ImpClass at your imp class!!!");
        }
        ProxyImpMethods proxyImpMethods = new ProxyImpMethods(impObject);
        proxyImpObjects.put(impClass, proxyImpMethods);
    }

    @NotNull
    private AIDLData privateInvokeServerFunc(AIDLData aidlData, Set<String> acLists) {
        // success is never set to false on any path, so failures are signalled only through the
        // error code of the Response serialized into data.
        AIDLData result = new AIDLData();
        Response response = new Response<>();
        result.success = true;
        ProxyTask proxyTask = new ProxyTask();
        // Keeps a placeholder so the failure log still names something when parsing fails before
        // methodName is read.
        String methodName = "Unknown method";
        Gson gson = new Gson();
        // Stays false when parsing fails before it is set, so such a failure still reaches
        // updateTaskState, with the task in NOT_RUN state and a null methodName.
        boolean isAppAidl = false;
        try {

            //解析数据
            JsonObject jsonAidlData = JsonParser.parseString(aidlData.data).getAsJsonObject();
            isAppAidl = jsonAidlData.getAsJsonPrimitive("className").getAsString().endsWith("ImpInnerAppSerail");
            methodName = jsonAidlData.getAsJsonPrimitive("methodName").getAsString();
            JsonArray args = jsonAidlData.getAsJsonArray("args");
            String methodId = jsonAidlData.getAsJsonPrimitive("methodId").getAsString();
            // The check runs only when methodId is non-empty, a list was passed and the id has not
            // passed before; the list must contain the MD5 hex string of methodId concatenated
            // with the native salt.
            if (!methodId.isEmpty() && acLists != null && !cacheAccess.containsKey(methodId)) {
                //检查该方法是否有权限访问
                if (!acLists.contains(EncryptUtils.encryptMD5ToString(methodId + SecurityString.getNativeSalt()))) {
                    throw new RuntimeException("Can't get access this method");
                }
                cacheAccess.put(methodId, true);
            }
            // The target is resolved by methodName; in this method, methodId is used only for the
            // access check.
            ProxyImpMethods findObject = findProxyImpMethods(methodName);
            if (findObject == null) {
                throw new NoSuchMethodException("Can't find imp " + methodName + " class");
            }
            proxyTask.methodName = methodName;
            proxyTask.taskState = TaskState.RUNNING;
            // Calls whose className ends with ImpInnerAppSerail are never reported to the
            // callback, neither at start here nor at the end.
            if (!isAppAidl) {
                recTask(proxyTask);
            }

            Object ret = findObject.invokeMethod(methodName, args, methodId);
            // Only a Response whose isSuccess is true counts as SUCCESS; any other return value,
            // including null from a void method, is marked FAIL, though its JSON is still
            // returned.
            if (ret instanceof Response) {
                if (((Response) ret).isSuccess()) {
                    proxyTask.taskState = TaskState.SUCCESS;
                } else {
                    proxyTask.taskState = TaskState.FAIL;
                }
            } else {
                proxyTask.taskState = TaskState.FAIL;
            }
            result.data = gson.toJson(ret);
        } catch (InvocationTargetException | ClassCastException | IllegalAccessException exception) {
            response.errorMsg = "内部执行错误";
            response.errorCode = 4;
            result.data = gson.toJson(response);
        } catch (NoSuchMethodException e) {
            response.errorMsg = "暂无此方法";
            response.errorCode = 5;
            result.data = gson.toJson(response);
        } catch (Exception exception) {
            response.errorMsg = exception.getMessage();
            response.errorCode = 4;
            result.data = gson.toJson(response);
        }
        // A task still RUNNING here means an exception cut it short after it started, so it is
        // closed as FAIL before it is reported.
        if (proxyTask.taskState == TaskState.RUNNING) {
            proxyTask.taskState = TaskState.FAIL;
        }
        if (proxyTask.taskState == TaskState.FAIL) {
            LogUtil.e("call method: " + methodName + " Fail " + result.data);
        }
        if (!isAppAidl) {
            updateTaskState(proxyTask);
        }
        return result;
    }

    public AIDLData invokeServerFunc(AIDLData aidlData, Set<String> set) {
        return privateInvokeServerFunc(aidlData, set);
    }

    /**
     * Called only after the task has its methodName set and is marked RUNNING.
     */
    public void recTask(ProxyTask proxyTask) {
        iTaskCallBack.addTask(proxyTask);
    }

    public void updateTaskState(ProxyTask task) {
        iTaskCallBack.updateTaskState(task);
    }

    /**
     * Same dispatch without an access list, so the methodId check is skipped entirely.
     */
    public AIDLData invokeServerFunc(AIDLData aidlData) {
        return privateInvokeServerFunc(aidlData, null);
    }
}
