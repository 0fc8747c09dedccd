/*
 * Lists time options in two layouts and moves an activated mark between them. getItemViewType
 * sends models with a description to the detailed holder and the rest to the simple one. Both
 * holders bind the model into their data bindings, mirror its activated flag onto the root view,
 * and restyle on focus changes using three backgrounds built by the adapter. Focused rows get a
 * textPrimary fill with focused text colors. Rows losing focus get the accent, stroked background
 * if activated and the idle one otherwise. updateFocus clears the first activated model and marks
 * the new position.
 */
package com.altevel.obsfucated.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.velrilio.model.TimeSelectionModel;
import com.altevel.obsfucated.binding.TimeSelectionBinding;
import com.altevel.obsfucated.binding.TimeSelectionBinding2;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.FocusableViewHolder.ItemClickListener;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

public class TimeSelectionAdapter extends FocusableAdapter {

    public class DetailedTimeViewHolder extends FocusableViewHolder {

        /**
         * Work that does not depend on the bound model is done once per holder: a small rounded
         * labelBackground fill for the label, and strike-through on the two old-price symbols.
         */
        public DetailedTimeViewHolder(TimeSelectionBinding2 itemBinding, ItemClickListener listener) {
            super(itemBinding, listener);
            Context context = itemBinding.getRoot().getContext();
            itemBinding.labelText.setBackground(AppUtils.createRoundedStrokeDrawable(
                    AppUtils.toHexColor(context.getResources().getColor(ColorIds.labelBackground)),
                    RADIUS_SMALL,
                    0,
                    "#000000"));

            DrawingUtils.setStrikeThrough(itemBinding.timeSelectionInclude.symbolOld);
            DrawingUtils.setStrikeThrough(itemBinding.timeSelectionInclude.symbol1);
        }

