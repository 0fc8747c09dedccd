/*
 * Builds a TV account screen with a right-hand column of action buttons and a horizontal list of
 * the user's plans. onCreated parses the intent's "data" JSON through applyUserData, collects the
 * buttons to show into listButton in top-to-bottom order, inserts the optional link-account and
 * server-configured buttons, then wires focus and click handlers. listButton is the shared state:
 * relayoutButtons stacks it with RelativeLayout BELOW rules, and updateButtonFocus chains D-pad
 * focus down its visible buttons and points the plan list's right focus at the first one.
 * onResume, onActivityResult and several dialogs call requestUpdate, which fetches at most once
 * per second and feeds the reply back into applyUserData, which refills PackAdapter through
 * updatePackList.
 */
package com.altevel.obsfucated.player;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVRecycleHGridViewLb;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.popup.OptionDialog;
import com.altevel.obsfucated.popup.PopupConfirm;
import com.altevel.obsfucated.popup.PopupDeviceList;
import com.altevel.obsfucated.popup.PrivacyDialog;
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

import java.util.Objects;
import java.util.Vector;

/**
 * Extends QuickMenuActivity: layoutId and onCreated override hooks of that base, and the class is
 * abstract, so only subclasses are instantiated.
 */
public abstract class AccountActivity extends QuickMenuActivity {
    /**
     * Top spacing between stacked buttons before scaling. relayoutButtons scales it through
     * DeviceInfo2.scale.
     */
    private static final int ACCOUNT_MENU_SPACING_TOP = 20;
    /**
     * Target value that also needs a marketplaceId.
     */
    private static final int ACCOUNT_MENU_TARGET_MARKET = 20;
    /**
     * Devices JSON from the latest profile, or from the devices-button fetch. It is null when the
     * profile had no "devices" key, and it is passed to PopupDeviceList.
     */
    private JsonWrapper _listDevices;
    /**
     * maxDeviceLogin from the profile, 0 when absent. It is handed to PopupDeviceList together
     * with the device list.
     */
    private int _maxLogin;
    /**
     * Found in onCreated before applyUserData runs, because updatePackList and
     * updateButtonsVisibility use it straight away.
     */
    TVRecycleHGridViewLb listPackageView;
    /**
     * Shown instead of the plan list when there are no plans; also found in onCreated before the
     * first data pass.
     */
    BaseTextView textEmptyListPackage;
    /**
     * Wall-clock millis of the last profile that applyUserData accepted. requestUpdate skips any
     * fetch within 1000 ms of it.
     */
    private long lastUpdateData = 0;
    /**
     * Backing list read directly by PackAdapter. updatePackList clears and refills it in place,
     * then the adapter is created or refreshed, so the list and the adapter stay in step.
     */
    private final Vector<JsonWrapper> _currentPacks = new Vector<>();
    /**
     * Created lazily by the first updatePackList call, which also attaches it to listPackageView.
     */
    private PackAdapter _packAdapter = null;
    /**
     * Mirrors verifyExit == 1 from the profile. When true, the logout confirm runs its request
     * through PlaybackUtils.attachClickAction instead of directly.
     */
    private boolean isNeedCheckPass = false;
    /**
     * Starts true and is set false when authType is "fast-login". onCreated reads it after
     * applyUserData to decide whether change-pass joins the column, and nothing in this class sets
     * it back to true.
     */
    private boolean showBtnChangePass = true;
    /**
     * When false, the logout button is hidden and left out of listButton.
     */
    private boolean showBtnLogout = true;
    /**
     * Buttons of the right column in top-to-bottom order. Both relayoutButtons and
     * updateButtonFocus walk it by index, so the order here is the on-screen and D-pad order.
     */
    private Vector<TVBaseButton> listButton = new Vector<>();

