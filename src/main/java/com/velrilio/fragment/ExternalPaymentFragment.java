/*
 * Shows the payment checkout for the package held in the shared payment view model. A payment web
 * page goes into the child container, and a header sums up the package, its price, its description
 * tags and a colored title label. Everything is read from viewModel.getSelectedPackage(), so a
 * package must already be selected when the view is built, and initData has nothing to load.
 */
package com.velrilio.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.newbase.BaseFragment;
import com.velrilio.viewmodel.SharedPaymentPlansViewModel;
import com.altevel.obsfucated.binding.ContainerBinding;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.labels.TagAdapter;

public class ExternalPaymentFragment extends BaseFragment<ContainerBinding, SharedPaymentPlansViewModel> {
    /**
     * Returns the value currently held by the view model's LiveData, which is null until a value
     * has been set.
     */
    public String getWebViewUrl() {
        return viewModel.getWebViewUrl().getValue();
    }

    @Override
    protected void initView() {
        // The web view goes into the container through the child fragment manager and is added to
        // its back stack, so a back press can pop it.
        getChildFragmentManager().beginTransaction().replace(binding.container.getId(),
                new PaymentWebViewFragment()).addToBackStack(null).commit();
        binding.include.setProductList(viewModel.getSelectedPackage());
        binding.include.adapter.setPriceModel(viewModel.getSelectedPackage());
        final TagAdapter tagAdapter = new TagAdapter(viewModel.getSelectedPackage().getDescription());
        binding.include.recyclerView.setAdapter(tagAdapter);
        // Three equal color stops make the linear gradient a solid fill, with a corner radius of
        // 16 * 60f = 960. Color.parseColor throws on a malformed color string.
        if (viewModel.getSelectedPackage().getLabelBackgroundColor() != null) {
            DrawingUtils.applyGradientBackground(binding.include.title,
                    0, new GradientStyle(new ColorStops(Color.parseColor(viewModel.getSelectedPackage().getLabelBackgroundColor())
                            , Color.parseColor(viewModel.getSelectedPackage().getLabelBackgroundColor()), Color.parseColor(viewModel.getSelectedPackage().getLabelBackgroundColor())), GradientStyle.GradientType.LINEAR, 270), new CornerConfig(16 * 60f));
        }
        if (viewModel.getSelectedPackage().getLabelTextColor() != null) {
            binding.include.title.setTextColor(Color.parseColor(viewModel.getSelectedPackage().getLabelTextColor()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Opts into the shared view model before the base onCreateView runs.
        setHasSharedViewModel(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return ContainerBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initData() {
    }


    @Override
    protected Class<SharedPaymentPlansViewModel> getViewModelClass() {
        return SharedPaymentPlansViewModel.class;
    }
}
