/*
 * Bridges this module's layouts to data binding classes, but no layout ids are registered, so
 * neither lookup ever builds a binding. collectDependencies hands the data binding framework the
 * base adapters mapper, which it can consult alongside this one.
 */
package vn.eldevik.tv.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Layouts whose root views must carry a binding tag; empty for this module.
  private static final SparseIntArray viewTagTypes = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // viewTagTypes holds no entries, so get returns SparseIntArray's default 0 for every layoutId;
    // this check never throws and the method always returns null.
    if(viewTagTypes.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
        int layoutId) {
    // Null or empty arrays return early so views[0] is never read out of range.
    if (views == null || views.length == 0) {
      return null;
    }
    if(viewTagTypes.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
