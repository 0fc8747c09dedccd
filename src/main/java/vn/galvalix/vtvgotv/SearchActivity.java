package vn.galvalix.vtvgotv;

import android.os.Bundle;

import unnamed.BaseActivity;

/**
 * The in-app search screen (MainActivity.onSearchRequested); its layout holds the SearchFragment.
 */
public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
