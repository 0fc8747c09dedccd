/*
 * Builds rounded-rectangle and oval GradientDrawable backgrounds in a few fixed sizes and colors,
 * with every corner radius passed through DeviceInfo2.scale. Each getter builds its drawable once
 * through createRectGradient or createGradientDrawable and stores it in a static field. On later
 * calls the getter returns a new drawable from that field's constant state, so the copies share
 * state until they are mutated. The createLarge* and createCustomGradient methods and the array
 * helpers build new objects on every call. Colors depend on the BuildFlags.debugBuild flag, and
 * the theme-colored variants read their color from DeviceInfo2.currentActivity's resources.
 */
package com.altevel.obsfucated.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

/**
 * Declared abstract and holding only static members, so it is used without an instance.
 */
public abstract class ShapeDrawables {
    /**
     * Read once when the class initializes; it picks the color set in every debugBuild ternary
     * below.
     */
    private static final boolean debugBuild = BuildFlags.debugBuild;
    /**
     * Cached prototypes, each filled on the first call to its getter and never reset, so a value
     * such as the theme color stays fixed from that first call.
     */
    private static Drawable largeRedGradient;
    private static Drawable largeShadowGradient;
    private static Drawable mediumGradient;
    private static Drawable mediumHighlight;
    private static Drawable smallGradient;
    private static Drawable smallGrayBackground;
    private static Drawable smallThemeBackground;
    private static Drawable smallThemeBorder;
    private static Drawable largeGradientMutable;
    private static Drawable tinyGradient;
    private static GradientDrawable circleHighlight;
    private static Drawable tinyHighlight;

    /**
     * Returns a pill-shaped rectangle with corner radius scale(100) on each corner and the default
     * gradient colors. The first call returns the newly cached instance itself, and each later
     * call returns a new drawable built from its constant state.
     */
    public static Drawable getLargeRedGradient() {
        if (largeRedGradient != null) {
            // Drawables from one constant state share that state, so a caller must call mutate()
            // before changing properties such as color if the change must not reach the other
            // copies.
            return largeRedGradient.getConstantState().newDrawable();
        }
        // The eight values are an x and a y radius for each of the four corners, the layout
        // GradientDrawable.setCornerRadii expects; equal values give uniform rounding.
        float[] radii = {
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100)
        };
        // A stroke width of 0 means createGradientDrawable adds no stroke, so the stroke color -1
        // is not applied.
        largeRedGradient = createRectGradient(radii,
                getDefaultGradientColors(),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return largeRedGradient;
    }

    public static Drawable getLargeShadowGradient() {
        if (largeShadowGradient != null) {
            return largeShadowGradient.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100)
        };
        // Both branches yield one color, so createGradientDrawable takes its single-color path and
        // the orientation is not used.
        int[] colors = debugBuild
                ? new int[]{Color.parseColor("#33000000")}
                : new int[]{Color.parseColor("#33000000")};
        largeShadowGradient = createRectGradient(radii,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return largeShadowGradient;
    }

    public static Drawable getMediumGradient() {
        if (mediumGradient != null) {
            return mediumGradient.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70)
        };
        // Non-debug builds get two colors and so a real left-to-right gradient; debug builds get
        // one color and so a solid fill.
        int[] colors = debugBuild
                ? new int[]{Color.parseColor("#1A76E3")}
                : new int[]{Color.parseColor("#9D1A10"), Color.parseColor("#D8130E")};
        mediumGradient = createRectGradient(radii,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return mediumGradient;
    }

    public static Drawable getMediumHighlight() {
        if (mediumHighlight != null) {
            return mediumHighlight.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70),
                DeviceInfo2.scale(70)
        };
        int[] colors = debugBuild
                ? new int[]{Color.parseColor("#40ffffff")}
                : new int[]{Color.parseColor("#40ffffff")};
        mediumHighlight = createRectGradient(radii,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return mediumHighlight;
    }

