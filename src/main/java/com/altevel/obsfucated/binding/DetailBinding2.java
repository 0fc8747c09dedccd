/*
 * Abstract base that holds the views of a detail layout built from seven included rows, a title
 * and a divider, and gives them to subclasses as public final fields set once in the constructor.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.TitleTextView;

public abstract class DetailBinding2 extends ViewDataBinding {

    public final TextPairBinding bottomRow;

    public final View dividerView;

    public final TextPairBinding extraRow;

    public final TextPairBinding infoRow;

    public final TitleSubtitleBinding logoRow;

    public final TextPairBinding nameRow;

    public final TextPairBinding priceRow;

    public final TextPairBinding timeRow;

    public final TitleTextView titleView;

    /**
     * The parameters come in a different order from the field declarations; subclasses pass mapped
     * slots by position, so reordering them here swaps rows without any error.
     */
    protected DetailBinding2(Object bindingComponent, View view, int localFieldCount, TextPairBinding priceRow, TextPairBinding nameRow, TextPairBinding timeRow, TitleSubtitleBinding logoRow, TextPairBinding infoRow, TextPairBinding extraRow, TextPairBinding bottomRow, TitleTextView titleView, View dividerView) {
        super(bindingComponent, view, localFieldCount);
        this.priceRow = priceRow;
        this.nameRow = nameRow;
        this.timeRow = timeRow;
        this.logoRow = logoRow;
        this.infoRow = infoRow;
        this.extraRow = extraRow;
        this.bottomRow = bottomRow;
        this.titleView = titleView;
        this.dividerView = dividerView;
    }
}