        @Override
        protected void bind(Object model) {
            bindModel((TimeSelectionModel) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        /**
         * Calls FocusableViewHolder.bind directly, since bind would loop through the override. The
         * same model goes to the outer binding and the included price section, and its flag sets
         * the root's activated state.
         */
        protected void bindModel(TimeSelectionModel timeSelectionModel) {
            super.bind(timeSelectionModel);
            ((TimeSelectionBinding2) binding).setModel(timeSelectionModel);
            ((TimeSelectionBinding2) binding).timeSelectionInclude.setModel(timeSelectionModel);
            ((TimeSelectionBinding2) binding).getRoot().setActivated(timeSelectionModel.isActivated());
        }

        /**
         * Over the textPrimary fill, the time, value and symbol use focusedPrimaryText, the
         * description and symbolOld use focusedSecondaryText, and symbol1 uses
         * focusedTertiaryText.
         */
        @Override
        protected void onFocus(View view) {
            Context context = ((TimeSelectionBinding2) binding).getRoot().getContext();
            GradientDrawable drawable = focusBackground(context);
            ((TimeSelectionBinding2) binding).getRoot().setBackground(drawable);
            ((TimeSelectionBinding2) binding).timeText.setTextColor(context.getResources().getColor(ColorIds.focusedPrimaryText));
            ((TimeSelectionBinding2) binding).descriptionText.setTextColor(context.getResources().getColor(ColorIds.focusedSecondaryText));
            ((TimeSelectionBinding2) binding).timeSelectionInclude.value.setTextColor(context.getResources().getColor(ColorIds.focusedPrimaryText));
            ((TimeSelectionBinding2) binding).timeSelectionInclude.symbol.setTextColor(context.getResources().getColor(ColorIds.focusedPrimaryText));
            ((TimeSelectionBinding2) binding).timeSelectionInclude.symbolOld.setTextColor(context.getResources().getColor(ColorIds.focusedSecondaryText));
            ((TimeSelectionBinding2) binding).timeSelectionInclude.symbol1.setTextColor(context.getResources().getColor(ColorIds.focusedTertiaryText));
        }

        @Override
        protected void onLoseFocus(View view) {
            Context context = ((TimeSelectionBinding2) binding).getRoot().getContext();
            // The background follows the model's flag, so the flag must be changed before focus is
            // lost. Text returns to textPrimary for time and value and to idleText for the rest.
            GradientDrawable drawable = (((TimeSelectionModel) model).isActivated() ? activeBackground(context) : idleBackground(context));
            ((TimeSelectionBinding2) binding).getRoot().setBackground(drawable);
            ((TimeSelectionBinding2) binding).timeText.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
            ((TimeSelectionBinding2) binding).descriptionText.setTextColor(context.getResources().getColor(ColorIds.idleText));

            ((TimeSelectionBinding2) binding).timeSelectionInclude.value.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
            ((TimeSelectionBinding2) binding).timeSelectionInclude.symbol.setTextColor(context.getResources().getColor(ColorIds.idleText));
            ((TimeSelectionBinding2) binding).timeSelectionInclude.symbolOld.setTextColor(context.getResources().getColor(ColorIds.idleText));
            ((TimeSelectionBinding2) binding).timeSelectionInclude.symbol1.setTextColor(context.getResources().getColor(ColorIds.idleText));
        }
    }

    /**
     * Same flow as the detailed holder, but with a header instead of time and description, no
     * label background, and the price views under priceSection.
     */
    public class SimpleTimeViewHolder extends FocusableViewHolder {

        public SimpleTimeViewHolder(TimeSelectionBinding binding, ItemClickListener listener) {
            super(binding, listener);
            DrawingUtils.setStrikeThrough(binding.priceSection.symbolOld);
            DrawingUtils.setStrikeThrough(binding.priceSection.symbol1);
        }

        @Override
        protected void bind(Object model) {
            bindModel((TimeSelectionModel) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindModel(TimeSelectionModel timeSelectionModel) {
            super.bind(timeSelectionModel);
            ((TimeSelectionBinding) binding).setTimeSelection(timeSelectionModel);
            ((TimeSelectionBinding) binding).priceSection.setModel(timeSelectionModel);
            ((TimeSelectionBinding) binding).getRoot().setActivated(timeSelectionModel.isActivated());
        }

        @Override
        protected void onFocus(View view) {
            Context context = ((TimeSelectionBinding) binding).getRoot().getContext();
            GradientDrawable drawable = focusBackground(context);
            ((TimeSelectionBinding) binding).getRoot().setBackground(drawable);
            ((TimeSelectionBinding) binding).headerText.setTextColor(context.getResources().getColor(ColorIds.focusedPrimaryText));
            ((TimeSelectionBinding) binding).priceSection.value.setTextColor(context.getResources().getColor(ColorIds.focusedPrimaryText));
            ((TimeSelectionBinding) binding).priceSection.symbol.setTextColor(context.getResources().getColor(ColorIds.focusedPrimaryText));
            ((TimeSelectionBinding) binding).priceSection.symbolOld.setTextColor(context.getResources().getColor(ColorIds.focusedSecondaryText));
            ((TimeSelectionBinding) binding).priceSection.symbol1.setTextColor(context.getResources().getColor(ColorIds.focusedTertiaryText));
        }

        @Override
        protected void onLoseFocus(View view) {
            Context context = ((TimeSelectionBinding) binding).getRoot().getContext();
            GradientDrawable drawable = (((TimeSelectionModel) model).isActivated() ? activeBackground(context) : idleBackground(context));
            ((TimeSelectionBinding) binding).getRoot().setBackground(drawable);
            ((TimeSelectionBinding) binding).headerText.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
            ((TimeSelectionBinding) binding).priceSection.value.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
            ((TimeSelectionBinding) binding).priceSection.symbol.setTextColor(context.getResources().getColor(ColorIds.idleText));
            ((TimeSelectionBinding) binding).priceSection.symbolOld.setTextColor(context.getResources().getColor(ColorIds.idleText));
            ((TimeSelectionBinding) binding).priceSection.symbol1.setTextColor(context.getResources().getColor(ColorIds.idleText));
        }
    }

    /**
     * Radius for the detailed holder's label background.
     */
    public static final float RADIUS_SMALL = DeviceInfo2.scale(8);
    /**
     * Radius shared by the focus, active and idle backgrounds; STROKE_WIDTH is used only by the
     * active one.
     */
    public static final float RADIUS = DeviceInfo2.scale(24);
    public static final int STROKE_WIDTH = DeviceInfo2.scale(3);

    public TimeSelectionAdapter(List list, ItemClickListener listener) {
        super(list, listener);
        setItemFocusable(false);
    }

    /**
     * Defined on the adapter so both inner holder classes use one set of builders. The focused
     * fill has stroke width 0.
     */
    private GradientDrawable focusBackground(Context context) {
        return AppUtils.createRoundedStrokeDrawable(
                AppUtils.toHexColor(context.getResources().getColor(ColorIds.textPrimary)),
                RADIUS,
                0,
                "#000000");
    }

    /**
     * Activated rows get an accent fill with a STROKE_WIDTH stroke in premiumEnd.
     */
    private GradientDrawable activeBackground(Context context) {
        return AppUtils.createRoundedStrokeDrawable(
                AppUtils.toHexColor(context.getResources().getColor(ColorIds.accentColor)),
                RADIUS,
                STROKE_WIDTH,
                AppUtils.toHexColor(context.getResources().getColor(ColorIds.premiumEnd)));
    }

    private GradientDrawable idleBackground(Context context) {
        return AppUtils.createRoundedStrokeDrawable(
                AppUtils.toHexColor(context.getResources().getColor(ColorIds.idleBackground)),
                RADIUS,
                0,
                "#000000");
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null description gives type 0x1 and the detailed layout; null gives 0x2 and the
        // simple one.
        return ((TimeSelectionModel) list.get(position)).getDescription() != null ? 0x1 : 0x2;
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater from, ItemClickListener listener) {
        // Switches on the inherited viewType field, not a parameter. The cases 0x1 and 0x2 match
        // getItemViewType, and any other value returns null.
        switch (viewType) {
            case 0x1:
                return new DetailedTimeViewHolder(TimeSelectionBinding2.inflate(from), listener);
            case 0x2:
                return new SimpleTimeViewHolder(TimeSelectionBinding.inflate(from), listener);
            default:
                return null;
        }
    }

    /**
     * Re-runs updateFocus for the inherited currentFocusedPosition, re-marking that row activated.
     */
    public void refreshFocus() {
        updateFocus(currentFocusedPosition);
    }

    /**
     * Example with items 0 to 3, item 1 activated, newPosition 3: item 1 is cleared and
     * loseFocusItem(1) runs, then item 3 is marked and focusItem(3, null) runs. A newPosition at
     * or past list.size() only clears the old mark.
     */
    public void updateFocus(int newPosition) {
        for (int i = 0; i < list.size(); i++) {
            TimeSelectionModel model = (TimeSelectionModel) list.get(i);
            // Stops at the first activated model. Its flag is cleared before loseFocusItem, so an
            // onLoseFocus restyle picks idleBackground.
            if (model.isActivated()) {
                model.setActivated(false);
                loseFocusItem(i);
                break;
            }
        }
        if (list.size() > newPosition) {
            ((TimeSelectionModel) list.get(newPosition)).setActivated(true);
            focusItem(newPosition, null);
        }
    }
}
