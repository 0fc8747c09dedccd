/*
 * Shows the launcher's app list in a two-row horizontal TV grid and launches the app the user
 * picks. The activity registers as an AppLauncher listener in onCreated and unregisters in
 * onDestroy; each app callback creates and wires the adapter the first time, then only notifies
 * it. The adapter reads apps straight from the AppLauncher singleton and tags each bound item view
 * with its position. The grid's focus callbacks use those tags to find and restyle the matching
 * views. A click first gives the grid focus, then moves the selection, and only a click on the
 * already focused item launches the app.
 */
package com.altevel.obsfucated.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.TVRecycleHGridViewLb;
import com.altevel.obsfucated.drawable.AppInfo;
import com.altevel.obsfucated.drawable.AppLauncher;
import com.altevel.obsfucated.drawable.AppListManager;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.List;
import java.util.Vector;

public abstract class AppGridActivity extends ScreenActivity implements AppListManager.AppListener {
    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public AppViewHolder(View itemView) {
            super(itemView);
            // A tag of -1 marks a holder that has not been bound yet, so focus lookups by position
            // match nothing until bindView stores the real position.
            itemView.setTag(-1);
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }

    private AppGridAdapter _adapter;

    public class AppGridAdapter extends RecyclerView.Adapter implements TVRecycleHGridViewLb.OnItemFocusListener,
            AdapterView.OnItemClickListener {

        /**
         * -1 means no item is focused; onItemFocus sets it, and bindView reads it to restyle views
         * that are bound or rebound later.
         */
        private int focusedPosition = -1;
        /**
         * Holds each distinct item view that has been bound. Lookups compare each view's current
         * tag, which bindView rewrites on rebind, so a reused view only matches its latest
         * position.
         */
        private Vector itemViews = new Vector();

        private void focusView(View itemView) {
            View focusView = itemView.findViewById(ViewIds.app_item_frame);
            focusView.setBackground(ShapeDrawables.getTinyGradient());
        }

        private void unFocusView(View itemView) {
            View focusView = itemView.findViewById(ViewIds.app_item_frame);
            focusView.setBackgroundResource(ResourceIds.bg_app_item);
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout id returned by getItemViewType, so every item is inflated
            // from item_app_grid with no parent.
            return new AppViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        public AppInfo getApp(int pos) {
            // The modulo wraps the position into the list; for example, with 5 apps position 7
            // maps to index 2.
            return (AppInfo) AppLauncher.getInstance().getApps().get(pos % AppLauncher.getInstance().getApps().size());
        }

        public void bindView(AppViewHolder holder, final int position) {
            // The tag is kept equal to the bound position so that onItemFocus and onItemUnFocus
            // can find this view when the holder is reused for another item.
            if (((Integer) holder.itemView.getTag()) != position)
                holder.itemView.setTag(position);

            // A reused view may still carry the highlight from its earlier position, so the style
            // is always reset from focusedPosition.
            if (position == focusedPosition) {
                focusView(holder.itemView);
            } else {
                unFocusView(holder.itemView);
            }
            holder.itemView.findViewById(ViewIds.app_item_frame).setClickable(true);
            holder.itemView.findViewById(ViewIds.app_item_frame)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Three click cases: if the grid does not hold focus, it only takes
                            // focus; if another item is focused, the selection moves to this one;
                            // if this item is already focused, it launches through onItemClick.
                            TVRecycleHGridViewLb grid = findViewById(ViewIds.app_grid);
                            if (!grid.isFocusedInTree()) {
                                grid.takeFocus();
                            } else {
                                if (position != focusedPosition) {
                                    grid.setCurrentPosition(position, true);
                                } else {
                                    onItemClick(null, null, position, 0);
                                }
                            }
                        }
                    });
            ((ImageView) holder.itemView.findViewById(ViewIds.app_icon)).setImageDrawable(AppListManager.getIcon(getApp(position)));
            ((TextView) holder.itemView.findViewById(ViewIds.app_label)).setText(getApp(position).label);
            // The contains check keeps each view once, because a holder is bound many times over
            // its life.
            if (!itemViews.contains(holder.itemView)) {
                itemViews.add(holder.itemView);
            }
        }

        public void recycleView(AppViewHolder holder) {
        }

        @Override
        public void onItemFocus(int pos) {
            // More than one tracked view can match, or none if the item is off screen;
            // focusedPosition is still stored so bindView highlights the item when it is bound.
            for (int i = 0; i < itemViews.size(); i++) {
                View itemView = (View) itemViews.get(i);
                if ((Integer) itemView.getTag() == pos) {
                    focusView(itemView);
                }
            }
            focusedPosition = pos;
        }

        @Override
        public void onItemUnFocus(int pos) {
            for (int i = 0; i < itemViews.size(); i++) {
                View itemView = (View) itemViews.get(i);
                if ((Integer) itemView.getTag() == pos) {
                    unFocusView(itemView);
                }
            }
            // The stored focus is cleared only when it is the position being unfocused, so a late
            // unfocus does not erase a newer focus.
            if (focusedPosition == pos) {
                focusedPosition = -1;
            }
        }

        @Override
        public int getItemCount() {
            return getRealCount();
        }

        @Override
        public int getItemViewType(int position) {
            return LayoutIds.item_app_grid;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView((AppViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleView((AppViewHolder) holder);
        }

        /**
         * The count comes straight from the AppLauncher list, so refreshApps must call
         * notifyDataSetChanged after each list change to keep the grid in step.
         */
        public int getRealCount() {
            return AppLauncher.getInstance().getApps().size();
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Only position is used; the click listener in bindView passes null for the parent and
            // view and 0 for the id.
            AppLauncher.getInstance().launchApp(getApp(position));
        }
    }

    @Override
    public int layoutId() {
        return LayoutIds.activity_app_grid;
    }

    @Override
    protected void onCreated() {
        BackgroundView background = (BackgroundView) findViewById(ViewIds.app_background);
        background.setDefaultBackground();
        TVRecycleHGridViewLb gridView = (TVRecycleHGridViewLb) findViewById(ViewIds.app_grid);
        // Two rows make the grid fill horizontally, two items per column.
        gridView.setNumRow(2);
        // The grid gets no adapter here; the first AppLauncher callback creates it through
        // refreshApps.
        AppLauncher.getInstance().addListener(this);
    }

    private void refreshApps() {
        // The focus and click listeners are set before setAdapter and initGridView; later calls
        // only notify the adapter of new data.
        if (_adapter == null) {
            TVRecycleHGridViewLb grid = (TVRecycleHGridViewLb) findViewById(ViewIds.app_grid);
            _adapter = new AppGridAdapter();
            grid.setOnItemFocus(_adapter);
            grid.setOnItemClick(_adapter);
            grid.setAdapter(_adapter);
            grid.initGridView();
        }
        _adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so AppLauncher events stop calling
        // refreshApps on a destroyed activity.
        AppLauncher.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onAppLoaded(List apps) {
        refreshApps();
    }

    @Override
    public void onAppUnknown(String packageName) {
        refreshApps();
    }

    @Override
    public void onAppEvent(int what, AppInfo app) {
        refreshApps();
    }
}
