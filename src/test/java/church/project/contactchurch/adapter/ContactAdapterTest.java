/*
 * Checks what the list adapters and one fragment produce when driven directly, without going
 * through MainActivity. Each test stores the test data set first, reads rows from the church or
 * pastor provider, and inflates a single row with a throwaway FrameLayout as its parent. The
 * assertions cover the placeholder text "Đang cập nhật", which appears where a route or address is
 * missing.
 */
package church.project.contactchurch.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.R;
import church.project.contactchurch.app.searchChurch.SearchChurchGridFragment;
import church.project.contactchurch.dataprovider.ChurchProvider;
import church.project.contactchurch.dataprovider.PastorProvider;
import church.project.contactchurch.model.Church;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ContactAdapterTest {
    /**
     * JUnit makes a fresh test instance per test method, so each test gets its own activity,
     * driven through its lifecycle by setup().
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void churchRowWithoutRouteShowsUpdating() throws Exception {
        // The provider reads the stored files, so they must be written before the provider is
        // built and queried.
        AppTestSupport.storeData(activity);
        ArrayList<Church> churches = new ChurchProvider(activity).getAllChurchInProvince("Đắk Lắk");
        // A null convertView makes the adapter inflate a new row instead of reusing one; the
        // FrameLayout only serves as the layout parent.
        View row = new ChurchAdapter(activity, R.layout.list_item_search_contact_image, churches)
                .getView(0, null, new FrameLayout(activity));

        assertEquals("Hội Thánh Buôn Ma Thuột", text(row, R.id.txtContactName));
        // The first Đắk Lắk church has no route, so the direction line falls back to the
        // placeholder text.
        assertEquals("Địa chỉ: Đang cập nhật", text(row, R.id.txtDirectionInfo));
        // The address view shows getDiaChi() unchanged, with no prefix added.
        assertEquals(churches.get(0).getDiaChi(), text(row, R.id.txtContactAddress));
    }

    @Test
    public void searchRowWithNullAddressShowsUpdating() throws Exception {
        AppTestSupport.storeData(activity);
        // The three empty strings leave those filters unset; only the fourth argument, province
        // key "79", narrows the pastors.
        SearchContactResultAdapter adapter = new SearchContactResultAdapter(activity, R.layout.list_item_search_pastor,
                new PastorProvider(activity).searchPastor("", "", "", "79"));
        FrameLayout parent = new FrameLayout(activity);

        // Both rows go through the same adapter. Row 0 has an address, and row 1 shows that a null
        // address gets the placeholder in the same view.
        assertEquals("155 Trần Hưng Đạo, Quận 1", text(adapter.getView(0, null, parent), R.id.txtContactAddress));
        assertEquals("Địa chỉ: Đang cập nhật", text(adapter.getView(1, null, parent), R.id.txtContactAddress));
    }

    @Test
    public void gridFragmentShowsItsLayout() {
        SearchChurchGridFragment fragment = new SearchChurchGridFragment();
        // onCreateView is called on a fragment that was never attached, with no saved state, so
        // the test only checks that the layout inflates.
        assertNotNull(fragment.onCreateView(activity.getLayoutInflater(), new FrameLayout(activity), null));
    }

    /**
     * If the id is missing from the row, findViewById gives null and the call fails, so a renamed
     * view id breaks the test at this point.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
