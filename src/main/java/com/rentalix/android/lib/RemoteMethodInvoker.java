package com.rentalix.android.lib;

import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.IClientCallback;
import com.rentalix.android.aidl.IMInvoker;
import com.rentalix.android.aidl.bean.Response;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Turns an interface method call into one JSON request, sends it through the current IMInvoker,
 * and converts the reply back to the method's return type. Failures come back as a Response
 * object, not as a thrown exception.
 */
public class RemoteMethodInvoker {

    public IMInvoker getInvoker() {
        return invoker;
    }

    /**
     * Drops any invoker set through setInvoker and clears the registered callbacks, so later calls
     * use a fresh PassThroughInvoker.
     */
    public void reset() {
        this.invoker = new PassThroughInvoker();
        this.callbacks.clear();
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    // 与具体的服务端进行交互，比如通过AIDL的方式
    private IMInvoker invoker = new PassThroughInvoker();

    // 回调集合
    private HashMap<IClientCallback, String> callbacks = new HashMap<>();

    // 方法调用ID
    private String methodId;

    /**
     * change invoke implementation
     */
    public void setInvoker(IMInvoker i) {
        this.invoker = i;
    }

    /**
     * invoke remote service
     *
     * @param method       the method defined in Interface Service
     * @param serviceClass the interface declaring the method
     * @param args         invoke param
     * @return the converted return value, or an error Response
     * @throws RemoteException if the remote call fails
     */
    public Object invoke(Method method, Class<?> serviceClass, Object[] args) throws RemoteException {
        // When not connected, this returns a Response with code 3080 without serializing anything.
        // Callers must therefore expect a Response even if the method declares another return
        // type.
        if (!IMLibClient.getInstance().getConnectState()) {
            Response response = new Response();
            response.errorMsg = "服务未连接，请连接后稍后重试";
            response.errorCode = 3080;
            return response;
        }
        AIDLData data = new AIDLData();
        // 参数转换为JSON字符串
        Gson gson = new Gson();
        JsonObject json = new JsonObject();

        // methodId is written as it stands. If setMethodId was never called, it is null and Gson
        // leaves the property out.
        json.addProperty("methodId", methodId);
        json.addProperty("className", serviceClass.getName());
        json.addProperty("methodName", method.getName());
        // A null args array leaves out the "args" key entirely. An empty array still sends "args":
        // [].
        if (args != null) {
            JsonArray array = new JsonArray();
            for (Object arg : args) {
                // Each argument is serialized by its runtime type, so the server has to rebuild it
                // from the declared parameter types.
                array.add(gson.toJsonTree(arg));
            }
            json.add("args", array);
        }
        data.data = json.toString();
        return invokeRemote(method, data);
    }

    /**
     * send the request and convert the reply to the method's return type
     *
     * @param method the method call remote
     * @param in     data wrapper
     * @return the return value of this method
     */
    private Object invokeRemote(Method method, AIDLData in) throws RemoteException {
        // 默认： 内部错误
        Response response = new Response();
        // This is the default reply for a null result, a failed reply, an empty payload or any
        // exception. Code 4 is only replaced when the server sends a Response with null data.
        response.errorMsg = "服务端错误";
        response.errorCode = 4;
        Gson gson = new Gson();
        if (IMLibClient.getInstance().isDebug()) {
            Log.e("Invoke", gson.toJson(in));
        }
        try {
            AIDLData out = invoker.invokeMethod(in);
            if (out == null) {
                // A null reply from the invoker is treated the same as a server error.
                return response;
            } else {
                // 如果成功则将服务端返回的内容转为Response
                if (out.success && out.data != null && out.data.length() != 0) {
                    // The payload is parsed as a Response first, only to test whether data is
                    // present and to read the error fields.
                    Response result = gson.fromJson(out.data, Response.class);
                    if (IMLibClient.getInstance().isDebug()) {
                        Log.e("Invoke", "return" + gson.toJson(out));
                    }
                    int errorCode = result.errorCode;
                    String errorMsg = result.errorMsg;
                    // 正常返回，将AIDL传递的返回值转换成Java类支持的返回值。
                    if (result.data != null) {
                        Type returnType = method.getGenericReturnType();
                        // The same payload is parsed a second time into the method's generic
                        // return type. That type must therefore be able to map the whole Response
                        // JSON, not just its data field.
                        return gson.fromJson(out.data, returnType);
                    } else {
                        response.errorCode = errorCode;
                        response.errorMsg = errorMsg;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