    public static Drawable getSmallGradient() {
        if (smallGradient != null) {
            return smallGradient.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(12),
                DeviceInfo2.scale(12),
                DeviceInfo2.scale(12),
                DeviceInfo2.scale(12),
                DeviceInfo2.scale(12),
                DeviceInfo2.scale(12),
                DeviceInfo2.scale(12),
                DeviceInfo2.scale(12)
        };
        int[] colors = debugBuild
                ? new int[]{Color.parseColor("#1A76E3")}
                : new int[]{Color.parseColor("#9D1A10"), Color.parseColor("#D8130E")};
        smallGradient = createRectGradient(radii,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return smallGradient;
    }

    /**
     * Chooses the constructor by color count: two or more colors make an oriented gradient, one
     * color makes a solid fill that ignores the orientation, and an empty array returns null.
     * Shape, corner radii when the array is non-empty, and an optional stroke are applied the same
     * way in both filled cases. A null colors array throws NullPointerException at the length
     * check, and so does a null cornerRadii once a color is present.
     */
    public static GradientDrawable createGradientDrawable(int shape, float[] cornerRadii, int[] colors, GradientDrawable.Orientation orientation, int strokeWidth, int strokeColor) {
        GradientDrawable gradient;
        if (colors.length >= 2) {
            gradient = new GradientDrawable(orientation, colors);
            gradient.setShape(shape);
            // An empty array, as the oval path passes, leaves the default square corners.
            if (cornerRadii.length > 0) {
                gradient.setCornerRadii(cornerRadii);
            }
            if (strokeWidth > 0) {
                // mutate() gives this drawable its own state before the stroke is set, so the
                // stroke does not reach other drawables that share the same state.
                gradient.mutate();
                gradient.setStroke(strokeWidth, strokeColor);
            }
            return gradient;
        }
        if (colors.length == 1) {
            gradient = new GradientDrawable();
            gradient.setShape(shape);
            gradient.setColor(colors[0]);
            if (cornerRadii.length > 0) {
                gradient.setCornerRadii(cornerRadii);
            }
            if (strokeWidth > 0) {
                gradient.mutate();
                gradient.setStroke(strokeWidth, strokeColor);
            }
            return gradient;
        }
        // Reached only for an empty colors array; callers in this class always pass at least one
        // color.
        return null;
    }

    /**
     * Fixes the shape to RECTANGLE and forwards all other arguments unchanged.
     */
    public static GradientDrawable createRectGradient(float[] cornerRadii, int[] colors, GradientDrawable.Orientation orientation, int strokeWidth, int strokeColor) {
        return createGradientDrawable(GradientDrawable.RECTANGLE, cornerRadii, colors, orientation, strokeWidth, strokeColor);
    }

    /**
     * Returns an unparsed hex string, which a caller can pass to createCustomGradient or
     * Color.parseColor.
     */
    public static String getPrimaryColorHex() {
        return debugBuild ? "#1A76E3" : "#DD2525";
    }

    /**
     * Allocates a new array on every call, so callers may keep or modify it; the debug branch has
     * one entry and therefore produces a solid fill.
     */
    public static int[] getDefaultGradientColors() {
        return debugBuild
                ? new int[]{Color.parseColor("#1A76E3")}
                : new int[]{Color.parseColor("#ff981a10"), Color.parseColor("#ffdb120d")};
    }

    /**
     * Wraps one color so that it takes the single-color path in createGradientDrawable.
     */
    public static int[] toColorArray(int color) {
        return new int[]{color};
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad hex
     * value fails here.
     */
    public static int[] parseColorArray(String hexColor) {
        return new int[]{Color.parseColor(hexColor)};
    }

    /**
     * Gives the same values as getCornerRadii(7) and builds a new array on each call.
     */
    public static float[] getTinyCornerRadii() {
        return new float[]{
                DeviceInfo2.scale(7), DeviceInfo2.scale(7),
                DeviceInfo2.scale(7), DeviceInfo2.scale(7),
                DeviceInfo2.scale(7), DeviceInfo2.scale(7),
                DeviceInfo2.scale(7), DeviceInfo2.scale(7)
        };
    }

    /**
     * The radius is passed to DeviceInfo2.scale unchanged for all eight entries; for example,
     * radius 12 gives eight copies of scale(12).
     */
    public static float[] getCornerRadii(int radius) {
        return new float[]{
                DeviceInfo2.scale(radius), DeviceInfo2.scale(radius),
                DeviceInfo2.scale(radius), DeviceInfo2.scale(radius),
                DeviceInfo2.scale(radius), DeviceInfo2.scale(radius),
                DeviceInfo2.scale(radius), DeviceInfo2.scale(radius)
        };
    }

    /**
     * Solid gray rounded rectangle with corner radius scale(6), cached like the other getters.
     */
    public static Drawable getSmallGrayBackground() {
        if (smallGrayBackground != null) {
            return smallGrayBackground.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6)
        };
        int[] colors = new int[]{Color.parseColor("#afafaf")};
        smallGrayBackground = createRectGradient(radii,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return smallGrayBackground;
    }

    /**
     * Needs DeviceInfo2.currentActivity to be set on the first call, since the theme color is read
     * from its resources; later calls reuse the cached color even if the theme changes.
     */
    public static Drawable getSmallThemeBackground() {
        if (smallThemeBackground != null) {
            return smallThemeBackground.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6)
        };
        smallThemeBackground = createRectGradient(radii,
                toColorArray(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.themeColor)),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return smallThemeBackground;
    }

    /**
     * Built exactly like getSmallThemeBackground, with the same radius, the same color and zero
     * stroke width, but cached in its own field.
     */
    public static Drawable getSmallThemeBorder() {
        if (smallThemeBorder != null) {
            return smallThemeBorder.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6),
                DeviceInfo2.scale(6)
        };
        smallThemeBorder = createRectGradient(radii,
                toColorArray(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.themeColor)),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return smallThemeBorder;
    }

