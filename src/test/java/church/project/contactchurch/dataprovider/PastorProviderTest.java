/*
 * Checks PastorProvider against sample data that AppTestSupport stores in the app's files folder
 * before each test. It covers the full list, lookup by id, the four-field search and the search
 * grouped under province headers. A fresh provider is built over freshly stored data for every
 * test, so one test can delete the pastor file and check how each method reports it.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.model.Contact;
import church.project.contactchurch.model.Pastor;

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
public class PastorProviderTest {
    private Context context;
    private PastorProvider provider;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Data must be stored before the provider is built. The missing-file test deletes
        // CONTACT_CHURCH/Pastor_List.txt from this context's files folder and asserts that it
        // existed, so storeData writes the file there.
        AppTestSupport.storeData(context);
        provider = new PastorProvider(context);
    }

    @Test
    public void allPastorsAndOneByIdWithItsChurches() throws Exception {
        ArrayList<Contact> pastors = provider.getAllPastor();
        // The same five pastors appear under three headers in the grouped search, giving eight
        // items.
        assertEquals(5, pastors.size());
        assertEquals("Mục sư Nguyễn Văn An", pastors.get(0).getTen());
        assertEquals("Mục sư", pastors.get(0).getDm_ten());
        assertEquals("Ns Phạm Thị Dung", pastors.get(3).getTen());

        // Unlike the Contact entries from getAllPastor, the Pastor looked up by id also carries an
        // email and the churches served, each with its position.
        Pastor pastor = provider.getPastorById("104");
        assertEquals("Ns", pastor.getDm_ten());
        assertEquals("dung@mail.example", pastor.getEmail());
        assertEquals("Phụ tá", pastor.getArrayChurch().get(0).getChucvu());
        // An unknown id gives null rather than throwing.
        assertNull(provider.getPastorById("999"));
    }

    @Test
    public void searchIgnoresMarksAndFiltersByIds() throws Exception {
        // Upper-case text without Vietnamese marks still matches "Phạm Thị", so the name search
        // ignores both case and marks.
        ArrayList<Contact> found = provider.searchPastor("PHAM THI", "", "", "");
        assertEquals(1, found.size());
        assertEquals("Ns Phạm Thị Dung", found.get(0).getTen());
        // Empty strings leave a field unfiltered. Only the second field is set here, and "hung
        // vuong" matches one pastor.
        assertEquals(1, provider.searchPastor("", "hung vuong", "", "").size());
        // The third and fourth fields filter by ids: catalog id "Ms" keeps three pastors and
        // province key "48" keeps two.
        assertEquals(3, provider.searchPastor("", "", "Ms", "").size());
        assertEquals(2, provider.searchPastor("", "", "", "48").size());
    }

    @Test
    public void searchWithHeaderStartsEachGroupWithItsName() throws Exception {
        // Headers are plain Strings and pastors are Contacts in one list. Three names plus five
        // pastors make 8, with a header at 0, two pastors, a header at 3, two pastors, and a
        // header at 6 followed by one pastor.
        ArrayList<Object> all = provider.searchPastorWithHeader("", "", "", "");
        assertEquals(8, all.size());
        assertEquals("Đà Nẵng", all.get(0));
        assertEquals("Truyền đạo Trần Thị Bình", ((Contact) all.get(2)).getTen());
        assertEquals("Hồ Chí Minh", all.get(3));
        assertEquals("Đắk Lắk", all.get(6));
    }

    @Test
    public void missingFileGivesNullOrAnEmptyList() throws Exception {
        // The provider was built in setUp before this delete, so the results below show that it
        // reads the file on each call.
        assertTrue(new File(context.getFilesDir(), "CONTACT_CHURCH/Pastor_List.txt").delete());
        // The list and the by-id lookup report a missing file as null, while both searches return
        // empty lists.
        assertNull(provider.getAllPastor());
        assertNull(provider.getPastorById("101"));
        assertEquals(0, provider.searchPastor("", "", "", "").size());
        assertEquals(0, provider.searchPastorWithHeader("", "", "", "").size());
    }
}
