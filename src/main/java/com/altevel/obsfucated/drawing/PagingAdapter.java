/*
 * Adds endless loading to FocusableAdapter: a scroll listener calls LoadMoreListener once the last
 * item is visible. The loading flag blocks further calls until the caller reports LOADED through
 * setLoadState. The listener is added on attach and removed on detach.
 */
package com.altevel.obsfucated.drawing;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class PagingAdapter extends FocusableAdapter {
    private PagingAdapter.LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Set by the scroll listener when it requests a page and by LOADING; only LOADED clears it,
     * while ERROR leaves it as it is.
     */
    private boolean loading = false;

    private RecyclerView.OnScrollListener scrollListener;

    public PagingAdapter(List list, FocusableViewHolder.ItemClickListener onItemClickListener) {
        super(list, onItemClickListener);
    }

    public enum LoadState {
        LOADING,
        LOADED,
        ERROR
    }

    public void setLoadState(PagingAdapter.LoadState loadState) {
        switch (loadState) {
            case LOADING:
                loading = true;
                break;
            case LOADED:
                loading = false;
                break;
        }
    }

    public void setLoadMoreListener(
        PagingAdapter.LoadMoreListener loadMoreListener
    ) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new listener replaces the field on each attach, so detach removes the one added last.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = recyclerView
                    .getLayoutManager() instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) recyclerView.getLayoutManager()) : null;
                // A GridLayoutManager passes this check because it extends LinearLayoutManager,
                // while any other layout manager makes the first scroll event throw.
                if (linearLayoutManager == null) {
                    throw new RuntimeException("LinearLayoutManager is required");
                }
                // request the next page once the last item is reached
                if (!loading && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition()
                    == getItemCount() - 1
                ) {
                    // On an empty list findLastVisibleItemPosition gives RecyclerView.NO_POSITION,
                    // which is -1 and equals getItemCount() - 1, so a request is made then too.
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even without a listener, so no further request follows until
                    // setLoadState(LOADED).
                    loading = true;
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }
}
