/*
 * Lists the purchasable packages held by the shared payment view model, together with their
 * description list and title, and starts the next step when one is chosen. On each package list
 * emission, the previously selected package, matched by id, gets focus and is scrolled into view.
 * A click stores the package as the selection and tells an optional ItemClickListener. It then
 * asks the view model for time plans, or for a tracking link when the package uses external
 * payment.
 */
package com.velrilio.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.model.SelectionPackage;
import com.velrilio.newbase.BaseFragment;
import com.velrilio.viewmodel.SharedPaymentPlansViewModel;
import com.altevel.obsfucated.adapters.DividerAdapter;
import com.altevel.obsfucated.adapters.PackageAdapter;
import com.altevel.obsfucated.binding.DetailsListBinding;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

public class PackageSelectionFragment extends BaseFragment<DetailsListBinding, SharedPaymentPlansViewModel> implements FocusableViewHolder.ItemClickListener<SelectionPackage> {
    /**
     * Corner radius scaled to the device by DeviceInfo2.scale.
     */
    public static final int RADIUS = DeviceInfo2.scale(24);
    private PackageAdapter packageAdapter;
    private ItemClickListener itemClickListener;
    private long mLastClickTime;

    @Override
    protected void initView() {
        CornerConfig cornerConfig = new CornerConfig(RADIUS);
        // With end and bottom corners turned off, only the top start corner of the body text
        // background is rounded. The three equal stops give a solid surface color.
        cornerConfig.setEndCorners(false);
        cornerConfig.setBottomCorners(false);
        DrawingUtils.applyGradientBackground(binding.firstBodyText, 0, new GradientStyle(new ColorStops(
                getResources().getColor(ColorIds.colorSurface),
                getResources().getColor(ColorIds.colorSurface), getResources().getColor(ColorIds.colorSurface)), GradientStyle.GradientType.LINEAR, 0), cornerConfig);
    }

    @Override
    protected void initData() {
        viewModel.getDescriptionsLiveData().observe(this, stringSpannableStringBuilder -> {
            final DividerAdapter tagAdapter = new DividerAdapter(stringSpannableStringBuilder, null);
            binding.firstList.setAdapter(tagAdapter);

        });
        viewModel.getExtraDescriptionLiveData().observe(this, s -> {
            binding.titleText.setText(s);
        });
        viewModel.getPackageLiveData().observe(this, planItems -> {
            // The adapter is built only on the first emission; later emissions reattach that same
            // adapter instead of creating one for the new list.
            if (packageAdapter == null) packageAdapter = new PackageAdapter(planItems, this);
            binding.secondList.setAdapter(packageAdapter);
            focusSelectedPackageItem(planItems);
            // An empty package list hides both body texts and the description list.
            if (planItems.isEmpty()) {
                binding.secondBodyText.setVisibility(View.GONE);
                binding.firstBodyText.setVisibility(View.GONE);
                binding.firstList.setVisibility(View.GONE);
            }
        });
    }

    private void focusSelectedPackageItem(List<SelectionPackage> planItems) {
        // Defaults to the first item when nothing is selected or no id matches. For example, ids
        // [a, b, c] with b selected give index 1.
        int index = 0;

        if (viewModel.getSelectedPackage() != null) {
            String id = viewModel.getSelectedPackage().getId();
            for (int i = 0; i < planItems.size(); i++) {
                if (planItems.get(i).getId().equals(id)) {
                    index = i;
                    break;
                }
            }
        }

        packageAdapter.focusItem(index, null);
        binding.secondList.scrollToPosition(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasSharedViewModel(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Keys within 100 ms of the last accepted key are reported as unhandled. Every accepted
        // key restarts the window, so keys at 0, 50 and 100 ms are accepted, dropped and accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 100) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Once the adapter exists it decides every key, and the base handling is never reached.
        if (packageAdapter != null) {
            return packageAdapter.handleKeyEvent(keyCode, false, false);
        }
        return super.onKeyDown(keyCode);
    }

    @Override
    protected DetailsListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return DetailsListBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onItemClick(View view, SelectionPackage selectionPackage, boolean isLongClick) {
        // The selection is stored before the listener runs, so the listener can read it from the
        // view model.
        viewModel.setSelectedPackage(selectionPackage);
        if (itemClickListener != null) {
            itemClickListener.onClick(selectionPackage);
        }
        if (!selectionPackage.isExternalPayment()) {
            viewModel.getTimePlans(selectionPackage.getId());
        } else {
            viewModel.getTrackingLink(selectionPackage.getId(), selectionPackage.getExternalId());
        }

    }

    @Override
    protected Class<SharedPaymentPlansViewModel> getViewModelClass() {
        return SharedPaymentPlansViewModel.class;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onClick(SelectionPackage selectionPackage);
    }
}
