/*
 * Runs the public DualPreferenceStore helpers once under Robolectric and prints each outcome
 * instead of asserting it. A three-ration config is parsed and each ration is turned into an
 * adapter. A stored string is read back after the preferences are wiped. A string then makes an
 * AES round trip. The storage part depends on the file copy the store writes when external storage
 * is mounted, so that state is set before the first store is built.
 */
package com.adsmogo.internal.support.util;

import android.app.Activity;
import android.content.Context;

import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.model.Ration;

import device.CryptoProvider;

import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Uses DualPreferenceStore as the ad SDK would, under Robolectric, and prints each result. */
@RunWith(RobolectricTestRunner.class)
public class DualPreferenceStoreExample {
    @Test
    public void run() {
        AdsMogoNativeConfigData config = DualPreferenceStore.parseConfig("{\"app\":{\"c\":60},\"rts\":["
                + "{\"id\":\"n1\",\"ty\":7,\"n\":\"network\",\"w\":50,\"p\":2,\"k\":\"key1\"},"
                + "{\"id\":\"n2\",\"ty\":1009,\"n\":\"server\",\"w\":30,\"p\":1,\"k\":\"key2\"},"
                + "{\"id\":\"n3\",\"ty\":1003,\"n\":\"old\",\"w\":20,\"p\":3,\"k\":\"key3\"}]}", "JP");
        System.out.println("cycle time: " + config.getExtra().cycleTime + " s");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // No listener is passed, so this prints the adapters the store makes on its own; the test
        // shows type 7 gets one and type 82 gets null without a listener.
        for (Ration ration : config.getRationList())
            System.out.println("ration " + ration.nid + " (type " + ration.type + ", priority " + ration.priority
                    + "): adapter " + DualPreferenceStore.createNativeAdapter(ration, activity, null));

        ShadowEnvironment.setExternalStorageState("mounted");
        Context context = RuntimeEnvironment.getApplication();
        DualPreferenceStore store = new DualPreferenceStore(context, "mogo", "prefs", false, false);
        store.putString("user", "mushroom");
        System.out.println("stored: " + store.flush());
        // Clears only the Android preferences; the second store below must still read user back
        // from the file copy in the mogo folder.
        context.getSharedPreferences("prefs", 0).edit().clear().commit();
        System.out.println("after the preferences are wiped: "
                + new DualPreferenceStore(context, "mogo", "prefs", false, false).getString("user"));

        // Registers CryptoProvider with the JCA before either AES call.
        Security.addProvider(new CryptoProvider());
        String hex = DualPreferenceStore.encryptAes("secret", "a line of text");
        System.out.println("encrypted: " + hex);
        System.out.println("decrypted: " + DualPreferenceStore.decryptAes("secret", hex));
    }
}
