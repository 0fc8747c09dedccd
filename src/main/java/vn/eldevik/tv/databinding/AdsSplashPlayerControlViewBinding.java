/*
 * Inflates the ad player's control-bar layout and wraps it as a data binding whose steps all do
 * nothing: nothing is ever pending, and invalidating or executing bindings changes nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;

/** Binding of layout ads_splash_player_control_view: the ad player's control bar, which shows no view of its own. */
public class AdsSplashPlayerControlViewBinding extends ViewDataBinding {
  public AdsSplashPlayerControlViewBinding(DataBindingComponent component, View root) {
    // Zero tells ViewDataBinding that no observable local fields are tracked.
    super(component, root, 0);
  }

  public static AdsSplashPlayerControlViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new AdsSplashPlayerControlViewBinding(null, inflater.inflate(R.layout.ads_splash_player_control_view, root, attachToRoot));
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
