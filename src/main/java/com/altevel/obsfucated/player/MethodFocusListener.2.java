package com.altevel.obsfucated.player;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

class MethodFocusListener extends FocusViewListener {
    final int position;
    final MethodGridAdapter adapter;
    final BaseView view;

    MethodFocusListener(MethodGridAdapter adapter, BaseView view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onFocus() {
        view.bringToFront();
        view.findViewById(ViewIds.itemFrame).setBackground(ShapeDrawables.focusedFrame());
        adapter.payTab.getOuter().showDetail(adapter.methods.getJsonAt(position));
    }

    @Override
    public void onUnFocus() {
        view.findViewById(ViewIds.itemFrame).setBackgroundResource(ResourceIds.itemFrameNormal);
    }
}
