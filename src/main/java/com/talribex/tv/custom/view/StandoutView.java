/*
 * A screen section in one of two roles. TOP shows the first model with an action button and two
 * label lists; BOTTOM shows the remaining models in a focusable list. loadStandoutData pushes JSON
 * into the view model, and the LiveData observer registered in initContent calls bindList with the
 * result. onShown and onHidden switch focusability on and off. focusedIndex and topFocused, which
 * the focus listeners, StandoutItemFocusListener and bindList all update, decide where handleKey
 * sends keys. A click opens a grid screen for a "more" item and plays media for any other item.
 */
package com.talribex.tv.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.model.StandoutModel;
import com.velrilio.newbase.NewView;
import com.velrilio.viewmodel.StandoutListViewModel;
import com.altevel.obsfucated.adapters.LabelAdapter;
import com.altevel.obsfucated.adapters.StandoutAdapter;
import com.altevel.obsfucated.binding.StandoutBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

/**
 * As the adapter's click listener, it receives item clicks in onItemClick.
 */
public class StandoutView extends NewView<StandoutBinding, StandoutListViewModel> implements FocusableViewHolder.ItemClickListener<StandoutModel> {
    private final Activity activity;

    public static final int CORNER_RADIUS = DeviceInfo2.scale(18);
    public static final int BORDER_WIDTH = DeviceInfo2.scale(3);
    private final StandoutPosition position;
    /**
     * Position in the bottom list, or -1 for none. StandoutItemFocusListener sets it, bindList
     * clamps it, and onShown and loadStandoutData reset it.
     */
    int focusedIndex = -1;
    private View background;

    /**
     * Null until a BOTTOM list is bound, which is why each use is guarded.
     */
    private StandoutAdapter bottomAdapter;

    /**
     * String form of the last JSON passed to loadStandoutData, used to skip reloading identical
     * data.
     */
    private String lastDataKey;

    /**
     * True while the action button holds focus and false while the bottom list does. It controls
     * left-key handling and key routing.
     */
    private boolean topFocused = true;

    public enum StandoutPosition {
        TOP, BOTTOM
    }

    public StandoutView(Activity activity, StandoutPosition position) {
        super(activity.getBaseContext());
        setAllowInitObserverCalledMultipleTimes(false);
        this.activity = activity;
        this.position = position;
        initView();
    }

    /**
     * True between onShown and onHidden, separate from Android view focus.
     */
    private boolean hasFocus = false;

    private void restoreFocus() {
        if (hasFocus && topFocused) {
            binding.actionButton.setCanFocus(true);
            binding.actionButton.requestFocusInTree();
        }
    }

    private void setupFocusListeners() {
        View rootView = binding.getRoot();
        Context context = rootView.getContext();
        binding.actionButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                // Ignores callbacks while the button cannot take focus, as after onHidden, so the
                // colors stay unchanged.
                if (!binding.actionButton.canFocusInTree()) return;
                binding.iconImage.setColorFilter(ContextCompat.getColor(context, ColorIds.COLOR_FOCUSED));
                binding.footerText.setTextColor(ContextCompat.getColor(context, ColorIds.COLOR_FOCUSED));
                // Only a focus gain sets this flag; focus moving to the overlay is what clears it.
                topFocused = true;
            }

