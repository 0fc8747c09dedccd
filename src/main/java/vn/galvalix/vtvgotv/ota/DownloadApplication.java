package vn.galvalix.vtvgotv.ota;

import android.app.Application;

import java.io.File;

/**
 * The application as DownloadService sees it: the self-update's progress (0-100) or result code,
 * and the downloaded file once verified.
 */
public class DownloadApplication extends Application {
    public int status;
    public File apkFile;
}
