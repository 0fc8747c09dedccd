/*
 * Shows a channel picker popup as a grid with seven rows per column, filled from the channel
 * groups held by ChannelStore. initContent calls requestChannels, which waits one second and then
 * asks the store for channels. Status 200 leads to updateChannels, and any other status except
 * 10000 schedules another request. updateChannels flattens the groups into one cell list, adding
 * null cells so each group fills whole columns, builds one CateView item per column and then
 * restores focus. The static fields keep the current channel, its number and the last focused cell
 * across instances; getInstance, clearInstance and dismissInstance manage the one shared instance.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.CateView;
import com.talribex.tv.custom.view.TVRecycleHGridViewLb;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class PopupChannelList extends PopupView {
    /**
     * Shared instance, created lazily by getInstance and released by clearInstance or
     * dismissInstance.
     */
    private static PopupChannelList instance = null;
    private TVRecycleHGridViewLb channelGrid;
    /**
     * Flat list of channel JsonWrapper objects mixed with null padding cells; cell i belongs to
     * grid column i / 7.
     */
    private Vector channels = new Vector();
    /**
     * One CateView.CateItem per grid column, so its size is always channels.size() / 7.
     */
    private Vector cateItems = new Vector();
    /**
     * Set in initContent; onItemFocus asks CateView to animate only when more than 2000 ms have
     * passed since then.
     */
    private long lastFocusTime = 0;

    /**
     * Static so the values outlive a released instance; setCurrentChannel writes both.
     */
    private static String currentChannelId = "";
    private static int channelNumber = 0;
    /**
     * Holds ChannelStore.getFetchCount() from the last rebuild; starts at -2 before any rebuild.
     */
    private static int listVersion = -2;
    /**
     * Index of the last focused cell, shared across instances; -1 makes the next rebuild jump to
     * the current channel instead.
     */
    private static int focusedIndex = -1;

    private int selectedIndex = -1;
    /**
     * Set once this instance is released, so a pending retry in requestChannels does nothing.
     */
    private boolean dropped = false;

    /**
     * Marks the old instance as dropped, which ends its retry loop, and forgets it without hiding
     * it, unlike dismissInstance.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance.dropped = true;
        }
        instance = null;
    }

    public PopupChannelList(Context context) {
        super(context);
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.channelListLayout, (ViewGroup) null);
    }


    /**
     * Both views are hidden during the jump so the move is not seen. The first cell whose id
     * matches currentChannelId is chosen, and null padding cells are skipped. The category strip
     * focuses column i / 7, so cell 15 puts column 2 in focus. With no match the grid position
     * stays as it was.
     */
    private void scrollToCurrentChannel() {
        channelGrid.setVisibility(INVISIBLE);
        findViewById(ViewIds.cateView).setVisibility(INVISIBLE);
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) != null && ((JsonWrapper) channels.get(i)).getString("id").equals(currentChannelId)) {
                channelGrid.setCurrentPosition(i, false);
                ((CateView) findViewById(ViewIds.cateView)).focusItem(i / 7, false);
                new StringBuilder().append("show channel list ").append(((JsonWrapper) channels.get(i)).getString("id"));
                break;
            }
        }
        channelGrid.setVisibility(VISIBLE);
        findViewById(ViewIds.cateView).setVisibility(VISIBLE);
    }

    private void updateChannels(JsonWrapper wrapper) {
        listVersion = ChannelStore.getFetchCount();

        channels = new Vector();
        cateItems = new Vector();

        channels.clear();
        cateItems.clear();
        PlaybackUtils.logDebug("refresh list channel");
        // The groups come from the ChannelStore singleton, not from the response passed in.
        Vector<ChannelStore.ChannelGroup> groups = ChannelStore.getInstance().getGroups();

        for (int i = 0; i < groups.size(); i++) {
            ChannelStore.ChannelGroup group = groups.get(i);

            // Pad each group with empty cells up to a multiple of 7 (one full column)
            for (int j = 0; j < Math.ceil(group.getChannelCount() / 7.0F) * 7.0; j++) {
                if (j >= group.getChannelCount()) {
                    channels.add(null);
                } else {
                    channels.add(group.getChannel(j));
                }
            }

            // Column count per group. For example, 10 channels give ceil(10 / 7) = 2 columns, so
            // 14 cells, 4 of them null. 3 channels give one column holding 4 nulls. A group with 0
            // channels adds no cells and no category item.
            int cateCount = (int) Math.ceil(group.getChannelCount() / 7.0F);
            for (int k = 0; k < cateCount; k++) {
                CateView.CateItem cateItem = new CateView.CateItem();
                // Only a group's first column shows its name; later columns get an empty label.
                if (k == 0) {
                    cateItem.name = group.getName();
                } else {
                    cateItem.name = "";
                }

                // A single-column group is TYPE_FOUR. A longer group starts with TYPE_ONE, uses
                // TYPE_THREE in the middle and ends with TYPE_TWO. For example, 20 channels give
                // ONE, THREE, TWO.
                if (k == 0) {
                    if (cateCount > 1) {
                        cateItem.type = CateView.TYPE_ONE;
                    } else {
                        cateItem.type = CateView.TYPE_FOUR;
                    }
                } else if (k < cateCount - 1) {
                    cateItem.type = CateView.TYPE_THREE;
                } else {
                    cateItem.type = CateView.TYPE_TWO;
                }

                cateItems.add(cateItem);
            }
        }

        // The adapter is made once and then only refreshed. It reads the outer channels field on
        // each call, so the new Vector is picked up by refresh.
        if (channelGrid.getApdater() == null) {
            ChannelAdapter adapter = new ChannelAdapter();
            channelGrid.setAdapter(adapter);
            channelGrid.setOnItemClick(adapter);
            channelGrid.setOnItemFocus(adapter);
        } else {
            channelGrid.refresh();
        }
        ((CateView) findViewById(ViewIds.cateView)).setListCate(cateItems);
        // A remembered focus past the end of a shrunken list is clamped to the last cell;
        // otherwise the grid returns to the remembered cell.
        if (focusedIndex == -1) {
            scrollToCurrentChannel();
        } else if (focusedIndex >= channelGrid.getApdater().getItemCount()) {
            channelGrid.setCurrentPosition(channelGrid.getApdater().getItemCount() - 1, false);
        } else {
            channelGrid.setCurrentPosition(focusedIndex, false);
        }
    }

    @Override
    public void initContent() {
        // Start time for the two-second animation threshold used in onItemFocus.
        lastFocusTime = System.currentTimeMillis();
        // 0x99 alpha over black gives a translucent backdrop.
        setBackgroundColor(0x99000000);
        channelGrid = (TVRecycleHGridViewLb) findViewById(ViewIds.channelGrid);
        // Seven rows matches the division by 7 used for padding and category columns.
        channelGrid.setNumRow(7);
        channelGrid.setPreventLeft2Right(true);
        // The grid stays empty until the delayed request answers.
        requestChannels();
        // The label is filled only if a positive channel number was stored earlier, for example by
        // setCurrentChannel.
        if (channelNumber > 0) {
            TextView numText = (TextView) findViewById(ViewIds.channelNumberText);
            numText.setText(AppUtils.getStringRes(StringIds.channelNumberLabel) + " " + channelNumber);
        }
    }

    /**
     * Hides the popup only when isAnyPopupShowing reports false, but always marks it dropped and
     * releases it.
     */
    public static void dismissInstance() {
        if (instance != null) {
            if (!isAnyPopupShowing()) {
                instance.hide();
            }
            instance.dropped = true;
            instance = null;
        }
    }

    /**
     * Serves as the grid's data source and also as its focus and click listener. Each item view's
     * tag holds the position it last showed, which lets focus changes find the matching view.
     */
    public class ChannelAdapter extends RecyclerView.Adapter implements TVRecycleHGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {
        /**
         * Position of the highlighted cell, or -1 for none.
         */
        protected int focusedPosition = -1;
        /**
         * Every item view ever bound, held once each; onItemFocus and onItemUnFocus scan it to
         * find the view tagged with a position.
         */
        protected Vector focusableViews = new Vector();

        public void bindChannelItem(ChannelViewHolder holder, final int position) {
            // The highlight is redrawn only when the view moves to a new position. New holders are
            // tagged -1, so their first bind always applies it.
            if (((Integer) holder.itemView.getTag()).intValue() != position) {
                if (position == focusedPosition) {
                    focusView(holder.itemView);
                } else {
                    unFocusView(holder.itemView);
                }
                holder.itemView.setTag(Integer.valueOf(position));
            }


            // A null entry is a padding cell, and all of its fields are cleared.
            if (channels.get(position) != null) {
                holder.itemView.findViewById(ViewIds.logoView).setVisibility(VISIBLE);
                AppUtils.loadImageSized(getContext(), (ImageView) holder.itemView.findViewById(ViewIds.logoView),
                        ((JsonWrapper) channels.get(position)).getString("logo"),
                        DeviceInfo2.scale(135), DeviceInfo2.scale(86));
                ((TextView) holder.itemView.findViewById(ViewIds.pressedIndexText))
                        .setText(((JsonWrapper) channels.get(position)).getString("pressedIndex"));
                ((TextView) holder.itemView.findViewById(ViewIds.nameText))
                        .setText(((JsonWrapper) channels.get(position)).getString("name"));
                // The catch-up icon shows only when catchUpDays is above 0.
                holder.itemView.findViewById(ViewIds.catchUpIcon).setVisibility(
                        ((JsonWrapper) channels.get(position)).getInt("catchUpDays") > 0 ? VISIBLE : INVISIBLE
                );
            } else {
                holder.itemView.findViewById(ViewIds.logoView).setVisibility(INVISIBLE);
                holder.itemView.findViewById(ViewIds.catchUpIcon).setVisibility(INVISIBLE);
                ((TextView) holder.itemView.findViewById(ViewIds.pressedIndexText)).setText("");
                ((TextView) holder.itemView.findViewById(ViewIds.nameText)).setText("");
            }

            holder.itemView.findViewById(ViewIds.itemClickArea).setClickable(true);
            // A tap on a cell that is not focused only moves focus there. A tap on the focused
            // cell acts as an item click, so picking a channel by touch takes two taps.
            holder.itemView.findViewById(ViewIds.itemClickArea).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaybackUtils.logDebug("onChannelClick: " + position);
                    if (position != focusedPosition) {
                        channelGrid.setCurrentPosition(position, true);
                    } else {
                        onItemClick(null, null, position, 0);
                    }
                }
            });

            // A recycled view is bound many times, so this check keeps focusableViews free of
            // duplicates.
            if (!focusableViews.contains(holder.itemView)) {
                focusableViews.add(holder.itemView);
            }

        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlaybackUtils.logDebug("onCreateViewHolder");
            // getItemViewType sets the view type to the item layout id, so it is used as the
            // layout to inflate.
            return new ChannelViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, (ViewGroup) null));
        }

        public void recycleItem(ChannelViewHolder holder) {
        }

        @Override
        public int getItemCount() {
            // Includes the null padding cells, so it is always a multiple of 7.
            return channels.size();
        }

        @Override
        public int getItemViewType(int position) {
            return LayoutIds.channelItemLayout;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleItem((ChannelViewHolder) holder);
        }

        protected void focusView(View holder) {
            holder.findViewById(ViewIds.itemBackground).setBackground(ShapeDrawables.getTinyGradient());
        }

        protected void unFocusView(View holder) {
            holder.findViewById(ViewIds.itemBackground).setBackgroundResource(ResourceIds.itemUnfocusBackground);
        }

        @Override
        public void onItemFocus(final int position) {
            for (int i = 0; i < focusableViews.size(); i++) {
                View holder = (View) focusableViews.get(i);
                int itemIndex = ((Integer) holder.getTag()).intValue();
                if (itemIndex == position) {
                    focusView(holder);
                }
            }
            focusedPosition = position;
            ((CateView) findViewById(ViewIds.cateView)).focusItem(position / 7, System.currentTimeMillis() - lastFocusTime > 2000);
            focusedIndex = position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindChannelItem((ChannelViewHolder) holder, position);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (channels.get(position) != null) {
                if (!((JsonWrapper) channels.get(position)).getString("id").equals(currentChannelId)) {
                    PlayerActivity.setFrom("list");
                    PlaybackUtils.logDebug("_listChannelData.clickItem " + ((JsonWrapper) channels.get(position)).getString("id"));
                    PlaybackUtils.playChannel(((JsonWrapper) channels.get(position)).getString("id"));
                }
                hide();
            }
        }

        @Override
        public void onItemUnFocus(int position) {
            for (int i = 0; i < focusableViews.size(); i++) {
                View holder = (View) focusableViews.get(i);
                int itemIndex = ((Integer) holder.getTag()).intValue();
                if (itemIndex == position) {
                    unFocusView(holder);
                }
            }
            if (focusedPosition == position) {
                focusedPosition = -1;
            }
        }
    }

    /**
     * Tags its view -1 so the first bindChannelItem call counts as a change of position.
     */
    private static class ChannelViewHolder extends RecyclerView.ViewHolder implements OnClickListener, OnFocusChangeListener {

        private ChannelViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(Integer.valueOf(-1));
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

    }

    /**
     * Builds the popup on DeviceInfo2.currentActivity the first time, then returns the same object
     * until it is released.
     */
    public static PopupChannelList getInstance() {
        if (instance == null) {
            PlaybackUtils.logDebug("PopupChannelList generate new");
            instance = new PopupChannelList(DeviceInfo2.currentActivity);
        }
        return instance;
    }

    /**
     * After a 1 s delay the store request runs. Status 200 rebuilds the list and 10000 stops. Any
     * other status tries again after 10 s unless dropped, and each retry waits its own 1 s first,
     * so attempts come about 11 s apart.
     */
    public void requestChannels() {
        PlaybackUtils.logDebug("show channel list refreshListChannel");
        PlaybackUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelStore.getInstance().requestChannels(getContext(), new ResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, int statusCode, ApiClient response, JsonWrapper dataObject) {
                        if (statusCode == 200) {
                            updateChannels(dataObject);
                        } else if (statusCode != 10000) {
                            PlaybackUtils.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!dropped) {
                                        requestChannels();
                                    }
                                }
                            }, 10000);
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Stores the values in static fields so a later instance shows them too, and updates the label
     * of this one at once.
     */
    public void setCurrentChannel(String id, int number) {
        currentChannelId = id;
        channelNumber = number;
        TextView numText = (TextView) findViewById(ViewIds.channelNumberText);
        numText.setText(AppUtils.getStringRes(StringIds.channelNumberLabel) + " " + number);
    }
}
