package com.altevel.obsfucated.adapters;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.VODRelateModel;
import com.altevel.obsfucated.binding.HeaderListBinding;
import com.altevel.obsfucated.binding.VodRelatedItemBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;

import java.util.List;

/**
 * The related VODs: one row per group, its title over a horizontal list of cards. A card's focus is
 * reported with its row and column, a click goes to the click listener.
 */
public class VodRelateAdapter extends RecyclerView.Adapter<VodRelateAdapter.RowHolder> {

    public interface FocusListener {
        void onFocus(View view, VODRelateModel.Data item, int rowPosition, int columnPosition);

        void onLoseFocus(View view, VODRelateModel.Data item, int rowPosition, int columnPosition);
    }

    private final List<VODRelateModel.VODRelate> rows;
    private final FocusableViewHolder.ItemClickListener clickListener;
    private final SparseArray<RecyclerView> rowLists = new SparseArray<>();
    private FocusListener focusListener;

    public VodRelateAdapter(List<VODRelateModel.VODRelate> rows, FocusableViewHolder.ItemClickListener clickListener) {
        this.rows = rows;
        this.clickListener = clickListener;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /** The card at that row and column while it is laid out, else null. */
    public View getViewAt(int rowPosition, int columnPosition) {
        RecyclerView list = rowLists.get(rowPosition);
        if (list == null || list.getLayoutManager() == null) return null;
        return list.getLayoutManager().findViewByPosition(columnPosition);
    }

    @Override
    public int getItemCount() {
        return rows != null ? rows.size() : 0;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderListBinding binding = HeaderListBinding.inflate(LayoutInflater.from(parent.getContext()));
        binding.listView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return new RowHolder(binding);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        VODRelateModel.VODRelate row = rows.get(position);
        holder.binding.headerView.setText(row.getTitle());
        CardAdapter cards = new CardAdapter(row.getData(), clickListener);
        cards.setOnItemFocusListener(new FocusableViewHolder.ItemFocusListener() {
            @Override
            public void onFocus(View v, Object data, int column) {
                if (focusListener != null) focusListener.onFocus(v, (VODRelateModel.Data) data, position, column);
            }

            @Override
            public void onLoseFocus(View v, Object data, int column) {
                if (focusListener != null) focusListener.onLoseFocus(v, (VODRelateModel.Data) data, position, column);
            }
        });
        holder.binding.listView.setAdapter(cards);
        rowLists.put(position, holder.binding.listView);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final HeaderListBinding binding;

        RowHolder(HeaderListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** One row's cards (item_recommend): the focused card shows dark text on white. */
    static class CardAdapter extends FocusableAdapter {
        CardAdapter(List<VODRelateModel.Data> cards, FocusableViewHolder.ItemClickListener clickListener) {
            super(cards, clickListener);
        }

        @Override
        protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
            return new CardHolder(VodRelatedItemBinding.inflate(inflater), listener);
        }
    }

    static class CardHolder extends FocusableViewHolder {
        CardHolder(VodRelatedItemBinding binding, ItemClickListener clickListener) {
            super(binding, clickListener);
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

        @Override
        protected void onFocus(View view) {
            view.setBackgroundColor(Color.WHITE);
            ((VodRelatedItemBinding) binding).label.setTextColor(Color.BLACK);
            ((VodRelatedItemBinding) binding).body.setTextColor(Color.BLACK);
        }

        @Override
        protected void onLoseFocus(View view) {
            view.setBackgroundColor(Color.TRANSPARENT);
            ((VodRelatedItemBinding) binding).label.setTextColor(Color.WHITE);
            ((VodRelatedItemBinding) binding).body.setTextColor(Color.WHITE);
        }
    }
}
