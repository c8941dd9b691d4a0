/*
 * Runs the activity through a launch, a key press and a touch, a trip to the background and back,
 * and a shutdown. A header is printed before each stage, and ShadowLog copies every log line to
 * standard output. Nothing is asserted; the printed log is the result.
 */
package jp.co.ixratra.sim.mushroom;

import static com.unity3d.player.UnityPlayerNativeActivityTest.passMillis;
import static com.unity3d.player.UnityPlayerNativeActivityTest.setAppImportance;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a device would, with Robolectric as the host, and prints what it logs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        System.out.println("== launch");
        ActivityController<UnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().start().resume();
        UnityPlayerNativeActivity activity = controller.get();
        // Lets the launch interstitial show, since it is due 3000 ms after create.
        passMillis(3000);

        System.out.println("== key press and touch");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

        System.out.println("== to the background");
        // Importance is set to cached before pause and stop, so the return below counts as coming
        // back from the background and shows the interstitial again 3000 ms later.
        setAppImportance(activity, RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();

        System.out.println("== back");
        controller.restart().resume();
        passMillis(3000);

        System.out.println("== end");
        // Destroy must log the interstitial's removal before the player quits.
        controller.pause().stop().destroy();
    }
}
