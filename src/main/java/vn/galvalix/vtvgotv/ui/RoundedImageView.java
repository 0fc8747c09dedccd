/*
 * An ImageView that wraps each image it is given in a RoundedDrawable and pushes its corner
 * radius, border and scale type onto it. Each image setter records or clears imageResId, keeps the
 * wrapped drawable in the drawable field, calls refreshDrawable, and only then hands the drawable
 * to the superclass. refreshDrawable goes into LayerDrawable layers recursively, so rounded
 * drawables nested in layers get the same settings. setScaleType keeps the requested type for the
 * drawable, while the view itself is told FIT_XY for every type but MATRIX.
 */
package vn.galvalix.vtvgotv.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import unnamed.ActionListener;
import unnamed.ActionHost;

import vn.galvalix.vtvgotv.ResourceIds;

public class RoundedImageView extends ImageView implements ActionHost{
	private static final ScaleType[] SCALE_TYPES = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    /**
     * Corner radius in pixels; 0 gives square corners.
     */
    private float cornerRadius = (float) 0;
    /**
     * The resource id of the current image, or 0 when the image came from a drawable, bitmap or
     * URI.
     */
    private int imageResId;
    private Drawable drawable;
    private float borderWidth = (float) 0;
    private ScaleType scaleType;
    private int borderColor;
	
	public RoundedImageView(Context context) {
		super(context);
	}
	
	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);		
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CustomView, defStyle, 0);
		// An absent attribute gives -1, and any negative value is clamped to 0.
		cornerRadius = a.getDimensionPixelSize(6, -1);
        if (cornerRadius < 0)
            cornerRadius = 0;
		// The border colour defaults to opaque black. The width defaults to 0, and at that width
		// no border is applied.
		borderColor = a.getColor(9, 0xFF000000);
		borderWidth = a.getDimension(10, 0);
		
		// Applies the values just read to any drawable already set while the superclass
		// constructor ran.
		refreshDrawable();
		
		a.recycle();
	}

	@Override
	protected void drawableStateChanged () {
		super.drawableStateChanged();
		// Redraws so that a change in pressed or focused state shows at once.
		invalidate();
	}

    @Override
    public ScaleType getScaleType()
    {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType)
    {
        assert scaleType != null;
        // Setting the same type again is a no-op.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            switch (scaleType)
            {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    // Each of these types reaches the superclass as FIT_XY; only MATRIX is passed
                    // through unchanged.
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }
            refreshDrawable();
            invalidate();
        }
    }

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Clearing the id lets a later setImageResource with the same id load again instead of
		// being skipped.
		imageResId = 0;
        this.drawable = RoundedDrawable.fromDrawable(drawable);
		refreshDrawable();
		super.setImageDrawable(this.drawable);
	}
	

	@Override
	public void setImageBitmap(Bitmap bm) {
		imageResId = 0;
		drawable = RoundedDrawable.fromBitmap(bm);
		refreshDrawable();
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setImageResource(int resId) {
		// Repeating the current id does nothing, so the resource isn't loaded twice.
		if (imageResId != resId) {
			imageResId = resId;
	        drawable = resolveResourceDrawable();
			refreshDrawable();
			super.setImageDrawable(drawable);
		}
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		// The superclass loads the URI into a plain drawable. Passing it back through
		// setImageDrawable wraps it, rounds it and clears imageResId.
		setImageDrawable(getDrawable());
	}

	private Drawable resolveResourceDrawable() {
		Resources rs = getResources();
		if (rs == null)
			return null; /* Nothing we can do */
		
		Drawable d = null;
		
		if (imageResId != 0) {
			try {
				d = rs.getDrawable(imageResId);
			} catch (Exception e) {
				Log.w("RoundedImageView", "Unable to find resource: " + imageResId, e);
				// Don't try again.
				imageResId = 0;
			}
		}	
		
		return RoundedDrawable.fromDrawable(d);
	}
	
	private void refreshDrawable() {
        applyRoundedCorners(this.drawable);
    }
	
	private void applyRoundedCorners(Drawable d) {
		// A drawable that is neither a RoundedDrawable nor a LayerDrawable is left unchanged.
		if (d != null) {
			if (d instanceof RoundedDrawable)
            {
                ((RoundedDrawable)d)
                        .setScaleType(this.scaleType)
                        .setCornerRadius(cornerRadius);
				
				// Only a positive width applies the border width and colour.
				if (borderWidth > 0) {
					((RoundedDrawable)d)
                            .setBorderWidth(this.borderWidth)
                            .setBorderColor(borderColor);
				}
			}
			else if (d instanceof LayerDrawable) {
				// loop through layers to and set drawable/corners recursively 
				LayerDrawable ld = ((LayerDrawable)d);
				for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
					applyRoundedCorners(ld.getDrawable(i));	
				}
			}
		}
	}
	
	public float getCornerRadius() {
		return cornerRadius;
	}
	
	// All the corners are the same radius.
	public void setCornerRadius(float radius) {
		// The drawable is refreshed only when the radius actually changes.
		if (cornerRadius != radius) {
			cornerRadius = radius;
			refreshDrawable();
		}
	}
	
	public void setCornerRadius(int radius) {
		setCornerRadius((float)radius);
	}

    @Override
    public ActionListener getActionListener() {
        return null;
    }

    public void setActionListener(ActionListener actionListener) {

    }

    public String getAction() {
        return null;
    }

    public void setAction(String action) {

    }
}
