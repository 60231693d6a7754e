/*
 * Runs one church search and shows its result list. newInstance stores the five criteria in the
 * argument Bundle, and onCreate reads them back. onCreate then asks ChurchProvider for a mixed
 * list of String headers and Church rows and keeps it in arrayChurchResult. onCreateView binds
 * that list to SearchContactResultBaseAdapter, and onItemClick reads it by position to decide
 * whether the tapped row opens ChurchDetailsFragment. The search runs in onCreate, so the list is
 * built before the view exists and is kept when the view is rebuilt, for example after Back from
 * the details screen.
 */
package church.project.contactchurch.app.searchChurch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import church.project.contactchurch.R;
import church.project.contactchurch.adapter.SearchContactResultBaseAdapter;
import church.project.contactchurch.dataprovider.ChurchProvider;
import church.project.contactchurch.model.Church;
import church.project.contactchurch.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Runs the church search with the criteria from newInstance and lists the results under their
 * group headers. Tapping a church row opens ChurchDetailsFragment.
 */
public class SearchChurchResultFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * These are Bundle keys, and each must differ from the others within this fragment's
     * arguments.
     */
    private static String KEY_NAME = "KEY_NAME";
    private static String KEY_CATALOG_ID = "KEY_CATALOG_ID";
    private static String KEY_PROVINCE = "KEY_PROVINCE";
    private static String KEY_DISTRICT = "KEY_DISTRICT";
    private static String KEY_WARD = "KEY_WARD";

    /**
     * The click handler indexes this list by row position, so it must keep the order in which it
     * was given to the adapter.
     */
    private ArrayList<Object> arrayChurchResult;

    private ListView lvSearchResult;

    /**
     * Any criterion may be null; putString stores null and getString returns it unchanged.
     */
    public static SearchChurchResultFragment newInstance(String name, String catalogId, String province, String district, String ward) {
        Bundle arg = new Bundle();
        arg.putString(KEY_NAME, name);
        arg.putString(KEY_CATALOG_ID, catalogId);
        arg.putString(KEY_PROVINCE, province);
        arg.putString(KEY_DISTRICT, district);
        arg.putString(KEY_WARD, ward);

        SearchChurchResultFragment fragment = new SearchChurchResultFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        ChurchProvider churchProvider = new ChurchProvider(getActivity());
        try {
            // The search runs synchronously inside onCreate, so the list is complete before
            // onCreateView hands it to the adapter.
            arrayChurchResult = churchProvider.searchChurchWithHeader(
                    arg.getString(KEY_NAME),
                    arg.getString(KEY_CATALOG_ID),
                    arg.getString(KEY_PROVINCE),
                    arg.getString(KEY_DISTRICT),
                    arg.getString(KEY_WARD)
            );
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed data the screen shows an empty list instead of failing, and no rows
            // means onItemClick never fires.
            arrayChurchResult = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_church, container, false);

        lvSearchResult = view.findViewById(R.id.lvSearchResult);
        lvSearchResult.setAdapter(new SearchContactResultBaseAdapter(getActivity(), arrayChurchResult, SearchContactResultBaseAdapter.ContactType.CHURCH));
        lvSearchResult.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are Strings and open nothing.
        if (arrayChurchResult.get(position) instanceof Church) {
            // For the list ["Header", churchA], a tap on position 1 casts churchA and opens its
            // details by its id, while a tap on position 0 does nothing.
            Church church = (Church) arrayChurchResult.get(position);
            Utilities.replaceFragment(ChurchDetailsFragment.newInstance(church.getId()), getActivity());
        }
    }
}
