/*
 * Base view model that owns a loading flag: subclasses update the protected LoadingState, and
 * observers get it only as read-only LiveData through the getter.
 */
package com.altevel.obsfucated.drawing;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.altevel.obsfucated.lifecycle.BaseViewModel;
import com.altevel.obsfucated.lifecycle.LoadingState;

public abstract class LoadingViewModel extends BaseViewModel {
    protected final LoadingState<Boolean> showLoadingLiveData;

    public LoadingViewModel(Application application) {
        super(application);

        showLoadingLiveData = new LoadingState<>();
    }

    public LiveData<Boolean> getShowLoadingLiveData() {
        return showLoadingLiveData;
    }
}
