/*
 * Inflates one tab row of the menu and looks up its icon and title once, exposing them for other
 * code to fill. No data is bound: hasPendingBindings is always false, and the binding steps do
 * nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;

/** Binding of layout host_menu_menu_item: a tab's icon and title. */
public class HostMenuMenuItemBinding extends ViewDataBinding {
  public final AppCompatImageView imageIcon;

  public final AppCompatTextView textTitle;

  public HostMenuMenuItemBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.imageIcon = root.findViewById(R.id.image_icon);
    this.textTitle = root.findViewById(R.id.text_title);
  }

  public static HostMenuMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is not null, the inflater returns root itself, so the
    // lookups then search all of root.
    return new HostMenuMenuItemBinding(null, inflater.inflate(R.layout.host_menu_menu_item, root, attachToRoot));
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
