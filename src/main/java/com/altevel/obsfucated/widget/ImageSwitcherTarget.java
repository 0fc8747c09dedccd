/*
 * Adapts an ImageSwitcher to a Picasso Target. The switcher is cleared when a load starts. When
 * the bitmap arrives, it is wrapped in a BitmapDrawable built with the switcher's resources and
 * set on the switcher.
 */
package com.altevel.obsfucated.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

public class ImageSwitcherTarget implements Target {
	private ImageSwitcher imageSwitcher;

	public ImageSwitcherTarget(ImageSwitcher imageSwitcher) {
		this.imageSwitcher = imageSwitcher;
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		imageSwitcher.setImageDrawable(null);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// A recycled bitmap cannot be drawn, so it is skipped and the switcher stays cleared.
		if (bitmap.isRecycled())
			return;

		final Drawable drawable = new BitmapDrawable(imageSwitcher.getContext()
				.getResources(), bitmap);

		if (imageSwitcher != null) {
			imageSwitcher.setImageDrawable(drawable);
		}
	}

	public ImageSwitcher getImageSwitcher() {
		return imageSwitcher;
	}

}
