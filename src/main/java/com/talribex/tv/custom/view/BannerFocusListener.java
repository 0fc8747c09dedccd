/*
 * Adapts the untyped focus callbacks of FocusableViewHolder to Banner items. It writes the focused
 * position into BannerView.focusedPosition, which BannerView reads for key handling and for
 * restoring focus.
 */
package com.talribex.tv.custom.view;

import android.view.View;

import com.velrilio.model.Banner;
import com.altevel.obsfucated.drawing.FocusableViewHolder;

class BannerFocusListener implements FocusableViewHolder.ItemFocusListener {
    final BannerView bannerView;

    BannerFocusListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    public void onItemFocused(View view, Banner banner, int position) {
        bannerView.focusedPosition = position;
    }

    /**
     * Losing focus changes nothing, so the last focused position stays until another item gains
     * focus.
     */
    public void onItemLostFocus(View view, Banner banner, int position) {
    }

    @Override
    public void onFocus(View view, Object item, int position) {
        this.onItemFocused(view, (Banner) item, position);
    }

    @Override
    public void onLoseFocus(View view, Object item, int position) {
        this.onItemLostFocus(view, (Banner) item, position);
    }
}
