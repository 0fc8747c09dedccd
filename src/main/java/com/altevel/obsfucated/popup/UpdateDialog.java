/*
 * Downloads an APK from a given URL into the app's external files folder, then starts the platform
 * installer for it. Progress shows as a bar, a percentage and a size label. doShow starts the
 * download on a new background thread, which posts each progress update and the final install to
 * the handler created with the dialog, so that view work runs on the handler's thread. The
 * download thread writes the byte counter and total fields, and updateProgress reads them. On an
 * I/O failure a toast appears and the dialog hides.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialog extends PopupView
{
    private String apkUrl = "";
    /**
     * Running count of bytes written, reset to zero at the start of each download.
     */
    private int bytesDownloaded = 0;
    /**
     * Progress denominator; the constructor argument replaces it, and the server's content length
     * replaces it again when that is positive.
     */
    private int totalBytes = 4863443;
    /**
     * Set by downloadApk and cleared after installApk is queued; the download thread installs only
     * while it is set.
     */
    private boolean installWhenDone = false;
    private boolean downloadComplete = false;
    /**
     * Created on the thread that builds the dialog; progress updates and the install are posted
     * here from the download thread.
     */
    Handler handler = new Handler();

    public UpdateDialog(Context context, String apkUrl, int totalBytes) {
        super(context);
        this.apkUrl = apkUrl;
        this.totalBytes = totalBytes;
        // A zero or negative size becomes 1, so updateProgress never divides by zero; the bar then
        // caps at full after the first bytes unless the server reports a length.
        if (totalBytes <= 0) {
            this.totalBytes = 1;
        }
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.popupUpdate, null);
    }

    @Override
    public void initContent() {
        // A left pivot makes the scaleX used for progress grow the fill from its left edge.
        findViewById(ViewIds.updateProgressFill).setPivotX(0.0f);
        // setCanBackPress(false) keeps back presses from dismissing the dialog while it downloads.
        setCanBackPress(false);
    }

    @Override
    public void doShow() {
        super.doShow();
        // The download starts as soon as the dialog shows; the panel is then placed at a scaled
        // -120 and animated back through AppUtils.animateTranslate with 300 and its current x.
        downloadApk(apkUrl);
        findViewById(ViewIds.updatePanel).setY(DeviceInfo2.scale(-120));
        AppUtils.animateTranslate(findViewById(ViewIds.updatePanel), 300, (int) findViewById(ViewIds.updatePanel).getX(), 0);
    }

    /**
     * Asks for external storage write and read permission. The first callback reruns doShow after
     * timeDelay ms, which restarts the download. The second opens apkUrl in a VIEW intent after
     * the same delay.
     */
    public void requestStoragePermission(final int timeDelay) {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        DeviceInfo2.currentActivity.requestPermission(permissions, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                UpdateDialog.this.handler.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        UpdateDialog.this.doShow();
                    }
                }, timeDelay);
            }
        }, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                UpdateDialog.this.handler.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        Intent browse = new Intent("android.intent.action.VIEW", Uri.parse(UpdateDialog.this.apkUrl));
                        browse.addCategory("android.intent.category.DEFAULT");
                        DeviceInfo2.currentActivity.startActivity(browse);
                    }
                }, timeDelay);
            }
        });
    }

    private void downloadApk(final String url) {
        // The counter reset and the 0% redraw happen on the caller's thread before the worker
        // starts.
        this.bytesDownloaded = 0;
        this.installWhenDone = true;
        updateProgress();
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                HttpURLConnection connection = null;
                FileOutputStream out = null;
                InputStream in = null;
                try {
                    // The connection is wrapped by Firebase Performance's instrument before the
                    // GET is sent.
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                    connection.setRequestMethod("GET");
                    connection.connect();
                    int contentLength = connection.getContentLength();
                    if (contentLength > 0) {
                        UpdateDialog.this.totalBytes = contentLength;
                    }
                    // The file is always download/app.apk under the external files directory and
                    // is overwritten on each run; installApk builds the same path.
                    String folderPath = getContext().getExternalFilesDir(null) + "/download/";
                    File downloadDirectory = new File(folderPath);
                    downloadDirectory.mkdirs();
                    File apkFile = new File(downloadDirectory, "app.apk");
                    out = new FileOutputStream(apkFile);
                    in = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    // Redraws once, since the total may have just changed from the content length.
                    UpdateDialog.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });

                    while (true) {
                        // Reads up to 1 KB per call; each chunk adds to bytesDownloaded and posts
                        // a redraw, so a 4 194 304-byte file posts at least 4 096 updates.
                        int len = in.read(buffer);
                        if (len != -1) {
                            out.write(buffer, 0, len);
                            UpdateDialog.this.bytesDownloaded += len;
                            UpdateDialog.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateProgress();
                                }
                            });
                        } else {
                            out.close();
                            in.close();
                            // End of stream: the streams are closed, the download is marked
                            // complete, and the install is queued if installWhenDone is still set.
                            UpdateDialog.this.downloadComplete = true;
                            if (UpdateDialog.this.installWhenDone) {
                                UpdateDialog.this.installApk();
                                installWhenDone = false;
                                return;
                            }
                            return;
                        }
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                    // The failure toast and the hide are posted to PlaybackUtils' handler rather
                    // than run on this worker thread.
                    PlaybackUtils.getHandler().post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            Toast.makeText(getContext(), "Update error!", Toast.LENGTH_LONG).show();
                            UpdateDialog.this.hide();
                        }
                    });
                } finally {
                    // Runs after success and failure alike; each close and the disconnect are
                    // guarded separately, so one failing close does not skip the rest.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void updateProgress() {
        // Example: 2 500 000 of 5 000 000 bytes gives 0.5, a half-scaled bar and 50%; values above
        // 1 are capped at full.
        float progress = (float) this.bytesDownloaded / this.totalBytes;
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        String sizeText;
        findViewById(ViewIds.updateProgressFill).setScaleX(progress);
        ((TextView) findViewById(ViewIds.updatePercentText)).setText(((int) (100.0f * progress)) + "%");
        // Size units: below 1024, plain bytes; below 1 048 576, whole kilobytes (500 000 becomes
        // 488Kb); otherwise megabytes to two places (3 145 728 becomes 3.00Mb).
        if (this.bytesDownloaded < 1024) {
            sizeText = this.bytesDownloaded + " Byte";
        } else if (this.bytesDownloaded < 1048576) {
            sizeText = (this.bytesDownloaded / 1024) + "Kb";
        } else {
            sizeText = String.format("%.2f", Float.valueOf(this.bytesDownloaded / 1.0485760E6f)) + "Mb";
        }
        ((TextView) findViewById(ViewIds.updateSizeText)).setText(sizeText);
    }

    private void installApk() {
        this.handler.post(new Runnable()
        {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromFile(new File(getContext().getExternalFilesDir(null) + "/download/app.apk")), "application/vnd.android.package-archive");
                // NEW_TASK starts the installer activity as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceInfo2.currentActivity.startActivity(intent);
                // The dialog hides once the installer intent has been sent.
                UpdateDialog.this.hide();
            }
        });
    }
}
