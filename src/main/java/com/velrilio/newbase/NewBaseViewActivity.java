package com.velrilio.newbase;

import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.drawing.LoadingViewModel;

//Use this class if the activity does not depend on the base VM
public abstract class NewBaseViewActivity<B extends ViewDataBinding> extends NewBaseActivity<B, LoadingViewModel> {
    /**
     * Null leaves viewModel unset and skips the loading observer in onCreate.
     */
    @Override
    protected Class<LoadingViewModel> getViewModelClass() {
        return null;
    }
}
