package com.altevel.obsfucated.request;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.menu.ScreenAction;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.resources.StringIds;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The quick menu: a drawer at the start edge of the current screen with a list of menu pages.
 * Pages are stacked as the user goes deeper; Back pops one, and closing the drawer gives the focus
 * back to the screen. Its entries are the home's menus (a block menu as its block page, home itself
 * before the home's data has come) and one per screen of the menu's other actions; the entry of
 * the screen that the menu was opened on is marked, and takes the focus.
 */
public class NavigationManager {
    private static NavigationManager instance;
    /** The other screens of the menu, in its order, after the home's menus. */
    private static final ScreenAction.ActionType[] SCREENS = {ScreenAction.ActionType.TV,
            ScreenAction.ActionType.SCHEDULE, ScreenAction.ActionType.CATEGORY, ScreenAction.ActionType.PACKAGE,
            ScreenAction.ActionType.NOTIFICATION, ScreenAction.ActionType.SEARCH};

    private final Deque<ScreenAction> stack = new ArrayDeque<>();
    private final EntryAdapter adapter = new EntryAdapter();
    private DrawerLayout drawer;
    private RecyclerView menuList;
    private Runnable restoreFocusAction;
    private boolean popupActive;
    private String selectedId;
    private JsonWrapper homeMenus = new JsonWrapper("[]");
    /** The entry that takes the focus once its view is bound (-1: none). */
    private int pendingFocus = -1;

    /** An entry of the menu: the screen it opens and its title; a home menu's entry carries the menu. */
    public static class Entry {
        public final ScreenAction.LoginAction action;
        public final String title;
        public final JsonWrapper menu;

        Entry(ScreenAction.LoginAction action, String title, JsonWrapper menu) {
            this.action = action;
            this.title = title;
            this.menu = menu;
        }
    }

    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    /** The screen's drawer; while the menu is open it opens there too (the screen in front changed). */
    public void setDrawerLayout(DrawerLayout drawer) {
        this.drawer = drawer;
        if (!stack.isEmpty()) {
            show();
        }
    }

    public void setMenuList(RecyclerView menuList) {
        this.menuList = menuList;
        if (menuList != null && menuList.getAdapter() != adapter) {
            menuList.setAdapter(adapter);
        }
    }

    public void setRestoreFocusAction(Runnable action) {
        this.restoreFocusAction = action;
    }

    /** The home's menus ({id, title, type}), handed on by the home screen each time its data comes. */
    public void setHomeMenus(JsonWrapper menus) {
        homeMenus = menus;
        refresh();
    }

    public JsonWrapper getHomeMenus() {
        return homeMenus;
    }

    /** The page for a screen, or null where the menu has none (search, login, a block page without id). */
    public ScreenAction resolveTarget(ScreenAction.LoginAction screen) {
        if (screen == null || screen.getType() == ScreenAction.ActionType.SEARCH
                || screen.getType() == ScreenAction.ActionType.LOGIN
                || screen.getType() == ScreenAction.ActionType.BLOCK && screen.getId() == null) {
            return null;
        }
        return new ScreenAction(screen);
    }

    public void push(ScreenAction page) {
        stack.push(page);
        refresh();
    }

    public void clearStack() {
        stack.clear();
    }

    public void show() {
        if (drawer != null) {
            drawer.openDrawer(Gravity.START, false);
        }
    }

    /** The marked entry takes the focus. */
    public void requestFocus() {
        if (menuList != null) {
            pendingFocus = Math.max(0, getChosenPosition());
            menuList.scrollToPosition(pendingFocus);
            refresh();
        }
    }

    /** The entries and the marked one anew. */
    public void refresh() {
        adapter.entries = getEntries();
        adapter.chosen = getChosenPosition();
        adapter.notifyDataSetChanged();
    }

    /** One page back; from the first page the menu closes. */
    public void goBack() {
        stack.poll();
        if (stack.isEmpty()) {
            hideAll();
        } else {
            refresh();
        }
    }

