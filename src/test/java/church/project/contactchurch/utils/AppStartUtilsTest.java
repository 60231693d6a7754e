/*
 * Exercises AppStartUtils on a Robolectric activity. It covers the popup that suggests apps not
 * yet installed, the share popup, the shared-preference helpers, the database file check and the
 * data folder on external storage. Installed packages are faked through the shadow package
 * manager. Dialogs, toasts and started activities are read back through Robolectric shadows.
 * Popups shown automatically record a flag in preferences that later automatic calls check, so the
 * order of calls within a test matters.
 */
package church.project.contactchurch.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.R;
import church.project.contactchurch.settings.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static church.project.contactchurch.settings.SystemSetting.KEY_REFERENCE_APP_SHARE_FLAG;
import static church.project.contactchurch.settings.SystemSetting.KEY_REFERENCE_APP_SUGGEST_SHOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume so that it can host dialogs
        // and start activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void suggestionListsAppsNotInstalledAndOpensTheStorePage() {
        // With one suggested package installed, the list keeps only the other one.
        install("church.project.bible");
        // Passing false asks for the popup directly; automatic mode is covered by the next test.
        AppStartUtils.showAppSuggestPopup(activity, false);

        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvAppSuggest);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tvAppName);
        assertEquals("Thánh Ca", name.getText().toString());
        // Clicking the row opens the store page for that row's package, which is STORE_URL
        // followed by the package name.
        list.performItemClick(null, 0, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Utilities.STORE_URL + "church.project.hymns", store.getDataString());
    }

    @Test
    public void automaticSuggestionShowsOnce() {
        AppStartUtils.showAppSuggestPopup(activity, true);
        // The first automatic showing sets the flag to 1.
        assertEquals(1, AppStartUtils.getShowDialogFlag(activity, KEY_REFERENCE_APP_SUGGEST_SHOW));
        // Clearing the recorded dialog makes the null check below see only what the second call
        // shows.
        ShadowDialog.reset();
        AppStartUtils.showAppSuggestPopup(activity, true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void suggestionWithNoneLeftOrOfflineTellsTheUser() {
        install("church.project.bible");
        // With both packages installed nothing is left to suggest, so a toast is shown and no
        // dialog appears.
        install("church.project.hymns");
        AppStartUtils.showAppSuggestPopup(activity, false);
        assertEquals("Hiện tại Không có ứng dụng mới", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Offline, a dialog with the connection message appears even though no app is left to
        // suggest.
        AppTestSupport.setOnline(activity, false);
        AppStartUtils.showAppSuggestPopup(activity, false);
        assertEquals("Vui lòng kết nối Internet để sử dụng tính năng này.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void sharingFromThePopupIsRemembered() {
        AppStartUtils.showSharePopup(activity, false);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts sharing. Idling the main looper runs any work the click
        // posted before the started activity is read.
        popup.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser, and the intent it wraps is an ACTION_SEND share.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(1, AppStartUtils.getShowDialogFlag(activity, KEY_REFERENCE_APP_SHARE_FLAG));
    }

    @Test
    public void preferencesKeepWhatIsSaved() {
        // Before anything is saved, the database version reads as "1.0".
        assertEquals("1.0", AppStartUtils.loadReferences(activity));
        AppStartUtils.saveStringPreferences(activity, "database_version", " 2.1 ");
        // The value was saved with spaces around it yet reads back as "2.1", so it is trimmed on
        // save or on load.
        assertEquals("2.1", AppStartUtils.loadReferences(activity));
        // A missing key returns the given default.
        assertEquals("x", AppStartUtils.loadStringReferences(activity, "missing", "x"));
        AppStartUtils.saveIntPreferences(activity, "count", 7);
        assertEquals(7, AppStartUtils.loadIntReferences(activity, "count", 0));
    }

    @Test
    public void databaseCopyKeepsAnExistingFileAndReportsAMissingAsset() throws Exception {
        File folder = activity.getFilesDir();
        assertTrue(new File(folder, AppSetting.DB_NAME).createNewFile());
        // An existing file with the database name makes the check return true.
        assertTrue(AppStartUtils.checkingAndCreateInternalDatabase(activity, folder.getPath(), AppSetting.DB_NAME));

        // No file named "none.sqlite" exists in the folder, so the method returns false and shows
        // its error toast.
        assertFalse(AppStartUtils.checkingAndCreateInternalDatabase(activity, folder.getPath(), "none.sqlite"));
        assertEquals("Lỗi không tạo được dữ liệu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataFolderOnExternalStorageAndOldDatabaseRemoval() throws Exception {
        // External storage state is shadowed, so the same folder call can be driven through both
        // its mounted and its removed branches.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStartUtils.CreateDataFolder(activity);
        File root = new File(AppSetting.PATH_EXTERNAL + AppSetting.ROOT_FOLDER);
        assertTrue(root.isDirectory());

        File oldDatabase = new File(root, "data/" + AppSetting.DB_NAME);
        // mkdirs is needed because the data subfolder may not exist yet, and createNewFile fails
        // without its parent.
        oldDatabase.getParentFile().mkdirs();
        assertTrue(oldDatabase.createNewFile());
        // removeOldDatabase takes no arguments and deletes the database file under data/ in the
        // external root folder.
        AppStartUtils.removeOldDatabase();
        assertFalse(oldDatabase.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With the card removed, the folder call warns with a toast instead.
        AppStartUtils.CreateDataFolder(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thẻ nhớ ngoài không tồn tại"));
    }

    /**
     * Registers a bare PackageInfo so that the app's installed-package checks see the package.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Reads the standard android.R.id.message view, where an AlertDialog shows its message.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
