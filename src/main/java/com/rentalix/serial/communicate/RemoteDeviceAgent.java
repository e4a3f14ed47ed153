/*
 * Wraps an IODevice in an RxJava pipeline. start connects on a new thread, then readFromDevice
 * polls the device, feeds the bytes to a BaseProtoParser and emits each parsed command. Commands
 * pass through handlerSubject to a second subscription on the io scheduler, where handle asks the
 * parser for a reply and writes it back with writeToRemote. Bytes that parse to no command are
 * posted on EventBus as a VRReceiveMessage or a CoordinateEventBean. An IOException disposes the
 * parser and resubscribes, which reconnects the device; other errors close the device and call
 * listener.onClose.
 */
package com.rentalix.serial.communicate;

import android.util.Log;

import com.rentalix.core.util.LogUtil;
import com.rentalix.serial.bean.CoordinateEventBean;
import com.rentalix.serial.bean.CoordinateFromBlueToothComplete;
import com.rentalix.serial.function.bean.VRReceiveMessage;
import com.rentalix.serial.function.reality.RealityUtils;
import com.rentalix.serial.proto.BaseProtoParser;
import com.rentalix.serial.proto.GeoParser;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

/**
 * 远程代理人（如PC，手机）代理，用于蓝牙，Socket，串口等通信（IODevice），并处理数据通过解析后实现自定义逻辑
 */
public class RemoteDeviceAgent {

    public final static String CMD_STOP_HANDLER = "C";
    /**
     * Subscription of the read pipeline created in start; close disposes it after closing the
     * device.
     */
    Disposable listenDispose;
    /**
     * Subscription on handlerSubject; it is replaced each time subscribeHandlerByDispose runs.
     */
    Disposable handleDispose;
    BaseProtoParser baseProtoParser = new GeoParser();
    /**
     * Runs parseReceived work off the reading thread; the cached pool creates threads as needed.
     */
    ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * A PublishSubject does not buffer, so commands emitted while no handler subscription exists
     * are not delivered.
     */
    PublishSubject<String> handlerSubject = PublishSubject.create();

    private IODevice ioDevice;

    public RemoteDeviceAgent(IODevice ioDevice) {
        this.ioDevice = ioDevice;
    }

    /**
     * 循环读取 ioDevice 接收到的数据并解析，解析出的命令交给 emitter；
     * 未解析出命令时按 VR 消息或坐标数据通过 EventBus 发送
     */
    private void readFromDevice(Boolean connect, ObservableEmitter emitter) throws Throwable {
        if (connect) {
            // Keeps reading until the downstream disposes the emitter.
            while (!emitter.isDisposed()) {
                int length;
                // Polls every 10 ms until bytes arrive. A negative count ends the wait, and an
                // exception from available ends the whole loop.
                do {
                    length = this.ioDevice.available();
                    Thread.sleep(10L);
                }
                while (length == 0);

                // A negative count becomes an IOException, so retry reconnects.
                if (length < 0) {
                    throw new IOException();
                }
                byte[] bts = new byte[length];
                ioDevice.read(bts);

                // A packet of one to three bytes that starts with 'c' or 'C' is not parsed.
                // Instead the fixed string "%R1Q,2666,0:" is emitted, and onNext in start answers
                // it by rebuilding the handler subscription. For example, "C\r\n" (3 bytes)
                // matches, while "Cab1" (4 bytes) does not.
                if (length <= 3 && length >= 1 && (bts[0] == 'c' || bts[0] == 'C')) {
                    emitter.onNext("%R1Q,2666,0:");
                    continue;
                }


                for(int i = 0;i < length;i++){
                    Log.d("xbInfo","receive cmd:"+bts[i]);
                }

                //解析收到的协议，如是协议则自动回复
                List<String> received = baseProtoParser.parse(bts, length);
                // Each parsed command is pushed downstream in order; in start it goes to
                // handlerSubject unless it begins with the reset string.
                for (String s : received) {
                    emitter.onNext(s);
                }

                // Only when nothing was parsed is the raw text checked for VR or coordinate data.
                if (received == null || received.size() == 0) {
                    // Decodes the bytes with the platform default charset.
                    String str = new String(bts);
                    VRReceiveMessage msg = RealityUtils.Companion.findMatchMessage(str);
                    Log.w("lqlq","receive vrMessage = " + msg);
                    if(msg != null){
                        //如果是现实cmd,发送VRReceiveMessage
                        convertDataToVrMessage(msg);
                    } else {
                        // Coordinate text is accepted when the comma split gives 1, 2 or 5 parts,
                        // except a lone "$". For example, "a,b,c,d,e" gives 5 parts and is posted,
                        // while "a,b,c" gives 3 and is ignored. split drops trailing empty fields,
                        // so "1,2,3,4,5,," still counts as 5.
                        String[] arr = str.split(",");
                        if(arr.length == 5 || arr.length == 1 || arr.length == 2) {
                            if( !(arr.length == 1 && arr[0].equals("$")) ) {
                                //如果未接收到复合协议的数据，进行数据验证，是坐标则发送CoordinateEventBean
                                convertDataToCoordinate(str);
                            }
                        }
                    }
                }

                //判断是否接收到蓝牙传过来的坐标
                if(length == 3 && bts[0] == 4 && bts[1] == 13 && bts[2] == 10){
                    // Posted only for a three-byte packet of exactly 4, 13, 10, after the other
                    // handling of the same bytes.
                    EventBus.getDefault().post(new CoordinateFromBlueToothComplete(true));
                }
            }
        } else {
            // When connect returned false, the stream fails with a plain IOException, which retry
            // treats like a dropped link, so connecting is attempted again.
            emitter.onError(new IOException());
        }
    }

