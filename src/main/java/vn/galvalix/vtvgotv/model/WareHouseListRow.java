/*
 * A leanback ListRow that keeps a WareHouseRow alongside its header and adapter. The constructor
 * stores it through setCardRow, so changing that setter also changes what construction does.
 */
package vn.galvalix.vtvgotv.model;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class WareHouseListRow extends ListRow {
    private WareHouseRow mCardRow;

    public WareHouseListRow(HeaderItem header, ObjectAdapter adapter, WareHouseRow row) {
        super(header, adapter);
        setCardRow(row);
    }

    public WareHouseRow getCardRow() {
        return mCardRow;
    }

    public void setCardRow(WareHouseRow mCardRow) {
        this.mCardRow = mCardRow;
    }
}
