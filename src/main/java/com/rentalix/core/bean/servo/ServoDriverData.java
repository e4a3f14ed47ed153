/*
 * Holds one list of Integer values that stays null until setTmpList is called.
 */
package com.rentalix.core.bean.servo;

import java.util.List;

public class ServoDriverData {
    private List<Integer> tmpList;

    public List<Integer> getTmpList() {
        return tmpList;
    }

    public void setTmpList(List<Integer> tmpList) {
        this.tmpList = tmpList;
    }

}
