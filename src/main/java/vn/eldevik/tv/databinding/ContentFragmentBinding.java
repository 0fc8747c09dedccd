/*
 * Inflates the content screen's layout, looks up its grid once, and holds a ContentViewModel that
 * callers set and read back. The ViewModel is only stored: setting it requests no rebind, and no
 * binding step uses it, so nothing here fills the grid.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.features.content.viewmodel.ContentViewModel;

/** Binding of layout content_fragment: the grid of the screen's media. */
public class ContentFragmentBinding extends ViewDataBinding {
  public final VerticalGridView rcvContent;

  private ContentViewModel mViewModel;

  public ContentFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.rcvContent = root.findViewById(R.id.rcv_content);
  }

  public static ContentFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // A null DataBindingComponent is passed, so no custom binding adapters are supplied.
    return new ContentFragmentBinding(null, inflater.inflate(R.layout.content_fragment, root, attachToRoot));
  }

  public void setViewModel(ContentViewModel viewModel) {
    // Only the field changes: no rebind is requested, and hasPendingBindings stays false.
    mViewModel = viewModel;
  }

  public ContentViewModel getViewModel() {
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
