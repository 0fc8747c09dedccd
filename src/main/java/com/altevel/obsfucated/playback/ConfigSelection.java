/*
 * Mutable holder pairing a text with an index that starts at -1.
 */
package com.altevel.obsfucated.playback;

public class ConfigSelection {
    public String text;
    public int index = -1;

    public ConfigSelection(){
    }
}
