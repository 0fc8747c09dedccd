/*
 * An adapter item focus listener that writes the focused position into the package-private
 * StandoutView.focusedIndex. StandoutView's key handling and list rebinding read that field.
 * Losing focus changes nothing.
 */
package com.talribex.tv.custom.view;

import android.view.View;

import com.velrilio.model.StandoutModel;
import com.altevel.obsfucated.drawing.FocusableViewHolder;

class StandoutItemFocusListener implements FocusableViewHolder.ItemFocusListener {
    final StandoutView standoutView;

    StandoutItemFocusListener(StandoutView standoutView) {
        this.standoutView = standoutView;
    }

    public void onItemFocused(View view, StandoutModel item, int position) {
        standoutView.focusedIndex = position;
    }

    public void onItemUnfocused(View view, StandoutModel item, int position) {
    }

    /**
     * The untyped callbacks cast each item to StandoutModel; any other item type throws
     * ClassCastException.
     */
    @Override
    public void onFocus(View view, Object item, int position) {
        onItemFocused(view, (StandoutModel) item, position);
    }

    @Override
    public void onLoseFocus(View view, Object item, int position) {
        onItemUnfocused(view, (StandoutModel) item, position);
    }
}
