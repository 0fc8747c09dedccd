/*
 * Holds the safe-mode player screen's views. inflate loads the layout, and the constructor finds
 * the player view, the custom control view and the loading view by id, fixing each for the
 * binding's life. Nothing is bound from data, so the binding hooks do nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import vn.eldevik.tv.presentation.features.safemode.widget.SafeModePlayerControlView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;

/** Binding of layout safe_mode_player_fragment: the video, its controls and the loading sign. */
public class SafeModePlayerFragmentBinding extends ViewDataBinding {
  public final StyledPlayerView playerView;
  public final SafeModePlayerControlView playerControlView;
  public final View loading;

  public SafeModePlayerFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.playerView = root.findViewById(R.id.player_view);
    // The field's type is the custom control view class, so the layout element with this id must
    // be that class or a subclass, or the assignment throws ClassCastException.
    this.playerControlView = root.findViewById(R.id.player_control_view);
    this.loading = root.findViewById(R.id.loading);
  }

  public static SafeModePlayerFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new SafeModePlayerFragmentBinding(null, inflater.inflate(R.layout.safe_mode_player_fragment, root, attachToRoot));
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
