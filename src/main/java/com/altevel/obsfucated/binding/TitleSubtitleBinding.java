/*
 * Abstract data-binding base that holds a title and a subtitle string; a subclass must implement
 * both setters, and this class declares no views and no inflate method.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding extends ViewDataBinding {

    protected String subtitle;
    protected String title;


    public abstract void setSubtitle(String subtitle);
    public abstract void setTitle(String title);

    protected TitleSubtitleBinding(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }
}
