package com.altevel.obsfucated.lifecycle;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/** The base of TVAPP's view models: a view model that holds the Application. */
public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(Application application) {
        super(application);
    }
}
