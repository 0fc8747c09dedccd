/*
 * Drives the row grid and TVBaseButton with D-pad keys through handleKey. A three-item row takes
 * focus at 0, and Right moves it to 1, reporting blur and focus to the listener. Select then
 * clicks item 1, and after unfocusAll a moved position reports only the blur. A button that is not
 * focused passes Enter on. A tap focuses it, takes the focus from its sibling and clicks once;
 * Enter then clicks it again.
 */
package com.talribex.tv.custom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** D-pad keys on the row grid and the button that the TVAPP screens are built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvKeysTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rightMovesTheRowFocusAndSelectClicksTheFocusedItem() {
        TVRecycleHGridViewLb row = new TVRecycleHGridViewLb(context);
        row.setAdapter(new PlainAdapter(3));
        List<String> events = new ArrayList<>();
        // Records focus and blur events in the order the row reports them.
        row.setOnItemFocus(new TVRecycleHGridViewLb.OnItemFocusListener() {
            @Override public void onItemFocus(int index) { events.add("focus " + index); }
            @Override public void onItemUnFocus(int index) { events.add("blur " + index); }
        });
        // A one-element array so the lambda can write it; -1 means no click yet.
        int[] clicked = {-1};
        row.setOnItemClick((parent, view, position, id) -> clicked[0] = position);

        row.requestFocusInTree();
        assertEquals(0, row.getCurrentFocus());
        SystemClock.sleep(200); // keys closer than the row's key interval are swallowed
        assertTrue(row.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, row.getCurrentFocus());
        // containsAll, not equality, so other events may be reported alongside these two.
        assertTrue(events.toString(), events.containsAll(List.of("blur 0", "focus 1")));

        // Select clicks the focused item, so the position is 1, not 0.
        assertTrue(row.handleKey(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(1, clicked[0]);

        // Once the row has lost focus, a moved position is no longer reported as focused.
        row.unfocusAll();
        events.clear();
        row.setCurrentPosition(2, false);
        // Only the blur of 1 is reported; no "focus 2" follows.
        assertEquals(List.of("blur 1"), events);
    }

    @Test
    public void tappedButtonTakesFocusAndSelectKeyClicksIt() {
        // A shared BaseView parent puts both buttons in one focus tree, so focusing one can take
        // the focus from the other.
        ViewGroup screen = new com.talribex.sctv.view.BaseView(context);
        TVBaseButton other = new TVBaseButton(context);
        TVBaseButton button = new TVBaseButton(context);
        screen.addView(other);
        screen.addView(button);
        int[] clicks = {0};
        button.setOnClick(v -> clicks[0]++);
        other.requestFocusInTree();

        assertFalse(button.handleKey(KeyEvent.KEYCODE_ENTER)); // not focused: the key passes on
        // A tap both moves the focus to the button and runs its click handler once.
        button.performClick();
        assertTrue(button.isFocusedInTree());
        assertFalse(other.isFocusedInTree());
        assertEquals(1, clicks[0]);

        // Now that the button has focus, Enter is consumed and clicks it a second time.
        assertTrue(button.handleKey(KeyEvent.KEYCODE_ENTER));
        assertEquals(2, clicks[0]);
    }

    /**
     * Gives the row count items, each a bare View with nothing bound, which is all the focus and
     * click positions need.
     */
    private static class PlainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        PlainAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
