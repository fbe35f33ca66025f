// Stand-in for the ads SDK's interstitial: there is no ad server, so every request fails and the
// failure reaches the listener on the main thread, as a network error would. isLoaded() stays
// false, so callers go on at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No ad unit id is needed here, unlike the SDK, which throws IllegalStateException when loadAd
     * comes before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
