// Stand-in for the ad network's AdRequest: the ad service is not rebuilt here, and this request
// carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
