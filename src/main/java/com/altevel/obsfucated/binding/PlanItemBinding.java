/*
 * Abstract data-binding class for a plan card. It exposes the logo, the name and label texts, a
 * feature RecyclerView, several decorative BaseViews and a nested PriceDetailsBinding for the
 * included price layout. It also holds the PlanItem that a subclass's setPlanItem binds. inflate
 * passes the planItem layout to ViewDataBinding.inflateInternal with no parent and attachment off,
 * so the caller must place the returned root itself.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import com.altevel.obsfucated.plan.PlanItem;

public abstract class PlanItemBinding extends ViewDataBinding {

    public final BaseImageView logo;
    /**
     * Binding for the included price layout; the subclass runs it as part of its own binding pass.
     */
    public final PriceDetailsBinding priceLayout;
    public final BaseView background;
    public final BaseView divider;
    /**
     * The feature list; this class only exposes the view.
     */
    public final RecyclerView featureList;
    public final TitleTextView labelText;
    public final TitleTextView nameText;
    public final BaseView shadow;
    public final BaseView spacer;
    /**
     * The plan shown by this card, written by setPlanItem.
     */
    protected PlanItem planItem;


    protected PlanItemBinding(Object bindingComponent, View view, int localFieldCount, BaseImageView logo, PriceDetailsBinding priceLayout,
                              BaseView background, BaseView divider, RecyclerView featureList, TitleTextView labelText,
                              TitleTextView nameText, BaseView shadow, BaseView spacer) {
        super(bindingComponent, view, localFieldCount);
        this.logo = logo;
        this.priceLayout = priceLayout;
        this.background = background;
        this.divider = divider;
        this.featureList = featureList;
        this.labelText = labelText;
        this.nameText = nameText;
        this.shadow = shadow;
        this.spacer = spacer;
    }

    /**
     * Passes a null binding component; the result of the default-component lookup is dropped.
     */
    public static PlanItemBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }

    public abstract void setPlanItem(PlanItem planItem);

    public static PlanItemBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (PlanItemBinding) ViewDataBinding.inflateInternal(layoutInflater, com.altevel.obsfucated.resources.LayoutIds.planItem, null, false, bindingComponent);
    }
}
