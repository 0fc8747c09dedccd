/*
 * Focus-change callbacks; LinearFocusLayout reports each change by child index, then by view.
 */
package com.altevel.obsfucated.widget;

import android.view.View;

public abstract class FocusListener {
	abstract public void onFocused(int idx);
	abstract public void onFocused(View v);
	
	abstract public void onUnFocused(int idx);
	abstract public void onUnFocused(View v);
}
