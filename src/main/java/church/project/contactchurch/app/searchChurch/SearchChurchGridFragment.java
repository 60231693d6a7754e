/*
 * Shows only the fragment_search_church_grid layout, inflated without attaching it to the
 * container; no views are bound and no data is loaded.
 */
package church.project.contactchurch.app.searchChurch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import church.project.contactchurch.R;

public class SearchChurchGridFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_church_grid, container,false);
        return view;
    }
}
