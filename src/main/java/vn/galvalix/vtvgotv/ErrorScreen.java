package vn.galvalix.vtvgotv;

import androidx.leanback.app.ErrorFragment;

/**
 * The error of a browse screen that could not be loaded (BrowseErrorActivity): once shown, its
 * message and a button that closes the screen.
 */
public class ErrorScreen extends ErrorFragment {

    public void show() {
        setImageDrawable(getResources().getDrawable(androidx.leanback.R.drawable.lb_ic_sad_cloud, null));
        setMessage(getString(R.string.browse_error_message));
        setDefaultBackground(true);
        setButtonText(getString(R.string.browse_error_dismiss));
        setButtonClickListener(v -> getActivity().finish());
    }
}
