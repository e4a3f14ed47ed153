package com.belretec.station;

/**
 * The search after the prism is lost: the wait time code and the operation code the instrument
 * takes for LOST_T (stored as lost_wait_time / lost_operate; defaults 1 and 0 as ParamStore sets them).
 */
public class SearchConfig {
    public static class Setting {
        private final int value;

        public Setting(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public Setting waitTime = new Setting(1);
    public Setting operate = new Setting(0);
}
