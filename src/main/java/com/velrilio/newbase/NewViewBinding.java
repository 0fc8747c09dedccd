/*
 * View base with no view model: getViewModelClass returns null, so init only inflates the binding
 * and builds the lifecycle registry.
 */
package com.velrilio.newbase;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.drawing.LoadingViewModel;

public abstract class NewViewBinding<B extends ViewDataBinding> extends NewView<B, LoadingViewModel> {
    public NewViewBinding(Context context) {
        super(context);
    }

    @Override
    protected Class<LoadingViewModel> getViewModelClass() {
        return null;
    }
}
