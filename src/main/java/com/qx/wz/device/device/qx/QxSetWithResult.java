/*
 * Wraps a target so that calls to six listed setter methods are followed by a read-back check.
 * Each matched call is passed to the target and queued, and a debounced 200 ms message is posted
 * again to a private handler thread. When the message fires, handleMessage drains the queue and
 * invokes the matching no-argument getter on the target for each entry. It then waits up to 200 ms
 * while onDataChanged collects the results. Finally it reports success or failure to the device
 * under the AttrName of the last queued setter and clears the per-check maps.
 */
package com.qx.wz.device.device.qx;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qx.wz.device.AbDevice;
import com.qx.wz.device.DeviceStatus;
import com.qx.wz.device.IDataGet;
import com.qx.wz.device.SendHandlerCache;
import com.qx.wz.xutils.StringUtil;
import com.qx.wz.device.annotion.AttrName;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QxSetWithResult extends SendHandlerCache implements IDataGet, Handler.Callback {
    /**
     * Maps a setter name to a getter name. A call is checked only when its method name is a key
     * here.
     */
    private Map<String,String> mGetMap=new HashMap<>();
    /**
     * Holds setter calls queued by methodInvoke until handleMessage drains them on the handler
     * thread.
     */
    private List<Data> mDatas=Collections.synchronizedList(new ArrayList<Data>());
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Each matched call restarts this delay, so a burst of setter calls is checked once, 200 ms
     * after the last one.
     */
    private long DELAYTIME=200;
    /**
     * Upper bound, in ms, on the wait for getter results before judging.
     */
    private long MAXTIME=200;
    private final int WHAT=1;
    Map<String,Object> mResultDataMap=Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Holds the getter names requested in the current check. onDataChanged stores values only for
     * these names.
     */
    Map<String,Boolean> mResultNameMap=Collections.synchronizedMap(new HashMap<String, Boolean>());
    private Object mLock=new Object();
    private AbDevice mDevice;
    private final Class<?>[] NULL_PARAM = {};

    public QxSetWithResult(Object target, AbDevice device) {
        super(target);
        mHandlerThread=new HandlerThread("sr6");
        mHandlerThread.start();
        mHandler=new Handler(mHandlerThread.getLooper(),this);
        mGetMap.put(AttrName.SETQXDEVWORKMODE.getName(),"getQxDevWorkMode");
        mGetMap.put(AttrName.SETQXGNSSSYSTEM.getName(),"getQxGnssSystem");
        mGetMap.put(AttrName.SETQXGNSSPOSITION.getName(),"getQxGnssPosition");
        mGetMap.put(AttrName.SETQXGNSSNMEA.getName(),"getQxGnssNmea");
        mGetMap.put(AttrName.SETQXLINKRADIOSETTING.getName(),"getQxLinkRadioSetting");
        mGetMap.put(AttrName.SETQXLINKCURRENT.getName(),"getQxLinkCurrent");
        mDevice = device;
    }

    /**
     * Emptying both maps ends the check, so onDataChanged drops any results that arrive later.
     */
    private void clearMap(){
        mResultNameMap.clear();
        mResultDataMap.clear();
    }

    /**
     * True only when the list is non-empty and every entry not superseded by a later entry for
     * the same getter has a received result equal to its first parameter; a missing result or
     * null params fails.
     */
    private boolean judge(List<Data> data){
        boolean isSuc=false;
        if (null!=data&&data.size()>0){
            for (int i=0;i<data.size();i++){
                Data d=data.get(i);
                String name=d.resultMethodName;
                boolean superseded=false;
                // Only the last entry for each getter is compared. For example, after setting A
                // and then B through the same setter, the read-back must equal B.
                for (int j=i+1;j<data.size();j++){
                    if (name.equals(data.get(j).resultMethodName))superseded=true;
                }
                if (superseded)continue;
                Object obj=mResultDataMap.get(name);
                if (null==obj)return isSuc;
                Object[] params=d.params;
                if (null==params)return isSuc;
                if (!judge(name,params,obj)){
                    return isSuc;
                }
            }
        }else return isSuc;
       return true;
    }
    private boolean judge(String name,Object[] parames,Object obj){
        boolean isTure=false;
        if (null!=parames&&parames.length>0&&null!=obj){
            isTure=obj.equals(parames[0]);
        }
        if (!isTure)DeviceStatus.logD("name:"+name+" judge:"+isTure);
        return isTure;
    }

    private void notice(AttrName name,boolean isSuc){
        DeviceStatus.logD("notice:"+isSuc+" name:"+name.getName());
        mDevice.onDataChanged(name,isSuc);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what==WHAT){
            List<Data> list=new ArrayList<>(mDatas.size());
            list.addAll(mDatas);
            mDatas.clear();
            DeviceStatus.logD("QxSetWithResult - handleMessage:"+list.size());
            for (Data data:list) {
                try {
                    // The name is marked before the getter runs, so a result delivered during the
                    // invoke is already accepted.
                    mResultNameMap.put(data.resultMethodName,true);
                    super.methodInvoke(mTarget.getClass().getDeclaredMethod(data.resultMethodName, NULL_PARAM), null);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            // onDataChanged wakes this wait early once every requested name has a value; otherwise
            // the wait ends after MAXTIME.
            synchronized (mLock){
                try {
                    mLock.wait(MAXTIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            DeviceStatus.logD("mResultNameMap.size():"+mResultNameMap.size()+" mResultDataMap.size():"+mResultDataMap.size());
            // Any missing result makes the sizes differ and the check fail. This includes a result
            // whose getter was not found.
            if (mResultNameMap.size()!=mResultDataMap.size()){
                // The setter name in upper case is used as the AttrName constant. For example, a
                // method named setQxGnssSystem gives SETQXGNSSSYSTEM.
                AttrName tempName = AttrName.valueOf(list.get(list.size() - 1).methodName.toUpperCase(Locale.ROOT));
                notice(tempName , false);
            }else {
                AttrName tempName = AttrName.valueOf(list.get(list.size() - 1).methodName.toUpperCase(Locale.ROOT));
                notice(tempName, judge(list));
            }
            clearMap();
        }
        return false;
    }

    @Override
    protected Object methodInvoke(Method method, Object[] args) {
        // The target's setter always runs first; the call is queued afterwards only if its name is
        // listed in mGetMap.
        Object obj=super.methodInvoke(method,args);
        String methodName=method.getName();
        String temp;
        if (StringUtil.isNotBlank(temp=mGetMap.get(methodName))){
            DeviceStatus.logD("QxSetWithResult - filter:"+new Data(method.getName(),args,temp).toString());
            mDatas.add(new Data(method.getName(),args,temp));
            // Removing the pending message before posting it again is what makes the debounce
            // work.
            mHandler.removeMessages(WHAT);
            mHandler.sendEmptyMessageDelayed(WHAT,DELAYTIME);
        }
        return obj;
    }

    @Override
    public void onDataChanged(AttrName attr, Object value) {
        DeviceStatus.logD("QxSetWithResult - onDataChanged:"+attr.getName()+" "+value.toString());
        // Values for names not requested in the current check are ignored.
        Boolean bool=mResultNameMap.get(attr.getName());
        if (null!=bool&&bool){
            mResultDataMap.put(attr.getName(),value);
            if (mResultNameMap.size()==mResultDataMap.size()){
                synchronized (mLock){
                    mLock.notifyAll();
                }
            }
        }
    }

    /**
     * Records one queued setter call: its name, its arguments (whose first element is the expected
     * value) and the getter used to read the value back.
     */
    class Data{
        String methodName;
        Object[] params;
        String resultMethodName;

        public Data(String methodName, Object[] params, String resultMethodName) {
            this.methodName = methodName;
            this.params = params;
            this.resultMethodName = resultMethodName;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "methodName='" + methodName + '\'' +
                    ", params=" + Arrays.toString(params) +
                    ", resultMethodName='" + resultMethodName + '\'' +
                    '}';
        }
    }
}
