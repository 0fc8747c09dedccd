package com.altevel.obsfucated.player;

/**
 * A plain full screen with the quick menu's key handling: its subclasses (ErrorActivity,
 * TermAndPrivacyActivity, AppGridActivity) give the layout and fill it in onCreated.
 */
public abstract class ScreenActivity extends QuickMenuActivity {
}
