/*
 * Looks up the player controls' views once: a loading sign, the seek bar and its time text, a
 * container, and nine buttons, four of which have a label text. Nothing is bound from data; the
 * fields are public so other code can drive the controls. hasPendingBindings is always false, and
 * invalidating or executing bindings does nothing.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;

/** Binding of layout player_control_view: the seek bar with its time, and the row of control buttons with their labels. */
public class PlayerControlBinding extends ViewDataBinding {
  public final View imageLoading;
  /**
   * The assignment casts the found view, so a seek_bar that is not a SeekBar fails when the
   * binding is built.
   */
  public final SeekBar seekBar;
  public final TextView textTime;
  public final ViewGroup layoutContainer;
  public final View buttonCalender;
  public final TextView textCalender;
  public final View buttonChannel;
  public final TextView textChannel;
  public final View buttonEpg;
  public final TextView textEpg;
  public final View btnProfileAbr;
  public final TextView textProfileAbr;
  public final View btnLoop;
  public final View buttonPrev;
  public final View btnPlay;
  public final View buttonNext;
  public final View btnScale;

  public PlayerControlBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.imageLoading = root.findViewById(R.id.image_loading);
    this.seekBar = root.findViewById(R.id.seek_bar);
    this.textTime = root.findViewById(R.id.text_time);
    // Each lookup searches only this binding's root, so this container is separate from any view
    // of the same id in another layout.
    this.layoutContainer = root.findViewById(R.id.layout_container);
    this.buttonCalender = root.findViewById(R.id.button_calender);
    this.textCalender = root.findViewById(R.id.text_calender);
    this.buttonChannel = root.findViewById(R.id.button_channel);
    this.textChannel = root.findViewById(R.id.text_channel);
    this.buttonEpg = root.findViewById(R.id.button_epg);
    this.textEpg = root.findViewById(R.id.text_epg);
    this.btnProfileAbr = root.findViewById(R.id.btn_profile_abr);
    this.textProfileAbr = root.findViewById(R.id.text_profile_abr);
    this.btnLoop = root.findViewById(R.id.btn_loop);
    this.buttonPrev = root.findViewById(R.id.button_prev);
    this.btnPlay = root.findViewById(R.id.btn_play);
    this.buttonNext = root.findViewById(R.id.button_next);
    // If the layout lacks an id, findViewById returns null and the field stays null, with no error
    // at construction.
    this.btnScale = root.findViewById(R.id.btn_scale);
  }

  /** Inflated into the control view itself ([attachToRoot]), whose children it binds. */
  public static PlayerControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new PlayerControlBinding(null, inflater.inflate(R.layout.player_control_view, root, attachToRoot));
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
