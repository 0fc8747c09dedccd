/*
 * Shows plan packages as cards, each bound from a SelectionPackage and restyled whenever its focus
 * changes. bindPackage sizes the card, feeds the data binding, the price rows, the feature list
 * and the label colors, then applies the unfocused style. onFocus and onLoseFocus both go through
 * applyStyle. applyStyle picks colors from the package's plan type, then draws either a focused
 * fill and border on the root and shadow views or a two-gradient border on the background view.
 * The holder's constructor captures the label's layout background and text colors, and bindPackage
 * restores them when a package gives no label color.
 */
package com.altevel.obsfucated.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.SelectionPackage;
import com.altevel.obsfucated.binding.PlanItemBinding;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.FocusableViewHolder.ItemClickListener;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.DimenIds;

import java.util.List;

/**
 * Every list item must be a SelectionPackage: bind, onFocus and onLoseFocus cast the model, and
 * any other type throws ClassCastException.
 */
public class PackageAdapter extends FocusableAdapter {
    /**
     * End margin set on each card's new layout params in bindPackage; the start margin stays at
     * the params' default of zero.
     */
    public static final int MARGIN_END = DeviceInfo2.scale(8);
    /**
     * Corner radius for the focused root and shadow fills and for the unfocused background border.
     */
    public static final int CORNER_RADIUS = DeviceInfo2.scale(40);
    /**
     * Corner radius for the label's solid fill in bindPackage, set far above CORNER_RADIUS (960
     * against 40 before scaling).
     */
    public static final int PILL_RADIUS = DeviceInfo2.scale(960);

    public static class PackageViewHolder extends FocusableViewHolder {
        /**
         * Captured in the constructor, before any bind replaces it, so a recycled holder whose new
         * package has no label color can return the label to its layout look.
         */
        private final Drawable defaultLabelBackground;
        private final ColorStateList defaultLabelTextColors;

