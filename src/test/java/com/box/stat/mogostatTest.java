/*
 * Checks mogostat's static interstitial helpers against the logging AdsMogo classes under
 * Robolectric. Each test reads what happened from ShadowLog entries under the AdsMogo tag. It
 * advances the main looper to fire delayed shows. Tests that need the shared default interstitial
 * call InitInterstitial first. Foreground state is faked by replacing the ActivityManager's
 * process list through the helpers in UnityPlayerNativeActivityTest.
 */
package com.box.stat;

import static com.unity3d.player.UnityPlayerNativeActivityTest.count;
import static com.unity3d.player.UnityPlayerNativeActivityTest.passMillis;
import static com.unity3d.player.UnityPlayerNativeActivityTest.setAppImportance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.adsmogo.interstitial.AdsMogoInterstitialManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class mogostatTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void initInterstitialSetsUpTheDefaultInterstitial() {
        // Set to true first, so the test can see InitInterstitial clear it.
        mogostat.isRunningBackground = true;
        mogostat.InitInterstitial(activity);

        assertFalse(mogostat.isRunningBackground);
        assertSame(activity, mogostat.showBt.getContext());
        // The interstitial must be built with mogostat's app key and this activity, and its
        // creation must be the first AdsMogo log line.
        assertEquals("interstitial made for key YOUR_ADSMOGO_APP_KEY in " + activity,
                ShadowLog.getLogsForTag("AdsMogo").get(0).msg);
        AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
        // A show logs the view the listener hands back, so the listener must return showBt.
        assertEquals(1, count("AdsMogo", "interstitialShow with view " + mogostat.showBt));
    }

    @Test
    public void showInsterstitialShowsAfterThreeSecondsUnlessRemoved() {
        mogostat.InitInterstitial(activity);
        mogostat.showInsterstitial();
        // The show is posted with a 3000 ms delay: nothing has shown at 2999 ms, and one show
        // appears at 3000 ms.
        passMillis(2999);
        assertEquals(0, count("AdsMogo", "interstitialShow"));
        passMillis(1);
        assertEquals(1, count("AdsMogo", "interstitialShow"));

        mogostat.showInsterstitial();
        // Removing the interstitial before the delay ends keeps the pending show from appearing.
        mogostat.removeInterstitial();
        passMillis(3000);
        assertEquals(1, count("AdsMogo", "interstitialShow"));
    }

    @Test
    public void cancelAndRemoveActOnlyOnAnExistingInterstitial() {
        mogostat.InitInterstitial(activity);
        mogostat.cancelShow();
        assertEquals(1, count("AdsMogo", "interstitialCancel"));
        mogostat.removeInterstitial();
        assertFalse(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia());
        // With no default interstitial left, cancelShow and removeInterstitial must do nothing, so
        // the cancel count stays 1.
        mogostat.cancelShow();
        mogostat.removeInterstitial();
        assertEquals(1, count("AdsMogo", "interstitialCancel"));
    }

    @Test
    public void appIsOnForegroundOnlyForItsOwnForegroundProcess() {
        // With Robolectric's default process list the app counts as foreground; with
        // IMPORTANCE_VISIBLE it does not.
        assertTrue(mogostat.isAppOnForeground(activity));
        setAppImportance(activity, RunningAppProcessInfo.IMPORTANCE_VISIBLE);
        assertFalse(mogostat.isAppOnForeground(activity));

        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A foreground process whose name is the package name with :x appended must not count as
        // the app.
        RunningAppProcessInfo other = new RunningAppProcessInfo(activity.getPackageName() + ":x", 1, null);
        other.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(other));
        assertFalse(mogostat.isAppOnForeground(activity));

        // A mock ActivityManager whose process list is null must give false instead of failing.
        Context context = mock(Context.class);
        ActivityManager noProcesses = mock(ActivityManager.class);
        when(context.getSystemService(Context.ACTIVITY_SERVICE)).thenReturn(noProcesses);
        when(context.getPackageName()).thenReturn(activity.getPackageName());
        when(noProcesses.getRunningAppProcesses()).thenReturn(null);
        assertFalse(mogostat.isAppOnForeground(context));
    }

    @Test
    public void aTripToTheBackgroundShowsOnce() {
        mogostat.InitInterstitial(activity);
        // While the app is in the foreground, the check leaves the flag false and a resume shows
        // nothing.
        mogostat.isRunningBackground(activity);
        assertFalse(mogostat.isRunningBackground);
        mogostat.resumeShowInsterstitial();

        setAppImportance(activity, RunningAppProcessInfo.IMPORTANCE_CACHED);
        mogostat.isRunningBackground(activity);
        assertTrue(mogostat.isRunningBackground);
        // Two resumes after one trip to the background give a single show, so only one show may
        // follow each trip.
        mogostat.resumeShowInsterstitial();
        mogostat.resumeShowInsterstitial();
        passMillis(3000);
        assertEquals(1, count("AdsMogo", "interstitialShow"));
    }

    @Test
    public void closeButtonClosesTheInterstitialIfThereIsOne() {
        mogostat.InitInterstitial(activity);
        // The close button callback returns false and closes the default interstitial; once that
        // is removed, pressing close logs nothing more.
        assertFalse(mogostat.adsMogoInterstitialListener.onInterstitialClickCloseButton());
        assertEquals(1, count("AdsMogo", "closeAdsMogoInterstitial"));
        mogostat.removeInterstitial();
        assertFalse(mogostat.adsMogoInterstitialListener.onInterstitialClickCloseButton());
        assertEquals(1, count("AdsMogo", "closeAdsMogoInterstitial"));
    }
}
