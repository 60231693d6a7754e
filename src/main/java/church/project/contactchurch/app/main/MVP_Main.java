/*
 * Groups the interfaces through which the main screen's view, presenter and model talk to each
 * other. The view supplies contexts, builds the drawer, loads the default fragment and reports
 * drawer clicks. The presenter handles item selection, and the model supplies the drawer list.
 */
package church.project.contactchurch.app.main;

import android.content.Context;

import church.project.contactchurch.model.NavigateItem;

import java.util.ArrayList;

public class MVP_Main {
    public interface RequiredViewOps {
        Context getActivityContext();

        // Sets the title displayed in the action bar of the Activity.
        void setCurrentNavigateTitle(String title);

        Context getAppContext();

        void createDrawerLayout(ArrayList<NavigateItem> navigateData);

        void loadDefaultFragment();

        void onSelectDrawerItem(int position);
    }

    interface ProvidedPresenterOps {
        void onDrawerListItemSelected(int position);
    }

    interface RequiredPresenterOps {
        Context getAppContext();

        Context getActivityContext();
    }

    interface ProvidedModelOps {
        ArrayList<NavigateItem> getDataForNavigateList();

    }


}
