/*
 * Inflates the host screen's layout with no parent, looks up its two menu grids, container,
 * loading and login panels and message line once, and exposes them as final fields. No data is
 * bound: hasPendingBindings is always false, and invalidating or executing bindings does nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.widget.OffsetWidthFrameLayout;

/** Binding of layout host_activity: the side menu, its sub menus, the screens' and the login panel's containers and the message line. */
public class HostActivityBinding extends ViewDataBinding {
  public final VerticalGridView listMenu;

  public final VerticalGridView listSubMenu;

  public final OffsetWidthFrameLayout layoutContainer;

  public final View layoutLoading;

  public final View layoutLogin;

  public final TextView textMessage;

  public HostActivityBinding(DataBindingComponent component, View root) {
    // Zero means no observable local fields are tracked.
    super(component, root, 0);
    this.listMenu = root.findViewById(R.id.list_menu);
    this.listSubMenu = root.findViewById(R.id.list_sub_menu);
    this.layoutContainer = root.findViewById(R.id.layout_container);
    this.layoutLoading = root.findViewById(R.id.layout_loading);
    this.layoutLogin = root.findViewById(R.id.layout_login);
    this.textMessage = root.findViewById(R.id.text_message);
  }

  public static HostActivityBinding inflate(LayoutInflater inflater) {
    // With no parent given, the root's layout attributes are not turned into layout params here,
    // and the view comes back unattached.
    return new HostActivityBinding(null, inflater.inflate(R.layout.host_activity, null, false));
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
