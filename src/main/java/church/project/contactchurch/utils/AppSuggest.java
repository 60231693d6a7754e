/*
 * Holds the name, package name and icon of one app; showAppSuggestPopup fills these and passes a
 * list of them to PopupAppListSuggestion.
 */
package church.project.contactchurch.utils;

import android.graphics.drawable.Drawable;

public class AppSuggest {
    private String Name;
    private String AppPackageName;
    private Drawable icon;
    public String getName() {
        return Name;
    }

    public String getAppPackageName() {
        return AppPackageName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAppPackageName(String appPackageName) {
        AppPackageName = appPackageName;
    }

    public void setIcon(Drawable icon){
        this.icon = icon;
    }

    public Drawable getIcon(){
        return this.icon;
    }
}
