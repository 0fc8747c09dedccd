/*
 * Lists menu sections vertically, each drawn as a titled grid whose cells come from a nested
 * IconMenuAdapter. SectionHolder builds a new grid adapter every time a section binds and records
 * it in adaptersByPosition under the section's position. activateMenu and focusMenu scan every
 * section's items, change the activated and focused flags on the models and scroll the outer list
 * to the section. They then use the recorded grid adapter, when there is one, to refresh or
 * refocus the single cell. The click and focus listeners held here are handed to each inner
 * adapter at bind time.
 */
package com.altevel.obsfucated.menu;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.IconMenu;
import com.velrilio.model.MenuModel;
import com.altevel.obsfucated.binding.VodListBinding;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.model.MenuSection;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.DimenIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends FocusableAdapter {

    /**
     * The first section's left padding is wider than the rest: scale(72) versus scale(48). Every
     * section gets PADDING_TOP above it and no right or bottom padding.
     */
    private static final int FIRST_PADDING_LEFT = DeviceInfo2.scale(72);
    private static final int PADDING_TOP = DeviceInfo2.scale(70);
    private static final int PADDING_LEFT = DeviceInfo2.scale(48);

    /**
     * Given to each inner IconMenuAdapter, so it reaches the icon cells. The section holders
     * themselves receive the listener passed to createViewHolder.
     */
    private final FocusableViewHolder.ItemClickListener itemListener;
    /**
     * Read only when a section binds, so setFocusListener must be called before sections bind for
     * their grids to get it. Grids bound earlier keep the value they were given.
     */
    private FocusableViewHolder.ItemFocusListener itemFocusListener;
    // Inner icon adapters, keyed by the section's adapter position.
    private final Map adaptersByPosition;

    /**
     * The base adapter gets null as its second argument. The map starts empty and fills only as
     * sections bind.
     */
    public MenuAdapter(List list, FocusableViewHolder.ItemClickListener itemListener) {
        super(list, null);
        this.adaptersByPosition = new HashMap();
        this.itemListener = itemListener;
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater layoutInflater, FocusableViewHolder.ItemClickListener itemClickListener) {
        return new SectionHolder(VodListBinding.inflate(layoutInflater), itemClickListener);
    }

    /**
     * Runs two passes over all sections. The first clears the activated and focused flags on every
     * icon entry and refreshes each changed cell. The second activates and focuses the first
     * match, then stops. A section that has never bound has no adapter in the map, so only its
     * model flags change, and its next bind picks them up.
     */
    public void activateMenu(String channelId, String menuId) {
        // Clear every activated or focused item first.
        for (int sectionIndex = 0; sectionIndex < this.list.size(); ++sectionIndex) {
            MenuSection menuSection = ((MenuSection) this.list.get(sectionIndex));
            // Each section's item list is fetched again on every loop test, using the section
            // index and this adapter's item count.
            for (int itemIndex = 0; itemIndex < menuSection.getItems(sectionIndex, this.getItemCount()).size(); ++itemIndex) {
                MenuModel menuModel = (MenuModel) menuSection.getItems(sectionIndex, this.getItemCount()).get(itemIndex);
                // Type -1 marks entries that are not IconMenu (IconMenuAdapter shows them as
                // hidden cells), so they are skipped before the cast.
                if (menuModel.getType() != -1) {
                    IconMenu iconMenu = (IconMenu) menuModel;
                    if (iconMenu.isActivated() || iconMenu.isFocused()) {
                        menuModel.setActivated(false);
                        menuModel.setFocused(false);
                        IconMenuAdapter iconMenuAdapter = (IconMenuAdapter) this.adaptersByPosition.get(sectionIndex);
                        if (iconMenuAdapter != null) {
                            iconMenuAdapter.notifyItemChanged(itemIndex);
                        }
                    }
                }
            }
        }
        // Then activate the first item matching the channel (and the menu id, if given).
        for (int position = 0; position < this.list.size(); ++position) {
            MenuSection menuSection = ((MenuSection) this.list.get(position));
            for (int idx = 0; idx < menuSection.getItems(position, this.getItemCount()).size(); ++idx) {
                MenuModel menuModel = (MenuModel) menuSection.getItems(position, this.getItemCount()).get(idx);
                if (menuModel.getType() != -1) {
                    IconMenu iconMenu = (IconMenu) menuModel;
                    // An empty menuId selects the first entry on the given channel; otherwise both
                    // the id and the channel must match. For example, with menuId "m", an entry
                    // with id "m" on another channel is passed over.
                    if ((iconMenu.getChannelId().equals(channelId) && menuId.isEmpty()) || (iconMenu.getId().equals(menuId) && iconMenu.getChannelId().equals(channelId))) {
                        menuModel.setActivated(true);
                        menuModel.setFocused(true);
                        scrollToPosition(position);
                        IconMenuAdapter iconMenuAdapter = (IconMenuAdapter) this.adaptersByPosition.get(position);
                        if (iconMenuAdapter != null) {
                            iconMenuAdapter.notifyItemChanged(idx);
                        }
                        // Returning here leaves at most one entry activated and focused across all
                        // sections.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Like activateMenu, but it changes only the focused flag, so activated entries stay
     * activated. Focus moves through loseFocusItem and focusItem on the inner adapter rather than
     * a plain item refresh.
     */
    public void focusMenu(String menuId) {
        // Remove focus from the first other focused item, then focus the item with the given id.
        for (int position = 0; position < this.list.size(); ++position) {
            MenuSection menuSection = (MenuSection) list.get(position);
            for (int idx = 0; idx < menuSection.getItems(position, this.getItemCount()).size(); ++idx) {
                MenuModel menuModel = (MenuModel) menuSection.getItems(position, this.getItemCount()).get(idx);
                // Only an entry other than the target loses focus, so calling this with the
                // already focused id leaves that entry focused through the first pass.
                if (menuModel.getType() != -1 && menuModel.isFocused() && !menuModel.getId().equals(menuId)) {
                    menuModel.setFocused(false);
                    IconMenuAdapter iconMenuAdapter = (IconMenuAdapter) this.adaptersByPosition.get(position);
                    if (iconMenuAdapter != null) {
                        iconMenuAdapter.loseFocusItem(idx);
                    }
                    // Setting position to the list size ends the outer loop after the break, so
                    // only the first other focused entry found is cleared.
                    position = this.list.size();
                    break;
                }
            }
        }
        for (int position = 0; position < this.list.size(); ++position) {
            MenuSection menuSection = (MenuSection) list.get(position);
            for (int idx = 0; idx < menuSection.getItems(position, this.getItemCount()).size(); ++idx) {
                MenuModel menuModel = (MenuModel) menuSection.getItems(position, this.getItemCount()).get(idx);
                // The match is by id alone, unlike activateMenu, so when two channels hold the
                // same id, the first one in section order wins.
                if (menuModel.getType() != -1 && menuModel.getId().equals(menuId)) {
                    menuModel.setFocused(true);
                    scrollToPosition(position);
                    IconMenuAdapter iconMenuAdapter = (IconMenuAdapter) this.adaptersByPosition.get(position);
                    if (iconMenuAdapter != null) {
                        iconMenuAdapter.focusItem(idx, null);
                    }
                    return;
                }
            }
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so this check also accepts a grid layout. Any
     * other layout manager gets no scroll. An offset of 0 places the section at the start of the
     * list.
     */
    private void scrollToPosition(int sectionIndex) {
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(sectionIndex, 0);
        }
    }

    /**
     * Replaces the section list that every scan in this adapter reads. The map of inner adapters
     * is left as it is.
     */
    public void setItems(List sections) {
        this.list = sections;
    }

    public void setFocusListener(FocusableViewHolder.ItemFocusListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }

    /**
     * Splits spacing across the columns of a grid so every column gives up the same total width.
     * Worked example with spanCount 3 and spacing 30. With includeEdge false, the columns get
     * left/right of 0/20, 10/10 and 20/0, so each loses 20 and the outer edges get nothing. With
     * includeEdge true, they get 30/10, 20/20 and 10/30, so each loses 40 and the outer edges get
     * the full 30.
     */
    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;

        private final int spacing;

        private final boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            int position = recyclerView.getChildAdapterPosition(view);
            // The column is the adapter position modulo spanCount, which assumes every cell takes
            // exactly one column.
            int column = position % this.spanCount;
            if (this.includeEdge) {
                rect.left = this.spacing - column * this.spacing / this.spanCount;
                rect.right = (column + 1) * this.spacing / this.spanCount;
                // With edges included, the first row also gets spacing on top, and every row gets
                // it below.
                if (position < this.spanCount) {
                    rect.top = this.spacing;
                }
                rect.bottom = this.spacing;
            } else {
                rect.left = column * this.spacing / this.spanCount;
                rect.right = this.spacing - (column + 1) * this.spacing / this.spanCount;
                // Without edges, only rows after the first get top spacing, which puts the gap
                // between rows but not above the first row.
                if (position >= this.spanCount) {
                    rect.top = this.spacing;
                }
            }
        }
    }

    /**
     * Row holder for one section. Its own focus callbacks are empty; styling happens in the icon
     * cells of the nested grid.
     */
    public class SectionHolder extends FocusableViewHolder {
        public SectionHolder(VodListBinding vodListBinding, ItemClickListener itemClickListener) {
            super(vodListBinding, itemClickListener);
            itemView.setFocusable(false);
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

        protected void bindSection(MenuSection section) {
            super.bind(section);
            // The section's column count feeds both the grid layout manager and the spacing
            // decoration.
            int spanCount = section.getColumnCount();
            int spacing = ((VodListBinding) this.binding).getRoot().getResources().getDimensionPixelSize(DimenIds.gridSpacing);
            // The binding adapter position chooses the padding, the footer visibility, the items
            // handed to the grid and the map key, so all four refer to the same section index.
            if (this.getBindingAdapterPosition() == 0) {
                ((VodListBinding) this.binding).getRoot().setPadding(MenuAdapter.FIRST_PADDING_LEFT, MenuAdapter.PADDING_TOP, 0, 0);
            } else {
                ((VodListBinding) this.binding).getRoot().setPadding(MenuAdapter.PADDING_LEFT, MenuAdapter.PADDING_TOP, 0, 0);
            }
            ((VodListBinding) this.binding).footerText.setText(section.getTitle());
            // The footer is shown for every section except the last one.
            DrawingUtils.setVisible(((VodListBinding) this.binding).footerView, this.getBindingAdapterPosition() != MenuAdapter.this.getItemCount() - 1);
            // A new layout manager is set on every bind, so the column count follows whichever
            // section this recycled row now shows.
            GridLayoutManager layoutManager = new GridLayoutManager(((VodListBinding) this.binding).getRoot().getContext(), spanCount);
            ((VodListBinding) this.binding).itemList.setLayoutManager(layoutManager);
            // Rows are recycled, so the previous decoration is removed before the new one is
            // added; adding it on every bind without removing would stack the offsets.
            if (((VodListBinding) this.binding).itemList.getItemDecorationCount() > 0)
                ((VodListBinding) this.binding).itemList.removeItemDecorationAt(0);
            ((VodListBinding) this.binding).itemList.addItemDecoration(new MenuAdapter.GridSpacingDecoration(spanCount, DeviceInfo2.scale(spacing), false));
            // A new inner adapter is built on every bind from this section's items. It receives
            // MenuAdapter's itemListener, not the listener this holder was given.
            IconMenuAdapter iconMenuAdapter = new IconMenuAdapter(section.getItems(this.getBindingAdapterPosition(), MenuAdapter.this.getItemCount()), itemListener);
            iconMenuAdapter.setOnItemFocusListener(itemFocusListener);
            ((VodListBinding) this.binding).itemList.setAdapter(iconMenuAdapter);
            // Overwrites any adapter stored for this position, so activateMenu and focusMenu reach
            // the grid bound most recently for that section.
            adaptersByPosition.put(this.getBindingAdapterPosition(), iconMenuAdapter);
        }

        @Override
        protected void bind(Object model) {
            this.bindSection((MenuSection) model);
        }
    }
}
