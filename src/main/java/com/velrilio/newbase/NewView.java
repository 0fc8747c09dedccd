/*
 * Base for data-bound custom views that act as their own lifecycle owner. The constructor calls
 * init, which inflates the binding with this view as parent, builds a view model from a new store
 * with the application factory when a class is given, and sets the lifecycle to CREATED. Attach
 * raises it to STARTED and runs initContent, once per instance or on every attach as set by
 * setAllowInitObserverCalledMultipleTimes. Detach lowers it to CREATED or DESTROYED accordingly.
 */
package com.velrilio.newbase;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class NewView<B extends ViewDataBinding, VM extends LoadingViewModel> extends BaseView
        implements LifecycleOwner, LifecycleObserver {
    protected B binding;
    protected VM viewModel;
    private LifecycleRegistry lifecycleRegistry;

    private String tag = "NewView";

    public NewView(Context context) {
        super(context);

        // Runs before subclass field initializers and constructor bodies, so inflateBinding and
        // getViewModelClass cannot rely on subclass fields.
        init(context, null);
    }

    /**
     * Field initializers run right after super(context), so these defaults are in place before
     * init.
     */
    private boolean allowMultipleInitObserver = true;
    private boolean initialized = false;
    private boolean focused = false;

    protected abstract ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent);

    protected abstract Class<VM> getViewModelClass();

    public void onShown() {

    }

    public void onHidden() {

    }

    protected void init(Context context, AttributeSet attrs) {
        binding = (B) inflateBinding(LayoutInflater.from(context), this);
        if (getViewModelClass() != null) {
            ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance((Application) context.getApplicationContext());
            viewModel = (new ViewModelProvider(new ViewModelStore(), factory)).get(getViewModelClass());
        }
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.addObserver(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }


    protected void initContent() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifecycleRegistry != null) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }
        if (!allowMultipleInitObserver) {
            if (initialized)
                return;
            initContent();
            initialized = true;
        } else {
            initContent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleRegistry != null) {
            // With repeat init, DESTROYED drops LiveData observers bound to this view, so
            // initContent on the next attach must register them again; CREATED keeps them
            // registered but inactive.
            lifecycleRegistry.setCurrentState(allowMultipleInitObserver ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * @param allow will set the flag for allowMultipleInitObserver so that initContent() can be called many times. Default true
     **/
    public void setAllowInitObserverCalledMultipleTimes(boolean allow) {
        this.allowMultipleInitObserver = allow;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean isFocused) {
        focused = isFocused;
    }
}
