// Stand-in for the AdsMogo ad SDK's base of the app's own custom event adapters, which can't be
// had here.
package com.adsmogo.natives.adapters;

import android.app.Activity;

import com.adsmogo.natives.model.Ration;

public abstract class AdsMogoNativeCustomEventPlatformAdapter extends AdsMogoNativeAdapter {
    protected AdsMogoNativeCustomEventPlatformAdapter(Ration ration, Activity activity) {
        super(ration, activity);
    }
}
