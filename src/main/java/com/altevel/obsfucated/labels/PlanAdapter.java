/*
 * Shows subscription plans as a horizontal row of cards, each bound from a PlanItem into a
 * ButtonListBinding. Binding sizes and spaces the card, fills its nested tag list through a
 * TagAdapter, sets the corner label's colours and puts the card in its unfocused style. Focus
 * changes restyle the card. onFocus and onLoseFocus both call applyStyle with the bound item's
 * plan type, which picks the fill and border gradients, the border width and the price colouring.
 * The label's layout background and text colour are kept from construction so that items without
 * label colours can restore them.
 */
package com.altevel.obsfucated.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevel.obsfucated.binding.ButtonListBinding;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.DimenIds;

import java.util.List;

public class PlanAdapter extends FocusableAdapter {
    /**
     * Margins are scaled pixels. The first card gets a wider left margin; every other card gets
     * ITEM_SPACING on both sides. Two neighbouring cards therefore sit 12 + 12 = 24 scaled units
     * apart.
     */
    private static final int FIRST_ITEM_MARGIN = DeviceInfo2.scale(80);
    private static final int ITEM_SPACING = DeviceInfo2.scale(12);
    private static final int VERTICAL_MARGIN = DeviceInfo2.scale(48);
    /**
     * Public because applyStyle passes it to CornerConfig for the card's rounded border.
     */
    public static final int CORNER_RADIUS = DeviceInfo2.scale(40);

    /**
     * Each list element must be a PlanItem, because bind casts every model to PlanItem and any
     * other type throws ClassCastException.
     */
    public PlanAdapter(List<PlanItem> items, FocusableViewHolder.ItemClickListener parent) {
        super(items, parent);
        this.setItemFocusable(false);
    }

