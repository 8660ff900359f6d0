// Stand-in for UIWidget's popup menu item, which no registry here serves: an icon and a text.
package com.aries.ui.widget.menu;

public class MenuItemEntity {
    final int icon;
    final String text;

    public MenuItemEntity(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
