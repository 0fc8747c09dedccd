/*
 * Describes a gradient by its color stops, its kind and an angle in degrees, which is turned into
 * a GradientDrawable orientation when read.
 */
package com.altevel.obsfucated.drawing;

import android.graphics.drawable.GradientDrawable;

public class GradientStyle {
    private ColorStops colors;
    private GradientType type;
    private int angle;

    public GradientStyle(ColorStops colors,
                         GradientType type, int angle) {
        this.colors = colors;
        this.type = type;
        this.angle = angle;
    }

    public ColorStops getColors() {
        return colors;
    }

    public GradientType getType() {
        return type;
    }

    public GradientDrawable.Orientation getOrientation() {
        // Only exactly 0, 90, 180 and 270 are mapped; any other angle, such as 45 or 360, falls
        // back to LEFT_RIGHT.
        switch (angle) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;

        }
    }

    public enum GradientType {
        /**
         * The numeric value is kept for callers, while the drawing code switches on the constant
         * itself.
         */
        LINEAR(0), RADIAL(1), SWEEP(2);

        private int value;

        GradientType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
