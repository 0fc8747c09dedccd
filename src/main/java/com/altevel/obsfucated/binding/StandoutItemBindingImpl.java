/*
 * Binds a StandoutModel and a subtitle String onto a card with a logo image, an icon, several
 * texts and a badge text. The constructor maps 19 slots, passes seventeen of them to
 * StandoutBinding's constructor, and keeps the root (slot 0) and the CardView (slot 2) itself.
 * Each setter ORs in its own dirty bit and requests a rebind. executeBindings then updates only
 * the views whose inputs changed: bit 0x1 is the model, 0x2 the subtitle, and 0x4, set by
 * invalidateAll, refreshes everything including the resource-derived card radius.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class StandoutItemBindingImpl extends StandoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The ids cover slots 9 to 18 of the 19-slot array built in the public constructor.
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.headerContainer, 9);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.shadowView, 10);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.infoContainer, 11);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.focusView, 12);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.topList, 13);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.middleList, 14);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.actionButton, 15);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.detailContainer, 16);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.footerContainer, 17);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.bottomList, 18);
    }
    @NonNull
    private final com.talribex.sctv.view.BaseView rootLayout;
    @NonNull
    private final androidx.cardview.widget.CardView cardView;

    public StandoutItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots, indices 0 to 18, where 18 is the highest index used (the bottom list).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private StandoutItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.talribex.sctv.view.newviews.SmallRoundedButton) bindings[15]
            , (com.talribex.sctv.view.BaseImageView) bindings[3]
            , (com.talribex.sctv.view.BaseImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.talribex.sctv.view.newviews.BodyTextView) bindings[6]
            , (com.talribex.sctv.view.newviews.BodyTextView) bindings[5]
            , (com.talribex.sctv.view.BaseTextView) bindings[4]
            , (com.talribex.sctv.view.newviews.BodyTextView) bindings[8]
            , (com.talribex.sctv.view.newviews.HeaderTextView) bindings[1]
            , (com.talribex.sctv.view.BaseView) bindings[12]
            , (com.talribex.sctv.view.BaseView) bindings[11]
            , (com.talribex.sctv.view.BaseView) bindings[16]
            , (com.talribex.tv.custom.view.AdvancedShadowView) bindings[10]
            , (com.talribex.sctv.view.BaseView) bindings[9]
            , (com.talribex.sctv.view.BaseView) bindings[17]
            );
        this.logoImage.setTag(null);
        this.iconImage.setTag(null);
        // Slots 0 and 2 are not passed to the super constructor, so this class keeps them in its
        // own fields.
        this.rootLayout = (com.talribex.sctv.view.BaseView) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[2];
        this.cardView.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit that only invalidateAll sets; it falls inside the 0x5 mask for
                // the model views, the 0x6 mask for the badge, and is the sole trigger for the
                // card radius.
                mDirtyFlags = 0x4L;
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
    public void setStandoutModel(@Nullable com.velrilio.model.StandoutModel StandoutModel) {
        this.mStandoutModel = StandoutModel;
        synchronized(this) {
            // Bit 0x1 marks a model change; it drives every model-derived view through the 0x5
            // mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.altevel.obsfucated.resources.BindingIds.model);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            // Bit 0x2 marks a subtitle change; only the badge text reads it, through the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.altevel.obsfucated.resources.BindingIds.subtitle);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so setter calls made during the pass
            // set bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer standoutModelIconButton = null;
        int standoutModelIconButtonValue = 0;
        java.lang.String standoutModelImageUrl = null;
        java.lang.String standoutModelTextButton = null;
        com.velrilio.model.StandoutModel standoutModel = mStandoutModel;
        java.lang.String standoutModelExtraInfo = null;
        java.lang.String standoutModelTitle = null;
        java.lang.String standoutModelDescription = null;
        boolean standoutModelHasIconButton = false;
        java.lang.String subtitle = mSubtitle;
        boolean standoutModelHasExtraInfo = false;

        // Mask 0x5 is the model bit or the invalidate bit; a change to the subtitle alone (0x2)
        // skips reading the model.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null model every getter is skipped, so the icon id unboxes to 0, both
                // visibility flags are false and all texts become null.
                if (standoutModel != null) {
                    // read standoutModel.imageUrl
                    standoutModelImageUrl = standoutModel.getImageUrl();
                    // read standoutModel.iconButton
                    standoutModelIconButton = standoutModel.getIconButton();
                    // read standoutModel.description
                    standoutModelDescription = standoutModel.getDescription();
                    // read standoutModel.textButton
                    standoutModelTextButton = standoutModel.getTextButton();
                    // read standoutModel.extraInfo
                    standoutModelExtraInfo = standoutModel.getExtraInfo();
                    // read standoutModel.title
                    standoutModelTitle = standoutModel.getTitle();
                }

                // read ViewDataBinding.safeUnbox(standoutModel.iconButton)
                standoutModelIconButtonValue = ViewDataBinding.safeUnbox(standoutModelIconButton);

                // read standoutModel.iconButton != null
                standoutModelHasIconButton = (standoutModelIconButton) != (null);

                // read standoutModel.extraInfo != null
                standoutModelHasExtraInfo = (standoutModelExtraInfo) != (null);
        }

        // The width and height dimensions are truncated to int before scaling; for example, a
        // 200.6 px width becomes 200 before it goes to DeviceInfo2.scale.
        if ((dirtyFlags & 0x5L) != 0) {
            // The corner radius is the raw dimension cast to int, while width and height go
            // through DeviceInfo2.scale first.
            com.altevel.obsfucated.drawing.DrawingUtils.loadImage(this.logoImage, standoutModelImageUrl, null,
                    (int)(this.logoImage.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.cornerRadius)), null,
                    com.altevel.obsfucated.drawing.DrawingUtils.ScaleType.CENTER_CROP,
                    com.altevel.obsfucated.request.DeviceInfo2.scale((int)(this.logoImage.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.standoutImageWidth))),
                    com.altevel.obsfucated.request.DeviceInfo2.scale((int)(this.logoImage.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.standoutImageHeight))));
            // A null iconButton gives resource id 0 here and false for the visibility call on the
            // next line.
            com.altevel.obsfucated.drawing.DrawingUtils.setImageResource(this.iconImage, standoutModelIconButtonValue);
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.iconImage, standoutModelHasIconButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, standoutModelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, standoutModelExtraInfo);
            // Visibility follows extraInfo != null, so an empty but non-null string still counts
            // as present.
            com.altevel.obsfucated.drawing.DrawingUtils.setVisible(this.secondaryText, standoutModelHasExtraInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, standoutModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, standoutModelTextButton);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on invalidate (0x4), because the radius depends on resources and on
            // neither variable; unlike the logo radius, it is passed through DeviceInfo2.scale.
            this.cardView.setRadius(com.altevel.obsfucated.request.DeviceInfo2.scale((int)(this.cardView.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.cornerRadius))));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Mask 0x6 refreshes the badge on a subtitle change or a full invalidate; a change to
            // the model alone leaves it untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgeText, subtitle);
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces the value with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
