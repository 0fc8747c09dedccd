/*
 * Builds a one-column grid of device rows from a JSON array and handles removing a device. The row
 * whose deviceId equals this device's Android id gets a distinct color and no remove label.
 * Selecting any other row opens a PopupConfirm. Confirming calls ApiRequests.fetchByUserId with
 * that id, and status 200 rebuilds the grid from a filtered copy. handleKey counts consecutive up
 * presses to open a debug log dialog.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.TVGridView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * Lists the account's devices and lets the user remove any device except this one. totalCount is
 * shown as passed in, not taken from the array length, and lowered by each removal.
 */
public class PopupDeviceList extends PopupView {

    /**
     * Number shown in the header line between the prefix and suffix strings.
     */
    private int totalCount;
    /**
     * JSON array of objects with deviceId and deviceName; setListDevice replaces it and the grid
     * adapter reads it.
     */
    private JsonWrapper devices;
    /**
     * Counts consecutive up presses; any other key resets it to 0.
     */
    private int keyPressCount = 0;

    public PopupDeviceList(Context context, JsonWrapper devices, int totalCount) {
        super(context);
        this.totalCount = totalCount;
        // A null array makes setListDevice hide the popup right away.
        setListDevice(devices);
    }

    @Override
    public BaseView createContent() {
        BaseView content = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.deviceListLayout, (ViewGroup) null);
        ((BackgroundView) content.findViewById(ViewIds.backgroundView)).setDefaultBackground();
        // When custom colors are enabled, the root uses the light background.
        if(BuildFlags.customColorEnabled) {
            content.findViewById(ViewIds.rootLayout).setBackgroundResource(ResourceIds.rootLightBackground);
        }
        return content;
    }

    @Override
    public void initContent() {

    }

    private void confirmRemoveDevice(final int position) {
        // This device's own row opens no dialog.
        if(devices.getJsonAt(position).getString("deviceId").equals(AppUtils.getAndroidId(getContext()))) {
            return;
        }

        // The title is empty and the message wraps the device name between two strings. No cancel
        // listener is set, so cancel only closes the dialog.
        PopupConfirm dialog = new PopupConfirm(getContext(), "", AppUtils.getStringRes(StringIds.removeDevicePrefix) + " " + devices.getJsonAt(position).getString("deviceName") + " " + AppUtils.getStringRes(StringIds.removeDeviceSuffix));
        dialog.setClickListeners(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackUtils.showLoadingScreen();
                // The id is read when OK is pressed, from the array held at that time.
                final String deviceId = devices.getJsonAt(position).getString("deviceId");
                ApiRequests.fetchByUserId(getContext(), deviceId, new ResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, int statusCode, ApiClient response, JsonWrapper dataObject) {
                        // The loader is hidden and showErrorResponse runs for every status, before
                        // the status is checked.
                        PlaybackUtils.hideLoadingIndicator();
                        PlaybackUtils.showErrorResponse(dataObject);
                        PlaybackUtils.logDebug("fRemoveSession: " + deviceId + ", " + dataObject.toString());
                        if(statusCode == 200) {
                            if(deviceId.equals(AppUtils.getAndroidId(getContext()))) {
                                PlaybackUtils.showToast("logout");
                                PlaybackUtils.logDebug("lWBCKJSDLKCBLKJSNBDCK " + dataObject);
                                PlaybackUtils.endSignedInSession();
                            } else {
                                // The copy keeps every entry whose deviceId differs. Removing B
                                // from [A, B, C] leaves [A, C] and lowers totalCount by one, for
                                // example from 5 to 4.
                                JsonWrapper newDevices = new JsonWrapper("[]");
                                for(int i = 0; i < devices.arrayLength(); ++i) {
                                    if(!devices.getJsonAt(i).getString("deviceId").equals(deviceId)) {
                                        newDevices.addJson(devices.getJsonAt(i));
                                    }
                                }
                                totalCount--;
                                setListDevice(newDevices);
                            }
                        }
                    }
                });
            }
        }, null);
        dialog.doShow();
    }

    private void setListDevice(final JsonWrapper deviceList) {
        // A null list closes the popup instead of showing an empty grid.
        if(deviceList == null) {
            hide();
            return;
        }

        ((TextView) findViewById(ViewIds.deviceCountText)).setText(AppUtils.getStringRes(StringIds.deviceCountPrefix) + " " + totalCount + " " + AppUtils.getStringRes(StringIds.deviceCountSuffix));

        // The header count is written first, and then a new adapter is bound so the grid matches
        // the new array.
        this.devices = deviceList;
        ((TVGridView) findViewById(ViewIds.deviceGrid)).setCenter(false);
        ((TVGridView) findViewById(ViewIds.deviceGrid)).bindAdapter(new TVGridView.TVGridAdapter() {
            @Override
            public int getCount() {
                return devices.arrayLength();
            }

            @Override
            public View createView(final int position) {
                // Each createView call inflates a new row view.
                final BaseView itemView = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.deviceItemLayout, (ViewGroup) null);

                ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setText("" + devices.getJsonAt(position).getString("deviceName"));
                ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setFont(4);
                ((BaseTextView) itemView.findViewById(ViewIds.deviceIndex)).setText("" + (position + 1));
                // This device's row uses font 1 and the primary color, or ownDeviceColor without
                // custom colors, and it hides the remove label.
                if(devices.getJsonAt(position).getString("deviceId").equals(AppUtils.getAndroidId(getContext()))) {
                    ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setFont(1);
                    ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setText("" + devices.getJsonAt(position).getString("deviceName"));
                    if(BuildFlags.customColorEnabled) {
                        ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setTextColor(Color.parseColor(ShapeDrawables.getPrimaryColorHex()));
                    } else {
                        ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setTextColor(getResources().getColor(ColorIds.ownDeviceColor));
                    }
                    itemView.findViewById(ViewIds.removeText).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(ViewIds.removeText).setVisibility(View.VISIBLE);
                }

                // Focus restores the own-device name color and highlights the remove label.
                // Unfocus turns the own-device name white with font 12 and resets the remove
                // label.
                itemView.setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        final TextView deviceName = ((BaseTextView) itemView.findViewById(ViewIds.deviceName));
                        if(devices.getJsonAt(position).getString("deviceId").equals(AppUtils.getAndroidId(getContext()))) {
                            if(BuildFlags.customColorEnabled) {
                                deviceName.setTextColor(Color.parseColor(ShapeDrawables.getPrimaryColorHex()));
                            } else {
                                deviceName.setTextColor(getResources().getColor(ColorIds.ownDeviceColor));
                            }
                        }
                        final BaseTextView removeText = (BaseTextView) itemView.findViewById(ViewIds.removeText);
                        removeText.setBackgroundResource(ResourceIds.removeFocusedBackground);
                        removeText.setTextColor(getResources().getColor(ColorIds.textColorFocused));
                    }

                    @Override
                    public void onUnFocus() {
                        final BaseTextView removeText = (BaseTextView) itemView.findViewById(ViewIds.removeText);
                        if(devices.getJsonAt(position).getString("deviceId").equals(AppUtils.getAndroidId(getContext()))) {
                            ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setTextColor(Color.parseColor("#FFFFFF"));
                            ((BaseTextView) itemView.findViewById(ViewIds.deviceName)).setFont(12);
                        }
                        removeText.setBackgroundResource(ResourceIds.removeNormalBackground);
                        removeText.setTextColor(getResources().getColor(ColorIds.textColorNormal));
                    }
                });

                return itemView;
            }

            @Override
            public int getRowHeight() {
                // Row height and column width go through DeviceInfo2.scale, so they follow the
                // screen scale.
                return DeviceInfo2.scale(93);
            }

            @Override
            public int getColumnWidth() {
                return DeviceInfo2.scale(1400);
            }
        }, 1);
        // The list takes the remote's keys; the screen below keeps its focus for when it closes.
        ((TVGridView) findViewById(ViewIds.deviceGrid)).requestFocusInTree();
        ((TVGridView) findViewById(ViewIds.deviceGrid)).setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                // confirmRemoveDevice itself skips this device's own row.
                confirmRemoveDevice(position);
            }
        });
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Thirty consecutive up presses open the debug log
        if (FocusLayout.isUpKey(keyCode)) {
            keyPressCount++;
            if(keyPressCount == 30) {
                MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity, PlaybackUtils.getDebugLog());
                dialog.doShow();
            }
        } else {
            keyPressCount = 0;
        }
        return super.handleKey(keyCode);
    }
}
