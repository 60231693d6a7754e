/*
 * Exercises the church search flow inside a started MainActivity, opened from the home screen's
 * church button with the test data stored. The picks for catalog, province, district and ward are
 * made through AppTestSupport.pick. The tests check that picks lower in the chain are reset when a
 * higher one changes, that the result list is grouped under province headers, and that the
 * details, pastors and map screens open from a result. They also cover the toasts shown when a
 * pick is out of order, when a church has no map position, or when the data read on tap cannot be
 * parsed.
 */
package church.project.contactchurch.app.searchChurch;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.R;
import church.project.contactchurch.app.main.MainActivity;
import church.project.contactchurch.app.searchNearChurch.ShowMapFragment;
import church.project.contactchurch.model.Church;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static church.project.contactchurch.AppTestSupport.click;
import static church.project.contactchurch.AppTestSupport.pick;
import static church.project.contactchurch.AppTestSupport.shownFragment;
import static church.project.contactchurch.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchChurchTest {
    private MainActivity activity;

    /**
     * Every test begins on the church search form, reached by clicking the church button on the
     * home screen.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startHost();
        AppTestSupport.storeData(RuntimeEnvironment.getApplication());
        activity = AppTestSupport.start();
        click(activity, R.id.btnChooseChurch);
    }

    @Test
    public void searchWithEveryPickListsTheMatchesUnderTheirHeader() {
        ((EditText) activity.findViewById(R.id.edtChurchName)).setText("da nang");
        click(activity, R.id.btnSelectCatalog);
        pick("Hội Thánh");
        click(activity, R.id.btnSelectProvince);
        pick("Đà Nẵng");
        click(activity, R.id.btnSelectDistrict);
        pick("Quận Hải Châu");
        click(activity, R.id.btnSelectWard);
        pick("Phường Hải Châu 1");
        // After a pick, the ward button shows the chosen ward instead of its placeholder.
        assertEquals("Phường Hải Châu 1", text(activity, R.id.btnSelectWard));
        click(activity, R.id.btnSearchChurch);

        assertTrue(shownFragment(activity) instanceof SearchChurchResultFragment);
        ListView results = activity.findViewById(R.id.lvSearchResult);
        // Two entries come back: the province name as a plain String header at position 0, then
        // the one matching Church.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Đà Nẵng", results.getAdapter().getItem(0));
        Church church = (Church) results.getAdapter().getItem(1);
        assertEquals("Hội Thánh Đà Nẵng", church.getTen());
        TextView address = results.getAdapter().getView(1, null, results).findViewById(R.id.txtContactAddress);
        // The row address joins street, ward, district and province after an "Đ/c: " prefix.
        assertEquals("Đ/c: 4 Hùng Vương, Phường Hải Châu 1, Quận Hải Châu, Đà Nẵng", address.getText().toString());
    }

    @Test
    public void anotherProvinceOrDistrictDropsThePicksBelowIt() {
        click(activity, R.id.btnSelectProvince);
        pick("Đà Nẵng");
        click(activity, R.id.btnSelectDistrict);
        pick("Quận Hải Châu");
        click(activity, R.id.btnSelectWard);
        pick("Phường Hải Châu 1");
        // Picking another district resets the ward button to its placeholder, so the search covers
        // the whole of Quận Liên Chiểu.
        click(activity, R.id.btnSelectDistrict);
        pick("Quận Liên Chiểu");
        assertEquals("Xã - Phường - Thị trấn", text(activity, R.id.btnSelectWard));
        click(activity, R.id.btnSearchChurch);
        ListView results = activity.findViewById(R.id.lvSearchResult);
        assertEquals("Hội Thánh Hòa Khánh", ((Church) results.getAdapter().getItem(1)).getTen());

        // Back returns to the search form, and the picks are made again from province down.
        activity.onBackPressed();
        click(activity, R.id.btnSelectProvince);
        pick("Đà Nẵng");
        click(activity, R.id.btnSelectDistrict);
        pick("Quận Hải Châu");
        // Changing the province clears the district, which in turn makes the ward button refuse
        // with a toast.
        click(activity, R.id.btnSelectProvince);
        pick("Hồ Chí Minh");
        assertEquals("Quận - Huyện", text(activity, R.id.btnSelectDistrict));
        click(activity, R.id.btnSelectWard);
        assertEquals("Vui lòng chọn QUẬN/HUYỆN trước", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnSearchChurch);
        results = activity.findViewById(R.id.lvSearchResult);
        // Three entries: the Hồ Chí Minh header plus its two churches.
        assertEquals(3, results.getAdapter().getCount());
    }

    @Test
    public void switchingAwayAndBackClearsThePicksShown() {
        click(activity, R.id.btnSelectProvince);
        pick("Đà Nẵng");
        AppTestSupport.switchAwayAndBack();
        // After the switch away and back, the province button shows its placeholder again, not the
        // earlier pick.
        assertEquals("Tỉnh - Thành phố", text(activity, R.id.btnSelectProvince));
    }

    @Test
    public void districtBeforeProvinceAndWardBeforeDistrictShowToasts() {
        // With nothing picked, the district button and then the ward button each refuse with their
        // own toast.
        click(activity, R.id.btnSelectDistrict);
        assertEquals("Vui lòng chọn TỈNH trước", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnSelectWard);
        assertEquals("Vui lòng chọn QUẬN/HUYỆN trước", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void churchRowOpensDetailsWithPastors() {
        click(activity, R.id.btnSelectProvince);
        pick("Hồ Chí Minh");
        click(activity, R.id.btnSearchChurch);
        ListView results = activity.findViewById(R.id.lvSearchResult);
        assertEquals(3, results.getAdapter().getCount());
        AppTestSupport.tapResult(activity, "Hội Thánh Sài Gòn");

        assertTrue(shownFragment(activity) instanceof ChurchDetailsFragment);
        assertEquals("Hồ Chí Minh", text(activity, R.id.txtChurchProvince));
        assertEquals("Hội Thánh Sài Gòn", text(activity, R.id.txtChurchName));
        // Phone and email each carry a prefix before their value.
        assertEquals("ĐT: 028 3836 2191", text(activity, R.id.txtChurchPhone));
        assertEquals("Email: saigon@mail.example", text(activity, R.id.txtChurchEmail));
        String pastors = text(activity, R.id.txtChurchPastors);
        // The pastors text lists each pastor under an abbreviated title before the name.
        assertTrue(pastors, pastors.contains("Ms. Lê Văn Cường"));
        assertTrue(pastors, pastors.contains("Ns. Phạm Thị Dung"));
        assertEquals("Hội Thánh Sài Gòn", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void detailsWithoutValuesShowUpdating() {
        // This church has no phone or email, so both show the placeholder. Its address starts at
        // the ward because it has no street.
        openDetails("Điểm Nhóm Tân Định");
        assertEquals("ĐT: Đang cập nhật", text(activity, R.id.txtChurchPhone));
        assertEquals("Email: Đang cập nhật", text(activity, R.id.txtChurchEmail));
        assertTrue(text(activity, R.id.txtChurchAddress).startsWith("Đ/c: Phường Tân Định"));
    }

    @Test
    public void mapButtonShowsTheChurchOnTheMap() {
        openDetails("Hội Thánh Sài Gòn");
        click(activity, R.id.ibtnShowMap);

        assertTrue(shownFragment(activity) instanceof ShowMapFragment);
        // In this test setup, the map container's first child is a TextView that describes the
        // marker as name, address and position.
        String map = ((TextView) ((ViewGroup) activity.findViewById(R.id.mapContainer)).getChildAt(0)).getText().toString();
        assertTrue(map, map.contains("Hội Thánh Sài Gòn\n155 Trần Hưng Đạo, Phường Cô Giang, Quận 1, Hồ Chí Minh\nlat/lng: (10.7626,106.6945)"));
    }

    @Test
    public void mapButtonWithoutPositionOrLocationTellsTheUser() {
        // A church without a map position only gets a toast, and the details screen stays.
        openDetails("Hội Thánh Hòa Khánh");
        click(activity, R.id.ibtnShowMap);
        assertEquals("Hội Thánh chưa cập nhật bản đồ", ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(activity) instanceof ChurchDetailsFragment);

        // Two backs go from details through the result list to the search form, so openDetails can
        // search again.
        activity.onBackPressed();
        activity.onBackPressed();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, opening the map for a church that has a
        // position shows a dialog asking to turn on GPS, and the details screen stays.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        openDetails("Hội Thánh Sài Gòn");
        click(activity, R.id.ibtnShowMap);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Bạn chưa bật kết nối GPS"));
        assertTrue(shownFragment(activity) instanceof ChurchDetailsFragment);
    }

    @Test
    public void unreadableChurchGoesBackToTheList() throws Exception {
        // The result list is built first. Then Church_List.txt is replaced by one entry holding
        // only id "3", so the tap reads an entry it cannot parse.
        click(activity, R.id.btnSearchChurch);
        AppTestSupport.storeFile(activity, "Church_List.txt", "[{\"id\": \"3\"}]");
        AppTestSupport.tapResult(activity, "Hội Thánh Sài Gòn");

        // The failed read shows a toast, and the screen stays on the result list instead of moving
        // to details.
        assertEquals("Không đọc được dữ liệu Hội Thánh", ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(activity) instanceof SearchChurchResultFragment);
    }

    /**
     * Searches with whatever picks are set, then taps the result row that has the given name.
     */
    private void openDetails(String name) {
        click(activity, R.id.btnSearchChurch);
        AppTestSupport.tapResult(activity, name);
    }
}
