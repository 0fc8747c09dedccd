/*
 * Each method forwards one call to java.io.File; fileLength, like File.length, gives 0 for a
 * missing file.
 */
package com.altevel.obsfucated.storage;

import java.io.File;

/**
 * Thin wrappers around {@link File} operations.
 */
class FileHelper {
    public boolean fileExists(File file) {
        return file.exists();
    }

    public File newFile(String path) {
        return new File(path);
    }

    public long fileLength(File file) {
        return file.length();
    }
}
