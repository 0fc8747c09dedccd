package com.altevel.obsfucated.popup;

import android.content.Intent;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;

/**
 * Forwards the <tt>callContent</tt> extra of its intent, when present and not
 * empty, to the activity class returned for id 5, then finishes.
 * 
 * <p>This is a subclass of {@link QuickMenuActivity}.</p> 
 */
public abstract class CallContentActivity extends QuickMenuActivity {
    @Override
    public int layoutId() {
		return LayoutIds.callLayout;
	}
    
	@Override
	protected void onCreated() {
    	String callContent = getIntent().getStringExtra("callContent");
    	// A null or empty extra starts nothing, but the activity still finishes.
    	if (callContent != null && callContent.length() > 0) {
    		Intent intent = new Intent(
					DeviceInfo2.currentActivity.getApplicationContext(), 
					PlaybackUtils.getActivityClass(5));
			intent.putExtra("callContent", callContent);
			// CLEAR_TASK only takes effect with NEW_TASK. Together they start the target in a
			// fresh task that replaces the existing stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
    	}
    	// Finishes in every case, so this activity never stays on screen.
    	finish();
    }

}