    // Adds the server-configured account menu button next to the logout button.
    private void addServerButton() {
        // Each failed check below returns early, so a partial or disabled config adds no button at
        // all.
        final JsonWrapper accountMenuConfig = SessionManager.getAccountMenuConfig();
        // A null config or any status other than 1 leaves the column unchanged.
        if (accountMenuConfig != null && accountMenuConfig.getInt("status", 0) == 1) {
            String text = accountMenuConfig.getString("text", "");
            if (text.isEmpty()) {
                return;
            }
            final JsonWrapper target = accountMenuConfig.getJson("target");
            if (target == null) {
                return;
            }
            // A missing target reads as -999, and that value passes only if ClickRouter.targetIds
            // lists it.
            final int targetId = target.getInt("target", -999);
            if (!ClickRouter.targetIds.contains(targetId)) {
                return;
            }
            final String marketplaceId = target.getString("marketplaceId", "");
            // The market target cannot be dispatched without a marketplaceId, so the button is
            // dropped when the id is empty.
            if (targetId == ACCOUNT_MENU_TARGET_MARKET && marketplaceId.isEmpty()) {
                return;
            }
            // The logout button serves as the template: the new button goes into the same parent
            // and takes the same size.
            TVBaseButton logoutButton = (TVBaseButton) findViewById(ViewIds.btnLogout);
            ViewGroup viewGroup = (ViewGroup) logoutButton.getParent();
            // Only a RelativeLayout parent works, because relayoutButtons positions the buttons
            // with BELOW rules.
            if (!(viewGroup instanceof RelativeLayout)) {
                return;
            }
            RelativeLayout relativeLayout = (RelativeLayout) viewGroup;
            final TVBaseButton menuButton = new TVBaseButton(this);
            // The generated id gives relayoutButtons an anchor id for the button placed below this
            // one.
            menuButton.setId(View.generateViewId());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoutButton.getLayoutParams();
            // Because getLayoutParams has the static type ViewGroup.LayoutParams, this constructor
            // copies only width and height. relayoutButtons then sets the BELOW rule and top
            // margin on these params, which are separate from the logout button's.
            menuButton.setLayoutParams(new RelativeLayout.LayoutParams(logoutButton.getLayoutParams()));
            menuButton.setBackgroundResource(ResourceIds.bgButtonNormal);
            menuButton.setText(text);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.enableMarquee();
            menuButton.setTextPadding(DeviceInfo2.scale(16), 0, DeviceInfo2.scale(16), 0);
            relativeLayout.addView(menuButton);
            // position is 1-based and by default appends. For example, with 4 buttons: position 2
            // gives index 1 (second place), 0 clamps to index 0, and 9 clamps to index 4 (the
            // end).
            int position = accountMenuConfig.getInt("position", this.listButton.size() + 1);
            int index = Math.max(0, Math.min(this.listButton.size(), position - 1));
            this.listButton.add(index, menuButton);
            // Restacks the whole column so that the new button and the one after it get correct
            // BELOW anchors. onCreated calls updateButtonFocus afterwards, which brings the new
            // button into the focus chain.
            relayoutButtons();
            menuButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route comes from the captured target JSON, checked above; the clicked
                    // view itself plays no part.
                    AccountActivity.openPackageLink(target, view);
                }
            });
        }
    }

    /**
     * Adapter for the one-row plan list. It is also the list's focus and click listener (wired in
     * updatePackList). It tracks the focused position and every view it has bound, so focus
     * changes restyle views without rebinding them.
     */
    public class PackAdapter extends RecyclerView.Adapter implements TVRecycleHGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {
        /**
         * -1 means no plan item is focused.
         */
        private int focusedPosition = -1;
        /**
         * Each item view bound at least once. onItemFocus and onItemUnFocus scan it and match
         * views by their position tag.
         */
        private final Vector visibleViews = new Vector();

        /**
         * Focused look: the action button gets the focused background and text colour. unFocusView
         * restores the normal pair.
         */
        private void focusView(View view) {
            TVBaseButton actionButton = (TVBaseButton) view.findViewById(ViewIds.btnPackageAction);
            actionButton.setBackgroundResource(ResourceIds.bgButtonFocused);
            actionButton.setTextColor(AccountActivity.this.getResources().getColor(ColorIds.textFocused));
        }

        private void unFocusView(View view) {
            TVBaseButton actionButton = (TVBaseButton) view.findViewById(ViewIds.btnPackageAction);
            actionButton.setBackgroundResource(ResourceIds.bgButtonNormal);
            actionButton.setTextColor(AccountActivity.this.getResources().getColor(ColorIds.textNormal));
        }

        /**
         * Rebinds a recycled view. The position tag must be current because the focus callbacks
         * find views by it.
         */
        public void bindView(PackViewHolder packViewHolder, final int position) {
            // PackViewHolder starts the tag at -1, so the first bind always writes the real
            // position.
            if (((Integer) packViewHolder.itemView.getTag()).intValue() != position) {
                packViewHolder.itemView.setTag(Integer.valueOf(position));
            }
            // Restores the right highlight when a recycled view reappears at, or leaves, the
            // focused position.
            if (position == this.focusedPosition) {
                focusView(packViewHolder.itemView);
            } else {
                unFocusView(packViewHolder.itemView);
            }
            packViewHolder.itemView.findViewById(ViewIds.packageItemClickArea).setClickable(true);
            // Touch or click handling in three steps: if the list lacks focus, the first click
            // only moves focus into it; a click on another item moves the selection there; a click
            // on the already-focused item runs onItemClick as if the list reported it.
            packViewHolder.itemView.findViewById(ViewIds.packageItemClickArea).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AccountActivity.this.listPackageView.isFocusedInTree()) {
                        AccountActivity.this.listPackageView.takeFocus();
                        return;
                    }
                    // position is captured when the view is bound, and each rebind installs a new
                    // listener, so it always refers to the item currently shown.
                    if (position != PackAdapter.this.focusedPosition) {
                        AccountActivity.this.listPackageView.setCurrentPosition(position, true);
                    } else {
                        PackAdapter.this.onItemClick(null, null, position, 0L);
                    }
                }
            });
            TVBaseButton actionButton = (TVBaseButton) packViewHolder.itemView.findViewById(ViewIds.btnPackageAction);
            PlaybackUtils.logDebug("numberOfDevice: " + getItem(position).toString());
            BaseTextView baseTextView = (BaseTextView) packViewHolder.itemView.findViewById(ViewIds.textPackageName);
            baseTextView.setFont(12);
            JsonWrapper item = getItem(position);
            // Each text field is written only when its key is present in the plan JSON.
            if (item.has("name")) {
                baseTextView.setText(item.getString("name"));
            }
            // For example, maxDeviceStream 3 shows "3 " followed by the devices-unit string.
            if (item.has("maxDeviceStream")) {
                ((TextView) packViewHolder.itemView.findViewById(ViewIds.textPackageDevices)).setText(item.getInt("maxDeviceStream") + " " + AppUtils.getStringRes(StringIds.devicesUnit));
            }
            if (item.has("expiredAt")) {
                ((TextView) packViewHolder.itemView.findViewById(ViewIds.textPackageExpiry)).setText(AppUtils.convertIsoDate(item.getString("expiredAt"), "dd/MM/YYYY"));
            }
            // Written after the formatted expiredAt, so when both keys exist the server's
            // expireTimeString is what shows.
            if (item.has("expireTimeString")) {
                ((TextView) packViewHolder.itemView.findViewById(ViewIds.textPackageExpiry)).setText(item.getString("expireTimeString"));
            }
            if (getItem(position).has("btnName")) {
                actionButton.setText(getItem(position).getString("btnName"));
            }
            // allowBuy defaults to 1. A 0 replaces any btnName text with the not-allowed label.
            if (getItem(position).getInt("allowBuy", 1) == 0) {
                actionButton.setText(AppUtils.getStringRes(StringIds.btnNotAllowBuy));
            }
            if (!this.visibleViews.contains(packViewHolder.itemView)) {
                this.visibleViews.add(packViewHolder.itemView);
            }
            // Font and scaled size are reapplied on every bind, so a recycled view gets them
            // whatever its earlier state.
            actionButton.setFont(5);
            actionButton.setTextSize(DeviceInfo2.scale(32));
        }

        /**
         * The modulo wraps the position into the list size; positions within getItemCount map to
         * themselves. For example, with 3 plans, position 4 gives item 1.
         */
        public JsonWrapper getItem(int position) {
            return AccountActivity.this._currentPacks.get(position % AccountActivity.this._currentPacks.size());
        }

        @Override
        public int getItemCount() {
            // The count is the plan count itself, with no repetition.
            return getRealCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the layout id lets onCreateViewHolder inflate the viewType directly.
            return LayoutIds.itemPackage;
        }

        public int getRealCount() {
            return AccountActivity.this._currentPacks.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindView((PackViewHolder) viewHolder, position);
        }

        /**
         * Called by listPackageView and by the item click area, which passes null for both the
         * adapter view and the view.
         */
        @Override
        public void onItemClick(AdapterView adapterView, View view, final int position, long id) {
            // In debugMode no plan action runs; only a toast with the stored hotline is shown.
            if (AppUtils.debugMode) {
                PlaybackUtils.showToast(DeviceInfo2.currentActivity.getResources().getString(StringIds.contactHotline, AppUtils.getPrefString("hotline", "")));
                return;
            }
            PlaybackUtils.logDebug("onItemClick: " + getItem(position).toString());
            // The tracking source is set before any of the branches below start a flow.
            TrackingUtils.setFrom("account");
            // btnAction defaults to 1. 1 confirms and then sends the plan id through
            // fetchPlanState; 2 shows the plan description; any other value passes the plan id to
            // showErrorMessage.
            int btnAction = getItem(position).getInt("btnAction", 1);
            if (btnAction == 1) {
                // The message is the prefix string, the plan name and the suffix string, joined by
                // single spaces.
                final PopupConfirm popupConfirm = new PopupConfirm(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.unbindTitle), AppUtils.getStringRes(StringIds.unbindMessagePrefix) + " " + getItem(position).getString("name") + " " + AppUtils.getStringRes(StringIds.unbindMessageSuffix));
                popupConfirm.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading screen stays up until the response arrives and is hidden
                        // first thing in the callback.
                        PlaybackUtils.showLoadingScreen();
                        ApiRequests.fetchPlanState(AccountActivity.this, PackAdapter.this.getItem(position).getString("id"), new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonWrapper) {
                                PlaybackUtils.logDebug("fUnBind: " + jsonWrapper);
                                PlaybackUtils.hideLoadingIndicator();
                                // Success needs HTTP 200 and a body status of 0; it shows a toast
                                // and calls openProfileOnStart. Every other reply goes to
                                // showErrorResponse. The popup is hidden in all cases.
                                if (statusCode != 200) {
                                    PlaybackUtils.showErrorResponse(jsonWrapper);
                                } else if (jsonWrapper.has("status")) {
                                    if (jsonWrapper.getInt("status") == 0) {
                                        PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.unbindSuccess));
                                        PlaybackUtils.openProfileOnStart();
                                    } else {
                                        PlaybackUtils.showErrorResponse(jsonWrapper);
                                    }
                                } else {
                                    PlaybackUtils.showErrorResponse(jsonWrapper);
                                }
                                popupConfirm.hide();
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupConfirm.hide();
                    }
                });
                popupConfirm.showPopup();
            } else if (btnAction == 2) {
                String description = getItem(position).getString("description");
                // A missing or empty description shows nothing.
                if (description == null || description.length() <= 0) {
                    return;
                }
                MessageDialog messageDialog = new MessageDialog(DeviceInfo2.currentActivity, description);
                messageDialog.addOkButton();
                messageDialog.showPopup();
            } else {
                PlaybackUtils.showErrorMessage(getItem(position).getString("id"));
            }
        }

        /**
         * Restyles each tracked view whose tag matches, then records the position so later binds
         * keep the highlight.
         */
        @Override
        public void onItemFocus(int position) {
            for (int i = 0; i < this.visibleViews.size(); i++) {
                View view = (View) this.visibleViews.get(i);
                if (((Integer) view.getTag()).intValue() == position) {
                    focusView(view);
                }
            }
            this.focusedPosition = position;
        }

        @Override
        public void onItemUnFocus(int position) {
            for (int i = 0; i < this.visibleViews.size(); i++) {
                View view = (View) this.visibleViews.get(i);
                if (((Integer) view.getTag()).intValue() == position) {
                    unFocusView(view);
                }
            }
            // Clears only when this position is the recorded one, so an unfocus that arrives after
            // the next item's focus does not wipe the new value.
            if (this.focusedPosition == position) {
                this.focusedPosition = -1;
            }
        }

        @Override
        public PackViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType is the layout id returned by getItemViewType.
            return new PackViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            recycleView((PackViewHolder) viewHolder);
        }

        public void recycleView(PackViewHolder packViewHolder) {
        }

        public void refresh() {
            // Rebinds every visible item from _currentPacks after updatePackList has changed it.
            notifyDataSetChanged();
        }
    }

    /**
     * Walks listButton in order and skips hidden buttons, so D-pad navigation passes over them.
     * Each visible button is linked down from the previous visible one, sends left-focus to the
     * plan list and gets a listener that restyles it and scrolls the column. It runs again
     * whenever visibility changes, so the links follow the current state.
     */
    private void updateButtonFocus() {
        TVBaseButton firstVisibleButton = null;
        FocusLayout focusLayout = null;
        for (int i = 0; i < this.listButton.size(); i++) {
            final TVBaseButton button = this.listButton.get(i);
            if (button.getVisibility() == View.VISIBLE) {
                if (firstVisibleButton == null) {
                    firstVisibleButton = button;
                }
                if (focusLayout != null) {
                    // focusLayout holds the previous visible button, so the link skips any hidden
                    // buttons between them.
                    focusLayout.linkDown(button, true);
                }
                // Every visible button sends left-focus to the plan list.
                button.setLeftFocus(this.listPackageView);
                button.setFont(5);
                button.setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        button.setBackgroundResource(ResourceIds.bgButtonFocused);
                        button.setTextColor(AccountActivity.this.getResources().getColor(ColorIds.textFocused));
                        View buttonContainer = AccountActivity.this.findViewById(ViewIds.buttonContainer);
                        // With no container, or one not yet laid out (height 0), the button is
                        // only restyled and the column is not scrolled.
                        if (buttonContainer == null || buttonContainer.getHeight() <= 0) {
                            return;
                        }
                        // Scroll the button column so the focused button stays visible.
                        int translationY = -((int) buttonContainer.getTranslationY());
                        int height = buttonContainer.getHeight();
                        int top = button.getTop();
                        int bottom = button.getBottom();
                        // The window shows container rows -translationY to -translationY + height.
                        // Example with height 600 and translation -200 (window 200..800), taking
                        // scale(40) as 40: a bottom of 850 scrolls to -(850-600+40) = -290; a top
                        // of 150 scrolls to -max(0, 150-40) = -110.
                        if (bottom > translationY + height) {
                            buttonContainer.animate().translationY(-((bottom - height) + DeviceInfo2.scale(40))).setDuration(200L).start();
                        } else if (top < translationY) {
                            buttonContainer.animate().translationY(-Math.max(0, top - DeviceInfo2.scale(40))).setDuration(200L).start();
                        }
                    }

                    @Override
                    public void onUnFocus() {
                        button.setBackgroundResource(ResourceIds.bgButtonNormal);
                        button.setTextColor(AccountActivity.this.getResources().getColor(ColorIds.textNormal));
                    }
                });
                // Becomes the anchor for the next visible button's down link.
                focusLayout = button;
            }
        }
        // When no button is visible, the plan list's right focus is left as it was.
        if (firstVisibleButton != null) {
            this.listPackageView.setRightFocus(firstVisibleButton);
        }
    }

    /**
     * The view argument is not used; the target JSON alone picks the route.
     */
    private static void openPackageLink(JsonWrapper json, View view) {
        ClickRouter.dispatch(json);
    }

    private void onDelayedRefresh(View v) {
        // Refreshes after 2 s on the PlaybackUtils handler. requestUpdate's 1-second throttle
        // still applies.
        PlaybackUtils.getHandler().postDelayed(this::requestUpdate, 2000L);
    }

    private void onRetryClick(View v) {
        // The activate button's path: the delayed refresh is handed to openWithPermissionCheck.
        PlaybackUtils.openWithPermissionCheck(this, () -> onDelayedRefresh(v));
    }

    /**
     * requestFocus asks for initial focus. The plan list shows only when the buy-package section
     * is shown and has items. The empty text depends on the item count alone.
     */
    private void updateButtonsVisibility(boolean requestFocus) {
        TVBaseButton buyButton = (TVBaseButton) findViewById(ViewIds.btnBuyPackage);
        // Typed as FocusLayout for the linkDown calls below.
        FocusLayout devicesButton = (TVBaseButton) findViewById(ViewIds.btnDevices);
        TVBaseButton privacyButton = (TVBaseButton) findViewById(ViewIds.btnPrivacy);
        TVBaseButton changePassButton = (TVBaseButton) findViewById(ViewIds.btnChangePass);
        // The count comes from the list's own adapter, so it matches what the list can show.
        int itemCount = this.listPackageView.getApdater().getItemCount();
        boolean hasItems = itemCount > 0;
        if (!hasItems) {
            this.textEmptyListPackage.setVisibility(View.VISIBLE);
        } else {
            this.textEmptyListPackage.setVisibility(View.GONE);
        }
        // The list appears only when the buy-package section is shown and there is at least one
        // plan; otherwise only the empty text can appear.
        this.listPackageView.setVisibility((!showingBuyPackage() || !hasItems) ? View.GONE : View.VISIBLE);
        buyButton.setVisibility(showingBuyPackage() ? View.VISIBLE : View.GONE);
        privacyButton.setVisibility(showingBuyPackage() ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.packageSection).setVisibility(showingBuyPackage() ? View.VISIBLE : View.GONE);
        // The devices button links down to change-pass when the buy section is hidden and
        // change-pass is allowed, otherwise to privacy. updateButtonFocus then runs and links each
        // visible button down to the next one in listButton.
        if (!showingBuyPackage() && this.showBtnChangePass) {
            devicesButton.linkDown(changePassButton, true);
        } else {
            devicesButton.linkDown(privacyButton, true);
        }
        if (requestFocus) {
            // Initial focus goes to the plan list when it is visible (after clearing focus through
            // buyButton.unfocusAll), otherwise to the buy button.
            if (showingBuyPackage() && hasItems) {
                buyButton.unfocusAll();
                this.listPackageView.takeFocus();
            } else {
                buyButton.takeFocus();
            }
        }
        // Visibility has just changed, so the focus chain and the list's right-focus target are
        // rebuilt.
        updateButtonFocus();
    }

    /**
     * Stacks the buttons in listButton order: each one goes BELOW the last visible button with a
     * scaled top gap, and the first visible one has no rule and no margin. Hidden buttons get
     * params but never become anchors. Example [buy hidden, devices, openScreen]: devices sits at
     * the top and openScreen goes below devices. In this class it runs only from addServerButton.
     */
    private void relayoutButtons() {
        View anchor = null;
        for (int i = 0; i < this.listButton.size(); i++) {
            TVBaseButton button = this.listButton.get(i);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            // A BELOW anchor of 0 clears any rule left from an earlier pass before the new one is
            // set.
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.topMargin = 0;
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.BELOW, anchor.getId());
                layoutParams.topMargin = DeviceInfo2.scale(ACCOUNT_MENU_SPACING_TOP);
            }
            button.setLayoutParams(layoutParams);
            if (button.getVisibility() == View.VISIBLE) {
                anchor = button;
            }
        }
    }

    public static class PackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public PackViewHolder(View view) {
            super(view);
            // Gives the view an Integer tag before its first bind, so the cast in bindView
            // succeeds. -1 never equals a real position, so the first bind always writes one.
            view.setTag(-1);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
        }

        @Override // android.view.View.OnFocusChangeListener
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }

    /**
     * Expects a wrapper with a "data" object. A null wrapper or missing "data" changes nothing,
     * including lastUpdateData. It updates the fields, refills the plans, fills the user header
     * and applies the button flags.
     */
    private void applyUserData(JsonWrapper userInfo) {
        String name;
        boolean hasPackage;
        PlaybackUtils.logDebug("AccountActivity: userInfo: " + userInfo);
        if (userInfo == null) {
            return;
        }
        JsonWrapper json = userInfo.getJson("data");
        if (json == null) {
            return;
        }
        PlaybackUtils.logDebug("updateData: " + json);
        if (json.has("verifyExit")) {
            // Updated only when the key is present; otherwise the earlier value stays.
            this.isNeedCheckPass = json.getInt("verifyExit", 0) == 1;
        }
        // The throttle window for requestUpdate starts here, once the data has been accepted.
        this.lastUpdateData = System.currentTimeMillis();
        // Replaced or cleared on every accepted profile, so the list never carries devices over
        // from an older reply.
        if (json.has("devices")) {
            this._listDevices = json.getJson("devices");
        } else {
            this._listDevices = null;
        }
        this._maxLogin = json.getInt("maxDeviceLogin", 0);
        // A missing "plans" key gives an empty list and shows the empty text.
        updatePackList(json.getJson("plans"));
        JsonWrapper userJson = json.getJson("userInfo");
        if (userJson != null) {
            // The username is saved under "username_tv". A displayName, when present, replaces it
            // on screen: username x with displayName y shows y, and neither key shows an empty
            // string.
            if (userJson.has("username")) {
                String username = userJson.getString("username");
                AppUtils.putPrefString("username_tv", userJson.getString("username"));
                name = username;
            } else {
                name = "";
            }
            if (userJson.has("displayName")) {
                name = userJson.getString("displayName");
            }
            // The avatar is used only when it is an http(s) URL and SessionManager does not force
            // the default avatar.
            if (userJson.has("avatar") && userJson.getString("avatar", "").startsWith("http") && !SessionManager.isForceDefaultAvatar()) {
                setAvatarUrl(userJson.getString("avatar", ""));
            }
            TextView textView = (TextView) findViewById(ViewIds.textUsername);
            textView.setText(name);
            ((BaseTextView) textView).setFont(12);
            if (userJson.has("id")) {
                ((TextView) findViewById(ViewIds.textUserId)).setText(userJson.getString("id"));
            }
            // Shown when allowActive is 1 and playback is not allowed. This only toggles
            // visibility; whether the button is in listButton was decided once in onCreated.
            if (userJson.has("allowActive") && userJson.getInt("allowActive") == 1 && !PlaybackUtils.isPlaybackAllowed()) {
                findViewById(ViewIds.btnActivate).setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.btnActivate).setVisibility(View.GONE);
            }
            if (userJson.has("hasPackage")) {
                if (userJson.getInt("hasPackage") == 1) {
                    hasPackage = true;
                } else {
                    hasPackage = false;
                }
                // The flag is saved and the logos are updated on DeviceInfo2.currentActivity,
                // which is not necessarily this activity, and only when it is a QuickMenuActivity.
                if (DeviceInfo2.currentActivity instanceof QuickMenuActivity) {
                    ((QuickMenuActivity) DeviceInfo2.currentActivity).saveHasPackage(userJson.getInt("hasPackage"));
                    ((QuickMenuActivity) DeviceInfo2.currentActivity).updateAllLogo(hasPackage);
                }
            }
            PlaybackUtils.logDebug("showBtnChangePass: " + this.showBtnChangePass + "_" + userJson);
        }
        // Objects.equals makes a missing authType count as not fast-login.
        if (Objects.equals(json.getString("authType"), "fast-login")) {
            this.showBtnChangePass = false;
        }
        // Hides only; this method never shows the button again.
        if (!this.showBtnChangePass) {
            ((TVBaseButton) findViewById(ViewIds.btnChangePass)).setVisibility(View.GONE);
        }
        if (!this.showBtnLogout) {
            ((TVBaseButton) findViewById(ViewIds.btnLogout)).setVisibility(View.GONE);
        }
        // When the buy section is hidden, visibilities are refreshed without moving focus. During
        // onCreated's first call listButton is still empty, and onCreated runs
        // updateButtonsVisibility again at its end.
        if (!showingBuyPackage()) {
            updateButtonsVisibility(false);
        }
    }

    /**
     * Clears and refills the shared plan list, then either creates and wires the adapter (first
     * call) or refreshes it. Finally it toggles the list and the empty text from the raw plan
     * count.
     */
    private void updatePackList(JsonWrapper json) {
        this._currentPacks.clear();
        if (json != null) {
            for (int i = 0; i < json.arrayLength(); i++) {
                this._currentPacks.add(json.getJsonAt(i));
            }
        }
        if (this._packAdapter == null) {
            this._packAdapter = new PackAdapter();
            // One row, with this adapter as data source, focus listener and click listener, all
            // set once.
            this.listPackageView.setNumRow(1);
            this.listPackageView.setAdapter(this._packAdapter);
            this.listPackageView.setOnItemFocus(this._packAdapter);
            this.listPackageView.setOnItemClick(this._packAdapter);
        } else {
            this._packAdapter.refresh();
        }
        // This goes by the raw JSON length; updateButtonsVisibility may still hide the list when
        // the buy section is hidden.
        if (json != null && json.arrayLength() > 0) {
            this.listPackageView.setVisibility(View.VISIBLE);
            this.textEmptyListPackage.setVisibility(View.GONE);
            return;
        }
        this.listPackageView.setVisibility(View.GONE);
        this.textEmptyListPackage.setVisibility(View.VISIBLE);
    }

    @Override
    public int layoutId() {
        return LayoutIds.activityAccount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 10001) {
            // Results for request code 10001 trigger a profile refresh, which is subject to the
            // 1-second throttle.
            requestUpdate();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The order matters: the views are looked up before applyUserData uses them, and applyUserData
     * runs before the button list is built so that showBtnChangePass already reflects fast-login.
     */
    @Override
    protected void onCreated() {
        this.listPackageView = (TVRecycleHGridViewLb) findViewById(ViewIds.listPackage);
        this.textEmptyListPackage = (BaseTextView) findViewById(ViewIds.textEmptyListPackage);
        ((BackgroundView) findViewById(ViewIds.backgroundView)).setDefaultBackground();
        // Parsed once; the same wrapper is read again below for allowActive.
        JsonWrapper jsonWrapper = new JsonWrapper(getIntent().getStringExtra("data"));
        String avatarUrl = SessionManager.getAvatarUrl();
        if (!avatarUrl.isEmpty()) {
            setAvatarUrl(avatarUrl);
        }
        ((BaseTextView) findViewById(ViewIds.textHeader)).setFont(12);
        applyUserData(jsonWrapper);
        final TVBaseButton buyButton = (TVBaseButton) findViewById(ViewIds.btnBuyPackage);
        final TVBaseButton extraOptionButton = (TVBaseButton) findViewById(ViewIds.btnExtraOption);
        final TVBaseButton openScreenButton = (TVBaseButton) findViewById(ViewIds.btnOpenScreen);
        final TVBaseButton devicesButton = (TVBaseButton) findViewById(ViewIds.btnDevices);
        final TVBaseButton privacyButton = (TVBaseButton) findViewById(ViewIds.btnPrivacy);
        final TVBaseButton changePassButton = (TVBaseButton) findViewById(ViewIds.btnChangePass);
        final TVBaseButton activateButton = (TVBaseButton) findViewById(ViewIds.btnActivate);
        final TVBaseButton logoutButton = (TVBaseButton) findViewById(ViewIds.btnLogout);
        // When playback is allowed or in debugMode, buy and privacy are hidden and kept out of the
        // column.
        if (PlaybackUtils.isPlaybackAllowed() || AppUtils.debugMode) {
            buyButton.setVisibility(View.GONE);
        } else {
            this.listButton.add(buyButton);
        }
        // devices is always added, so listButton is never empty at the focus request below.
        this.listButton.add(devicesButton);
        // The share-login button (its click is set below) joins the column, or no key reaches it.
        this.listButton.add(openScreenButton);
        if (PlaybackUtils.isPlaybackAllowed() || AppUtils.debugMode) {
            privacyButton.setVisibility(View.GONE);
        } else {
            this.listButton.add(privacyButton);
        }
        if (this.showBtnChangePass) {
            this.listButton.add(changePassButton);
        } else {
            changePassButton.setVisibility(View.GONE);
        }
        // When playback is allowed the activate button is hidden. Otherwise it joins the column
        // only when data.userInfo.allowActive is 1. With no "data" object its visibility is left
        // as the layout sets it.
        if (PlaybackUtils.isPlaybackAllowed()) {
            activateButton.setVisibility(View.GONE);
        } else {
            JsonWrapper data = jsonWrapper.getJson("data");
            if (data != null) {
                JsonWrapper userJson = data.getJson("userInfo");
                if (userJson != null) {
                    if (userJson.has("allowActive") && userJson.getInt("allowActive") == 1) {
                        this.listButton.add(activateButton);
                    } else {
                        activateButton.setVisibility(View.GONE);
                    }
                } else {
                    activateButton.setVisibility(View.GONE);
                }
            }
        }
        if (this.showBtnLogout) {
            this.listButton.add(logoutButton);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
        final TVBaseButton linkAccountButton = (TVBaseButton) findViewById(ViewIds.btnLinkAccount);
        boolean showLinkAccount = false;
        // The link-account button appears only for temp users whose authConfig has
        // linkAccountConfig.accountMenu with "enable" set.
        boolean isTempUser = AppUtils.isTempUser();
        // This default label is used unless accountMenu supplies "text".
        String linkAccountText = "Chuyển tài khoản";
        if (isTempUser) {
            JsonWrapper authConfig = SessionManager.getAuthConfig();
            if (authConfig != null && authConfig.has("linkAccountConfig")) {
                JsonWrapper linkAccountConfig = authConfig.getJson("linkAccountConfig");
                if (linkAccountConfig != null && linkAccountConfig.has("accountMenu")) {
                    JsonWrapper accountMenu = linkAccountConfig.getJson("accountMenu");
                    if (accountMenu != null) {
                        if (accountMenu.has("text")) {
                            linkAccountText = accountMenu.getString("text");
                        }
                        // "enable" may be sent either as a boolean or as 0/1.
                        try {
                            if (accountMenu.has("enable") && accountMenu.getBoolean("enable", false)) {
                                showLinkAccount = true;
                            }
                        } catch (Exception e) {
                            try {
                                if (accountMenu.has("enable") && accountMenu.getInt("enable", 0) == 1) {
                                    showLinkAccount = true;
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }
        }
        if (showLinkAccount) {
            linkAccountButton.setText(linkAccountText);
            linkAccountButton.setVisibility(View.VISIBLE);
            // Placed right after buy when buy is in the column, otherwise first. Example: [buy,
            // devices, ...] puts it at index 1; [devices, ...] puts it at index 0, and it then
            // takes the initial focus.
            this.listButton.add(this.listButton.contains(buyButton) ? 1 : 0, linkAccountButton);
            linkAccountButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click opens an OptionDialog that holds this task. Every path through the
                    // task ends with gotoHome("").
                    Runnable linkAccountTask = new Runnable() {
                        @Override
                        public void run() {
                            // Read before the quick login runs, so the request pairs this token
                            // with the personalAccessToken read afterwards.
                            final String accessToken = AppUtils.getAnyToken();
                            PlaybackUtils.quickLoginWithFlag(new Runnable() {
                                @Override
                                public void run() {
                                    String personalAccessToken = QuickMenuActivity.personalAccessToken;
                                    PlaybackUtils.showLoadingScreen();
                                    ApiRequests.submitLinkAccount(DeviceInfo2.currentActivity, personalAccessToken, accessToken, new ResponseListener() {
                                        @Override
                                        public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonWrapper) {
                                            PlaybackUtils.hideLoadingIndicator();
                                            // On failure the server's message, or a default text,
                                            // is shown as a toast, and the app goes home.
                                            if (!success || statusCode != 200) {
                                                if (jsonWrapper != null && jsonWrapper.has("message")) {
                                                    PlaybackUtils.showToast(jsonWrapper.getString("message"));
                                                } else {
                                                    PlaybackUtils.showToast("Liên kết tài khoản thất bại");
                                                }
                                                PlaybackUtils.gotoHome("");
                                                return;
                                            }
                                            // Only a body status of 0 updates the session data; a
                                            // popup or toast still follows.
                                            if (jsonWrapper != null && jsonWrapper.has("status") && jsonWrapper.getInt("status") == 0) {
                                                SessionManager.applyUserData(jsonWrapper);
                                            }
                                            // When the reply carries data.popup, a dialog with
                                            // defaulted title and message is shown and going home
                                            // waits for its confirm button; the return skips the
                                            // toast path.
                                            if (jsonWrapper != null && jsonWrapper.has("data") && jsonWrapper.getJson("data").has("popup") && jsonWrapper.getJson("data").getJson("popup") != null) {
                                                JsonWrapper popup = jsonWrapper.getJson("data").getJson("popup");
                                                String title = popup.getString("title", "Liên kết tài khoản thành công");
                                                String message = popup.getString("message", "");
                                                MessageDialog messageDialog = new MessageDialog(DeviceInfo2.currentActivity, title, message);
                                                messageDialog.addActionButton("Xác nhận", 2);
                                                messageDialog.setMessageCallBack(new MessageDialog.MessageCallback() {
                                                    @Override
                                                    public void onMessageCallback(JsonWrapper jsonWrapper) {
                                                        PlaybackUtils.gotoHome("");
                                                    }
                                                });
                                                messageDialog.showPopup();
                                                return;
                                            }
                                            // Without a popup, the server message or a default
                                            // text is shown, then the app goes home.
                                            if (jsonWrapper != null && jsonWrapper.has("message")) {
                                                PlaybackUtils.showToast(jsonWrapper.getString("message"));
                                            } else {
                                                PlaybackUtils.showToast("Liên kết tài khoản thành công");
                                            }
                                            PlaybackUtils.gotoHome("");
                                        }
                                    });
                                }
                            }, new Runnable() {
                                // The second runnable passed to quickLoginWithFlag also ends at
                                // the home screen.
                                @Override
                                public void run() {
                                    PlaybackUtils.gotoHome("");
                                }
                            }, true);
                        }
                    };
                    new OptionDialog(AccountActivity.this, linkAccountTask).showPopup();
                }
            });
        } else {
            linkAccountButton.setVisibility(View.GONE);
        }
        // Runs after the fixed buttons are in the list, so its position counts them, and before
        // updateButtonFocus, so it joins the focus chain.
        addServerButton();
        updateButtonFocus();
        // Initial focus goes to the first button in the list. updateButtonsVisibility(true) at the
        // end may move it to the plan list.
        this.listButton.get(0).takeFocus();
        PlaybackUtils.logDebug("listButton: " + this.listButton.size());
        // The right-focus target here is listButton.get(0); the updateButtonsVisibility call at
        // the end resets it to the first visible button.
        this.listPackageView.setRightFocus(this.listButton.get(0));
        buyButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records "account" as the source before showErrorMessage runs.
                TrackingUtils.setFrom("account");
                PlaybackUtils.showErrorMessage("");
            }
        });
        openScreenButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(AccountActivity.this, PlaybackUtils.getActivityClass(23));
                // Started without a request code, so onActivityResult does not run on return;
                // onResume's requestUpdate refreshes instead.
                AccountActivity.this.startActivity(intent);
            }
        });
        devicesButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the sessions fresh on each click. On 200 with a "data" object, the
                // result replaces _listDevices and opens the device popup with _maxLogin. Closing
                // the popup requests a profile refresh. Other status codes show nothing.
                ApiRequests.fetchSetup(AccountActivity.this, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper json) {
                        if (statusCode == 200) {
                            PlaybackUtils.logDebug("fGetSessions: " + json.toString());
                            JsonWrapper jsonWrapper = json.getJson("data");
                            if (jsonWrapper != null) {
                                AccountActivity.this._listDevices = jsonWrapper;
                                if (AccountActivity.this._listDevices != null) {
                                    PopupDeviceList popupDeviceList = new PopupDeviceList(AccountActivity.this, AccountActivity.this._listDevices, AccountActivity.this._maxLogin);
                                    popupDeviceList.setOnClose(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AccountActivity.this.requestUpdate();
                                        }
                                    });
                                    popupDeviceList.showPopup();
                                } else {
                                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.noDevices));
                                }
                            }
                        }
                    }
                });
            }
        });
        privacyButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading stays up until either response arrives; both callbacks hide it first.
                AccountActivity.this.showLoading();
                // SessionManager.isEnabled picks which request supplies the privacy text. Both
                // paths show its "data" title.
                if (SessionManager.isEnabled()) {
                    ApiRequests.fetchPackageList(AccountActivity.this, new ResponseListener() {
                        @Override
                        public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper json) {
                            AccountActivity.this.hideLoading();
                            if (statusCode == 200) {
                                PrivacyDialog privacyDialog = new PrivacyDialog(AccountActivity.this, AppUtils.getStringRes(StringIds.privacyTitle).toUpperCase(), json.getString("data"));
                                privacyDialog.showPopup();
                            } else {
                                PlaybackUtils.showErrorResponse(json);
                            }
                        }
                    });
                    return;
                }
                ApiRequests.fetchServiceStatus(AccountActivity.this, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper json) {
                        AccountActivity.this.hideLoading();
                        if (statusCode == 200) {
                            PrivacyDialog privacyDialog = new PrivacyDialog(AccountActivity.this, AppUtils.getStringRes(StringIds.privacyTitle).toUpperCase(), json.getString("data"));
                            privacyDialog.showPopup();
                        } else {
                            PlaybackUtils.showErrorResponse(json);
                        }
                    }
                });
            }
        });
        changePassButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupConfirm popupConfirm = new PopupConfirm(AccountActivity.this, "Đổi mật khẩu", AppUtils.getStringRes(StringIds.changePassMessage));
                // Confirm runs doQuickChangePass; the null second listener leaves cancel to the
                // popup's own handling.
                popupConfirm.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AccountActivity.this.doQuickChangePass();
                    }
                }, null);
                popupConfirm.showPopup();
            }
        });
        activateButton.setOnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Activate goes through the permission check and then the delayed refresh.
                onRetryClick(view);
            }
        });
        logoutButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PopupConfirm popupConfirm = new PopupConfirm(AccountActivity.this, AppUtils.getStringRes(StringIds.logoutTitle), AppUtils.getStringRes(StringIds.logoutMessage));
                // Both branches send the same logout request with the Android id. The verifyExit
                // case first passes the request through attachClickAction as a runnable.
                popupConfirm.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AccountActivity.this.isNeedCheckPass) {
                            PlaybackUtils.attachClickAction(new Runnable() {
                                @Override
                                public void run() {
                                    PlaybackUtils.showLoadingScreen();
                                    ApiRequests.fetchLinkedStatus(AccountActivity.this, AppUtils.getAndroidId(AccountActivity.this), new ResponseListener() {
                                        @Override
                                        public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper json) {
                                            PlaybackUtils.logDebug("fLogout: " + json);
                                            PlaybackUtils.hideLoadingIndicator();
                                            // showErrorResponse runs for every reply, including
                                            // 200, before the session is ended on 200.
                                            PlaybackUtils.showErrorResponse(json);
                                            if (statusCode == 200) {
                                                PlaybackUtils.endSignedInSession();
                                            }
                                        }
                                    });
                                }
                            });
                            return;
                        }
                        PlaybackUtils.showLoadingScreen();
                        ApiRequests.fetchLinkedStatus(AccountActivity.this, AppUtils.getAndroidId(AccountActivity.this), new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper json) {
                                PlaybackUtils.logDebug("fLogout: " + json);
                                PlaybackUtils.hideLoadingIndicator();
                                PlaybackUtils.showErrorResponse(json);
                                if (statusCode == 200) {
                                    PlaybackUtils.endSignedInSession();
                                }
                            }
                        });
                    }
                }, null);
                popupConfirm.showPopup();
            }
        });
        // The final visibility pass requests focus, so when plans are visible they take focus from
        // the first button.
        updateButtonsVisibility(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes each time the screen returns to the foreground, subject to the throttle.
        requestUpdate();
    }

    /**
     * Fetches the profile unless one was accepted less than 1000 ms ago. Example: data accepted at
     * 10,000 ms, so a call at 10,500 is skipped and one at 11,200 fetches. Only applyUserData
     * moves the timestamp, so non-200 replies do not start a new window.
     */
    public void requestUpdate() {
        if (System.currentTimeMillis() - this.lastUpdateData < 1000) {
            return;
        }
        ApiRequests.fetchMenu(this, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper json) {
                PlaybackUtils.logDebug("fRequestProfile: " + json);
                PlaybackUtils.hideLoadingIndicator();
                // Non-200 replies are dropped without a message; only the loading indicator is
                // hidden.
                if (statusCode == 200) {
                    AccountActivity.this.applyUserData(json);
                }
            }
        });
    }

    public void setAvatarUrl(String url) {
        // Null or empty URLs leave the current image as is.
        if (url == null || url.isEmpty()) {
            return;
        }
        final BaseImageView baseImageView = (BaseImageView) findViewById(ViewIds.imageAvatar);
        baseImageView.setImageCallback(new BaseImageView.ImageCallback() {
            @Override
            public void onImageRemove(BaseImageView imageView) {
            }

            @Override
            public void onImageSet(BaseImageView imageView) {
                // Once an image is set, the view's background is cleared so it no longer shows
                // behind the picture.
                baseImageView.setBackground(null);
            }
        });
        AppUtils.loadImageWithEmptyCallback(DeviceInfo2.currentActivity, baseImageView, url);
    }
}
