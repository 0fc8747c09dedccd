/*
 * Shows a StandoutModel either as a normal item (image, title, subtitle label and two lists) or as
 * a more item (a second card and a more text), chosen by model.isMoreItem(). Dirty bit 0x1 marks a
 * model change and 0x2 a full invalidate. During executeBindings the code adds local bits, 0x4 or
 * 0x8 for the isMoreItem branch and 0x20 or 0x10 for its negation, and reads isShowingTitles()
 * only when 0x8 or 0x20 is set. The card radii depend only on resources and are refreshed on 0x2.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class StandoutListBindingImpl extends StandoutListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // moreContainer maps to slot 9 and focusView to slot 10.
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.moreContainer, 9);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.focusView, 10);
    }
    @NonNull
    private final com.talribex.sctv.view.BaseView rootLayout;
    @NonNull
    private final com.talribex.sctv.view.newviews.BodyTextView moreText;
    @NonNull
    private final com.talribex.sctv.view.newviews.LabelTextView subTitleLabel;
    @NonNull
    private final androidx.cardview.widget.CardView subCardView;
    @NonNull
    private final androidx.cardview.widget.CardView cardView;

    public StandoutListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StandoutListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 10 (focusView) becomes leftView and slot 9 (moreContainer) becomes rightView in the
        // base class.
        super(bindingComponent, root, 0
            , (com.talribex.sctv.view.BaseImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.talribex.sctv.view.newviews.BodyTextView) bindings[6]
            , (com.talribex.sctv.view.BaseView) bindings[10]
            , (com.talribex.sctv.view.BaseView) bindings[9]
            );
        this.imageView.setTag(null);
        // The root, both cards, the more text and the subtitle label are kept here because the
        // base constructor takes no arguments for them.
        this.rootLayout = (com.talribex.sctv.view.BaseView) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[1];
        this.cardView.setTag(null);
        this.subCardView = (androidx.cardview.widget.CardView) bindings[3];
        this.subCardView.setTag(null);
        this.moreText = (com.talribex.sctv.view.newviews.BodyTextView) bindings[7];
        this.moreText.setTag(null);
        this.subTitleLabel = (com.talribex.sctv.view.newviews.LabelTextView) bindings[8];
        this.subTitleLabel.setTag(null);
        this.listView.setTag(null);
        this.subListView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask for every model-driven view and is also the bit
                // for the card radii, so it refreshes everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(@Nullable com.velrilio.model.StandoutModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR-ing in 0x1 keeps a pending invalidate bit, so one pass serves both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.altevel.obsfucated.resources.BindingIds.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a setModel during the pass sets
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrilio.model.StandoutModel model = mModel;
        // used in place of model.isShowingTitles() when there is no model
        java.lang.Boolean defaultShowingTitles = null;
        java.lang.String modelImageUrl = null;
        java.lang.String modelSubTitle = null;
        java.lang.String modelTitle = null;
        boolean modelMoreItem = false;
        boolean modelNotMoreItem = false;
        boolean modelNotMoreItemLists = false;
        boolean modelShowingTitles = false;
        boolean moreItemShowingTitles = false;
        boolean itemShowingTitles = false;
        // Nonzero when the model changed or a full invalidate is pending; it gates all model
        // reads.
        long modelFlags = dirtyFlags & 0x3L;

        if (modelFlags != 0) {
                // Holds a second isMoreItem() call and drives only the visibility of the two
                // lists.
                boolean modelMoreItemLists = false;
                // With a null model all strings stay null and modelMoreItem is false, so the item
                // is shown as a normal one, and its titles are hidden because safeUnbox turns the
                // null Boolean into false.
                if (model != null) {
                    // read model.imageUrl
                    modelImageUrl = model.getImageUrl();
                    // read model.subTitle
                    modelSubTitle = model.getSubTitle();
                    // read model.moreItem
                    modelMoreItem = model.isMoreItem();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.moreItem
                    modelMoreItemLists = model.isMoreItem();
                }
            if (modelFlags != 0) {
                // Records the branch in local bits, 0x8 for a more item and 0x4 otherwise; these
                // bits exist only in the local copy and never reach mDirtyFlags.
                if (modelMoreItem) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                modelNotMoreItem = !modelMoreItem;
                modelNotMoreItemLists = !modelMoreItemLists;
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x20 for a normal item and 0x10 for a more item.
                if (modelNotMoreItem) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // 0x28 is 0x8 or 0x20, and exactly one of them is set on each pass where a model bit is
        // set, so isShowingTitles() is read for both kinds of item; for example, a normal item
        // sets 0x4 and 0x20 and a more item sets 0x8 and 0x10.
        if ((dirtyFlags & 0x28L) != 0) {
                // read ViewDataBinding.safeUnbox(model != null ? model.isShowingTitles() : null)
                modelShowingTitles = ViewDataBinding.safeUnbox(model != null ? model.isShowingTitles() : defaultShowingTitles);
        }

        if ((dirtyFlags & 0x3L) != 0) {
                // Titles show on the more text only for a more item, and on the subtitle views
                // only for a normal item; for example, isMoreItem() false with isShowingTitles()
                // true gives itemShowingTitles true and moreItemShowingTitles false.
                moreItemShowingTitles = modelMoreItem ? modelShowingTitles : false;
                itemShowingTitles = modelNotMoreItem ? modelShowingTitles : false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The image is shown only for a normal item and the sub card only for a more item,
            // while the lists follow the second isMoreItem() read.
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.imageView, modelNotMoreItem);
            com.altevel.obsfucated.drawing.DrawingUtils.loadImage(this.imageView, modelImageUrl, null,
                    (int)(this.imageView.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.cornerRadius)), null,
                    com.altevel.obsfucated.drawing.DrawingUtils.ScaleType.CENTER_CROP,
                    com.altevel.obsfucated.request.DeviceInfo2.scale((int)(this.imageView.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.listImageWidth))),
                    com.altevel.obsfucated.request.DeviceInfo2.scale((int)(this.imageView.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.listImageHeight))));
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.subCardView, modelMoreItem);
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.moreText, moreItemShowingTitles);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleLabel, modelSubTitle);
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.subTitleLabel, itemShowingTitles);
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.listView, modelNotMoreItemLists);
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.subListView, modelNotMoreItemLists);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, modelTitle);
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.subtitleView, itemShowingTitles);
        }
        // Runs only on a full invalidate; both cards get the same cornerRadius dimension,
        // truncated and then scaled.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cardView.setRadius(com.altevel.obsfucated.request.DeviceInfo2.scale((int)(this.cardView.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.cornerRadius))));
            this.subCardView.setRadius(com.altevel.obsfucated.request.DeviceInfo2.scale((int)(this.subCardView.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.cornerRadius))));
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces the value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
