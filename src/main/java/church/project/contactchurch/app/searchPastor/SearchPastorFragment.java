/*
 * Collects pastor search criteria: a name and an address typed as free text, plus an optional
 * pastor type and province picked from two PopupSelectCatalog dialogs. Each click first hides the
 * keyboard, then either opens a popup or runs the search. The popup reports the choice back
 * through onSelectItemCatalogType, which stores it, sets its flag and restyles the button.
 * searchPastor passes the stored ids only when their flags are set and swaps in
 * SearchPastorResultFragment. onResume wipes all of this each time the screen returns.
 */
package church.project.contactchurch.app.searchPastor;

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

import church.project.contactchurch.R;
import church.project.contactchurch.app.searchChurch.PopupSelectCatalog;
import church.project.contactchurch.model.CatalogGeneric;
import church.project.contactchurch.utils.Utilities;

import org.json.JSONException;

public class SearchPastorFragment extends Fragment implements View.OnClickListener, PopupSelectCatalog.PopupSelectCatalogDelegate {
    private EditText edtPastorName, edtPastorAddress;
    private Button btnSelectCatalog, btnSelectProvince, btnSearchPastor;
    private PopupSelectCatalog popupSelectProvince, popupSelectPastorType;

    private CatalogGeneric province, catalog;
    private boolean isSelectedProvince = false;
    private boolean isSelectedCatalog  = false;

    public static SearchPastorFragment newInstance() {
        Bundle arg = new Bundle();

        SearchPastorFragment fragment   = new SearchPastorFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTitle("Tìm Mục sư - Truyền đạo");

        // Both popups are built once, with this fragment as delegate. The CatalogType given here
        // is what comes back in the callback to tell the two pickers apart.
        popupSelectProvince     = new PopupSelectCatalog(getActivity(), PopupSelectCatalog.CatalogType.PROVINCE, this, "", "");
        popupSelectPastorType   = new PopupSelectCatalog(getActivity(), PopupSelectCatalog.CatalogType.PASTOR, this, "", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_pastor, container, false);

        edtPastorName       = view.findViewById(R.id.edtPastorName);
        edtPastorAddress    = view.findViewById(R.id.edtPastorAddress);
        btnSelectCatalog    = view.findViewById(R.id.btnSelectCatalog);
        btnSelectProvince   = view.findViewById(R.id.btnSelectProvince);
        btnSearchPastor     = view.findViewById(R.id.btnSearchPastor);

        btnSelectCatalog.setOnClickListener(this);
        btnSelectProvince.setOnClickListener(this);
        btnSearchPastor.setOnClickListener(this);

        // Focus starts on the name field.
        edtPastorName.requestFocus();

        return view;
    }

    /**
     * Clears the text fields, both selection flags and the buttons' picks each time the fragment
     * comes back to the foreground. A previous type or province only filters again if it is picked
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        edtPastorName.setText("");
        edtPastorAddress.setText("");

        isSelectedCatalog   = false;
        isSelectedProvince  = false;

        Utilities.clearSelection(btnSelectCatalog, R.string.select_pastor_catalog);
        Utilities.clearSelection(btnSelectProvince, R.string.select_province);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is dismissed on every button click, before any popup or the result screen
        // appears.
        hideKeyboard();

        switch (view.getId())
        {
            case R.id.btnSearchPastor:
                searchPastor();
                break;

            case R.id.btnSelectCatalog:
                try {
                    popupSelectPastorType.showDialog();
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

            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSelectItemCatalogType(CatalogGeneric catalog, PopupSelectCatalog.CatalogType type) {
        // The flag, not the stored object, decides whether searchPastor uses a choice. A province
        // or type left over from before onResume therefore stays ignored once its flag is cleared.
        switch (type)
        {
            case PROVINCE:
                isSelectedProvince  = true;
                this.province       = catalog;

                btnSelectProvince.setText(catalog.getName());

                btnSelectProvince.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.cirle_button_selected));

                break;

            case PASTOR:
                isSelectedCatalog   = true;
                this.catalog        = catalog;

                btnSelectCatalog.setText(catalog.getName());

                btnSelectCatalog.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.cirle_button_selected));

                break;

            default:
                break;
        }
    }

    /**
     * Both text fields are trimmed, so "  An " is sent as "An". Any field left blank is sent as an
     * empty string.
     */
    private void searchPastor() {
        String pastorName   = edtPastorName.getText().toString().trim();
        String address      = edtPastorAddress.getText().toString().trim();

        // The ternaries send "" for an unpicked type or province. This also avoids reading catalog
        // or province before the popup has ever set them. For example, with only province id "5"
        // chosen, the last two arguments are "" and "5".
        SearchPastorResultFragment fragment = SearchPastorResultFragment.newInstance(
                pastorName,
                address,
                (isSelectedCatalog == true) ? catalog.getId() : "",
                (isSelectedProvince == true) ? province.getId() : ""
        );

        Utilities.replaceFragment(fragment, getActivity());
    }

    /***
     * Hide bàn phím
     */
    private void hideKeyboard()
    {
        // The window is told to keep its soft input hidden whenever anything in the activity has
        // focus.
        if(getActivity().getCurrentFocus() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each field is checked separately. Only a focused field is cleared, and its own window
        // token is used to ask InputMethodManager to hide the keyboard.
        if(edtPastorName.hasFocus())
        {
            edtPastorName.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(edtPastorName.getWindowToken(), 0);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        if(edtPastorAddress.hasFocus())
        {
            edtPastorAddress.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(edtPastorAddress.getWindowToken(), 0);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
