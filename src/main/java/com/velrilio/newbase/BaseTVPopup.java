/*
 * Base for data-bound popups that act as their own lifecycle owner. createContent inflates the
 * binding through the shared static layoutInflater with no parent and returns its root, which must
 * be a BaseView. When a class is given, the view model comes from a new store built with the
 * application of DeviceInfo2.currentActivity. initContent creates the lifecycle registry in
 * CREATED, attach raises it to STARTED and detach lowers it again.
 */
package com.velrilio.newbase;

import android.content.Context;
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
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.DeviceInfo2;

/**
 * Popup base with its own lifecycle registry. initObservers runs on window attach, either once per
 * instance or on every attach, as set by setAllowInitObserverCalledMultipleTimes.
 */
public abstract class BaseTVPopup<B extends ViewDataBinding, VM extends LoadingViewModel> extends PopupView implements LifecycleOwner, LifecycleObserver {
    protected B binding;
    protected VM viewModel;
    /**
     * Static, so one inflater is shared by all popups; createContent uses whatever value it holds
     * at that moment.
     */
    protected static LayoutInflater layoutInflater;

    private boolean allowMultipleInitObserver = true;
    private boolean initialized = false;
    private LifecycleRegistry lifecycleRegistry;

    protected BaseTVPopup(Context _context) {
        super(_context);
    }

    @Override
    public BaseView createContent() {
        // Null parent: the root is not attached here but returned to the caller as the popup
        // content.
        binding = (B) inflateBinding(layoutInflater, null);
        if (getViewModelClass() != null) {
            ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(DeviceInfo2.currentActivity.getApplication());
            viewModel = (new ViewModelProvider(new ViewModelStore(), factory)).get(getViewModelClass());
        }
        return (BaseView) binding.getRoot();
    }

    @Override
    public void initContent() {
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.addObserver(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registry is built in initContent; the null check covers an attach that happens
        // before it.
        if (lifecycleRegistry != null) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }
        // When repeat init is disallowed, the initialized flag makes every later attach skip
        // initObservers.
        if (!allowMultipleInitObserver) {
            if (initialized) return;
            initObservers();
            initialized = true;
        } else
            initObservers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleRegistry != null) {
            // With repeat init, DESTROYED drops LiveData observers bound to this owner, and the
            // next attach recreates them through initObservers; otherwise CREATED keeps the single
            // set registered but inactive.
            lifecycleRegistry.setCurrentState(allowMultipleInitObserver ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED);
        }
    }

    protected abstract ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent);

    public void setAllowInitObserverCalledMultipleTimes(boolean allow) {
        this.allowMultipleInitObserver = allow;
    }

    protected abstract Class<VM> getViewModelClass();

    protected abstract void initObservers();

    public B getBinding() {
        return binding;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
