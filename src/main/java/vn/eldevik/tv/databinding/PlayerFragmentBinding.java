/*
 * Inflates the player screen, looks up its views once, and, when a PlayerViewModel is set, makes
 * them follow the ViewModel's LiveData. setViewModel and invalidateAll mark the binding dirty
 * under its lock and request a rebind. executeBindings then clears the flag and, if the root's
 * view tree has a lifecycle owner, registers one observer for each of six streams. A Glide
 * RequestManager can be set separately; the logo observer reads it on each update.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import viewmodel.UiEvent;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.features.player.adapter.EpgAdapter;
import vn.eldevik.tv.presentation.features.player.adapter.PlayerRelatedMediaAdapter;
import vn.eldevik.tv.presentation.features.player.adapter.ProfileBitrateAdapter;
import vn.eldevik.tv.presentation.features.player.viewmodel.PlayerViewModel;
import vn.eldevik.tv.presentation.features.player.widget.PlayerControlView;

/**
 * Binding of layout player_fragment: the video, its controls with the related row, the guide with its
 * date picker, the bitrate profiles, the channel's logo and the loading sign. For as long as the
 * screen's view lives it follows the ViewModel: the panel it shows, whether the controls are up, the
 * lists' items and the stream's logo.
 */
public class PlayerFragmentBinding extends ViewDataBinding {
  public final View layoutPlayer;
  public final StyledPlayerView playerView;
  public final View layoutAds;
  public final ImageView imageLogo;
  public final ViewGroup layoutController;
  public final PlayerControlView playerControlView;
  public final ViewGroup layoutMedia;
  public final HorizontalGridView rcvMedia;
  public final ViewGroup layoutEpg;
  public final ViewGroup layoutDatePicker;
  public final DatePicker datePicker;
  public final VerticalGridView listEpg;
  public final ViewGroup layoutProfileBitrate;
  public final VerticalGridView listProfileBitrate;
  public final View loading;

  private PlayerViewModel mViewModel;
  private RequestManager mGlideRequests;
  /**
   * Covers only the ViewModel; setGlideRequests leaves it alone.
   */
  private boolean mDirty;

  public PlayerFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.layoutPlayer = root.findViewById(R.id.layout_player);
    this.playerView = root.findViewById(R.id.player_view);
    this.layoutAds = root.findViewById(R.id.layout_ads);
    this.imageLogo = root.findViewById(R.id.image_logo);
    this.layoutController = root.findViewById(R.id.layout_controller);
    this.playerControlView = root.findViewById(R.id.player_control_view);
    this.layoutMedia = root.findViewById(R.id.layout_media);
    this.rcvMedia = root.findViewById(R.id.rcv_media);
    this.layoutEpg = root.findViewById(R.id.layout_epg);
    this.layoutDatePicker = root.findViewById(R.id.layout_date_picker);
    this.datePicker = root.findViewById(R.id.date_picker);
    this.listEpg = root.findViewById(R.id.list_epg);
    this.layoutProfileBitrate = root.findViewById(R.id.layout_profile_bitrate);
    this.listProfileBitrate = root.findViewById(R.id.list_profile_bitrate);
    this.loading = root.findViewById(R.id.loading);
  }

  public static PlayerFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new PlayerFragmentBinding(null, inflater.inflate(R.layout.player_fragment, root, attachToRoot));
  }

  public void setViewModel(PlayerViewModel viewModel) {
    synchronized (this) {
      mViewModel = viewModel;
      mDirty = true;
    }
    requestRebind();
  }

  public PlayerViewModel getViewModel() {
    return mViewModel;
  }

  public void setGlideRequests(RequestManager glideRequests) {
    // No lock and no rebind are needed here, since the logo observer reads this field on each
    // update, so a manager set after binding still applies to the next stream.
    mGlideRequests = glideRequests;
  }

  public RequestManager getGlideRequests() {
    return mGlideRequests;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    PlayerViewModel viewModel;
    // The ViewModel and the flag are taken together under the lock, as setViewModel wrote them.
    synchronized (this) {
      viewModel = mViewModel;
      mDirty = false;
    }
    LifecycleOwner owner = ViewTreeLifecycleOwner.get(getRoot());
    if (viewModel == null || owner == null) {
      // Without a ViewModel or an owner, nothing is observed, and the flag stays cleared until the
      // next setViewModel or invalidateAll.
      return;
    }
    viewModel.getPanel().observe(owner, panel -> {
      // The guide stays visible for both ShowEpg and FocusDatePicker, so moving to the date picker
      // keeps it shown. For example, ShowProfileBitrate shows only the bitrate list, and any other
      // panel hides both.
      layoutEpg.setVisibility(panel == UiEvent.ShowEpg || panel == UiEvent.FocusDatePicker ? View.VISIBLE : View.GONE);
      layoutProfileBitrate.setVisibility(panel == UiEvent.ShowProfileBitrate ? View.VISIBLE : View.GONE);
    });
    viewModel.getControlsVisible().observe(owner, visible ->
        layoutController.setVisibility(visible.peekContent() ? View.VISIBLE : View.INVISIBLE));
    // Each list observer casts the grid's current adapter, so the adapters must be set on listEpg,
    // listProfileBitrate and rcvMedia before updates arrive.
    viewModel.getEpgItemsLive().observe(owner, items -> ((EpgAdapter) listEpg.getAdapter()).submitList(items));
    viewModel.getBitrateListLive().observe(owner, items -> ((ProfileBitrateAdapter) listProfileBitrate.getAdapter()).submitList(items));
    viewModel.getRelatedMediaList().observe(owner, items -> ((PlayerRelatedMediaAdapter) rcvMedia.getAdapter()).submitList(items));
    viewModel.getStreamInfoLive().observe(owner, stream -> {
      // A logo is loaded only when a RequestManager was set and the logo text is not empty;
      // otherwise imageLogo keeps what it showed before.
      if (mGlideRequests != null && !stream.getLogo().isEmpty()) {
        mGlideRequests.load(stream.getLogo()).into(imageLogo);
      }
    });
  }
}
