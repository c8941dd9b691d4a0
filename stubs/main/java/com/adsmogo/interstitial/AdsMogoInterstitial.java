// Stand-in for the AdsMogo ad service's interstitial, which is not rebuilt here: it fetches and
// shows no ad, and logs what it is asked to do.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.util.Log;

public class AdsMogoInterstitial {
    static final String TAG = "AdsMogo";
    private AdsMogoInterstitialListener listener;

    AdsMogoInterstitial(String appKey, Activity activity) {
        Log.i(TAG, "interstitial made for key " + appKey + " in " + activity);
    }

    public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
        this.listener = listener;
    }

    public void interstitialShow(boolean isWait) {
        Log.i(TAG, "interstitialShow with view " + listener.onInterstitialGetView());
        listener.onShowInterstitialScreen("stand-in");
    }

    public void interstitialCancel() {
        Log.i(TAG, "interstitialCancel");
    }

    public void closeAdsMogoInterstitial() {
        Log.i(TAG, "closeAdsMogoInterstitial");
        listener.onInterstitialCloseAd(false);
    }
}
