/*
 * Binds each MenuItem to a row sized from rowHeight and wires three optional listeners at every
 * bind. Gaining focus swaps in the hover icon and calls the focus listener, then the select
 * listener; a click calls onMenuItemClick; releasing Enter or the D-pad centre calls
 * onMenuItemEnter. Each handler reads the holder's position when the event happens, not when the
 * row was bound. The item list is read live, and after the caller changes it, refresh rebinds
 * every row.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.base.model.MenuItem;

/**
 * MainActivity's side menu: one row per MenuItem, the focused row showing its hover icon. A row's
 * focus selects it, a click or the Enter/centre key opens it.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    /**
     * A click and a key release arrive through separate callbacks, so the caller can treat them
     * differently.
     */
    public interface OnMenuClickListener {
        void onMenuItemClick(View v, int position);

        void onMenuItemEnter(View v, int position);
    }

    public interface OnMenuSelectListener {
        void onMenuItemSelected(View v, int position);
    }

    public interface OnMenuFocusListener {
        void onMenuItemFocused(View v, int position);
    }

    private final List<MenuItem> items;
    private final Context context;
    /** Eight rows fill this height. */
    private final int rowHeight;
    private OnMenuClickListener clickListener;
    private OnMenuSelectListener selectListener;
    private OnMenuFocusListener focusListener;

    public MenuAdapter(List<MenuItem> items, Context context, int rowHeight) {
        this.items = items;
        this.context = context;
        this.rowHeight = rowHeight;
    }

    /**
     * Each overload keeps one listener of its own type; a later call replaces the earlier one of
     * that type.
     */
    public void setListener(OnMenuClickListener listener) {
        clickListener = listener;
    }

    public void setListener(OnMenuSelectListener listener) {
        selectListener = listener;
    }

    public void setListener(OnMenuFocusListener listener) {
        focusListener = listener;
    }

    /** Shows the items again after the list has changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.galvalix_menu_item, parent, false);
        // Integer division: a rowHeight of 805 gives rows of 100 px, so eight rows fill up to 800.
        view.getLayoutParams().height = rowHeight / 8;
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        MenuItem item = items.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.title.setVisibility(item.getTitle() == null ? View.GONE : View.VISIBLE);
        // A text colour of 0 means the item sets none; otherwise it is a colour resource id.
        if (item.getTextColor() != 0) {
            holder.title.setTextColor(context.getResources().getColor(item.getTextColor()));
        } else {
            // Restoring the colours taken when the holder was made stops a reused row from keeping
            // another item's colour.
            holder.title.setTextColor(holder.defaultTitleColors);
        }
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or the data is changing, so no item is
            // read.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            MenuItem current = items.get(pos);
            holder.icon.setImageResource(hasFocus ? current.getIconHover() : current.getIcon());
            // Losing focus only restores the normal icon; neither listener is told.
            if (hasFocus) {
                if (focusListener != null) {
                    focusListener.onMenuItemFocused(v, pos);
                }
                if (selectListener != null) {
                    selectListener.onMenuItemSelected(v, pos);
                }
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMenuItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Every Enter or centre event is consumed, including ACTION_DOWN, so the row's own
            // click handling does not also run. Other keys return false, which keeps D-pad
            // navigation working.
            boolean enter = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
            if (enter && event.getAction() == KeyEvent.ACTION_UP && clickListener != null) {
                clickListener.onMenuItemEnter(v, holder.getAdapterPosition());
                return true;
            }
            return enter;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final ColorStateList defaultTitleColors;

        MenuHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.menu_icon);
            title = view.findViewById(R.id.menu_title);
            defaultTitleColors = title.getTextColors();
        }
    }
}
