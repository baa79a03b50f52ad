package com.taobao.alijk.view;

/**
 * An option of the custom action bar; picking it calls the screen's onOptionItemSelected(id).
 */
public class MenuItem {
    public final int id;
    public final String title;
    /**
     * Drawable shown before the title; -1 for none.
     */
    public final int icon;

    public MenuItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
