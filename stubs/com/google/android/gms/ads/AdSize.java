// Stand-in for Google Mobile Ads' AdSize (an ad service, not rebuilt): a banner size that
// AdView.setAdSize ignores.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
