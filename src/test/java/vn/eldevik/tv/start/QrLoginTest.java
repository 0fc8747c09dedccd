/*
 * Drives a start through the QR login. It waits for the seven-entry menu, clicks its first entry
 * to open the login panel, and waits for a six-character code. It then confirms that code through
 * the run's phone hook and waits for the panel to close, the success message to show and the first
 * menu entry to carry the user's name.
 */
package vn.eldevik.tv.start;


import android.view.View;
import android.widget.TextView;
import androidx.leanback.widget.VerticalGridView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.HostActivity;

/**
 * The QR login: the guest's entry opens the login panel with a code; once a phone signs in with that
 * code, the panel closes and the menu names the user.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    private EldevikRun run;

    /**
     * The run stays null if the test fails before creating it, so stop is only called on a run
     * that exists.
     */
    @After
    public void tearDown() {
        if (run != null) {
            run.stop();
        }
    }

    @Test
    public void aCodeConfirmedOnAPhoneSignsTheTvIn() throws Exception {
        run = new EldevikRun(config -> { });
        HostActivity activity = run.start();
        VerticalGridView menu = activity.findViewById(R.id.list_menu);
        run.waitUntil(() -> menu.getVisibility() == View.VISIBLE && menu.getChildCount() == 7);

        menu.getChildAt(0).performClick();
        TextView code = activity.findViewById(R.id.text_login_code);
        // Waiting on the length as well as visibility ensures the full code is read, not a blank
        // or partial one.
        run.waitUntil(() -> code != null && code.isShown() && code.getText().length() == 6);
        System.out.println("eldevik login: " + run.screenText());

        run.confirmOnPhone(code.getText(), "token-lan");

        TextView message = activity.findViewById(R.id.text_message);
        run.waitUntil(() -> activity.findViewById(R.id.layout_login).getVisibility() == View.GONE
                && "Đăng nhập thành công".contentEquals(message.getText()));
        TextView user = menu.getChildAt(0).findViewById(R.id.text_title);
        run.waitUntil(() -> "Lan Nguyen".contentEquals(user.getText()));
    }
}
