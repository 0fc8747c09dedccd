/*
 * Inflates one sub-menu row and looks up its title text once, exposing it for other code to fill.
 * No data is bound, and the binding steps do nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;

/** Binding of layout host_menu_sub_menu_item: a sub menu's title. */
public class HostMenuSubMenuItemBinding extends ViewDataBinding {
  public final AppCompatTextView textTitle;

  public HostMenuSubMenuItemBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    // The assignment casts the found view, so a text_title that is not an AppCompatTextView fails
    // when the binding is built.
    this.textTitle = root.findViewById(R.id.text_title);
  }

  public static HostMenuSubMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new HostMenuSubMenuItemBinding(null, inflater.inflate(R.layout.host_menu_sub_menu_item, root, attachToRoot));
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
