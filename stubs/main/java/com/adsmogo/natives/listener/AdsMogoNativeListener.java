// Stand-in for the AdsMogo ad SDK's native ad callbacks, which can't be had here: the app names
// its own adapter class for each custom event platform.
package com.adsmogo.natives.listener;

import com.adsmogo.natives.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.natives.adapters.AdsMogoNativeCustomEventPlatformAdapter;

public interface AdsMogoNativeListener {
    Class<? extends AdsMogoNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
            AdsMogoCustomEventPlatformEnum eventPlatform);
}
