/*
 * Finds the activated-premium views by id once, at inflation, and fills the three text views from
 * a PremiumInfo. setPremiumInfo stores the info, marks the binding dirty and asks for a rebind.
 * executeBindings then copies the package name, activation date and due date into the texts. The
 * two buttons are only exposed for callers to wire.
 */
package com.altevel.obsfucated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import com.velrilio.model.PremiumInfo;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

/** The views of activity_activated_premium; setPremiumInfo shows the package and its two dates. */
public class ActivityActivatedPremiumBinding extends ViewDataBinding {
    public final BodyTextView packageText;
    public final BodyTextView activationDateText;
    public final BodyTextView dueDateText;
    public final SmallRoundedButton premiumButton;
    public final SmallRoundedButton actionButton;
    private PremiumInfo premiumInfo;
    /**
     * Starts true so that a first pass runs even before any info is set.
     */
    private boolean dirty = true;

    private ActivityActivatedPremiumBinding(View root) {
        // There is no binding component and no observed fields, so nothing here is watched for
        // changes.
        super(null, root, 0);
        packageText = root.findViewById(ViewIds.premium_package_text);
        activationDateText = root.findViewById(ViewIds.premium_activation_date_text);
        dueDateText = root.findViewById(ViewIds.premium_due_date_text);
        premiumButton = root.findViewById(ViewIds.premium_again);
        actionButton = root.findViewById(ViewIds.premium_home);
    }

    public static ActivityActivatedPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.activity_activated_premium, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActivityActivatedPremiumBinding(root);
    }

    public void setPremiumInfo(PremiumInfo premiumInfo) {
        this.premiumInfo = premiumInfo;
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        PremiumInfo info = premiumInfo;
        // A null info blanks all three texts rather than keeping their old values.
        packageText.setText(info != null ? info.getPackageName() : null);
        activationDateText.setText(info != null ? info.getActivationDate() : null);
        dueDateText.setText(info != null ? info.getDueDate() : null);
    }
}
