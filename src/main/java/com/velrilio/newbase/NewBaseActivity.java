package com.velrilio.newbase;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.LayoutIds;

/**
 * Activity base that inflates the binding into the content view and caps view widths on wide
 * screens. It owns the ViewModelStore that fragments with a shared view model reach through
 * ViewModelStoreOwner.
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
        // The same setup runs on all three ways out of super.onCreate. A NotFoundException is
        // swallowed after setup and onCreate returns early. Any other Throwable gets the setup and
        // is then rethrown. A normal return runs the setup below.
        try {
            super.onCreate(savedInstanceState);
        } catch (Resources.NotFoundException notFoundException) {
            lifecycleRegistry = new LifecycleRegistry(this);
            lifecycleRegistry.addObserver(this);
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);

            binding = (B) inflate(getLayoutInflater(), (ViewGroup) findViewById(LayoutIds.contentView));
            _contentView = (BaseView) findViewById(LayoutIds.contentView);
            _popupView = (BaseView) findViewById(LayoutIds.popupView);
            _popupViewOnTop = (BaseView) findViewById(LayoutIds.popupViewOnTop);
            _loadingView = (BaseView) findViewById(LayoutIds.loadingView);
            _guideView = findViewById(LayoutIds.guideView);
            // On screens wider than the scaled 1920 width, content and popup views are capped to
            // it. Narrower screens keep their layout widths.
            if (DeviceInfo2.screenWidth > DeviceInfo2.scale(1920)) {
                RelativeLayout.LayoutParams layoutParams = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _contentView.setLayoutParams(layoutParams);

                layoutParams = (BaseView.BaseLayoutParams) _popupView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _popupView.setLayoutParams(layoutParams);

                layoutParams = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _contentView.setLayoutParams(layoutParams);

                layoutParams = (BaseView.BaseLayoutParams) _popupView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _popupViewOnTop.setLayoutParams(layoutParams);
            }
            // If getViewModelClass returns null, viewModel stays null and the LiveData drives no
            // loading indicator.
            if (getViewModelClass() != null) {
                viewModel = (VM) (new ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))).get(getViewModelClass());
                viewModel.getShowLoadingLiveData().observe(NewBaseActivity.this, this::handleLoading);
            }
            initView();
            initData();
            return;
        } catch (Throwable t) {
            // Setup runs here too, so lifecycle, views and view model exist even while the error
            // propagates.
            lifecycleRegistry = new LifecycleRegistry(this);
            lifecycleRegistry.addObserver(this);
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            binding = (B) inflate(getLayoutInflater(), (ViewGroup) findViewById(LayoutIds.contentView));
            _contentView = (BaseView) findViewById(LayoutIds.contentView);
            _popupView = (BaseView) findViewById(LayoutIds.popupView);
            _popupViewOnTop = (BaseView) findViewById(LayoutIds.popupViewOnTop);
            _loadingView = (BaseView) findViewById(LayoutIds.loadingView);
            _guideView = findViewById(LayoutIds.guideView);
            if (DeviceInfo2.screenWidth > DeviceInfo2.scale(1920)) {
                RelativeLayout.LayoutParams layoutParams = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _contentView.setLayoutParams(layoutParams);

                layoutParams = (BaseView.BaseLayoutParams) _popupView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _popupView.setLayoutParams(layoutParams);

                layoutParams = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _contentView.setLayoutParams(layoutParams);

                layoutParams = (BaseView.BaseLayoutParams) _popupView.getLayoutParams();
                layoutParams.width = DeviceInfo2.scale(1920);
                _popupViewOnTop.setLayoutParams(layoutParams);
            }
            if (getViewModelClass() != null) {
                viewModel = (VM) (new ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))).get(getViewModelClass());
                viewModel.getShowLoadingLiveData().observe(NewBaseActivity.this, this::handleLoading);
            }
            throw t;
        }

        // On the normal path the registry is made only after super.onCreate returns. getLifecycle
        // returns null while the superclass is still creating.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.addObserver(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);

        binding = (B) inflate(getLayoutInflater(), (ViewGroup) findViewById(LayoutIds.contentView));
        _contentView = (BaseView) findViewById(LayoutIds.contentView);
        _popupView = (BaseView) findViewById(LayoutIds.popupView);
        _popupViewOnTop = (BaseView) findViewById(LayoutIds.popupViewOnTop);
        _loadingView = (BaseView) findViewById(LayoutIds.loadingView);
        _guideView = findViewById(LayoutIds.guideView);
        if (DeviceInfo2.screenWidth > DeviceInfo2.scale(1920)) {
            RelativeLayout.LayoutParams layoutParams = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
            layoutParams.width = DeviceInfo2.scale(1920);
            _contentView.setLayoutParams(layoutParams);

            layoutParams = (BaseView.BaseLayoutParams) _popupView.getLayoutParams();
            layoutParams.width = DeviceInfo2.scale(1920);
            _popupView.setLayoutParams(layoutParams);

            layoutParams = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
            layoutParams.width = DeviceInfo2.scale(1920);
            _contentView.setLayoutParams(layoutParams);

            layoutParams = (BaseView.BaseLayoutParams) _popupView.getLayoutParams();
            layoutParams.width = DeviceInfo2.scale(1920);
            _popupViewOnTop.setLayoutParams(layoutParams);
        }
        if (getViewModelClass() != null) {
            viewModel = (VM) (new ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))).get(getViewModelClass());
            // Loading updates are bound to this activity's own registry as lifecycle owner.
            viewModel.getShowLoadingLiveData().observe(NewBaseActivity.this, this::handleLoading);
        }
        initView();
        initData();
    }

    @Override
    protected void onCreated() {
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs before the registry gets DESTROYED, the reverse of the order in
        // BaseFragment.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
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
