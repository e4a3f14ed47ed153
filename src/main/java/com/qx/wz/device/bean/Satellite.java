/*
 * Holds one satellite's azimuth, elevation, lock value, PRN, system name and a list of signals,
 * built from a Gnss.Satellite. The constructor sorts the source signals into three fixed slots
 * using three private pickers. Each picker returns the first signal whose name contains a code
 * chosen by system, and a slot with no match gets an empty QxSignal. Callers can therefore read
 * indexes 0, 1 and 2 whenever the constructor ran on a non-null satellite.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Gnss;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Satellite {

    private double azimuth;
    private double elevationAngle;
    private int lock;
    private int prn;
    /**
     * Starts empty rather than null, so a null Gnss.Satellite gives an empty list, not three
     * slots.
     */
    private List<QxSignal> signals = new ArrayList<>();
    private String system;

    public Satellite() {
    }

    public Satellite(Gnss.Satellite satellite) {
        if (satellite == null) {
            return;
        }
        system = satellite.getSystem();
        prn = satellite.getPrn();
        elevationAngle = satellite.getElevationAngle();
        azimuth = satellite.getAzimuth();
        lock = satellite.getLock();
        List<Gnss.Satellite.Signal> list = satellite.getSignals();
        // Slot order is fixed: 0 from names containing 1, 1 from getSignalL2, 2 from getL5. For
        // system GAL with signals named E1, E5a and E5b, this yields E1, E5a, E5b in that order.
        if (list != null) {
            signals.add(getSignal(list, 1));
            signals.add(getSignalL2(system, list));
            signals.add(getL5(system, list));
        }else {
            signals.add(new QxSignal());
            signals.add(new QxSignal());
            signals.add(new QxSignal());
        }
    }

    /**
     * Matches on a substring, so the first name in list order containing the code wins: 5 by
     * default, 3 for BDS and 5b for GAL.
     */
    private QxSignal getL5(String str, List<Gnss.Satellite.Signal> list) {
        String code = "5";
        if (str.equals("BDS")) {
            code = "3";
        } else if (str.equals("GAL")) {
            code = "5b";
        }
        Gnss.Satellite.Signal signal = null;
        for (Gnss.Satellite.Signal iS : list) {
            if (iS.getName().contains(code)) {
                signal = iS;
                break;
            }
        }
        if (signal != null) {
            return new QxSignal(signal);
        }
        return new QxSignal();
    }

    /**
     * Picks the first signal whose name contains the decimal text of i; the constructor only
     * passes 1.
     */
    private QxSignal getSignal( List<Gnss.Satellite.Signal> list,int i) {
        Gnss.Satellite.Signal signal = null;
        Iterator<Gnss.Satellite.Signal> it = list.iterator();
        while (it.hasNext()) {
            Gnss.Satellite.Signal iS = it.next();
            if (iS.getName().contains(String.valueOf(i))) {
                signal = iS;
                break;
            }
        }
        if (signal != null) {
            return new QxSignal(signal);
        }
        return new QxSignal();
    }

    /**
     * Uses 2 for every system except GAL, which uses 5a, so a Galileo E5a signal fills this slot
     * instead.
     */
    private QxSignal getSignalL2(String str, List<Gnss.Satellite.Signal> list) {
        String code = "2";
        if (str.equals("GAL")) {
            code = "5a";
        }
        Gnss.Satellite.Signal signal = null;
        for (Gnss.Satellite.Signal iS : list) {
            if (iS.getName().contains(code)) {
                signal = iS;
                break;
            }
        }
        if (signal != null) {
            return new QxSignal(signal);
        }
        return new QxSignal();
    }

    public double getAzimuth() {
        return this.azimuth;
    }

    public double getElevationAngle() {
        return this.elevationAngle;
    }

    public int getLock() {
        return this.lock;
    }

    public int getPrn() {
        return this.prn;
    }

    public List<QxSignal> getSignals() {
        return this.signals;
    }

    public String getSystem() {
        return this.system;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public void setElevationAngle(double elevationAngle) {
        this.elevationAngle = elevationAngle;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setPrn(int prn) {
        this.prn = prn;
    }

    public void setSignals(List<QxSignal> signals) {
        this.signals = signals;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    @Override
    public String toString() {
        return "Satellite{system='" + this.system + '\'' + ", prn=" + this.prn + ", elevationAngle=" + this.elevationAngle + ", azimuth=" + this.azimuth + ", lock=" + this.lock + ", signals=" + this.signals + '}';
    }
}
