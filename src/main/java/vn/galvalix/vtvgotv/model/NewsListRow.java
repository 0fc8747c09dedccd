/*
 * A leanback ListRow that also carries the NewsRow passed at construction, so code handed this row
 * can get that NewsRow back through getCardRow.
 */
package vn.galvalix.vtvgotv.model;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class NewsListRow extends ListRow {
    private NewsRow cardRow;

    public NewsListRow(HeaderItem header, ObjectAdapter adapter, NewsRow cardRow) {
        super(header, adapter);
        this.cardRow = cardRow;
    }

    public NewsRow getCardRow() {
        return cardRow;
    }

    public void setCardRow(NewsRow cardRow) {
        this.cardRow = cardRow;
    }
}
