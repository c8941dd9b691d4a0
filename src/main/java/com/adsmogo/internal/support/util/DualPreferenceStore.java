/*
 * Keeps one key-value store mirrored in two places: app-private SharedPreferences and a
 * file-backed store in a directory on external storage. Alongside it sit static helpers for the
 * SDK: parsing a JSON configuration into an Extra and a sorted Ration list, building network
 * adapters by reflection, AES encryption to and from hex, and device identifiers with a random
 * fallback. The constructor compares the "t2" stamps of the two stores and copies one store over
 * the other. putString/putLong queue writes on both editors, and only flush commits them and
 * stamps "t". getString prefers the private store and falls back to the external one.
 */
package com.adsmogo.internal.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.adsmogo.internal.support.util.codec.impl.ByteEncoder;
import com.adsmogo.internal.support.util.storage.file.FilePreferences;
import com.adsmogo.internal.support.util.storage.file.FilePreferencesEditor;
import com.adsmogo.internal.support.util.storage.file.FilePreferencesDirectory;
import com.adsmogo.natives.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapter;
import com.adsmogo.natives.adapters.AdsMogoNativeCustomEventPlatformAdapter;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.listener.AdsMogoNativeListener;
import com.adsmogo.natives.model.Extra;
import com.adsmogo.natives.model.PlatformInfo;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.util.AdsMogoUtilTool;
import com.adsmogo.natives.util.L;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DualPreferenceStore {
	/**
	 * App-private store, opened only when a context is given; getString reads it first.
	 */
	private SharedPreferences prefs;
	/**
	 * File-backed mirror under the external directory. It stays null when storage is neither
	 * readable nor writable, the context is null, dirName is empty or the directory could not be
	 * opened.
	 */
	private FilePreferences externalPrefs;
	/**
	 * Created lazily by prepareEditors and reused by every put until flush commits it. It is never
	 * reset to null, so later puts keep going to the same editor.
	 */
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Created in prepareEditors only if the external store was writable at construction. flush
	 * also creates it when it opens the external store for the first time.
	 */
	private FilePreferencesEditor externalEditor;
	private Context context;
	private FilePreferencesDirectory externalDir;
	/**
	 * True only while the constructor runs. While set, flush does not write "t", and when it opens
	 * the external store it copies external into private instead of private into external.
	 */
	private boolean initializing;
	private String prefName;
	private String dirName;
	/**
	 * Set once from the storage state in the constructor. flush rechecks the state itself and does
	 * not update these two flags.
	 */
	private boolean externalReadable;
	private boolean externalWritable;

	public DualPreferenceStore(Context context, String dirName,
			String prefName, boolean paramBoolean1, boolean paramBoolean2) {
		this.prefName = "";
		this.dirName = "";
		this.externalReadable = false;
		this.externalWritable = false;
		this.prefs = null;
		this.externalPrefs = null;
		this.prefsEditor = null;
		this.externalEditor = null;
		this.context = null;
		this.externalDir = null;
		this.initializing = false;

		// Marks construction so that the stamping and copy direction below follow the start-up
		// rules.
		this.initializing = true;
		this.prefName = prefName;
		this.dirName = dirName;
		this.context = context;

		// A stamp of 0 means the store has no stamp yet; both stamps start from that value.
		long prefsTime = 0L;
		long externalTime = 0L;
		// With a null context, prefs stays null and the external store is never opened, because
		// the check below also requires a context.
		if (context != null) {
			this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			prefsTime = this.prefs.getLong("t", 0L);
		}

		// MEDIA_MOUNTED gives read and write, MEDIA_MOUNTED_READ_ONLY gives read only, and any
		// other or empty state gives neither.
		String state = Environment.getExternalStorageState();
		if (!isEmpty(state))
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				this.externalReadable = true;
				this.externalWritable = true;
			} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				this.externalReadable = true;
				this.externalWritable = false;
			} else {
				this.externalReadable = false;
				this.externalWritable = false;
			}
		else {
			this.externalReadable = false;
			this.externalWritable = false;
		}

		// The external store is opened only when storage is at least readable, a context exists
		// and dirName is non-empty.
		if (((this.externalReadable) || (this.externalWritable))
				&& (context != null) && (!isEmpty(dirName))) {
			this.externalDir = openExternalDir(dirName);
			if (this.externalDir != null) {
				try {
					this.externalPrefs = this.externalDir.getPreferences(prefName, 0);

					externalTime = this.externalPrefs.getLong("t", 0L);
					// The branches below compare the "t2" stamps of the two stores.
					prefsTime = this.prefs.getLong("t2", 0L);
					externalTime = this.externalPrefs.getLong("t2", 0L);

					// A stamp of 0 counts as absent. Example: private 100 and external 200 matches
					// here, so private contents replace the external ones. Private 0 and external
					// 200 falls to the third branch, which copies external into private.
					if ((prefsTime < externalTime) && (prefsTime > 0L)) {
						copyPrefsToStore(this.prefs, this.externalPrefs);
						// The external store is obtained again after the copy has committed.
						this.externalPrefs = this.externalDir.getPreferences(prefName, 0);
					} else if ((prefsTime > externalTime) && (externalTime > 0L)) {
						copyStoreToPrefs(this.externalPrefs, this.prefs);
						// The private store is fetched again after its editor has committed the
						// copied values.
						this.prefs = context.getSharedPreferences(
								prefName, Context.MODE_PRIVATE);
					} else if ((prefsTime == 0L) && (externalTime > 0L)) {
						copyStoreToPrefs(this.externalPrefs, this.prefs);
						this.prefs = context.getSharedPreferences(
								prefName, Context.MODE_PRIVATE);
					} else if ((externalTime == 0L) && (prefsTime > 0L)) {
						copyPrefsToStore(this.prefs, this.externalPrefs);
						this.externalPrefs = this.externalDir.getPreferences(prefName, 0);
					} else if (prefsTime == externalTime) {
						copyPrefsToStore(this.prefs, this.externalPrefs);
						this.externalPrefs = this.externalDir.getPreferences(prefName, 0);
					}
				} catch (Exception e) {
				}
			} else {
				externalTime = 0L;
			}
		} else {
			externalTime = 0L;
		}

		// initializing is still true at this point, so the inner test reduces to "both stamps are
		// 0". A fresh "t2" is written only when neither store had one. Example: on first use both
		// stamps read 0, so the current time goes into both stores.
		if ((prefsTime != externalTime) || ((prefsTime == 0L) && (externalTime == 0L))) {
			long now = System.currentTimeMillis();
			if ((!this.initializing)
					|| ((this.initializing) && (prefsTime == 0L) && (externalTime == 0L))) {
				if (this.prefs != null) {
					SharedPreferences.Editor editor = this.prefs.edit();
					editor.putLong("t2", now);
					// commit writes synchronously, so the stamp exists before any reader sees the
					// store.
					editor.commit();
				}

				try {
					if (this.externalPrefs != null) {
						FilePreferencesEditor fileEditor = this.externalPrefs.edit();
						fileEditor.put("t2", now);
						fileEditor.commit();
					}
				} catch (Exception localException) {
				}
			}
		}
		// Cleared so that later flush calls stamp "t" and copy private into external.
		this.initializing = false;
	}

	/**
	 * Logs the ration type and returns null. Every failure path in createNativeAdapter ends here,
	 * so callers must handle a null adapter.
	 */
	private static AdsMogoNativeAdapter fallbackAdapter(Ration paramRation) {
		L.w("AdsMOGO SDK", "Unsupported ration type: " + paramRation.type);
		return null;
	}

	/**
	 * Chooses the adapter class from platformInfo.nativePlatformType. Type 0 uses the SDK adapter
	 * only. Type 2 uses the SDK adapter when its class loads and otherwise the API adapter. Type 1
	 * uses the API adapter. Type 3 uses a class supplied by the listener. Any other value yields
	 * null. instantiateAdapter also returns null instead of throwing, so a null result can come
	 * from any branch.
	 */
	public static AdsMogoNativeAdapter createNativeAdapter(Ration paramRation,
			Activity activity, AdsMogoNativeListener adsMogoNativeListener) {
		AdsMogoNativeAdapter localAdsMogoNativeAdapter;
		// 如果是旧版本platform id 就转化为新版adapter的RationType
		if ((paramRation.type >= 1000) && (paramRation.type < 1500))
			paramRation.type = (paramRation.type - 1000);

		// The lookup uses the shifted type. A ration with type 1025 is now 25 here and also for
		// the caller, because the Ration object itself was changed.
		PlatformInfo platformInfo = AdsMogoUtilTool
				.getPlatformInfo(paramRation.type);

		if (platformInfo.nativePlatformType == 0) {
			try {
				// Class.forName is used as a probe. A missing SDK class throws and ends in the
				// catch below.
				Class sdkAdapterClass = Class
						.forName(platformInfo.nativeSdkAdapterClass);
				if (sdkAdapterClass != null) {
					L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
					localAdsMogoNativeAdapter = instantiateAdapter(
							platformInfo.nativeSdkAdapterClass, paramRation,
							activity);
				} else {
					L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
					localAdsMogoNativeAdapter = fallbackAdapter(paramRation);
				}
			} catch (Exception localException2) {
				localAdsMogoNativeAdapter = fallbackAdapter(paramRation);
			}
		} else if (platformInfo.nativePlatformType == 2) {
			try {
				Class sdkAdapterClass = Class
						.forName(platformInfo.nativeSdkAdapterClass);
				if (sdkAdapterClass != null) {
					localAdsMogoNativeAdapter = instantiateAdapter(
							platformInfo.nativeSdkAdapterClass, paramRation,
							activity);
				} else {
					localAdsMogoNativeAdapter = instantiateAdapter(
							platformInfo.nativeApiAdapterClass, paramRation,
							activity);
				}
			} catch (ClassNotFoundException localClassNotFoundException) {
				// Only ClassNotFoundException falls back to the API adapter, so type 2 still works
				// when the network's own SDK is not bundled.
				localAdsMogoNativeAdapter = instantiateAdapter(
						platformInfo.nativeApiAdapterClass, paramRation, activity);
			} catch (Exception localException1) {
				localAdsMogoNativeAdapter = fallbackAdapter(paramRation);
			}
		} else if (platformInfo.nativePlatformType == 1) {
			localAdsMogoNativeAdapter = instantiateAdapter(
					platformInfo.nativeApiAdapterClass, paramRation, activity);
		} else if (platformInfo.nativePlatformType == 3) {
			// Custom events need the listener to name the class, so a null listener yields null.
			if (adsMogoNativeListener == null) {
				localAdsMogoNativeAdapter = fallbackAdapter(paramRation);
			} else {
				AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum = null;
				// Only types 81, 82 and 83 map to a custom-event slot. Any other type returns null
				// below.
				switch (paramRation.type) {
				case 81:
					adsMogoCustomEventPlatformEnum = AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1;
					break;
				case 82:
					adsMogoCustomEventPlatformEnum = AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_2;
					break;
				case 83:
					adsMogoCustomEventPlatformEnum = AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_3;
					break;

				}
				if (adsMogoCustomEventPlatformEnum == null) {
					return fallbackAdapter(paramRation);
				} else {
					// If the listener returns null, getName throws, and the catch below turns that
					// into the null fallback.
					Class<? extends AdsMogoNativeCustomEventPlatformAdapter> customEventPlatformClass = adsMogoNativeListener
							.getCustomEvemtPlatformAdapterClass(adsMogoCustomEventPlatformEnum);
					try {
						localAdsMogoNativeAdapter = instantiateAdapter(customEventPlatformClass.getName(), paramRation,
								activity);
					} catch (Exception e) {
						L.w("AdsMOGO SDK",
								"CustomEvemtPlatformClass newInstance,error= "
										+ e.getMessage());
						localAdsMogoNativeAdapter = fallbackAdapter(paramRation);
					}
				}
			}
		} else {
			localAdsMogoNativeAdapter = fallbackAdapter(paramRation);
		}

		return localAdsMogoNativeAdapter;
	}

	/**
	 * The class must have a public constructor taking (Ration, Activity). Each reflective failure
	 * prints its stack trace and returns null. An exception thrown inside the constructor arrives
	 * as InvocationTargetException.
	 */
	private static AdsMogoNativeAdapter instantiateAdapter(String className,
			Ration paramRation, Activity activity) {
		AdsMogoNativeAdapter adapter = null;
		try {
			Class localClass = Class.forName(className);
			Constructor localConstructor = localClass.getConstructor(new Class[] { Ration.class, Activity.class });
			adapter = (AdsMogoNativeAdapter) localConstructor.newInstance(new Object[] { paramRation, activity });
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			adapter = null;
		} catch (SecurityException e) {
			e.printStackTrace();
			adapter = null;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			adapter = null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			adapter = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			adapter = null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			adapter = null;
		}
		return adapter;
	}

	/**
	 * Reads each field in its own try block, usually the short key first and then the long name,
	 * and falls back to a default. A missing or mistyped key therefore never stops the remaining
	 * fields, and the outer catch only logs.
	 */
	public static Extra parseExtra(JSONObject paramJSONObject) {
		Extra localExtra = new Extra();
		try {
			try {
				// "c" is read again later for cycleTime. Input {"c":45} with no "insc" gives insc
				// 45 and cycleTime 45, and with neither key both become 30.
				localExtra.insc = paramJSONObject.getInt("insc");
			} catch (Exception localException2) {
				try {
					localExtra.insc = paramJSONObject.getInt("c");
				} catch (Exception localException3) {
					localExtra.insc = 30;
				}
			}

			try {
				localExtra.adn = paramJSONObject.getInt("adn");
			} catch (Exception localException4) {
				localExtra.adn = -1;
			}
			try {
				localExtra.transitionResult = paramJSONObject.getInt("tr");
			} catch (Exception localException5) {
				localExtra.transitionResult = 0;
			}
			try {
				localExtra.ib = paramJSONObject.getInt("ib");
			} catch (Exception localException6) {
				localExtra.ib = 1;
			}

			try {
				// The value is scaled by 1000: 5 becomes 5000. A missing key gives 0.
				int i = paramJSONObject.getInt("ach");
				localExtra.ach = (i * 1000);
			} catch (Exception localException7) {
				L.w("AdsMOGO SDK", "No ach node");
				localExtra.ach = 0;
			}

			try {
				localExtra.cn = paramJSONObject.getInt("cn");
			} catch (Exception localException8) {
				localExtra.cn = 1;
			}
			try {
				localExtra.inbis = paramJSONObject.getString("inbis");
			} catch (Exception localException9) {
				localExtra.inbis = "";
			}
			try {
				// Each element is cast to String and appended to the list Extra provides. A
				// non-string element throws, but entries added before it are kept.
				JSONArray localJSONArray = paramJSONObject.getJSONArray("jsurl");
				for (int j = 0; j < localJSONArray.length(); j++) {
					String str = (String) localJSONArray.get(j);
					localExtra.js_url.add(str);
				}
			} catch (Exception localException10) {
				L.w("AdsMOGO SDK", "jsurl");
			}

			try {
				localExtra.cycleTime = paramJSONObject.getInt("c");
			} catch (Exception localException11) {
				try {
					localExtra.cycleTime = paramJSONObject
							.getInt("cycle_time");
				} catch (Exception localException12) {
					localExtra.cycleTime = 30;
				}
			}

			try {
				localExtra.bai = paramJSONObject.getInt("bai");
			} catch (Exception localException13) {
				localExtra.bai = 1;
			}
			try {
				localExtra.locationOn = paramJSONObject.getInt("l");
			} catch (Exception localException14) {
				try {
					localExtra.locationOn = paramJSONObject
							.getInt("location_on");
				} catch (Exception localException15) {
					localExtra.locationOn = 1;
				}
			}

			try {
				localExtra.transition = paramJSONObject.getInt("t");
			} catch (Exception localException16) {
				try {
					localExtra.transition = paramJSONObject
							.getInt("transition");
				} catch (Exception localException17) {
					localExtra.transition = 6;
				}
			}

			try {
				localExtra.improveClick = paramJSONObject.getInt("clk");
			} catch (Exception localException18) {
				try {
					localExtra.improveClick = paramJSONObject
							.getInt("improve_click");
				} catch (Exception localException19) {
					localExtra.improveClick = 1;
				}
			}

			try {
				localExtra.closeAdOn = paramJSONObject.getInt("clo");
			} catch (Exception localException20) {
				try {
					localExtra.closeAdOn = paramJSONObject
							.getInt("closead_on");
				} catch (Exception localException21) {
					localExtra.closeAdOn = 0;
				}
			}

			try {
				localExtra.adFirst = paramJSONObject.getInt("adf");
			} catch (Exception localException22) {
				localExtra.adFirst = 0;
			}

			try {
				localExtra.timestamp = paramJSONObject.getString("ts");
			} catch (Exception localException23) {
				try {
					localExtra.timestamp = paramJSONObject
							.getString("timestamp");
				} catch (Exception localException24) {
					localExtra.timestamp = "";
				}
			}
			try {
				// org.json returns numbers as strings through getString. An empty value gives -1.
				// A non-numeric value throws and falls through to "version":
				// {"ver":"x","version":"3"} yields 3.
				if (TextUtils.isEmpty(paramJSONObject.getString("ver")))
					localExtra.version = -1;
				else {
					localExtra.version = Integer.valueOf(
							paramJSONObject.getString("ver")).intValue();
				}
			} catch (Exception localException25) {
				try {
					if (TextUtils.isEmpty(paramJSONObject.getString("version")))
						localExtra.version = -1;
					else {
						localExtra.version = Integer.valueOf(paramJSONObject
								.getString("version")).intValue();
					}
				} catch (Exception localException26) {
					localExtra.version = -1;
				}

			}

			try {
				// Same scheme as the version above, except that an empty or unparseable value
				// gives 0.
				if (TextUtils.isEmpty(paramJSONObject.getString("sdk"))) {
					localExtra.SDKversion = 0;
				} else {
					localExtra.SDKversion = Integer.valueOf(
							paramJSONObject.getString("sdk")).intValue();
				}
			} catch (Exception localException27) {
				try {
					if (TextUtils.isEmpty(paramJSONObject.getString("sdkver"))) {
						localExtra.SDKversion = 0;
					} else {
						localExtra.SDKversion = Integer.valueOf(
								paramJSONObject.getString("sdkver")).intValue();
					}
				} catch (Exception localException28) {
					localExtra.SDKversion = 0;
				}
			}

			try {
				localExtra.packageName = paramJSONObject.getString("pk");
			} catch (Exception localException29) {
				try {
					localExtra.packageName = paramJSONObject
							.getString("package");
				} catch (Exception localException30) {
					localExtra.packageName = "";
				}
			}

			try {
				// A "bc" string is used as given. Otherwise "background_color_rgb" must be a
				// string holding a JSON object with red, green and blue, e.g. 255, 0, 16, which
				// becomes "FF0010".
				localExtra.bgColor = paramJSONObject.getString("bc");
			} catch (Exception localException31) {
				try {
					String str1 = paramJSONObject
							.getString("background_color_rgb");
					JSONObject localJSONObject3 = new JSONObject(str1);
					String str2 = rgbToHex(localJSONObject3.getInt("red"),
							localJSONObject3.getInt("green"),
							localJSONObject3.getInt("blue"));
					localExtra.bgColor = str2;
					L.i("AdsMOGO SDK", "background_color is :"
							+ localExtra.bgColor);
				} catch (Exception localException32) {
					localExtra.bgColor = "000000";
				}
			}

			try {
				localExtra.textColor = paramJSONObject.getString("tc");
			} catch (Exception localException33) {
				try {
					// Same conversion as the background colour, with "FFFFFF" as the default.
					String str3 = paramJSONObject.getString("text_color_rgb");
					JSONObject localJSONObject2 = new JSONObject(str3);
					String str4 = rgbToHex(localJSONObject2.getInt("red"),
							localJSONObject2.getInt("green"),
							localJSONObject2.getInt("blue"));
					localExtra.textColor = str4;

					L.i("AdsMOGO SDK", "text_color is :"
							+ localExtra.textColor);
				} catch (Exception localException34) {
					localExtra.textColor = "FFFFFF";
				}
			}

			try {
				// Only an explicit 0 turns cl off. A missing or non-integer value leaves it true.
				int k = paramJSONObject.getInt("cl");
				if (k == 0) {
					localExtra.cl = false;
				} else {
					localExtra.cl = true;
				}
			} catch (Exception localException35) {
				localExtra.cl = true;
			}
			try {
				localExtra.br = paramJSONObject.getString("br");
			} catch (Exception localException36) {
				localExtra.br = "";
			}
		} catch (Exception localException1) {
			L.e("AdsMOGO SDK",
					"Exception in parsing config.extra JSON. This may or may not be fatal.",
					localException1);
		}
		return localExtra;
	}

	/**
	 * Builds 16 bytes from the seconds since the epoch, the low 32 bits of nanoTime and two random
	 * ints, each stored big-endian. The value comes from no hardware identifier, so each call
	 * gives a different result.
	 */
	public static String generateUid() {
		// The int cast keeps the seconds count as a 32-bit value.
		int secondes = (int) (System.currentTimeMillis() / 1000);
		int nanos = (int) System.nanoTime();

		int rand1 = new Random().nextInt();
		int rand2 = new Random().nextInt();

		byte[] secondesBuf = intToBytes(secondes);
		byte[] nanosBuf = intToBytes(nanos);
		byte[] rand1Buf = intToBytes(rand1);
		byte[] rand2Buf = intToBytes(rand2);

		byte[] uuidBuf = new byte[16];
		System.arraycopy(secondesBuf, 0, uuidBuf, 0, 4);
		System.arraycopy(nanosBuf, 0, uuidBuf, 4, 4);
		System.arraycopy(rand1Buf, 0, uuidBuf, 8, 4);
		System.arraycopy(rand2Buf, 0, uuidBuf, 12, 4);

		return ByteEncoder.encode(uuidBuf, 2);
	}

	/**
	 * toHex2 masks each component to its low byte, so 300 becomes 44 and renders as "2C".
	 */
	private static String rgbToHex(int r, int g, int b) {
		return toHex2(r) + toHex2(g) + toHex2(b);
	}

	/**
	 * Uses the telephony device ID. A null context, a missing service, any exception or an empty
	 * result falls back to generateUid, and in that case each call returns a new value.
	 */
	public static String getDeviceIdentifier(Context context) {
		String ret = null;
		try {
			if (context != null) {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telManager != null) {
					ret = telManager.getDeviceId();
				}
			}
		} catch (Exception e) {
			ret = null;
		}
		if (isEmpty(ret))
			ret = generateUid();
		return ret;
	}

	/**
	 * The key bytes come from deriveKey applied to the key string, and the IV is a block of zeros
	 * the size of the cipher block. A 5-byte input pads to one 16-byte block, giving 32 uppercase
	 * hex characters. Any failure returns null.
	 */
	static public String encryptAes(String key, String inputStr) {
		byte[] raw = null;
		try {
			raw = deriveKey(key.getBytes());
			byte[] input = inputStr.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
					new byte[cipher.getBlockSize()]));
			raw = cipher.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
			raw = null;
		}

		if (raw != null) {
			return toHexString(raw);
		} else {
			return null;
		}
	}

	/**
	 * Each byte becomes its high nibble and then its low nibble. Masking with 0x0f removes the
	 * sign extension, so byte -1 becomes "FF". A null array returns "".
	 */
	public static String toHexString(byte b[]) {
		if (b != null) {
			// append only 2 characters for one byte of data as result
			StringBuffer buffer = new StringBuffer(b.length * 2);

			for (int i = 0; i < b.length; i++) {
				buffer.append("0123456789ABCDEF".charAt((b[i] >> 4) & 0x0f));
				buffer.append("0123456789ABCDEF".charAt(b[i] & 0x0f));
			}

			return buffer.toString();
		} else {
			return "";
		}
	}

	/**
	 * Converts each object into a Ration. Keys with a long-name fallback that is read inside the
	 * catch (id, ty, n, w, p, k) are required. If both names are missing, the JSONException leaves
	 * the loop for the outer catch. The rations parsed so far are kept and still sorted by
	 * Ration's natural ordering.
	 */
	public static ArrayList<Ration> parseRations(JSONArray paramJSONArray) {
		ArrayList localArrayList = new ArrayList();
		try {
			for (int i = 0; i < paramJSONArray.length(); i++) {
				JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
				if (localJSONObject != null) {
					Ration localRation = new Ration();
					try {
						localRation.ate = localJSONObject.getInt("ate");
					} catch (Exception localException14) {
						localRation.ate = -1;
					}
					try {
						localRation.nid = localJSONObject.getString("id");
					} catch (Exception localException15) {
						localRation.nid = localJSONObject.getString("nid");
					}
					int type;
					try {
						type = localJSONObject.getInt("ty");
					} catch (Exception localException16) {
						type = localJSONObject.getInt("type");
					}
					// Types 1000–1499 are flagged here. createNativeAdapter later subtracts 1000
					// from them.
					if ((type >= 1000) && (type < 1500)) {
						localRation.isS2s = true;
					}
					localRation.type = type;

					try {
						localRation.name = localJSONObject.getString("n");
					} catch (Exception localException17) {
						localRation.name = localJSONObject.getString("nname");
					}
					try {
						localRation.weight = localJSONObject.getInt("w");
					} catch (Exception localException18) {
						localRation.weight = localJSONObject.getInt("weight");
					}
					try {
						localRation.priority = localJSONObject.getInt("p");
					} catch (Exception localException19) {
						localRation.priority = localJSONObject
								.getInt("priority");
					}

					// Any nonzero value enables test mode. A missing key disables it.
					try {
						int k = localJSONObject.getInt("t");
						if (k != 0)
							localRation.testmodel = true;
						else
							localRation.testmodel = false;
					} catch (Exception localException20) {
						try {
							int m = localJSONObject.getInt("testmodel");
							if (m != 0)
								localRation.testmodel = true;
							else
								localRation.testmodel = false;
						} catch (Exception localException21) {
							localRation.testmodel = false;
						}
					}
					try {
						localRation.key = localJSONObject.getString("k");
					} catch (Exception localException22) {
						localRation.key = localJSONObject.getString("key");
					}
					try {
						// The value is scaled by 1000, so 3 becomes 3000. A missing key leaves
						// Ration's own default.
						localRation.timeOut = (localJSONObject.getInt("to") * 1000);
					} catch (Exception localException23) {
					}

					localArrayList.add(localRation);
				}
			}

		} catch (JSONException localJSONException) {
			L.e("AdsMOGO SDK",
					"JSONException in parsing config.rations JSON. This may or may not be fatal.",
					localJSONException);
		}

		Collections.sort(localArrayList);

		return localArrayList;
	}

	/**
	 * Clears the target before copying, so keys present only in the file store are dropped. Only
	 * String, Integer, Long, Float and Boolean values are copied, and other value types are
	 * skipped.
	 */
	private static void copyPrefsToStore(SharedPreferences paramSharedPreferences, FilePreferences paramFilePreferences) {
		if ((paramSharedPreferences != null) && (paramFilePreferences != null)) {
			FilePreferencesEditor fileEditor = paramFilePreferences.edit();
			if (fileEditor != null) {
				fileEditor.clear();
				Map localMap = paramSharedPreferences.getAll();
				Iterator localIterator = localMap.entrySet().iterator();
				while (localIterator.hasNext()) {
					Map.Entry localEntry = (Map.Entry) localIterator.next();
					String str = (String) localEntry.getKey();
					Object localObject = localEntry.getValue();
					if ((localObject instanceof String)) {
						fileEditor.put(str, (String) localObject);
					} else if ((localObject instanceof Integer)) {
						fileEditor.put(str, ((Integer) localObject).intValue());
					} else if ((localObject instanceof Long)) {
						fileEditor.put(str, ((Long) localObject).longValue());
					} else if ((localObject instanceof Float)) {
						fileEditor.put(str, ((Float) localObject).floatValue());
					} else if ((localObject instanceof Boolean)) {
						fileEditor.put(str, ((Boolean) localObject).booleanValue());
					}

				}

				fileEditor.commit();
			}
		}
	}

	/**
	 * Mirror of copyPrefsToStore in the other direction, with the same clear-first step and the
	 * same five value types.
	 */
	private static void copyStoreToPrefs(FilePreferences paramFilePreferences, SharedPreferences paramSharedPreferences) {
		if ((paramFilePreferences != null) && (paramSharedPreferences != null)) {
			SharedPreferences.Editor localEditor = paramSharedPreferences.edit();
			if (localEditor != null) {
				localEditor.clear();
				Map localMap = paramFilePreferences.getAll();
				Iterator localIterator = localMap.entrySet().iterator();
				while (localIterator.hasNext()) {
					Map.Entry localEntry = (Map.Entry) localIterator.next();
					String str = (String) localEntry.getKey();
					Object localObject = localEntry.getValue();
					if ((localObject instanceof String))
						localEditor.putString(str, (String) localObject);
					else if ((localObject instanceof Integer))
						localEditor.putInt(str, ((Integer) localObject).intValue());
					else if ((localObject instanceof Long))
						localEditor.putLong(str, ((Long) localObject).longValue());
					else if ((localObject instanceof Float))
						localEditor.putFloat(str, ((Float) localObject).floatValue());
					else if ((localObject instanceof Boolean))
						localEditor.putBoolean(str, ((Boolean) localObject).booleanValue());
				}
				localEditor.commit();
			}
		}
	}

	/**
	 * getApplicationInfo throws when the package is unknown, which gives false. The flag also
	 * matches packages uninstalled with their data kept. A null context gives false through the
	 * catch.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (Exception localException) {
			installed = false;
		}
		return installed;
	}

	public static boolean isEmpty(String paramString) {
		return (paramString == null) || (paramString.length() <= 0);
	}

	/**
	 * Big-endian. A negative n gives a negative remainder, but the byte cast keeps the same low 8
	 * bits. 0x01020304 gives {1,2,3,4}, and -1 gives four 0xFF bytes, because the arithmetic shift
	 * keeps -1.
	 */
	public static byte[] intToBytes(int n) {
		byte[] b = new byte[4];
		b[3] = (byte) (n % 256);
		n = n >> 8;
		b[2] = (byte) (n % 256);
		n = n >> 8;
		b[1] = (byte) (n % 256);
		n = n >> 8;
		b[0] = (byte) (n % 256);
		return b;
	}

	/**
	 * Uses the same recurrence as String.hashCode: "ab" gives 31*97+98 = 3105, and "" gives 0.
	 * message must be non-null.
	 */
	public static int hashString(String message) {
		int h = 0;
		if (message.length() > 0) {
			char val[] = message.toCharArray();
			for (int i = 0; i < val.length; i++) {
				h = 31 * h + val[i];
			}
		} else
			h = 0;
		return h;
	}

	/**
	 * Masks to 0–255, pads to two digits and uppercases, so 10 gives "a", then "0A".
	 */
	private static String toHex2(int ival) {
		String result = "00";
		try {
			StringBuilder sb = new StringBuilder(
					Integer.toHexString(ival & 0xFF));
			while (sb.length() < 2) {
				sb.insert(0, "0");
			}
			result = sb.toString();
			result = result.toUpperCase();
		}

		catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same scheme as getDeviceIdentifier, using the subscriber ID with a random fallback.
	 */
	public static String getSubscriberIdentifier(Context context) {

		String ret = null;
		try {
			if (context != null) {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telManager != null) {
					ret = telManager.getSubscriberId();
				}
			}
		} catch (Exception e) {
			ret = null;
		}
		if (DualPreferenceStore.isEmpty(ret))
			ret = generateUid();
		return ret;

	}

	/**
	 * Expects hex as produced by encryptAes. Each character pair becomes one byte: "FF" parses to
	 * 255, which byteValue stores as -1. An odd trailing character is ignored because the length
	 * is halved. Bad hex, a wrong key or bad padding returns null.
	 */
	static public String decryptAes(String key, String hexString) {

		try {
			byte[] raw = DualPreferenceStore.deriveKey(key.getBytes());
			byte[] encrypted = new byte[hexString.length() / 2];
			for (int i = 0; i < encrypted.length; i++) {
				encrypted[i] = (Integer.valueOf(hexString.substring(i * 2,
						i * 2 + 2), 16)).byteValue();
			}
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
					new byte[cipher.getBlockSize()]));
			byte[] decrypted = cipher.doFinal(encrypted);

			return new String(decrypted);
		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * Derives a 128-bit AES key from the given seed.
	 */
	private static byte[] deriveKey(byte[] seed)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		// decryptAes can only reverse encryptAes if this call yields the same bytes for the same
		// seed.
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();

		return skey.getEncoded();
	}

	/**
	 * Returns whether the external store reports itself available, and returns false when there is
	 * none. If the store exists but is unavailable, flush is called to commit pending writes and
	 * reopen storage. getString and prepareEditors call this first.
	 */
	private boolean commitExternal() {
		boolean available = false;
		if (this.externalPrefs != null) {
			available = this.externalPrefs.isAvailable();

			if (available)
				return available;
			flush();
			return available;
		} else
			return available;
	}

	/**
	 * Builds the path <external root>/<dirName> and creates it when missing, ignoring the result
	 * of mkdirs. This also sets this.externalDir. It returns null only when the storage root is
	 * null.
	 */
	private FilePreferencesDirectory openExternalDir(String dirName) {
		FilePreferencesDirectory directory = null;
		File dir = null;
		File storageDir = Environment.getExternalStorageDirectory();
		if (storageDir != null) {
			dir = new File(String.format("%s%s%s",
					new Object[] { storageDir.getAbsolutePath(),
							File.separator, dirName }));
			if (dir.exists() == false)
				dir.mkdirs();
		}
		if (dir != null) {
			this.externalDir = new FilePreferencesDirectory(dir.getAbsolutePath());
			directory = this.externalDir;
		}
		return directory;
	}

	/**
	 * Returns null for an empty JSON string or country code. The parsers try "app" then "extra",
	 * and "rts" then "rations". A config is built only if both parts parsed. An empty ration list
	 * still counts, because parseRations never returns null.
	 */
	public static AdsMogoNativeConfigData parseConfig(String parseJson,
			String countryCode) {
		if (TextUtils.isEmpty(parseJson) || TextUtils.isEmpty(countryCode)) {
			L.i("AdsMOGO SDK",
					"parseConfigurationString json or countryCode is null");
			return null;
		}

		Extra localExtra = null;
		ArrayList localArrayList = null;
		try {
			L.d_developer("AdsMOGO SDK", "parseJson is :"
					+ parseJson + " \n countryCode is :" + countryCode);
			JSONObject localJSONObject = new JSONObject(parseJson);
			try {
				localExtra = parseExtra(localJSONObject.getJSONObject("app"));
			} catch (Exception localException5) {
				localExtra = parseExtra(localJSONObject.getJSONObject("extra"));
			}
			try {
				localArrayList = parseRations(localJSONObject
						.getJSONArray("rts"));
			} catch (Exception e) {
				localArrayList = parseRations(localJSONObject
						.getJSONArray("rations"));
			}
		} catch (JSONException localJSONException) {
			L.e("AdsMOGO SDK",
					"Unable to parse response from JSON. This may or may not be fatal.",
					localJSONException);
		} catch (NullPointerException localNullPointerException) {
			L.e("AdsMOGO SDK",
					"Unable to parse response from JSON. This may or may not be fatal.",
					localNullPointerException);
		}

		AdsMogoNativeConfigData localAdsMogoConfigData = null;
		if ((localExtra != null) && (localArrayList != null)
				&& (countryCode != null)) {
			localAdsMogoConfigData = new AdsMogoNativeConfigData();
			if (localAdsMogoConfigData != null) {
				localAdsMogoConfigData.setExtra(localExtra);
				localAdsMogoConfigData.setRationList(localArrayList);
				localAdsMogoConfigData.setCountryCode(countryCode);
			}
		} else {
			localAdsMogoConfigData = null;
		}
		return localAdsMogoConfigData;
	}

	/**
	 * Editors are created once and then reused. The external editor depends on the writability
	 * seen at construction.
	 */
	private void prepareEditors() {
		if ((this.prefsEditor == null) && (this.prefs != null))
			this.prefsEditor = this.prefs.edit();

		if ((this.externalWritable) && (this.externalEditor == null)
				&& (this.externalPrefs != null))
			this.externalEditor = this.externalPrefs.edit();
		commitExternal();
	}

	/**
	 * Empty keys and the key "t" are ignored, because flush owns "t". Values stay pending until
	 * flush commits them.
	 */
	public void putLong(String key, long value) {
		if ((!isEmpty(key)) && (!key.equals("t"))) {
			prepareEditors();
			if (this.prefsEditor != null)
				this.prefsEditor.putLong(key, value);
			if (this.externalEditor != null)
				this.externalEditor.put(key, value);
		}
	}

	/**
	 * Commits the private editor, stamping "t" with the current time except during construction. A
	 * failed commit makes the result false. It then re-fetches prefs and, when storage is mounted,
	 * commits or first opens the external store.
	 */
	public boolean flush() {
		boolean ok = true;
		boolean committed = false;
		long now = System.currentTimeMillis();
		if (this.prefsEditor != null) {
			if ((this.initializing == false) && (this.prefs != null))
				this.prefsEditor.putLong("t", now);
			committed = this.prefsEditor.commit();
			if (!committed) {
				ok = false;
			} else
				ok = committed;
		}

		if ((this.prefs != null) && (this.context != null))
			this.prefs = this.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
		String state = Environment.getExternalStorageState();
		if (isEmpty(state) == false) {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				if (this.externalPrefs == null) {
					// The first open seeds the store from private data, or seeds private data from
					// it during construction. This branch only creates the editor and does not
					// commit it in this call.
					FilePreferencesDirectory directory = openExternalDir(this.dirName);
					if (directory != null) {
						this.externalPrefs = directory.getPreferences(this.prefName,
								0);
						if (this.initializing)
							copyStoreToPrefs(this.externalPrefs, this.prefs);
						else
							copyPrefsToStore(this.prefs, this.externalPrefs);
						this.externalEditor = this.externalPrefs.edit();
					}
				} else if ((this.externalEditor != null) && (!this.externalEditor.commit()))
					ok = false;
			}
			// The external store is obtained again so that reads see what was just committed. When
			// storage is read-only, this happens only if a store is already open.
			if (state.equals(Environment.MEDIA_MOUNTED))
				try {
					if (this.externalDir != null)
						this.externalPrefs = this.externalDir.getPreferences(this.prefName, 0);
				} catch (Exception localException2) {
				}
			else if ((state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
					&& (this.externalPrefs != null))
				try {
					if (this.externalDir != null)
						this.externalPrefs = this.externalDir.getPreferences(this.prefName, 0);
				} catch (Exception localException1) {
				}

		}
		return ok;
	}

	/**
	 * A non-empty private value wins. Otherwise the external value is used, and otherwise "".
	 * Private store "" with external "abc" returns "abc". Private values put but not yet flushed
	 * are not visible here.
	 */
	public String getString(String key) {
		commitExternal();
		if (this.prefs != null) {
			String value = this.prefs.getString(key, "");
			if (!isEmpty(value))
				return value;
		}
		if (this.externalPrefs != null)
			return this.externalPrefs.getString(key, "");
		return "";
	}

	/**
	 * Same rules as putLong: empty keys and "t" are ignored, and writes wait for flush.
	 */
	public void putString(String key, String value) {
		if ((!isEmpty(key)) && (!key.equals("t"))) {
			prepareEditors();
			if (this.prefsEditor != null)
				this.prefsEditor.putString(key, value);
			if (this.externalEditor != null)
				this.externalEditor.put(key, value);
		}
	}
}
