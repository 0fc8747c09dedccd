/*
 * Shows a two-button confirmation popup for a channel, with a title, an optional logo and a
 * channel image looked up by key. createContent supplies the inflated layout, and initContent
 * links OK and Cancel for left/right focus, styles them and gives them default click actions. The
 * show methods fill the content, display the dialog and then replace the OK listener (and, in
 * showConfirm, the Cancel listener) with a flow that passes the stored onConfirm runnable to
 * quickLogin. Cancel in showConfirm branches on which activity DeviceInfo2.currentActivity holds.
 * In the player branch it also depends on the callback, which only the four-argument constructor
 * sets here.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrilio.activity.ProgramOverViewActivity;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ActivityReporter;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.BaseDialog;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player.TrackingUtils;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public class ConfirmDialog extends BaseDialog {

    private Context hostContext;

    /**
     * Channel passed to PlaybackUtils.showMessageThen by the default OK action set in initContent;
     * nothing else here reads it.
     */
    private String channelId;

    /**
     * Not run by this class itself; it is handed to showMessageThen by the default OK action and
     * to quickLogin by every replaced OK action.
     */
    private Runnable onConfirm;

    private Runnable dismissAction = null;

    /**
     * Key of the channel image last shown, overwritten by each fill method before ChannelStore is
     * asked for its logo URL.
     */
    private String imageKey = "";

    private Boolean flagSet = false;

    private int[] buttonIds = {
            ResourceIds.buttonBg1,
            ResourceIds.buttonBg2,
            ResourceIds.buttonBg3,
            ResourceIds.buttonBg4,
            ResourceIds.buttonBg5};

    /**
     * Leaves the callback unset, so in showConfirm's PlayerActivity branch Cancel only dismisses
     * unless a callback is set through the base class.
     */
    public ConfirmDialog(Context context, String channelId,Runnable onConfirm) {
        super(context);
        hostContext = context;
        this.channelId = channelId;
        this.onConfirm = onConfirm;
    }

    @Override
    public BaseView createContent() {
        // Inflated with no parent; the layout's root must be a BaseView or this cast fails.
        return (BaseView)AppUtils.inflateLayout(getContext(), LayoutIds.popupConfirm, null);
    }

    @Override
    public void initContent() {
        setBackgroundResource(ResourceIds.popupBackground);
        TVBaseButton okButton = (TVBaseButton)findViewById(ViewIds.btnOk);
        TVBaseButton cancelButton = (TVBaseButton)findViewById(ViewIds.btnCancel);
        // Links each button to the other so focus can move right from OK to Cancel and left from
        // Cancel back to OK.
        okButton.linkRight((com.altevel.obsfucated.focus.FocusLayout)findViewById(ViewIds.btnCancel), true);
        cancelButton.linkLeft((com.altevel.obsfucated.focus.FocusLayout)findViewById(ViewIds.btnOk), true);

        okButton.setTextSize(DeviceInfo2.scale(32));
        cancelButton.setTextSize(DeviceInfo2.scale(32));

        okButton.setFont(5);
        cancelButton.setFont(5);

        okButton.setTextColor(getResources().getColor(ColorIds.buttonText));
        cancelButton.setTextColor(getResources().getColor(ColorIds.buttonText));

        // Focus swaps the background and text colour to the focused resources; onUnFocus must
        // restore exactly what initContent set above, or an unfocused button keeps the focused
        // look.
        okButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                okButton.setBackgroundResource(ResourceIds.buttonFocused);
                okButton.setTextColor(getResources().getColor(ColorIds.buttonTextFocused));
            }

            @Override
            public void onUnFocus() {
                okButton.setBackgroundResource(ResourceIds.buttonNormal);
                okButton.setTextColor(getResources().getColor(ColorIds.buttonText));

            }
        });

        cancelButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                cancelButton.setBackgroundResource(ResourceIds.buttonFocused);
                cancelButton.setTextColor(getResources().getColor(ColorIds.buttonTextFocused));
            }

            @Override
            public void onUnFocus() {
                cancelButton.setBackgroundResource(ResourceIds.buttonNormal);
                cancelButton.setTextColor(getResources().getColor(ColorIds.buttonText));
            }
        });

        // Default OK action, in effect until a show method calls setOkClickListener: it records
        // the source as channel, hands channelId and onConfirm to showMessageThen, reports the
        // purchase event and hides the dialog.
        okButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TrackingUtils.setFrom("channel");

                PlaybackUtils.showMessageThen(channelId, onConfirm);
                ActivityReporter.report("purchase", "purchase", "live", "");
                hide();
            }
        });

        // Default Cancel only hides; showConfirm replaces it, while showConfirmPopup and
        // showOkPopup keep it.
        cancelButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();

            }
        });
    }

    /**
     * Fills title, logo and channel image, then shows with showPopup; fillPopupContent does the
     * same steps but shows with showWithHideOther.
     */
    public void showPopupContent(String title, String logo ,String imageKey){
        this.imageKey = imageKey;
        ((TextView)this.findViewById(ViewIds.titleText)).setText(title);
        ((TextView)this.findViewById(ViewIds.titleTextWithLogo)).setText(title);

        // A non-empty logo selects the logo layout: the plain title and its channel image are
        // hidden and the logo is loaded into logoImage; a null or empty logo hides the logo-layout
        // title and channel image instead.
        if(logo != null && logo.length() > 0){
            this.findViewById(ViewIds.titleText).setVisibility(View.INVISIBLE);
            this.findViewById(ViewIds.channelLogo).setVisibility(View.INVISIBLE);
            AppUtils.loadImage(DeviceInfo2.currentActivity,(ImageView)this.findViewById(ViewIds.logoImage),logo);
        }else {
            this.findViewById(ViewIds.titleTextWithLogo).setVisibility(View.INVISIBLE);
            this.findViewById(ViewIds.channelLogoWithLogo).setVisibility(View.INVISIBLE);
        }

        // Loaded into both channel image views whichever layout is visible; getLogo must not
        // return null because length() is called on it, and an empty URL skips loading.
        String url = ChannelStore.getInstance().getLogo(imageKey);
        if(url.length() > 0){
            AppUtils.loadImage(DeviceInfo2.currentActivity,(ImageView)this.findViewById(ViewIds.channelLogoWithLogo),url);
            AppUtils.loadImage(DeviceInfo2.currentActivity,(ImageView)this.findViewById(ViewIds.channelLogo),url);
        }
        showPopup();
    }

    /**
     * OK runs quickLogin with onConfirm; Cancel behaves differently depending on which activity
     * DeviceInfo2.currentActivity currently is.
     */
    public void showConfirm(String title, String logo ,String imageKey){
        // The content is filled and the dialog shown before the OK text and both listeners below
        // are set.
        fillPopupContent(title, logo,imageKey);
        ((TVBaseButton)findViewById(ViewIds.btnOk)).setText(AppUtils.getStringRes(StringIds.confirmButtonText));

        // The loading screen is skipped only when the current activity is a
        // ProgramOverViewActivity or HomeActivity; any other activity shows it before quickLogin
        // starts.
        setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(DeviceInfo2.currentActivity instanceof ProgramOverViewActivity) && !(DeviceInfo2.currentActivity instanceof HomeActivity)) {
                    PlaybackUtils.showLoadingScreen();
                }
                PlaybackUtils.quickLogin(onConfirm);
                hide();
            }
        });
        setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlaybackUtils.logDebug("CancelPopupClick==>"+(DeviceInfo2.currentActivity instanceof HomeActivity)+"_"+ AppUtils.getPrefString("channelLast",""));
                if(DeviceInfo2.currentActivity instanceof HomeActivity){
                    dismiss();
                }else if(DeviceInfo2.currentActivity instanceof ProgramOverViewActivity){
                    dismiss();
                }else if(DeviceInfo2.currentActivity instanceof PlayerActivity) {
                    dismiss();
                    if(getCallBack() != null){
                        AppUtils.putPrefString("channelLast","");
                        PlaybackUtils.playChannel("");
                    }
                }
                else {
                    // For any other activity the dialog is not dismissed here; the last channel
                    // and its time are read from preferences and a playback link is requested for
                    // them.
                    PlayerActivity.setFrom("homeAllChannel");
                    String lastChannel = AppUtils.getPrefString("channelLast", "");
                    String timeAt = AppUtils.getPrefString("timeAt", "");
                    PlaybackUtils.fetchPlaybackLink(lastChannel, timeAt,
                            new ResponseListener() {
                                @Override
                                public void onResponse(boolean success, int code, com.altevel.obsfucated.request.ApiClient request, JsonWrapper result) {
                                    // The outcome depends on the status code. A 404 with a saved
                                    // channel calls playChannelWithOptions with an empty id and
                                    // ignores its reply, and a 404 with none does nothing. A 200
                                    // does nothing, and any other code hides the quick-menu popups
                                    // and plays an empty channel id.
                                    if(code == 404){
                                        if(lastChannel.length()>0){
                                            PlaybackUtils.playChannelWithOptions(
                                                    "",
                                                    false,
                                                    false,
                                                    new ResponseListener() {
                                                        @Override
                                                        public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
                                                        }
                                                    });
                                        }
                                    }else{
                                        // This branch casts currentActivity to QuickMenuActivity, so it
                                        // requires the current activity to be one.
                                        if (code != 200) {
                                            ((QuickMenuActivity)DeviceInfo2.currentActivity).
                                                    hideAllPopup();
                                            PlaybackUtils.playChannel("");
                                        }
                                    }
                                }

                            },
                            new Callback() {
                                @Override
                                public void run() {

                                }
                            });
                }
            }
        });
    }

    /**
     * showConfirm and showConfirmPopup fill through this method, showOkPopup through
     * showPopupContent.
     */
    public void fillPopupContent(String title, String logo ,String imageKey){
        this.imageKey = imageKey;
        ((TextView)this.findViewById(ViewIds.titleText)).setText(title);
        ((TextView)this.findViewById(ViewIds.titleTextWithLogo)).setText(title);

        if(logo != null && logo.length() > 0){
            this.findViewById(ViewIds.titleText).setVisibility(View.INVISIBLE);
            this.findViewById(ViewIds.channelLogo).setVisibility(View.INVISIBLE);
            AppUtils.loadImage(DeviceInfo2.currentActivity,(ImageView)this.findViewById(ViewIds.logoImage),logo);
        }else {
            this.findViewById(ViewIds.titleTextWithLogo).setVisibility(View.INVISIBLE);
            this.findViewById(ViewIds.channelLogoWithLogo).setVisibility(View.INVISIBLE);
        }

        String url = ChannelStore.getInstance().getLogo(imageKey);
        if(url.length() > 0){
            AppUtils.loadImage(DeviceInfo2.currentActivity,(ImageView)this.findViewById(ViewIds.channelLogoWithLogo),url);
            AppUtils.loadImage(DeviceInfo2.currentActivity,(ImageView)this.findViewById(ViewIds.channelLogo),url);
        }
        showWithHideOther();
    }
    /**
     * Like showConfirm's OK, but the caller's showLoading flag decides about the loading screen
     * instead of the current activity; Cancel keeps its existing listener.
     */
    public void showConfirmPopup(String title, String logo, final String imageKey, boolean showLoading){
        fillPopupContent(title, logo,imageKey);
        ((TVBaseButton)findViewById(ViewIds.btnOk)).setText(AppUtils.getStringRes(StringIds.confirmButtonText));
        setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showLoading) {
                    PlaybackUtils.showLoadingScreen();
                }
                PlaybackUtils.quickLogin(onConfirm);
                hide();
            }
        });
    }
    /**
     * Shows through showPopupContent with the OK button label; OK runs quickLogin with no loading
     * screen, and Cancel keeps its existing listener.
     */
    public void showOkPopup(String title, String logo ,String imageKey){
        showPopupContent(title, logo,imageKey);
        ((TVBaseButton)findViewById(ViewIds.btnOk)).setText(AppUtils.getStringRes(StringIds.okButtonText));
        setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackUtils.quickLogin(onConfirm);
                hide();
            }
        });
    }

    /**
     * Only this constructor stores a callback, which showConfirm's Cancel checks in PlayerActivity
     * before resetting playback.
     */
    public ConfirmDialog(Context context, String channelId, Runnable onConfirm, Callback callback){
        super(context);
        this.hostContext = context;
        this.channelId = channelId;
        this.onConfirm = onConfirm;
        super.setCallBack(callback);
    }

    /**
     * Delegates only, exposing the base callback for the null check in showConfirm.
     */
    @Override
    public Callback getCallBack(){
        return super.getCallBack();
    }

    /**
     * Must be called after the content exists, since findViewById has to find the Cancel button;
     * the new listener replaces the one set in initContent.
     */
    public void setCancelClickListener(View.OnClickListener listener){
        ((TVBaseButton)findViewById(ViewIds.btnCancel)).setOnClick(listener);
    }

    public void setOkClickListener(View.OnClickListener listener){
        ((TVBaseButton)findViewById(ViewIds.btnOk)).setOnClick(listener);
    }

    /**
     * Up and down take no action of their own; every key, these included, goes to the base handler
     * and its result is returned.
     */
    @Override
    public boolean handleKey(int keyCode){
        if (FocusLayout.isUpKey(keyCode)){
        }else if (FocusLayout.isDownKey(keyCode)){
        }
        return super.handleKey(keyCode);
    }
}
