/*
 * Shows a row of banners whose data comes from BannerViewModel LiveData. requestBanners asks the
 * view model for banners, and the observer bindBanners pads the list and builds a new
 * BannerAdapter, whose focus listener keeps focusedPosition current. onShown and onHidden toggle
 * hasFocus and tell the adapter which item to highlight. handleKey passes left and right keys to
 * the adapter, flagging moves that cross a group boundary.
 */
package com.talribex.tv.custom.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrilio.model.Banner;
import com.velrilio.newbase.NewView;
import com.velrilio.viewmodel.BannerViewModel;
import com.altevel.obsfucated.adapters.BannerAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.binding.ListBaseBinding;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

import java.util.List;

public class BannerView extends NewView<ListBaseBinding, BannerViewModel> implements FocusableViewHolder.ItemClickListener<Banner> {

    /**
     * Each row height is a scaled item size plus one margin; the span mode picks which one the
     * list gets.
     */
    public static final int MARGIN = DeviceInfo2.scale(8);
    public static final int ITEM_SIZE_ONE = DeviceInfo2.scale(480) + MARGIN;
    public static final int ITEM_SIZE_TWO = DeviceInfo2.scale(327) + MARGIN;
    public static final int ITEM_SIZE_THREE = DeviceInfo2.scale(483) + MARGIN;

    private String lastJson;
    private BannerAdapter adapter;
    int focusedPosition = -1;
    private boolean hasFocus = false;
    private final Activity activity;
    private final BannerAdapter.SpanMode style;
    private int layoutHeight;

    public BannerView(Activity activity, BannerAdapter.SpanMode style) {
        super(activity.getBaseContext());
        setAllowInitObserverCalledMultipleTimes(false);
        this.activity = activity;
        this.style = style;

        switch (style) {
            case ONE:
                layoutHeight = ITEM_SIZE_ONE;
                break;
            case TWO:
                layoutHeight = ITEM_SIZE_TWO;
                break;
            case THREE:
                layoutHeight = ITEM_SIZE_THREE;
                break;
        }

        applyLayoutParams();
    }

    @Override
    protected Class<BannerViewModel> getViewModelClass() {
        return BannerViewModel.class;
    }

    @Override
    protected void initContent() {
        viewModel.getBannersLiveData().observe(this, this::bindBanners);
    }

    @Override
    protected ListBaseBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return ListBaseBinding.inflate(inflater, parent, true);
    }

    private void applyLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
        binding.list.setLayoutParams(params);
    }

    private void bindBanners(List banners) {
        // Pads the list with type-2 filler banners until its size is a multiple of the span count;
        // e.g. 7 banners with a count of 3 get 3 - 7 % 3 = 2 fillers, making 9. The fillers go
        // into the same list object the LiveData delivered.
        if (banners.size() % style.getCount() != 0) {
            int fakeItemsRequired = style.getCount() - banners.size() % style.getCount();
            for (int i = 0; i < fakeItemsRequired; i++) {
                Banner b = new Banner(null);
                b.setType(2);
                banners.add(b);
            }
        }

        // While the row is shown, the remembered position is marked focused in the new data so the
        // rebuilt adapter keeps the highlight.
        if (hasFocus && focusedPosition >= 0 && focusedPosition < banners.size()) {
            ((Banner) banners.get(focusedPosition)).setFocused(true);
        }

        // A new adapter is built on every emission, so the offset, focus listener and span mode
        // are set again each time.
        adapter = new BannerAdapter(banners, this);
        adapter.setOffsetPosition(this.style.getCount() - 1);
        adapter.setOnItemFocusListener(new BannerFocusListener(this));
        adapter.setSpanMode(style);
        binding.list.setAdapter(adapter);
    }

    public void requestBanners(JsonWrapper json) {
        String jStr = json.toString();
        // A request with the same JSON text skips the fetch and only moves focus and scroll back
        // to the first item.
        if (lastJson != null && lastJson.equals(jStr)) {
            focusedPosition = 0;
            binding.list.scrollToPosition(0);
            return;
        }

        if (viewModel != null) {
            viewModel.getBanners(json);
        }

        // lastJson is recorded even when viewModel is null, so a later identical request will not
        // fetch either.
        lastJson = jStr;
    }

    @Override
    public void onItemClick(View view, Banner model, boolean isFocused) {
        JsonWrapper jsonWrapper = new JsonWrapper(model.getJsonData());
        PlaybackUtils.openMedia(jsonWrapper);
    }

    @Override
    public void onShown() {
        super.onShown();
        hasFocus = true;
        if (focusedPosition < 0) {
            focusedPosition = 0;
        }

        if (adapter != null) {
            adapter.focusItem(focusedPosition, null);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        hasFocus = false;
        if (adapter != null) {
            // Position -1 clears the highlight.
            adapter.focusItem(-1, null);
        }
    }

    private boolean isRowEdgeKey(int keyCode) {
        // With a span count of 3, left at position 3 (3 % 3 == 0) or right at position 2 ((2 + 1)
        // % 3 == 0, with a next item present) both cross a group boundary; with SpanMode.ONE the
        // result is always false.
        boolean firstItemKeyEvent = FocusLayout.isLeftKey(keyCode) && focusedPosition - 1 >= 0 && (focusedPosition) % style.getCount() == 0;
        boolean lastItemKeyEvent = FocusLayout.isRightKey(keyCode) && focusedPosition + 1 < adapter.getItemCount() && (focusedPosition + 1) % style.getCount() == 0;
        if ((firstItemKeyEvent || lastItemKeyEvent) && style != BannerAdapter.SpanMode.ONE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Back, up and down keys, and every key while this view is unfocused or has no adapter, go
        // straight to the superclass.
        if (isFocused() && adapter != null && !FocusLayout.isBackKey(keyCode) && !FocusLayout.isUpKey(keyCode) && !FocusLayout.isDownKey(keyCode)) {
            // The activity must be a QuickMenuActivity; after opening the menu, the key still
            // falls through to super.handleKey.
            if (FocusLayout.isLeftKey(keyCode) && this.focusedPosition == 0) {
                ((QuickMenuActivity) this.activity).openQuickMenu();
            } else {
                boolean animated = this.isRowEdgeKey(keyCode);
                return this.adapter.handleKeyEvent(keyCode, false, animated);
            }
        }

        return super.handleKey(keyCode);
    }
}
