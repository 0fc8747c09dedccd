package com.altevel.obsfucated.viewmodel;

import android.app.Application;

import com.altevel.obsfucated.drawing.LoadingViewModel;

/** A view model that builds its texts from string resources, which the screen hands in through init. */
public abstract class BaseViewModel extends LoadingViewModel {
    public BaseViewModel(Application application) {
        super(application);
    }

    public abstract void init(StringProvider stringProvider);
}
