// Plain stand-in for the Mobile Ads AdRequest: carries nothing; ERROR_CODE_NO_FILL is the failure the
// stand-in ads report.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
