/*
 * Wraps Link.NetWork.Coord so that a copy can be made from an existing coordinate.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

/**
 * 坐标类
 */
public class QxCoord extends Link.NetWork.Coord {

    public QxCoord() {
    }

    /**
     * Copies four properties through the inherited setters; a null coord throws
     * NullPointerException.
     */
    public QxCoord(Link.NetWork.Coord coord) {
        setCoord(coord.getCoord());
        setIndexOfLSSR(coord.getIndexOfLSSR());
        setCapType(coord.getCapType());
        setJustNotify(coord.getJustNotify());
    }
}
