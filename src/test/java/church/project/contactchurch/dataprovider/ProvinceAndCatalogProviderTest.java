/*
 * Checks ProvinceProvider's province, district and ward lookups, and the church and pastor catalog
 * providers, against sample files that AppTestSupport stores under CONTACT_CHURCH in the app's
 * files folder. Lookups with no match return null rather than an empty result. Once the data files
 * are deleted, every reader returns null.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.model.CatalogGeneric;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProvinceAndCatalogProviderTest {
    private Context context;
    private ProvinceProvider provider;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.storeData(context);
        provider = new ProvinceProvider(context);
    }

    @Test
    public void provincesByNameAndKey() throws Exception {
        assertEquals(3, provider.getAllProvince().size());
        // The lower-case name still finds the province, so name matching ignores case.
        assertEquals("79", provider.getProvinceByName("hồ chí minh").getId());
        assertNull(provider.getProvinceByName("Hà Nội"));
        // Returns only the key as a String, where getProvinceByName returns the whole record.
        assertEquals("66", provider.getProvinceKeyWithName("Đắk Lắk"));
        assertNull(provider.getProvinceKeyWithName("Hà Nội"));
    }

    @Test
    public void districtsAndWardsOfAProvince() throws Exception {
        // Districts are looked up by province key alone; key "48" has two.
        ArrayList<CatalogGeneric> districts = provider.getAllDistrictInProvinceWithProvinceKey("48");
        assertEquals(2, districts.size());
        assertEquals("Quận Hải Châu", districts.get(1).getName());
        // Wards need both the province key and the district key; "79" with "760" yields three.
        ArrayList<CatalogGeneric> wards = provider.getAllWardInDistrictWithDistrictKey("79", "760");
        assertEquals(3, wards.size());
        assertEquals("26737", wards.get(1).getId());
        // An unknown province key gives null, not an empty list.
        assertNull(provider.getAllDistrictInProvinceWithProvinceKey("99"));
    }

    @Test
    public void catalogs() throws Exception {
        // Each catalog provider reads its own file. The church check reads the second entry's
        // name, and the pastor check reads the second entry's id.
        assertEquals("Điểm Nhóm", new ChurchCatalogProvider(context).getAllCatalog().get(1).getName());
        assertEquals("Td", new PastorCatalogProvider(context).getAllCatalog().get(1).getId());
    }

    @Test
    public void missingFilesGiveNull() throws Exception {
        File root = new File(context.getFilesDir(), "CONTACT_CHURCH");
        // The ProvinceProvider was built in setUp before these deletes, so its null results show
        // that it reads the file on each call.
        new File(root, "Province_List.txt").delete();
        new File(root, "Church_Catalog.txt").delete();
        new File(root, "Pastor_Catalog.txt").delete();
        assertNull(provider.getAllProvince());
        assertNull(provider.getProvinceByName("Đà Nẵng"));
        assertNull(new ChurchCatalogProvider(context).getAllCatalog());
        assertNull(new PastorCatalogProvider(context).getAllCatalog());
    }
}
