package lansanex.com.completesmartscanner.utils;

import android.graphics.drawable.Drawable;

/**
 * One row of the icon popup menu: an icon and its title.
 */
public class IconPowerMenuItem {

    private Drawable icon;
    private String title;

    public IconPowerMenuItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
