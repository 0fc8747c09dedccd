/*
 * Lists payment methods and draws each row in one of three looks: focused, activated or idle. Each
 * holder binds a PaymentMethod into its data binding. onFocus always draws the focused look, while
 * onLoseFocus picks activated or idle from the model's activated flag. updateFocus moves that flag
 * by clearing the first activated item and setting it on the chosen position, then calls
 * loseFocusItem and focusItem on those positions.
 */
package com.altevel.obsfucated.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.velrilio.model.PaymentMethod;
import com.altevel.obsfucated.binding.PaymentMethodItemBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.FocusableViewHolder.ItemClickListener;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

/**
 * Items must be PaymentMethod objects, because bind, onLoseFocus and updateFocus all cast them.
 */
public class PaymentMethodAdapter extends FocusableAdapter {

    public class PaymentMethodViewHolder extends FocusableViewHolder {

        public PaymentMethodViewHolder(PaymentMethodItemBinding itemBinding, ItemClickListener listener) {
            super(itemBinding, listener);
        }

        /**
         * Focused fill is textPrimary with stroke width 0, so the black stroke color comes with no
         * stroke width.
         */
        private GradientDrawable focusedDrawable(Context context) {
            return AppUtils.createRoundedStrokeDrawable(
                    AppUtils.toHexColor(context.getResources().getColor(ColorIds.textPrimary)),
                    RADIUS,
                    0,
                    "#000000");
        }

        /**
         * Activated rows get an accent fill and a STROKE_WIDTH stroke in premiumEnd, the only look
         * here with a nonzero stroke width.
         */
        private GradientDrawable activatedDrawable(Context context) {
            return AppUtils.createRoundedStrokeDrawable(
                    AppUtils.toHexColor(context.getResources().getColor(ColorIds.accentColor)),
                    RADIUS,
                    STROKE_WIDTH,
                    AppUtils.toHexColor(context.getResources().getColor(ColorIds.premiumEnd)));
        }

        private GradientDrawable idleDrawable(Context context) {
            return AppUtils.createRoundedStrokeDrawable(
                    AppUtils.toHexColor(context.getResources().getColor(ColorIds.idleBackground)),
                    RADIUS,
                    0,
                    "#000000");
        }

        /**
         * The focused fill uses the textPrimary color, so title and label switch to mutedText
         * here; in the other two looks they are drawn in textPrimary.
         */
        private void applyFocusedStyle() {
            Context context = ((PaymentMethodItemBinding) binding).getRoot().getContext();
            GradientDrawable drawable = focusedDrawable(context);
            ((PaymentMethodItemBinding) binding).getRoot().setBackground(drawable);
            ((PaymentMethodItemBinding) binding).title.setTextColor(context.getResources().getColor(ColorIds.mutedText));
            ((PaymentMethodItemBinding) binding).label.setTextColor(context.getResources().getColor(ColorIds.mutedText));
        }

        private void applyActivatedStyle() {
            Context context = ((PaymentMethodItemBinding) binding).getRoot().getContext();
            GradientDrawable drawable = activatedDrawable(context);
            ((PaymentMethodItemBinding) binding).getRoot().setBackground(drawable);
            ((PaymentMethodItemBinding) binding).title.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
            ((PaymentMethodItemBinding) binding).label.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
        }

        private void applyIdleStyle() {
            Context context = ((PaymentMethodItemBinding) binding).getRoot().getContext();
            GradientDrawable drawable = idleDrawable(context);
            ((PaymentMethodItemBinding) binding).getRoot().setBackground(drawable);
            ((PaymentMethodItemBinding) binding).title.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
            ((PaymentMethodItemBinding) binding).label.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
        }

        @Override
        protected void bind(Object model) {
            bindMethod((PaymentMethod) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindMethod(PaymentMethod paymentMethod) {
            // Calls FocusableViewHolder.bind directly; calling bind would dispatch to the override
            // above and recurse.
            super.bind(paymentMethod);
            ((PaymentMethodItemBinding) binding).setPaymentMethod(paymentMethod);
        }

        @Override
        protected void onFocus(View view) {
            applyFocusedStyle();
        }

        @Override
        protected void onLoseFocus(View view) {
            // The choice rests on the model's flag, so updateFocus changes that flag before asking
            // a row to lose focus.
            if (((PaymentMethod) model).isActivated()) {
                applyActivatedStyle();
            } else {
                applyIdleStyle();
            }
        }
    }

    /**
     * Shared by all three drawables; STROKE_WIDTH is used only by the activated one.
     */
    private static final float RADIUS = DeviceInfo2.scale(24);
    private static final int STROKE_WIDTH = DeviceInfo2.scale(3);

    public PaymentMethodAdapter(List list, ItemClickListener listener) {
        super(list, listener);
        setItemFocusable(false);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater from, ItemClickListener listener) {
        return new PaymentMethodViewHolder(PaymentMethodItemBinding.inflate(from), listener);
    }

    /**
     * Re-runs updateFocus for the inherited currentFocusedPosition, re-marking that row activated.
     */
    public void refreshFocus() {
        updateFocus(currentFocusedPosition);
    }

    /**
     * Example with three methods, item 0 activated, selectedPosition 2: item 0's flag is cleared
     * and loseFocusItem(0) runs, then item 2 is marked and focusItem(2, null) runs. A position at
     * or past list.size() only clears the old mark. Reselecting the activated item clears it, then
     * marks and focuses it again.
     */
    public void updateFocus(int selectedPosition) {
        for (int i = 0; i < list.size(); i++) {
            PaymentMethod method = (PaymentMethod) list.get(i);
            // The loop stops at the first activated item, so one old mark is cleared per call. The
            // flag is cleared before loseFocusItem, so any restyle through onLoseFocus picks the
            // idle look.
            if (method.isActivated()) {
                method.setActivated(false);
                loseFocusItem(i);
                break;
            }
        }
        if (list.size() > selectedPosition) {
            ((PaymentMethod) list.get(selectedPosition)).setActivated(true);
            focusItem(selectedPosition, null);
        }
    }

}
