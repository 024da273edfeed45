// Stand-in for the "gold source" SDK's debug settings (a closed SDK that can't be had).
package com.ironsource.conf;

public final class DebugSettings {
    final boolean assetsDex;
    final boolean devicePkgsDisable;

    private DebugSettings(Builder builder) {
        assetsDex = builder.assetsDex;
        devicePkgsDisable = builder.devicePkgsDisable;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean assetsDex;
        private boolean devicePkgsDisable;

        public Builder setAssetsDex(boolean value) {
            assetsDex = value;
            return this;
        }

        public Builder setDevicePkgsDisable(boolean value) {
            devicePkgsDisable = value;
            return this;
        }

        public DebugSettings build() {
            return new DebugSettings(this);
        }
    }
}
