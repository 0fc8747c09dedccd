/*
 * List row that carries one football match and reports itself as a group item, so list code can
 * tell it from header rows through getType.
 */
package com.velrilio.model;

import com.velrilio.entity.FootballMatch;

public class ItemRow extends MatchRow {
    private FootballMatch match;

    public ItemRow(FootballMatch match) {
        this.match = match;
    }

    public FootballMatch getMatch() {
        return match;
    }

    @Override
    public int getType() {
        return MatchRow.TYPE_GROUP_ITEM;
    }
}
