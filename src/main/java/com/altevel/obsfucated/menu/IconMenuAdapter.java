/*
 * Shows one section's menu entries as a grid of icon tiles, choosing per entry between a styled
 * visible tile and a collapsed placeholder. getItemViewType reads each entry's type, and
 * createViewHolder turns type 0 into an IconMenuHolder and every other value into a
 * HiddenMenuHolder. Icon tiles redraw their outline, title and subtitle backgrounds on focus
 * changes, based on the entry's activated flag. Hidden tiles ignore focus and are set to GONE when
 * bound. MenuAdapter creates one of these adapters per section and notifies it after changing the
 * activated or focused flags on its entries.
 */
package com.altevel.obsfucated.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.IconMenu;
import com.velrilio.model.MenuModel;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.binding.ImageTextBinding;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

public class IconMenuAdapter extends FocusableAdapter {

    private final FocusableViewHolder.ItemClickListener itemListener;
    /**
     * These are the right and bottom gaps set on every icon tile in bindMenu. Left and top margins
     * are zero, so tiles are spaced apart with no extra margin before the first column or above
     * the first row.
     */
    public static final int MARGIN_RIGHT = DeviceInfo2.scale(12);
    public static final int MARGIN_BOTTOM = DeviceInfo2.scale(12);

    /**
     * Passes null as the base adapter's second argument and keeps itemListener for icon tiles
     * only. The base's item-focusable setting is turned off before any holder is created.
     */
    public IconMenuAdapter(List list, FocusableViewHolder.ItemClickListener itemListener) {
        super(list, null);
        this.setItemFocusable(false);
        this.itemListener = itemListener;
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater layoutInflater, FocusableViewHolder.ItemClickListener itemClickListener) {
        // viewType is the base adapter's field. Only 0 gets an icon tile wired to the listener
        // stored by the constructor. An entry of type -1 or, say, 1 becomes a hidden tile with a
        // null listener.
        if (viewType == 0)
            return new IconMenuHolder(ImageTextBinding.inflate(layoutInflater), itemListener);
        else
            return new HiddenMenuHolder(ImageTextBinding.inflate(layoutInflater), null);
    }

    @Override
    public int getItemViewType(int position) {
        // Entries that are not MenuModel map to -1, which createViewHolder treats like any other
        // non-zero type. MenuAdapter also skips type -1 entries when it scans for icons.
        if (this.list.get(position) instanceof MenuModel) {
            return ((MenuModel) this.list.get(position)).getType();
        }
        return -1;
    }

    /**
     * Placeholder tile: it binds its model like any holder but its focus callbacks do nothing, so
     * focus changes never restyle it.
     */
    public static class HiddenMenuHolder extends FocusableViewHolder {
        public HiddenMenuHolder(ImageTextBinding binding, ItemClickListener itemClickListener) {
            super(binding, itemClickListener);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        @Override
        protected void onFocus(View view) {
        }

        @Override
        protected void onLoseFocus(View view) {
        }

        /**
         * Setting GONE after the base bind collapses the root, so the placeholder takes no room in
         * the grid.
         */
        protected void bindModel(MenuModel model) {
            super.bind(model);
            ((ImageTextBinding) this.binding).getRoot().setVisibility(View.GONE);
        }

        @Override
        protected void bind(Object model) {
            this.bindModel((MenuModel)model);
        }
    }

