package com.qx.wz.nlp.utils;

import com.qx.wz.collect.observable.ObservableField;

/**
 * Switch and send period of network location, changed by the server config (NlpServerConfig).
 */
public final class NlpConfig {

    /**
     * Network location on or off.
     */
    public static ObservableField<Boolean> MODEL_NLP_SWICH = new ObservableField<>(true);

    /**
     * Period in ms at which collected data is sent for a network location.
     */
    public static ObservableField<Long> NLP_INTERVAL_TIME = new ObservableField<>(5000L);

    private NlpConfig() {
        throw new IllegalStateException("No instance!");
    }
}
