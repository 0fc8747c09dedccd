/*
 * Shows a row of menu entries of two kinds. Type 0 items use IconMenuHolder with a single text
 * view, and type 1 items use IconTitleMenuHolder with a value, an optional icon and a label.
 * getItemViewType reads each item's type and createViewHolder builds the matching holder. The
 * constructor scans the list once to set leadingIndent, which IconTitleMenuHolder reads for the
 * first item's start margin, and the list is not rescanned later.
 */
package com.altevel.obsfucated.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrilio.model.IconMenu;
import com.velrilio.model.IconTitleMenu;
import com.velrilio.model.MenuModel;
import com.altevel.obsfucated.binding.ImageTitleBinding;
import com.altevel.obsfucated.binding.PriceInfoBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ResourceIds;

import java.util.List;

public class MenuAdapter extends FocusableAdapter {


    // Cleared when the list holds any icon-only menu item.
    private boolean leadingIndent = true;

        public MenuAdapter(List<MenuModel> list, FocusableViewHolder.ItemClickListener clickListener) {
            super(list, clickListener);
            setItemFocusable(false);
            // The scan stops at the first type 0 item. An empty list or a list with no type 0 item
            // keeps leadingIndent true.
            for(MenuModel item : list) {
                if(item.getType() == 0) {
                    leadingIndent = false;
                    break;
                }
            }
        }


        @Override
        protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener clickListener) {
            // Only types 0 and 1 get a holder. Any other value, including the -1 from
            // getItemViewType, falls through to null.
            switch (viewType) {
                case 0:
                    return new IconMenuHolder(ImageTitleBinding.inflate(inflater), clickListener);
                case 1:
                    return new IconTitleMenuHolder(PriceInfoBinding.inflate(inflater), clickListener);
            }

            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the end of the list return -1 instead of reading out of range.
            if(list.size() > position) {
                MenuModel model = (MenuModel)list.get(position);
                return model.getType();
            }
            return -1;
        }



        class IconMenuHolder extends FocusableViewHolder {
            public IconMenuHolder(ImageTitleBinding binding, ItemClickListener clickListener) {
                super(binding, clickListener);
            }

            @Override
            protected void bind(Object model) {
                MenuModel menuModel = (MenuModel) model;
                bindIconMenu(menuModel);
            }

            @Override
            protected boolean canFocusMoveToAnotherRow() {
                return false;
            }

            protected void bindIconMenu(MenuModel menuModel) {
                super.bind(menuModel);
                // Models that are not IconMenu are left as super.bind set them, with no title or
                // layout change.
                if(menuModel instanceof IconMenu) {
                    IconMenu iconMenu = (IconMenu)menuModel;
                    String url = iconMenu.getUrl();
                    // setTitle is given the url. A null or empty url leaves the title that a
                    // recycled view already shows.
                    if (url != null && !url.isEmpty()) {
                        ((ImageTitleBinding) binding).setTitle(url);
                    }

                    // New params are built on each bind: a start margin of 42 for the first item
                    // and 6 elsewhere, in raw pixels.
                    RelativeLayout.LayoutParams lpY = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (getBindingAdapterPosition() == 0) {
                        lpY.setMarginStart(42);
                        lpY.setMarginEnd(6);
                    } else {
                        lpY.setMarginStart(6);
                        lpY.setMarginEnd(6);
                    }

                    ((ImageTitleBinding) binding).headerView.setLayoutParams(lpY);

                }
            }

            @Override
            protected void onFocus(View view) {
                ((ImageTitleBinding)binding).headerView.setBackgroundResource(ResourceIds.menuFocused);
            }

            @Override
            protected void onLoseFocus(View view) {
                ((ImageTitleBinding)binding).headerView.setBackground(null);
            }
        }

        class IconTitleMenuHolder extends FocusableViewHolder {
            public IconTitleMenuHolder(PriceInfoBinding binding, ItemClickListener clickListener) {
                super(binding, clickListener);
            }

            @Override
            protected void bind(Object model) {
                MenuModel menuModel = (MenuModel) model;
                bindIconTitleMenu(menuModel);
            }

            @Override
            protected boolean canFocusMoveToAnotherRow() {
                return false;
            }

            protected void bindIconTitleMenu(MenuModel menuModel) {
                super.bind(menuModel);

                if(menuModel instanceof IconTitleMenu) {
                    IconTitleMenu iconMenu = (IconTitleMenu)menuModel;
                    String url = iconMenu.getUrl();
                    String title = iconMenu.getTitle();
                    // A null or empty title skips setPriceValue, so a recycled view keeps its
                    // previous value.
                    if (title != null && !title.isEmpty()) {
                        ((PriceInfoBinding) binding).setPriceValue(title);
                    }
                    // With a url, the icon and rightView are shown and rightView becomes
                    // DeviceInfo2.scale(88) wide. Without one, both become INVISIBLE and
                    // rightView's width is set to 0, because INVISIBLE alone would still hold its
                    // space.
                    if (url != null && !url.isEmpty()) {
                        ((PriceInfoBinding) binding).iconView.setVisibility(View.VISIBLE);
                        ((PriceInfoBinding) binding).rightView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lg = ((PriceInfoBinding) binding).rightView.getLayoutParams();
                        lg.width = DeviceInfo2.scale(88);
                        ((PriceInfoBinding) binding).rightView.setLayoutParams(lg);
                        ((PriceInfoBinding) binding).setPriceLabel(url);
                    } else {
                        ((PriceInfoBinding) binding).iconView.setVisibility(View.INVISIBLE);
                        ((PriceInfoBinding) binding).rightView.setVisibility(View.INVISIBLE);
                        ViewGroup.LayoutParams lg = ((PriceInfoBinding) binding).rightView.getLayoutParams();
                        lg.width = 0;
                        ((PriceInfoBinding) binding).rightView.setLayoutParams(lg);
                    }
                    RelativeLayout.LayoutParams lpY = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The first item starts at 42 only when leadingIndent is true, and the last
                    // item ends at 42. Three type 1 items with no type 0 in the list get 42/6, 6/6
                    // and 6/42. A single item takes only the first branch and ends at 6.
                    if (getBindingAdapterPosition() == 0) {
                        if(leadingIndent) {
                            lpY.setMarginStart(42);
                        } else {
                            lpY.setMarginStart(6);
                        }
                        lpY.setMarginEnd(6);
                    } else if(getBindingAdapterPosition() == MenuAdapter.this.getItemCount() - 1) {
                            lpY.setMarginStart(6);
                            lpY.setMarginEnd(42);
                    } else {
                        lpY.setMarginStart(6);
                        lpY.setMarginEnd(6);

                    }

                    ((PriceInfoBinding) binding).headerView.setLayoutParams(lpY);

                }
            }

            /**
             * Both holders use the same menuFocused background on headerView and clear it on focus
             * loss.
             */
            @Override
            protected void onFocus(View view) {
                ((PriceInfoBinding)binding).headerView.setBackgroundResource(ResourceIds.menuFocused);
            }

            @Override
            protected void onLoseFocus(View view) {
                ((PriceInfoBinding)binding).headerView.setBackground(null);
            }
        }

}
