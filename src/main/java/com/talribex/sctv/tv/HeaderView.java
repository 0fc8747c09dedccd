/*
 * Builds a header bar that shows a title, a package icon and text, a back image, and a live clock
 * with weekday and date. Construction inflates the layout, reads optional XML attributes, starts
 * the clock and styles the package area from the current QuickMenuActivity. A Handler-posted
 * runnable refreshes the clock at the next whole minute and then every minute after. Attaching to
 * a window restarts that chain, and detaching removes it. Clicks on the back image go to an
 * OnBackPressedListener if one is set.
 */
package com.talribex.sctv.tv;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.binding.TextPairBinding2;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * Header toolbar showing a title, an icon, the current time and date, and optionally a back
 * button.
 *
 * <p>Configurable via XML attributes: {@code title} (string or resource), {@code hide_back}.
 *
 * <p>Supports package-style theming: call {@link #applyPackageStyle(boolean)} to switch icon and
 * text color based on whether the user has an active package.
 */
public class HeaderView extends BaseView {
  private final String TAG = "HeaderView";

  /**
   * Inflated in initGesture, which both constructors call, so other methods can assume it is
   * non-null once construction ends.
   */
  private TextPairBinding2 binding;
  private OnBackPressedListener backPressedListener;

  public interface OnBackPressedListener {
    void onBackPressed();
  }

  /**
   * Code-only construction has no attributes, so no title is set and the back image stays visible.
   */
  public HeaderView(Context context) {
    super(context);
    initGesture(null);
    this.focusable = false;
  }

  public HeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initGesture(attrs);
  }

  private void onBackClicked(View view) {
    if (backPressedListener != null) {
      backPressedListener.onBackPressed();
    }
  }

  /**
   * Bound to the Looper of the constructing thread, and the clock ticks run there and touch views,
   * so the view has to be built on the UI thread.
   */
  private final Handler handler = new Handler();
  /**
   * Holds the most recently started ticker so it can be removed; startClockTicker replaces it on
   * every call.
   */
  private Runnable clockRunnable;

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Removes the ticker started during construction or a previous attach, so only one chain of
    // minute ticks keeps running.
    if (clockRunnable != null) {
      handler.removeCallbacks(clockRunnable);
    }
    // Refreshes at once because minutes may have passed while detached, then aligns ticks to the
    // next whole minute again.
    updateDateTime();
    startClockTicker();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the self-reposting ticker so it does not keep updating a view that is no longer
    // attached.
    if (clockRunnable != null) {
      handler.removeCallbacks(clockRunnable);
    }
  }

  public void setOnBackPressedListener(OnBackPressedListener listener) {
    this.backPressedListener = listener;
  }

  /**
   * The title text goes to the nested child binding, and its pending bindings run now instead of
   * on the next frame.
   */
  public void setTitle(String title) {
    binding.child.setText(title);
    binding.child.executePendingBindings();
  }

  private void startClockTicker() {
    // Delay to the next whole minute, ignoring milliseconds: at 20:05:42 it is (60 - 42) * 1000 =
    // 18000 ms, and at second 0 it is a full 60000 ms.
    long delayToMinute = (60 - java.util.Calendar.getInstance().get(java.util.Calendar.SECOND)) * 1000;

    // Each run refreshes the labels and reposts itself one minute later, so the chain continues
    // until its callbacks are removed.
    clockRunnable = new Runnable() {
      @Override
      public void run() {
        updateDateTime();
        handler.postDelayed(this, 60000); // mỗi 1 phút
      }
    };

    handler.postDelayed(clockRunnable, delayToMinute); // Chạy lần đầu "căn thời gian"
  }

  /**
   * subtitleView gets the time as HH:mm, and titleView gets the weekday string from the current
   * activity plus the date as dd/MM, e.g. a Monday at 20:05 on 16 April gives "20:05" and the
   * Monday string followed by " - 16/04".
   */
  private void updateDateTime() {
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH); // Thứ viết tắt
    Calendar cal = Calendar.getInstance();
    String weekday = dayFormat.format(cal.getTime()); // Mon

    // The weekday label comes from the current activity's strings keyed by Calendar.DAY_OF_WEEK, not from the
    // Locale-based format.
    int day = cal.get(Calendar.DAY_OF_WEEK);

    String res = "";
    switch (day) {
      case Calendar.MONDAY: {
        res = DeviceInfo2.currentActivity.getString(StringIds.MONDAY);
        break;
      }
      case Calendar.TUESDAY: {
        res = DeviceInfo2.currentActivity.getString(StringIds.TUESDAY);
        break;
      }
      case Calendar.WEDNESDAY: {
        res = DeviceInfo2.currentActivity.getString(StringIds.WEDNESDAY);
        break;
      }
      case Calendar.THURSDAY: {
        res = DeviceInfo2.currentActivity.getString(StringIds.THURSDAY);
        break;
      }
      case Calendar.FRIDAY: {
        res = DeviceInfo2.currentActivity.getString(StringIds.FRIDAY);
        break;
      }
      case Calendar.SATURDAY: {
        res = DeviceInfo2.currentActivity.getString(StringIds.SATURDAY);
        break;
      }
      case Calendar.SUNDAY: {
        res = DeviceInfo2.currentActivity.getString(StringIds.SUNDAY);
        break;
      }
    }

    String time = timeFormat.format(cal.getTime());    // 20:05
    String date = dateFormat.format(cal.getTime());    // 16/04
    binding.subtitleView.setText(time);
    binding.titleView.setText(res + " - " + date);
  }

  /**
   * Inflates the layout into this view, applies optional attributes, wires the back click and
   * focus logging, starts the clock and applies package styling.
   */
  private void initGesture(AttributeSet attrs) {
    LayoutInflater inflater = LayoutInflater.from(getContext());

    // Bind layout
    binding = TextPairBinding2.inflate(inflater, this, true);
    boolean hideBack = false;

    // Optional attrs
    if (attrs != null) {
      // Attributes come from the app's res-auto namespace, and the back image hides only when
      // hide_back is exactly the string "true".
      hideBack = Objects.equals(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hide_back"), "true");
      // A title given as a string resource wins; otherwise the literal attribute value is used,
      // which may be null.
      int titleResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "title", 0);
      String title = (titleResId != 0) ? getContext().getString(titleResId)
              : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "title");

      // developMode adds " (test)" and takes precedence; stagingMode adds " (staging)" only when
      // developMode is off; a null title gets no suffix.
      if (title != null && Endpoints.developMode) title += " (test)";
      else if (title != null && Endpoints.stagingMode) title += " (staging)";

      setTitle(title);
    }

    binding.child.body.setFont(5);
    binding.subtitleView.setFont(5);
    binding.titleView.setFont(5);

    final ViewGroup.LayoutParams l = binding.child.image.getLayoutParams();

    binding.child.image.setLayoutParams(l);
    final ViewGroup.LayoutParams iconParams = binding.child.icon.getLayoutParams();

    binding.child.icon.setLayoutParams(iconParams);

    // Setup click listeners
    binding.child.image.setOnClickListener(v -> onBackClicked(v));

    // Setup back button visibility
    if (hideBack) {
      binding.child.image.setVisibility(GONE);
    }

    // Setup header focus listener
    binding.headerView.setFocusViewListener(new FocusViewListener() {
      @Override
      public void onFocus() {
        PlaybackUtils.logDebug(TAG + ": =>Focused");
      }

      @Override
      public void onUnFocus() {
        PlaybackUtils.logDebug(TAG + ": =>UnFocus");
      }
    });

    // Setup view focus listener
    setFocusViewListener(new FocusViewListener() {
      @Override
      public void onFocus() {
        PlaybackUtils.logDebug(TAG + ": =>Focused2");
      }

      @Override
      public void onUnFocus() {
        PlaybackUtils.logDebug(TAG + ": =>UnFocus2");
      }
    });
    // Fills the clock immediately instead of waiting for the first aligned tick.
    updateDateTime();
    startClockTicker();
    // Assumes currentActivity is a QuickMenuActivity at construction time.
    applyPackageStyle(((QuickMenuActivity) DeviceInfo2.currentActivity).hasPackage());
  }

  /**
   * Swaps icon and body text color between active and inactive resources, and can be called again
   * when package state changes.
   */
  public void applyPackageStyle(boolean isPakage) {
    if (isPakage) {
      binding.child.icon.setImageResource(ResourceIds.PACKAGE_ACTIVE_ICON);
      binding.child.body.setTextColor(getResources().getColor(ColorIds.PACKAGE_ACTIVE_TEXT));
    } else {
      binding.child.icon.setImageResource(ResourceIds.PACKAGE_INACTIVE_ICON);
      binding.child.body.setTextColor(getResources().getColor(ColorIds.PACKAGE_INACTIVE_TEXT));
    }
  }
}
