/*
 * Empty abstract type taken by FadeImageView.setListener, which stores nothing.
 */
package com.altevel.obsfucated.widget;

public abstract class ImageLoadListener {
}
