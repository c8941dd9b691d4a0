// Stand-in for the AdsMogo ad SDK's logger, which can't be had here: it writes to android.util.Log.
package com.adsmogo.natives.util;

import android.util.Log;

public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void d_developer(String tag, String msg) {
        Log.d(tag, msg);
    }
}
