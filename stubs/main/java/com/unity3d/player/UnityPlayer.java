// Stand-in for the Unity engine's player view, which is not rebuilt here: a plain View that
// logs what reaches it and draws nothing.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Empty, so that the player's defaults apply. */
    public Bundle getSettings() {
        return new Bundle();
    }

    /**
     * Only logs here, while Unity's player would pause its engine.
     */
    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /** Takes every event. */
    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
