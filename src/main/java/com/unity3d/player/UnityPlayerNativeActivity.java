/*
 * Hosts the Unity player in a native activity and ties interstitial ads into its lifecycle.
 * onCreate starts the ad before setting up the window and the player. onStop records whether the
 * app has left the foreground, and onResume uses that record to schedule another ad. Key, touch
 * and motion input is forwarded to the player.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.box.stat.mogostat;

public class UnityPlayerNativeActivity extends NativeActivity
{
    protected UnityPlayer mUnityPlayer;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
    	// Initialization comes first so that the show scheduled on the next line finds a default
    	// interstitial when it runs 3 s later.
    	mogostat.InitInterstitial(UnityPlayerNativeActivity.this);
		mogostat.showInsterstitial();
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // Goes fullscreen unless the player's "hide_status_bar" setting is false; if the setting
        // is absent, the default is true.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
    	// This only schedules a delayed show, so the player resumes before the ad appears.
    	mogostat.resumeShowInsterstitial();
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override protected void onDestroy ()
    {
		// Removes the ad instance and its view before the player quits.
		mogostat.removeInterstitial();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onStop()
    {
        super.onStop();
		// Runs after super.onStop, so the foreground check sees the state after stopping; a
		// background result arms the show for the next onResume.
		mogostat.isRunningBackground(this); 
    }

    // Pass multiple-key events straight to UnityPlayer
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to the player. Other events take normal
        // dispatch, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)              { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)      { return mUnityPlayer.injectEvent(event); }
}
