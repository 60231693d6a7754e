/*
 * Exercises the pastor search flow inside a started MainActivity, opened from the home screen's
 * pastor button with the test data stored. Searches are made with catalog and province picks or
 * with typed name and address text, and results come back grouped under a province header. The
 * tests also check that switching away clears the picks, that an unparsable pastor entry keeps the
 * user on the list with a toast, and what the pastor details screen shows, including the churches
 * grouped by role.
 */
package church.project.contactchurch.app.searchPastor;

import android.widget.EditText;
import android.widget.ListView;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.R;
import church.project.contactchurch.app.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static church.project.contactchurch.AppTestSupport.click;
import static church.project.contactchurch.AppTestSupport.pick;
import static church.project.contactchurch.AppTestSupport.shownFragment;
import static church.project.contactchurch.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchPastorTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startHost();
        AppTestSupport.storeData(RuntimeEnvironment.getApplication());
        activity = AppTestSupport.start();
        // Every test begins on the pastor search form, reached by clicking the pastor button on
        // the home screen.
        click(activity, R.id.btnChoosePastor);
    }

    @Test
    public void searchByCategoryAndProvinceListsTheGroup() {
        click(activity, R.id.btnSelectCatalog);
        pick("Mục sư");
        click(activity, R.id.btnSelectProvince);
        pick("Hồ Chí Minh");
        click(activity, R.id.btnSearchPastor);

        assertTrue(shownFragment(activity) instanceof SearchPastorResultFragment);
        ListView results = activity.findViewById(R.id.lvSearchResult);
        // Only one Hồ Chí Minh pastor holds the Mục sư catalog, so the list is its header plus
        // that pastor.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Hồ Chí Minh", results.getAdapter().getItem(0));
        // The name in the list carries the position title in front of it.
        assertEquals("Mục sư Lê Văn Cường", ((church.project.contactchurch.model.Contact) results.getAdapter().getItem(1)).getTen());
    }

    @Test
    public void switchingAwayAndBackClearsThePicksTheSearchIgnores() {
        click(activity, R.id.btnSelectCatalog);
        pick("Mục sư");
        AppTestSupport.switchAwayAndBack();
        // The catalog button returns to its placeholder after the switch, and the search that
        // follows uses no catalog filter.
        assertEquals("Chức vụ", text(activity, R.id.btnSelectCatalog));
        click(activity, R.id.btnSearchPastor);
        ListView results = activity.findViewById(R.id.lvSearchResult);
        // With no filter, all pastors come back together with their province headers, eight
        // entries in total.
        assertEquals(8, results.getAdapter().getCount());
    }

    @Test
    public void unreadablePastorGoesBackToTheList() throws Exception {
        click(activity, R.id.btnSearchPastor);
        // Pastor_List.txt is replaced by one entry holding only id "103" after the list is built,
        // so the tap fails to read that pastor.
        AppTestSupport.storeFile(activity, "Pastor_List.txt", "[{\"id\": \"103\"}]");
        AppTestSupport.tapResult(activity, "Mục sư Lê Văn Cường");

        assertEquals("Không đọc được dữ liệu Mục sư", ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(activity) instanceof SearchPastorResultFragment);
    }

    @Test
    public void pastorRowOpensDetailsWithChurches() {
        ((EditText) activity.findViewById(R.id.edtPastorName)).setText("y duc");
        ((EditText) activity.findViewById(R.id.edtPastorAddress)).setText("buon ma");
        click(activity, R.id.btnSearchPastor);
        AppTestSupport.tapResult(activity, "Mục sư Y Đức Niê");

        assertTrue(shownFragment(activity) instanceof PastorDetailsFragment);
        assertEquals("Mục sư", text(activity, R.id.txtPastorPosition));
        assertEquals("Y Đức Niê", text(activity, R.id.txtPastorName));
        assertEquals("ĐT: 0914 555 666", text(activity, R.id.txtPastorPhone));
        assertEquals("Email: yduc@mail.example", text(activity, R.id.txtPastorEmail));
        // The address shows street and city after the "Đ/c: " prefix.
        assertEquals("Đ/c: 16 Lý Thường Kiệt, Buôn Ma Thuột", text(activity, R.id.txtPastorAddress));
        String churches = text(activity, R.id.txtPastorChurchs);
        // The churches are grouped by role, with a heading line per role and abbreviated church
        // names beneath.
        assertTrue(churches, churches.contains("Quản nhiệm:\nHT. Buôn Ma Thuột"));
        assertTrue(churches, churches.contains("Thăm viếng:\nDN. Tân Định"));
    }
}
