// Stand-in for the AdsMogo ad SDK's table of ad networks; the ad service is not rebuilt here.
// Types 81 to 83 are custom event platforms; types below 10 are networks with an SDK of their own,
// which this app does not bundle; every type but 81 to 83 is served through the API by the
// stand-in network adapter.
package com.adsmogo.natives.util;

import com.adsmogo.natives.adapters.StandInNativeApiAdapter;
import com.adsmogo.natives.model.PlatformInfo;

public class AdsMogoUtilTool {
    public static PlatformInfo getPlatformInfo(int type) {
        PlatformInfo info = new PlatformInfo();
        if (type >= 81 && type <= 83) {
            info.nativePlatformType = 3;
        } else {
            info.nativePlatformType = type < 10 ? 2 : 1;
            info.nativeSdkAdapterClass = "com.adsmogo.natives.adapters.sdk.Network" + type + "Adapter";
            info.nativeApiAdapterClass = StandInNativeApiAdapter.class.getName();
        }
        return info;
    }
}
