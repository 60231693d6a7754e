/*
 * Search form for churches: a name field plus an optional church catalog, province, district and
 * ward, each picked from a PopupSelectCatalog dialog. The province and catalog popups are built
 * once in onCreate. District and ward popups are built only after their parent level is picked,
 * since their lists depend on it, and the isSelected flags decide which buttons may open them.
 * Picks arrive through onSelectItemCatalogType, which clears the lower levels when a higher one
 * changes. searchChurch hands the name and each chosen value, or an empty string, to
 * SearchChurchResultFragment.
 */
package church.project.contactchurch.app.searchChurch;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import church.project.contactchurch.R;
import church.project.contactchurch.model.CatalogGeneric;
import church.project.contactchurch.utils.Utilities;

import org.json.JSONException;

public class SearchChurchFragment extends Fragment implements View.OnClickListener, PopupSelectCatalog.PopupSelectCatalogDelegate{

    private EditText edtChurchName;

    private Button btnSelectCatalog;
    private Button btnSearchChurch;
    private Button btnSelectProvince;
    private Button btnSelectDistrict;
    private Button btnSelectWard;

    /**
     * The last picked entries; onResume does not clear them, but searchChurch reads each only when
     * its flag is true.
     */
    private CatalogGeneric catalog = null;
    private CatalogGeneric district = null;
    private CatalogGeneric province = null;
    private CatalogGeneric ward = null;

    /**
     * Flags that say whether each pick counts; onResume resets them all, and
     * onSelectItemCatalogType sets them.
     */
    private boolean isSelectedCatalog;
    private boolean isSelectedDistrict;
    private boolean isSelectedProvince;
    private boolean isSelectedWard;

    /**
     * The district and ward popups stay null until a province or district is picked, because their
     * lists need the parent choice.
     */
    private PopupSelectCatalog popupSelectChurchType;
    private PopupSelectCatalog popupSelectProvince;
    private PopupSelectCatalog popupSelectDistrict;
    private PopupSelectCatalog popupSelectWard;

    private EditText edtChurchAddress;

