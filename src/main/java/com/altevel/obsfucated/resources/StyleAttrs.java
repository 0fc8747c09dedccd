package com.altevel.obsfucated.resources;

/**
 * Each ID_ name is the hex form of its value: 0x7F01002D = 2130772013. inAnimation and outAnimation
 * are the R constants of the animations that TVSwitchImage's image switcher runs.
 */
public abstract class StyleAttrs {
    public static final int ID_7F01002D = 2130772013;
    public static final int ID_7F01002E = 2130772014;
    public static final int inAnimation = com.norsato.onTV.R.anim.image_switch_in;
    public static final int outAnimation = com.norsato.onTV.R.anim.image_switch_out;
}
