/*
 * Base for list rows. getType returns an int such as TYPE_GROUP_HEADER or TYPE_GROUP_ITEM to tell
 * row kinds apart.
 */
package com.velrilio.model;

public abstract class MatchRow {
    public static final int TYPE_GROUP_HEADER = 1;
    public static final int TYPE_GROUP_ITEM = 2;

    abstract public int getType();
}
