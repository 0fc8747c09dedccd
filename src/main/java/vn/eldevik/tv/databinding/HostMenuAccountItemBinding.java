/*
 * Inflates one account row of the menu and looks up its avatar image and two texts once, exposing
 * them for other code to fill. No data is bound: hasPendingBindings is always false, and the
 * binding steps do nothing.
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

/** Binding of layout host_menu_account_item: the user's avatar, name and premium package. */
public class HostMenuAccountItemBinding extends ViewDataBinding {
  public final AppCompatImageView imageAvatar;

  public final AppCompatTextView textTitle;

  public final AppCompatTextView textPackage;

  public HostMenuAccountItemBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    // Each lookup runs once, at construction, so the fields keep the same views for the binding's
    // lifetime.
    this.imageAvatar = root.findViewById(R.id.image_avatar);
    this.textTitle = root.findViewById(R.id.text_title);
    this.textPackage = root.findViewById(R.id.text_package);
  }

  public static HostMenuAccountItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new HostMenuAccountItemBinding(null, inflater.inflate(R.layout.host_menu_account_item, root, attachToRoot));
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
