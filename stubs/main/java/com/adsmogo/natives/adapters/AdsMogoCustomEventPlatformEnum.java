// Stand-in for the AdsMogo ad SDK's custom event platform slots, which can't be had here.
package com.adsmogo.natives.adapters;

public enum AdsMogoCustomEventPlatformEnum {
    AdsMogoCustomEventPlatform_1, AdsMogoCustomEventPlatform_2, AdsMogoCustomEventPlatform_3
}
