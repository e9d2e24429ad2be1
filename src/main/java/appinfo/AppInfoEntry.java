package appinfo;

import android.graphics.drawable.Drawable;

/** Label and icon of a uid's app. */
public class AppInfoEntry {
    public CharSequence label;
    public Drawable icon;
    public String packageName;
}
