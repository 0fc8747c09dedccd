/*
 * An abstract fragment that drives screen subclasses from the lifecycle: it keeps the attached
 * context for them and passes the inflated view through their hooks before returning it. bindItem
 * is left for subclasses to call themselves.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.galvalix.vtvgotv.base.model.ContentModel;

/**
 * Base of the galvalix section fragments: inflates getLayoutId(), then initViews, setupListeners and
 * loadContent run in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // container only supplies layout parameters.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        setupListeners();
        loadContent();
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    /** Shows one content item. */
    public abstract void bindItem(ContentModel item);

    public abstract void setupListeners();

    public abstract void loadContent();
}
