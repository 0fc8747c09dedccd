/*
 * Base for data-bound fragments that supplies its own lifecycle, so LiveData can be observed
 * against the fragment's view. onCreateView builds a fresh LifecycleRegistry, inflates the binding
 * and obtains the view model. The view model comes from the fragment's private store or, when
 * sharing is enabled, from the host activity's store. The view model's loading LiveData is
 * forwarded to the host activity's loading indicator. onViewCreated marks the lifecycle CREATED
 * and then runs initView followed by initData, which subclasses implement.
 */
package com.velrilio.newbase;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.altevel.obsfucated.drawing.LoadingViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class BaseFragment<B extends ViewDataBinding, VM extends LoadingViewModel> extends Fragment implements LifecycleOwner, LifecycleObserver {
    protected B binding;
    protected VM viewModel;
    /**
     * Holds unshared view models; clearing it in onDestroy ends them. Shared ones live in the
     * activity's store and are not touched here.
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private String TAG = "Fragment";
    private boolean isFocused;
    /**
     * Read in onCreateView, so it must be set before the view is created to take effect.
     */
    private boolean hasSharedViewModel = false;
    private LifecycleRegistry lifecycleRegistry;

    protected abstract Class getViewModelClass();

    protected abstract ViewDataBinding inflate(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView();

    /**
     * Casts the host to NewBaseActivity, so a fragment with a view model must be hosted by one;
     * true shows the indicator and false hides it.
     */
    private void handleLoading(Boolean isLoading) {
        if (isLoading) {
            ((NewBaseActivity) getActivity()).showLoading();
        } else {
            ((NewBaseActivity) getActivity()).hideLoading();
        }
    }

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The registry must exist before observe below, which registers against getLifecycle; a
        // new one per view means each recreated view starts from a fresh lifecycle.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.addObserver(this);
        binding = (B) inflate(inflater, container);
        if (getViewModelClass() != null) {
            if (!hasSharedViewModel) {
                viewModel = (VM) (new ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))).get(getViewModelClass());
            } else {
                // Shared mode casts the host to ViewModelStoreOwner, so fragment and activity use
                // the activity's store and get the same instance for the same class.
                viewModel = (VM) (new ViewModelProvider((ViewModelStoreOwner) getActivity())).get(getViewModelClass());
            }
            viewModel.getShowLoadingLiveData().observe(this, this::handleLoading);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        viewModelStore.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Moving to DESTROYED makes LiveData drop the loading observer bound to this owner; the
        // next onCreateView registers a new one.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        initView();
        initData();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onFocus() {
        //Hook for when the fragment is focused, empty by default
    }

    public void handleFocus() {
        //Hook for handling focus, empty by default
    }

    public void handleLosingFocus() {
        //Hook for handling the loss of focus, empty by default
    }

    public boolean onKeyDown(int keyCode) {
        //Custom key handling hook, returns false by default
        return false;
    }

    //Get focus state
    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    //Set hasSharedViewModel to true if the fragment and the host activity share a viewModel
    public void setHasSharedViewModel(boolean hasSharedViewModel) {
        this.hasSharedViewModel = hasSharedViewModel;
    }
}
