/*
 * Renders a vertical list of event entries in three layouts, chosen by each entry's type, and
 * paints each row by two states: focused and activated. A focused row gets the solid highlight
 * style. When focus leaves, an activated row keeps a framed style and other rows return to no
 * background with normal text. selectItem moves the activated flag from the first activated entry
 * to the given one and drives the matching lose-focus and focus calls through the base adapter.
 * Channel rows also recolor valueView from the entry's live, past and replayable flags, both at
 * bind time and on focus changes.
 */
package com.altevel.obsfucated.menu;

import android.graphics.drawable.GradientDrawable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altevel.obsfucated.binding.ItemBinding;
import com.altevel.obsfucated.binding.PaymentSheetBinding;
import com.altevel.obsfucated.binding.ProgramInfoBinding;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.model.EventModel;
import com.altevel.obsfucated.model.ItemModel;
import com.altevel.obsfucated.model.PaymentSelection;
import com.altevel.obsfucated.model.ProgramItemModel;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

public class MenuItemAdapter extends FocusableAdapter {

    /**
     * CORNER_RADIUS rounds every row background; SMALL_CORNER_RADIUS rounds the title badge of
     * program rows.
     */
    private static final float CORNER_RADIUS = DeviceInfo2.scale(24);
    private static final float SMALL_CORNER_RADIUS = DeviceInfo2.scale(12);
    /**
     * STROKE_WIDTH is the width of the liveBorder stroke around valueView on live channel rows.
     * MAX_WIDTH is the corner value given to the oval valueView shapes.
     */
    public static final int STROKE_WIDTH = DeviceInfo2.scale(3);
    public static final int MAX_WIDTH = DeviceInfo2.scale(960);

