/*
 * Shows two buttons that lead to the church search or the pastor search. onCreateView inflates the
 * layout and registers the fragment itself as the click listener of both buttons. onClick then
 * swaps in the matching search fragment through Utilities.replaceFragment, which puts it on the
 * back stack so Back returns here. onResume resets the activity title to the app name each time
 * this screen comes back into view.
 */
package church.project.contactchurch.app.chooseSearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import church.project.contactchurch.R;
import church.project.contactchurch.app.searchChurch.SearchChurchFragment;
import church.project.contactchurch.app.searchPastor.SearchPastorFragment;
import church.project.contactchurch.utils.Utilities;

/**
 * Home screen: opens the church search or the pastor search.
 */
public class ChooseSearchFragment extends Fragment implements View.OnClickListener {

    /**
     * The argument Bundle stays empty because this screen takes no parameters.
     */
    public static ChooseSearchFragment newInstance() {
        Bundle args = new Bundle();

        ChooseSearchFragment fragment = new ChooseSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_search, container, false);
        view.findViewById(R.id.btnChooseChurch).setOnClickListener(this);
        view.findViewById(R.id.btnChoosePastor).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs when Back pops a later screen off the stack, so a title that screen set
        // is replaced by the app name.
        getActivity().setTitle(getString(R.string.app_name));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChooseChurch:
                Utilities.replaceFragment(SearchChurchFragment.newInstance(), getActivity());
                break;
            case R.id.btnChoosePastor:
                Utilities.replaceFragment(SearchPastorFragment.newInstance(), getActivity());
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
