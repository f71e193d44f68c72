// Stand-in for Google Mobile Ads' InitializationStatus (an ad service, not rebuilt): handed to
// OnInitializationCompleteListener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
