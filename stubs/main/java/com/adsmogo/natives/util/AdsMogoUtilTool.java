// Stand-in for the AdsMogo ad SDK's table of ad networks; the ad service is not rebuilt here.
// Types 81 to 83 are custom event platforms; every other type is served through the API by the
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
            info.nativePlatformType = 1;
            info.nativeApiAdapterClass = StandInNativeApiAdapter.class.getName();
        }
        return info;
    }
}
