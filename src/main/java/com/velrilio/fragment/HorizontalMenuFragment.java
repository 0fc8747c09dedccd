/*
 * Shows a horizontal menu row built from the home response JSON and remembers which item has
 * focus, so focus returns there. Clicks either open a menu or play a channel. The JSON can arrive
 * before or after the view model exists: setHomeResponseData only stores it for initData, while
 * updateData also pushes it at once and resets focus to the first item. Each emission of the menu
 * list rebuilds the adapter, whose focus callbacks keep currentFocusedPosition current and forward
 * positions to an optional ItemFocusListener.
 */
package com.velrilio.fragment;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.model.IconMenu;
import com.velrilio.model.IconTitleMenu;
import com.velrilio.model.MenuModel;
import com.velrilio.newbase.BaseFragment;
import com.velrilio.viewmodel.HorizontalMenuViewModel;
import com.altevel.obsfucated.adapters.MenuAdapter;
import com.altevel.obsfucated.binding.ListBinding;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.JsonWrapper;

public class HorizontalMenuFragment extends BaseFragment<ListBinding, HorizontalMenuViewModel> implements FocusableViewHolder.ItemClickListener<MenuModel> {
    /**
     * -1 means no item has been focused yet; handleFocus turns it into 0.
     */
    private int currentFocusedPosition = -1;
    private MenuAdapter adapter;
    private long mLastClickTime;
    private JsonWrapper homeResponseData;
    private ItemFocusListener itemFocusListener;


    @Override
    public void handleFocus() {
        if (currentFocusedPosition < 0) {
            currentFocusedPosition = 0;
        }
        if (adapter != null)
            adapter.focusItem(currentFocusedPosition, null);
    }

    @Override
    public void handleLosingFocus() {
        // Passing -1 focuses no item, while currentFocusedPosition keeps the last one for
        // handleFocus.
        if (adapter != null) adapter.focusItem(-1, null);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        if (homeResponseData != null) viewModel.setData(homeResponseData);
        viewModel.getMenuModelLiveData().observe(this, menuModels -> {
            // Marks the saved item as focused in the fresh list; this expects the list to be at
            // least currentFocusedPosition + 1 items long.
            if (currentFocusedPosition >= 0 && !menuModels.isEmpty()) {
                menuModels.get(currentFocusedPosition).setFocused(true);
            }
            adapter = new MenuAdapter(menuModels, this);
            adapter.setOnItemFocusListener(new FocusableViewHolder.ItemFocusListener<MenuModel>() {
                @Override
                public void onFocus(View v, MenuModel item, int position) {
                    if (itemFocusListener != null) itemFocusListener.onFocus(position);
                    currentFocusedPosition = position;
                }

                @Override
                public void onLoseFocus(View v, MenuModel item, int position) {
                    if (itemFocusListener != null) itemFocusListener.onUnFocus(position);
                }
            });
            binding.recyclerView.setAdapter(adapter);
        });
    }


    @Override
    public boolean onKeyDown(int keyCode) {
        // A key arriving less than 150 ms after the last key the adapter handled goes to the base
        // handling. For example, a key handled at 1000 ms followed by one at 1100 ms gives 100 <
        // 150.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 150) {
            return super.onKeyDown(keyCode);
        }
        // Up and down keys always go to the base handling; only other keys reach the adapter, and
        // only those restart the timer.
        if (adapter != null && !FocusLayout.isUpKey(keyCode) && !FocusLayout.isDownKey(keyCode)) {
            mLastClickTime = SystemClock.elapsedRealtime();
            return adapter.handleKeyEvent(keyCode, false, true);
        } else {
            return super.onKeyDown(keyCode);
        }
    }

    public void setHomeResponseData(JsonWrapper homeResponseData) {
        this.homeResponseData = homeResponseData;
    }

    public void updateData(JsonWrapper jsonWrapper) {
        this.homeResponseData = jsonWrapper;
        currentFocusedPosition = 0;
        if (viewModel != null) {
            viewModel.setData(homeResponseData);
        }
    }

    @Override
    protected ListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return ListBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onItemClick(View view, MenuModel menuModel, boolean isLong) {
        // Title menus open a menu from the item's JSON, icon menus play their channel, and any
        // other menu type is ignored.
        if (menuModel instanceof IconTitleMenu) {
            HomeActivity.openMenuNew(new JsonWrapper(menuModel.getJsonData()), new JsonWrapper(menuModel.getJsonData()));
        } else if (menuModel instanceof IconMenu) {
            PlaybackUtils.playChannel(((IconMenu) menuModel).getChannelId());
        }
    }

    @Override
    protected Class<HorizontalMenuViewModel> getViewModelClass() {
        return HorizontalMenuViewModel.class;
    }

    public void setItemFocusListener(ItemFocusListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }

    public interface ItemFocusListener {
        void onFocus(int position);

        void onUnFocus(int position);

    }
}
