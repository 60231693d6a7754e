/*
 * Pairs a name string with an Android Drawable icon; both fields are public, so code can bypass
 * the getters and setters, and neither is checked for null.
 */
package church.project.contactchurch.model;

import android.graphics.drawable.Drawable;

@SuppressWarnings("unused")
public class NavigateItem {
    public String Name;

    public Drawable icon;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

}
