/*
 * Builds a one-month day grid for the calendar screen. onCreateView reads the activity's "focus"
 * extra, cuts it to local midnight and titles the grid with that month. It then fills a leanback
 * adapter with leading blanks (0) and one midnight timestamp per day. DayPresenter turns each
 * entry into a focusable day number or an inert blank, and reports clicks through the listener set
 * by setDateSelectListener.
 */
package vn.galvalix.vtvgotv.view.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import vn.galvalix.vtvgotv.R;

/**
 * A month in a grid, a week to a row, opened on the day that its activity's intent gives under
 * "focus" (today without one), with that day selected. Picking a day hands its start (local
 * midnight, in milliseconds) to the DateSelectListener.
 */
public class CalendarFragment extends Fragment {

    public interface DateSelectListener {
        void onDateSelected(long dateTimeInMillis);
    }

    /**
     * Read when a cell is clicked, not when it is bound, so a listener set after the grid is shown
     * still gets picks; while it is null, clicks do nothing.
     */
    private DateSelectListener dateSelectListener;

    public void setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calendar, container, false);
        Calendar day = Calendar.getInstance();
        // Needs an attached activity. Without the extra the current time is used, and the next
        // four lines cut either value to local midnight, so every cell holds a day start.
        day.setTimeInMillis(getActivity().getIntent().getLongExtra("focus", System.currentTimeMillis()));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        ((TextView) root.findViewById(R.id.calendar_title))
                .setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()));

        // blank cells before the first, so that each column is one day of the week
        ArrayObjectAdapter days = new ArrayObjectAdapter(new DayPresenter());
        int focused = day.get(Calendar.DAY_OF_MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Counts the blanks before day 1 so that its column matches its weekday. With Sunday (1)
        // as the first day of the week and the 1st on a Wednesday (4): (4 - 1 + 7) % 7 = 3. With
        // Monday (2) first and the 1st on a Sunday (1), the + 7 keeps the result non-negative: (1
        // - 2 + 7) % 7 = 6.
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            days.add(0L);
        }
        int month = day.get(Calendar.MONTH);
        // Adding a day rolls into the next month, which ends the loop; add keeps the wall clock at
        // midnight across daylight-saving changes.
        while (day.get(Calendar.MONTH) == month) {
            days.add(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        VerticalGridView grid = (VerticalGridView) root.findViewById(R.id.calendar_grid);
        grid.setNumColumns(7);
        grid.setAdapter(new ItemBridgeAdapter(days));
        // Day n sits after the blanks at index blanks + n - 1; with 3 blanks, the 15th is position
        // 17.
        grid.setSelectedPosition(blanks + focused - 1);
        return root;
    }

    /** One day: its number, or a blank cell (0). */
    private class DayPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(24);
            view.setTextColor(Color.WHITE);
            view.setPadding(16, 8, 16, 8);
            view.setBackgroundResource(R.drawable.menu_item_background);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            final long start = (Long) item;
            TextView view = (TextView) viewHolder.view;
            // Blanks cannot take focus, so D-pad moves pass over them.
            view.setFocusable(start != 0);
            view.setFocusableInTouchMode(start != 0);
            if (start == 0) {
                view.setText("");
                // Views are recycled, so a blank must drop any click listener that an earlier day
                // left on it.
                view.setOnClickListener(null);
                return;
            }
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(start);
            view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            view.setOnClickListener(v -> {
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(start);
                }
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
