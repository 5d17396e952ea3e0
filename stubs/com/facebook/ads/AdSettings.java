// Stand-in for the Facebook Audience Network SDK's AdSettings (ad SDKs are not rebuilt here):
// records the test device ids.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {

    /** Ids given to addTestDevice, in order. */
    public static final List<String> testDevices = new ArrayList<>();

    private AdSettings() {
    }

    /**
     * The SDK uses a device's hashed id to serve it test ads; this stub only records the id in the
     * list.
     */
    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
