package com.jalreza.lasercalculate;

public final class R {

    private R() {
        // there is no need new an object of R
    }

}
