/*
 * Shows a centered spinner on top of an error screen, then after three seconds removes the spinner
 * and calls show() on the error screen. onCreate stacks both fragments in one container in a
 * single transaction. It schedules the delayed step on a handler that onDestroy clears.
 */
package vn.galvalix.vtvgotv;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BrowseErrorActivity extends Activity {
    /**
     * Delay in milliseconds before the spinner is removed and the error screen is shown.
     */
    private static int delayMillis = 3000;
    private static int frameWidth = 100;
    private static int frameHeight = 100;
    private ErrorScreen timeoutHandler;
    private ProgressFragment progressFragment;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        timeoutHandler = new ErrorScreen();
        progressFragment = new ProgressFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_browse_fragment, timeoutHandler)
                .add(R.id.main_browse_fragment, progressFragment).commit();

        scheduleFinish();
    }

    private void scheduleFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss is used because this runs later on the main thread,
                // possibly after the activity has saved its state, where commit() would throw.
                getFragmentManager().beginTransaction().remove(progressFragment)
                        .commitAllowingStateLoss();
                timeoutHandler.show();
            }
        }, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending runnable so it never touches the fragments of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static class ProgressFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            ProgressBar progressBar = new ProgressBar(container.getContext());
            // The size, 100 by 100 pixels centered, is applied only inside a FrameLayout; in any
            // other container the bar keeps its default layout.
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        frameWidth, frameHeight, Gravity.CENTER);
                progressBar.setLayoutParams(layoutParams);
            }
            return progressBar;
        }
    }
}
