// Stand-in for the AdInCube SDK's native ad options (ad SDKs are not rebuilt here): says how
// many ads to load.
package com.adincube.sdk;

public class NativeAdOptions {

    /** Builder. */
    public static class Builder {

        private int max = 1;

        /** Number of ads to load. */
        public Builder setMaxAds(int max) {
            this.max = max;
            return this;
        }

        /** A request option the project turns on; the stand-in ignores it. */
        public Builder usesNativeAdMediaView() {
            return this;
        }

        /** Builds the request. */
        public NativeAdOptions build() {
            return new NativeAdOptions(max);
        }
    }

    final int max;

    private NativeAdOptions(int max) {
        this.max = max;
    }
}
