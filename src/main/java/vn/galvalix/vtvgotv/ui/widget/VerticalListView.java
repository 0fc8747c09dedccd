/*
 * Leanback vertical grid that reports focus changes as item selections and D-pad center or Enter
 * presses as item clicks, through two optional listeners. Key handling runs the grid's normal
 * dispatch first, then checks the child that then holds focus. Both listeners get the grid, the
 * item view, its adapter position and its item id.
 */
package vn.galvalix.vtvgotv.ui.widget;

import android.content.Context;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class VerticalListView extends VerticalGridView {

	public VerticalListView(Context context) {
		super(context);
	}

	public VerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		// Runs after the base call, so the focus move has already happened when the listener hears
		// of it.
		notifyItemSelected(child);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The base dispatch goes first so focus moves before the click check; its result is
		// returned unchanged even when a click fires.
		boolean result = super.dispatchKeyEvent(event);

		// Null when no item view holds focus, in which case no click is reported.
		View selectedItem = getFocusedChild();
		if (selectedItem != null) {
			if (clickListener != null) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && isSelectKey(event)) {
					// Only the first down event clicks, so holding the key does not fire a click
					// on every auto-repeat.
					if (event.getRepeatCount() == 0) {
						performItemClick(selectedItem);
					}
				}
			}
		}

		return result;
	}

	private boolean isSelectKey(KeyEvent event) {
		int key = event.getKeyCode();
		return key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER;
	}

	private void performItemClick(View view) {
		if (clickListener != null) {
			// The position can be RecyclerView.NO_POSITION (-1) if the view is no longer bound,
			// and the id is only meaningful when the adapter has stable ids.
			int position = getChildAdapterPosition(view);
			long id = getChildItemId(view);
			clickListener.onItemClick(VerticalListView.this, view, position, id);
		}
	}

	private void notifyItemSelected(View child) {
		if (selectedListener != null) {
			int position = getChildAdapterPosition(child);
			long id = getChildItemId(child);
			selectedListener.onItemSelected(VerticalListView.this, child, position, id);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		selectedListener = listener;
	}

	/**
	 * Both listeners stay null until set; every use checks for null, so an unset listener just
	 * means no callback.
	 */
	private OnItemClickListener clickListener;
	private OnItemSelectedListener selectedListener;

	public interface OnItemClickListener {
		void onItemClick(VerticalListView parent, View itemView, int position, long itemId);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(VerticalListView parent, View itemView, int position, long itemId);
	}

}
