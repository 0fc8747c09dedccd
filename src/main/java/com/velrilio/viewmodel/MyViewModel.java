/*
 * Minimal view model that publishes a fixed test string through a public LoadingState when init
 * runs. The StringProvider argument is ignored.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import com.altevel.obsfucated.lifecycle.LoadingState;
import com.altevel.obsfucated.viewmodel.BaseViewModel;
import com.altevel.obsfucated.viewmodel.StringProvider;

public class MyViewModel extends BaseViewModel {
    /**
     * Public and not final, so callers can both observe it and set states on it.
     */
    public LoadingState<String> liveData = new LoadingState<>();

    public MyViewModel(Application application) {
        super(application);
    }

    @Override
    public void init(StringProvider stringProvider) {
        liveData.setState("liveData works");
    }
}
