package vn.galvalix.vtvgotv.ota;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where DownloadService saves the update: the app's download folder (shared through the
 * FileProvider for the installer), else its cache folder.
 */
public final class DownloadDirs {
    private DownloadDirs() {
    }

    public static File getDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
