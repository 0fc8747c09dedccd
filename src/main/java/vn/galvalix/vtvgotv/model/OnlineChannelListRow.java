/*
 * A leanback ListRow that keeps an OnlineChannelRow alongside its header and adapter. The
 * constructor stores it by calling setCardRow, so any change to that setter also changes
 * construction.
 */
package vn.galvalix.vtvgotv.model;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class OnlineChannelListRow extends ListRow {
    private OnlineChannelRow mCardRow;

    public OnlineChannelListRow(HeaderItem header, ObjectAdapter adapter, OnlineChannelRow row) {
        super(header, adapter);
        setCardRow(row);
    }

    public OnlineChannelRow getCardRow() {
        return mCardRow;
    }

    public void setCardRow(OnlineChannelRow mCardRow) {
        this.mCardRow = mCardRow;
    }
}
