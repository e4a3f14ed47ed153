/*
 * Turns annotated interfaces into remote service calls. getProxy builds a dynamic proxy whose
 * handler has MethodScanner map each public @Label method to a MethodInfo, and each call becomes a
 * POPMessage. asyncSend runs a PopHttpTask on a new thread per call and returns its FutureTask.
 * send wraps asyncSend with a latch-based callback and blocks until the policy timeout. The
 * constructor clones the policy and fills in package data, the user agent, a default signing key
 * and the appKey, and the static init creates one shared INSTANCE.
 */
package com.cyrenex.android.old_net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cyrenex.android.cachex.Cache;
import com.cyrenex.android.old_net.annotation.Label;
import com.cyrenex.android.old_net.annotation.ParamFlag;
import com.cyrenex.android.old_net.annotation.Priority;
import com.cyrenex.android.old_net.codec.PopHttpTask;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * POP客户端. 此类的实现要求,必须首次调用{@link #init(Context, POPClientPolicy)}初始化后才可以使用.
 */
public class POPClient {
    public Context context;
    public POPClientPolicy policy;
    private String packageName;
    private String userAgent;
    private String versionName;
    public final static String LOG_TAG = "POPClient";

    /**
     * 构造
     *
     * @param context
     * @param policy
     */
    public POPClient(final Context context, final POPClientPolicy policy) {
        // Holding the application context keeps this long-lived client from referencing an
        // activity.
        this.context = context.getApplicationContext();
        // The policy is cloned, so later edits to the caller's object do not reach this client.
        // Note that POPClientPolicy.clone takes serverHost from WzSdkSwitcher, not from the given
        // policy.
        this.policy = policy.clone();
        this.init();
    }

    /**
     * Cache is configured before the package lookup, so it is set even when that lookup fails. Any
     * exception is only logged. If getPackageInfo throws, then packageName, versionName and
     * userAgent stay null and the signing key and appKey are not filled in.
     */
    private void init() {
        try {
            Cache.setCacheDir("POPLocation");
            Cache.supportMultiProcess(context);
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_CONFIGURATIONS | PackageManager.GET_META_DATA);
            this.packageName = packageInfo.packageName;
            this.versionName = packageInfo.versionName;
            // For package "com.example.app" with version "2.3" this gives "POP_Android_SDK
            // 1.0/com.example.app_2.3".
            this.userAgent = "POP_Android_SDK " + "1.0" + "/" + packageName + "_" + versionName;
            if (this.policy.signingKey == null) {
                // The default signing key is the UTF-8 bytes of the package name.
                this.policy.signingKey = packageInfo.packageName.getBytes("UTF-8");
            }
            // When appKey is unset it is read from the manifest meta-data "com.cyrenex.api.appKey"; if
            // that is absent it stays null.
            if (this.policy.appKey == null) {
                Bundle metaData = packageInfo.applicationInfo.metaData;
                if (metaData != null) {
                    Object appKey = metaData.get("com.cyrenex.api.appKey");
                    if (appKey != null) {
                        this.policy.appKey = appKey.toString();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "POPClient.init Exception: " + e.getMessage());
        }
    }

    /**
     * 异步发送服务请求.
     *
     * @return 返回可取消的Future
     */
    public <T> Future<T> asyncSend(POPMessage message, Class<T> resultType,
                                   FeedbackCallback<T> callback) {
        // The message is given the client's own policy object, not a copy, so it is shared with
        // every message that had none.
        if (message.policy == null) {
            message.policy = this.policy;
        }
        final FutureTask<T>
            futureTask =
            new FutureTask<T>(new PopHttpTask(message, resultType, callback, userAgent));
        // Each request gets its own new thread. The FutureTask is returned so the caller can wait
        // on or cancel it.
        Thread thread = new Thread(futureTask);
        thread.start();
        return futureTask;
    }

    /**
     * 根据接口信息, 返回代理实现类
     *
     * @param apiClass
     * @return 返回代理实现类
     */
    @SuppressWarnings("unchecked")
    public <T> T getProxy(Class<T> apiClass) {
        Log.i(LOG_TAG, "Get Proxy Object for " + apiClass.getName());
        T result = null;
        try {
            // The proxy is defined with POPClient's class loader. Any failure is only logged and
            // null is returned, so callers must check the result.
            result = (T) Proxy.newProxyInstance(this.getClass().getClassLoader(),
                                                new Class<?>[] { apiClass },
                                                new ProxyHandler(POPClient.this, apiClass));
        } catch (IllegalArgumentException e) {
            Log.w(LOG_TAG, "POPClient.getProxy IllegalArgumentException: " + e.getMessage());
        } catch (Exception e) {
            Log.w(LOG_TAG, "POPClient.getProxy RuntimeException: " + e.getMessage());
        }
        return result;
    }

    /**
     * 发送服务请求.
     *
     * @return 返回T类型的结果
     */
    @SuppressWarnings("unchecked")
    public <T> T send(POPMessage message, final Class<T> resultType) throws InterruptedException,
        ExecutionException, TimeoutException {
        // The latch is released by whichever callback fires first. A cancellation sets neither
        // field, so send then returns null.
        final CountDownLatch latch = new CountDownLatch(1);
        final Response response = new Response();
        FeedbackCallback<T> callback = new FeedbackCallback<T>() {
            @Override
            public final void feedbackHeader(String key, String value) {
                // do nothing...
            }

            @Override
            public final void feedbackBody(T result) {
                response.result = result;
                latch.countDown();
            }

            @Override
            public final void failed(Throwable error) {
                response.error = error;
                latch.countDown();
            }

            @Override
            public final void cancelled() {
                latch.countDown();
            }
        };
        long start = System.currentTimeMillis();
        asyncSend(message, resultType, callback);
        // asyncSend has already filled message.policy, so that policy's timeout applies, for
        // example the default 60000 ms.
        long timeout = message.policy != null ? message.policy.timeout : policy.timeout;
        // The Response fields written on the worker thread are visible here because CountDownLatch
        // orders countDown before a successful await.
        if (latch.await(timeout, TimeUnit.MILLISECONDS)) {
            Log.w(LOG_TAG, "response.error :" + response.error + " message: " + response.toString());
            if (response.error != null) {
                // The elapsed milliseconds go in the message, and the callback's throwable is the
                // cause.
                throw new ExecutionException("cost"+(System.currentTimeMillis()-start)+"ms", response.error);
            } else {
                return (T) response.result;
            }
        } else {
            Log.w(LOG_TAG, "Synchronous API [" + message.name + "] send request timeout.");
            // The Future from asyncSend is not kept, so the request thread is not cancelled here.
            throw new TimeoutException("send msg timeout with "+(System.currentTimeMillis()-start)+"ms");
        }
    }

    /**
     * 单例
     */
    public static POPClient INSTANCE = null;

    /**
     * 初始化
     *
     * @param context
     * @param policy
     */
    public static synchronized void init(Context context, POPClientPolicy policy) {
        // Only the first call creates the instance. Later calls, with any context or policy, are
        // ignored.
        if (POPClient.INSTANCE == null) {
            POPClient.INSTANCE = new POPClient(context, policy);
        }
    }

    /**
     * Turns each proxied interface call into a POPMessage. The method map is built once, when the
     * proxy is created.
     */
    private static final class ProxyHandler implements InvocationHandler {
        private final POPClient client;
        private final Map<Method, MethodInfo> methodMap;

        public ProxyHandler(POPClient client, Class<?> api) {
            this.client = client;
            this.methodMap = MethodScanner.buildMethodMap(api);
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            Log.w(LOG_TAG, "Start invoke " + method.getName());
            // Object methods such as toString are answered by the proxy's identity.
            if (method.getDeclaringClass() == Object.class) {
                String objectMethod = method.getName();
                if ("equals".equals(objectMethod)) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(objectMethod)) {
                    return System.identityHashCode(proxy);
                }
                return proxy.getClass().getName() + "@"
                    + Integer.toHexString(System.identityHashCode(proxy));
            }
            // Methods without a @Label have no entry and raise InternalError.
            MethodInfo methodInfo = methodMap.get(method);
            if (methodInfo != null) {
                return this.invokeRequest(methodInfo, method, args);
            } else {
                Log.w(LOG_TAG, method.getName() + " can not be proxy");
                throw new InternalError(method.getName() + " can not be proxy");
            }
        }

        @SuppressWarnings("unchecked")
        private Object invokeRequest(MethodInfo methodInfo, Method method, Object[] args)
            throws Exception {
            // Body parameters follow the scanner's insertion order, alias to argument value. For
            // example, @ParamFlag(alias="id") on parameter 0 called with 42 gives bodyParam("id",
            // 42).
            POPMessage message = new POPMessage(client, methodInfo.name);
            // 构建请求的消息体参数
            if (methodInfo.paramIndexes != null) {
                for (Map.Entry<String, Integer> entry : methodInfo.paramIndexes.entrySet()) {
                    message.bodyParam(entry.getKey(), args[(Integer) entry.getValue()]);
                }
            }
            // 设置策略参数
            if (args != null && args.length > 0) {
                for (Object obj : args) {
                    if (obj instanceof POPClientPolicy) {
                        message.policy((POPClientPolicy) obj);
                        break;
                    }
                }
            }
            // 是否启用缓存
            if (methodInfo.cacheType > 0) {
                message.cacheType = methodInfo.cacheType;
                StringBuilder cacheKey = new StringBuilder();
                cacheKey.append("api:").append(methodInfo.name);
                if (methodInfo.cacheKeyIndexes != null) {
                    for (int i : methodInfo.cacheKeyIndexes) {
                        cacheKey.append('|').append(args[i]);
                    }
                }
                message.cacheKey = cacheKey.toString();
            }
            // Protocol precedence is the @Label detail first, then the message policy, then the
            // client policy.
            message.protocol = methodInfo.protocol == null ?
                (message.policy == null ? client.policy : message.policy).protocol :
                methodInfo.protocol;

            Class rawReturnType = method.getReturnType();
            // The scanner marks a method async only when its last parameter type is
            // FeedbackCallback, so the last argument is that callback.
            if (methodInfo.async) { // 异步调用
                Log.w(LOG_TAG, "Asynchronous invoke " + method.getName());
                FeedbackCallback<Object> callback = (FeedbackCallback) args[args.length - 1];
                if (Future.class.isAssignableFrom(rawReturnType)) { // 接口有返回值
                    // For a Future<Foo> return type, Foo is the result type passed on, and the
                    // Future is returned to the caller.
                    Class resultType = GenericsUtil.getMethodGenericReturnType(method, Future.class, 0);
                    return message.asyncSend(resultType, callback);
                } else {
                    // Any return type that is not a Future, void included, is sent with the raw
                    // return type, and the proxy returns null.
                    if (Void.TYPE.equals(rawReturnType)) {
                        message.asyncSend(rawReturnType, callback);
                        return null;
                    }
                }
                message.asyncSend(rawReturnType, callback);
                return null;
            } else {// 同步调用
                Log.w(LOG_TAG, "Synchronous invoke " + method.getName());
                // Blocks the calling thread until a reply arrives or the policy timeout passes.
                // The method's declared return type is the result type.
                return message.send(rawReturnType);
            }
        }
    }

    private static final class MethodScanner {
        
        public static Map<Method, MethodInfo> buildMethodMap(Class<?> api) {
            Label apiLabel = api.getAnnotation(Label.class);
            Map<Method, MethodInfo> result = new LinkedHashMap<Method, MethodInfo>(); // 存储顺序按注册顺序
            for (Method method : api.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers())) {
                    String name = null;
                    String protocol = null;
                    if (apiLabel != null) {
                        name = apiLabel.title();
                        protocol =
                            (apiLabel.detail() == null || apiLabel.detail().length() <= 0) ? null
                                : apiLabel.detail();
                    }
                    Label methodLabel = method.getAnnotation(Label.class);
                    if (methodLabel != null) {
                        name =
                            (methodLabel.title() == null || methodLabel.title().length() <= 0) ? name
                                : methodLabel.title();
                        protocol =
                            (methodLabel.detail() == null || methodLabel.detail().length() <= 0) ? protocol
                                : methodLabel.detail();
                        MethodInfo methodInfo = new MethodInfo();
                        methodInfo.name = name;
                        methodInfo.protocol = protocol;
                        methodInfo.method = method;
                        Annotation[][] paramAnnotations = method.getParameterAnnotations();
                        Class<?>[] argsClass = method.getParameterTypes();
                        int argsLen = argsClass.length;
                        Priority priority = method.getAnnotation(Priority.class);
                        if (priority != null) {
                            // invokeRequest caches only when this level is above 0.
                            methodInfo.cacheType = priority.level();
                            // Filled only from @ParamFlag parameters marked required, in parameter
                            // order.
                            methodInfo.cacheKeyIndexes = new ArrayList<Integer>(argsLen);
                        }
                        if (paramAnnotations != null && argsClass != null && argsClass.length > 0) {
                            if (paramAnnotations.length != argsLen) {
                                // 参数异常
                                Log.w(LOG_TAG,
                                      method.getName() + " paramAnnotations.length and args.length is not equale");
                                // The method is left out of the map, so calling it through the
                                // proxy raises InternalError.
                                continue;
                            }
                            // Only a method with parameters gets this map, so a method with none
                            // keeps paramIndexes null and async false.
                            methodInfo.paramIndexes = new LinkedHashMap<String, Integer>();
                            for (int i = 0; i < argsLen; i++) {
                                for (Annotation annotation : paramAnnotations[i]) {
                                    if (ParamFlag.class.equals(annotation.annotationType())) {
                                        ParamFlag pFlag = (ParamFlag) annotation;
                                        // When two parameters share an alias, the later index
                                        // wins, but the entry keeps its first position in the map.
                                        methodInfo.paramIndexes.put(pFlag.alias(), i);
                                        if (priority != null && pFlag.required()) {
                                            methodInfo.cacheKeyIndexes.add(i);
                                        }
                                        // Only the first @ParamFlag on each parameter counts.
                                        break;
                                    }
                                }
                            }
                            if (FeedbackCallback.class.isAssignableFrom(argsClass[argsLen - 1])) {
                                methodInfo.async = true;
                            }
                        }
                        result.put(method, methodInfo);
                    }
                }
            }
            return result;
        }
    }

    static final class MethodInfo {
        Method method;
        String name;
        String protocol;
        int cacheType;
        Map<String, Integer> paramIndexes;
        List<Integer> cacheKeyIndexes;
        boolean async = false;

        @Override
        public final String toString() {
            return " api [ " + "name=" + name + "; method name=" + (method == null ? null : method.getName()) + " ]";
        }
    }

    /**
     * Holds the callback's outcome for send. When set, exactly one of result or error is non-null,
     * and both are null after a cancel.
     */
    public static class Response {
        Object result;
        Throwable error;
    }
}
