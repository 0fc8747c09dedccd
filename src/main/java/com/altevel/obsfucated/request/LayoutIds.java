package com.altevel.obsfucated.request;

/**
 * Ids of the views in the frame of the base activities (layout activity_base). NewBaseActivity's names
 * (contentView, popupView, popupViewOnTop, loadingView, guideView) name the same layers as BaseActivity's.
 */
public final class LayoutIds {
    public static final int content = com.norsato.onTV.R.id.content;
    public static final int contentView = com.norsato.onTV.R.id.content;
    public static final int drawerLayout = com.norsato.onTV.R.id.drawerLayout;
    public static final int guide = com.norsato.onTV.R.id.guide;
    public static final int guideView = com.norsato.onTV.R.id.guide;
    public static final int loading = com.norsato.onTV.R.id.loading;
    public static final int loadingIndicator = com.norsato.onTV.R.id.loadingIndicator;
    public static final int loadingView = com.norsato.onTV.R.id.loading;
    public static final int loginButton = com.norsato.onTV.R.id.loginButton;
    public static final int loginIcon = com.norsato.onTV.R.id.loginIcon;
    public static final int loginStatusIcon = com.norsato.onTV.R.id.loginStatusIcon;
    public static final int loginText = com.norsato.onTV.R.id.loginText;
    public static final int menuList = com.norsato.onTV.R.id.menuList;
    public static final int popup = com.norsato.onTV.R.id.popup;
    public static final int popupOnTop = com.norsato.onTV.R.id.popupOnTop;
    public static final int popupView = com.norsato.onTV.R.id.popup;
    public static final int popupViewOnTop = com.norsato.onTV.R.id.popupOnTop;
    /** The quick menu's list (QuickMenuActivity attaches it under this name). */
    public static final int recyclerView = com.norsato.onTV.R.id.menuList;
}
