/*
 * Relays focus events from the schedule list's adapter into SchedulePopup's focusedItem and
 * focusedPosition, which the popup's key handling reads for up and down moves and for Select;
 * losing focus changes nothing, so the last focused item stays recorded.
 */
package com.talribex.sctv.tv.popup;

import android.view.View;

import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.model.EventModel;

class ScheduleFocusListener implements FocusableViewHolder.ItemFocusListener {
  final SchedulePopup schedulePopup;

  ScheduleFocusListener(SchedulePopup schedulePopup) {
    this.schedulePopup = schedulePopup;
  }

  public void setFocused(View view, EventModel item, int position) {
    this.schedulePopup.focusedItem = item;
    this.schedulePopup.focusedPosition = position;
  }

  public void setLostFocus(View view, EventModel item, int position) {
  }

  @Override
  public void onFocus(View view, Object item, int position) {
    this.setFocused(view, (EventModel) item, position);
  }

  @Override
  public void onLoseFocus(View view, Object item, int position) {
    this.setLostFocus(view, (EventModel) item, position);
  }
}
