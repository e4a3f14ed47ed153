package com.prirara.visualcalculate;

public final class R {
    private R(){}
}
