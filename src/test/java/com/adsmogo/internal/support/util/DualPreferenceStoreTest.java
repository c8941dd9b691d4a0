/*
 * Pins the behaviour of DualPreferenceStore under Robolectric: its storage in two places and its
 * static helpers for config parsing, adapter creation, AES and identifiers. The storage tests set
 * the external storage state through ShadowEnvironment. They then check both the app preferences
 * named prefs and the file copy in the mogo folder of external storage. The parsing tests feed one
 * config in a short key form and a long key form and expect identical results. The adapter test
 * passes listeners that hand back the nested adapter classes.
 */
package com.adsmogo.internal.support.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.adsmogo.internal.support.util.storage.file.FilePreferencesDirectory;
import com.adsmogo.natives.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.natives.adapters.AdsMogoNativeCustomEventPlatformAdapter;
import com.adsmogo.natives.adapters.StandInNativeApiAdapter;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.listener.AdsMogoNativeListener;
import com.adsmogo.natives.model.Extra;
import com.adsmogo.natives.model.Ration;

import device.CryptoProvider;

import java.io.File;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DualPreferenceStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return context.getSharedPreferences("prefs", 0);
    }

    @Test
    public void storeKeepsValuesInPreferencesAndOnExternalStorage() {
        ShadowEnvironment.setExternalStorageState("mounted");
        DualPreferenceStore store = new DualPreferenceStore(context, "mogo", "prefs", false, false);
        store.putString("a", "1");
        store.putLong("n", 5L);
        store.putString("t", "refused");
        assertTrue(store.flush());

        assertEquals("1", store.getString("a"));
        assertEquals(5L, prefs().getLong("n", 0));
        // The store must leave a Long under t in the preferences even though a string was put
        // there.
        assertTrue(prefs().getAll().get("t") instanceof Long);
        File dir = new File(Environment.getExternalStorageDirectory(), "mogo");
        // Reads the external copy straight through the file preference classes, proving flush
        // wrote a file named prefs inside the mogo folder.
        assertEquals("1", new FilePreferencesDirectory(dir.getPath()).getPreferences("prefs", 0).getString("a", ""));

        prefs().edit().clear().commit();
        // With the preferences wiped, a fresh store must still return a, so it reads values from
        // the external file when the preferences lack them.
        assertEquals("1", new DualPreferenceStore(context, "mogo", "prefs", false, false).getString("a"));
    }

    @Test
    public void storeKeepsToPreferencesUntilStorageIsMounted() {
        // With storage removed, flush must still succeed, keep values in the preferences only, and
        // not create the mogo folder.
        ShadowEnvironment.setExternalStorageState("removed");
        DualPreferenceStore store = new DualPreferenceStore(context, "mogo", "prefs", false, false);
        store.putString("a", "1");
        assertTrue(store.flush());
        assertEquals("1", store.getString("a"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "mogo").exists());

        store.putString("b", "2");
        // Storage is mounted before the second flush; both the earlier value and the new one must
        // be readable afterwards.
        ShadowEnvironment.setExternalStorageState("mounted");
        assertTrue(store.flush());
        assertEquals("1", store.getString("a"));
        assertEquals("2", prefs().getString("b", ""));
    }

    /**
     * Short key form: app and rts hold the extras and the rations, and colors are hex strings.
     */
    private static final String SHORT_KEYS = "{\"app\":{\"c\":45,\"ach\":2,\"bc\":\"112233\",\"tc\":\"445566\"},"
            + "\"rts\":[{\"id\":\"a\",\"ty\":1081,\"n\":\"x\",\"w\":60,\"p\":2,\"k\":\"ka\",\"to\":5},"
            + "{\"id\":\"b\",\"ty\":7,\"n\":\"y\",\"w\":40,\"p\":1,\"k\":\"kb\"}]}";
    /**
     * The same config in long key form, with colors as red, green and blue parts: 17, 34 and 51
     * are 0x11, 0x22 and 0x33, which gives the same 112233 as the short form.
     */
    private static final String LONG_KEYS = "{\"extra\":{\"cycle_time\":45,\"ach\":2,"
            + "\"background_color_rgb\":{\"red\":17,\"green\":34,\"blue\":51},"
            + "\"text_color_rgb\":{\"red\":68,\"green\":85,\"blue\":102}},"
            + "\"rations\":[{\"nid\":\"a\",\"type\":1081,\"nname\":\"x\",\"weight\":60,\"priority\":2,\"key\":\"ka\",\"to\":5},"
            + "{\"nid\":\"b\",\"type\":7,\"nname\":\"y\",\"weight\":40,\"priority\":1,\"key\":\"kb\"}]}";

    @Test
    public void parseConfigReadsShortAndLongKeysAlike() {
        for (String json : new String[] { SHORT_KEYS, LONG_KEYS }) {
            AdsMogoNativeConfigData config = DualPreferenceStore.parseConfig(json, "JP");
            assertEquals("JP", config.getCountryCode());
            Extra extra = config.getExtra();
            assertEquals(45, extra.cycleTime);
            // ach 2 in the input comes back as 2000, a factor of 1000; to 5 likewise becomes
            // timeOut 5000.
            assertEquals(2000, extra.ach);
            assertEquals("112233", extra.bgColor);
            assertEquals("445566", extra.textColor);
            Ration first = config.getRationList().get(0), second = config.getRationList().get(1);
            // Rations come back in priority order: b, with priority 1, is first even though the
            // input lists a first.
            assertEquals("b", first.nid);
            assertEquals("y", first.name);
            assertEquals(7, first.type);
            assertFalse(first.isS2s);
            assertEquals(1081, second.type);
            // Type 1081 sets isS2s and type 7 does not.
            assertTrue(second.isS2s);
            assertEquals(60, second.weight);
            assertEquals("ka", second.key);
            assertEquals(5000, second.timeOut);
        }
    }

    @Test
    public void parseConfigDefaultsAndFailures() {
        // Only a background color is given, so every other extra checked below must take its
        // default.
        Extra extra = DualPreferenceStore.parseConfig("{\"app\":{\"background_color_rgb\":"
                + "{\"red\":255,\"green\":10,\"blue\":5}},\"rts\":[]}", "JP").getExtra();
        // Each of 255, 10 and 5 becomes two upper-case hex digits: FF, 0A and 05.
        assertEquals("FF0A05", extra.bgColor);
        assertEquals("FFFFFF", extra.textColor);
        assertEquals(30, extra.insc);
        assertEquals(30, extra.cycleTime);
        assertEquals(0, extra.ach);
        assertEquals(6, extra.transition);
        assertEquals(-1, extra.version);
        assertTrue(extra.cl);

        // An empty config, an empty country code and malformed JSON each give null instead of an
        // exception.
        assertNull(DualPreferenceStore.parseConfig("", "JP"));
        assertNull(DualPreferenceStore.parseConfig(SHORT_KEYS, ""));
        assertNull(DualPreferenceStore.parseConfig("{broken", "JP"));
    }

    public static class CustomAdapter extends AdsMogoNativeCustomEventPlatformAdapter {
        /**
         * Holds the platform the last listener call asked for; it is static, so each check reads
         * it right after its own createNativeAdapter call.
         */
        static AdsMogoCustomEventPlatformEnum asked;

        public CustomAdapter(Ration ration, Activity activity) {
            super(ration, activity);
        }
    }

    /**
     * Lacks the (Ration, Activity) constructor that CustomAdapter has; the test expects
     * createNativeAdapter to return null for it.
     */
    public static class AdapterWithoutConstructor extends AdsMogoNativeCustomEventPlatformAdapter {
        public AdapterWithoutConstructor() {
            super(null, null);
        }
    }

    /**
     * Builds a ration with only the type set; all other fields keep Ration's defaults.
     */
    private static Ration ration(int type) {
        Ration ration = new Ration();
        ration.type = type;
        return ration;
    }

    @Test
    public void createNativeAdapterPicksTheAdapterForTheType() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Records the platform it is asked about and always answers with CustomAdapter.
        AdsMogoNativeListener listener = platform -> {
            CustomAdapter.asked = platform;
            return CustomAdapter.class;
        };
        assertTrue(DualPreferenceStore.createNativeAdapter(ration(81), activity, listener) instanceof CustomAdapter);
        assertSame(AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1, CustomAdapter.asked);
        // Type 1083 is rewritten in place to 83 and asks for platform _3, just as 81 asks for _1.
        Ration old = ration(1083);
        assertTrue(DualPreferenceStore.createNativeAdapter(old, activity, listener) instanceof CustomAdapter);
        assertSame(AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_3, CustomAdapter.asked);
        assertEquals(83, old.type);
        // Types 7 and 50 get StandInNativeApiAdapter even though the listener offers
        // CustomAdapter.
        assertTrue(DualPreferenceStore.createNativeAdapter(ration(7), activity, listener) instanceof StandInNativeApiAdapter);
        assertTrue(DualPreferenceStore.createNativeAdapter(ration(50), activity, listener) instanceof StandInNativeApiAdapter);

        // Type 82 yields null both with no listener and with a listener class that lacks the
        // needed constructor.
        assertNull(DualPreferenceStore.createNativeAdapter(ration(82), activity, null));
        assertNull(DualPreferenceStore.createNativeAdapter(ration(82), activity, platform -> AdapterWithoutConstructor.class));
    }

    @Test
    public void aesRoundTripsOnlyWithTheSameKey() {
        Security.addProvider(new CryptoProvider());
        String hex = DualPreferenceStore.encryptAes("key one", "a line of text");
        assertEquals("a line of text", DualPreferenceStore.decryptAes("key one", hex));
        // Decrypting with a different key returns null instead of throwing.
        assertNull(DualPreferenceStore.decryptAes("key two", hex));
    }

    @Test
    public void identifiersAndHelpers() {
        String uid = DualPreferenceStore.generateUid();
        // A uid is 32 lower-case hex digits, and two calls give different values.
        assertTrue(uid.matches("[0-9a-f]{32}"));
        assertNotEquals(uid, DualPreferenceStore.generateUid());
        assertTrue(DualPreferenceStore.getDeviceIdentifier(context).matches("[0-9a-f]{32}"));
        assertTrue(DualPreferenceStore.getSubscriberIdentifier(context).matches("[0-9a-f]{32}"));
        // The test app's own package counts as installed; an unknown package name does not.
        assertTrue(DualPreferenceStore.isPackageInstalled(context, context.getPackageName()));
        assertFalse(DualPreferenceStore.isPackageInstalled(context, "no.such.app"));
        assertEquals("mushroom".hashCode(), DualPreferenceStore.hashString("mushroom"));
        // intToBytes is big-endian: 0x01020304 gives 1, 2, 3, 4, and -2, which is 0xFFFFFFFE,
        // gives -1, -1, -1, -2 as signed bytes.
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, DualPreferenceStore.intToBytes(0x01020304));
        assertArrayEquals(new byte[] { -1, -1, -1, -2 }, DualPreferenceStore.intToBytes(-2));
    }
}
