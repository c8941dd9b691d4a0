// Stand-in for the AdsMogo ad SDK's file preference editor, which can't be had here: changes are
// kept until commit writes them over what the file holds then.
package com.adsmogo.internal.support.util.storage.file;

import java.util.HashMap;
import java.util.Map;

public class FilePreferencesEditor {
    private final FilePreferences preferences;
    private final Map<String, Object> changes = new HashMap<String, Object>();
    private boolean cleared;

    FilePreferencesEditor(FilePreferences preferences) {
        this.preferences = preferences;
    }

    public void put(String key, String value) {
        changes.put(key, value);
    }

    public void put(String key, int value) {
        changes.put(key, value);
    }

    public void put(String key, long value) {
        changes.put(key, value);
    }

    public void put(String key, float value) {
        changes.put(key, value);
    }

    public void put(String key, boolean value) {
        changes.put(key, value);
    }

    public void clear() {
        cleared = true;
    }

    /** Writes the file; false when it cannot. */
    public boolean commit() {
        Map<String, Object> values = cleared ? new HashMap<String, Object>() : preferences.load();
        values.putAll(changes);
        if (!preferences.save(values))
            return false;
        preferences.values = values;
        changes.clear();
        cleared = false;
        return true;
    }
}
