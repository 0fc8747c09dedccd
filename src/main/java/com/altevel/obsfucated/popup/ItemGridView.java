/*
 * A TV popup that lists JSON items in a focusable grid, one cell per item showing its name, its
 * updatedAt date as dd/MM/yyyy, and a badge when isNew is 1. setData copies the array into items
 * and installs an adapter. The adapter's getCount rebuilds the row spans and the empty badge slots
 * whenever their count differs from the item count, and createView fills one slot with its cell's
 * badge view. Clicking a cell calls openDetail, which fetches track info by the item's id and, on
 * status 200, hides that badge and opens a MessageDialog2. The close button dismisses the popup.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVGridView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class ItemGridView extends PopupView {
    /**
     * Badge views indexed by item position; a slot stays null until createView has built the cell
     * at that position.
     */
    private Vector itemViews = new Vector();
    /**
     * JSON items from the most recent setData call, in array order; the adapter and openDetail
     * look them up by grid position.
     */
    private Vector items = new Vector();
    public ItemGridView(Context paramContext) {
        super(paramContext);
    }

    /**
     * Shows the loading screen before the request; the listener hides the indicator before
     * branching, so it goes away whether the request succeeds or fails.
     */
    private void openDetail(final int position) {
        PlaybackUtils.showLoadingScreen();
        // Held in a final local so the callback can hand it to the dialog.
        final String id = ((JsonWrapper) items.get(position)).getString("id");
        ApiRequests.fetchTrackInfo(getContext(), ((JsonWrapper) items.get(position)).getString("id"), new ResponseListener() {
            @Override
            public void onResponse(boolean success, int status, ApiClient client, JsonWrapper response) {
                PlaybackUtils.hideLoadingIndicator();
                // On success the item's itemNewBadge view is hidden, the view that createView shows only
                // when isNew is 1.
                if (status == 200) {
                    ((View) itemViews.get(position)).setVisibility(View.INVISIBLE);
                    // Name and description come from the fetched response, not the cached list
                    // item; setTarget then gives the dialog the whole response.
                    final MessageDialog2 detailDialog = new MessageDialog2(getContext(), response.getString("name"), response.getString("description"), id);
                    detailDialog.setTarget(response);
                    detailDialog.show();
                } else {
                    // Any status other than exactly 200, including other 2xx codes, is reported
                    // through showErrorResponse.
                    PlaybackUtils.showErrorResponse(response);
                }
            }
        });
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(this.getContext(), LayoutIds.popupItemGrid, null);
    }

    @Override
    public void initContent() {
        // The focus listener swaps background and text colour; onUnFocus restores controlPrimary,
        // the same colour set just above, so focus and unfocus stay symmetric.
        final TVBaseButton button = (TVBaseButton) this.findViewById(ViewIds.itemGridCloseButton);
        button.setTextSize(DeviceInfo2.scale(32));
        button.setTextColor(this.getResources().getColor(ColorIds.controlPrimary));
        button.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                button.setBackgroundResource(ResourceIds.closeButtonFocused);
                button.setTextColor(ItemGridView.this.getResources().getColor(ColorIds.closeButtonTextFocused));
            }

            @Override
            public void onUnFocus() {
                button.setBackgroundResource(ResourceIds.closeButtonNormal);
                button.setTextColor(ItemGridView.this.getResources().getColor(ColorIds.controlPrimary));
            }
        });
    }

    public void setData(JsonWrapper data) {
        // Clearing first makes each call replace the previous list instead of appending to it.
        this.items.clear();

        for (int i = 0; i < data.arrayLength(); ++i) {
            this.items.add(data.getJsonAt(i));
        }

        final TVGridView grid;
        (grid = (TVGridView) this.findViewById(ViewIds.itemListGrid)).setCenter(false);
        grid.setAdapter(new TVGridView.TVGridAdapter() {
            // Row span per item: names longer than 50 characters take a taller row
            Vector spans = new Vector<>();

            @Override
            public int getCount() {
                // The spans and badge slots are rebuilt only when their sizes disagree, for
                // example after setData with a different length. itemViews is refilled with nulls
                // so createView's remove-then-insert at a position keeps its size equal to items.
                // For example, a 51-character name gets span 2, while a 50-character name gets
                // span 1.
                if (spans.size() != items.size()) {
                    spans.clear();
                    itemViews.clear();
                    for (int i = 0; i < items.size(); i++) {
                        itemViews.add(null);
                        String name = ((JsonWrapper) items.get(i)).getString("name");
                        int span = 1;
                        if (name.length() > 50) {
                            span = 2;
                        }
                        spans.add(i, span);
                    }
                }
                return items.size();
            }

            @Override
            public View createView(final int position) {
                final BaseView itemView = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.itemGridCell, null);
                // Removing and then inserting at the same index replaces one slot without shifting
                // the others; this depends on getCount having already sized itemViews to items.
                itemViews.remove(position);
                itemViews.add(position, itemView.findViewById(ViewIds.itemNewBadge));
                itemView.findViewById(ViewIds.itemNewBadge).setVisibility((((JsonWrapper) items.get(position)).getInt("isNew") == 1 ? View.VISIBLE : View.INVISIBLE));
                final String name = ((JsonWrapper) items.get(position)).getString("name");
                ((TextView) itemView.findViewById(ViewIds.itemNameText)).setText(name);
                ((TextView) itemView.findViewById(ViewIds.itemDateText)).setText(AppUtils.reformatDate(((JsonWrapper) items.get(position)).getString("updatedAt"), "dd/MM/yyyy"));
                // The span is recomputed from the same name rule, so it matches the text actually
                // shown in this cell.
                spans.remove(position);
                int span = 1;
                if (name.length() > 50) {
                    span = 2;
                }
                spans.add(position, span);
                // The focus listener only repaints itemRowBackground: a gradient while focused,
                // and the normal row resource otherwise.
                itemView.setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        itemView.findViewById(ViewIds.itemRowBackground).setBackground(ShapeDrawables.getTinyGradient());
                    }

                    @Override
                    public void onUnFocus() {
                        itemView.findViewById(ViewIds.itemRowBackground).setBackgroundResource(ResourceIds.itemRowNormal);
                    }
                });
                return itemView;
            }

            @Override
            public int getRowHeight() {
                // The base row height, scaled for the device from 93.
                return DeviceInfo2.scale(93);
            }

            @Override
            public int getItemHeight(int position) {
                // A span of 1 gives the same scaled 93 as getRowHeight; a span of 2 gives a taller
                // scaled 133 for long names.
                return DeviceInfo2.scale((((Integer) spans.get(position)).intValue() == 1 ? 93 : 133));
            }

            @Override
            public int getColumnWidth() {
                // A single wide column, scaled from 1400, so each item takes a full row.
                return DeviceInfo2.scale(1400);
            }
        });
        grid.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The clicked position indexes items and itemViews directly.
                ItemGridView.this.openDetail(position);
            }
        });
        final TVBaseButton button;
        (button = (TVBaseButton) this.findViewById(ViewIds.itemGridCloseButton)).setOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemGridView.this.dismiss();
            }
        });
        // With no items, itemListEmptyView is shown and the grid cannot take focus, so focus goes to the close
        // button.
        if (items.size() == 0) {
            // Making the grid unfocusable keeps focus on the close button, the only usable control
            // when the list is empty.
            findViewById(ViewIds.itemListEmptyView).setVisibility(View.VISIBLE);
            grid.setCanFocus(false);
            button.takeFocus();
        } else {
            findViewById(ViewIds.itemListEmptyView).setVisibility(View.INVISIBLE);
            grid.takeFocus();
            // Links downward navigation from the grid to the close button, so the user can reach
            // it after focus starts on the grid.
            grid.linkDown(button, true);
        }
    }
}
