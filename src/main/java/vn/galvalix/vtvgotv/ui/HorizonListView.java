/*
 * A leanback horizontal grid that reports item focus and select-key clicks to optional listeners.
 * Focus comes in through requestChildFocus and goes to fireItemFocused. When a selected listener
 * is set and the layout manager is a CusGridLayoutManager, fireItemFocused also scrolls half the
 * visible span ahead of the focused item in the direction of travel, using lastFocusedPosition to
 * tell the direction. Key events go to the superclass first, so focus has already moved when a
 * fresh DPAD_CENTER or ENTER press is turned into a click on the focused child.
 */
package vn.galvalix.vtvgotv.ui;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import vn.galvalix.vtvgotv.ui.widget.CusGridLayoutManager;

public class HorizonListView extends HorizontalGridView{
    public interface OnItemClickListener {
        void onItemClick(HorizonListView parent, View v, int position, long id);
    }
    public interface OnItemSelectedListener {
        void onItemSelected(HorizonListView parent, View v, int position, long id);
    }

    private OnItemClickListener itemClickListener;
    private OnItemSelectedListener itemSelectedListener;
    /**
     * The previously focused adapter position. It is only read and updated in the scrolling part
     * of fireItemFocused, so it stays at 0 until that part runs.
     */
    private int lastFocusedPosition;

    public HorizonListView(Context context) {
        super(context);
    }

    public HorizonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizonListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The superclass records the new focus before the listener is told.
        super.requestChildFocus(child, focused);
        this.fireItemFocused(child);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The result returned is the superclass's alone; a click fired below doesn't change it.
        boolean dispatched = super.dispatchKeyEvent(event);
        View selectedView = getFocusedChild();
        if (selectedView != null) {
            // Only the first ACTION_DOWN of a press counts, because the repeat count must be 0, so
            // holding the key or releasing it fires no further click.
            if (this.itemClickListener != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && isSelectKey(event) && event.getRepeatCount() == 0) {
                performItemClick(selectedView);
            }
        }
        return dispatched;
    }

    private boolean isSelectKey(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        return (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER);
    }

    private void performItemClick(View view) {
        if (itemClickListener != null) {
            // The adapter position can be RecyclerView.NO_POSITION (-1) when the child isn't bound
            // to an adapter item.
            final int position = getChildAdapterPosition(view);
            final long id = getChildItemId(view);
            itemClickListener.onItemClick(this, view, position, id);
        }
    }

    private void fireItemFocused(View view) {
        // Without a selected listener, no focus event is sent and no scrolling is done.
        if (this.itemSelectedListener != null) {
            int position = getChildAdapterPosition(view);
            long id = getChildItemId(view);
            this.itemSelectedListener.onItemSelected(this, view, position, id);
            if (this.getLayoutManager() instanceof CusGridLayoutManager) {
                CusGridLayoutManager layoutManager = (CusGridLayoutManager) this.getLayoutManager();

                // Example: with items 2 to 7 visible, distance is 5 and half of it is 2.
                int distance = Math.abs(layoutManager.findFirstVisibleItemPosition()
                        - layoutManager.findLastVisibleItemPosition());

                Log.e("fireOnItemFocusedEvent", distance + "");
                // Integer division gives 0 when distance is 0 or 1, so no scroll is done and only
                // the position is recorded.
                if (distance / 2 == 0) {
                    lastFocusedPosition = position;
                } else {
                    // The offset follows the direction of travel. Example: with distance 5, moving
                    // from 3 to 4 scrolls to 6, and moving back to 2 scrolls to 0. lastFocusedPosition
                    // starts at 0, so the first focus past item 0 counts as forward. An equal
                    // position takes the backward branch.
                    if (lastFocusedPosition < position) {
                        // Any exception from the scroll is swallowed, so focus handling goes on.
                        try {
                            smoothScrollToPosition(distance / 2 + position);
                        } catch (Exception ex) {
                            //Do no thing.
                        }
                    } else {
                        try {
                            smoothScrollToPosition(position - distance / 2);
                        } catch (Exception ex) {
                            //Do no thing.
                        }
                    }
                    lastFocusedPosition = position;
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
}
