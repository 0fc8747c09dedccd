package com.altevel.obsfucated.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside RecyclerViewTV. It takes no Android focus, so D-pad navigation comes through the
 * enclosing view's handleKey.
 */
public class TvRecyclerView extends RecyclerView {
    public TvRecyclerView(Context context) {
        super(context);
        setFocusable(false);
    }
}
