/*
 * Shows a popup of one channel's programs for a single day. Up and down move through the list,
 * left and right step the day back or forward, and Select plays a catch-up program. create builds
 * the popup and records it as the static instance, and loadChannel then gives the channel to the
 * ScheduleViewModel and requests programs starting now. The view model's LiveData drives
 * showSchedules for a new list and markSet and markRemoved for single rows. ScheduleFocusListener
 * writes focusedItem and focusedPosition for handleKey, while the selected, previous and next
 * dates move together by one day per left or right press.
 */
package com.talribex.sctv.tv.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.newbase.BaseTVPopup;
import com.talribex.sctv.tv.popup.viewmodel.ScheduleViewModel;
import com.altevel.obsfucated.binding.DetailBinding;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.menu.MenuItemAdapter;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.model.EventModel;
import com.altevel.obsfucated.model.ItemModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SchedulePopup extends BaseTVPopup<DetailBinding, ScheduleViewModel> implements FocusableViewHolder.ItemClickListener<EventModel> {
  /**
   * Most recent popup from create; null until create is first called.
   */
  private static SchedulePopup instance;

  private MenuItemAdapter adapter;
  EventModel focusedItem;
  /**
   * Adapter position of the focused row as reported by ScheduleFocusListener; stays 0 until a
   * focus event arrives.
   */
  int focusedPosition;
  private long lastKeyTime;
  private Date selectedDate;
  private Date previousDate;
  private Date nextDate;
  /**
   * previousCalendar and nextCalendar are stepped in place on each left or right press, always by
   * the same amount, so they stay two days apart with selectedDate between them.
   */
  private Calendar previousCalendar;
  private Calendar nextCalendar;
  /**
   * False until the first left or right press, which calls initObservers; it is reset to false
   * after a program is played.
   */
  private boolean programsRequested = false;
  public static final int ROW_WIDTH = DeviceInfo2.scale(960);

  private SchedulePopup(Context context) {
    super(context);
    setAllowInitObserverCalledMultipleTimes(false);
  }

  /**
   * Selects and scrolls to the first scheduled program without giving it focus; row 0 gets focus
   * only when no program is scheduled.
   */
  private void focusFirstScheduled(List<EventModel> schedules) {
    for (int i = 0; i < schedules.size(); i++) {
      EventModel item = schedules.get(i);
      if (!item.isScheduled()) {
        continue;
      }
      adapter.selectItem(i);
      binding.recyclerView.scrollToPosition(i);
      // scrollToPosition brings the row to the top, and scrolling back by half the height moves
      // it toward the middle.
      binding.recyclerView.scrollBy(0, -binding.recyclerView.getHeight() / 2);
      return; // Có schedule -> chỉ nhớ vị trí, chưa focus
    }
    // if no item has a schedule => focus on first item
    adapter.focusItem(0, null);
  }

  private Date endOfDay(Date date) {
    // Adds 23 h 59 min 59 s = 86,399,000 ms to the given instant, not to midnight, so a start at
    // 10:00 ends at 09:59:59 the next day.
    return new Date(date.getTime() + 23 * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000);
  }

  public static SchedulePopup create(Context context, LayoutInflater inflater) {
    layoutInflater = inflater;
    instance = new SchedulePopup(context);
    return instance;
  }

  /**
   * Starts from now: selected is today, previous is yesterday and next is tomorrow, then the three
   * labels are written.
   */
  private void initDates() {
    selectedDate = new Date();
    previousCalendar = Calendar.getInstance();
    previousCalendar.add(Calendar.DAY_OF_MONTH, -1);
    previousDate = previousCalendar.getTime();
    nextCalendar = Calendar.getInstance();
    nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
    nextDate = nextCalendar.getTime();
    updateDateLabels();
  }

  private void setupTimelines() {
    setBackgroundColor(Color.TRANSPARENT);
    ColorStops timelineStops = new ColorStops(
            getResources().getColor(ColorIds.TIMELINE_BACKGROUND),
            getResources().getColor(ColorIds.TIMELINE_BACKGROUND),
            getResources().getColor(ColorIds.TIMELINE_BACKGROUND)
    );
    GradientStyle timelineStyle = new GradientStyle(timelineStops, GradientStyle.GradientType.LINEAR, 0);
    CornerConfig timelineCorners = new CornerConfig(ROW_WIDTH);

    DrawingUtils.applyGradientBackground(binding.first, 0, timelineStyle, timelineCorners);
    DrawingUtils.applyGradientBackground(binding.second, 0,
            new GradientStyle(new ColorStops(
                    getResources().getColor(ColorIds.TIMELINE_BACKGROUND),
                    getResources().getColor(ColorIds.TIMELINE_BACKGROUND),
                    getResources().getColor(ColorIds.TIMELINE_BACKGROUND)
            ), GradientStyle.GradientType.LINEAR, 0),
            new CornerConfig(ROW_WIDTH));

    // Add scroll listener to toggle the scroll indicator and the reloading view
    binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        
        // Only idle and dragging change visibility; during settling the indicator and reloading
        // views keep the state dragging left them in.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // Idle: hide the scroll indicator and the reloading view
          DrawingUtils.setVisible(binding.third, false);
          DrawingUtils.setVisible(binding.fourth, false);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          // Dragging: show the scroll indicator and the reloading view
          DrawingUtils.setVisible(binding.third, true);
          DrawingUtils.setVisible(binding.fourth, true);
        }
      }
    });
  }

  private void showSchedules(List schedules) {
    adapter = new MenuItemAdapter(schedules);
    adapter.setOnItemFocusListener(new ScheduleFocusListener(this));
    binding.recyclerView.setAdapter(adapter);

    // An empty list shows binding.fifth in place of the list, and no row is focused.
    DrawingUtils.setVisible(binding.fifth, schedules.isEmpty());
    DrawingUtils.setVisible(binding.recyclerView, !schedules.isEmpty());

    if (!schedules.isEmpty()) {
      focusFirstScheduled(schedules);
    }
  }

  /**
   * Refreshes only the row at the item's own position, so that position has to match its index in
   * the adapter.
   */
  private void markSet(EventModel item) {
    item.setScheduled(true);
    adapter.notifyItemChanged(item.getPosition());
  }

  private void markRemoved(EventModel item) {
    item.setScheduled(false);
    adapter.notifyItemChanged(item.getPosition());
  }

  private boolean isNavigationKey(int keyCode) {
    return FocusLayout.isLeftKey(keyCode) ||
            FocusLayout.isRightKey(keyCode) ||
            FocusLayout.isUpKey(keyCode) ||
            FocusLayout.isDownKey(keyCode);
  }

  private void updateDateLabels() {
    SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.getDefault());
    String today = DrawingUtils.formatDate(new Date(), "dd/MM");
    // Compares the dd/MM text of the selected day with today's; a match shows the localized today
    // string instead of the date.
    if (format.format(selectedDate).equals(today)) {
      binding.header.setText(getResources().getString(StringIds.TODAY));
    } else {
      binding.header.setText(format.format(selectedDate));
    }
    binding.subtitle.setText(format.format(previousDate));
    binding.description.setText(format.format(nextDate));
  }

  @Override
  public void initContent() {
    super.initContent();
    setupTimelines();
    initDates();
  }

  @Override
  protected void initObservers() {
    viewModel.getSchedules().observe(this, schedules -> showSchedules((List) schedules));

    viewModel.getSetSchedule().observe(this, scheduleModel -> markSet((EventModel) scheduleModel));

    viewModel.getRemoveSchedule().observe(this, scheduleModel -> markRemoved((EventModel) scheduleModel));
  }

  @Override
  protected DetailBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
    return DetailBinding.inflate(inflater, parent, false);
  }

  @Override
  public void onItemClick(View view, EventModel scheduleModel, boolean isSelect) {
    // Only ItemModel rows respond: playable ones start catch-up playback and close the popup,
    // upcoming ones show a toast, and any other row does nothing.
    if (scheduleModel instanceof ItemModel) {
      if (scheduleModel.isPlayable()) {
        PlaybackUtils.playCatchup(scheduleModel.getId(), scheduleModel.getTitle(), scheduleModel.getChannelId(), "", scheduleModel.getPosition(), true);
        hide();
        // Reset so the next left or right press calls initObservers again.
        programsRequested = false;
      } else if (scheduleModel.isUpcoming()) {
        PlaybackUtils.showToast(getContext().getString(StringIds.NOT_AVAILABLE_YET));
      }
    }
  }

  /**
   * Requests programs from now to endOfDay(now) for the channel and returns this for chaining; it
   * sets selectedDate but leaves the previous and next dates and the labels as initDates left
   * them.
   */
  public SchedulePopup loadChannel(String channelId) {
    Date baseDate = new Date();
    Date endDate = endOfDay(baseDate);
    viewModel.setChannelId(channelId);
    viewModel.requestPrograms(baseDate, endDate);

    selectedDate = baseDate;
    return this;
  }

  @Override
  public boolean handleKey(int keyCode) {
    // Navigation keys within 180 ms of the last handled key go to the base popup without updating
    // lastKeyTime, so holding a key moves at most once per 180 ms here.
    if (SystemClock.elapsedRealtime() - lastKeyTime < 180 && isNavigationKey(keyCode)) {
      return super.handleKey(keyCode);
    }

    lastKeyTime = SystemClock.elapsedRealtime();

    if (FocusLayout.isUpKey(keyCode)) {
      // Moves focus relative to the recorded position; at the top or bottom the key is consumed
      // without moving.
      if (adapter != null && focusedPosition - 1 >= 0) {
        adapter.focusItem(focusedPosition - 1, null);
      }
    } else if (FocusLayout.isDownKey(keyCode)) {
      if (adapter != null && (focusedPosition + 1) < adapter.getItemCount()) {
        adapter.focusItem(focusedPosition + 1, null);
      }
    } else if (FocusLayout.isLeftKey(keyCode)) {
      if (!programsRequested) {
        initObservers();
        programsRequested = true;
      }

      // Steps all three dates back a day: from today D, selected becomes D-1, previous D-2 and
      // next D.
      selectedDate = previousDate;
      previousCalendar.add(Calendar.DAY_OF_MONTH, -1);
      previousDate = previousCalendar.getTime();
      nextCalendar.add(Calendar.DAY_OF_MONTH, -1);
      nextDate = nextCalendar.getTime();

      updateDateLabels();
      Date selected = selectedDate;
      // Requests the new day's programs; the reply arrives through the schedules LiveData and
      // rebuilds the list.
      viewModel.requestPrograms(selected, endOfDay(selected));
    } else if (FocusLayout.isRightKey(keyCode)) {
      if (!programsRequested) {
        initObservers();
        programsRequested = true;
      }

      // Mirror of the left case: from D, selected becomes D+1, previous D and next D+2.
      selectedDate = nextDate;
      previousCalendar.add(Calendar.DAY_OF_MONTH, 1);
      previousDate = previousCalendar.getTime();
      nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
      nextDate = nextCalendar.getTime();

      updateDateLabels();
      Date selected = selectedDate;
      viewModel.requestPrograms(selected, endOfDay(selected));
    } else if (FocusLayout.isSelectKey(keyCode)) {
      if (focusedItem != null) {
        onItemClick(null, focusedItem, false);
      }
    } else {
      return super.handleKey(keyCode);
    }
    return true;
  }


  public static SchedulePopup getInstance() {
    return instance;
  }

  @Override
  protected Class<ScheduleViewModel> getViewModelClass() {
    return ScheduleViewModel.class;
  }
}
