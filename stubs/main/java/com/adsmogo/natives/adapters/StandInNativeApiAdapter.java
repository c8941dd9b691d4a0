// Stand-in for an ad network served through the AdsMogo API; the ad service is not rebuilt here,
// so this adapter fetches no ad.
package com.adsmogo.natives.adapters;

import android.app.Activity;

import com.adsmogo.natives.model.Ration;

public class StandInNativeApiAdapter extends AdsMogoNativeAdapter {
    public StandInNativeApiAdapter(Ration ration, Activity activity) {
        super(ration, activity);
    }
}
