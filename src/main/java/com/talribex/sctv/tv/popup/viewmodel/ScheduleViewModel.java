/*
 * Loads a channel's programme list for a date range and publishes it as display rows through
 * getSchedules. requestPrograms first looks in an in-memory cache keyed by the formatted range. On
 * a miss it truncates the dates to midnight, shows the loading screen, fetches, and stores the raw
 * response before passing it to updateLiveData. updateLiveData parses the response, picks a row
 * type per programme, sets corner and dimming flags, and posts the list. setChannelId must be
 * called before a request, because the field is sent with each fetch as it stands.
 */
package com.talribex.sctv.tv.popup.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.talribex.sctv.tv.popup.entites.ScheduleEntity;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import com.google.gson.Gson;
import com.altevel.obsfucated.model.EventModel;
import com.altevel.obsfucated.model.ItemModel;
import com.altevel.obsfucated.model.PaymentSelection;
import com.altevel.obsfucated.model.ProgramItemModel;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.lifecycle.LoadingState;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleViewModel extends LoadingViewModel {

    private final LoadingState schedules;
    private final LoadingState setSchedule;
    private final LoadingState removeSchedule;
    private String channelId;

    // Cached responses keyed by the requested date range
    private final Map<String, String> map;

    public ScheduleViewModel(Application application) {
        super(application);

        schedules = new LoadingState();
        setSchedule = new LoadingState();
        removeSchedule = new LoadingState();

        map = new HashMap<>();
    }

    /**
     * Rows keep the server order, and each row's index is its position in that order.
     */
    private void updateLiveData(String response) {
        List<EventModel> list = new ArrayList<>();
        ScheduleEntity entity = new Gson().fromJson(response, ScheduleEntity.class);
        if (entity != null) {
            for (int i = 0; i < entity.getData().size(); i++) {
                ScheduleEntity.Item item = entity.getData().get(i);

                EventModel eventModel;

                // Row type is chosen in order. A playable programme that is not live gets a play
                // icon, and a live one gets a live label. Otherwise a remindable one gets a remind
                // icon, and anything else becomes a PaymentSelection row. For example,
                // isPlayable=1 with isLive=1 takes the live branch.
                if (item.getIsPlayable() == 1 && item.getIsLive() != 1) {
                    eventModel = new ItemModel(AppUtils.reformatDate(item.getStartDate(), "HH:mm"),
                            item.getTitle(), ResourceIds.playIcon);
                    eventModel.setStatusColor(EventModel.StatusColor.RED);
                    eventModel.setPlayable(true);
                } else if (item.getIsLive() == 1) {
                    eventModel = new ProgramItemModel(getApplication().getString(StringIds.live),
                            AppUtils.reformatDate(item.getStartDate(), "HH:mm"), item.getTitle());

                    eventModel.setStatusColor(EventModel.StatusColor.RED);
                } else {
                    if (item.getIsAllowRemind() == 1) {
                        eventModel = new ItemModel(AppUtils.reformatDate(item.getStartDate(), "HH:mm"),
                                item.getTitle(), ResourceIds.remindIcon);
                        eventModel.setStatusColor(EventModel.StatusColor.GRAY);
                        eventModel.setRemindable(true);
                    } else
                        eventModel = new PaymentSelection(AppUtils.reformatDate(item.getStartDate(), "HH:mm"), item.getTitle());
                }

                eventModel.setId(item.getId());
                eventModel.setChannelId(item.getChannelId());
                eventModel.setIndex(i);

                // endDate is used only here, while startDate also feeds the row's HH:mm text
                // above.
                String start = DrawingUtils.formatIsoDateToDayMonth(item.getStartDate());
                String end = DrawingUtils.formatIsoDateToDayMonth(item.getEndDate());

                eventModel.setStartTime(start);
                eventModel.setEndTime(end);
                eventModel.setLive(item.getIsLive() == 1);

                list.add(eventModel);
            }

            // An empty list is still posted, so observers see an empty schedule rather than the
            // previous one.
            if (!list.isEmpty()) {
                if (list.size() > 1) {
                    // Round the outer corners of the list and around selected items
                    list.get(0).setTopCorner(true);
                    list.get(0).setBottomCorner(false);
                    list.get(list.size() - 1).setTopCorner(false);
                    list.get(list.size() - 1).setBottomCorner(true);

                    // Covers only the inner rows. A row after a highlighted row gets a top corner,
                    // and a row before one gets a bottom corner, with the second check winning
                    // when both apply. For example, with three rows and row 2 highlighted, i=1
                    // sees row 2 and gives row 1 a bottom corner.
                    for (int i = 1; i < list.size() - 1; i++) {
                        if (list.get(i - 1).isHighlighted()) {
                            list.get(i).setTopCorner(true);
                            list.get(i).setBottomCorner(false);
                        }

                        if (i + 1 < list.size()) {
                            if (list.get(i + 1).isHighlighted()) {
                                list.get(i).setTopCorner(false);
                                list.get(i).setBottomCorner(true);
                            }
                        }
                    }

                    // Items after the first highlighted one are dimmed
                    boolean white = false;
                    // Highlighted rows are skipped and keep their dimmed state. Rows before the
                    // first highlight get setDimmed(false), and every other row after it gets
                    // true.
                    for (EventModel eventModel : list) {
                        if (eventModel.isHighlighted()) {
                            white = true;
                            continue;
                        }

                        eventModel.setDimmed(white);
                    }
                } else {
                    // A single row is rounded on both sides and skips the dimming pass.
                    list.get(0).setTopCorner(true);
                    list.get(0).setBottomCorner(true);
                }
            }

            schedules.setValue(list);
        }
    }

    public void requestPrograms(Date beginDate, Date endDate) {
        // The key is built before the dates are truncated, from the dates as passed in.
        String key = AppUtils.formatIsoDate(beginDate) + AppUtils.formatIsoDate(endDate);
        if (map.containsKey(key)) {
            updateLiveData(map.get(key));
        } else {
            // These calls change the caller's Date objects in place, so the fetched range starts
            // at midnight of each day.
            beginDate.setHours(0);
            beginDate.setMinutes(0);
            beginDate.setSeconds(0);
            endDate.setHours(0);
            endDate.setMinutes(0);
            endDate.setSeconds(0);
            PlaybackUtils.showLoadingScreen();

            ApiRequests.fetchChannelPrograms(getApplication(), channelId, AppUtils.formatIsoDate(beginDate), AppUtils.formatIsoDate(endDate), (success, statusCode, client, response) -> {
                if (success) {
                    // Only successful responses are cached, so a failed range is fetched again on
                    // the next call; the loading indicator is hidden in both cases.
                    map.put(key, response.toString());
                    updateLiveData(response.toString());
                }
                PlaybackUtils.hideLoadingIndicator();
            });
        }
    }

    public LiveData getRemoveSchedule() {
        return removeSchedule;
    }

    public LiveData getSchedules() {
        return schedules;
    }

    public LiveData getSetSchedule() {
        return setSchedule;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
