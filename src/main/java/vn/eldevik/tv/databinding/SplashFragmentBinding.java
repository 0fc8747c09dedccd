/*
 * Gives the splash screen its image view. inflate loads the layout and the constructor finds the
 * view by id; because no data is bound, the binding hooks report nothing pending and do nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;

/** Binding of layout splash_fragment. */
public class SplashFragmentBinding extends ViewDataBinding {
  /**
   * The layout element with this id must be an AppCompatImageView or a subclass for the assignment
   * to succeed.
   */
  public final AppCompatImageView imageSplash;

  public SplashFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.imageSplash = root.findViewById(R.id.image_splash);
  }

  public static SplashFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new SplashFragmentBinding(null, inflater.inflate(R.layout.splash_fragment, root, attachToRoot));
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
