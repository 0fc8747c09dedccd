/*
 * Gives typed references to the safe-mode player's control views. inflate loads the layout with no
 * binding component and hands its root to the constructor, which looks each view up by id and
 * stores it in a final field. No variables or observed values are bound, so the rebind hooks have
 * nothing to do, and callers set listeners and text directly on the fields.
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

/** Binding of layout safe_mode_player_control_view: the seek bar with its time, and the row of control buttons with their labels. */
public class SafeModePlayerControlBinding extends ViewDataBinding {
  public final SeekBar seekBar;
  public final TextView textTime;
  public final ViewGroup layoutContainer;
  public final View buttonCalender;
  public final TextView textCalender;
  public final View buttonChannel;
  public final TextView textChannel;
  public final View buttonEpg;
  public final TextView textEpg;
  public final View buttonStop;
  public final View buttonPrev;
  public final View buttonPlayPause;
  public final View buttonNext;
  public final View buttonSettings;
  public final View buttonMore;

  public SafeModePlayerControlBinding(DataBindingComponent component, View root) {
    // The 0 is the number of observable local fields the base class tracks; this binding tracks
    // none.
    super(component, root, 0);
    // findViewById searches the root and its descendants and returns null for an id the layout
    // lacks, so each field holds either the view or null for the binding's whole life.
    this.seekBar = root.findViewById(R.id.seek_bar);
    this.textTime = root.findViewById(R.id.text_time);
    this.layoutContainer = root.findViewById(R.id.layout_container);
    this.buttonCalender = root.findViewById(R.id.button_calender);
    this.textCalender = root.findViewById(R.id.text_calender);
    this.buttonChannel = root.findViewById(R.id.button_channel);
    this.textChannel = root.findViewById(R.id.text_channel);
    this.buttonEpg = root.findViewById(R.id.button_epg);
    this.textEpg = root.findViewById(R.id.text_epg);
    this.buttonStop = root.findViewById(R.id.button_stop);
    this.buttonPrev = root.findViewById(R.id.button_prev);
    this.buttonPlayPause = root.findViewById(R.id.button_play_pause);
    this.buttonNext = root.findViewById(R.id.button_next);
    this.buttonSettings = root.findViewById(R.id.button_settings);
    this.buttonMore = root.findViewById(R.id.button_more);
  }

  public static SafeModePlayerControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new SafeModePlayerControlBinding(null, inflater.inflate(R.layout.safe_mode_player_control_view, root, attachToRoot));
  }

  @Override
  public boolean hasPendingBindings() {
    // With no bound expressions, nothing is ever waiting to be written to the views.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected void executeBindings() {
  }
}
