package com.altevel.obsfucated.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PushSocketManager;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.NavigationManager;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen (code 5). It fetches the app config (applied through SessionManager, with its
 * forceUpdate entry handed to forceUpdateListener), then the home data (menus, banners, rows), and
 * shows them; a menu with a category keeps the rows of that kind of item (channel or VOD). Once
 * home is shown it opens what the launching intent names (content, a deep call, a voice query) and
 * the pending notices (pushed on the socket's notify command), and it asks again for the home
 * data every KEY_REFRESH_TIME seconds.
 */
public abstract class HomeActivity extends QuickMenuActivity implements PushSocketManager.PackageListener {
    /** The push socket's command that carries a notice, shown on home as ClickRouter's popup. */
    public static final int COMMAND_NOTIFY = 6;
    /** The screenType of the "for you" block page (the recommendations' code). */
    public static final int TARGET_FOR_U = 19;
    /** Set when a popup's home target asked for home again: the next home puts focus on the menu. */
    public static boolean openHomeFromEvent = false;
    private static final int CARD_WIDTH = 300;
    private static final int CARD_HEIGHT = 220;
    private static final int ROW_HEIGHT = 290;

    /** The home screen alive now (the launcher's or the code map's class), or null. */
    private static HomeActivity shown;
    /** Told of the config's forceUpdate entry (set by the concrete home screen). */
    protected ForceUpdateListener forceUpdateListener;

    private JsonWrapper homeData;
    private String selectedMenuId = "";
    private TVHorizonGridView menuGrid;
    private TVHorizonGridView bannerGrid;
    private BaseView rowsView;
    private final List<TVHorizonGridView> rowGrids = new ArrayList<>();
    private final Runnable refreshTask = new RequestHomeTask(this);

    public interface ForceUpdateListener {
        void onUpdate(JsonWrapper data);
    }

    /** Whether this program is the device's home launcher. */
    public static boolean isLauncher() {
        Context context = DeviceInfo2.currentActivity;
        if (context == null) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Opens a menu on the home screen: the parent menu when one is given, else the menu itself.
     * An item that is itself content (a channel, a VOD, a block...) is opened instead. A home
     * screen that is alive is brought back with the menu; else a new one opens on it.
     */
    public static void openMenuNew(JsonWrapper menu, JsonWrapper parent) {
        if (parent == null && PlaybackUtils.isSupportedType(menu)) {
            PlaybackUtils.openMedia(menu);
            return;
        }
        String menuId = (parent != null ? parent : menu).getString("id");
        if (shown == null) {
            PlaybackUtils.gotoHome(menuId);
            return;
        }
        Intent intent = new Intent(shown, shown.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("menuId", menuId);
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return LayoutIds.activityHome;
    }

    @Override
    protected void onCreated() {
        shown = this;
        PushSocketManager.getInstance().addPackageListener(this);
        menuGrid = findViewById(ViewIds.homeMenuGrid);
        bannerGrid = findViewById(ViewIds.homeBannerGrid);
        rowsView = findViewById(ViewIds.homeRows);
        selectedMenuId = stringExtra("menuId");
        String given = getIntent().getStringExtra("homeData");
        if (given != null && !given.isEmpty()) {
            showHome(new JsonWrapper(given).getJson("data"));
            onHomeShown();
        } else {
            doRequestHome();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("menuId")) {
            selectMenu(intent.getStringExtra("menuId"));
        }
        openRequestedContent();
    }

    @Override
    protected void onDestroy() {
        PlaybackUtils.getHandler().removeCallbacks(refreshTask);
        PushSocketManager.getInstance().removePackageListener(this);
        if (shown == this) {
            shown = null;
            // the menu's pages go with home (Back on its menu leaves): the next start opens with the menu closed
            NavigationManager.getInstance().clearStack();
        }
        super.onDestroy();
    }

    /** A notice pushed on the socket goes to the notices that home shows. */
    @Override
    public boolean onSocketPackage(int command, JsonWrapper data) {
        if (command != COMMAND_NOTIFY) {
            return false;
        }
        ClickRouter.addNotify(data);
        return true;
    }

    /**
     * Fetches the config, renews the session, then (on a 200) the home data; a failed config or
     * session is asked again in 5 s.
     */
    public void doRequestHome() {
        PlaybackUtils.getHandler().removeCallbacks(refreshTask);
        showLoading(false);
        final ResponseListener checked = new CheckTimeCallback(this, this::onHomeData, (ok, code, client, body) -> onHomeShown());
        ApiRequests.fetchConfig(this, (ok, code, client, body) -> {
            if (code == 200) {
                applyConfig(body.getJson("data"));
                // the session is renewed (signed re-login, else a guest login) before the home
                SessionManager.ensureGuestSession(this, (sessionOk, sessionCode, sessionClient, sessionBody) -> {
                    if (sessionCode != 200) {
                        hideLoading();
                        PlaybackUtils.getHandler().postDelayed(refreshTask, 5000);
                    }
                    checked.onResponse(sessionOk, sessionCode, sessionClient, sessionBody);
                });
            } else {
                hideLoading();
                PlaybackUtils.getHandler().postDelayed(refreshTask, 5000);
            }
        });
    }

    /** Fetches the home data: callback gets every answer, nextCallback only a 200 after it. */
    public void getHomeApi(final ResponseListener callback, final ResponseListener nextCallback) {
        ApiRequests.fetchStatusFlag(this, true, (ok, code, client, body) -> {
            callback.onResponse(ok, code, client, body);
            if (code == 200) {
                nextCallback.onResponse(ok, code, client, body);
            }
        });
    }

    private void applyConfig(JsonWrapper config) {
        if (config == null) {
            return;
        }
        SessionManager.applyConfig(config);
        if (config.has("forceUpdate") && forceUpdateListener != null) {
            forceUpdateListener.onUpdate(config.getJson("forceUpdate"));
        }
    }

    private void onHomeData(boolean ok, int code, ApiClient client, JsonWrapper body) {
        hideLoading();
        if (code == 200) {
            showHome(body.getJson("data"));
        } else {
            // As the login screen does, a failed home is asked for again in 5 s.
            PlaybackUtils.logDebug("home: " + code + " " + body);
            PlaybackUtils.getHandler().postDelayed(refreshTask, 5000);
        }
    }

    /** After the first home: what the intent asks for, the notices, and the next refresh. */
    private void onHomeShown() {
        openRequestedContent();
        ClickRouter.checkShowNotify();
        // the in-app popups: fetched now, then again every waitNextNotificationTime seconds
        PopupManager.getInstance().triggerFetchNow();
        int refreshSeconds = Integer.parseInt(AppUtils.getPrefString("KEY_REFRESH_TIME", "-1"));
        if (refreshSeconds > 0) {
            PlaybackUtils.getHandler().postDelayed(refreshTask, refreshSeconds * 1000L);
        }
    }

    private void showHome(JsonWrapper data) {
        // A refresh while the viewer is in the banners or rows brings focus back to the banners;
        // the first home, and one asked for by a popup, puts it on the menu.
        boolean focusMenu = openHomeFromEvent || !rowsView.isFocusedInTree() && !bannerGrid.isFocusedInTree();
        openHomeFromEvent = false;
        homeData = data != null ? data : new JsonWrapper("{}");
        final JsonWrapper menus = listOf(homeData, "menus");
        NavigationManager.getInstance().setHomeMenus(menus);
        menuGrid.setAdapter(new CardAdapter(menus, false));
        menuGrid.setItemClick((parent, view, position, id) -> selectMenu(menus.getJsonAt(position).getString("id")));
        final JsonWrapper banners = listOf(homeData, "banners");
        bannerGrid.setAdapter(new CardAdapter(banners, true));
        bannerGrid.setItemClick((parent, view, position, id) -> openItem(banners.getJsonAt(position)));
        bannerGrid.setVisibility(banners.arrayLength() > 0 ? View.VISIBLE : View.GONE);
        if (!selectMenu(selectedMenuId) && menus.arrayLength() > 0) {
            selectMenu(menus.getJsonAt(0).getString("id"));
        }
        // The grids mark their first card as they fill: only the one that takes focus keeps it.
        menuGrid.unfocusAll();
        bannerGrid.unfocusAll();
        (focusMenu || bannerGrid.getVisibility() != View.VISIBLE ? menuGrid : bannerGrid).takeFocus();
    }

    /** Shows the rows of a menu; false when the home data has no menu of that id. */
    private boolean selectMenu(String menuId) {
        JsonWrapper menus = listOf(homeData, "menus");
        for (int i = 0; i < menus.arrayLength(); i++) {
            if (menus.getJsonAt(i).getString("id").equals(menuId)) {
                selectedMenuId = menuId;
                menuGrid.setCurrentFocus(i);
                showRows(menus.getJsonAt(i).getString("category"));
                return true;
            }
        }
        return false;
    }

    /** Lays out the rows one under another; a category keeps the items of that kind only. */
    private void showRows(String category) {
        rowsView.removeAllViews();
        rowGrids.clear();
        JsonWrapper rows = listOf(homeData, "rows");
        int top = 0;
        for (int i = 0; i < rows.arrayLength(); i++) {
            JsonWrapper row = rows.getJsonAt(i);
            final JsonWrapper items = itemsOf(row.getJson("items"), category);
            if (items.arrayLength() == 0) {
                continue;
            }
            BaseTextView title = new BaseTextView(this);
            title.setText(row.getString("title"));
            title.setTextColor(0xFFFFFFFF);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(30));
            BaseView.BaseLayoutParams titleParams = new BaseView.BaseLayoutParams(-2, -2);
            titleParams.topMargin = DeviceInfo2.scale(top);
            rowsView.addView(title, titleParams);
            TVHorizonGridView grid = new TVHorizonGridView(this);
            grid.setCenter(false);
            BaseView.BaseLayoutParams gridParams = new BaseView.BaseLayoutParams(DeviceInfo2.scale(1800), DeviceInfo2.scale(CARD_HEIGHT));
            gridParams.topMargin = DeviceInfo2.scale(top + 50);
            rowsView.addView(grid, gridParams);
            grid.setAdapter(new CardAdapter(items, true));
            grid.setItemClick((parent, view, position, id) -> openItem(items.getJsonAt(position)));
            grid.unfocusAll();
            linkRows(rowGrids.isEmpty() ? null : rowGrids.get(rowGrids.size() - 1), grid);
            rowGrids.add(grid);
            top += ROW_HEIGHT;
        }
        linkRows(menuGrid, bannerGrid.getVisibility() == View.VISIBLE ? bannerGrid : firstRow());
        if (bannerGrid.getVisibility() == View.VISIBLE) {
            linkRows(bannerGrid, firstRow());
        }
    }

    private TVHorizonGridView firstRow() {
        return rowGrids.isEmpty() ? null : rowGrids.get(0);
    }

    /** The items of a row of the given kind: "channel" keeps type 1, "vod" type 2, none keeps all. */
    private static JsonWrapper itemsOf(JsonWrapper items, String category) {
        JsonWrapper out = new JsonWrapper("[]");
        for (int i = 0; items != null && i < items.arrayLength(); i++) {
            JsonWrapper item = items.getJsonAt(i);
            boolean channel = item.getInt("type", 0) == 1 || "channel".equals(item.getString("type"));
            if (category.isEmpty() || category.equals("channel") == channel) {
                out.addJson(item);
            }
        }
        return out;
    }

    /** A channel (type 1) plays; anything else opens by its type. */
    private static void openItem(JsonWrapper item) {
        if (item.getInt("type", 0) == 1) {
            PlayerActivity.setFrom("home");
            PlaybackUtils.playChannel(item.getString("id"));
        } else {
            PlaybackUtils.openMedia(item);
        }
    }

    /**
     * What the launching intent asks for, once: content by type (1 channel, 2 VOD, 4 clip, 10 a
     * menu), a deep call's click target, or a voice query from outside.
     */
    private void openRequestedContent() {
        Intent intent = getIntent();
        String contentId = stringExtra("contentId");
        int contentType = intent.getIntExtra("contentType", -1);
        intent.removeExtra("contentId");
        if (!contentId.isEmpty()) {
            switch (contentType) {
                case 1:
                    PlayerActivity.setFrom("splash");
                    PlaybackUtils.playChannel(contentId);
                    break;
                case 2:
                    MovieDetailActivity.setFrom("splash");
                    PlaybackUtils.playMovie(contentId, "", 0);
                    break;
                case 4:
                    PlaybackUtils.playClip(contentId, "", 0);
                    break;
                case 10:
                    selectMenu(contentId);
                    break;
                default:
                    break;
            }
        }
        String callContent = stringExtra("callContent");
        intent.removeExtra("callContent");
        if (!callContent.isEmpty()) {
            ClickRouter.dispatch(new JsonWrapper(callContent));
        }
        String voice = stringExtra("voiceFromOutside");
        intent.removeExtra("voiceFromOutside");
        if (!voice.isEmpty()) {
            PlaybackUtils.openSearchTarget(voice);
        }
    }

    private String stringExtra(String name) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : "";
    }

    private static JsonWrapper listOf(JsonWrapper data, String key) {
        JsonWrapper list = data != null ? data.getJson(key) : null;
        return list != null && list.isArray() ? list : new JsonWrapper("[]");
    }

    /** Links two stacked focus rows both ways (a null end links nothing). */
    private static void linkRows(BaseView upper, BaseView lower) {
        if (upper != null && lower != null) {
            upper.linkDown(lower, true);
        }
    }

    /** One card per item: its image (menus show the title only) and its title. */
    private final class CardAdapter extends TVGridView.TVGridAdapter {
        private final JsonWrapper items;
        private final boolean withImage;

        CardAdapter(JsonWrapper items, boolean withImage) {
            this.items = items;
            this.withImage = withImage;
        }

        @Override
        public View createView(int position) {
            JsonWrapper item = items.getJsonAt(position);
            final View card = AppUtils.inflateLayout(HomeActivity.this, LayoutIds.itemHomeCard, null);
            // The focused card stands out on a blue ground.
            ((BaseView) card).setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    card.setBackgroundColor(0xFF2F6FD0);
                }

                @Override
                public void onUnFocus() {
                    card.setBackgroundColor(0);
                }
            });
            ((BaseTextView) card.findViewById(ViewIds.homeCardTitle)).setText(item.getString("title", item.getString("name")));
            ImageView image = card.findViewById(ViewIds.homeCardImage);
            if (withImage && !item.getString("image").isEmpty()) {
                AppUtils.loadImage(HomeActivity.this, image, item.getString("image"));
            } else {
                image.setVisibility(View.GONE);
            }
            return card;
        }

        @Override
        public int getCount() {
            return items.arrayLength();
        }

        @Override
        public int getRowHeight() {
            return DeviceInfo2.scale(withImage ? CARD_HEIGHT : 80);
        }

        @Override
        public int getColumnWidth() {
            return DeviceInfo2.scale(CARD_WIDTH);
        }
    }
}
