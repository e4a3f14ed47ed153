/*
 * Turns a proxied interface call into a JSON request with class name, method name and
 * Gson-serialized args. It sends that request through the current IMInvoker and maps the reply to
 * the method's declared return type, or to a Response carrying an error code. Connections swap the
 * invoker in with setInvoker, and reset puts back a DefaultInvoker.
 */
package com.rentalix.lib;

import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IClientCallback;
import com.rentalix.aidl.IMInvoker;
import com.rentalix.aidl.bean.Response;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

public class InvokeHelper {

    private IMInvoker invoker = new DefaultInvoker();

    private String clientKey;

    private HashMap<IClientCallback, String> callbacks = new HashMap<>();

    public IMInvoker getInvoker() {
        return invoker;
    }

    public void reset() {
        invoker = new DefaultInvoker();
        callbacks.clear();
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setInvoker(IMInvoker invoker) {
        this.invoker = invoker;
    }

    public Object invoke(Method method, Class<?> clazz, Object[] objects) throws android.os.RemoteException {
        // Checks the global client's connection, not this helper; when it is down, a Response with
        // code 3080 is returned instead of a call.
        if (!IMLibClient.getInstance().getConnectState()) {
            Response response = new Response();
            response.errorMsg = "服务未连接，请连接后稍后重试";
            response.errorCode = 3080;
            return response;
        }
        AIDLData request = new AIDLData();
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        // methodId takes this helper's key (the app package name when set by BoundServiceConnect),
        // while request.clientKey takes the key from registerClient.
        jsonObject.addProperty("methodId", clientKey);
        jsonObject.addProperty("className", clazz.getName());
        jsonObject.addProperty("methodName", method.getName());
        // Proxy passes null for no-arg methods, so args is then left out.
        if (objects != null) {
            JsonArray array = new JsonArray();
            for (Object object : objects) {
                array.add(gson.toJsonTree(object));
            }
            jsonObject.add("args", array);
        }
        request.data = jsonObject.toString();
        request.clientKey = IMLibClient.getInstance().clientKey;
        return invokeRemote(method, request);
    }

    private Object invokeRemote(Method method, AIDLData request) throws RemoteException {
        Response response = new Response();
        // This default, code 4, is returned for a null or empty reply or any exception.
        response.errorMsg = "服务端错误";
        response.errorCode = 4;

        Gson gson = new Gson();

        if (IMLibClient.getInstance().isDebug())
            Log.e("Invoke", gson.toJson(request));
        try {
            AIDLData result = invoker.invokeMethod(request);
            if (result == null)
                return response;
            if (!result.success) {
                // A failed call keeps code 4 but carries the reply text as its message.
                response.errorMsg = result.data;
                return response;
            }
            if (result.data == null || result.data.length() == 0)
                return response;
            Response remoteResponse = gson.fromJson(result.data, Response.class);
            if (IMLibClient.getInstance().isDebug())
                Log.e("Invoke", "return" + gson.toJson(result));
            int code = remoteResponse.errorCode;
            String errorMsg = remoteResponse.errorMsg;
            // A reply with data is parsed again as the method's generic return type; without data,
            // its code and message are copied into the Response.
            if (remoteResponse.data != null) {
                Type type = method.getGenericReturnType();
                return gson.fromJson(result.data, type);
            } else {
                response.errorCode = code;
                response.errorMsg = errorMsg;
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
    }
}
