package com.altevel.obsfucated.player;

import android.view.View;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVGridView;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

class MethodGridAdapter extends TVGridView.TVGridAdapter {
    final TrackingUtils.PayTab payTab;
    final JsonWrapper methods;

    MethodGridAdapter(TrackingUtils.PayTab payTab, JsonWrapper json) {
        this.payTab = payTab;
        this.methods = json;
    }

    @Override
    public int getCount() {
        return methods.arrayLength();
    }

    @Override
    public View createView(int position) {

        BaseView baseView = (BaseView) AppUtils.inflateLayout(payTab.getContext(), LayoutIds.methodItem, null);
        BaseTextView nameLabel = baseView.findViewById(ViewIds.itemName);

        nameLabel.setText(methods.getJsonAt(position).getString("name"));
        baseView.setFocusViewListener(new MethodFocusListener(this, baseView, position));
        return baseView;
    }

    @Override
    public int getRowHeight() {

        return DeviceInfo2.scale(238);
    }

    @Override
    public int getColumnWidth() {

        return DeviceInfo2.scale(352);
    }

}
