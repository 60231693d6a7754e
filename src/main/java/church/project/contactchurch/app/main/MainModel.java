/*
 * Builds the drawer's item list from two app resource arrays, titles and icons, paired by index.
 * The constructor takes its context from the presenter, which forwards it from the view, so the
 * presenter must already hold its view.
 */
package church.project.contactchurch.app.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import church.project.contactchurch.R;
import church.project.contactchurch.model.NavigateItem;

import java.util.ArrayList;

public class MainModel implements MVP_Main.ProvidedModelOps {

    // Reference to the Presenter
    private MVP_Main.RequiredPresenterOps mPresenter;

    // An activity context
    private Context activityContext;

    public MainModel(MVP_Main.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;
        this.activityContext = presenter.getActivityContext();
    }

    @Override
    public ArrayList<NavigateItem> getDataForNavigateList(){
        ArrayList<NavigateItem> navigateItems = new ArrayList<>();
        String[] navigateItemsNames = activityContext.getResources().getStringArray(R.array.array_navigate_title);
        TypedArray navigateItemIcons = activityContext.getResources().obtainTypedArray(R.array.array_navigate_icons);


        // The title at index i takes the icon at index i, so both arrays must list the items in
        // the same order.
        for (int i = 0; i < navigateItemsNames.length; i++) {
            NavigateItem item = new NavigateItem();
            item.setName(navigateItemsNames[i]);
            item.setIcon(navigateItemIcons.getDrawable(i));
            navigateItems.add(item);
            Log.d("LOG_APP", "" + navigateItemsNames[i]);
        }
        // Releases the TypedArray after the last getDrawable; it can't be read after this.
        navigateItemIcons.recycle();

        return navigateItems;
    }

}