    /**
     * No click listener reaches any holder: the base gets null, and createViewHolder passes null
     * to every holder.
     */
    public MenuItemAdapter(List list) {
        super(list, null);
        setItemFocusable(false);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater layoutInflater, FocusableViewHolder.ItemClickListener itemClickListener) {
        // Types 2 and 3 get the title and channel layouts. Type 1 and any other value use the
        // default layout.
        switch (this.viewType) {
            case 1:
                return new DefaultItemHolder(PaymentSheetBinding.inflate(layoutInflater), null);
            case 2:
                return new TitleItemHolder(ProgramInfoBinding.inflate(layoutInflater), null);
            case 3:
                return new ChannelItemHolder(ItemBinding.inflate(layoutInflater), null);
            default:
                return new DefaultItemHolder(PaymentSheetBinding.inflate(layoutInflater), null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry must be an EventModel, or this cast fails.
        return ((EventModel) this.list.get(position)).getType();
    }

    /**
     * Clears the first activated entry found and calls loseFocusItem on it so its row restyles as
     * not activated. It then activates the target and focuses it. If position is already the
     * activated entry, it is cleared and set again, ending up activated and focused.
     */
    public void selectItem(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (((EventModel) list.get(i)).isActivated()) {
                ((EventModel) list.get(i)).setActivated(false);
                loseFocusItem(i);
                // The break stops at the first activated entry, so at most one entry is expected
                // to carry the flag.
                break;
            }
        }
        ((EventModel) list.get(position)).setActivated(true);
        focusItem(position, null);
    }

    /**
     * Style an activated row keeps after focus leaves. applyGradientBorder gets a uniform
     * activeFrame style and a uniform activeFill style, since all three stops share one color. It
     * also gets a width of scale(6) and CORNER_RADIUS corners. Both texts turn highlight.
     */
    private void applyFocusStyle(View view, TextView title, TextView desc) {
        int focusColor = view.getContext().getResources().getColor(ColorIds.activeFill);
        int backgroundColor = view.getContext().getResources().getColor(ColorIds.activeFrame);
        DrawingUtils.applyGradientBorder(
                view, GradientDrawable.RECTANGLE,
                new GradientStyle(new ColorStops(backgroundColor, backgroundColor, backgroundColor), GradientStyle.GradientType.LINEAR, 0),
                new GradientStyle(new ColorStops(focusColor, focusColor, focusColor), GradientStyle.GradientType.LINEAR, 0),
                DeviceInfo2.scale(6),
                new CornerConfig(CORNER_RADIUS));
        title.setTextColor(title.getContext().getResources().getColor(ColorIds.highlight));
        desc.setTextColor(title.getContext().getResources().getColor(ColorIds.highlight));
    }

    /**
     * Style of the focused row: a uniform highlight background with CORNER_RADIUS corners, with
     * both texts in textOnHighlight.
     */
    private void applySelectedStyle(View view, TextView title, TextView desc) {
        int focusColor = view.getContext().getResources().getColor(ColorIds.highlight);
        DrawingUtils.applyGradientBackground(
                view, GradientDrawable.RECTANGLE,
                new GradientStyle(new ColorStops(focusColor, focusColor, focusColor), GradientStyle.GradientType.LINEAR, 0),
                new CornerConfig(CORNER_RADIUS));
        title.setTextColor(title.getContext().getResources().getColor(ColorIds.textOnHighlight));
        desc.setTextColor(title.getContext().getResources().getColor(ColorIds.textOnHighlight));
    }

    /**
     * Style of a row that is neither focused nor activated: the background is removed and both
     * texts go back to textNormal.
     */
    private void applyDefaultStyle(View view, TextView title, TextView desc) {
        view.setBackground(null);
        title.setTextColor(title.getContext().getResources().getColor(ColorIds.textNormal));
        desc.setTextColor(title.getContext().getResources().getColor(ColorIds.textNormal));
    }

    /**
     * Default row layout; the title and time views in its header take the styles.
     */
    public class DefaultItemHolder extends FocusableViewHolder {
        public DefaultItemHolder(PaymentSheetBinding binding, FocusableViewHolder.ItemClickListener itemClickListener) {
            super(binding, itemClickListener);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        @Override
        protected void onFocus(View view) {
            applySelectedStyle(view, ((PaymentSheetBinding) binding).header.titleView, ((PaymentSheetBinding) this.binding).header.timeView);
        }

        @Override
        protected void onLoseFocus(View view) {
            // The activated flag decides what the row falls back to when focus leaves. This is how
            // the row chosen by selectItem stays marked.
            if (((EventModel) model).isActivated()) {
                applyFocusStyle(view, ((PaymentSheetBinding) binding).header.titleView, ((PaymentSheetBinding) this.binding).header.timeView);
            } else {
                applyDefaultStyle(view, ((PaymentSheetBinding) binding).header.titleView, ((PaymentSheetBinding) this.binding).header.timeView);
            }
        }

        /**
         * The entry is set both as a PaymentSelection and as the header's model, so every entry
         * reaching this holder must also be a PaymentSelection or the cast fails.
         */
        protected void bindItem(EventModel item) {
            super.bind(item);
            ((PaymentSheetBinding) this.binding).setPaymentSelection((PaymentSelection) item);
            ((PaymentSheetBinding) this.binding).header.setModel(item);
        }

        @Override
        protected void bind(Object model) {
            this.bindItem((EventModel) model);
        }
    }

    /**
     * Row layout with a title badge for program entries; time and title come from its timeAndTitle
     * block.
     */
    public class TitleItemHolder extends FocusableViewHolder {


        public TitleItemHolder(ProgramInfoBinding binding, FocusableViewHolder.ItemClickListener itemClickListener) {
            super(binding, itemClickListener);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        @Override
        protected void onFocus(View view) {
            applySelectedStyle(view, ((ProgramInfoBinding) binding).timeAndTitle.titleView, ((ProgramInfoBinding) this.binding).timeAndTitle.timeView);
        }

        @Override
        protected void onLoseFocus(View view) {
            if (((EventModel) model).isActivated()) {
                applyFocusStyle(view, ((ProgramInfoBinding) binding).timeAndTitle.titleView, ((ProgramInfoBinding) this.binding).timeAndTitle.timeView);
            } else {
                applyDefaultStyle(view, ((ProgramInfoBinding) binding).timeAndTitle.titleView, ((ProgramInfoBinding) this.binding).timeAndTitle.timeView);
            }
        }

        protected void bindItem(EventModel item) {
            super.bind(item);
            Context context = ((ProgramInfoBinding) binding).getRoot().getContext();
            // Only ProgramItemModel entries get font 1 and the status-colored badge background.
            // Every entry, program or not, fills timeAndTitle.
            if (item instanceof ProgramItemModel) {
                ((ProgramInfoBinding) this.binding).titleView.setFont(1);
                // The entry's status color is resolved into three identical stops, which gives a
                // uniform fill with SMALL_CORNER_RADIUS corners.
                DrawingUtils.applyGradientBackground(
                        ((ProgramInfoBinding) this.binding).titleView, GradientDrawable.RECTANGLE,
                        new GradientStyle(new ColorStops(EventModel.resolveColor(context, item.getStatusColor()), EventModel.resolveColor(context, item.getStatusColor()), EventModel.resolveColor(context, item.getStatusColor())), GradientStyle.GradientType.LINEAR, 0),
                        new CornerConfig(SMALL_CORNER_RADIUS));
                ((ProgramInfoBinding) this.binding).setModel((ProgramItemModel) item);
            }
            ((ProgramInfoBinding) this.binding).timeAndTitle.setModel(item);
        }

        @Override
        protected void bind(Object model) {
            this.bindItem((EventModel) model);
        }
    }

    /**
     * Channel row whose valueView and subView swap visibility for live entries on focus changes.
     * For past entries, valueView is repainted with a status color that depends on focus.
     */
    public class ChannelItemHolder extends FocusableViewHolder {
        public ChannelItemHolder(ItemBinding binding, FocusableViewHolder.ItemClickListener itemClickListener) {
            super(binding, itemClickListener);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        @Override
        protected void onFocus(View view) {
            // Live entries show valueView and hide subView while focused; onLoseFocus swaps them
            // back.
            if (((EventModel) model).isLive()) {
                DrawingUtils.setVisible(((ItemBinding) binding).subView, false);
                DrawingUtils.setVisible(((ItemBinding) binding).valueView, true);
            } else if (((EventModel)model).isPast()) {
                if (((EventModel)model).isReplayable()) {
                    ((EventModel)model).setStatusColor(EventModel.StatusColor.GREEN);
                } else {
                    ((EventModel)model).setStatusColor(EventModel.StatusColor.GRAY);
                }
                // valueView is repainted with no stroke because applyBackground reads the status
                // color just set on the model.
                this.applyBackground(((ItemBinding) binding).valueView, null, 0);
            }
            applySelectedStyle(view, ((ItemBinding) binding).includedBinding.titleView, ((ItemBinding) binding).includedBinding.timeView);
        }

        @Override
        protected void onLoseFocus(View view) {
            if (((EventModel) model).isLive()) {
                DrawingUtils.setVisible(((ItemBinding) binding).subView, true);
                DrawingUtils.setVisible(((ItemBinding) binding).valueView, false);
            } else if (((EventModel)model).isPast()) {
                if (((EventModel)model).isReplayable()) {
                    ((EventModel)model).setStatusColor(EventModel.StatusColor.GREEN);
                } else {
                    ((EventModel)model).setStatusColor(EventModel.StatusColor.TRANSPARENT);
                }
                this.applyBackground(((ItemBinding) binding).valueView, null, 0);
            }
            // Same activated fallback as the other holders, applied after valueView is updated.
            if (((EventModel) model).isActivated()) {
                applyFocusStyle(view, ((ItemBinding) binding).includedBinding.titleView, ((ItemBinding) binding).includedBinding.timeView);
            } else {
                applyDefaultStyle(view, ((ItemBinding) binding).includedBinding.titleView, ((ItemBinding) binding).includedBinding.timeView);
            }
        }

        /**
         * The status color is set on the model before any painting, since applyBackground reads it
         * from there. For ItemModel entries: past is GREEN or GRAY by replayability, live is RED,
         * and anything else is GRAY. Past entries also hide both valueView and subView.
         */
        protected void bindItem(EventModel item) {
            super.bind(item);
            Context context = ((ItemBinding) binding).getRoot().getContext();
            // Entries that are not ItemModel keep whatever status color they already carry.
            if (item instanceof ItemModel) {
                if (item.isPast()) {
                    DrawingUtils.setVisible(((ItemBinding) this.binding).valueView, false);
                    DrawingUtils.setVisible(((ItemBinding) this.binding).subView, false);
                    if (item.isReplayable()) {
                        item.setStatusColor(EventModel.StatusColor.GREEN);
                    } else {
                        item.setStatusColor(EventModel.StatusColor.GRAY);
                    }
                } else if (item.isLive()) {
                    item.setStatusColor(EventModel.StatusColor.RED);
                } else {
                    item.setStatusColor(EventModel.StatusColor.GRAY);
                }
                ((ItemBinding) this.binding).setModel((ItemModel) item);
            }
            // Live entries get valueView painted with a liveBorder stroke of STROKE_WIDTH around
            // the status fill. Every other entry gets a plain fill in its status color.
            if (item.isLive()) {
                this.applyBackground(((ItemBinding) binding).valueView,
                        new GradientStyle(new ColorStops(context.getResources().getColor(ColorIds.liveBorder),
                                context.getResources().getColor(ColorIds.liveBorder),
                                context.getResources().getColor(ColorIds.liveBorder)), GradientStyle.GradientType.LINEAR, 0),
                        MenuItemAdapter.STROKE_WIDTH);
            } else {
                this.applyBackground(((ItemBinding) binding).valueView, null, 0);
            }
            ((ItemBinding) this.binding).includedBinding.setModel(item);
        }

        // Fills the view with the model's status color, with an optional gradient stroke.
        private void applyBackground(View view, GradientStyle strokeGradient, int strokeWidth) {
            // A null stroke style selects the fill-only path; strokeWidth is only passed on when a
            // stroke style is given.
            if (strokeGradient != null) {
                DrawingUtils.applyGradientBorder(view, GradientDrawable.OVAL,
                            strokeGradient,
                            new GradientStyle(new ColorStops(EventModel.resolveColor(view.getContext(), ((EventModel)model).getStatusColor()),
                                    EventModel.resolveColor(view.getContext(), ((EventModel)model).getStatusColor()),
                                    EventModel.resolveColor(view.getContext(), ((EventModel)model).getStatusColor())), GradientStyle.GradientType.LINEAR, 0),
                            strokeWidth, new CornerConfig(MAX_WIDTH));
            } else {
                DrawingUtils.applyGradientBackground(view, GradientDrawable.OVAL,
                            new GradientStyle(new ColorStops(EventModel.resolveColor(view.getContext(), ((EventModel)model).getStatusColor()),
                                    EventModel.resolveColor(view.getContext(), ((EventModel)model).getStatusColor()),
                                    EventModel.resolveColor(view.getContext(), ((EventModel)model).getStatusColor())), GradientStyle.GradientType.LINEAR, 0),
                            new CornerConfig(MAX_WIDTH));
            }
        }

        @Override
        protected void bind(Object model) {
            this.bindItem((EventModel) model);
        }
    }
}
