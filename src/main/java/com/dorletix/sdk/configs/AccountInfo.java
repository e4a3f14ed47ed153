/*
 * Carries the five strings (key, secret, device id, device type, frame) that native initialization
 * needs. Values are set on a Builder, build throws a RuntimeException if any is still null, and
 * the getters then read straight from that Builder.
 */
package com.dorletix.sdk.configs;

public final class AccountInfo {
    /**
     * The instance keeps the Builder itself rather than copies, so calling a setter on the same
     * Builder after build changes what the getters return.
     */
    private Builder builder;

    public static Builder builder() {
        return new Builder();
    }

    public String getDeviceId() {
        return builder.deviceId;
    }

    public String getDeviceType() {
        return builder.deviceType;
    }

    public String getFrame() {
        return builder.frame;
    }

    public String getKey() {
        return builder.key;
    }

    public String getSecret() {
        return builder.secret;
    }

    private AccountInfo(final Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        private String key;
        private String secret;
        private String deviceId;
        private String deviceType;
        private String frame;

        private Builder() {}

        /**
         * Checks run in a fixed order, so with several fields missing only the first one (key
         * before secret, and so on) is reported; empty strings pass the check.
         */
        public AccountInfo build() {
            if (key == null) {
                throw new RuntimeException("Key must be set!");
            }
            if (secret == null) {
                throw new RuntimeException("Secret must be set!");
            }
            if (deviceId == null) {
                throw new RuntimeException("Device id must be set!");
            }
            if (deviceType == null) {
                throw new RuntimeException("Device type must be set!");
            }
            if (frame == null) {
                throw new RuntimeException("Frame must be set!");
            }

            final AccountInfo config = new AccountInfo(this);

            return config;
        }

        /**
         * Each setter returns the Builder for chaining; passing null clears the value and makes
         * build fail later.
         */
        public Builder setDeviceId(final String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceType(final String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setFrame(final String frame) {
            this.frame = frame;
            return this;
        }

        public Builder setKey(final String key) {
            this.key = key;
            return this;
        }

        public Builder setSecret(final String secret) {
            this.secret = secret;
            return this;
        }
    }
}
