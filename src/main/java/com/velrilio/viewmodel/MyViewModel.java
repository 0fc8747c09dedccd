package com.velrilio.viewmodel;

import com.altevel.obsfucated.lifecycle.UpdatableLiveData;
import com.altevel.obsfucated.viewmodel.BaseViewModel;
import com.altevel.obsfucated.viewmodel.StringProvider;

public class MyViewModel extends BaseViewModel {
    public UpdatableLiveData<String> liveData = new UpdatableLiveData();

    @Override
    public void init(StringProvider stringProvider) {
        // Observers receive this fixed string as soon as init runs.
        liveData.update("liveData works");
    }
}
