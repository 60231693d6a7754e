/*
 * Tests ChurchProvider directly against the stored church files, with no activity or screen
 * involved. The tests cover lookup by id with the church's pastors, search that ignores diacritics
 * and case, and header-grouped search with its built addresses. They also cover the province and
 * map lookups that depend on a stored position, and what each query returns once Church_List.txt
 * is gone. The provider is created after the data is stored, and each test reuses it.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.model.Church;
import church.project.contactchurch.model.Contact;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChurchProviderTest {
    private Context context;
    private ChurchProvider provider;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The files must be on disk before the provider is built and queried.
        AppTestSupport.storeData(context);
        provider = new ChurchProvider(context);
    }

    @Test
    public void allChurchesAndOneByIdWithItsPastors() throws Exception {
        ArrayList<Contact> churches = provider.getAllChurch();
        // The stored list holds five churches, in file order.
        assertEquals(5, churches.size());
        assertEquals("Điểm Nhóm Tân Định", churches.get(3).getTen());

        Church church = provider.getChurchById("3");
        assertEquals("Hội Thánh Sài Gòn", church.getTen());
        // Sài Gòn has two pastors, kept in order with their catalog ids Ms and Ns.
        assertEquals(2, church.getArrayPastor().size());
        assertEquals("Ms", church.getArrayPastor().get(0).getDm_id());
        assertEquals("Ns", church.getArrayPastor().get(1).getDm_id());
        // An unknown id gives null rather than an exception.
        assertNull(provider.getChurchById("99"));
    }

    @Test
    public void searchIgnoresMarksAndCaseAndAppliesEveryFilter() throws Exception {
        // Capital letters without diacritics still match "Hòa Khánh".
        assertEquals("Hội Thánh Hòa Khánh", provider.searchChurch("HOA KHANH", "", "", "").get(0).getTen());
        assertEquals(1, provider.searchChurch("", "au co", "", "").size());
        assertEquals("Điểm Nhóm Tân Định", provider.searchChurch("", "", "DN", "").get(0).getTen());
        assertEquals(2, provider.searchChurch("", "", "", "79").size());
        // The filters are combined: the name "sai gon" together with catalog DN matches nothing.
        assertEquals(0, provider.searchChurch("sai gon", "", "DN", "").size());
    }

    @Test
    public void searchWithHeaderGroupsAndBuildsTheAddress() throws Exception {
        // With every filter empty, the result is 3 province headers plus 5 churches. The headers
        // sit at positions 0, 3 and 6, so Đà Nẵng and Hồ Chí Minh hold two churches each and Đắk
        // Lắk one.
        ArrayList<Object> all = provider.searchChurchWithHeader("", "", "", "", "");
        assertEquals(8, all.size());
        assertEquals("Đà Nẵng", all.get(0));
        assertEquals("Hồ Chí Minh", all.get(3));
        assertEquals("Đắk Lắk", all.get(6));
        // Tân Định has no street, so its built address begins at the ward.
        assertEquals("Đ/c: Phường Tân Định, Quận 1, Hồ Chí Minh", ((Church) all.get(5)).getDiaChi());

        // Filtering by province, district and ward names leaves the header and the single church
        // with id 3.
        ArrayList<Object> ward = provider.searchChurchWithHeader("", "", "Hồ Chí Minh", "Quận 1", "Phường Cô Giang");
        assertEquals(2, ward.size());
        assertEquals("3", ((Church) ward.get(1)).getId());
        // A district name of just "Quận", with no province, matches nothing.
        assertEquals(0, provider.searchChurchWithHeader("", "", "", "Quận", "").size());
    }

    @Test
    public void provinceAndMapLookupsNeedAPosition() throws Exception {
        // A lowercase province name still matches. Only one Đà Nẵng church is returned, against
        // two in the header search, since this lookup needs a position.
        ArrayList<Church> daNang = provider.getAllChurchInProvince("đà nẵng");
        assertEquals(1, daNang.size());
        assertEquals(16.0687, daNang.get(0).getPosition().latitude, 0);
        assertEquals(2, provider.getAllChurchInProvince("Hồ Chí Minh").size());

        Church church = provider.getChurchByIdForMap("5");
        // The map lookup builds the full address without the "Đ/c: " prefix.
        assertEquals("16 Lý Thường Kiệt, Phường Thắng Lợi, Thành phố Buôn Ma Thuột, Đắk Lắk", church.getDiaChi());
        assertEquals(108.0442, church.getPosition().longitude, 0);
        assertNull(provider.getChurchByIdForMap("99"));
        // Church 2 has no position, so the map lookup throws JSONException instead of returning a
        // church.
        try {
            provider.getChurchByIdForMap("2");
            throw new AssertionError("a church without position has no map");
        } catch (JSONException expected) {
        }

        // The lookup with position still returns church 2, with latitude 0 and its pastors filled
        // in.
        Church withoutPosition = provider.getChurchByIdWithPosition("2");
        assertEquals(0, withoutPosition.getLatitude(), 0);
        assertEquals("Trần Thị Bình", withoutPosition.getArrayPastor().get(0).getTen());
    }

    @Test
    public void missingFileGivesNullOrAnEmptyList() throws Exception {
        // Once the church list file is deleted, the lookups by list and by id give null, while
        // every search gives an empty list.
        assertTrue(new File(context.getFilesDir(), "CONTACT_CHURCH/Church_List.txt").delete());
        assertNull(provider.getAllChurch());
        assertNull(provider.getChurchById("1"));
        assertEquals(0, provider.searchChurch("", "", "", "").size());
        assertEquals(0, provider.searchChurchWithHeader("", "", "", "", "").size());
        assertEquals(0, provider.getAllChurchInProvince("Đà Nẵng").size());
    }
}
