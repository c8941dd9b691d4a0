/*
 * Drives UnityPlayerNativeActivity through its lifecycle with an ActivityController and checks
 * ShadowLog entries. The entries show that input, focus, configuration, pause and resume reach the
 * UnityPlayer. They also show the AdsMogo interstitial is created, shown and removed at the
 * expected moments. The public static helpers count, passMillis and setAppImportance are shared
 * with mogostatTest and LaunchApp. Delayed shows fire only once passMillis moves the main looper's
 * clock past them, so every timing check advances the clock explicitly.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh controller.
     */
    private final ActivityController<UnityPlayerNativeActivity> controller =
            Robolectric.buildActivity(UnityPlayerNativeActivity.class);

    /**
     * Counts log entries under tag whose message starts with start, so a prefix such as
     * interstitialShow also matches messages that go on to name a view.
     */
    public static int count(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.startsWith(start))
                n++;
        return n;
    }

    public static void passMillis(long millis) {
        // Moves the paused main looper's clock forward and runs each task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void setAppImportance(Context context, int importance) {
        // Replaces the process list with a single entry for this package, so foreground checks see
        // only this importance.
        RunningAppProcessInfo info = new RunningAppProcessInfo(context.getPackageName(), 1, null);
        info.importance = importance;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void launchSetsUpTheInterstitialAndPlayerThenShowsTheAd() {
        // create() alone, without start or resume, must set up the interstitial, the full-screen
        // window and the player, and schedule the launch show.
        UnityPlayerNativeActivity activity = controller.create().get();

        List<ShadowLog.LogItem> ad = ShadowLog.getLogsForTag("AdsMogo");
        assertEquals("interstitial made for key YOUR_ADSMOGO_APP_KEY in " + activity, ad.get(0).msg);
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
        // The launch show is due exactly 3000 ms after create.
        passMillis(2999);
        assertEquals(0, count("AdsMogo", "interstitialShow"));
        passMillis(1);
        assertEquals(1, count("AdsMogo", "interstitialShow"));
    }

    @Test
    public void pauseAndResumeReachThePlayer() {
        // setup() already resumes once, so the extra resume makes two resume calls against one
        // pause.
        controller.setup().pause();
        assertEquals(1, count("UnityPlayer", "pause"));
        controller.resume();
        assertEquals(2, count("UnityPlayer", "resume"));
    }

    @Test
    public void inputEventsGoToThePlayer() {
        UnityPlayerNativeActivity activity = controller.setup().get();
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0));
        // Key down, key up, touch and generic motion each give one injectEvent.
        assertEquals(4, count("UnityPlayer", "injectEvent"));

        // A view that takes the keys stops the normal dispatch, but not ACTION_MULTIPLE.
        activity.mUnityPlayer.setOnKeyListener((view, keyCode, event) -> true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(4, count("UnityPlayer", "injectEvent"));
        activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        assertEquals(5, count("UnityPlayer", "injectEvent"));
    }

    @Test
    public void configurationAndFocusChangesReachThePlayer() {
        UnityPlayerNativeActivity activity = controller.setup().get();
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(false);
        assertEquals(1, count("UnityPlayer", "configurationChanged"));
        assertEquals(1, count("UnityPlayer", "windowFocusChanged false"));
    }

    @Test
    public void aTripToTheBackgroundShowsTheAdOnceOnReturn() {
        UnityPlayerNativeActivity activity = controller.setup().get();
        // Lets the launch show fire first, so it is the first of the two shows counted below.
        passMillis(3000);
        setAppImportance(activity, RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop().restart().resume();
        // The second pause and resume, with importance still cached, must not add a show on top of
        // the one the trip brought.
        controller.pause().resume();
        passMillis(3000);
        assertEquals(2, count("AdsMogo", "interstitialShow"));

        // Back in the foreground, a full stop and restart shows nothing.
        setAppImportance(activity, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.pause().stop().restart().resume();
        passMillis(3000);
        assertEquals(2, count("AdsMogo", "interstitialShow"));
    }

    @Test
    public void destroyRemovesTheInterstitialBeforeThePlayerQuits() {
        // Destroying within 3000 ms of launch must also drop the pending launch show.
        controller.setup().pause().stop().destroy();
        passMillis(3000);
        assertEquals(0, count("AdsMogo", "interstitialShow"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        int removed = -1, quit = -1;
        // Keeps the last index of each message, then requires the interstitial removal to be
        // logged before the player's quit.
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).msg.equals("default interstitial removed")) removed = i;
            if (logs.get(i).msg.equals("quit")) quit = i;
        }
        assertTrue(removed >= 0 && removed < quit);
    }
}
