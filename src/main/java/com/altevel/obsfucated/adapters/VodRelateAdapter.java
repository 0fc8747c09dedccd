/*
 * Nests a horizontal list inside each row of the VOD details screen. Each bind gives the row a new
 * LinearLayoutManager and an ItemAdapter over its VODRelate's data. It also wraps the card focus
 * callbacks so the one FocusListener hears the row position too. The adapter keeps the
 * RecyclerView it is attached to, so getViewAt can reach into a row's inner list. setFocusListener
 * may be called at any time, since the wrappers read the field only when focus changes.
 */
package com.altevel.obsfucated.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.binding.HeaderListBinding;
import com.altevel.obsfucated.binding.VodRelatedItemBinding;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.velrilio.model.VODRelateModel;

import java.util.List;

/**
 * The related-content rows of the VOD details screen: one titled row (item_vod_relate) per
 * VODRelate, each a horizontal list of related cards (item_recommend). Clicks on a card go to the
 * given listener; focus on a card is reported with its row and column.
 */
public class VodRelateAdapter extends RecyclerView.Adapter<VodRelateAdapter.RowHolder> {

    /**
     * Column is the card's place in its row's inner list. Row is the row's binding adapter
     * position at the moment of the event.
     */
    public interface FocusListener {
        void onFocus(View view, VODRelateModel.Data item, int rowPosition, int columnPosition);

        void onLoseFocus(View view, VODRelateModel.Data item, int rowPosition, int columnPosition);
    }

    private final List<VODRelateModel.VODRelate> rows;
    private final FocusableViewHolder.ItemClickListener clickListener;
    /**
     * May stay null, in which case focus events are dropped.
     */
    private FocusListener focusListener;
    /**
     * Set in onAttachedToRecyclerView; until then getViewAt returns null.
     */
    private RecyclerView recyclerView;

    public VodRelateAdapter(List<VODRelateModel.VODRelate> rows, FocusableViewHolder.ItemClickListener clickListener) {
        this.rows = rows;
        this.clickListener = clickListener;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /** The card at column of the row at rowPosition, or null while either is not laid out. */
    public View getViewAt(int rowPosition, int columnPosition) {
        // findViewHolderForAdapterPosition gives null for a row that is off screen or not yet laid
        // out.
        RecyclerView.ViewHolder row = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(rowPosition);
        if (row == null) return null;
        // Example: getViewAt(1, 3) finds the second row's holder, then asks its inner layout
        // manager for the fourth card, which is null if that card is scrolled out of view.
        RecyclerView.LayoutManager items = ((RowHolder) row).binding.listView.getLayoutManager();
        return items == null ? null : items.findViewByPosition(columnPosition);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(HeaderListBinding.inflate(LayoutInflater.from(parent.getContext())));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        VODRelateModel.VODRelate row = rows.get(position);
        holder.binding.headerView.setText(row.getTitle());
        // A new layout manager and adapter are set on every bind, so a recycled row keeps nothing
        // of the row it showed before.
        holder.binding.listView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ItemAdapter items = new ItemAdapter(row.getData(), clickListener);
        items.setOnItemFocusListener(new FocusableViewHolder.ItemFocusListener<VODRelateModel.Data>() {
            @Override
            public void onFocus(View v, VODRelateModel.Data data, int column) {
                // The holder's position is read when focus changes, not at bind time, so it stays
                // right after rows move. It is NO_POSITION (-1) while the row is being removed.
                if (focusListener != null) focusListener.onFocus(v, data, holder.getBindingAdapterPosition(), column);
            }

            @Override
            public void onLoseFocus(View v, VODRelateModel.Data data, int column) {
                if (focusListener != null) focusListener.onLoseFocus(v, data, holder.getBindingAdapterPosition(), column);
            }
        });
        holder.binding.listView.setAdapter(items);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rows == null ? 0 : rows.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final HeaderListBinding binding;

        RowHolder(HeaderListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class ItemAdapter extends FocusableAdapter {
        ItemAdapter(List<VODRelateModel.Data> items, FocusableViewHolder.ItemClickListener clickListener) {
            super(items, clickListener);
        }

        @Override
        protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
            return new ItemHolder(VodRelatedItemBinding.inflate(inflater), listener);
        }
    }

    private static class ItemHolder extends FocusableViewHolder {
        ItemHolder(VodRelatedItemBinding binding, ItemClickListener listener) {
            super(binding, listener);
        }

        @Override
        protected void bind(Object model) {
            super.bind(model);
            ((VodRelatedItemBinding) binding).setData((VODRelateModel.Data) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        /** The focused card gets a frame in the focus colour. */
        @Override
        protected void onFocus(View view) {
            // The resource colour int is turned into a hex string, the form in which it is passed
            // to createRoundedRectangle.
            String color = DrawingUtils.colorToHex(view.getResources().getColor(ColorIds.focusFrame));
            view.setBackground(DrawingUtils.createRoundedRectangle(false, null, DeviceInfo2.scale(16), DeviceInfo2.scale(4), color));
        }

        @Override
        protected void onLoseFocus(View view) {
            // Clearing the background removes the frame drawn in onFocus.
            view.setBackground(null);
        }
    }
}
