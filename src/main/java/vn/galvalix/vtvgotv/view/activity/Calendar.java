/*
 * Shows a calendar fragment and returns the date the user picks to whoever started this activity.
 * The activity listens for the fragment's date choice, then sets an OK result and closes.
 */
package vn.galvalix.vtvgotv.view.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.view.fragment.CalendarFragment;

public class Calendar extends BaseActivity implements CalendarFragment.DateSelectListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        CalendarFragment calendarFragment = new CalendarFragment();
        // The listener is registered before the fragment is shown, so its selections reach this
        // activity.
        calendarFragment.setDateSelectListener(this);
        showFragment(calendarFragment, "GridCalendar", null, true, R.id.container);
    }


    // Returns the chosen date to the caller under the "focus" extra.
    @Override
    public void onDateSelected(long dateTimeInMillis) {
        // Reusing the launching intent means any extras the caller sent come back alongside the
        // chosen date.
        Intent intent = Calendar.this.getIntent();
        intent.putExtra("focus", dateTimeInMillis);
        // The result is set before finish so the caller receives it.
        Calendar.this.setResult(RESULT_OK, intent);
        Calendar.this.finish();
    }
}
