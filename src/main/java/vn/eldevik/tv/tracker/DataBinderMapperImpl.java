/*
 * Maps layout ids to data-binding classes for this module, which defines none of its own, so both
 * getDataBinder overloads return null after a tag check. collectDependencies supplies the
 * base-adapters mapper for the framework to consult as well.
 */
package vn.eldevik.tv.tracker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Starts empty and nothing here adds to it, so get returns 0 for any id and neither tag check
   * throws.
   */
  private static final SparseIntArray layoutTagFlags = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers_ = new ArrayList<DataBinderMapper>(1);
    mappers_.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers_;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRoot, View view,
      int layoutId) {
    if (layoutTagFlags.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRoot,
      View[] views, int layoutId) {
    // Checks for a null or empty array before reading views[0]; only the first view's tag is
    // tested.
    if (views != null && views.length != 0
            && layoutTagFlags.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
