/*
 * Concrete device-info binding that copies seven DeviceInfo strings into seven header text views:
 * app name and version, release version, manufacturer, model, device ID and operating system.
 * setDeviceInfo stores the model, sets dirty bit 1 and requests a rebind. executeBindings takes a
 * snapshot of the dirty bits and clears them under the lock, then writes all seven texts whenever
 * a bit in mask 3 is set. The constructor takes views 0–7 from the mapped array, clears their tags
 * and calls invalidateAll, so the first pass writes null texts if no model is set yet.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.DeviceInfo;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.HalfRoundedButton;
import com.talribex.sctv.view.newviews.HeaderTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BR;

public class DeviceInfoBindingImpl extends DeviceInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 8–10 are located by view ID for the image, layout and button; slots 0–7 hold the root
     * container and the seven text views taken in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * These text views are bound here but are not exposed on the public base class.
     */
    private final HeaderTextView appNameText;
    private final HeaderTextView appVersionText;
    private final BaseView container;
    private final HeaderTextView deviceIdText;
    private final HeaderTextView deviceModelText;
    private final HeaderTextView manufactureText;
    private final HeaderTextView operatingSystemText;
    private final HeaderTextView releaseVersionText;
    /**
     * Bit 1 means the model changed and bit 2 means a full invalidation.
     */
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(com.altevel.obsfucated.resources.ViewIds.deviceInfoImage, 8);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.deviceInfoLayout, 9);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.deviceInfoButton, 10);
    }

    public DeviceInfoBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 11 is the size of the views array, covering indices 0 to 10.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String releaseVersion;
        String deviceModel;
        String manufacture;
        String operatingSystem;
        String deviceId;
        String appName;
        String appVersion;
        // The snapshot and reset share one lock, so a bit set at the same time lands either in
        // this snapshot or in the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DeviceInfo deviceInfo = this.deviceInfo;
        long deviceInfoFlags = dirtyFlags & 3;


        // When a relevant bit is set but the model is null, every value is null, and the views
        // below are all cleared.
        if (deviceInfoFlags == 0 || deviceInfo == null) {
            releaseVersion = null;
            deviceModel = null;
            manufacture = null;
            operatingSystem = null;
            deviceId = null;
            appName = null;
            appVersion = null;
        } else {
            releaseVersion = deviceInfo.getReleaseVersion();
            deviceModel = deviceInfo.getDeviceModel();
            manufacture = deviceInfo.getManufacture();
            operatingSystem = deviceInfo.getOperatingSystem();
            deviceId = deviceInfo.getDeviceId();
            appName = deviceInfo.getAppName();
            appVersion = deviceInfo.getAppVersion();
        }

        // All seven views are written together, so a change to any single DeviceInfo value still
        // rewrites every field.
        if (deviceInfoFlags != 0) {
            TextViewBindingAdapter.setText(this.appNameText, appName);
            TextViewBindingAdapter.setText(this.releaseVersionText, releaseVersion);
            TextViewBindingAdapter.setText(this.manufactureText, manufacture);
            TextViewBindingAdapter.setText(this.deviceModelText, deviceModel);

            TextViewBindingAdapter.setText(this.deviceIdText, deviceId);
            TextViewBindingAdapter.setText(this.operatingSystemText, operatingSystem);
            TextViewBindingAdapter.setText(this.appVersionText, appVersion);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 2, which is still inside mask 3, so the next pass
            // rewrites every text.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        synchronized (this) {
            // ORing keeps a pending invalidation bit, so one pass handles both.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.deviceInfo);
        super.requestRebind();
    }

    private DeviceInfoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slots 10, 8 and 9 match the IDs registered in the static block.
        super(bindingComponent, view, 0, (HalfRoundedButton) views[10], (BaseImageView) views[8], (LinearLayout) views[9]);
        // The invalidateAll call at the end of the constructor overwrites this with 2.
        this.mDirtyFlags = -1;
        BaseView baseView = (BaseView) views[0];
        this.container = baseView;
        // Each captured view has its layout tag cleared; the root view's tag is set by setRootTag
        // below instead.
        baseView.setTag(null);
        HeaderTextView appNameView = (HeaderTextView) views[1];
        this.appNameText = appNameView;
        appNameView.setTag(null);
        HeaderTextView releaseVersionView = (HeaderTextView) views[2];
        this.releaseVersionText = releaseVersionView;
        releaseVersionView.setTag(null);
        HeaderTextView manufactureView = (HeaderTextView) views[3];
        this.manufactureText = manufactureView;
        manufactureView.setTag(null);
        HeaderTextView deviceModelView = (HeaderTextView) views[4];
        this.deviceModelText = deviceModelView;
        deviceModelView.setTag(null);
        HeaderTextView deviceIdView = (HeaderTextView) views[5];
        this.deviceIdText = deviceIdView;
        deviceIdView.setTag(null);
        HeaderTextView operatingSystemView = (HeaderTextView) views[6];
        this.operatingSystemText = operatingSystemView;
        operatingSystemView.setTag(null);
        HeaderTextView appVersionView = (HeaderTextView) views[7];
        this.appVersionText = appVersionView;
        appVersionView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
