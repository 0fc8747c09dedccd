/*
 * Abstract data-binding class for a device-info layout that exposes its button, image and linear
 * layout. It also holds the DeviceInfo model that a subclass's setDeviceInfo binds. inflate passes
 * the deviceInfo layout, the parent and the attach flag to ViewDataBinding.inflateInternal and
 * casts the result to this type.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.DeviceInfo;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.newviews.HalfRoundedButton;

public abstract class DeviceInfoBinding extends ViewDataBinding {

    public final HalfRoundedButton button;
    public final BaseImageView imageView;
    public final LinearLayout layout;
    /**
     * The model read by the subclass when the bindings run; it stays null until setDeviceInfo is
     * called.
     */
    protected DeviceInfo deviceInfo;

    protected DeviceInfoBinding(Object bindingComponent, View view, int localFieldCount, HalfRoundedButton halfRoundedButton, BaseImageView baseImageView, LinearLayout linearLayout) {
        super(bindingComponent, view, localFieldCount);
        this.button = halfRoundedButton;
        this.imageView = baseImageView;
        this.layout = linearLayout;
    }

    public abstract void setDeviceInfo(DeviceInfo deviceInfo);

    public static DeviceInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToRoot, (Object) null);
    }

    /**
     * bindingComponent may be null, as the shorter overload passes.
     */
    public static DeviceInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
        return (DeviceInfoBinding) ViewDataBinding.inflateInternal(layoutInflater, com.altevel.obsfucated.resources.LayoutIds.deviceInfo, viewGroup, attachToRoot, bindingComponent);
    }
}
