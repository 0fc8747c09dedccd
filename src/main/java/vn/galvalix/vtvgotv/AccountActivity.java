/*
 * Shows the account settings screen by inflating its layout and placing a new AccountFragment into
 * the settings container on creation.
 */
package vn.galvalix.vtvgotv;

import android.os.Bundle;

import unnamed.BaseActivity;

import vn.galvalix.vtvgotv.view.fragment.AccountFragment;

public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        showFragment(new AccountFragment(), "", null, true, R.id.account_fragment_setting);
    }
}
