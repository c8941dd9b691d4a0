// Stand-in for the AdsMogo ad service's interstitial manager, which is not rebuilt here: it
// keeps the one default interstitial.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.util.Log;

public class AdsMogoInterstitialManager {
    private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
    private static String appKey;
    private static Activity initActivity;
    private AdsMogoInterstitial defaultInterstitial;

    public static void setDefaultInitAppKey(String key) {
        appKey = key;
    }

    public static void setInitActivity(Activity activity) {
        initActivity = activity;
    }

    public static AdsMogoInterstitialManager shareInstance() {
        return instance;
    }

    public void initDefaultInterstitial() {
        defaultInterstitial = new AdsMogoInterstitial(appKey, initActivity);
    }

    public AdsMogoInterstitial defaultInterstitial() {
        return defaultInterstitial;
    }

    public boolean containDefaultInterstitia() {
        return defaultInterstitial != null;
    }

    public void removeDefaultInterstitialInstance() {
        Log.i(AdsMogoInterstitial.TAG, "default interstitial removed");
        defaultInterstitial = null;
    }
}
