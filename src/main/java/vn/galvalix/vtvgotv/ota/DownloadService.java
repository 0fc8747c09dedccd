/*
 * Downloads an APK named by the url extra, checks it against the md5 extra and hands it to the
 * system installer. This runs on the IntentService worker thread, one request at a time.
 * onHandleIntent streams the body into a file under DownloadDirs.getDir and records percent
 * progress and then an outcome code in DownloadApplication.status. On a checksum match it also
 * stores the file in apkFile before calling installApk. Other code can read that shared status and
 * file; the service itself returns nothing.
 */
package vn.galvalix.vtvgotv.ota;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new androidx.core.app.NotificationCompat.Builder(this);

        String title = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setSmallIcon(icon);

        FileOutputStream fos = null;
        InputStream is = null;

        // A missing url makes new URL throw. That, like any network or file error, ends in the
        // catch below with status 777.
        String url = intent.getStringExtra("url");
        String md5 = intent.getStringExtra("md5");

        try {
            URL downloadURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(downloadURL.openConnection());
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");

            connection.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding keeps the body uncompressed, so getContentLength counts
            // the same bytes the loop reads.
            connection.setRequestProperty("Accept-Encoding", "identity");

            connection.connect();
            // Returns -1 when the server sends no length, and progress then stays at 0 throughout.
            long lengthOfFile = connection.getContentLength();

            is = connection.getInputStream();
            long total = 0;

            File dir = DownloadDirs.getDir(this);
            // Takes the text after the last slash; for example, .../files/app-2.apk gives
            // app-2.apk. An existing file of that name is overwritten.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            File apkFile= new File(dir, fileName);
            fos = new FileOutputStream(apkFile);

            byte[] buf = new byte[10240];
            int len = 0;
            int progress = 0;
            int processPercent = 0;

            DownloadApplication application = (DownloadApplication) getApplication();

            while ((len = is.read(buf)) != -1) {
                total += len;
                fos.write(buf, 0, len);
                // Percent of bytes received, computed in long to avoid overflow: 51200 of 204800
                // bytes gives 5120000 / 204800 = 25.
                progress = lengthOfFile > 0 ? (int) ((total * 100) / lengthOfFile) : 0;
                // Updates only when the whole percent changes, so status is written at most about
                // a hundred times rather than once per 10 KB read.
                if (progress != processPercent) {
                    showProgress(progress);
                    application.status = progress;
                }
                processPercent = progress;
            }

            // Status codes: 666 verified, 888 checksum mismatch, 777 download failed, 999 install failed
            boolean verify = ApkChecksum.verify(md5, apkFile);
            if (verify) {
                application.status = 666;
                application.apkFile = apkFile;
                installApk(apkFile);
            } else {
                application.status = 888;
            }
            notificationManager.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DownloadService", "download apk file error");
            ((DownloadApplication) getApplication()).status = 777;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    private void installApk(File apkFile) {
        try {
            String[] command = {"chmod", "644", apkFile.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException e) {
        }
        try {
            Intent intent;
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ((DownloadApplication) getApplication()).status = 999;
        }
    }

    public DownloadService() {
        super("DownloadService");
    }

    private void showProgress(int progress) {
    }

    private NotificationManager notificationManager;
    private androidx.core.app.NotificationCompat.Builder notificationBuilder;
}
