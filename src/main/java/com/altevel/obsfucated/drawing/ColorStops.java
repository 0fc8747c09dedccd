package com.altevel.obsfucated.drawing;

/**
 * The three colours of a gradient: start, middle and end. A middle colour of -1 means none, and the
 * gradient then runs from start to end.
 */
public class ColorStops {
    private final int startColor;
    private final int middleColor;
    private final int endColor;

    public ColorStops(int startColor, int middleColor, int endColor) {
        this.startColor = startColor;
        this.middleColor = middleColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getMiddleColor() {
        return middleColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
