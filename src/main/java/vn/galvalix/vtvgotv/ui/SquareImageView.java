/*
 * Sets the view's height from its measured width. A positive aspect ratio attribute is used
 * directly; without one, only a result taller than it is wide is cut down to 16:9.
 */
package vn.galvalix.vtvgotv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import vn.galvalix.vtvgotv.ResourceIds;

public class SquareImageView extends ImageView {
    float aspectRatio = -1;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CustomView);
        aspectRatio = a.getFloat(7, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if(aspectRatio > 0){
            // Example: width 320 and ratio 0.75 give a height of 240.
            setMeasuredDimension(width, (int) (width * aspectRatio));
        }else if (getMeasuredHeight() > width) {
            // Example: width 320 measured 400 tall becomes 180 tall; a height of 400 or less is
            // kept.
            setMeasuredDimension(width, width * 9 / 16);
        } 
    }
}
