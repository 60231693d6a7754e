/*
 * Loads one church by id and puts it on a map. onCreate fetches the church from ChurchProvider and
 * sets the activity title to its name. onCreateView nests a SupportMapFragment in the layout's
 * mapContainer and requests the map asynchronously. onMapReady then adds a marker and centres the
 * camera on it. The church field is the only state these steps share, and a failed lookup leaves
 * it null, so the map stays bare.
 */
package church.project.contactchurch.app.searchNearChurch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import church.project.contactchurch.R;
import church.project.contactchurch.dataprovider.ChurchProvider;
import church.project.contactchurch.model.Church;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;

/**
 * Shows one church on the map as a marker with its name and address, the camera on it.
 */
public class ShowMapFragment extends Fragment implements OnMapReadyCallback {
    private static String KEY_CHURCH_ID = "KEY_CHURCH_ID";
    private static String KEY_LATITUDE = "KEY_LATITUDE";
    private static String KEY_LONGITUDE = "KEY_LONGITUDE";
    /**
     * This is the map zoom level used when centring the camera on the church.
     */
    private static final float ZOOM = 15f;

    private Church church;

    public static ShowMapFragment newInstance(String churchId, String latitude, String longitude) {
        Bundle args = new Bundle();
        args.putString(KEY_CHURCH_ID, churchId);
        args.putString(KEY_LATITUDE, latitude);
        args.putString(KEY_LONGITUDE, longitude);

        ShowMapFragment fragment = new ShowMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A JSONException leaves church null, and both the title step below and onMapReady
            // check for that.
            church = new ChurchProvider(getActivity()).getChurchByIdForMap(getArguments().getString(KEY_CHURCH_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (church != null) {
            getActivity().setTitle(church.getTen());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_map, container, false);
        // The map is a child fragment, so it is managed by this fragment's child fragment manager
        // and is removed together with this screen.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment).commit();
        // The callback comes once the map is ready, after onCreate has already set church, because
        // onCreate runs before onCreateView.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (church == null) {
            return;
        }
        googleMap.addMarker(new MarkerOptions()
                .position(church.getPosition())
                .title(church.getTen())
                .snippet(church.getDiaChi()));
        // The camera jumps to the marker without animation, using the same position the marker
        // uses.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(church.getPosition(), ZOOM));
    }
}
