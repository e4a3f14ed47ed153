package com.qx.wz.serverconfig;

import android.content.Context;

/**
 * Stand-in for the Qianxun SDK's server-config Option: the app key, app secret, device id and
 * device type (and context) the configuration is asked for with, made by its Buidler.
 */
public class Option {
    private final Context context;
    private final String ak;
    private final String as;
    private final String di;
    private final String dt;

    private Option(Buidler buidler) {
        this.context = buidler.context;
        this.ak = buidler.ak;
        this.as = buidler.as;
        this.di = buidler.di;
        this.dt = buidler.dt;
    }

    public static class Buidler {
        private Context context;
        private String ak;
        private String as;
        private String di;
        private String dt;

        public Buidler setAk(String ak) {
            this.ak = ak;
            return this;
        }

        public Buidler setAs(String as) {
            this.as = as;
            return this;
        }

        public Buidler setDi(String di) {
            this.di = di;
            return this;
        }

        public Buidler setDt(String dt) {
            this.dt = dt;
            return this;
        }

        public Buidler setContext(Context context) {
            this.context = context;
            return this;
        }

        public Option build() {
            return new Option(this);
        }
    }
}
