/*
 * Abstract data-binding class for a debug-mode screen. It exposes nine included BodyTextBinding
 * rows, two BodyTextView fields and a separator view, and holds the DebugMode model that a
 * subclass's setDebugMode binds. The inflate overloads pass the debugMode layout to
 * ViewDataBinding.inflateInternal together with the caller's parent and attach flag, so the caller
 * decides whether the root is added to that parent.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.DebugMode;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;

public abstract class DebugModeBinding extends ViewDataBinding {

    /**
     * The current model, set through the subclass's setDebugMode.
     */
    protected DebugMode debugMode;


    public abstract void setDebugMode(DebugMode debugMode);

    /**
     * Passes a null binding component; the result of the default-component lookup is not kept.
     */
    public static DebugModeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToRoot, (Object) null);
    }

    /**
     * Each argument goes into the final field of the same name, so every row binding and view must
     * already exist when the subclass calls this constructor.
     */
    protected DebugModeBinding(Object bindingComponent, View view, int localFieldCount, BodyTextBinding firstRow, BodyTextBinding secondRow, BodyTextBinding thirdRow, BodyTextBinding fourthRow, BodyTextBinding fifthRow, BodyTextBinding sixthRow, BodyTextBinding seventhRow, BodyTextBinding eighthRow, BodyTextBinding ninthRow,
                               BodyTextView primaryBodyText, BodyTextView secondaryBodyText, BaseView separator) {
        super(bindingComponent, view, localFieldCount);
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.sixthRow = sixthRow;
        this.seventhRow = seventhRow;
        this.eighthRow = eighthRow;
        this.ninthRow = ninthRow;
        this.primaryBodyText = primaryBodyText;
        this.secondaryBodyText = secondaryBodyText;
        this.separator = separator;
    }

    /**
     * These fields are declared after the constructor but are still final and are assigned only
     * there; the rows are nested bindings, not plain views.
     */
    public final BodyTextBinding eighthRow;
    public final BodyTextBinding fifthRow;
    public final BodyTextBinding firstRow;
    public final BodyTextBinding fourthRow;
    public final BodyTextView primaryBodyText;
    public final BaseView separator;
    public final BodyTextBinding secondRow;
    public final BodyTextView secondaryBodyText;
    public final BodyTextBinding seventhRow;
    public final BodyTextBinding sixthRow;
    public final BodyTextBinding thirdRow;
    public final BodyTextBinding ninthRow;

    public static DebugModeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
        return (DebugModeBinding) ViewDataBinding.inflateInternal(layoutInflater, com.altevel.obsfucated.resources.LayoutIds.debugMode, viewGroup, attachToRoot, bindingComponent);
    }
}
