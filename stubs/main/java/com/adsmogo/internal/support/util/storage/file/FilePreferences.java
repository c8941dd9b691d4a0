// Stand-in for the AdsMogo ad SDK's file-backed preferences, which can't be had here: the values
// are kept in a properties file, each with a letter for its type.
package com.adsmogo.internal.support.util.storage.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FilePreferences {
    private final File file;
    Map<String, Object> values;

    FilePreferences(File file) {
        this.file = file;
        values = load();
    }

    public long getLong(String key, long defValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public Map<String, ?> getAll() {
        return new HashMap<String, Object>(values);
    }

    /** True while the file's folder is there to write in. */
    public boolean isAvailable() {
        return file.getParentFile().isDirectory();
    }

    public FilePreferencesEditor edit() {
        return new FilePreferencesEditor(this);
    }

    Map<String, Object> load() {
        Map<String, Object> map = new HashMap<String, Object>();
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return map;
        }
        for (String key : properties.stringPropertyNames()) {
            String text = properties.getProperty(key);
            String value = text.substring(2);
            switch (text.charAt(0)) {
            case 'i': map.put(key, Integer.valueOf(value)); break;
            case 'l': map.put(key, Long.valueOf(value)); break;
            case 'f': map.put(key, Float.valueOf(value)); break;
            case 'b': map.put(key, Boolean.valueOf(value)); break;
            default: map.put(key, value);
            }
        }
        return map;
    }

    boolean save(Map<String, Object> map) {
        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            char type = value instanceof Integer ? 'i' : value instanceof Long ? 'l'
                    : value instanceof Float ? 'f' : value instanceof Boolean ? 'b' : 's';
            properties.setProperty(entry.getKey(), type + ":" + value);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
