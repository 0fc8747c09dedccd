/*
 * Provides a leanback title bar made of a badge image, a title text and a text view that serves as
 * the search affordance, all inflated from a layout into this frame. Leanback reaches the view
 * through getTitleViewAdapter, whose adapter forwards each call to the matching public setter
 * here, so direct callers and the framework share one code path. Passing a search listener through
 * the adapter also shows or hides the search view. Visibility flags from the framework are stored
 * in the flags field by setTitleFlags.
 */
package vn.galvalix.vtvgotv.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.TitleViewAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import vn.galvalix.vtvgotv.R;

public class CustomTitle extends FrameLayout implements TitleViewAdapter.Provider {
    /**
     * Created once per view and returned by every getTitleViewAdapter call; each override
     * delegates to the outer CustomTitle method rather than touching views itself, except the
     * search toggle below.
     */
    private final TitleViewAdapter titleViewAdapter = new  TitleViewAdapter() {
        @Override
        public void setBadgeDrawable(Drawable drawable) {
            CustomTitle.this.setBadgeDrawable(drawable);
        }

        @Override
        public void setTitle(CharSequence charSequence) {
            CustomTitle.this.setTitle(charSequence);
        }

        @Override
        public void setOnSearchClickedListener(View.OnClickListener onClickListener) {
            // A null listener hides the search view with GONE and makes it unfocusable, so it
            // takes no space and D-pad focus cannot land on it; a non-null listener restores both
            // before installing the listener.
            if (onClickListener == null) {
                searchAffordance.setVisibility(View.GONE);
                searchAffordance.setFocusable(false);
                CustomTitle.this.setOnSearchClickedListener(null);
            } else {
                searchAffordance.setFocusable(true);
                searchAffordance.setVisibility(View.VISIBLE);
                CustomTitle.this.setOnSearchClickedListener(onClickListener);
            }
        }

        @Override
        public void updateComponentsVisibility(int flags) {
            // Leanback passes combined visibility bits here, which are stored and acted on by
            // setTitleFlags.
            setTitleFlags(flags);
        }

        @Override
        public void setSearchAffordanceColors(SearchOrbView.Colors colors) {
            CustomTitle.this.setSearchAffordanceColors(colors);
        }

        @Override
        public void setAnimationEnabled(boolean visible) {
            setSearchAffordanceEnabled(visible);
        }

        @Override
        public View getSearchAffordanceView() {
            return CustomTitle.this.getSearchAffordanceView();
        }
    };

    private ImageView badgeView;
    private TextView titleView;
    private TextView searchAffordance;

    /**
     * Stays FULL_VIEW_VISIBLE until the framework first calls updateComponentsVisibility.
     */
    private int flags = TitleViewAdapter.FULL_VIEW_VISIBLE;
    /**
     * Mirrors whether the last listener given to setOnSearchClickedListener was non-null.
     */
    private boolean hasSearchListener = false;

    public CustomTitle(Context context) {
        this(context, null);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        // Uses the theme's browseTitleViewStyle as the default style attribute, so browse title
        // styling from the theme applies.
        this(context, attrs, R.attr.browseTitleViewStyle);
    }

    public CustomTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the parent attaches the layout's children directly to the frame;
        // the three lookups depend on those ids existing in custom_ldtv_title.
        View root = LayoutInflater.from(context).inflate(R.layout.custom_ldtv_title, this);
        badgeView = (ImageView) root.findViewById(R.id.title_badge);
        titleView = (TextView) root.findViewById(R.id.title_text);
        searchAffordance = (TextView) root.findViewById(R.id.title_speech_orb);

        // Lets children draw beyond the padding area and the frame's own bounds instead of being
        // cut off.
        setClipToPadding(false);
        setClipChildren(false);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        refreshBadge();
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setBadgeDrawable(Drawable drawable) {
        badgeView.setImageDrawable(drawable);
    }

    public Drawable getBadgeDrawable() {
        return badgeView.getDrawable();
    }

    public void setOnSearchClickedListener(OnClickListener listener) {
        // The flag is recorded before the listener is installed, so updateSearchAffordance sees
        // the new state.
        hasSearchListener = (listener != null);
        searchAffordance.setOnClickListener(listener);
        updateSearchAffordance();
    }

    public View getSearchAffordanceView() {
        return searchAffordance;
    }

    public void setSearchAffordanceColors(SearchOrbView.Colors colors) {}

    public SearchOrbView.Colors getSearchAffordanceColors() {return null;}

    public void setSearchAffordanceEnabled(boolean enable) {}

    public void setTitleFlags(int flags) {
        this.flags = flags;

        // The badge is refreshed only when the branding bit is set; with FULL_VIEW_VISIBLE, which
        // in leanback combines the branding and search bits, it is, while updateSearchAffordance
        // runs for any flags.
        if ((flags & TitleViewAdapter.BRANDING_VIEW_VISIBLE) == TitleViewAdapter.BRANDING_VIEW_VISIBLE) {
            refreshBadge();
        }
        updateSearchAffordance();
    }

    private void updateSearchAffordance() {
    }

    private void refreshBadge() {
        if (badgeView.getDrawable() != null) {
        }
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }
}