    /**
     * Reports progress to the listener around ioDevice.connect, then hands this agent to the
     * parser through setIoDevice even when connecting failed. It runs again on every retry.
     */
    private Boolean connectDevice(IODeviceConnectListener listener) throws Exception {
        listener.onConnecting();
        boolean connected = ioDevice.connect();
        listener.onConnected(connected);
        baseProtoParser.setIoDevice(RemoteDeviceAgent.this);
        return connected;
    }

    private void convertDataToCoordinate(String data) {
        EventBus.getDefault().post(new CoordinateEventBean(data));
    }

    private void convertDataToVrMessage(VRReceiveMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * Runs through doOnError for every error, before retry decides whether to resubscribe; the
     * throwable itself is not used.
     */
    private void disposeParser(Throwable throwable) throws Throwable {
        baseProtoParser.dispose();
    }

    /**
     * Returns the reply text that was written, or "" when the parser returns null or nothing, or
     * when any exception occurs (write failures included). Because of this, a failed reply does
     * not end the handler stream.
     */
    private String handle(String cmd) {
        String replyTo = "";
        try {
            byte[] replyBytes = baseProtoParser.handle(cmd);
            if (replyBytes != null && replyBytes.length != 0) {
                writeToRemote(replyBytes);
                replyTo = new String(replyBytes);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return replyTo;
    }

    /**
     * Retry predicate: only IOException and its subclasses cause a resubscription.
     */
    private static boolean isIoException(Throwable throwable) throws Throwable {
        if (throwable instanceof IOException) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each subscription runs its own blocking read loop, so a retry creates a fresh loop after
     * reconnecting.
     */
    private ObservableSource<String> listenRemoteDevice(Boolean connected) {

        return ObservableCreate.create(emitter -> {
            readFromDevice(connected, emitter);
        });
    }

    /**
     * The device is closed only when start has created listenDispose; calling close before start
     * leaves the device untouched.
     */
    public void close() {
        if (listenDispose != null) {
            ioDevice.close();
            listenDispose.dispose();
        }
        if (handleDispose != null) {
            handleDispose.dispose();
        }
    }

    public BaseProtoParser getBaseProtoParser() {
        return baseProtoParser;
    }

    /**
     * Returns a fixed label for each known IODevice class, or "" for null or any other type.
     */
    public String getDeviceName() {
        if (ioDevice == null) {
            return "";
        }
        if (ioDevice instanceof BluetoothCommunicate) {
            return "蓝牙";
        } else if (ioDevice instanceof SerialPortCommunicate) {
            return "串口";
        } else if (ioDevice instanceof SocketCom) {
            return "网络";
        }


        return "";
    }

    /**
     * Tasks run on the cached pool, and the returned Future lets callers wait for or cancel them.
     */
    public Future<?> runOnBackground(Runnable action) {
        return executorService.submit(action);
    }

    public void setBaseProtoParser(BaseProtoParser baseProtoParser) {
        this.baseProtoParser = baseProtoParser;
    }

    /**
     * 连接远程代理，收到数据后进行解析，并自动回复
     */
    public synchronized void start(IODeviceConnectListener listener) {

        listener.onStart();


        // Connecting and the read loop run on a new thread, and trampoline delivers onNext calls
        // in order on that same thread. doOnError disposes the parser on any error, then retry
        // resubscribes only for an IOException, which calls connectDevice again.
        listenDispose = (Disposable) Observable.fromCallable(() -> connectDevice(listener))
                .flatMap(connected -> listenRemoteDevice(connected))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.trampoline())
                .doOnError(throwable -> disposeParser(throwable))
                .retry(throwable -> isIoException(throwable))
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(@NonNull String s) {
                        // When a string begins with the reset string, the handler subscription is
                        // rebuilt and the parser handles the string on the pool instead of through
                        // handlerSubject.
                        if(s.startsWith("%R1Q,2666,0:")) {

                            subscribeHandlerByDispose();
                            runOnBackground(() -> parseReceived(s));
                        }else {
                            handlerSubject.onNext(s);
                        }

                    }

                    private void parseReceived(String s){
                        baseProtoParser.handle(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Reached only for non-IO errors, because IOExceptions are retried; the
                        // device is closed and the listener is told.
                        LogUtil.e(e, "通讯失败");
                        ioDevice.close();
                        listener.onClose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Creates the first handler subscription; later ones replace it when the reset string
        // arrives.
        subscribeHandlerByDispose();
    }

    /**
     * Disposes the old subscription and the parser state before subscribing again, so only one
     * handler consumes handlerSubject at a time. It shares the agent's monitor with start and
     * writeToRemote.
     */
    private synchronized void subscribeHandlerByDispose() {
        if (handleDispose != null) {
            handleDispose.dispose();
            baseProtoParser.dispose();
        }
        handleDispose = (Disposable) handlerSubject.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(@NonNull String s) {
                        // Each command is handled on the io scheduler, and the reply text returned
                        // by handle is logged.
                        LogUtil.e("Reply:%s", handle(s));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Locks the agent itself, the same monitor as start and subscribeHandlerByDispose, so replies
     * written from different threads do not interleave.
     */
    public void writeToRemote(byte[] data) throws IOException {
        synchronized (this) {
            ioDevice.write(data);
        }
    }


}