    /**
     * On the first call the cached instance is mutated and returned; later calls get new drawables
     * from its constant state, like the other getters.
     */
    public static Drawable getLargeGradientCopy() {
        if (largeGradientMutable != null) {
            return largeGradientMutable.getConstantState().newDrawable();
        }
        float[] radii = {
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100)
        };
        largeGradientMutable = createRectGradient(radii,
                getDefaultGradientColors(),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return largeGradientMutable.mutate();
    }

    /**
     * Builds a new, uncached pill shape with corner radius scale(100) in one solid color on every
     * call, and mutates it so the caller owns its state.
     */
    public static Drawable createLargeSolid(int color) {
        float[] radii = {
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100)
        };
        Drawable drawable = createRectGradient(radii,
                toColorArray(color),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return drawable.mutate();
    }

    /**
     * Same as createLargeSolid, but the color is parsed from a hex string first, so an unparseable
     * string throws before any drawable is built.
     */
    public static Drawable createLargeSolidFromHex(String hexColor) {
        float[] radii = {
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100),
                DeviceInfo2.scale(100)
        };
        Drawable drawable = createRectGradient(radii,
                parseColorArray(hexColor),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return drawable.mutate();
    }

    /**
     * Cached rounded rectangle with corner radius scale(7) and the default gradient colors;
     * createCustomGradient falls back to it.
     */
    public static Drawable getTinyGradient() {
        if (tinyGradient != null) {
            return tinyGradient.getConstantState().newDrawable();
        }
        tinyGradient = createRectGradient(getTinyCornerRadii(),
                getDefaultGradientColors(),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return tinyGradient;
    }

    /**
     * Builds a new, uncached one-color rectangle with the given radius on each call. A null or
     * empty hex returns the cached tiny gradient instead, which ignores radiusDp and uses the
     * default colors; for example, ("", 20) gives corner radius scale(7), not scale(20).
     */
    public static Drawable createCustomGradient(String primaryHex, int radiusDp) {
        if (primaryHex == null || primaryHex.isEmpty()) {
            return getTinyGradient();
        }
        return createRectGradient(getCornerRadii(radiusDp),
                parseColorArray(primaryHex),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
    }

    /**
     * Cached oval built through createGradientDrawable directly, since createRectGradient always
     * fixes the rectangle shape; the single color gives a solid fill.
     */
    public static Drawable getCircleHighlight() {
        if (circleHighlight != null) {
            return circleHighlight.getConstantState().newDrawable();
        }
        // an oval needs no corner radii
        float[] radii = new float[0];
        int[] colors = debugBuild
                ? new int[]{Color.parseColor("#40ffffff")}
                : new int[]{Color.parseColor("#40ffffff")};
        // An oval draws a circle when the bounds are square.
        circleHighlight = createGradientDrawable(GradientDrawable.OVAL,
                radii,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return circleHighlight;
    }

    /**
     * Uses the same corner radii as getTinyGradient but one color in either build, so it takes the
     * solid-fill path.
     */
    public static Drawable getTinyHighlight() {
        if (tinyHighlight != null) {
            return tinyHighlight.getConstantState().newDrawable();
        }
        tinyHighlight = createRectGradient(getTinyCornerRadii(),
                debugBuild ? new int[]{Color.parseColor("#40ffffff")} : new int[]{Color.parseColor("#40ffffff")},
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                -1);
        return tinyHighlight;
    }
}
