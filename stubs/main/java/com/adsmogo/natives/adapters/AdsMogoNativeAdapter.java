// Stand-in for the AdsMogo ad SDK's native ad adapter base, which can't be had here. Adapters are
// made with a public (Ration, Activity) constructor.
package com.adsmogo.natives.adapters;

import android.app.Activity;

import com.adsmogo.natives.model.Ration;

public abstract class AdsMogoNativeAdapter {
    protected final Ration ration;
    protected final Activity activity;

    protected AdsMogoNativeAdapter(Ration ration, Activity activity) {
        this.ration = ration;
        this.activity = activity;
    }
}
