// Stand-in for the Google Mobile Ads SDK's AdRequest (ad SDKs are not rebuilt here): a request for a
// test ad; every stand-in request is served as one, so the test device ids are not kept.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
