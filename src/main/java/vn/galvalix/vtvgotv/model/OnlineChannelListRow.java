package vn.galvalix.vtvgotv.model;

import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;

public class OnlineChannelListRow extends ListRow {
    private OnlineChannelRow mCardRow;

    /**
     * The row is stored through setCardRow, so a subclass that overrides setCardRow changes what
     * construction stores.
     */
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
