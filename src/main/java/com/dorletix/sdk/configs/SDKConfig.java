/*
 * Bundles an AccountInfo with the IKplSDKCallback that the manager hands to native init; build
 * throws a RuntimeException if either is null.
 */
package com.dorletix.sdk.configs;

import com.dorletix.sdk.core.IKplSDKCallback;

public class SDKConfig {
    /**
     * Getters read the retained Builder, so setter calls made on it after build show through.
     */
    private Builder builder;

    public static Builder builder() {
        return new Builder();
    }

    public AccountInfo getAccountInfo() {
        return builder.accountInfo;
    }

    public IKplSDKCallback getKplSDKCallback() {
        return builder.callback;
    }

    private SDKConfig(final Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        private AccountInfo accountInfo;
        private IKplSDKCallback callback;

        private Builder() {}

        /**
         * Account info is checked first, so its message wins when both values are missing.
         */
        public SDKConfig build() {
            if (accountInfo == null) {
                throw new RuntimeException("Account Info must be set!");
            }
            if (callback == null) {
                throw new RuntimeException("Rtcm sdk callback must be set!");
            }

            final SDKConfig config = new SDKConfig(this);

            return config;
        }

        public Builder setAccountInfo(final AccountInfo accountInfo) {
            this.accountInfo = accountInfo;
            return this;
        }

        public Builder setKplSDKCallback(final IKplSDKCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