    /**
     * The arguments Bundle is left empty; nothing is read from it.
     */
    public static SearchChurchFragment newInstance() {
        Bundle args = new Bundle();

        SearchChurchFragment fragment = new SearchChurchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("Tìm Hội Thánh");

        // The province and catalog lists do not depend on other picks, so they are loaded once
        // here; the empty strings are ignored for these types.
        popupSelectProvince = new PopupSelectCatalog(getActivity(), PopupSelectCatalog.CatalogType.PROVINCE, this, "","");
        popupSelectChurchType = new PopupSelectCatalog(getActivity(), PopupSelectCatalog.CatalogType.CHURCH, this, "","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_church, container, false);

        edtChurchName = view.findViewById(R.id.edtChurchName);

        btnSelectCatalog = view.findViewById(R.id.btnSelectCatalog);
        btnSelectProvince = view.findViewById(R.id.btnSelectProvince);
        btnSelectDistrict = view.findViewById(R.id.btnSelectDistrict);
        btnSelectWard = view.findViewById(R.id.btnSelectWard);

        btnSearchChurch = view.findViewById(R.id.btnSearchChurch);

        btnSelectCatalog.setOnClickListener(this);
        btnSelectProvince.setOnClickListener(this);
        btnSelectDistrict.setOnClickListener(this);
        btnSelectWard.setOnClickListener(this);
        btnSearchChurch.setOnClickListener(this);

        // Puts the name field in focus first, so hideKeyboard has something to clear on the next
        // button tap.
        edtChurchName.requestFocus();

        return view;
    }

    /**
     * Each return to this screen clears the name, all flags and the buttons' picks, so the search
     * uses only what is picked again.
     */
    @Override
    public void onResume() {
        super.onResume();
        edtChurchName.setText("");
        isSelectedCatalog = false;
        isSelectedProvince = false;
        isSelectedDistrict = false;
        isSelectedWard = false;
        Utilities.clearSelection(btnSelectCatalog, R.string.select_church_catalog);
        Utilities.clearSelection(btnSelectProvince, R.string.select_province);
        Utilities.clearSelection(btnSelectDistrict, R.string.select_district);
        Utilities.clearSelection(btnSelectWard, R.string.select_ward);
    }

    @Override
    public void onClick(View view) {
        // Runs before every button action so the keyboard does not cover a dialog or the next
        // screen.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.btnSelectCatalog:
                try {
                    popupSelectChurchType.showDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnSelectProvince:
                try {
                    popupSelectProvince.showDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnSelectDistrict:
                // popupSelectDistrict is created only in the PROVINCE branch below, so this flag
                // keeps a null or outdated popup from being shown.
                if (isSelectedProvince) {
                    try {
                        popupSelectDistrict.showDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Vui lòng chọn TỈNH trước", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnSelectWard:
                // Same rule for wards: the ward popup only exists, and is current, after a
                // district pick.
                if (isSelectedDistrict) {
                    try {
                        popupSelectWard.showDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Vui lòng chọn QUẬN/HUYỆN trước", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnSearchChurch:
                searchChurch();
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSelectItemCatalogType(CatalogGeneric catalog, PopupSelectCatalog.CatalogType catalogType) {
        switch (catalogType) {
            case PROVINCE:
                isSelectedProvince = true;
                this.province = catalog;
                btnSelectProvince.setText(catalog.getName());
                btnSelectProvince.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.cirle_button_selected));
                // The district list is rebuilt for each new province, by the province's name.
                popupSelectDistrict = new PopupSelectCatalog(getActivity(), PopupSelectCatalog.CatalogType.DISTRICT, this, this.province.getName(),"");
                // The district and ward picked in another province no longer apply.
                isSelectedDistrict = false;
                isSelectedWard = false;
                Utilities.clearSelection(btnSelectDistrict, R.string.select_district);
                Utilities.clearSelection(btnSelectWard, R.string.select_ward);
                break;
            case DISTRICT:
                isSelectedDistrict = true;
                this.district = catalog;
                btnSelectDistrict.setText(catalog.getName());
                btnSelectDistrict.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.cirle_button_selected));
                // The ward lookup takes the current province's name together with the picked
                // district's id.
                popupSelectWard = new PopupSelectCatalog(getActivity(), PopupSelectCatalog.CatalogType.WARD, this, this.province.getName(), this.district.getId());
                // A ward picked in another district no longer applies.
                isSelectedWard = false;
                Utilities.clearSelection(btnSelectWard, R.string.select_ward);
                break;
            case WARD:
                isSelectedWard = true;
                this.ward = catalog;
                btnSelectWard.setText(catalog.getName());
                btnSelectWard.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.cirle_button_selected));
                break;
            case CHURCH:
                isSelectedCatalog = true;
                this.catalog = catalog;
                btnSelectCatalog.setText(catalog.getName());
                btnSelectCatalog.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.cirle_button_selected));
            default:
                break;
        }
    }

    private void searchChurch(){
        // The name is trimmed, so "  An  " becomes "An". The catalog is sent by id, but province,
        // district and ward are sent by name, and anything unpicked becomes "".
        Utilities.replaceFragment(SearchChurchResultFragment.newInstance(
                edtChurchName.getText().toString().trim(),
                isSelectedCatalog ? catalog.getId() : "",
                isSelectedProvince ? province.getName() : "",
                isSelectedDistrict ? district.getName() : "",
                isSelectedWard ? ward.getName() : ""
        ), getActivity());
    }

    private void hideKeyboard() {
        // The soft input mode is set to hidden for the window. When the name field has focus, it
        // also loses focus and the keyboard is closed through that field's window token.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (edtChurchName.hasFocus()) {
            edtChurchName.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(edtChurchName.getWindowToken(), 0);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
