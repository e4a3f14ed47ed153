/*
 * Chooses and builds a Bluetooth adapter for a BtDeviceOption. The MODULE and BTNAME extras are
 * looked up in a ProbeTable, and the matching class is created by reflection through its public
 * BtDeviceOption constructor. The default table registers the BeiJia, Gmouse, YunZhuo and Classic
 * adapters. findBleAdapter is the static entry point: it builds a default prober and returns the
 * first result.
 */
package com.qx.wz.deviceadapter.bluetooth;

import com.qx.wz.deviceadapter.util.ProbeTable;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class BluetoothProber {
    private static final String TAG = "BluetoothProber";
    public static final String KEY_TARGET_MODULE = "MODULE";
    public static final String KEY_TARGET_NAME = "BTNAME";
    public static final String KEY_TARGET_MAC = "BTMAC";
    private final ProbeTable mProbeTable;


    public BluetoothProber(ProbeTable probeTable) {
        this.mProbeTable = probeTable;
    }



    /**
     * findAllPorts always returns exactly one element, so this returns whatever probePort built,
     * which is null when no class matched.
     */
    public static BaseBtDeviceAdapter findBleAdapter(BtDeviceOption buildOption) {
        if (buildOption == null) {
            return null;
        }
        BaseBtDeviceAdapter sPort = null;
        List<BaseBtDeviceAdapter> ports = new ArrayList<>();
        ports = BluetoothProber.getDefaultProber().findAllPorts(buildOption);
        if (ports.size() > 0) {
            sPort = ports.get(0);
        }
        Log.w(TAG, "findBleAdapter sPort == " + sPort + " BtDeviceOption: " + buildOption.toString());
        return sPort;
    }

    public static ProbeTable getDefaultProbeTable() {
        ProbeTable table = new ProbeTable();
        table.addPorts(BeiJiaBtDeviceAdapter.class);
        table.addPorts(GmouseBtDeviceAdapter.class);
        table.addPorts(YunZhuoBtDeviceAdapter.class);
        table.addPorts(ClassicBtDeviceAdapter.class);
        return table;
    }

    public static BluetoothProber getDefaultProber() {
        return new BluetoothProber(getDefaultProbeTable());
    }

    /**
     * The probe result is added even when it is null, so the list always has one entry.
     */
    public List<BaseBtDeviceAdapter> findAllPorts(BtDeviceOption uartDriverOption) {
        ArrayList<BaseBtDeviceAdapter> foundPorts = new ArrayList<>();
        BaseBtDeviceAdapter port = probePort(uartDriverOption);
        foundPorts.add(port);
        return foundPorts;
    }

    /**
     * Without extras, both lookup keys stay empty; with extras, a missing key gives null. The
     * adapter is built through its constructor, not getInstance, so each probe creates a new
     * object. Every reflection failure, including an exception thrown inside the constructor, is
     * rethrown as a RuntimeException.
     */
    public BaseBtDeviceAdapter probePort(BtDeviceOption uartDriverOption) {
        if (uartDriverOption == null) {
            return null;
        }
        Bundle extras = uartDriverOption.getExtra();
        String module = "";
        String targetName = "";
        if (extras != null) {
            module = extras.getString(KEY_TARGET_MODULE);
            targetName = extras.getString(KEY_TARGET_NAME);
        }
        Class  portClass = mProbeTable.findPort(module, targetName);
        if (portClass != null) {
            Log.w(TAG, "probePort portClass == " + portClass.toString());
            try {
                Constructor driverDefinition = portClass.getConstructor(BtDeviceOption.class);
                return (BaseBtDeviceAdapter)driverDefinition.newInstance(uartDriverOption);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
