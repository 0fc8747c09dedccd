/*
 * Holds one corner radius plus four flags naming which corner groups (start, end, top, bottom) get
 * it. Every flag starts true, so a new config rounds all groups until a setter clears one.
 */
package com.altevel.obsfucated.drawing;

public class CornerConfig {
    private float radius;
    private boolean startCorners = true;
    private boolean endCorners = true;
    private boolean topCorners = true;
    private boolean bottomCorners = true;

    /**
     * The radius is stored exactly as given, with no range check.
     */
    public CornerConfig(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isTopCorners() {
        return topCorners;
    }

    public boolean isBottomCorners() {
        return bottomCorners;
    }

    public boolean isStartCorners() {
        return startCorners;
    }

    public boolean isEndCorners() {
        return endCorners;
    }

    public void setTopCorners(boolean topCorners) {
        this.topCorners = topCorners;
    }

    public void setBottomCorners(boolean bottomCorners) {
        this.bottomCorners = bottomCorners;
    }

    public void setEndCorners(boolean endCorners) {
        this.endCorners = endCorners;
    }
}
