/*
 * Shows a focusable list of payment methods from the shared payment-plans view model, and sends
 * the focused or clicked method back to that view model. initData observes the payment-method live
 * data. The adapter is built from the first list emitted; each later emission reattaches that same
 * adapter and refreshes its focus. initView adds a fixed gap under every item. While this fragment
 * is focused, keys go to the adapter, which calls back into onItemClick and onFocus; both call
 * setPaymentMethod.
 */
package com.velrilio.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.PaymentMethod;
import com.velrilio.newbase.BaseFragment;
import com.velrilio.viewmodel.SharedPaymentPlansViewModel;
import com.altevel.obsfucated.adapters.PaymentMethodAdapter;
import com.altevel.obsfucated.binding.TitleListBinding;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.request.DeviceInfo2;

public class PaymentSelectionFragment
        extends BaseFragment<TitleListBinding, SharedPaymentPlansViewModel>
        implements FocusableViewHolder.ItemClickListener<PaymentMethod>, FocusableViewHolder.ItemFocusListener<PaymentMethod> {
    /**
     * Bottom spacing under each list item, computed once when the class loads from
     * DeviceInfo2.scale(32).
     */
    private static final int ITEM_MARGIN_BOTTOM = DeviceInfo2.scale(32);

    /**
     * Null until the first payment-method list arrives in initData, so the key and focus paths
     * below check for null before using it.
     */
    private PaymentMethodAdapter adapter;

    public PaymentMethodAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initData() {
        // The fragment is passed as lifecycle owner, so the observer only receives updates while
        // the fragment's lifecycle is active.
        viewModel.getPaymentMethodsMutableLiveData().observe(this, paymentMethods -> {
            // Built only once, so later emissions keep the same adapter and its focus state
            // instead of a new adapter with the new list.
            if (adapter == null) {
                adapter = new PaymentMethodAdapter(paymentMethods, this);
                adapter.setOnItemFocusListener(PaymentSelectionFragment.this);
            }
            binding.recyclerView.setAdapter(adapter);
            // Runs after the adapter is attached, so the refresh acts on items the recycler view
            // is already showing.
            adapter.refreshFocus();
        });
    }

    @Override
    protected void initView() {
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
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
    protected TitleListBinding inflate(LayoutInflater inflater, ViewGroup container) {
        return TitleListBinding.inflate(inflater, container, false);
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
        // While focused, the adapter's answer for the key is returned as is; otherwise, or before
        // the adapter exists, the base class handles the key.
        if (isFocused() && adapter != null) {
            return adapter.handleKeyEvent(key, false, false);
        }
        return super.onKeyDown(key);
    }

    @Override
    public void onItemClick(View itemView, PaymentMethod data, boolean state) {
        if (adapter != null) {
            adapter.refreshFocus();
        }
        // The model's focus flag is cleared before it is handed to the view model as the chosen
        // method.
        data.setFocused(false);
        viewModel.setPaymentMethod(data);
    }

    @Override
    public void onFocus(View itemView, PaymentMethod data, int position) {
        // Moving focus onto an item selects it just as a click does.
        viewModel.setPaymentMethod(data);
        // The refresh is posted to the recycler view's queue, so it runs after this focus callback
        // returns rather than inside it.
        binding.recyclerView.post(() -> {
            PaymentSelectionFragment.this.adapter.refreshFocus();
        });
    }

    /**
     * Nothing happens on focus loss, so the selection stays with the last focused item.
     */
    @Override
    public void onLoseFocus(View itemView, PaymentMethod data, int position) {

    }
}
