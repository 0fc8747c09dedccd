package com.norsato.onTV.store;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.databinding.BindingComponent;
import com.altevel.obsfucated.databinding.DataBinderMapperBase;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapperBase {
  /**
   * Nothing here adds entries, so get() returns its default 0 for every layoutId and neither tag
   * check can throw.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

  @Override
  public List<DataBinderMapperBase> collectDataBinderMappers() {
    final ArrayList<DataBinderMapperBase> result = new ArrayList<DataBinderMapperBase>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talribex.sctv.core.DataBinderMapperImpl());
    result.add(new com.norsato.onTV.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(BindingComponent bindingComponent, View view,
      int layoutId) {
    // An entry above zero marks a layout this mapper handles, and its view must carry a tag.
    if(layoutIdLookup.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinderForViews(BindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns null before views[0] is read, so empty input never throws.
    if(views == null || views.length == 0) {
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
