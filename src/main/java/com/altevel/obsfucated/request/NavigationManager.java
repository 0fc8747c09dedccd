package com.altevel.obsfucated.request;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.menu.ScreenAction;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The quick menu: a drawer at the start edge of the current screen with a list of menu pages.
 * Pages are stacked as the user goes deeper; Back pops one, and closing the drawer gives the focus
 * back to the screen.
 */
public class NavigationManager {
    private static NavigationManager instance;

    private final Deque<ScreenAction> stack = new ArrayDeque<>();
    private DrawerLayout drawer;
    private RecyclerView menuList;
    private Runnable restoreFocusAction;
    private boolean popupActive;
    private String selectedId;

    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    public void setDrawerLayout(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    public void setMenuList(RecyclerView menuList) {
        this.menuList = menuList;
    }

    public void setRestoreFocusAction(Runnable action) {
        this.restoreFocusAction = action;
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
    }

    public void clearStack() {
        stack.clear();
    }

    public void show() {
        if (drawer != null) {
            drawer.openDrawer(Gravity.START, false);
        }
    }

    public void requestFocus() {
        if (menuList != null) {
            menuList.requestFocus();
        }
    }

    public void refresh() {
        if (menuList != null && menuList.getAdapter() != null) {
            menuList.getAdapter().notifyDataSetChanged();
        }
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
}
