// Stand-in for the AdsMogo ad SDK's file preference folder, which can't be had here: each store
// is a file of its name in this folder.
package com.adsmogo.internal.support.util.storage.file;

import java.io.File;

public class FilePreferencesDirectory {
    private final File directory;

    public FilePreferencesDirectory(String path) {
        directory = new File(path);
    }

    public FilePreferences getPreferences(String name, int mode) {
        return new FilePreferences(new File(directory, name));
    }
}
