/*
 * Drives MainActivity end to end, using the startup helpers and a host that AppTestSupport brings
 * up before each test. Two startup paths are covered: an empty store, where a ProgressDialog stays
 * open while every data file downloads, and stored data, where nothing downloads. The tests also
 * cover the toolbar, the drawer rows and their actions (toast, email chooser, share chooser,
 * offline toast, introduce screen), up-arrow navigation and the share popup flag. Private helpers
 * find shown dialogs by type or content, lay out the drawer so its rows exist, and find the
 * toolbar's navigation button.
 */
package church.project.contactchurch.app.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.R;
import church.project.contactchurch.app.chooseSearch.ChooseSearchFragment;
import church.project.contactchurch.app.introduce.IntroduceFragment;
import church.project.contactchurch.app.searchChurch.SearchChurchFragment;
import church.project.contactchurch.app.searchPastor.SearchPastorFragment;
import church.project.contactchurch.utils.AppStartUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static church.project.contactchurch.AppTestSupport.shownFragment;
import static church.project.contactchurch.settings.SystemSetting.KEY_REFERENCE_APP_SHARE_FLAG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the nine files a first start must leave non-empty under CONTACT_CHURCH. They are
     * the five lists, the GEO province list and one GEO file for each of the keys 48, 79 and 66.
     */
    private static final String[] STORED_FILES = {"Church_List.txt", "Pastor_List.txt", "Church_Catalog.txt",
            "Pastor_Catalog.txt", "Province_List.txt", "GEO/VietNam_Province_List.txt", "GEO/48.txt", "GEO/79.txt", "GEO/66.txt"};

    @Before
    public void setUp() throws Exception {
        // Each test starts from a running host, which the startup downloads fetch from.
        AppTestSupport.startHost();
    }

    @Test
    public void firstStartDownloadsEveryFileThenShowsHome() {
        MainActivity activity = AppTestSupport.start();
        // The progress dialog must be showing right after start, before any download has finished.
        ProgressDialog progress = progressDialog();
        assertTrue(progress.isShowing());

        final File root = new File(activity.getFilesDir(), "CONTACT_CHURCH");
        // Waiting for both GEO/66.txt and the hidden dialog makes sure the whole download chain,
        // including the last GEO file, has finished before any file is checked.
        AppTestSupport.idleUntil(() -> new File(root, "GEO/66.txt").exists() && !progress.isShowing());

        // The file name serves as the assertion message, so a failure names the file that is empty
        // or missing.
        for (String name : STORED_FILES) {
            assertTrue(name, new File(root, name).length() > 0);
        }
        assertFalse(progress.isShowing());
        assertTrue(shownFragment(activity) instanceof ChooseSearchFragment);
        // The home fragment is the single back stack entry, which is what the up-arrow test relies
        // on when it goes back to it.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void startWithStoredDataDownloadsNothing() throws Exception {
        AppTestSupport.storeData(RuntimeEnvironment.getApplication());
        MainActivity activity = AppTestSupport.start();
        // The condition is already true, so nothing is waited for. No ProgressDialog showing then
        // shows that the stored data triggered no download.
        AppTestSupport.idleUntil(() -> true);

        assertNull(progressDialog());
        assertTrue(shownFragment(activity) instanceof ChooseSearchFragment);
    }

    @Test
    public void startShowsToolbarDrawerAndHome() throws Exception {
        AppTestSupport.storeData(RuntimeEnvironment.getApplication());
        MainActivity activity = AppTestSupport.start();

        RecyclerView drawer = activity.findViewById(R.id.RecyclerView);
        // The drawer has five adapter items, and only positions 1 and 4 are checked by title here.
        assertEquals(5, drawer.getAdapter().getItemCount());
        assertEquals("Trợ giúp", drawerRowTitle(drawer, 1));
        assertEquals("Giới thiệu ứng dụng", drawerRowTitle(drawer, 4));
        assertEquals("Danh Bạ Hội Thánh", activity.getSupportActionBar().getTitle());

        AppTestSupport.click(activity, R.id.btnChooseChurch);
        assertTrue(shownFragment(activity) instanceof SearchChurchFragment);
        // Going back returns to the home screen, so the pastor button can be clicked next.
        activity.onBackPressed();
        AppTestSupport.click(activity, R.id.btnChoosePastor);
        assertTrue(shownFragment(activity) instanceof SearchPastorFragment);
    }

    @Test
    public void drawerEntriesDoTheirWork() throws Exception {
        AppTestSupport.storeData(RuntimeEnvironment.getApplication());
        MainActivity activity = AppTestSupport.start();
        RecyclerView drawer = activity.findViewById(R.id.RecyclerView);

        // Drawer row 1 (help) shows a "feature in development" toast and also sets the toolbar
        // title.
        tapDrawerRow(drawer, 1);
        assertEquals("Tính năng đang phát triển.", ShadowToast.getTextOfLatestToast());
        assertEquals("Trợ giúp", activity.getSupportActionBar().getTitle());

        tapDrawerRow(drawer, 2);
        // The started intent is a chooser wrapper, and the real email intent travels in its
        // EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@contacts.example", email.getDataString());
        // The email body must carry the device model from Build.MODEL.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.MODEL));

        tapDrawerRow(drawer, 3);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the application package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("church.project.contactchurch"));

        // With the device marked offline, the share row only shows a toast and starts no activity.
        AppTestSupport.setOnline(activity, false);
        tapDrawerRow(drawer, 3);
        assertEquals("Vui lòng kết nối Internet để sử dụng tính năng này.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Row 4 replaces the screen with IntroduceFragment and sets the matching title.
        tapDrawerRow(drawer, 4);
        assertTrue(shownFragment(activity) instanceof IntroduceFragment);
        assertEquals("Giới thiệu ứng dụng", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void upArrowPastTheFirstScreenGoesBack() throws Exception {
        AppTestSupport.storeData(RuntimeEnvironment.getApplication());
        MainActivity activity = AppTestSupport.start();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);

        AppTestSupport.click(activity, R.id.btnChooseChurch);
        // On a screen pushed above home, the navigation button acts as back. Idling lets the pop
        // finish before the check.
        navigationButton(toolbar).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof ChooseSearchFragment);

        // On the home screen, the same button opens the drawer instead of going back.
        navigationButton(toolbar).performClick();
        // The drawer slides in as the screen is drawn.
        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn onto a bitmap-backed canvas, because the drawer's slide only
        // advances as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames at 50 ms each advance the main looper by one second of animation time.
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
        // Opening the drawer must leave the home fragment in place.
        assertTrue(shownFragment(activity) instanceof ChooseSearchFragment);
    }

    @Test
    public void sharePopupShowsUntilDeclinedForGood() throws Exception {
        AppTestSupport.storeData(RuntimeEnvironment.getApplication());
        MainActivity activity = AppTestSupport.start();
        // Declining the share popup with its negative button must store flag value 1 under the
        // share key.
        sharePopup().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppStartUtils.getShowDialogFlag(activity, KEY_REFERENCE_APP_SHARE_FLAG));

        // Clearing the recorded dialogs means a popup found afterwards can only come from the call
        // below.
        ShadowDialog.reset();
        AppStartUtils.showSharePopup(activity, true);
        // With the flag stored, showSharePopup shows nothing even when passed true.
        assertNull(sharePopup());
    }

    /**
     * Returns the first ProgressDialog among all dialogs shown during the test, or null if none
     * was shown.
     */
    private static ProgressDialog progressDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Identifies the share popup by content rather than type: its custom area must contain a
     * TextView, as its first child, whose text equals share_app_text.
     */
    private static AlertDialog sharePopup() {
        String shareText = RuntimeEnvironment.getApplication().getString(R.string.share_app_text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View custom = dialog.findViewById(android.R.id.custom);
            if (custom != null && ((ViewGroup) custom).getChildCount() > 0
                    && ((TextView) ((ViewGroup) custom).getChildAt(0)).getText().toString().equals(shareText)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static View drawerRow(RecyclerView drawer, int position) {
        // A RecyclerView creates view holders only when laid out. The 800 by 2000 layout gives
        // room for all five rows, so the lookup below finds a holder.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 800, 2000);
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String drawerRowTitle(RecyclerView drawer, int position) {
        return ((TextView) drawerRow(drawer, position).findViewById(R.id.txtCatalogTitle)).getText().toString();
    }

    private static void tapDrawerRow(RecyclerView drawer, int position) {
        drawerRow(drawer, position).performClick();
        // Idling runs the work the click posted, such as fragment changes and toasts, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the first ImageButton child of the toolbar as its navigation button, and fails the
     * test with an AssertionError if there is none.
     */
    private static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
