// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads 19.x and older (not served here).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parameters of an ad load. The placeholder ads load the same way whatever they are.
 */
public final class AdRequest {

    /**
     * Kept but never read; the placeholder ads ignore it.
     */
    private final List<String> testDevices;

    private AdRequest(Builder builder) {
        this.testDevices = Collections.unmodifiableList(new ArrayList<>(builder.testDevices));
    }

    public static final class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder() {
        }

        /** Marks a device as a test device (real ads then serve test creatives to it). */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
