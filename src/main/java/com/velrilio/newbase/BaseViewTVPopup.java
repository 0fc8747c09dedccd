/*
 * Popup base with no view model: it passes a null context and no class, so createContent builds
 * none.
 */
package com.velrilio.newbase;

import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.drawing.LoadingViewModel;

public abstract class BaseViewTVPopup<B extends ViewDataBinding> extends BaseTVPopup<B, LoadingViewModel> {

    protected BaseViewTVPopup() {
        super(null);
    }

    @Override
    protected Class<LoadingViewModel> getViewModelClass() {
        return null;
    }

}
