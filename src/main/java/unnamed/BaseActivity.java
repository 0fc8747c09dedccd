package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import vn.galvalix.vtvgotv.utils.Logger;

/**
 * Base of the galvalix screens: puts fragments into a container of the screen's layout.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Shows fragment in containerId under tag, with args as its arguments when given; replace
     * swaps out what the container holds, else the fragment is added on top and Back removes it.
     */
    public void showFragment(Fragment fragment, String tag, Bundle args, boolean replace, int containerId) {
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag).addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Notes a Back press that the screen handled itself, with who handled it. */
    public void handleBack(String handledBy) {
        Logger.log(getClass().getSimpleName() + ": back handled by " + handledBy);
    }
}
