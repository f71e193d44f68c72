// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): a request that
// AdView.loadAd ignores.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
