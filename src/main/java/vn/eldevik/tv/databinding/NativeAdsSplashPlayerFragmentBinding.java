/*
 * Inflates the splash ad's layout and looks up the container the ad is placed in. No data is
 * bound: hasPendingBindings is always false, and the binding steps do nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;

/** Binding of layout native_ads_splash_player_fragment: the place of the splash ad. */
public class NativeAdsSplashPlayerFragmentBinding extends ViewDataBinding {
  public final ViewGroup adContainer;

  public NativeAdsSplashPlayerFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    // The cast to ViewGroup happens here, at construction, so a layout whose ad_container is not a
    // ViewGroup fails when the binding is built.
    this.adContainer = root.findViewById(R.id.ad_container);
  }

  public static NativeAdsSplashPlayerFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new NativeAdsSplashPlayerFragmentBinding(null, inflater.inflate(R.layout.native_ads_splash_player_fragment, root, attachToRoot));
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
