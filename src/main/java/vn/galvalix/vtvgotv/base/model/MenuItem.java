package vn.galvalix.vtvgotv.base.model;

/**
 * One entry of MainActivity's side menu: a labelled item with its icon and focused icon, or an
 * icon-only item with its text colour.
 */
public class MenuItem {
    private final int id;
    private final String title;
    private final int icon;
    private final int iconHover;
    private final int textColor;

    public MenuItem(int id, String title, int icon, int iconHover) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.iconHover = iconHover;
        this.textColor = 0;
    }

    public MenuItem(int id, int icon, int textColor) {
        this.id = id;
        this.title = null;
        this.icon = icon;
        this.iconHover = icon;
        this.textColor = textColor;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconHover() {
        return iconHover;
    }

    public int getTextColor() {
        return textColor;
    }
}
