/*
 * Builds a modal list dialog of catalog entries of one kind and reports the tapped entry to a
 * delegate. The constructor chooses a title and loads the entries from ProvinceProvider,
 * ChurchCatalogProvider or PastorCatalogProvider according to the CatalogType, then createDialog
 * builds the AlertDialog once. showDialog only shows that dialog, so the list is fixed when the
 * popup is constructed, and a new instance is needed when the entries depend on another choice.
 * Tapping an item passes it, with the type, to the delegate and dismisses the dialog.
 */
package church.project.contactchurch.app.searchChurch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import church.project.contactchurch.R;
import church.project.contactchurch.adapter.GenericCatalogAdapter;
import church.project.contactchurch.dataprovider.ChurchCatalogProvider;
import church.project.contactchurch.dataprovider.PastorCatalogProvider;
import church.project.contactchurch.dataprovider.ProvinceProvider;
import church.project.contactchurch.model.CatalogGeneric;

import java.util.ArrayList;

import org.json.JSONException;

public class PopupSelectCatalog implements AdapterView.OnItemClickListener {

    public enum CatalogType {
        PROVINCE, DISTRICT, WARD, CHURCH, PASTOR
    }

    /**
     * The type is passed back with the entry so one delegate can serve several popups and tell
     * their results apart.
     */
    public interface PopupSelectCatalogDelegate {
        void onSelectItemCatalogType(CatalogGeneric catalog, CatalogType catalogType);
    }

    private Context mContext;
    /**
     * Stays null when the provider throws a JSONException, since the exception is only logged.
     */
    private ArrayList<CatalogGeneric> arrayAllObject;
    private CatalogType catalogType;
    private PopupSelectCatalogDelegate delegate;
    private AlertDialog alertDialog;
    private String title;

    /**
     * province is a name that is turned into a key for DISTRICT and WARD; district is passed
     * unchanged to the ward lookup. Both are ignored for PROVINCE, CHURCH and PASTOR.
     */
    public PopupSelectCatalog(Context mContext, CatalogType catalogType, PopupSelectCatalogDelegate delegate, String province, String district) {
        this.mContext = mContext;
        this.catalogType = catalogType;
        this.delegate = delegate;

        ProvinceProvider provinceProvider;
        ChurchCatalogProvider churchCatalogProvider;
        PastorCatalogProvider pastorCatalogProvider;
        switch (catalogType) {
            case PROVINCE:
                title = "Chọn Tỉnh - Thành Phố"; // Danh sách tỉnh thành
                provinceProvider = new ProvinceProvider(mContext);

                try {
                    arrayAllObject = provinceProvider.getAllProvince();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DISTRICT:
                title = "Chọn Quận - Huyện"; // Danh sách Quận huyện trong tỉnh thành đang chọn
                provinceProvider = new ProvinceProvider(mContext);

                try {
                    // The province name is first resolved to its key, and the districts are then
                    // looked up by that key.
                    arrayAllObject = provinceProvider.getAllDistrictInProvinceWithProvinceKey(provinceProvider.getProvinceKeyWithName(province));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case WARD:
                title = "Chọn Xã - Phường - Thị trấn"; // Danh sách Phường xã trong quận huyện
                provinceProvider = new ProvinceProvider(mContext);

                try {
                    arrayAllObject = provinceProvider.getAllWardInDistrictWithDistrictKey(provinceProvider.getProvinceKeyWithName(province), district);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case CHURCH:
                title = "Chọn Danh Mục";
                // Lấy tất cả catalog church
                churchCatalogProvider = new ChurchCatalogProvider(mContext);

                try {
                    arrayAllObject = churchCatalogProvider.getAllCatalog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case PASTOR:
                title = "Chọn Danh Mục";
                // Lấy tất cả catalog pastor
                pastorCatalogProvider = new PastorCatalogProvider(mContext);

                try {
                    arrayAllObject = pastorCatalogProvider.getAllCatalog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        createDialog();
    }

    private void createDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent because the dialog supplies the container when the view is set
        // on the builder.
        View view = inflater.inflate(R.layout.popup_select_province, null);

        ListView lvProvince = view.findViewById(R.id.lvProvince);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view).setTitle(title);

        GenericCatalogAdapter adapter = new GenericCatalogAdapter(mContext, R.layout.list_item_province, arrayAllObject);
        lvProvince.setAdapter(adapter);
        lvProvince.setOnItemClickListener(this);

        // setCancelable(false) keeps the back key and outside taps from closing the dialog; only
        // this button or an item tap closes it.
        builder.setCancelable(false).setNegativeButton("Bỏ qua", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog = builder.create();
    }

    /**
     * Callers must handle the declared JSONException even though this method only shows the
     * prebuilt dialog.
     */
    public void showDialog() throws JSONException {
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes arrayAllObject, the same list the adapter shows, so the tapped row
        // and the returned entry match.
        CatalogGeneric catalog = arrayAllObject.get(i);
        delegate.onSelectItemCatalogType(catalog, catalogType);
        alertDialog.dismiss();
    }
}
