package com.taobao.alijk.view;

/**
 * An option of the custom action bar; picking it calls the screen's onOptionItemSelected(id).
 */
public class MenuItem {
    public final int id;
    public final String title;

    /**
     * The action bar shows titles only; every caller passes icon -1 (none).
     */
    public MenuItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
    }
}
