/*
 * Binds MyText items into a focus-driven grid. The adapter hands the item list and click listener
 * to FocusableAdapter and inflates one MyTextBinding per row. Each view holder turns red when
 * focused, goes transparent when focus leaves, and lets focus move out of its row.
 */
package com.velrilio.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velrilio.model.MyText;
import com.altevel.obsfucated.binding.MyTextBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.FocusableViewHolder.ItemClickListener;

import java.util.List;

public class MyAdapter extends FocusableAdapter {

    public MyAdapter(List<MyText> myTextList, FocusableViewHolder.ItemClickListener itemClickListener) {
        super(myTextList, itemClickListener);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener itemClickListener) {
        return new MyViewHolder(MyTextBinding.inflate(inflater), itemClickListener);
    }

    class MyViewHolder extends FocusableViewHolder {

        public MyViewHolder(MyTextBinding binding, ItemClickListener itemClickListener) {
            super(binding, itemClickListener);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return true;
        }

        @Override
        protected void onFocus(View view) {
            view.setBackgroundColor(Color.RED);
        }

        @Override
        protected void onLoseFocus(View view) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void bind(Object item) {
            super.bind(item);
            ((MyTextBinding) binding).setText((MyText) item);
            // The cast assumes the RecyclerView uses GridLayoutManager; any other layout manager
            // makes this throw ClassCastException. Setting the params back applies the 16-pixel
            // margin on every side.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setMargins(16, 16, 16, 16);
            itemView.setLayoutParams(layoutParams);
        }
    }

}
