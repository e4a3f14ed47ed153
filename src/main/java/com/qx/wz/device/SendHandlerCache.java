/*
 * Wraps a send-handler target in a dynamic proxy that holds back calls while the device is
 * disconnected and replays them once it connects. invoke logs each call and copies connection
 * details from switch calls into the shared Option. It then either forwards the call or stores it
 * as a Cache entry in mList. setConnected(true) runs the stored entries in order against the
 * target and only then opens the pass-through path. Callers use the object returned by getProxy.
 */
package com.qx.wz.device;

import android.content.Context;

import com.qx.wz.device.bean.BluetoothOption;
import com.qx.wz.device.bean.MockOption;
import com.qx.wz.device.bean.Option;
import com.qx.wz.device.bean.WifiOption;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SendHandlerCache implements InvocationHandler {
  private boolean isCache = true;
  protected Object mTarget;
  private List<Cache> mList = Collections.synchronizedList(new ArrayList<Cache>());
  private volatile boolean isConnected;
  /**
   * Names of methods that reach the target even while disconnected: the two RTCM source switches
   * and the Bluetooth, Wi-Fi and mock connection switches.
   */
  private Map<String, Boolean> mWhiteMap = new HashMap<>();
  private Option mOption;
  /**
   * Upper bound on queued ordinary calls. At this size the oldest entry, index 0, is removed
   * before the new one is added, so the list stays at 1000.
   */
  private int MAX = 1000;

  private final String BT = "switchToBtConnent";
  private final String WIFI = "switchToWifiConnent";
  private final String MOCK = "switchToMockConnent";

  public SendHandlerCache(Object target) {
    mTarget = target;
    // 白名单
    mWhiteMap.put("switchToQxOssRtcm", true);
    mWhiteMap.put("switchToLocalCorsNtripRtcm", true);
    mWhiteMap.put(WIFI, true);
    mWhiteMap.put(BT, true);
    mWhiteMap.put(MOCK, true);
  }

  private void cacheOption(Method method, Object[] objects) {
    // Does nothing until setOption has supplied an Option, or when the call has no first argument.
    if (mOption == null || objects == null || objects[0] == null) return;
    try {
      if (BT.equals(method.getName())) {
        if (objects[0] instanceof BluetoothOption) {
          BluetoothOption o = (BluetoothOption) objects[0];
          mOption.setConntectType(0);
          mOption.setName(o.getName());
          mOption.setMac(o.getMac());
        }
      } else if (WIFI.equals(method.getName())) {
        if (objects[0] instanceof WifiOption) {
          WifiOption o = (WifiOption) objects[0];
          // The SSID fills both name and mac for Wi-Fi. The connect type is 0 for Bluetooth, 1 for
          // Wi-Fi and 100 for mock.
          mOption.setConntectType(1);
          mOption.setName(o.getSsid());
          mOption.setMac(o.getSsid());
        }
      } else if (MOCK.equals(method.getName())) {
        if (objects[0] instanceof MockOption) {
          MockOption o = (MockOption) objects[0];
          mOption.setConntectType(100);
          mOption.setName("演示");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clearCacheCommand() {
    mList.clear();
  }

  public Context getContext() {
    if (mOption != null) {
      return mOption.getContext();
    }
    return null;
  }

  /**
   * The proxy implements the interfaces that the target's class declares directly, so it can be
   * cast to SendHandler when the target implements it.
   */
  public Object getProxy() {
    return Proxy.newProxyInstance(
        mTarget.getClass().getClassLoader(), mTarget.getClass().getInterfaces(), this);
  }

  @Override
  public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
    Object result = null;
    // An empty argument array becomes null, which skips the logging and cacheOption reads of
    // objects[0] instead of indexing an empty array. Method.invoke accepts null for a method with
    // no arguments.
    if (objects != null && objects.length == 0) objects = null;
    if (objects != null) {
      DeviceStatus.logD(
          "wait inovke method name:"
              + method.getName()
              + " params[0]:"
              + (objects[0] == null ? "null" : objects[0].toString()));
    } else {
      DeviceStatus.logD("wait inovke method name:" + method.getName() + " no params");
    }

    cacheOption(method, objects);
    if (!isCache) {
      result = method.invoke(mTarget, objects);
    } else {
      if (!isConnected) {
        // 配置设备参数返回null 因为设备通过连接回调
        if ("configDevice".equals(method.getName())) {
          // configDevice goes to the head of the queue and returns null. If it is called twice
          // before connecting, the later call sits first and is replayed first.
          mList.add(0, new Cache(method, objects));
          return null;
        }
        Boolean w = mWhiteMap.get(method.getName());
        if (w != null && w) {
          result = methodInvoke(method, objects);
        } else if (method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
          // Methods returning a primitive cannot return null, so they go straight to the target.
          result = methodInvoke(method, objects);
        } else {
          if (mList.size() >= MAX) {
            mList.remove(0);
          }
          // A queued call returns null to its caller.
          mList.add(new Cache(method, objects));
        }
      } else {
        result = methodInvoke(method, objects);
      }
    }
    return result;
  }

  /**
   * Reflection failures, including an exception thrown by the target, are printed and turned into
   * a null result.
   */
  protected Object methodInvoke(Method method, Object[] objects) {
    try {
      return method.invoke(mTarget, objects);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void setConnected(boolean connected) {
    if (mOption != null) {
      mOption.setConnected(connected);
    }
    // Queued calls are replayed in order on connect, before isConnected is set, so calls arriving
    // during replay are still queued. The loop holds the synchronized list's lock while iterating.
    if (connected) {
      synchronized (mList) {
        Iterator<Cache> it = mList.iterator();
        while (it.hasNext()) {
          Cache cache = it.next();
          // Replayed entries call the target directly rather than the proxy, so they cannot be
          // queued again. Other threads adding to mList wait for the lock until the loop ends.
          methodInvoke(cache.method, cache.objects);
          it.remove();
        }
      }
    }
    isConnected = connected;
  }

  public void setOption(Option option) {
    mOption = option;
  }

  class Cache {
    public Method method;
    public Object[] objects;

    public Cache(Method method, Object[] objects) {
      this.method = method;
      this.objects = objects;
    }
  }
}
