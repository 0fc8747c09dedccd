/*
 * Shows a banner popup from JSON data in one of two cards that slide in from the right edge: an
 * image card with title, subtitle and action button, or a text-only card. setData stores the
 * banner and runs setupBanner, which logs a show event, picks the card, fills its texts, gives
 * focus to its action button and builds the countdown timer and click action. doShow then slides
 * the card in, reports popup state 3 to PopupManager and starts the countdown. The close buttons,
 * the back key and the end of the countdown dismiss it, while the action buttons run the banner's
 * target first.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public class BannerPopupView extends PopupView {
    /**
     * Banner JSON given to setData; while it is null, setupBanner changes nothing and doShow finds
     * no timer to start.
     */
    private JsonWrapper bannerData = null;

    /**
     * Created in setupBanner, started in doShow and cancelled by the first key that reaches
     * handleKey.
     */
    private CountDownTimer countDownTimer;
    /**
     * Chooses which card setupBanner shows and fills; it is set again from the banner's image
     * field each time setupBanner runs.
     */
    private int bannerType = 1;
    /**
     * Built by setupBanner only for a banner with a target; while it is null, clicks on the action
     * buttons do nothing.
     */
    private Runnable targetClickAction = null;
    /**
     * Countdown length in ms; stays at 20000 unless the banner gives a positive showTime in
     * seconds, e.g. showTime 15 makes it 15000.
     */
    private long showDuration = 20000;

    /**
     * Wires clicks and focus styling for both cards' buttons; setupBanner uses the A set on the
     * image card and the B set on the text card.
     */
    private void bindButtons() {
        ((TVBaseButton) content.findViewById(ViewIds.actionButtonA)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is posted 300 ms later so the 200 ms slide-out in hideWithAnimation
                // can play before the target is dispatched; the action itself records popup state
                // 2.
                if(targetClickAction != null) {
                    PlaybackUtils.getHandler().postDelayed(targetClickAction, 300);
                    hideWithAnimation();
                }
            }
        });

        ((TVBaseButton) content.findViewById(ViewIds.closeButtonA)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing records popup state 2 before the slide-out, because hideWithAnimation
                // records no state of its own.
                PopupManager.getInstance().setPopupState(bannerData, 2);
                hideWithAnimation();
            }
        });

        ((TVBaseButton) content.findViewById(ViewIds.actionButtonB)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the image card's action button.
                if(targetClickAction != null) {
                    PlaybackUtils.getHandler().postDelayed(targetClickAction, 300);
                    hideWithAnimation();
                }
            }
        });

        ((TVBaseButton) content.findViewById(ViewIds.closeButtonB)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupManager.getInstance().setPopupState(bannerData, 2);
                hideWithAnimation();
            }
        });

        ((TVBaseButton) content.findViewById(ViewIds.actionButtonA)).setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                // A focused button gets the primary-colour gradient, the same background
                // initContent gives the action buttons at start, with white label text.
                content.findViewById(ViewIds.actionButtonA).setBackground(ShapeDrawables.createCustomGradient(AppUtils.getStringRes(ColorIds.primaryColor), 24));
                ((BaseTextView) content.findViewById(ViewIds.actionLabelA)).setTextColor(Color.WHITE);
            }

            @Override
            public void onUnFocus() {
                // An unfocused button falls back to the plain background resource and black text.
                content.findViewById(ViewIds.actionButtonA).setBackgroundResource(ResourceIds.unfocusedBackground);
                ((BaseTextView) content.findViewById(ViewIds.actionLabelA)).setTextColor(Color.BLACK);
            }
        });

        ((TVBaseButton) content.findViewById(ViewIds.actionButtonB)).setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                content.findViewById(ViewIds.actionButtonB).setBackground(ShapeDrawables.createCustomGradient(AppUtils.getStringRes(ColorIds.primaryColor), 24));
                ((BaseTextView) content.findViewById(ViewIds.actionLabelB)).setTextColor(Color.WHITE);
            }

            @Override
            public void onUnFocus() {
                content.findViewById(ViewIds.actionButtonB).setBackgroundResource(ResourceIds.unfocusedBackground);
                ((BaseTextView) content.findViewById(ViewIds.actionLabelB)).setTextColor(Color.BLACK);
            }
        });

        ((TVBaseButton) content.findViewById(ViewIds.closeButtonA)).setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                // The close buttons use the same focus styling, although initContent gives the
                // starting gradient only to the action buttons.
                content.findViewById(ViewIds.closeButtonA).setBackground(ShapeDrawables.createCustomGradient(AppUtils.getStringRes(ColorIds.primaryColor), 24));
                ((BaseTextView) content.findViewById(ViewIds.closeLabelA)).setTextColor(Color.WHITE);
            }

            @Override
            public void onUnFocus() {
                content.findViewById(ViewIds.closeButtonA).setBackgroundResource(ResourceIds.unfocusedBackground);
                ((BaseTextView) content.findViewById(ViewIds.closeLabelA)).setTextColor(Color.BLACK);
            }
        });

        ((TVBaseButton) content.findViewById(ViewIds.closeButtonB)).setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                content.findViewById(ViewIds.closeButtonB).setBackground(ShapeDrawables.createCustomGradient(AppUtils.getStringRes(ColorIds.primaryColor), 24));
                ((BaseTextView) content.findViewById(ViewIds.closeLabelB)).setTextColor(Color.WHITE);
            }

            @Override
            public void onUnFocus() {
                content.findViewById(ViewIds.closeButtonB).setBackgroundResource(ResourceIds.unfocusedBackground);
                ((BaseTextView) content.findViewById(ViewIds.closeLabelB)).setTextColor(Color.BLACK);
            }
        });
    }

    /**
     * Applies bannerData to the views and builds the timer and click action. It runs on each
     * setData, so the show_banner event is logged at setup time, before doShow puts the banner on
     * screen.
     */
    private void setupBanner() {
        if (bannerData != null) {
            // Only a positive showTime overrides the duration; a missing, zero or negative value
            // keeps whatever showDuration already held.
            if(bannerData.has("showTime") && bannerData.getInt("showTime") > 0) {
                showDuration = bannerData.getInt("showTime") * 1000L;
            }
            // The analytics name falls back to the banner id when there is no title.
            Bundle bundle = new Bundle();
            bundle.putString("banner_id", bannerData.getString("id"));
            bundle.putString("banner_name", bannerData.getString("title", bannerData.getString("id")));
            bundle.putString("platform", AppUtils.getAppPlatform());
            bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
            AnalyticsTracker.getInstance().logEvent("show_banner", bundle);
            ((BaseTextView) content.findViewById(ViewIds.closeLabelA)).setFont(4);
            ((BaseTextView) content.findViewById(ViewIds.closeLabelB)).setFont(4);
            // The timer is created here but started only in doShow, so the countdown covers only
            // the time on screen. Each tick shows the whole seconds left, rounded down: 14999 ms
            // shows "(14s)".
            countDownTimer = new CountDownTimer(showDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ((BaseTextView)content.findViewById(ViewIds.closeLabelA)).setText(AppUtils.getStringRes(StringIds.skipLabel) + " (" + millisUntilFinished / 1000 + "s)");
                    ((BaseTextView) content.findViewById(ViewIds.closeLabelB)).setText(AppUtils.getStringRes(StringIds.skipLabel) + " (" + millisUntilFinished / 1000 + "s)");
                }

                @Override
                public void onFinish() {
                    // When time runs out the card only slides away; unlike the close buttons and
                    // the back key, this path records no popup state.
                    hideWithAnimation();
                }
            };
            // 2: banner with an image, 1: text-only banner
            if(bannerData.has("image") && bannerData.getString("image").length() > 0) {
                bannerType = 2;
            } else {
                bannerType = 1;
            }
            // The nonPlayerView part is hidden when the current activity is the player activity
            // and shown over any other activity.
            content.findViewById(ViewIds.nonPlayerView).setVisibility(DeviceInfo2.currentActivity instanceof PlayerActivity ? View.GONE : View.VISIBLE);
            if(bannerType == 2) {
                content.findViewById(ViewIds.imageLayout).setVisibility(View.VISIBLE);
                content.findViewById(ViewIds.textLayout).setVisibility(View.GONE);
                ((BaseImageView) content.findViewById(ViewIds.bannerImage)).setImageCallback(new BaseImageView.ImageCallback() {
                    @Override
                    public void onImageRemove(BaseImageView imageView) {
                        // The placeholder takes the image's place when the loaded image is
                        // removed, and onImageSet below swaps them back.
                        content.findViewById(ViewIds.bannerImage).setVisibility(View.GONE);
                        content.findViewById(ViewIds.bannerPlaceholder).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onImageSet(BaseImageView imageView) {
                        content.findViewById(ViewIds.bannerImage).setVisibility(View.VISIBLE);
                        content.findViewById(ViewIds.bannerPlaceholder).setVisibility(View.GONE);
                    }
                });

                // Loads the banner image into the rounded image view; the callback above decides
                // whether the image or the placeholder is visible.
                AppUtils.loadImageRoundedPlain(DeviceInfo2.currentActivity, (ImageView) content.findViewById(ViewIds.bannerImage), DeviceInfo2.scale(18), bannerData.getString("image"));

                ((BaseTextView) content.findViewById(ViewIds.imageTitle)).setFont(5);
                ((BaseTextView) content.findViewById(ViewIds.imageSubtitle)).setFont(4);

                ((BaseTextView) content.findViewById(ViewIds.imageTitle)).setText(bannerData.getString("title", getResources().getString(StringIds.defaultTitle)));
                ((BaseTextView) content.findViewById(ViewIds.imageSubtitle)).setText(bannerData.getString("subtitle", ""));

                ((BaseTextView) content.findViewById(ViewIds.actionLabelA)).setFont(4);
                // Without buttonLabel, the action button keeps the text from the layout.
                if (bannerData.has("buttonLabel")) {
                    ((BaseTextView) content.findViewById(ViewIds.actionLabelA)).setText(bannerData.getString("buttonLabel"));
                }
                ((TVBaseButton) content.findViewById(ViewIds.actionButtonA)).takeFocus();
                ((TVBaseButton) content.findViewById(ViewIds.closeButtonA)).unfocusAll();
            } else {
                // The text-only card gets the same title, subtitle and button label rules as the
                // image card, filled into the B views, with focus on action button B.
                content.findViewById(ViewIds.imageLayout).setVisibility(View.GONE);
                content.findViewById(ViewIds.textLayout).setVisibility(View.VISIBLE);

                ((BaseTextView) content.findViewById(ViewIds.textTitle)).setFont(5);
                ((BaseTextView) content.findViewById(ViewIds.textSubtitle)).setFont(4);

                ((BaseTextView) content.findViewById(ViewIds.textTitle)).setText(bannerData.getString("title", getResources().getString(StringIds.defaultTitle)));
                ((BaseTextView) content.findViewById(ViewIds.textSubtitle)).setText(bannerData.getString("subtitle", ""));

                ((BaseTextView) content.findViewById(ViewIds.actionLabelB)).setFont(4);
                if (bannerData.has("buttonLabel")) {
                    ((BaseTextView) content.findViewById(ViewIds.actionLabelB)).setText(bannerData.getString("buttonLabel"));
                }
                ((TVBaseButton) content.findViewById(ViewIds.actionButtonB)).takeFocus();
                ((TVBaseButton) content.findViewById(ViewIds.closeButtonB)).unfocusAll();
            }
            // Without a target, targetClickAction keeps its earlier value, which is null after a
            // first setData, so the action buttons then do nothing.
            if (bannerData.has("target")) {
                targetClickAction = new Runnable() {
                    @Override
                    public void run() {
                        // Records state 2 and logs click_banner with the same fields as the show
                        // event, then hands the target JSON to ClickRouter.
                        PopupManager.getInstance().setPopupState(bannerData, 2);
                        Bundle bundle = new Bundle();
                        bundle.putString("banner_id", bannerData.getString("id"));
                        bundle.putString("banner_name", bannerData.getString("title", bannerData.getString("id")));
                        bundle.putString("platform", AppUtils.getAppPlatform());
                        bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
                        AnalyticsTracker.getInstance().logEvent("click_banner", bundle);
                        ClickRouter.dispatch(bannerData.getJson("target"));
                    }
                };
            }
        }
    }

    public BannerPopupView(Context context) {
        super(context);
    }

    @Override
    public BaseView createContent() {
        // Inflated against the current activity rather than the context given to the constructor.
        return (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.bannerPopupLayout, null);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void initContent() {
        // Clears the popup's own background so only the card draws.
        setBackground(null);
        // With the build flag on, the placeholder shows the bundled default image; otherwise it
        // keeps what the layout gives it.
        if(BuildFlags.useDefaultBannerImage) {
            ((BaseImageView) findViewById(ViewIds.bannerPlaceholder)).setImageResource(ResourceIds.defaultBannerImage);
        }
        ((TVBaseButton) content.findViewById(ViewIds.actionButtonA)).linkRight(((TVBaseButton) content.findViewById(ViewIds.closeButtonA)), true);
        ((TVBaseButton) content.findViewById(ViewIds.actionButtonB)).linkRight(((TVBaseButton) content.findViewById(ViewIds.closeButtonB)), true);
        // The action buttons start with the focused-style gradient, and their focus listeners
        // replace it with the plain background once they lose focus.
        content.findViewById(ViewIds.actionButtonA).setBackground(ShapeDrawables.createCustomGradient(AppUtils.getStringRes(ColorIds.primaryColor), 24));
        content.findViewById(ViewIds.actionButtonB).setBackground(ShapeDrawables.createCustomGradient(AppUtils.getStringRes(ColorIds.primaryColor), 24));
        // Listeners are bound once here; setupBanner only chooses which buttons take focus.
        bindButtons();
    }

    @Override
    public void doShow() {
        // Both cards are parked at x = screenWidth, just past the right edge, and both slide in
        // over 300 ms whichever one setupBanner made visible.
        final View textLayout = content.findViewById(ViewIds.textLayout);
        textLayout.setX(DeviceInfo2.screenWidth);
        textLayout.setY(0);
        final View imageLayout = content.findViewById(ViewIds.imageLayout);
        imageLayout.setX(DeviceInfo2.screenWidth);
        PlaybackUtils.logDebug("checkX: ss: " + textLayout.getX() + " -- " + imageLayout.getX());
        // Each card ends with scale(680) for the text card, or scale(766) for the image card,
        // between its left edge and the screen's right edge.
        AppUtils.animateTranslateX(textLayout, 300, DeviceInfo2.screenWidth - DeviceInfo2.scale(680));
        AppUtils.animateTranslateX(imageLayout, 300, DeviceInfo2.screenWidth - DeviceInfo2.scale(766));
        // Logs the card positions again 1000 ms later, after the 300 ms slide has had time to
        // finish.
        PlaybackUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackUtils.logDebug("checkX: ss: " + textLayout.getX() + " -- " + imageLayout.getX());
            }
        }, 1000);
        super.doShow();
        // Reports state 3 after super.doShow; if setData was never called, bannerData is null here
        // and there is no timer to start.
        PopupManager.getInstance().setPopupState(bannerData, 3);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Call before doShow: setupBanner prepares the timer, the card and the focus here, and doShow
     * only starts what it built.
     */
    public void setData(JsonWrapper banner) {
        this.bannerData = banner;
        setupBanner();
    }

    /**
     * Slides both cards back to x = screenWidth over 200 ms and hides the popup 300 ms later,
     * after the slide has ended. It records no popup state, so callers that need one set it first.
     */
    public void hideWithAnimation() {
        AppUtils.animateTranslateX(content.findViewById(ViewIds.textLayout), 200, DeviceInfo2.screenWidth);
        AppUtils.animateTranslateX(content.findViewById(ViewIds.imageLayout), 200, DeviceInfo2.screenWidth);
        PlaybackUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 300);
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Any key, back included, stops the countdown for good and resets both close labels to the
        // bare skip text, so the banner stays until a button or the back key closes it.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            PlaybackUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ((BaseTextView)content.findViewById(ViewIds.closeLabelA)).setText(AppUtils.getStringRes(StringIds.skipLabel));
                    ((BaseTextView)content.findViewById(ViewIds.closeLabelB)).setText(AppUtils.getStringRes(StringIds.skipLabel));
                }
            });
        }
        // Back records state 2 and closes at once, without the slide-out, and consumes the key.
        if(FocusLayout.isBackKey(keyCode)) {
            PopupManager.getInstance().setPopupState(bannerData, 2);
            hide();
            return true;
        }
        // With media type 1 or 3 reported by PlayerActivity, or with the select key, super decides
        // whether the key is consumed; any other key under another media type is still passed to
        // super, but true is returned regardless.
        if (PlayerActivity.getMediaType() == 3 || PlayerActivity.getMediaType() == 1 || FocusLayout.isBackKey(keyCode) || FocusLayout.isSelectKey(keyCode)) {
            return super.handleKey(keyCode);
        } else {
            super.handleKey(keyCode);
            return true;
        }
    }

}
