package vn.galvalix.vtvgotv;

import android.content.Context;

import androidx.leanback.app.SearchFragment;

/**
 * Base of the search screen's fragment: leanback's search with the host as {@link #context}.
 */
public abstract class BaseSearchFragment extends SearchFragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }
}
