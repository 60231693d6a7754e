/*
 * A static About screen: newInstance builds the fragment with an empty argument Bundle, and
 * onCreateView only inflates the layout, with no listeners or state.
 */
package church.project.contactchurch.app.introduce;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import church.project.contactchurch.R;

/**
 * About screen: the app's name and a short text about it.
 */
public class IntroduceFragment extends Fragment {

    public static IntroduceFragment newInstance() {
        Bundle args = new Bundle();

        IntroduceFragment fragment = new IntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_introduce, container, false);
    }
}
