/*
 * Shows a grid popup built from a JSON object: a title from "name" and one tile per entry of its
 * "data" array, each carrying a "target" object. A static field keeps at most one instance
 * registered: the constructor hides the previous one and takes its place, and hide clears the slot
 * only for the instance holding it. bindData builds the adapter and click handler and then shows
 * the dialog, so it is called after construction. A click either reloads the home screen for
 * target 0 or passes the enriched target to ClickRouter.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.popup.BaseDialog;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

public class GridDialog extends BaseDialog {
    /**
     * The instance most recently constructed and not yet hidden, or null when none is.
     */
    private static GridDialog current = null;

    public GridDialog(Context context) {
        super(context);
        // Back press is turned off for this dialog.
        setCanBackPress(false);
        // Closes any earlier grid before registering this one, so opening a second grid replaces
        // the first.
        if (GridDialog.current != null) {
            GridDialog.current.hide();
        }

        GridDialog.current = this;
    }

    @Override
    public BaseView createContent() {
        return (BaseView)AppUtils.inflateLayout(getContext(), LayoutIds.popupGrid, null);
    }

    @Override
    public void hide() {
        super.hide();
        // Guarded so that hiding an older, already replaced dialog does not clear the slot now
        // held by a newer one.
        if (this == GridDialog.current) {
            GridDialog.current = null;
        }
    }

    @Override
    public void initContent() {
    }

    public void bindData(final JsonWrapper data) {
        this.setBackgroundColor(0xFF000000);
        ((TextView) this.findViewById(ViewIds.gridTitle)).setText(data.getString("name"));
        TVHorizonGridView gridView = (TVHorizonGridView)this.findViewById(ViewIds.gridView);
        // "data" must be a JSON array; its length gives the tile count, and its indexes match grid
        // positions when a click is handled.
        final JsonWrapper items = data.getJson("data");
        gridView.setAdapterWithColumns(new TVGridView.TVGridAdapter() {
            @Override
            public int getRowHeight() {
                return DeviceInfo2.scale(558);
            }

            @Override
            public int getColumnWidth() {
                return DeviceInfo2.scale(411);
            }

            @Override
            public int getCount() {
                return items.arrayLength();
            }

            @Override
            public View createView(int index) {
                // Builds one tile per index; the focus listener shows the focus frame and marks
                // the name selected, and onUnFocus reverses both.
                final JsonWrapper item = items.getJsonAt(index);
                BaseView itemView = (BaseView)AppUtils.inflateLayout(getContext(), LayoutIds.itemGrid, null);
                itemView.setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        itemView.findViewById(ViewIds.itemFocusFrame).setVisibility(View.VISIBLE);
                        ((BaseTextView)itemView.findViewById(ViewIds.itemName)).setSelected(true);

                    }

                    @Override
                    public void onUnFocus() {
                        itemView.findViewById(ViewIds.itemFocusFrame).setVisibility(View.INVISIBLE);
                        ((BaseTextView)itemView.findViewById(ViewIds.itemName)).setSelected(false);
                    }
                });
                ((BaseTextView)itemView.findViewById(ViewIds.itemName)).setFont(12);
                ((TextView)itemView.findViewById(ViewIds.itemName)).setText(item.getString("name"));
                ((TextView)itemView.findViewById(ViewIds.itemInfo)).setText(item.getString("info"));
                // Target 0 gets the home placeholder and any other value the generic one; it is
                // set before the remote "image" URL is requested for the same view.
                int target = item.getJson("target").getInt("target");
                ((ImageView)itemView.findViewById(ViewIds.itemImage)).setImageResource(target == 0 ? ResourceIds.homeTargetPlaceholder : ResourceIds.targetPlaceholder);
                AppUtils.loadImageRoundedDefault(getContext(), (ImageView)itemView.findViewById(ViewIds.itemImage), item.getString("image"));
                return itemView;
            }
        }, 1);
        gridView.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tile's name and id, plus the dialog's extraData, into the tile's
                // target object so the handler receives them together; keys that are absent are
                // not added.
                JsonWrapper item = items.getJsonAt(position);
                JsonWrapper target = item.getJson("target");
                if (item.has("name")) target.putString("name", item.getString("name"));
                if (item.has("id")) target.putString("id", item.getString("id"));
                if (data.has("extraData")) target.putJson("extraData", data.getJson("extraData"));
                // Target 0 requires currentActivity to be a HomeActivity. Only this path hides the
                // dialog; other targets leave it open.
                if (target.getInt("target") == 0) {
                    ((HomeActivity)DeviceInfo2.currentActivity).doRequestHome();
                    HomeActivity.openHomeFromEvent = true;
                    hide();
                } else {
                    ClickRouter.dispatch(target);
                }
            }
        });
        // Shown only after the adapter and click handler are in place.
        super.showPopup();
    }
}
