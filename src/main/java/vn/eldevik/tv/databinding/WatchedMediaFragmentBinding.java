/*
 * Holds the watched-history screen's grid, found by id in the content_fragment layout that inflate
 * loads, together with the WatchedMediaViewModel given through setViewModel. No value is bound
 * into views, so the binding hooks do nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import vn.eldevik.tv.R;
import viewmodel.WatchedMediaViewModel;

/** Binding of the watched history's layout (content_fragment, as the content screens): the grid of the watched media. */
public class WatchedMediaFragmentBinding extends ViewDataBinding {
  public final VerticalGridView rcvContent;

  private WatchedMediaViewModel mViewModel;

  public WatchedMediaFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.rcvContent = root.findViewById(R.id.rcv_content);
  }

  public static WatchedMediaFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new WatchedMediaFragmentBinding(null, inflater.inflate(R.layout.content_fragment, root, attachToRoot));
  }

  public void setViewModel(WatchedMediaViewModel viewModel) {
    // This only stores the model. Unlike a bound setter it requests no rebind, since
    // executeBindings writes nothing.
    mViewModel = viewModel;
  }

  public WatchedMediaViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected void executeBindings() {
  }
}
