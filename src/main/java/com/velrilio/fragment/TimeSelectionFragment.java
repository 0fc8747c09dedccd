/*
 * Shows a focusable list of time options from the shared payment-plans view model, and reports the
 * focused or clicked option to the view model through selectTime. initData reads the live data's
 * current value once instead of observing it, so the list appears only if that value is already
 * non-null when initData runs. initView adds a fixed gap under each item. While focused, keys go
 * to the adapter, which calls back into onItemClick and onFocus.
 */
package com.velrilio.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.TimeSelectionModel;
import com.velrilio.newbase.BaseFragment;
import com.velrilio.viewmodel.SharedPaymentPlansViewModel;
import com.altevel.obsfucated.adapters.TimeSelectionAdapter;
import com.altevel.obsfucated.binding.TitleListBaseBinding;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.request.DeviceInfo2;

public class TimeSelectionFragment
        extends BaseFragment<TitleListBaseBinding, SharedPaymentPlansViewModel>
        implements FocusableViewHolder.ItemClickListener<TimeSelectionModel>, FocusableViewHolder.ItemFocusListener<TimeSelectionModel> {
    /**
     * Bottom spacing under each list item, computed once when the class loads from
     * DeviceInfo2.scale(32).
     */
    private static final int ITEM_MARGIN_BOTTOM = DeviceInfo2.scale(32);

    /**
     * Stays null when no time list exists at initData, which is why onFocus and onKeyDown check
     * it.
     */
    private TimeSelectionAdapter adapter;

    public TimeSelectionAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initData() {
        // With a null value, no adapter is created and the list stays empty; nothing here retries
        // later.
        if (viewModel.getTimeSelectionLiveData().getValue() != null) {
            // A repeat call to initData reuses the first adapter and only reattaches it.
            if (adapter == null) {
                adapter = new TimeSelectionAdapter(viewModel.getTimeSelectionLiveData().getValue(), this);
                adapter.setOnItemFocusListener(TimeSelectionFragment.this);
            }
            binding.list.setAdapter(adapter);
            // Runs after attaching, so the refresh acts on the items now shown.
            adapter.refreshFocus();
        }
    }

    @Override
    protected void initView() {
        binding.list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item, including the last one, gets the same bottom offset.
                outRect.bottom = ITEM_MARGIN_BOTTOM;
            }
        });
    }

    @Override
    protected Class<SharedPaymentPlansViewModel> getViewModelClass() {
        return SharedPaymentPlansViewModel.class;
    }

    @Override
    protected TitleListBaseBinding inflate(LayoutInflater inflater, ViewGroup container) {
        return TitleListBaseBinding.inflate(inflater, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base onCreateView runs, so the flag is already in place during that call.
        setHasSharedViewModel(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFocus() {
        super.onFocus();
        if (adapter != null) {
            adapter.focusItem();
        }
    }

    @Override
    public boolean onKeyDown(int key) {
        // While focused with an adapter, the adapter's result is returned as is; otherwise the
        // base class handles the key.
        if (isFocused() && adapter != null) {
            return adapter.handleKeyEvent(key, false, false);
        }
        return super.onKeyDown(key);
    }

    @Override
    public void onItemClick(View itemView, TimeSelectionModel data, boolean state) {
        // The item's focus flag is cleared before it is selected, and the adapter's focus is not
        // refreshed on this path.
        data.setFocused(false);
        viewModel.selectTime(data);
    }

    @Override
    public void onFocus(View itemView, TimeSelectionModel data, int position) {
        // Moving focus onto an option selects it just as a click does.
        viewModel.selectTime(data);
        // The refresh is posted, so it runs after this focus callback returns rather than inside
        // it.
        binding.list.post(() -> {
            TimeSelectionFragment.this.adapter.refreshFocus();
        });
    }

    /**
     * Nothing happens on focus loss, so the selection stays with the last focused option.
     */
    @Override
    public void onLoseFocus(View itemView, TimeSelectionModel data, int position) {

    }
}
