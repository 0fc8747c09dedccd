/*
 * Inflates the home screen's layout, looks up its grid once, and holds a HomeViewModel that
 * callers set and read back. The ViewModel is only stored: setting it requests no rebind, and no
 * binding step reads it, so nothing here fills the grid.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.features.home.viewmodel.HomeViewModel;

/** Binding of layout home_fragment: the grid of the feed's rows. */
public class HomeFragmentBinding extends ViewDataBinding {
  public final VerticalGridView rcvHome;

  private HomeViewModel mViewModel;

  public HomeFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.rcvHome = root.findViewById(R.id.rcv_home);
  }

  public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new HomeFragmentBinding(null, inflater.inflate(R.layout.home_fragment, root, attachToRoot));
  }

  public void setViewModel(HomeViewModel viewModel) {
    // Only the field changes: no rebind is requested, and hasPendingBindings stays false.
    mViewModel = viewModel;
  }

  public HomeViewModel getViewModel() {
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
