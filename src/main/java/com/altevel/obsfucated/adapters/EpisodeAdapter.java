/*
 * Shows VODDetailsModel.Episode entries through a data-bound title and gives the first one a wider
 * start margin. It swaps the title's background and text color as focus comes and goes.
 */
package com.altevel.obsfucated.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrilio.model.VODDetailsModel;
import com.altevel.obsfucated.binding.VodEpisodeBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.resources.ResourceIds;

import java.util.List;

public class EpisodeAdapter extends FocusableAdapter {

    public EpisodeAdapter(List<VODDetailsModel.Episode> list, FocusableViewHolder.ItemClickListener clickListener) {
        super(list, clickListener);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
        return new EpisodeHolder(VodEpisodeBinding.inflate(inflater), listener);
    }

    class EpisodeHolder extends FocusableViewHolder {
        public EpisodeHolder(VodEpisodeBinding binding, ItemClickListener clickListener) {
            super(binding, clickListener);
        }

        @Override
        protected void bind(Object model) {
            VODDetailsModel.Episode episode = (VODDetailsModel.Episode) model;
            bindEpisode(episode);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindEpisode(VODDetailsModel.Episode episode) {
            super.bind(episode);
            ((VodEpisodeBinding)binding).setEpisode(episode);

            // The existing params are cast to RelativeLayout.LayoutParams, so titleText must sit
            // inside a RelativeLayout. Both branches set both margins, so a recycled holder never
            // keeps the first item's 50. The values are raw pixels and are not put through
            // DeviceInfo2.scale.
            RelativeLayout.LayoutParams lpY = (RelativeLayout.LayoutParams) ((VodEpisodeBinding)binding).titleText.getLayoutParams();
            if (getBindingAdapterPosition() == 0) {
                lpY.setMarginStart(50);
                lpY.setMarginEnd(15);
            } else {
                lpY.setMarginStart(15);
                lpY.setMarginEnd(15);
            }

            ((VodEpisodeBinding)binding).titleText.setLayoutParams(lpY);
        }

        /**
         * Focused titles get the episodeFocused background with black text, and onLoseFocus
         * restores episodeNormal with white. The two hooks must be changed together to keep the
         * looks paired.
         */
        @Override
        protected void onFocus(View view) {
            ((VodEpisodeBinding)binding).titleText.setBackgroundResource(ResourceIds.episodeFocused);
            ((VodEpisodeBinding)binding).titleText.setTextColor(Color.BLACK);
        }

        @Override
        protected void onLoseFocus(View view) {
            ((VodEpisodeBinding)binding).titleText.setBackgroundResource(ResourceIds.episodeNormal);
            ((VodEpisodeBinding)binding).titleText.setTextColor(Color.WHITE);
        }
    }
}
