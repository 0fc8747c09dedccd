/*
 * Fits into the data-binding mapper chain: it supplies no bindings itself and points the framework
 * to the base-adapters mapper.
 */
package com.talribex.sctv.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder mapper for this module; it registers no layouts of its own and
 * only checks that bound views carry a tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Created empty and never written, so get returns 0 for every layout id and the tag checks
     * below never throw.
     */
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public List collectDependencies() {
        // The returned list lets the data-binding framework also consult the base-adapters mapper
        // for layouts this one does not know.
        ArrayList result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, final View view,
            final int layoutId) {
        if(layoutIdLookup.get(layoutId) > 0) {
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, final int layoutId) {
        // Checking for null and empty arrays first keeps views[0] from being read out of bounds.
        if (views == null || views.length == 0) {
            return null;
        }
        if(layoutIdLookup.get(layoutId) > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
