package com.altevel.obsfucated.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Receives a fragment together with the {@link FragmentManager} it belongs to.
 */
public interface FragmentCallback {

    /**
     * Receives the fragment together with the manager that holds it.
     */
    void onFragmentAttached(FragmentManager fm, Fragment fragment);
}
