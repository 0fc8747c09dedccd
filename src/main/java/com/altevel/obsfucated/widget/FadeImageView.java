/*
 * Delays each image change by 300 ms through postDelayed, so the old image stays up until the
 * posted Runnable swaps the new one in. beginTransition and endTransition have empty bodies and
 * both run at once, before that update.
 */
package com.altevel.obsfucated.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class FadeImageView extends ImageView {

	public FadeImageView(Context ctx) {
		super(ctx);
		init();
	}

	private void init() {
	}

	private void beginTransition() {
	}

	private void endTransition() {
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		beginTransition();
		super.postDelayed(new Runnable() {

			@Override
			public void run() {
				FadeImageView.super.setImageBitmap(bitmap);
			}
		}, 300);
		endTransition();
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		beginTransition();
		super.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Subclasses can override onFadeStart; it runs only on the drawable path, just
				// before the drawable is set.
				FadeImageView.this.onFadeStart();
				FadeImageView.super.setImageDrawable(drawable);
			}
		}, 300);
		endTransition();
	}
	public void onFadeStart(){
		
	}
	public void setListener(ImageLoadListener listener) {
	}
}
