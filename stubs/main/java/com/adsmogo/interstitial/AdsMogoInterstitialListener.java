// Stand-in for the AdsMogo ad service's interstitial callbacks, which are not rebuilt here.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {
    void onShowInterstitialScreen(String adType);

    boolean onInterstitialClickCloseButton();

    void onInterstitialCloseAd(boolean isClickAd);

    boolean onInterstitialStaleDated(String adType);

    void onInterstitialRealClickAd(String adType);

    void onInterstitialClickAd(String adType);

    View onInterstitialGetView();

    void onVideoReward(String adType, double rewardValue);

    void onInitFinish();

    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum eventPlatform);
}
