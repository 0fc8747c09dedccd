package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.StandoutModel;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import com.talribex.tv.custom.view.AdvancedShadowView;

/**
 * Abstract binding for layout_standout. It has three lists, two images, three dividers, a shadow
 * view and several texts. Its variables are a StandoutModel and a subtitle String.
 */
public abstract class StandoutBinding extends ViewDataBinding {

    public final SmallRoundedButton actionButton;

    public final BaseImageView iconImage;

    public final BaseImageView logoImage;

    public final RecyclerView listView;

    public final RecyclerView firstList;

    public final RecyclerView secondList;

    public final AdvancedShadowView shadowView;

    public final BaseView topDivider;
    public final BaseView middleDivider;
    public final BaseView bottomDivider;

    public final BaseView backgroundView;
    public final BaseView overlayView;

    public final BodyTextView primaryText;

    public final BodyTextView secondaryText;

    public final BaseTextView badgeText;

    public final BodyTextView footerText;

    public final HeaderTextView titleText;

    protected StandoutModel mStandoutModel;

    protected String mSubtitle;

    /**
     * The parameter order differs from the field order. Subclasses must pass views in this
     * signature's order, for example logoImage before iconImage and the three lists before the
     * texts.
     */
    protected StandoutBinding(Object _bindingComponent, View _root, int _localFieldCount, SmallRoundedButton actionButton, BaseImageView logoImage,
                              BaseImageView iconImage, RecyclerView listView, RecyclerView firstList, RecyclerView secondList,
                              BodyTextView primaryText, BodyTextView secondaryText, BaseTextView badgeText, BodyTextView footerText,
                              HeaderTextView titleText, BaseView topDivider, BaseView middleDivider, BaseView bottomDivider, AdvancedShadowView shadowView,
                              BaseView backgroundView, BaseView overlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.listView = listView;
        this.firstList = firstList;
        this.secondList = secondList;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.badgeText = badgeText;
        this.footerText = footerText;
        this.titleText = titleText;
        this.topDivider = topDivider;
        this.middleDivider = middleDivider;
        this.bottomDivider = bottomDivider;
        this.shadowView = shadowView;
        this.backgroundView = backgroundView;
        this.overlayView = overlayView;
    }

    public abstract void setStandoutModel(StandoutModel model);

    public abstract void setSubtitle(String subtitle);

    /**
     * Returns whatever mStandoutModel holds. This is null until something assigns it.
     */
    public StandoutModel getStandoutModel() {
        return mStandoutModel;
    }

    /**
     * Passes parent and attachToRoot through unchanged, with a null binding component.
     */
    public static StandoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static StandoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (StandoutBinding) ViewDataBinding.inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.layout_standout, root, attachToRoot, bindingComponent);
    }

}