        public PackageViewHolder(PlanItemBinding binding, ItemClickListener listener) {
            super(binding, listener);
            defaultLabelBackground = binding.labelText.getBackground();
            defaultLabelTextColors = binding.labelText.getTextColors();
            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags. It is done once here
            // because it does not depend on the package, so the old price and its currency stay
            // struck through across every bind.
            binding.priceLayout.oldPriceText.setPaintFlags(binding.priceLayout.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            binding.priceLayout.currencyText.setPaintFlags(binding.priceLayout.currencyText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        protected void bind(Object model) {
            bindPackage((SelectionPackage) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindPackage(SelectionPackage selectionPackage) {
            // super.bind reaches FocusableViewHolder.bind; calling bind here would dispatch back
            // to the override above and recurse without end.
            super.bind(selectionPackage);
            // Runs after super.bind and restyles the card as unfocused from the model's plan type,
            // so a recycled card does not keep the previous item's focused look.
            onLoseFocus(itemView);
            Context context = ((PlanItemBinding) binding).getRoot().getContext();
            // Width is the selectionWidth dimension in pixels, passed again through
            // DeviceInfo2.scale; height wraps content. New params are built on each bind,
            // replacing any set for a previous item.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(DeviceInfo2.scale(context.getResources().getDimensionPixelSize(DimenIds.selectionWidth)), RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginEnd(MARGIN_END);
            ((PlanItemBinding) binding).getRoot().setLayoutParams(layoutParams);

            ((PlanItemBinding) binding).setPlanItem(selectionPackage);
            ((PlanItemBinding) binding).priceLayout.setPriceModel(selectionPackage);

            ((PlanItemBinding) binding).priceLayout.priceRow.setVisibility(selectionPackage.getPriceString() != null ? View.VISIBLE : View.INVISIBLE);
            ((PlanItemBinding) binding).priceLayout.oldPriceRow.setVisibility(selectionPackage.getOldPriceString() != null ? View.VISIBLE : View.INVISIBLE);
            // A new SelectionAdapter is built on every bind from the package's description list,
            // with no click listener, and replaces the one from the previous item.
            SelectionAdapter adapter = new SelectionAdapter(selectionPackage.getDescriptionList(), null);
            ((PlanItemBinding) binding).featureList.setAdapter(adapter);

            // Passing the same color for all three stops gives a solid pill fill. Color.parseColor
            // throws IllegalArgumentException on a string it cannot parse, so a non-null label
            // color must be a valid color string. When the color is null, the label gets back the
            // background it had from the layout.
            if (selectionPackage.getLabelBackgroundColor() != null) {
                DrawingUtils.applyGradientBackground(((PlanItemBinding) binding).labelText, GradientDrawable.RECTANGLE, new GradientStyle(new ColorStops(Color.parseColor(selectionPackage.getLabelBackgroundColor()), Color.parseColor(selectionPackage.getLabelBackgroundColor()), Color.parseColor(selectionPackage.getLabelBackgroundColor())), GradientStyle.GradientType.LINEAR, 0), new CornerConfig(PILL_RADIUS));
            } else {
                ((PlanItemBinding) binding).labelText.setBackground(defaultLabelBackground);
            }
            // When this is null, the label gets back the text color it had from the layout.
            if (selectionPackage.getLabelTextColor() != null) {
                ((PlanItemBinding) binding).labelText.setTextColor(Color.parseColor(selectionPackage.getLabelTextColor()));
            } else {
                ((PlanItemBinding) binding).labelText.setTextColor(defaultLabelTextColors);
            }
        }

        /**
         * The focused branch never reads colorsLeft or colorsRight and leaves the background view
         * as the unfocused branch last drew it. The unfocused branch clears the root and shadow
         * backgrounds that focus set.
         */
        public void applyStyle(Context context, PlanItem.PlanType type, boolean focused) {
            // Colors for the item background, chosen by plan type.
            ColorStops colorsLeft = null;
            ColorStops colorsRight = null;
            // A null plan type makes this switch throw NullPointerException. A type outside these
            // three cases leaves both stop sets null.
            switch (type) {
                case STANDARD:
                    // STANDARD gives the price a plain textPrimary color. PREMIUM and HIGH_LIGHT
                    // instead pass the price text a three-color linear gradient with 266.0F.
                    colorsLeft = new ColorStops(context.getResources().getColor(ColorIds.standardStart), Color.WHITE, context.getResources().getColor(ColorIds.standardBorder));
                    colorsRight = new ColorStops(context.getResources().getColor(ColorIds.standardAltStart), Color.WHITE, context.getResources().getColor(ColorIds.standardBorder));
                    ((PlanItemBinding) binding).priceLayout.priceText.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
                    break;
                case PREMIUM:
                    colorsLeft = new ColorStops(context.getResources().getColor(ColorIds.premiumStart), Color.WHITE, context.getResources().getColor(ColorIds.premiumEnd));
                    colorsRight = new ColorStops(context.getResources().getColor(ColorIds.premiumAltStart), Color.WHITE, context.getResources().getColor(ColorIds.premiumAltEnd));
                    DrawingUtils.setTextGradient(((PlanItemBinding) binding).priceLayout.priceText,
                            context.getResources().getColor(ColorIds.priceGradientStart),
                            context.getResources().getColor(ColorIds.priceGradientMid),
                            context.getResources().getColor(ColorIds.priceGradientEnd),
                            266.0F,
                            GradientStyle.GradientType.LINEAR);
                    break;
                case HIGH_LIGHT:
                    colorsLeft = new ColorStops(context.getResources().getColor(ColorIds.highlightStart), Color.WHITE, context.getResources().getColor(ColorIds.highlightEnd));
                    colorsRight = new ColorStops(context.getResources().getColor(ColorIds.highlightAltStart), Color.WHITE, context.getResources().getColor(ColorIds.highlightAltEnd));
                    DrawingUtils.setTextGradient(((PlanItemBinding) binding).priceLayout.priceText,
                            context.getResources().getColor(ColorIds.priceGradientStart),
                            context.getResources().getColor(ColorIds.priceGradientMid),
                            context.getResources().getColor(ColorIds.priceGradientEnd),
                            266.0F,
                            GradientStyle.GradientType.LINEAR);
                    break;
            }
            // Both views get the same solid fill, built by repeating textPrimary as every stop and
            // passing 8. Only the root adds the accent-white-accent border style; the shadow's
            // border style is null.
            if (focused) {
                // Define the gradient for the background of the focused state.
                ColorStops colorsBackground = new ColorStops(context.getResources().getColor(ColorIds.textPrimary), context.getResources().getColor(ColorIds.textPrimary), context.getResources().getColor(ColorIds.textPrimary));
                ColorStops colorsBackgroundBorder = new ColorStops(context.getResources().getColor(ColorIds.accentColor), Color.WHITE, context.getResources().getColor(ColorIds.accentColor));
                DrawingUtils.applyGradientBorder(((PlanItemBinding) binding).shadow, GradientDrawable.RECTANGLE, new GradientStyle(colorsBackground, GradientStyle.GradientType.LINEAR, 270), null, 8, new CornerConfig(CORNER_RADIUS));
                DrawingUtils.applyGradientBorder(((PlanItemBinding) binding).getRoot(), GradientDrawable.RECTANGLE, new GradientStyle(colorsBackground, GradientStyle.GradientType.LINEAR, 270), new GradientStyle(colorsBackgroundBorder, GradientStyle.GradientType.LINEAR, 270), 8, new CornerConfig(CORNER_RADIUS));
            } else {
                ((PlanItemBinding) binding).shadow.setBackground(null);
                ((PlanItemBinding) binding).getRoot().setBackground(null);
                // The config starts from CORNER_RADIUS but has its top and bottom corner flags
                // turned off. The plan's left and right stops become the two gradient styles,
                // passing 3 where the focused look passes 8.
                CornerConfig cornerConfig = new CornerConfig(CORNER_RADIUS);
                cornerConfig.setTopCorners(false);
                cornerConfig.setBottomCorners(false);
                DrawingUtils.applyGradientBorder(((PlanItemBinding) binding).background, GradientDrawable.RECTANGLE, new GradientStyle(colorsLeft, GradientStyle.GradientType.LINEAR, 270), new GradientStyle(colorsRight, GradientStyle.GradientType.LINEAR, 270), 3, cornerConfig);
            }
        }

        /**
         * Both focus callbacks ignore the view passed in; they restyle through the binding and
         * read the plan type from the current model.
         */
        @Override
        protected void onFocus(View view) {
            applyStyle(((PlanItemBinding) binding).getRoot().getContext(), ((SelectionPackage) model).getType(), true);
        }

        @Override
        protected void onLoseFocus(View view) {
            applyStyle(((PlanItemBinding) binding).getRoot().getContext(), ((SelectionPackage) model).getType(), false);
        }
    }

    public PackageAdapter(List list, ItemClickListener listener) {
        super(list, listener);
        setItemFocusable(false);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater from, ItemClickListener listener) {
        // One holder type for every position, each with its own freshly inflated PlanItemBinding.
        return new PackageViewHolder(PlanItemBinding.inflate(from), listener);
    }

}
