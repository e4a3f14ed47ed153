/*
 * App-wide provider that keeps key-value bindings, the device manager and system parameters,
 * shared by task providers. The constructor takes the device manager and parameters. initApp must
 * run afterwards to set the Application, a main-thread Handler and the executor; until it does,
 * runOnUiThread has no Handler and getCommandExecutor returns null. Result updates are ignored
 * here.
 */
package com.rentalix.command.chain.provider;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.rentalix.command.chain.CommandExecutor;
import com.rentalix.command.chain.ISlaveArtHandler;
import com.rentalix.core.SystemParaProxy;
import com.rentalix.core.inst.Inst;
import com.rentalix.service.BaseSlaveArtHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局共享的 provider
 */
public class GlobalShareProvider extends BaseShareProvider {

    private Inst deviceManage;
    private SystemParaProxy mSystemParaProxy;

    private Map<String, Object> commandShareMap = new HashMap<>();
    private Application application;
    private Handler handler;
    private CommandExecutor commandExecutor;
    /**
     * Default hardware command checker, returned by getHardCommandChecker and used by task
     * providers that set none.
     */
    private ISlaveArtHandler iSlaveArtHandler = new BaseSlaveArtHandler();

    public GlobalShareProvider(Inst deviceManage, SystemParaProxy systemParaProxy) {
        this.deviceManage = deviceManage;
        this.mSystemParaProxy = systemParaProxy;
    }

    @Override
    public void bindValue(String key, Object value) {
        commandShareMap.put(key, value);
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public <T> T getBindValue(String key) {
        // A key bound to null and a missing key both give null.
        if (commandShareMap.get(key) == null) {
            return null;
        }
        // Unchecked cast: the caller's type must match what was bound, or a ClassCastException
        // surfaces at the caller.
        return (T) commandShareMap.get(key);
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    public Inst getDeviceManage() {
        return deviceManage;
    }

    @Override
    public ISlaveArtHandler getHardCommandChecker() {
        return iSlaveArtHandler;
    }

    @Override
    public SystemParaProxy getSystemPara() {
        return mSystemParaProxy;
    }

    @Override
    public void updateResult(Class<?> cls) {
        // 全局 provider 不做更新
    }

    public void initApp(Application application, CommandExecutor commandExecutor) {
        this.application = application;
        this.handler = new Handler(Looper.getMainLooper());
        this.commandExecutor = commandExecutor;
    }

    @Override
    public <T> T queryDevice(Class<T> cls) {
        return deviceManage.findDevice(cls);
    }

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Delay is in milliseconds, as Handler.postDelayed takes.
     */
    public void runOnUiThread(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }
}
