/*
 * Record of a user-defined prism: its name, numeric constant, reflector type from BAP and creator.
 * These are set in the constructor and read through getters; there are no setters, but the fields
 * are package-private, so code in the same package can still write them.
 */
package com.rentalix.serial.middleware;

import com.rentalix.android.aidl.para.BAP;

public class UserDefPrism {
    String priseName;
    double prismConst;
    BAP.RefLType refLType;
    String creator;

    public UserDefPrism(String priseName, double prismConst, BAP.RefLType refLType, String creator) {
        this.priseName = priseName;
        this.prismConst = prismConst;
        this.refLType = refLType;
        this.creator = creator;
    }


    public String getCreator() {
        return creator;
    }

    public String getPriseName() {
        return priseName;
    }

    public double getPrismConst() {
        return prismConst;
    }

    public BAP.RefLType getRefLType() {
        return refLType;
    }
}
