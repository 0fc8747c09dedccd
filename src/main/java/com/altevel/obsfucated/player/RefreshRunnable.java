/*
 * Chooses focus after a row is removed. The same index is used if it still exists (the next row
 * has moved up), otherwise the previous index, otherwise focus returns to the menu. Example:
 * removing index 2 of three rows leaves two, so index 1 is focused.
 */
package com.altevel.obsfucated.player;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.ViewIds;

class RefreshRunnable implements Runnable {
    final RefreshResponseListener refreshListener;

    RefreshRunnable(RefreshResponseListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        if(refreshListener.remover.adapter.items.size() > 0 && refreshListener.remover.adapter.items.size() > refreshListener.remover.position) {
            refreshListener.remover.adapter.onItemFocus(refreshListener.remover.position);
        } else {
            if(refreshListener.remover.adapter.items.size() > 0 && refreshListener.remover.adapter.items.size() > refreshListener.remover.position-1) {
                refreshListener.remover.adapter.onItemFocus(refreshListener.remover.position-1);
            } else {
                ((BaseView) refreshListener.remover.adapter.outer.findViewById(ViewIds.layout_content)).unfocusAll();
                refreshListener.remover.adapter.outer.listMenu.takeFocus();
            }
        }
    }
}
