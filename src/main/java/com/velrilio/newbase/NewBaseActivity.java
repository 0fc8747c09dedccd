package com.velrilio.newbase;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.request.LayoutIds;

/**
 * Activity base that inflates the binding into the content view. It owns the ViewModelStore that
 * fragments with a shared view model reach through ViewModelStoreOwner.
 */
public abstract class NewBaseActivity<B extends ViewDataBinding, VM extends LoadingViewModel> extends QuickMenuActivity implements LifecycleOwner, LifecycleObserver, ViewModelStoreOwner {
    protected B binding;
    protected VM viewModel;

    private final ViewModelStore viewModelStore = new ViewModelStore();
    private LifecycleRegistry lifecycleRegistry;
    /*
     * Inflate the binding of the base view (Like ActivityMainBinding)
     * */
    protected abstract ViewDataBinding inflate(LayoutInflater layoutInflater, ViewGroup container);

    /*Return the class of the ViewModel that extends the base view model, otherwise return null*/
    protected abstract Class getViewModelClass();

    protected abstract void initView();

    /**
     * Drives the activity's loading view. A null posted to the LiveData throws on unboxing.
     */
    private void handleLoading(Boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registry exists before super.onCreate, which ends in onCreated, where the view
        // model's LiveData is observed with this activity as lifecycle owner.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.addObserver(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onCreate(savedInstanceState);
    }

    /**
     * BaseActivity has set up the frame and its layers (layoutId -1: no layout of its own), so the
     * binding is inflated into the content layer here.
     */
    @Override
    protected void onCreated() {
        binding = (B) inflate(getLayoutInflater(), (ViewGroup) findViewById(LayoutIds.contentView));
        // If getViewModelClass returns null, viewModel stays null and the LiveData drives no
        // loading indicator.
        if (getViewModelClass() != null) {
            viewModel = (VM) (new ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))).get(getViewModelClass());
            // Loading updates are bound to this activity's own registry as lifecycle owner.
            viewModel.getShowLoadingLiveData().observe(NewBaseActivity.this, this::handleLoading);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs before the registry gets DESTROYED, the reverse of the order in
        // BaseFragment.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        viewModelStore.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    public B getBinding() {
        return binding;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** No layout of its own: the binding is the content (see onCreated). */
    @Override
    public int layoutId() {
        return -1;
    }

    /**
     * Fragments sharing the activity's view model resolve it from this store, so it lives as long
     * as the activity.
     */
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
