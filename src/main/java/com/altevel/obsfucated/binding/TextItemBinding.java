/*
 * Abstract base for the layout_text_item binding. It holds a title text view and two other views
 * and inflates the layout with no parent; subclasses implement setItem to bind a ResultItem.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.altevel.obsfucated.model.ResultItem;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class TextItemBinding extends ViewDataBinding {

    public final BaseView infoView;

    protected ResultItem mItem;

    public final BaseView subTitleView;

    public final BodyTextView titleView;

    /**
     * Arguments are taken by position: the first view becomes titleView, the second subTitleView
     * and the third infoView.
     */
    protected TextItemBinding(Object bindingComponent, View view, int localFieldCount, BodyTextView bodyTextView, BaseView baseView, BaseView baseView2) {
        super(bindingComponent, view, localFieldCount);
        this.titleView = bodyTextView;
        this.subTitleView = baseView;
        this.infoView = baseView2;
    }

    public static TextItemBinding inflate(LayoutInflater layoutInflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(layoutInflater, null);
    }

    public static TextItemBinding inflateInternal(LayoutInflater layoutInflater, Object bindingComponent) {
        // Inflated without a parent; the cast throws if the layout maps to another binding type.
        return (TextItemBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_text_item, null, false, bindingComponent);
    }

    public abstract void setItem(ResultItem mItem);
}