    @Override
    protected PlanViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener parent) {
        // Every holder wraps its own freshly inflated ButtonListBinding.
        return new PlanViewHolder(ButtonListBinding.inflate(inflater), parent);
    }

    public static class PlanViewHolder extends FocusableViewHolder {
        /**
         * Both values are read in the constructor, before any bind has changed the label. That
         * makes them the layout's own look, which is reused for items with a null label colour.
         */
        private final Drawable defaultLabelBackground;
        private final ColorStateList defaultLabelTextColors;

        public PlanViewHolder(ButtonListBinding binding, ItemClickListener parent) {
            super(binding, parent);
            defaultLabelBackground = binding.leftTitleView.getBackground();
            defaultLabelTextColors = binding.leftTitleView.getTextColors();
            // The button is bold but not focusable, so focus lands on the card. The card then
            // drives the button's look through showFocus and hideFocus.
            binding.button.setTextStyle(Typeface.BOLD);
            binding.button.setFocusable(false);
            // The currency sign is struck through together with the old price below, so the whole
            // former price reads as cancelled.
            TextView mCurrencyTextView = binding.child.currencyText;
            mCurrencyTextView.setPaintFlags(mCurrencyTextView.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            TextView mPriceTextView = binding.child.oldPriceText;
            // 16 is the value of Paint.STRIKE_THRU_TEXT_FLAG, so the old price is struck through
            // the same way as its currency.
            mPriceTextView.setPaintFlags(mPriceTextView.getPaintFlags() | 16);
        }

        @Override
        protected void bind(Object model) {
            // The cast fails for any model that is not a PlanItem.
            bindPlan((PlanItem) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        /**
         * Holders are reused, so every step here overwrites what an earlier item set: focus style,
         * size, margins, tag list and label colours.
         */
        protected void bindPlan(PlanItem item) {
            super.bind(item);
            // Calling onLoseFocus right after the base bind draws the card in its unfocused style,
            // whatever focus style the reused holder last showed.
            onLoseFocus(itemView);
            ((ButtonListBinding) binding).setModel(item);
            ((ButtonListBinding) binding).child.setPriceModel(item);

            Context context = ((ButtonListBinding) binding).getRoot().getContext();
            Resources resources = ((ButtonListBinding) binding).getRoot().getResources();

            // The width dimension is passed through DeviceInfo2.scale before use.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                    DeviceInfo2.scale(
                            resources.getDimensionPixelSize(DimenIds.planItemWidth)
                    ),
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            // Only position 0 gets FIRST_ITEM_MARGIN on the left. Its right margin stays
            // ITEM_SPACING like the others.
            int position = getBindingAdapterPosition();
            if (position == 0) {
                layoutparams.setMargins(FIRST_ITEM_MARGIN, VERTICAL_MARGIN, ITEM_SPACING, VERTICAL_MARGIN);
            } else
                layoutparams.setMargins(ITEM_SPACING, VERTICAL_MARGIN, ITEM_SPACING, VERTICAL_MARGIN);
            ((ButtonListBinding) binding).getRoot().setLayoutParams(layoutparams);

            // A new TagAdapter is created on every bind, so the tag list always shows this item's
            // description strings and never the previous item's.
            TagAdapter tagAdapter = new TagAdapter(item.getDescription());
            ((ButtonListBinding) binding).listView.setAdapter(tagAdapter);
            // Three equal stops give a solid fill. Color.parseColor throws
            // IllegalArgumentException on a malformed string. A null colour gives the label back
            // the background it had from the layout.
            if (item.getLabelBackgroundColor() != null) {
                DrawingUtils.applyGradientBackground(((ButtonListBinding) binding).leftTitleView, GradientDrawable.RECTANGLE,
                        new GradientStyle(new ColorStops(
                                Color.parseColor(item.getLabelBackgroundColor()),
                                Color.parseColor(item.getLabelBackgroundColor()),
                                Color.parseColor(item.getLabelBackgroundColor())),
                        GradientStyle.GradientType.LINEAR, 270),
                        new CornerConfig(960));
            } else {
                ((ButtonListBinding) binding).leftTitleView.setBackground(defaultLabelBackground);
            }
            // A null text colour likewise gives back the text colour from the layout.
            if (item.getLabelTextColor() != null) {
                ((ButtonListBinding) binding).leftTitleView.setTextColor(Color.parseColor(item.getLabelTextColor()));
            } else {
                ((ButtonListBinding) binding).leftTitleView.setTextColor(defaultLabelTextColors);
            }
        }

        // Fill and border gradients depend on the plan type; a focused item gets a thicker border.
        public void applyStyle(Context context, PlanItem.PlanType type, boolean isFocus) {
            // This local deliberately shadows the field so the cast is written once.
            ButtonListBinding binding = (ButtonListBinding) this.binding;
            GradientStyle.GradientType gradientType = GradientStyle.GradientType.LINEAR;
            ColorStops stops = null, stops2 = null;
            // Unfocused cards get a 3-pixel border; focused cards get 8.
            int borderWidth = 3;
            if (isFocus) {
                borderWidth = 8;
            }
            // A type matching none of the three cases leaves stops null and applies nothing, so
            // the card keeps its previous style. A null type throws NullPointerException at the
            // switch.
            switch (type) {
                case STANDARD:
                    if (!isFocus) {
                        stops = new ColorStops(
                                context.getResources().getColor(ColorIds.standardBackgroundStart),
                                Color.WHITE, context.getResources().getColor(ColorIds.standardGradientEnd)
                        );
                        stops2 = new ColorStops(context.getResources().getColor(ColorIds.standardBorderStart), Color.WHITE,
                                context.getResources().getColor(ColorIds.standardGradientEnd)
                        );
                    } else {
                        // In all three types the focused fill is the same focusedBackground,
                        // white, focusedBackground stops. Only the border colours tell the types
                        // apart when focused.
                        stops = new ColorStops(
                                context.getResources().getColor(ColorIds.focusedBackground),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.focusedBackground)
                        );
                        stops2 = new ColorStops(context.getResources().getColor(ColorIds.standardFocusedBorderStart),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.standardFocusedBorderEnd));
                    }
                    DrawingUtils.applyGradientBorder(binding.getRoot(), GradientDrawable.RECTANGLE,
                            new GradientStyle(stops, gradientType, 270),
                            new GradientStyle(stops2, gradientType, 270),
                            borderWidth,
                            new CornerConfig(PlanAdapter.CORNER_RADIUS));
                    // STANDARD gives the price a solid colour, unlike the other two types, which
                    // use a text gradient. It is the same in both focus states.
                    binding.child.priceText.setTextColor(context.getResources().getColor(ColorIds.focusedBackground));
                    break;
                case PREMIUM:
                    if (!isFocus) {
                        stops = new ColorStops(
                                context.getResources().getColor(ColorIds.premiumBackgroundStart),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.premiumBackgroundEnd)
                        );
                        stops2 = new ColorStops(context.getResources().getColor(ColorIds.premiumBorderStart),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.premiumBorderEnd));
                    } else {
                        stops = new ColorStops(context.getResources().getColor(ColorIds.focusedBackground),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.focusedBackground));
                        stops2 = new ColorStops(
                                context.getResources().getColor(ColorIds.premiumFocusedBorderStart),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.premiumFocusedBorderEnd)
                        );
                    }
                    DrawingUtils.applyGradientBorder(binding.getRoot(), GradientDrawable.RECTANGLE, new GradientStyle(stops, gradientType, 270), new GradientStyle(stops2, gradientType, 270), borderWidth, new CornerConfig(PlanAdapter.CORNER_RADIUS));
                    // The premium price gradient starts at focusedBackground and runs through two
                    // premium colours. It does not depend on isFocus.
                    DrawingUtils.setTextGradient(
                            binding.child.priceText,
                            context.getResources().getColor(ColorIds.focusedBackground),
                            context.getResources().getColor(ColorIds.premiumTextCenter),
                            context.getResources().getColor(ColorIds.premiumTextEnd),
                            266,
                            gradientType);
                    break;
                case HIGH_LIGHT:
                    if (!isFocus) {
                        stops = new ColorStops(
                                context.getResources().getColor(ColorIds.highlightBackgroundStart),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.highlightBackgroundEnd)
                        );
                        stops2 = new ColorStops(context.getResources().getColor(ColorIds.highlightBorderStart),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.highlightBorderEnd));
                    } else {
                        stops = new ColorStops(
                                context.getResources().getColor(ColorIds.focusedBackground),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.focusedBackground)
                        );
                        stops2 = new ColorStops(context.getResources().getColor(ColorIds.highlightFocusedBorderStart),
                                Color.WHITE,
                                context.getResources().getColor(ColorIds.highlightFocusedBorderEnd));
                    }
                    DrawingUtils.applyGradientBorder(binding.getRoot(), GradientDrawable.RECTANGLE, new GradientStyle(stops, gradientType, 270), new GradientStyle(stops2, gradientType, 270), borderWidth, new CornerConfig(PlanAdapter.CORNER_RADIUS));
                    // The highlight price gradient uses three highlight colours of its own and is
                    // likewise the same whether or not the card is focused.
                    DrawingUtils.setTextGradient(
                            binding.child.priceText,
                            context.getResources().getColor(ColorIds.highlightTextStart),
                            context.getResources().getColor(ColorIds.highlightTextCenter),
                            context.getResources().getColor(ColorIds.highlightTextEnd),
                            266.0f,
                            gradientType);
                    break;
            }
        }

        @Override
        protected void onFocus(View view) {
            // This reads the holder's current model, so it relies on a bind having already run. A
            // null model throws when getType is called.
            PlanItem item = (PlanItem) model;
            applyStyle(((ButtonListBinding) binding).getRoot().getContext(), item.getType(), true);
            ((ButtonListBinding) binding).button.showFocus();
        }

        @Override
        protected void onLoseFocus(View view) {
            // This mirrors onFocus with isFocus false, giving the 3-pixel border and the type's
            // unfocused gradients.
            PlanItem item = (PlanItem) model;
            applyStyle(((ButtonListBinding) binding).getRoot().getContext(), item.getType(), false);
            ((ButtonListBinding) binding).button.hideFocus();
        }
    }
}