    public static class IconMenuHolder extends FocusableViewHolder {
        public IconMenuHolder(ImageTextBinding binding, ItemClickListener itemClickListener) {
            super(binding, itemClickListener);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        /**
         * A focused tile gets the active outline on the root and a focusFrame shape on
         * subtitleView. Its title fill shows whether the entry is activated (iconActive) or not
         * (iconNormal). The model is cast to IconMenu, so only IconMenu entries may reach this
         * holder.
         */
        @Override
        protected void onFocus(View view) {
            this.applyBorder(ColorIds.borderActive);
            this.applyFocusedBackground();
            if (((IconMenu) this.model).isActivated())
                this.applySelectedBackground();
            else
                this.applyNormalBackground();
        }

        /**
         * An activated entry keeps the active outline and switches the subtitle shape to the
         * activeFrame color, so the chosen entry stays marked after focus leaves. Other entries
         * drop to the normal outline and lose the subtitle background entirely.
         */
        @Override
        protected void onLoseFocus(View view) {
            if (((IconMenu) this.model).isActivated()) {
                this.applyBorder(ColorIds.borderActive);
                this.applyUnfocusedBackground();
                this.applySelectedBackground();
            } else {
                this.applyBorder(ColorIds.borderNormal);
                ((ImageTextBinding) this.binding).subtitleView.setBackground(null);
                this.applyNormalBackground();
            }
        }

        /**
         * Resource colors are read as ints and turned into hex strings because
         * createRoundedRectangle takes string colors. The title gets a filled shape (first
         * argument true) in iconActive with corner value scale(24).
         */
        private void applySelectedBackground() {
            String color = DrawingUtils.colorToHex(((ImageTextBinding) this.binding).titleView.getResources().getColor(ColorIds.iconActive));
            ((ImageTextBinding) this.binding).titleView.setBackground(DrawingUtils.createRoundedRectangle(true, color, DeviceInfo2.scale(24), 0, "#000000"));
        }

        /**
         * This builds an outline-style shape (false, null fill) with scale(27) corners and
         * scale(6) width in the focusFrame color. applyUnfocusedBackground builds the same shape
         * in activeFrame.
         */
        private void applyFocusedBackground() {
            String color = DrawingUtils.colorToHex(((ImageTextBinding) this.binding).subtitleView.getResources().getColor(ColorIds.focusFrame));
            ((ImageTextBinding) this.binding).subtitleView.setBackground(DrawingUtils.createRoundedRectangle(false, null, DeviceInfo2.scale(27), DeviceInfo2.scale(6), color));
        }

        private void applyUnfocusedBackground() {
            String color = DrawingUtils.colorToHex(((ImageTextBinding) this.binding).subtitleView.getResources().getColor(ColorIds.activeFrame));
            ((ImageTextBinding) this.binding).subtitleView.setBackground(DrawingUtils.createRoundedRectangle(false, null, DeviceInfo2.scale(27), DeviceInfo2.scale(6), color));
        }

        /**
         * Same shape as applySelectedBackground but in the iconNormal color, used for entries that
         * are not activated.
         */
        private void applyNormalBackground() {
            String color = DrawingUtils.colorToHex(((ImageTextBinding) this.binding).titleView.getResources().getColor(ColorIds.iconNormal));
            ((ImageTextBinding) this.binding).titleView.setBackground(DrawingUtils.createRoundedRectangle(true, color, DeviceInfo2.scale(24), 0, "#000000"));
        }

        /**
         * type is a color resource id such as ColorIds.borderActive, not a view type. The root
         * gets a shape with scale(24) corners and scale(2) width in that color.
         */
        private void applyBorder(int type) {
            String color = DrawingUtils.colorToHex(((ImageTextBinding) this.binding).getRoot().getResources().getColor(type));
            ((ImageTextBinding) this.binding).getRoot().setBackground(DrawingUtils.createRoundedRectangle(false, null,  DeviceInfo2.scale(24), DeviceInfo2.scale(2), color));
        }

        /**
         * Fresh layout params are built on every bind, so the margins apply whatever params the
         * recycled root held before. The itemView cast requires the inflated root to be a
         * BaseView. showFocus or hideFocus follows the model's focused flag, which MenuAdapter
         * sets before notifying this adapter, so a rebound tile shows the state stored on its
         * entry.
         */
        protected void bindMenu(IconMenu menu) {
            super.bind(menu);
            ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, MARGIN_RIGHT, MARGIN_BOTTOM);
            ((ImageTextBinding) this.binding).getRoot().setLayoutParams(layoutParams);
            if (menu.isFocused()) {
                ((BaseView) this.itemView).showFocus();
            } else if (!menu.isFocused()){
                ((BaseView) this.itemView).hideFocus();
            }
            ((ImageTextBinding) this.binding).setText(menu.getUrl());
        }

        @Override
        protected void bind(Object model) {
            this.bindMenu((IconMenu) model);
        }
    }
}
