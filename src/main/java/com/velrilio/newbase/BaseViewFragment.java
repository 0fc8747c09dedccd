package com.velrilio.newbase;

import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.drawing.LoadingViewModel;

//Use this class if the fragment does not depend on the base VM
public abstract class BaseViewFragment<B extends ViewDataBinding> extends BaseFragment<B, LoadingViewModel> {
    /**
     * Null makes BaseFragment skip view model creation and the loading observer.
     */
    @Override
    protected Class getViewModelClass() {
        return null;
    }
}
