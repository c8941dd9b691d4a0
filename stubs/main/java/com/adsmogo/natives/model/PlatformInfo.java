// Stand-in for the AdsMogo ad SDK's ad network entry, which can't be had here.
package com.adsmogo.natives.model;

public class PlatformInfo {
    public int nativePlatformType;
    public String nativeSdkAdapterClass;
    public String nativeApiAdapterClass;
}