    public void hideAll() {
        stack.clear();
        if (drawer != null) {
            drawer.closeDrawer(Gravity.START, false);
        }
        if (restoreFocusAction != null) {
            restoreFocusAction.run();
        }
    }

    public boolean isOpen() {
        return drawer != null && drawer.isDrawerOpen(Gravity.START);
    }

    /** True while a popup is shown: Back goes to the popup. */
    public boolean isShowing() {
        return popupActive;
    }

    public boolean isMenuOpen() {
        return isOpen() && !stack.isEmpty();
    }

    /** True on the menu's first page, where Back asks before leaving instead of going back. */
    public boolean isConfirmVisible() {
        return isMenuOpen() && stack.size() == 1;
    }

    public void setPopupActive(boolean active) {
        this.popupActive = active;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    /** For logs: open or closed, pages, popup. */
    public String getState() {
        return "open=" + isOpen() + " pages=" + stack.size() + " popup=" + popupActive;
    }

    /**
     * The menu's entries: each home menu by its id (a block-container menu as its block page), or
     * home alone before the home's menus have come; then the other screens.
     */
    public List<Entry> getEntries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < homeMenus.arrayLength(); i++) {
            JsonWrapper menu = homeMenus.getJsonAt(i);
            ScreenAction.ActionType type = "block-container".equals(menu.getString("type"))
                    ? ScreenAction.ActionType.BLOCK : ScreenAction.ActionType.HOME;
            entries.add(new Entry(new ScreenAction.LoginAction(type).withId(menu.getString("id")),
                    menu.getString("title"), menu));
        }
        if (entries.isEmpty()) {
            entries.add(new Entry(new ScreenAction.LoginAction(ScreenAction.ActionType.HOME),
                    AppUtils.getStringRes(StringIds.quickMenuHome), null));
        }
        int[] titles = {StringIds.quickMenuTv, StringIds.quickMenuSchedule, StringIds.categoryTitle,
                StringIds.paymentPlansTitle, StringIds.stringNotification, StringIds.quickMenuSearch};
        for (int i = 0; i < SCREENS.length; i++) {
            entries.add(new Entry(new ScreenAction.LoginAction(SCREENS[i]), AppUtils.getStringRes(titles[i]), null));
        }
        return entries;
    }

    /**
     * The entry of the screen that the menu's page belongs to: the first of its type, of its id
     * when the screen has one; -1 when none.
     */
    public int getChosenPosition() {
        ScreenAction page = stack.peekLast();
        List<Entry> entries = getEntries();
        for (int i = 0; page != null && i < entries.size(); i++) {
            ScreenAction.LoginAction action = entries.get(i).action;
            if (action.getType() == page.getScreen().getType()
                    && (page.getScreen().getId() == null || page.getScreen().getId().equals(action.getId()))) {
                return i;
            }
        }
        return -1;
    }

    /** One line per entry: its title on a ground that tells the focused and the marked entry apart. */
    private class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Entry> entries = new ArrayList<>();
        private int chosen = -1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(DeviceInfo2.scale(360), ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(30));
            view.setPadding(DeviceInfo2.scale(24), DeviceInfo2.scale(16), DeviceInfo2.scale(24), DeviceInfo2.scale(16));
            view.setTextColor(0xFFFFFFFF);
            view.setFocusable(true);
            view.setOnFocusChangeListener((v, hasFocus) -> paint(v));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Entry entry = entries.get(position);
            View view = holder.itemView;
            ((TextView) view).setText(entry.title);
            view.setTag(position == chosen);
            view.setOnClickListener(v -> ((QuickMenuActivity) DeviceInfo2.currentActivity).openTargetScreen(entry));
            paint(view);
            if (position == pendingFocus) {
                pendingFocus = -1;
                view.post(view::requestFocus);
            }
        }

        /** Focused: blue ground; marked: grey ground; else none. */
        private void paint(View view) {
            view.setBackgroundColor(view.hasFocus() ? 0xFF2F6FD0 : Boolean.TRUE.equals(view.getTag()) ? 0xFF48484A : 0);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
