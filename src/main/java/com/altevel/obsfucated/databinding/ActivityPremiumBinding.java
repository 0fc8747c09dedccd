/*
 * Holds the premium screen's views, looked up by id once at inflation, for the activity to fill
 * and wire by hand. Since nothing is set from data, the dirty flag is the only state.
 * invalidateAll sets it and asks for a rebind, and executeBindings just clears it.
 */
package com.altevel.obsfucated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.talribex.sctv.view.newviews.NewBaseView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import com.talribex.tv.custom.view.TVTextInput;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

/** The views of activity_premium (PremiumActivity). It binds no expressions. */
public class ActivityPremiumBinding extends ViewDataBinding {
    public final HeaderTextView titleText;
    public final BaseView activationInfo;
    public final BodyTextView inputText;
    public final BodyTextView emailText;
    public final BodyTextView reactivationNote;
    public final RecyclerView noteList;
    public final TVTextInput keyboard;
    public final SmallRoundedButton activateButton;
    public final SmallRoundedButton submitButton;
    public final NewBaseView backButton;
    /**
     * True from creation until the first executeBindings, so hasPendingBindings reports one pass
     * still owed.
     */
    private boolean dirty = true;

    private ActivityPremiumBinding(View root) {
        // There is no binding component and there are no observed fields.
        super(null, root, 0);
        titleText = root.findViewById(ViewIds.premium_title);
        activationInfo = root.findViewById(ViewIds.premium_activation_info);
        inputText = root.findViewById(ViewIds.premium_input);
        emailText = root.findViewById(ViewIds.premium_email);
        reactivationNote = root.findViewById(ViewIds.premium_reactivation_note);
        noteList = root.findViewById(ViewIds.premium_notes);
        keyboard = root.findViewById(ViewIds.premium_keyboard);
        activateButton = root.findViewById(ViewIds.premium_activate);
        submitButton = root.findViewById(ViewIds.premium_submit);
        // Each of these ids must exist in activity_premium; findViewById leaves the field null for
        // any that is missing.
        backButton = root.findViewById(ViewIds.premium_back);
    }

    public static ActivityPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails at addView; false returns a root for the
        // caller to place.
        View root = inflater.inflate(LayoutIds.activity_premium, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActivityPremiumBinding(root);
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
        // Clearing the flag is all a pass does; the views keep whatever the activity set on them.
        dirty = false;
    }
}