            @Override
            public void onUnFocus() {
                if (!binding.actionButton.canFocusInTree()) return;
                binding.iconImage.setColorFilter(ContextCompat.getColor(context, ColorIds.COLOR_UNFOCUSED));
                binding.footerText.setTextColor(ContextCompat.getColor(context, ColorIds.COLOR_UNFOCUSED));
            }
        });
        binding.overlayView.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                // Focusing the overlay re-focuses the remembered item; losing focus passes -1 to
                // clear the item highlight.
                if (binding.overlayView.canFocusInTree()) {
                    if (bottomAdapter != null) {
                        bottomAdapter.focusItem(focusedIndex, null);
                        topFocused = false;
                    }
                }
            }

            @Override
            public void onUnFocus() {
                if (binding.overlayView.canFocusInTree()) {
                    if (bottomAdapter != null) {
                        bottomAdapter.focusItem(-1, null);
                    }
                }
            }
        });
        binding.actionButton.setOnClick(this::handleItemClick);
    }

    /**
     * TOP shows the background and hides the overlay, and BOTTOM does the reverse. The gradient
     * border is drawn onto a detached view, and onShown later copies its drawable onto topDivider.
     */
    private void initView() {
        if (position != null) {
            PlaybackUtils.logDebug("StandoutView init:" + position);
            switch (position) {
                case TOP:
                    DrawingUtils.setVisible(binding.backgroundView, true);
                    DrawingUtils.setVisible(binding.overlayView, false);
                    break;
                case BOTTOM:
                    DrawingUtils.setVisible(binding.backgroundView, false);
                    DrawingUtils.setVisible(binding.overlayView, true);
                    break;
            }
        }
        View rootView = binding.getRoot();
        Context context = rootView.getContext();
        binding.badgeText.setFont(1);
        binding.actionButton.setFocusable(false);
        binding.actionButton.setCanFocus(true);
        background = new View(context);
        binding.shadowView.setShadowColor(Color.TRANSPARENT);
        DrawingUtils.applyGradientBorder(background, Color.TRANSPARENT, new GradientStyle(
                new ColorStops(
                        ContextCompat.getColor(context, ColorIds.COLOR_GRADIENT),
                        ContextCompat.getColor(context, ColorIds.COLOR_GRADIENT),
                        ContextCompat.getColor(context, ColorIds.COLOR_GRADIENT)), GradientStyle.GradientType.LINEAR, 0), null, BORDER_WIDTH, new CornerConfig(CORNER_RADIUS));
        setupFocusListeners();
        restoreFocus();
    }

    private long lastKeyTime = 0;

    /**
     * A click on the action button counts as a click on the bound top model.
     */
    private void handleItemClick(View view) {
        onItemClick(view, binding.getStandoutModel(), false);
    }

    /**
     * Expects at least one element. TOP binds element 0, and BOTTOM binds everything after it.
     */
    private void bindList(List stringList) {
        switch (position) {
            case TOP:
                StandoutModel topModel = (StandoutModel) stringList.get(0);
                binding.setStandoutModel(topModel);
                LabelAdapter leftAdapter = new LabelAdapter(topModel.getLabel().getLeft(), null);
                binding.listView.setAdapter(leftAdapter);
                LabelAdapter rightAdapter = new LabelAdapter(topModel.getLabel().getRight(), null);
                binding.firstList.setAdapter(rightAdapter);
                break;

            case BOTTOM:
                // subList is a view backed by stringList, so setFocused marks the shared model
                // objects. Clamp example: a focusedIndex of 5 with 4 new bottom items becomes 3.
                List bottomData = stringList.subList(1, stringList.size());
                if (hasFocus) {
                    // focusedIndex is clamped to the new bottom list. The item is marked focused
                    // in the data before the adapter is built.
                    if (focusedIndex >= 0 && !bottomData.isEmpty()) {
                        focusedIndex = Math.min(focusedIndex, bottomData.size() - 1);
                        topFocused = false;
                        ((StandoutModel) bottomData.get(focusedIndex)).setFocused(true);
                    }
                }

                // A new adapter is built on every bind, so its focus listener is attached again as
                // well.
                bottomAdapter = new StandoutAdapter(bottomData, this);
                bottomAdapter.setOnItemFocusListener(new StandoutItemFocusListener(this));
                binding.secondList.setAdapter(bottomAdapter);
                break;

            default:
                break;
        }
    }

    private void bindTitle(String title) {
        binding.setSubtitle(title);
    }

    /**
     * hasFocus is set before the null check, so restoreFocus and bindList see the section as shown
     * even when nothing can be updated. BOTTOM starts on the first item when none was focused.
     */
    @Override
    public void onShown() {
        hasFocus = true;
        if (binding == null || position == null) return;
        switch (position) {
            case TOP:
                binding.actionButton.setCanFocus(true);
                binding.actionButton.requestFocusInTree();
                binding.shadowView.setShadowColor(ContextCompat.getColor(getContext(), ColorIds.COLOR_SHADOW));
                // Shares the gradient border drawable built in initView.
                binding.topDivider.setBackground(background.getBackground());
                topFocused = true;
                break;

            case BOTTOM:
                if (focusedIndex < 0) {
                    focusedIndex = 0;
                }
                binding.overlayView.setCanFocus(true);
                binding.overlayView.requestFocusInTree();
                topFocused = false;
                break;
        }
    }

    /**
     * Disabling focus here also makes the focus listeners ignore callbacks until onShown.
     */
    @Override
    public void onHidden() {
        hasFocus = false;
        if (binding == null || position == null) return;
        switch (position) {
            case TOP:
                binding.actionButton.unfocusAll();
                binding.actionButton.setCanFocus(false);
                binding.shadowView.setShadowColor(Color.TRANSPARENT);
                binding.topDivider.setBackground(null);
                break;
            case BOTTOM:
                binding.overlayView.unfocusAll();
                binding.overlayView.setCanFocus(false);
                break;
        }
    }

    /**
     * The title is observed only for the TOP section.
     */
    @Override
    protected void initContent() {
        viewModel.getStandoutModelLiveData().observe(this, models -> bindList(models));
        if (position == StandoutPosition.TOP) {
            viewModel.getTitleLiveData().observe(this, title -> bindTitle(title));
        }
    }

    @Override
    protected Class<StandoutListViewModel> getViewModelClass() {
        return StandoutListViewModel.class;
    }

    /**
     * The same JSON text only resets the selection to the first item and scrolls the list to the
     * start. The key is recorded even when viewModel is null.
     */
    public void loadStandoutData(JsonWrapper jsonData) {
        String key = jsonData.toString();
        if (lastDataKey != null && lastDataKey.equals(key)) {
            // Nếu key data không đổi thì không tải lại dữ liệu, chỉ reset lại focus
            focusedIndex = 0;
            binding.secondList.scrollToPosition(0);
            return;
        }
        if (viewModel != null) {
            viewModel.setData(jsonData);
            viewModel.getStandoutList();
        }
        lastDataKey = key;
    }

    @Override
    protected StandoutBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        // The binding inflates straight into the parent, since the attach flag is true.
        return StandoutBinding.inflate(inflater, parent, true);
    }

    /**
     * fromKey is not used; the model's more flag alone picks between a grid screen and playback.
     */
    @Override
    public void onItemClick(View view, StandoutModel model, boolean fromKey) {
        JsonWrapper jsonData = new JsonWrapper(model.getJsonData());
        if (model.isMoreItem()) {
            PlaybackUtils.openGridScreen(jsonData, null);
        } else {
            PlaybackUtils.openMedia(jsonData);
        }
    }

    /**
     * Key presses within 100 ms of the last one return false, not consumed. elapsedRealtime is
     * used because it does not jump when the wall clock changes.
     */
    @Override
    public boolean handleKey(int keyCode) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastKeyTime < 100) { // 100ms debounce
            return false;
        }
        lastKeyTime = now;
        if (!isFocused() || binding == null) {
            return super.handleKey(keyCode);
        }
        // Left on the first item or on the action button opens the quick menu and also passes the
        // key on. This requires the hosting activity to be a QuickMenuActivity.
        if (FocusLayout.isLeftKey(keyCode) && (focusedIndex == 0 || topFocused)) {
            ((QuickMenuActivity) activity).openQuickMenu();
            return super.handleKey(keyCode);
        }
        // With the bottom list focused, every key except back, up and down goes to the adapter.
        if (bottomAdapter != null && !FocusLayout.isBackKey(keyCode) && !topFocused && !FocusLayout.isUpKey(keyCode) && !FocusLayout.isDownKey(keyCode)) {
            return bottomAdapter.handleKeyEvent(keyCode, false, true);
        }
        // Otherwise left and right are swallowed so focus cannot leave the section sideways.
        if (FocusLayout.isLeftKey(keyCode) || FocusLayout.isRightKey(keyCode)) {
            return true;
        }
        return super.handleKey(keyCode);
    }
}
