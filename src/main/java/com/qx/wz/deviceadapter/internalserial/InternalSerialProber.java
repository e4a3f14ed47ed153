/*
 * Picks and instantiates the port class for a given module and IC. A ProbeTable, which by default
 * holds the MC120A, MC120M and common port classes, maps the pair to a class. probePort builds an
 * instance of that class through its public no-argument constructor, and findAllPorts wraps the
 * single result in a list.
 */
package com.qx.wz.deviceadapter.internalserial;

import com.qx.wz.deviceadapter.util.ProbeTable;

import com.qx.wz.deviceadapter.internalserial.common.CommonInternalSerialPort;
import com.qx.wz.deviceadapter.internalserial.mc120a.MC120AInternalSerialPort;
import com.qx.wz.deviceadapter.internalserial.mc120m.MC120MInternalSerialPort;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class InternalSerialProber {

    final private ProbeTable mProbeTable;

    public InternalSerialProber(final ProbeTable probeTable) {
        mProbeTable = probeTable;
    }

    public static ProbeTable getDefaultProbeTable() {

        final ProbeTable probeTable = new ProbeTable();
        probeTable.addPorts(MC120AInternalSerialPort.class);
        probeTable.addPorts(MC120MInternalSerialPort.class);
        probeTable.addPorts(CommonInternalSerialPort.class);
        return probeTable;
    }

    public static InternalSerialProber getDefaultProber() {
        return new InternalSerialProber(getDefaultProbeTable());
    }

    public List<InternalSerialPortImpl> findAllPorts(String module, String IC) {
        List<InternalSerialPortImpl> serialPort = new ArrayList<>();
        // The list always holds exactly one element, which is null when no class matches.
        serialPort.add(probePort(module, IC));
        return serialPort;
    }

    public InternalSerialPortImpl probePort(String module, String IC) {

        final Class portClass = mProbeTable.findPort(module, IC);
        if (portClass == null) {
            return null;
        }
        InternalSerialPortImpl port;
        try {
            // The class needs a public no-argument constructor; any reflection failure is rethrown
            // as an unchecked RuntimeException, and a class that does not extend
            // InternalSerialPortImpl fails the cast below.
            final Constructor constructor = portClass.getConstructor();
            port = (InternalSerialPortImpl) constructor.newInstance();
        } catch (final NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (final IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (final java.lang.InstantiationException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (final InvocationTargetException e) {
            throw new RuntimeException(e);
        }

        return port;
    }

}
