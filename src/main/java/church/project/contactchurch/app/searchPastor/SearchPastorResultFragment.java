/*
 * Runs a pastor search once, in onCreate, using the four strings packed by newInstance.
 * SearchPastorFragment passes empty strings for an unpicked type or province. The returned list
 * holds plain Objects and is given unchanged to SearchContactResultBaseAdapter in PASTOR mode for
 * display. Tapping a row that holds a Contact opens PastorDetailsFragment for that pastor's id.
 * Rows holding anything else do nothing.
 */
package church.project.contactchurch.app.searchPastor;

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
import church.project.contactchurch.dataprovider.PastorProvider;
import church.project.contactchurch.model.Contact;
import church.project.contactchurch.model.Pastor;
import church.project.contactchurch.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchPastorResultFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static String KEY_NAME = "KEY_NAME";
    private static String KEY_ADDRESS = "KEY_ADDRESS";
    private static String KEY_CATALOG_ID = "KEY_CATALOG_ID";
    private static String KEY_PROVINCE_ID = "KEY_PROVINCE_ID";

    /**
     * Filled once in onCreate and shared by the adapter and onItemClick.
     */
    private ArrayList<Object> arrayPastorResult;

    private ListView lvSearchResult;

    public static SearchPastorResultFragment newInstance(String name, String address, String catalogId, String provinceId) {
        Bundle arg = new Bundle();
        arg.putString(KEY_NAME, name);
        arg.putString(KEY_ADDRESS, address);
        arg.putString(KEY_CATALOG_ID, catalogId);
        arg.putString(KEY_PROVINCE_ID, provinceId);

        SearchPastorResultFragment fragment   = new SearchPastorResultFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg          = getArguments();
        String name         = arg.getString(KEY_NAME);
        String address      = arg.getString(KEY_ADDRESS);
        String catalogId    = arg.getString(KEY_CATALOG_ID);
        String provinceId   = arg.getString(KEY_PROVINCE_ID);

        PastorProvider pastorProvider   = new PastorProvider(getActivity());


        // A JSONException is only logged, and arrayPastorResult keeps no result.
        try {
            arrayPastorResult   = pastorProvider.searchPastorWithHeader(
                    name,
                    address,
                    catalogId,
                    provinceId
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This screen reuses the church search result layout.
        View view = inflater.inflate(R.layout.fragment_search_result_church, container, false);

        lvSearchResult = view.findViewById(R.id.lvSearchResult);

        SearchContactResultBaseAdapter adapter  = new SearchContactResultBaseAdapter(getActivity(), arrayPastorResult, SearchContactResultBaseAdapter.ContactType.PASTOR);
        lvSearchResult.setAdapter(adapter);

        /*
            Bắt sự kiện MẶC ĐỊNH khi user clicked row
         */
        lvSearchResult.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only entries that are Contact instances open details. The entry is cast to Pastor to get
        // the id that PastorDetailsFragment looks up.
        if(arrayPastorResult.get(position) instanceof Contact)
        {
            Pastor contact = (Pastor)arrayPastorResult.get(position);
            PastorDetailsFragment fragment  = PastorDetailsFragment.newInstance(contact.getId());
            Utilities.replaceFragment(fragment, getActivity());
        }

    }
}
