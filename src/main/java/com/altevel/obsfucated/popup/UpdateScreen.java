/*
 * Shows an app-update popup built from a JSON params object: an image slider with a row of
 * indicator dots, an update button, and a dismiss button that appears only for non-forced updates.
 * Pressing update either opens a store page or calls startUpdate. startUpdate checks free space
 * and install permission, then downloadApk streams the file on a worker thread and posts progress
 * to the UI thread. installApk records the file name in preferences and starts the system
 * installer. The next construction with params deletes that recorded file through deleteOldApk.
 */
package com.altevel.obsfucated.popup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.ProgressBarPreviewVOD;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.talribex.tv.custom.view.TVRecycleHGridViewLb;
import com.talribex.tv.custom.view.ViewSlideUpdateApp;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class UpdateScreen extends PopupView {
  /**
   * Preference key that holds the file name, including ".apk", of the last package passed to
   * installApk.
   */
  public static String apkNameKey = "nameapk";
  /**
   * Set only by the params constructor, so it holds the most recent UpdateScreen built from update
   * data.
   */
  private static UpdateScreen instance;
  private BaseView contentView;
  private TVHorizonGridView imageGrid;
  private ViewSlideUpdateApp appSlider;

  private TVBaseButton updateButton;
  private TVBaseButton forceButton;

  private JsonWrapper params;

  private BaseTextView statusText;

  private ProgressBarPreviewVOD progressBar;

  public UpdateScreen(Context context) {
    super(context);
  }

  /**
   * The fields used right after super(context) are assigned only in bindViews, which initContent
   * calls. This constructor therefore relies on the superclass constructor having already created
   * and initialized the content.
   */
  public UpdateScreen(Context context, JsonWrapper params) {
    super(context);
    instance = this;
    this.params = params;
    PlaybackUtils.logDebug("mac ne: " + AppUtils.getWifiMacAddress(context) + " -- " + AppUtils.getWlanMacAddress());
    // Clears the package kept from an earlier update before this one can write a new file.
    deleteOldApk();
    // Without an "images" array, the slider and indicator row get no adapters. Everything after
    // this block still runs.
    if (params.has("images")) {
      final ImageAdapter adapter = new ImageAdapter(params.getJson("images"));
      appSlider.setOnItemClick(adapter);
      appSlider.setOnItemFocus(adapter);
      appSlider.setItemCenterListener(adapter);
      appSlider.setAdapter(adapter);

      // Indicator row with one dot per image. Its count reads the "images" array length again on
      // each call, so it always matches the slider adapter's data.
      imageGrid.setAdapter(
          new TVGridView.TVGridAdapter() {
            @Override
            public int getCount() {
              return params.getJson("images").arrayLength();
            }

            @Override
            public View createView(int position) {
              return AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.indicatorItem, null);
            }

            @Override
            public int getRowHeight() {
              return DeviceInfo2.scale(24);
            }

            @Override
            public int getColumnWidth() {
              return DeviceInfo2.scale(25);
            }
          });

      // Swaps the selected and normal dot drawables so that only the dot at newPos looks selected.
      // Both indexes are range-checked, so an initial oldPos of -1 is skipped. For a move from 0
      // to 2, dot 0 goes back to normal and dot 2 becomes selected.
      imageGrid.setSelectListener(
          new TVHorizonGridView.SelectListener() {
            @Override
            public void onSelect(int oldPos, int newPos, View[] list) {
              // Returning here avoids hiding and then reshowing the same dot.
              if (oldPos == newPos) return;
              if (oldPos < list.length && oldPos >= 0) {
                list[oldPos].findViewById(ViewIds.indicatorSelected).setVisibility(View.INVISIBLE);
                list[oldPos].findViewById(ViewIds.indicatorNormal).setVisibility(View.VISIBLE);
              }

              if (newPos < list.length && newPos >= 0) {
                list[newPos].findViewById(ViewIds.indicatorSelected).setVisibility(View.VISIBLE);
                list[newPos].findViewById(ViewIds.indicatorNormal).setVisibility(View.INVISIBLE);
              }
            }
          });
    }
    // The dismiss button shows only when "isForce" exists and equals 0. A missing key, or any
    // other value, is treated as a forced update with no way to skip.
    if (params.has("isForce") && params.getInt("isForce") == 0) {
      forceButton.setVisibility(View.VISIBLE);
      // Links right navigation from update to the dismiss button, and up navigation from the
      // dismiss button to the slider.
      updateButton.linkRight(forceButton, true);
      forceButton.setTopFocus(appSlider);
    } else {
      forceButton.setVisibility(View.GONE);
    }

    updateButton.linkTop(appSlider, true);

    // Posted to the handler, so it runs after this constructor returns and after
    // updateButton.takeFocus() below.
    PlaybackUtils.getHandler().post(new Runnable() {
      @Override
      public void run() {
        appSlider.requestFocusInTree();
        appSlider.unfocusAll();
      }
    });
    // Dismisses the popup without updating; only reachable when the button is visible.
    forceButton.setOnClick(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            hide();
          }
        });

    updateButton.setOnClick(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // This distribution is updated through the store instead of a direct APK download
            if (PlaybackUtils.getDtId().equals("6")) {
              try {
                DeviceInfo2.currentActivity.startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.tvapp")));
              } catch (ActivityNotFoundException anfe) {
                DeviceInfo2.currentActivity.startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.example.tvapp")));
              }
            } else {
              // A new millisecond-stamped name for each press, so each attempt writes its own
              // file. The same name is later used by installApk to rebuild the path.
              apkFileName = "app-" + System.currentTimeMillis();
              startUpdate(params.getString("apkLink"), apkFileName);
            }
          }
        });
    // Gives the update button initial focus so a single confirm press starts the update.
    updateButton.setCanFocus(true);
    updateButton.takeFocus();
  }

  private long getAvailableMb() {
    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    // Free bytes equal block size times available blocks. For example, 4096-byte blocks with 51200
    // free give 209715200 bytes, which is 200 MB.
    long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    // Integer division rounds down, so 150.9 MB reports as 150 and fails the "> 150" check in
    // startUpdate.
    long megAvailable = bytesAvailable / (1024 * 1024);
    String mgAvailableString = "Available MB : " + megAvailable;
    return megAvailable;
  }

  private boolean canInstallPackages() {
    // From Android O on, permission is per app and is read through the package manager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return DeviceInfo2.currentActivity.getPackageManager().canRequestPackageInstalls();
    }
    // Before O, the global unknown-sources setting is read. A missing setting defaults to 0 and
    // counts as not allowed.
    return Settings.Secure.getInt(
            DeviceInfo2.currentActivity.getContentResolver(),
            Settings.Secure.INSTALL_NON_MARKET_APPS,
            0)
        == 1;
  }

  private void deleteOldApk() {
    // An empty preference means no package has been recorded since the last successful delete.
    if (!AppUtils.getPrefString(apkNameKey, "").isEmpty()) {
      String path =
          getContext().getExternalFilesDir(null).toString()
              + "/download/"
              + AppUtils.getPrefString(apkNameKey, "");
      PlaybackUtils.logDebug("checkApkExists " + path);
      File checkFile = new File(path);
      // If the file is already gone, the preference is left as it is and the check repeats on the
      // next construction.
      if (checkFile.exists()) {
        boolean deleted = checkFile.delete();
        PlaybackUtils.logDebug("checkApkExists exists " + deleted);
        // The name is cleared only after a real delete, so a failed delete is retried next time.
        if (deleted) {
          AppUtils.putPrefString(apkNameKey, "");
        }
      }
    }
  }

  private void downloadApk(String url, String fileName) {
    // Swaps the buttons for the progress view on the calling thread before the worker starts.
    findViewById(ViewIds.progressPanel).setVisibility(View.VISIBLE);
    findViewById(ViewIds.buttonPanel).setVisibility(View.GONE);
    final String baseDir = getContext().getExternalFilesDir(null).toString();
    // Network and file I/O run on a new thread. Each UI change from it goes through runOnUiThread.
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                String TAG2 = "startDownload " + url;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                HttpURLConnection httpURLConnection = null;
                try {
                  httpURLConnection =
                      (HttpURLConnection)
                          FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                  httpURLConnection.setRequestMethod("GET");
                  httpURLConnection.connect();
                  // This is -1 when the server sends no length; the progress formula below then
                  // shows 0.
                  int totalLength = httpURLConnection.getContentLength();
                  String path = baseDir + "/download/";
                  File file = new File(path);
                  file.mkdirs();
                  for (int i = 0; i < file.listFiles().length; i++) {
                    String TAG3 = "modify " + file.listFiles()[i].lastModified();
                  }
                  // Saves to <external files dir>/download/<fileName>.apk. This is the same folder
                  // that deleteOldApk and installApk use.
                  File outputFile = new File(file, fileName.concat(".apk"));
                  fileOutputStream = new FileOutputStream(outputFile);
                  inputStream = httpURLConnection.getInputStream();
                  byte[] buffer = new byte[1024];
                  int bufferLength;
                  long total = 0;
                  // Copies in 1 KB chunks and reports progress after every chunk.
                  while ((bufferLength = inputStream.read(buffer)) != -1) {
                    total += bufferLength;
                    fileOutputStream.write(buffer, 0, bufferLength);
                    // Percent of bytes received, capped at 100. For example, 512000 of 1024000
                    // bytes gives 50.
                    int currentProgress =
                        totalLength > 0 ? Math.min((int) (total * 100.0f / totalLength), 100) : 0;
                    showProgress(fileName, currentProgress);
                  }

                  // Closed before installing so the installer sees the complete file.
                  fileOutputStream.close();
                  inputStream.close();
                  // Makes the file readable by all apps. The pre-N installer path hands over a
                  // plain file URI.
                  outputFile.setReadable(true, false);
                  // Runs on this worker thread. installApk moves its own error handling back to
                  // the UI thread.
                  installApk(DeviceInfo2.currentActivity, outputFile.getAbsoluteFile().getAbsolutePath());
                } catch (IOException e) {
                  String path = baseDir + "/download/";
                  File file = new File(path);
                  file.mkdirs();
                  File outputFile = new File(file, fileName.concat(".apk"));
                  outputFile.delete();
                  DeviceInfo2.currentActivity.runOnUiThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          showDownloadError(fileName);
                        }
                      });
                  e.printStackTrace();
                } finally {
                  // Closes the streams and connection on every path, including failure; a close
                  // error is ignored.
                  if (fileOutputStream != null) {
                    try {
                      fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                  }
                  if (inputStream != null) {
                    try {
                      inputStream.close();
                    } catch (IOException ignored) {
                    }
                  }
                  if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                  }
                }
              }
            })
        .start();
  }

  /**
   * Returns null until a popup has been built with the params constructor.
   */
  public static UpdateScreen getInstance() {
    return instance;
  }

  /**
   * Resolves the views from the inflated layout and sets their initial state, which shows the
   * button panel with the progress panel hidden. This must run before the constructor body, which
   * uses the fields it assigns.
   */
  private void bindViews() {
    forceButton = contentView.findViewById(ViewIds.forceButton);
    updateButton = contentView.findViewById(ViewIds.updateButton);
    progressBar = contentView.findViewById(ViewIds.progressBar);
    // Progress values are percentages, so 100 is the full bar.
    progressBar.setTotalProgress(100);
    statusText = findViewById(ViewIds.statusText);
    appSlider = contentView.findViewById(ViewIds.appSlider);
    // Horizontal padding with clipping off lets the neighbouring images peek in at the sides
    // around the centred one.
    appSlider.setPadding(DeviceInfo2.scale(360), 0, DeviceInfo2.scale(360), 0);
    appSlider.setClipToPadding(false);
    appSlider.setNumRow(1);
    final BaseTextView contentText = contentView.findViewById(ViewIds.contentText);
    final BaseTextView versionText = contentView.findViewById(ViewIds.versionText);
    contentText.setFont(4);
    versionText.setFont(4);
    final BaseTextView statusText = contentView.findViewById(ViewIds.messageText);
    statusText.setFont(4);
    updateButton.setBackgroundResource(ResourceIds.buttonBackground);
    forceButton.setBackgroundResource(ResourceIds.buttonBackground);
    final BackgroundView background = findViewById(ViewIds.background);
    // The background reuses the home-screen image URL saved in preferences; an empty string is
    // passed when none is saved.
    final String imageUrl = AppUtils.getPrefString("KEY_HOME_BACKGROUND", "");
    background.setImageUrl(imageUrl);
    imageGrid = contentView.findViewById(ViewIds.imageGrid);
    findViewById(ViewIds.progressPanel).setVisibility(View.GONE);
    findViewById(ViewIds.buttonPanel).setVisibility(View.VISIBLE);

    // These empty listeners are followed by the background-swapping listeners that initContent
    // sets right after bindViews returns.
    updateButton.setFocusViewListener(
        new FocusViewListener() {
          @Override
          public void onFocus() {
          }

          @Override
          public void onUnFocus() {
          }
        });

    forceButton.setFocusViewListener(
        new FocusViewListener() {
          @Override
          public void onFocus() {
          }

          @Override
          public void onUnFocus() {
          }
        });
  }

  /**
   * Called on the UI thread after a failed download or install launch. It restores the update
   * button so the user can retry.
   */
  private void showDownloadError(String fileName) {
    PlaybackUtils.showToast(getResources().getString(StringIds.downloadFailed));
    findViewById(ViewIds.progressPanel).setVisibility(View.GONE);
    findViewById(ViewIds.buttonPanel).setVisibility(View.VISIBLE);
    // Also hides the permission panel in case the failure followed a permission prompt.
    findViewById(ViewIds.permissionPanel).setVisibility(View.GONE);
    unfocusAll();
    updateButton.takeFocus();
  }

  /**
   * Called from the download thread and posts the label update to the UI thread. The text ends
   * with "%..." until 100 is reached, then with "%".
   */
  private void showProgress(String fileName, final int currentProgress) {
    DeviceInfo2.currentActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            String progressString;
            if (currentProgress < 100) {
              progressString =
                  AppUtils.getStringRes(StringIds.downloading)
                      + " "
                      + currentProgress
                      + "%...";
            } else {
              progressString =
                  AppUtils.getStringRes(StringIds.downloading)
                      + " "
                      + currentProgress
                      + "%";
            }

            // Writes into the statusText field, which bindViews looked up on the popup itself.
            statusText.setText(progressString);
          }
        });
  }

  /**
   * Runs after the user is sent to a settings screen. It shows a hint and brings back the update
   * button, so pressing update again re-checks canInstallPackages.
   */
  private void showInstallPermission() {

    BaseTextView statusText = ((BaseTextView) findViewById(ViewIds.messageText));
    statusText.setText(AppUtils.getStringRes(StringIds.installPermissionHint));
    ((TVBaseButton) findViewById(ViewIds.permissionButton)).unfocusAll();
    // Hides the permission panel so that the buttons and hint replace it.
    findViewById(ViewIds.permissionPanel).setVisibility(View.GONE);
    findViewById(ViewIds.buttonPanel).setVisibility(View.VISIBLE);
    updateButton.takeFocus();
  }

  @Override
  public BaseView createContent() {
    // Keeps the inflated root so bindViews can look up its children.
    contentView = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.updateScreen, null);
    return contentView;
  }

  /**
   * Binds the views, then sets focus listeners that show the gradient background while a button is
   * focused and restore the default background afterwards.
   */
  @Override
  public void initContent() {
    bindViews();

    forceButton.setFocusViewListener(
        new FocusViewListener() {
          @Override
          public void onFocus() {
            forceButton.setBackground(ShapeDrawables.getMediumGradient());
          }

          @Override
          public void onUnFocus() {
            forceButton.setBackgroundResource(ResourceIds.buttonBackground);
          }
        });

    updateButton.setFocusViewListener(
        new FocusViewListener() {
          @Override
          public void onFocus() {
            updateButton.setBackground(ShapeDrawables.getMediumGradient());
          }

          @Override
          public void onUnFocus() {
            updateButton.setBackgroundResource(ResourceIds.buttonBackground);
          }
        });
  }

  @Override
  public void doShow() {
    super.doShow();
  }

  /**
   * Drives the image slider. Each bound item view is remembered and tagged with its position. The
   * focus and centre callbacks then find the view for a position by checking those tags.
   */
  class ImageAdapter extends TVRecycleGridViewLb.KeyAwareAdapter
      implements TVRecycleHGridViewLb.OnItemFocusListener,
          AdapterView.OnItemClickListener,
          ViewSlideUpdateApp.ItemCenterListener {
    JsonWrapper data;
    /**
     * Position of the focused image, or -1 when none. Binding uses it to restore the border on
     * recycled views.
     */
    private int focusedPosition = -1;
    /**
     * Every item view this adapter has bound, each added once. Recycled views stay in the list
     * with updated tags.
     */
    private Vector itemViews = new Vector();
    /**
     * Focused items get a white 4-unit stroke around a transparent, rounded 34-unit shape.
     * Unfocused items get the same shape without the stroke.
     */
    GradientDrawable focusedBackground =
        AppUtils.createRoundedStrokeDrawable(
            "#00000000",
            DeviceInfo2.scale(34),
            DeviceInfo2.scale(4),
            "#FFFFFFFF");
    GradientDrawable unfocusedBackground =
        AppUtils.createRoundedDrawable("#00000000", DeviceInfo2.scale(34));

    public ImageAdapter(JsonWrapper data) {
      this.data = data;
    }

    /**
     * Enlarges the centred image to 1.174 times its size. It also moves the indicator row to the
     * same position, keeping the dots in step with the slider.
     */
    private void scaleUpFocused(View view, int realPosition) {
      AppUtils.animateScale(view, 200, 1.174f);
      PlaybackUtils.logDebug("FocusItemListener 2 " + realPosition);
      imageGrid.setCurrentSelectNumber(realPosition);
    }

    private void highlightItem(View view, int realPosition) {
      PlaybackUtils.logDebug("FocusItemListener 1 " + realPosition);
      view.findViewById(ViewIds.itemBorder).setBackground(focusedBackground);
    }

    private void scaleDownItem(View view, int realPosition) {
      AppUtils.animateScale(view, 200, 1.0f);
      PlaybackUtils.logDebug("FocusItemListener 2 un" + realPosition);
    }

    private void unhighlightItem(View view, int realPosition) {
      PlaybackUtils.logDebug("FocusItemListener 1 un" + realPosition);
      view.findViewById(ViewIds.itemBorder).setBackground(unfocusedBackground);
    }

    /**
     * Fired by the slider when an item reaches the centre. Only views whose tag matches that
     * position are scaled up.
     */
    @Override
    public void onItemCenterEnter(int position) {
      PlaybackUtils.logDebug("onItemViewCenter: " + position);
      for (int i = 0; i < itemViews.size(); i++) {
        final View view = ((View) itemViews.get(i));
        final int realPosition = (int) view.getTag();
        if (realPosition == position) {
          scaleUpFocused(view, realPosition);
        }
      }
    }

    @Override
    public void onItemCenterLeave(int position) {
      // Scales the item leaving the centre back to normal size.
      for (int i = 0; i < itemViews.size(); i++) {
        final View view = ((View) itemViews.get(i));
        final int realPosition = (int) view.getTag();
        if (realPosition == position) {
          scaleDownItem(view, realPosition);
        }
      }
    }

    @Override
    public int getItemCount() {
      return data.arrayLength();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      onBindViewHolder((TVRecycleGridViewLb.ItemViewHolder) holder, position);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {}

    /**
     * Draws the focus border on the matching view. It records the position so a later rebind keeps
     * the border.
     */
    @Override
    public void onItemFocus(int position) {
      for (int i = 0; i < itemViews.size(); i++) {
        final View view = ((View) itemViews.get(i));
        final int realPosition = (int) view.getTag();
        if (realPosition == position) {
          highlightItem(view, position);
        }
      }
      focusedPosition = position;
    }

    @Override
    public void onItemUnFocus(int position) {
      for (int i = 0; i < itemViews.size(); i++) {
        final View view = ((View) itemViews.get(i));
        final int realPosition = (int) view.getTag();
        if (realPosition == position) {
          unhighlightItem(view, position);
        }
      }
      // Clears the stored position only if this is the item that was focused. An unfocus for an
      // older item then cannot wipe a newer focus.
      if (focusedPosition == position) {
        focusedPosition = -1;
      }
    }

    @Override
    public boolean onKeyDown(int keyCode, int position) {
      return false;
    }

    /**
     * Updates the tag before the focus check, so the centre and focus callbacks can find this view
     * by its new position.
     */
    public void onBindViewHolder(TVRecycleGridViewLb.ItemViewHolder holder, int position) {
      if ((int) holder.itemView.getTag() != position) {
        holder.itemView.setTag(position);
      }

      // Recycled views may still carry an old border, so the border is set on every bind.
      if (position == focusedPosition) {
        highlightItem(holder.itemView, position);
      } else {
        unhighlightItem(holder.itemView, position);
      }

      // Clips the image frame to a 34-unit rounded rectangle that matches the border shape.
      holder.itemView.findViewById(ViewIds.itemImageFrame).setClipToOutline(true);
      holder.itemView
          .findViewById(ViewIds.itemImageFrame)
          .setOutlineProvider(
              new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                  outline.setRoundRect(
                      0, 0, view.getWidth(), view.getHeight(), DeviceInfo2.scale(34));
                }
              });
      // Loads the image URL stored at this position in the "images" array.
      AppUtils.loadImageWithEmptyCallback(
          DeviceInfo2.currentActivity,
          ((ImageView) holder.itemView.findViewById(ViewIds.itemImage)),
          data.getStringAt(position));

      // Each recycled view is added only once, so later lookups don't see duplicates.
      if (!itemViews.contains(holder.itemView)) {
        itemViews.add(holder.itemView);
      }
    }

    @Override
    public int getItemViewType(int position) {
      // The layout id doubles as the view type, and onCreateViewHolder inflates that id.
      return LayoutIds.updateImageItem;
    }

    @Override
    public TVRecycleGridViewLb.ItemViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {
      return new TVRecycleGridViewLb.ItemViewHolder(
          AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
    }
  }

  /**
   * Returns true once the installer intent has been started. On failure it shows the download
   * error on the UI thread and returns false.
   */
  public boolean installApk(Context context, String filepath) {
    // The name is recorded before the install attempt, so deleteOldApk removes the file later even
    // if launching the installer fails.
    AppUtils.putPrefString(apkNameKey, new File(filepath).getName());
    try {
      File file = new File(filepath);
      // From N on, a content URI from the app's FileProvider replaces the file URI.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The path is rebuilt from the apkFileName field, not from filepath. The two match when
        // the download came from the update button, which passes apkFileName as fileName.
        File apkFile = new File(context.getExternalFilesDir(null), "/download/"+apkFileName+".apk");
        Uri apkFileUri =
            FileProvider.getUriForFile(
                context,
                "com.ltp.launcher.provider",
                apkFile);
        String TAG3 = apkFileUri.getPath()+" -- "+apkFile+" -- "+file.getPath();
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        install.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI. setFlags replaces all other flags.
        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
      } else {
        // Before N, a plain file URI is passed to an ACTION_VIEW intent.
        Uri fileUri = Uri.fromFile(file);
        String TAG1 = fileUri.toString();
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // A new task is requested for this intent.
        openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openFileIntent);
      }
    } catch (Exception e) {
      String TAG2 = e.getMessage();
      e.printStackTrace();
      // May run on the download thread, so the error UI is posted to the UI thread.
      DeviceInfo2.currentActivity.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              showDownloadError(apkFileName);
            }
          });
      return false;
    }

    return true;
  }

  /**
   * Base name of the current download without ".apk". It is set in the update button handler.
   */
  private String apkFileName;

  /**
   * Runs the download only with more than 150 MB free and install permission granted. Without
   * permission it shows a panel that sends the user to the matching settings screen. Without
   * enough space it only shows a toast.
   */
  public void startUpdate(String url, String fileName) {

    // Exactly 150 MB is not enough. The check uses free space on external storage, while the file
    // is written under the app's external files directory.
    if (getAvailableMb() > 150) {
      if (canInstallPackages()) {
        downloadApk(url, fileName);
      } else {
        // Hides the progress and button panels, then moves focus to the permission button. Its
        // focus listener uses the same gradient swap as the other buttons.
        unfocusAll();
        findViewById(ViewIds.progressPanel).setVisibility(View.GONE);
        findViewById(ViewIds.buttonPanel).setVisibility(View.GONE);
        findViewById(ViewIds.permissionPanel).setVisibility(View.VISIBLE);
        ((TVBaseButton) findViewById(ViewIds.permissionButton)).takeFocus();
        ((BaseTextView) findViewById(ViewIds.messageText)).setText(AppUtils.getStringRes(StringIds.installPermissionRequired));
        ((TVBaseButton) findViewById(ViewIds.permissionButton)).setFocusViewListener(
            new FocusViewListener() {
              @Override
              public void onFocus() {
                ((TVBaseButton) findViewById(ViewIds.permissionButton)).setBackground(ShapeDrawables.getMediumGradient());
              }

              @Override
              public void onUnFocus() {
                ((TVBaseButton) findViewById(ViewIds.permissionButton)).setBackgroundResource(ResourceIds.buttonBackground);
              }
            });
        ((TVBaseButton) findViewById(ViewIds.permissionButton)).takeFocus();
        // The guide image and settings screen depend on the version. O and later open the per-app
        // unknown-sources page; older versions open security settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          ((BaseImageView) findViewById(ViewIds.permissionImage)).setImageResource(ResourceIds.unknownSourcesGuide);
          ((TVBaseButton) findViewById(ViewIds.permissionButton)).setOnClick(
              new OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Opens settings and returns at once to the button panel; this code does not
                  // wait for a result.
                  DeviceInfo2.currentActivity.startActivity(
                      new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
                  showInstallPermission();
                }
              });
        } else {
          ((BaseImageView) findViewById(ViewIds.permissionImage)).setImageResource(ResourceIds.securitySettingsGuide);
          ((TVBaseButton) findViewById(ViewIds.permissionButton)).setOnClick(
              new OnClickListener() {
                @Override
                public void onClick(View v) {
                  DeviceInfo2.currentActivity.startActivity(
                      new Intent(Settings.ACTION_SECURITY_SETTINGS));
                  showInstallPermission();
                }
              });
        }
      }
    } else {
      // No download starts, and the button panel stays as it was.
      PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.notEnoughStorage));
    }
  }

  /**
   * With the dismiss button visible, keys go to PopupView as usual. For forced updates, back keys
   * are consumed here so they never reach PopupView.
   */
  @Override
  public boolean handleKey(int keyCode) {
    if (forceButton.getVisibility() == VISIBLE) {
      return super.handleKey(keyCode);
    }
    // Returning true marks the back key as handled, and it is not passed to super.handleKey.
    if (FocusLayout.isBackKey(keyCode)) {
      return true;
    }
    return super.handleKey(keyCode);
  }
}
