// Stand-in for the AdsMogo ad service's custom event platform type, which is not rebuilt here:
// only as the interstitial listener's signature needs it.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
