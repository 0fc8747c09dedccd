package com.altevel.obsfucated.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Host that creates fragments by class name and looks up views by id.
 */
public abstract class FragmentViewHost {

    /**
     * Implementations look the view up by id within their own layout.
     */
    public abstract View findViewById(int id);

    public abstract boolean isActive();

    /**
     * Fragment.instantiate builds the fragment from className and sets args as its arguments when
     * args is not null.
     */
    public Fragment instantiate(
            Context context,
            String className,
            Bundle args) {
        return Fragment.instantiate(context, className, args);
    }

}
