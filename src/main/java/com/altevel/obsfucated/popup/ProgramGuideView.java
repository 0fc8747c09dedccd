/*
 * Shows a popup grid of channels for the current namespace, with the current program of the
 * focused channel. initContent styles the views and requests the channel list; a 200 reply builds
 * the grid through refreshMenu and buildCoordinateMap. The grid is kept as a row/column map, which
 * handleKey walks to move adapter focus with the D-pad. Each onPopupShown marks and restores the
 * remembered channel and program, then starts a timer that reloads program data every five
 * minutes. hide stops that timer and sets paused, so a late reply cannot reopen the popup.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.velrilio.entity.ProgramEntity;
import com.velrilio.model.IconMenu;
import com.velrilio.model.MenuModel;
import com.velrilio.model.ProgramInfo;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.binding.VodPreviewBinding;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.grid.MenuCoordinate;
import com.altevel.obsfucated.model.MenuSection;
import com.google.gson.Gson;
import com.altevel.obsfucated.menu.MenuAdapter;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ColorIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramGuideView extends PopupView implements FocusableViewHolder.ItemClickListener {
    /**
     * Static and set by create just before the constructor runs, because createContent reads it
     * during construction. All instances share it, so the most recent create wins.
     */
    private static LayoutInflater inflater;
    private VodPreviewBinding binding;
    private Timer refreshTimer;
    /**
     * Maps a MenuCoordinate (row, global column) to the MenuModel at that cell. It is rebuilt in
     * full by buildCoordinateMap and is the only grid handleKey consults.
     */
    private Map coordinateMap;
    private MenuAdapter adapter;
    private JsonWrapper cachedResponse;
    public List items;
    /**
     * Focus position in coordinateMap terms. It stays -1 until restoreFocus finds the activated
     * item, and handleKey moves it.
     */
    private int focusRow = -1;
    private int focusColumn = -1;
    /**
     * Sum of the column counts of all sections, which is one past the last global column; the
     * right key stops there.
     */
    private int columnCount = 0;
    private String channelId;
    private MenuModel focusedMenu;
    /**
     * Program info keyed by the keys of the response data, looked up by IconMenu channel id.
     * refreshPrograms empties it before each reload.
     */
    private final Map programInfoMap = new HashMap<>();
    /**
     * Time in milliseconds of the last successful program fetch; 0 means none yet, which disables
     * the cache check.
     */
    private long lastFetchTime = 0;
    private String namespaceId;
    /**
     * Namespace the sections were last built for; isNamespaceChanged compares it with namespaceId.
     */
    private String lastNamespaceId;
    /**
     * The empty string means no specific program; getActivatedCoordinate then matches by channel
     * id alone.
     */
    private String programId = "";
    /**
     * Set by hide and cleared by onPopupShown. While true, applyProgramData updates data but does
     * not call doShow.
     */
    private boolean paused = false;

    /**
     * Private; instances come from create, which sets the shared inflater first.
     */
    private ProgramGuideView(Context context) {
        super(context);
    }

    /**
     * Marks the current channel and program in the adapter; it does nothing while either id is
     * null. onPopupShown calls it before restoreFocus.
     */
    private void persistSelection() {
        if (channelId == null || programId == null) {
            return;
        }

        adapter.activateMenu(channelId, programId);
    }

    /**
     * Parses a UTC timestamp with milliseconds and a literal Z, and renders it as HH:mm in GMT+7.
     * For example, a time part of 13:05:00.000Z becomes 20:05. A parse failure is rethrown
     * unchecked. New formatters are built on every call.
     */
    private String formatIsoTimeToHour(String isoTime) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat gmt7Format = new SimpleDateFormat("HH:mm", Locale.US);
        gmt7Format.setTimeZone(TimeZone.getTimeZone("GMT+7"));

        Date date;
        try {
            date = utcFormat.parse(isoTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        return date != null ? gmt7Format.format(date) : null;
    }

    /**
     * Builds one MenuSection per channel group of namespaceId, in group order. Each channel
     * becomes an IconMenu whose id is "groupIndex-channelId", so channel abc in group 2 gets
     * "2-abc". The same channel in two groups therefore has two distinct ids.
     */
    private List buildMenuSections() {
        List result = new ArrayList<>();
        Vector groups = ChannelStore.getInstance().getGroupsByNamespace(namespaceId);
        // Recorded here so isNamespaceChanged turns false once the sections match the namespace.
        lastNamespaceId = namespaceId;

        for (int groupId = 0; groupId < groups.size(); groupId++) {
            ChannelStore.ChannelGroup group = (ChannelStore.ChannelGroup) groups.get(groupId);

            List groupItems = new ArrayList<>();
            for (int i = 0; i < group.getChannelCount(); i++) {
                String channelId = group.getChannel(i).getString("id");
                String logo = group.getChannel(i).getString("logo");
                MenuModel item = new IconMenu(channelId, logo);
                item.setId(groupId + "-" + channelId);
                // The full channel JSON is kept on the item; showProgramInfo later reads its
                // pressedIndex and name fields.
                item.setJsonData(group.getChannel(i).toString());

                groupItems.add(item);
            }

            // Groups with more than 40 channels are shown as two sections
            if(groupItems.size() > 40) {
                // Only one split is made: 45 channels become 40 and 5, while 100 become 40 and 60.
                // Both parts are subList views of groupItems.
                List firstPart = groupItems.subList(0, 40);
                List secondPart = groupItems.subList(40, groupItems.size());

                result.add(new MenuSection(group.getName(), firstPart));
                result.add(new MenuSection(group.getName(), secondPart));
            } else {
                result.add(new MenuSection(group.getName(), groupItems));
            }
        }

        return result;
    }

    /**
     * Lays out each section row-major in its own block of columns, with the blocks placed side by
     * side. With sections of 3 and 4 columns, item j=5 of the second section lands at row 5/4=1,
     * column 5%4+3=4. columnCount ends as the total, 7.
     */
    private void buildCoordinateMap() {
        if(items == null)
            return;

        coordinateMap = new HashMap();
        columnCount = 0;
        for (int i = 0; i < items.size(); i++) {
            MenuSection menuSection = (MenuSection) items.get(i);

            for (int j = 0; j < menuSection.getItems(i, items.size()).size(); j++) {
                int row = j / menuSection.getColumnCount();
                int col = (j % menuSection.getColumnCount()) + columnCount;
                coordinateMap.put(new MenuCoordinate(row, col), menuSection.getItems(i, items.size()).get(j));
            }

            columnCount += menuSection.getColumnCount();
        }
    }

    /**
     * Scans rows 4 down to 0 of the given column and returns the highest-numbered row whose item
     * has a type other than -1, or null. The range matches the five-row limit of the down key. It
     * returns null at once while channelId is unset.
     */
    private MenuCoordinate findTopCoordinateInColumn(int col) {
        if (channelId == null || coordinateMap == null || coordinateMap.isEmpty())
            return null;

        for (int j = 4; j >= 0; j--) {
            MenuCoordinate coordinate = new MenuCoordinate(j, col);
            MenuModel item = (MenuModel) coordinateMap.get(coordinate);
            if (item != null && item.getType() != -1)
                return coordinate;
        }
        return null;
    }

    /**
     * Returns the coordinate of the first IconMenu that matches. A match is the item whose id
     * equals programId, or, when programId is empty, any item with channelId. Because && binds
     * tighter than ||, the programId check also runs on its own. HashMap order is unspecified, so
     * a channel listed in several groups may match any of them when programId is empty.
     */
    private MenuCoordinate getActivatedCoordinate() {
        if (channelId == null || coordinateMap == null || coordinateMap.isEmpty())
            return null;

        for (Object entry : coordinateMap.entrySet()) {
            if(!(((Map.Entry) entry).getValue() instanceof IconMenu))
                continue;
            IconMenu item = (IconMenu) ((Map.Entry) entry).getValue();

            String value = item.getChannelId();
            if (channelId.equals(value) && programId.isEmpty() || programId.equals(item.getId())) {
                return (MenuCoordinate) ((Map.Entry) entry).getKey();
            }
        }
        return null;
    }

    public static ProgramGuideView create(Context context, LayoutInflater inflater) {
        ProgramGuideView.inflater = inflater;
        return new ProgramGuideView(context);
    }

    /**
     * The eight radii are the x and y radius of each of the four corners, all 3 scaled units.
     */
    private void styleViews() {
        float[] radius = new float[]{
                DeviceInfo2.scale(3),
                DeviceInfo2.scale(3),
                DeviceInfo2.scale(3),
                DeviceInfo2.scale(3),
                DeviceInfo2.scale(3),
                DeviceInfo2.scale(3),
                DeviceInfo2.scale(3),
                DeviceInfo2.scale(3)};
        int[] gradientColor = new int[]{getResources().getColor(ColorIds.GRADIENT_COLOR)};
        int[] progressColor = new int[]{getResources().getColor(ColorIds.PROGRESS_COLOR)};
        // One call gives the progress bar its track drawable and the other its fill drawable, each
        // a left-to-right gradient built from a single color.
        binding.progressBar.setBackground(ShapeDrawables.createRectGradient(radius, gradientColor, GradientDrawable.Orientation.LEFT_RIGHT, 0, -1));
        binding.progressBar.setBackgroundProgress(ShapeDrawables.createRectGradient(radius, progressColor, GradientDrawable.Orientation.LEFT_RIGHT, 0, -1));
        binding.previewList.setNestedScrollingEnabled(false);
        binding.titleText.setFont(1);
    }

    /**
     * Callback after playChannelWithCallback. On success it records the played item's channel and
     * id. Otherwise it reapplies the current channelId; the id is unchanged, so programId is kept.
     */
    private void onIconMenuSelected(IconMenu menu, Boolean isValid) {
        if(isValid) {
            setChannelAndProgram(menu.getChannelId(), menu.getId());
        } else {
            setChannelId(channelId);
        }
    }

    /**
     * The success flag is ignored and only the status decides. 200 builds the menu, 10000 stops,
     * and any other code retries fetchChannels after 10000 ms, with no limit on retries.
     */
    private void onChannelsFetched(boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonWrapper) {
        if (statusCode == 200) {
            refreshMenu();
        } else if (statusCode != 10000) {
            PlaybackUtils.getHandler().postDelayed(
                    () -> fetchChannels(), 10000);
        }
    }

    /**
     * Only successful replies are cached and timestamped; a failure leaves the previous cache and
     * time in place.
     */
    private void onProgramsFetched(boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonWrapper) {
        if (success) {
            cachedResponse = jsonWrapper;
            lastFetchTime = System.currentTimeMillis();
            applyProgramData(jsonWrapper);
        }
    }

    /**
     * Deserialises the wrapper's JSON text with Gson and stores one ProgramInfo per data entry,
     * with both times converted to HH:mm. It then refreshes the panel for the focused channel and,
     * unless the popup is paused, shows it if hidden.
     */
    private void applyProgramData(JsonWrapper jsonWrapper) {
        ProgramEntity.Program response = new Gson().fromJson(jsonWrapper.toString(), ProgramEntity.Program.class);

        for (Map.Entry<String, ProgramEntity.ProgramInfo> entry : response.getData().entrySet()) {
            String startTime = formatIsoTimeToHour(entry.getValue().getStartIsoTime());
            String endTime = formatIsoTimeToHour(entry.getValue().getEndIsoTime());

            ProgramInfo programInfo = new ProgramInfo(entry.getValue().getName(), startTime, endTime, entry.getValue().getProgressPercent());
            programInfoMap.put(entry.getKey(), programInfo);
        }

        if (focusedMenu instanceof IconMenu) {
            showProgramInfo((IconMenu) focusedMenu);
        }

        if(!isShown() && !paused) {
            doShow();
        }
    }

    private void fetchChannels() {
        ChannelStore.getInstance().requestChannels(getContext(), (success, statusCode, apiClient, jsonWrapper) -> {
            onChannelsFetched(success, statusCode, apiClient, jsonWrapper);
        });
    }

    /**
     * Runs on the Timer thread, so the map clear and the cached apply are posted to the UI thread.
     * They are posted in that order, so the clear runs before the reapply.
     */
    private void refreshPrograms() {
        DeviceInfo2.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                programInfoMap.clear();
            }
        });

        // Reuse the last response if it is less than five minutes old
        if (lastFetchTime > 0 && cachedResponse != null && System.currentTimeMillis() - lastFetchTime < 300000) {
            DeviceInfo2.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyProgramData(cachedResponse);
                }
            });

            return;
        }

        ApiRequests.fetchCurrentProgram(getContext(), (success, statusCode, apiClient, jsonWrapper) -> {
            onProgramsFetched(success, statusCode, apiClient, jsonWrapper);
        });
    }

    private void startRefreshTimer() {
        // refreshPrograms runs on this Timer's background thread.
        refreshTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                refreshPrograms();
            }
        };

        // Runs at once, then every five minutes until hide() cancels it. Each onPopupShown starts a
        // fresh Timer.
        refreshTimer.schedule(task, 0, 300000);
    }

    /**
     * Because && binds tighter than ||, the sections are rebuilt when items is null, when items is
     * empty and the store has groups, or when the namespace changed. The coordinate map is rebuilt
     * every time.
     */
    private void refreshMenu() {
        if(items == null || items.isEmpty() && !ChannelStore.getInstance().getGroups().isEmpty() || isNamespaceChanged())
            items = buildMenuSections();

        buildCoordinateMap();

        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            // The adapter and its focus listener are created once; later calls only replace its
            // items.
            adapter = new MenuAdapter(items, null);
            adapter.setFocusListener(new FocusableViewHolder.ItemFocusListener() {
                // Focus on an item records it as focusedMenu, which the select key acts on, and
                // shows its program panel if it is a channel icon.
                public void onSelect(View v, MenuModel item, int position) {
                    focusedMenu = item;

                    if (item instanceof IconMenu) {
                        showProgramInfo((IconMenu) item);
                    }
                }

                public void onDeselect(View v, MenuModel item, int position) {
                }

                @Override
                public void onFocus(View v, Object item, int position) {
                    // onFocus and onLoseFocus forward to onSelect and onDeselect with the item
                    // cast to MenuModel.
                    onSelect(v, (MenuModel) item, position);
                }

                @Override
                public void onLoseFocus(View v, Object item, int position) {
                    onDeselect(v, (MenuModel) item, position);
                }
            });

            binding.previewList.setAdapter(adapter);
        }
    }

    /**
     * If no item matches the stored channel or program, the previous focusRow and focusColumn are
     * kept.
     */
    private void restoreFocus() {
        MenuCoordinate coordinate = getActivatedCoordinate();
        if (coordinate != null) {
            focusRow = coordinate.getRow();
            focusColumn = coordinate.getColumn();
        }
    }

    /**
     * The channel JSON must hold pressedIndex and name, or the JSONException is rethrown
     * unchecked. Without an entry in programInfoMap the fields stay empty or 0, which makes
     * showProgramDetails take the no-program layout.
     */
    private void showProgramInfo(IconMenu item) {
        try {
            JSONObject json = new JSONObject(item.getJsonData());
            int index = json.getInt("pressedIndex");
            String channelName = json.getString("name");

            String programName = "";
            String startTime = "";
            String endTime = "";
            int progressPercentage = 0;

            if(programInfoMap.containsKey(item.getChannelId()) && programInfoMap.get(item.getChannelId()) != null) {
                programName = ((ProgramInfo) programInfoMap.get(item.getChannelId())).getName();
                startTime = ((ProgramInfo) programInfoMap.get(item.getChannelId())).getStartTime();
                endTime = ((ProgramInfo) programInfoMap.get(item.getChannelId())).getEndTime();
                progressPercentage = ((ProgramInfo) programInfoMap.get(item.getChannelId())).getProgress();
            }

            showProgramDetails(index, channelName, programName, startTime, endTime, progressPercentage);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BaseView createContent() {
        // Uses the static inflater, so create must have stored one; the root view must be a
        // BaseView.
        binding = VodPreviewBinding.inflate(inflater, null, false);
        return (BaseView) binding.getRoot();
    }

    @Override
    public void hide() {
        super.hide();

        // Stops the periodic refresh. Setting paused also keeps a reply still in flight from
        // calling doShow.
        if(refreshTimer != null) refreshTimer.cancel();
        paused = true;
    }

    @Override
    public void initContent() {
        styleViews();
        // The grid appears only once onChannelsFetched sees status 200.
        fetchChannels();
    }

    @Override
    protected void onPopupShown() {
        // Cleared first, so that a program reply arriving after this point may show the popup.
        paused = false;

        if(((items == null || items.isEmpty()) && !ChannelStore.getInstance().getGroups().isEmpty()) || isNamespaceChanged())
            refreshMenu();

        setCanFocus(true);
        setFocusable(true);

        // The order matters: the adapter marks the selection, focusRow and focusColumn are read
        // from the coordinate map, then the timer starts. Its first run has no delay.
        persistSelection();
        restoreFocus();
        startRefreshTimer();
    }

    /**
     * Null-safe comparison, so the first call with a null namespace against a null last id reports
     * no change.
     */
    public boolean isNamespaceChanged() {
        return !Objects.equals(lastNamespaceId, namespaceId);
    }

    /**
     * Handles a chosen item. When focused is false and the item is not already activated, choosing
     * the current channel only records the program, while another channel is first played and
     * recorded in the callback. The popup hides in every case, before that callback returns.
     */
    public void onMenuItemFocused(View view, IconMenu item, boolean focused) {
        if (!focused && !item.isActivated()) {
            if(item.getChannelId().equals(channelId)) {
                setChannelAndProgram(item.getChannelId(), item.getId());
            } else {
                PlaybackUtils.playChannelWithCallback(item.getChannelId(), (isValid, statusCode, client, response) ->
                        onIconMenuSelected(item, (Boolean) isValid));
            }
        }

        hide();
    }

    @Override
    public void onItemClick(View view, Object item, boolean focused) {
        onMenuItemFocused(view, (IconMenu) item, focused);
    }

    public void setChannelAndProgram(String channelId, String programId) {
        this.channelId = channelId;
        this.programId = programId;
    }

    /**
     * Moving to a different channel resets programId to empty. The first set, while channelId is
     * still null, keeps programId.
     */
    public void setChannelId(String channelId) {
        if(this.channelId != null && !this.channelId.equals(channelId)) {
            this.programId = "";
        }

        this.channelId = channelId;
    }

    public void setNamespaceId(String namespaceStr) {
        PlaybackUtils.logDebug("setNamespaceId: " + namespaceStr);
        this.namespaceId = namespaceStr;

        // A new namespace rebuilds the menu at once; isNamespaceChanged is then true, so
        // refreshMenu regenerates the sections.
        if (!Objects.equals(namespaceStr, lastNamespaceId))
            refreshMenu();
    }

    public void showNoProgram(int index, String channelName) {
        DrawingUtils.setVisible(binding.infoText, false);
        DrawingUtils.setVisible(binding.descriptionText, false);
        DrawingUtils.setVisible(binding.progressBar, false);
        DrawingUtils.setVisible(binding.timeText, false);
        DrawingUtils.setVisible(binding.container, true);

        binding.nameText.setText(String.valueOf(index));
        binding.titleText.setText(channelName);
    }

    public void showProgramDetails(int index, String channelName, String programName, String startTime, String endTime, int percentageComplete) {
        // Any empty field or a progress of 0 selects the reduced layout, so a program that has
        // just started at 0% is shown as no program.
        if (programName.isEmpty() || startTime.isEmpty() || endTime.isEmpty() || percentageComplete == 0) {
            showNoProgram(index, channelName);
            return;
        }

        DrawingUtils.setVisible(binding.container, false);
        DrawingUtils.setVisible(binding.infoText, true);
        DrawingUtils.setVisible(binding.timeText, true);
        DrawingUtils.setVisible(binding.descriptionText, true);
        DrawingUtils.setVisible(binding.progressBar, true);

        binding.nameText.setText(String.valueOf(index));
        binding.titleText.setText(channelName);
        binding.infoText.setText(programName);
        // The start time goes into descriptionText and the end time into timeText.
        binding.descriptionText.setText(startTime);
        binding.timeText.setText(endTime);

        // Progress is out of 100, matching the percent value from the program data.
        binding.progressBar.setTotalProgress(100);
        binding.progressBar.setProgress(percentageComplete);
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Up moves only to an existing item in the row above whose type is not -1. The key is
        // consumed even when nothing moves.
        if (FocusLayout.isUpKey(keyCode)) {
            if(coordinateMap != null && !coordinateMap.isEmpty()) {
                if (focusRow - 1 >= 0) {
                    MenuModel nextFocusItem = (MenuModel) coordinateMap.get(new MenuCoordinate(focusRow - 1, focusColumn));
                    if (nextFocusItem != null && nextFocusItem.getType() != -1) {
                        adapter.focusMenu(nextFocusItem.getId());
                        focusRow--;
                    }
                }
            }

            return true;
        }

        if (FocusLayout.isDownKey(keyCode)) {
            if(coordinateMap != null && !coordinateMap.isEmpty()) {
                // The grid has five rows, 0 to 4, so down stops at row 4.
                if (focusRow + 1 < 5) {
                    int nextFocusRow = focusRow + 1;
                    MenuModel nextFocusItem = (MenuModel) coordinateMap.get(new MenuCoordinate(nextFocusRow, focusColumn));
                    if (nextFocusItem != null && nextFocusItem.getType() != -1) {
                        adapter.focusMenu(nextFocusItem.getId());
                        focusRow++;
                    }
                }
            }

            return true;
        }

        // Right stops at the last global column. A target of type -1 is replaced by
        // findTopCoordinateInColumn of the next column. When no item exists there, neither
        // focusRow nor focusColumn changes.
        if (FocusLayout.isRightKey(keyCode)) {
            if(coordinateMap != null && !coordinateMap.isEmpty()) {
                if ((focusColumn + 1) >= columnCount) {
                    return true;
                }

                int newFocusColumn = focusColumn + 1;

                MenuCoordinate coordinate = new MenuCoordinate(focusRow, newFocusColumn);
                MenuModel nextFocusItem = (MenuModel) coordinateMap.get(coordinate);
                if (nextFocusItem != null && nextFocusItem.getType() == -1) {
                    coordinate = findTopCoordinateInColumn(focusColumn + 1);
                    nextFocusItem = (MenuModel) coordinateMap.get(coordinate);
                }

                if (nextFocusItem != null) {
                    adapter.focusMenu(nextFocusItem.getId());
                    if (coordinate != null) focusRow = coordinate.getRow();
                    focusColumn++;
                }
            }

            return true;
        }

        // Left mirrors right: it stops at column 0, and a type -1 target is replaced by the found
        // cell of the previous column.
        if (FocusLayout.isLeftKey(keyCode)) {
            if(coordinateMap != null && !coordinateMap.isEmpty()) {
                if ((focusColumn - 1) < 0) {
                    return true;
                }

                int newFocusColumn = focusColumn - 1;

                MenuCoordinate coordinate = new MenuCoordinate(focusRow, newFocusColumn);
                MenuModel nextFocusItem = (MenuModel) coordinateMap.get(coordinate);
                if (nextFocusItem != null && nextFocusItem.getType() == -1) {
                    coordinate = findTopCoordinateInColumn(focusColumn - 1);
                    nextFocusItem = (MenuModel) coordinateMap.get(coordinate);
                }

                if (nextFocusItem != null) {
                    adapter.focusMenu(nextFocusItem.getId());
                    if (coordinate != null) focusRow = coordinate.getRow();
                    focusColumn--;
                }
            }

            return true;
        }

        // Select acts on the item last reported by the focus listener, passing focused as false,
        // and returns false instead of consuming the key.
        if (FocusLayout.isSelectKey(keyCode)) {
            if (focusedMenu != null && focusedMenu instanceof IconMenu) {
                onMenuItemFocused(null, (IconMenu) focusedMenu, false);
            }

            return false;
        }

        return super.handleKey(keyCode);
    }
}
