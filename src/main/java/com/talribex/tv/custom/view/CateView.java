/*
 * Shows category items in a single-row TVRecycleHGridViewLb, each with a name and one of four
 * icons chosen by its type. setListCate creates gridView, so it must run before focusItem. It
 * removes all children, adds a fresh grid that fills the view, and attaches a new CateAdapter that
 * reads the cates vector on each call.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class CateView extends BaseView {

    /**
     * Matched against CateItem.type in bindItem; a type equal to none of them shows no icon.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;

    TVRecycleHGridViewLb gridView;

    public CateView(Context context) {
        super(context);
    }

    public CateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Vector cates;
    Vector selectedItems = new Vector();
    int paddingLeft = 0;

    public static class CateItem {
        public String name;
        public int type;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void focusItem(int index, boolean selected) {
        gridView.setCurrentPosition(index, selected);
    }

    /**
     * Each call rebuilds the grid and adapter from scratch instead of updating the existing ones.
     */
    public void setListCate(Vector<CateItem> cates) {
        this.cates = cates;
        removeAllViews();
        addView(gridView = new TVRecycleHGridViewLb(getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setNumRow(1);
        gridView.setAdapter(new CateAdapter());
    }

    public class CateAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return cates.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the item layout's resource id as its view type, and
            // onCreateViewHolder inflates that id directly, so all rows share one layout.
            return LayoutIds.cateItem;
        }

        public CateItem getItem(int position) {
            return (CateItem) cates.get(position);
        }

        public void bindItem(CateViewHolder holder, int position) {
            int type = getItem(position).type;
            // One icon is shown for types 1 to 4; INVISIBLE rather than GONE keeps each hidden
            // icon's space in the item layout.
            holder.itemView.findViewById(ViewIds.iconThree).setVisibility(type == TYPE_THREE ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.findViewById(ViewIds.iconOne).setVisibility(type == TYPE_ONE ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.findViewById(ViewIds.iconTwo).setVisibility(type == TYPE_TWO ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.findViewById(ViewIds.iconFour).setVisibility(type == TYPE_FOUR ? View.VISIBLE : View.INVISIBLE);
            ((TextView) holder.itemView.findViewById(ViewIds.nameText)).setText(getItem(position).name);
        }

        @Override
        public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates from DeviceInfo2.currentActivity with no parent, not from the grid's own
            // context.
            return new CateViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CateViewHolder) holder, position);
        }

        public void recycleItem(CateViewHolder holder) {

        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleItem((CateViewHolder) holder);
        }
    }

    private static class CateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private CateViewHolder(View v) {
            super(v);
            // Every item view starts with the tag -1.
            v.setTag(-1);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }
}
