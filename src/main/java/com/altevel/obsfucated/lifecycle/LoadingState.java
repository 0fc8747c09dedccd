package com.altevel.obsfucated.lifecycle;

import androidx.lifecycle.MutableLiveData;

/** A view model's observable state: setState publishes a value (on the main thread), getState reads it. */
public class LoadingState<T> extends MutableLiveData<T> {
    public T getState() {
        return getValue();
    }

    public void setState(T state) {
        setValue(state);
    }
}
