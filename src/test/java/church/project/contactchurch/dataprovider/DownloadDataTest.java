/*
 * Tests DownloadData with this test class as the delegate, recording each callback in order as a
 * string. The tests cover an UPDATE run that fetches the lists, and GEO runs in two steps: the
 * first stores the province list, and the next fetches one file per key in it. They also cover a
 * province list that is empty or truncated, which makes a run end with hide rather than complete,
 * and a chain that stops silently at a key the host has no file for.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;

import church.project.contactchurch.AppTestSupport;
import church.project.contactchurch.utils.ServerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadDataTest implements ServerUtils.NotifyIndicatorDownloadDataTaskDelegate {
    /**
     * The tests compare against this log, which holds "show", "hide" or "complete <type>" in the
     * order the callbacks arrive.
     */
    private final ArrayList<String> calls = new ArrayList<>();
    private Context context;
    private File geo;

    @Before
    public void setUp() throws Exception {
        // The host serves the files that DownloadData fetches.
        AppTestSupport.startHost();
        context = RuntimeEnvironment.getApplication();
        geo = new File(context.getFilesDir(), "CONTACT_CHURCH/GEO");
    }

    @Test
    public void updateListFetchesTheFiveFilesThenCompletes() throws Exception {
        // Waiting for two calls covers the show, then the single completion after all the list
        // files.
        new DownloadData(context, this, DownloadData.DownloadType.UPDATE).execute();
        AppTestSupport.idleUntil(() -> calls.size() == 2);

        assertEquals("[show, complete UPDATE]", calls.toString());
        File root = new File(context.getFilesDir(), "CONTACT_CHURCH");
        // The stored province list must match the served JSON byte for byte.
        assertArrayEquals(Files.readAllBytes(AppTestSupport.DATA.resolve("json/provinces.json")),
                Files.readAllBytes(new File(root, "Province_List.txt").toPath()));
        assertTrue(new File(root, "Church_List.txt").exists());
        // An UPDATE run touches no GEO data.
        assertFalse(geo.exists());
    }

    @Test
    public void geoDownloadFetchesTheProvinceListThenOneFilePerKey() throws Exception {
        // With no province list stored yet, the first GEO run fetches only that list.
        new DownloadData(context, this, DownloadData.DownloadType.ANOTHER).executeDownloadGEOFile();
        AppTestSupport.idleUntil(() -> calls.size() == 2);
        assertEquals("[VietNam_Province_List.txt]", listGeo());

        // The second run reads the stored list and fetches 48, 66 and 79. Each run reports show
        // and then complete.
        new DownloadData(context, this, DownloadData.DownloadType.ANOTHER).executeDownloadGEOFile();
        AppTestSupport.idleUntil(() -> calls.size() == 4);
        assertEquals("[48.txt, 66.txt, 79.txt, VietNam_Province_List.txt]", listGeo());
        assertEquals("[show, complete ANOTHER, show, complete ANOTHER]", calls.toString());
    }

    @Test
    public void emptyOrUnreadableProvinceListDownloadsNothingAndHidesTheIndicator() throws Exception {
        // An empty JSON object has no keys, so nothing is fetched and the indicator is hidden
        // instead of completing.
        storeProvinceList("{}");
        new DownloadData(context, this, DownloadData.DownloadType.ANOTHER).executeDownloadGEOFile();
        AppTestSupport.idleUntil(() -> calls.size() == 2);
        assertEquals("[show, hide]", calls.toString());
        assertEquals("[VietNam_Province_List.txt]", listGeo());

        // Truncated JSON fails to parse and takes the same show-then-hide path.
        storeProvinceList("{\"48\": ");
        new DownloadData(context, this, DownloadData.DownloadType.ANOTHER).executeDownloadGEOFile();
        AppTestSupport.idleUntil(() -> calls.size() == 4);
        assertEquals("[show, hide, show, hide]", calls.toString());
    }

    @Test
    public void chainStopsAtAFileTheServerLacks() throws Exception {
        // 48 is fetched, but the host lacks 01, so the chain stops there. 79 is never fetched, and
        // neither hide nor complete is called.
        storeProvinceList("{\"48\": \"Thành phố Đà Nẵng\", \"01\": \"Thành phố Hà Nội\", \"79\": \"Thành phố Hồ Chí Minh\"}");
        new DownloadData(context, this, DownloadData.DownloadType.ANOTHER).executeDownloadGEOFile();
        // No callback marks the stop, so the test waits a fixed time before checking.
        idleAWhile();
        assertEquals("[show]", calls.toString());
        assertTrue(new File(geo, "48.txt").exists());
        assertFalse(new File(geo, "01.txt").exists());
        assertFalse(new File(geo, "79.txt").exists());
    }

    private void storeProvinceList(String json) throws Exception {
        geo.mkdirs();
        Files.write(new File(geo, "VietNam_Province_List.txt").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void idleAWhile() {
        // A wall-clock deadline 1500 ms ahead, checked by idleUntil until it passes.
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private String listGeo() {
        ArrayList<String> names = new ArrayList<>();
        // Only .txt names are kept, then sorted, so the string compares in a stable order.
        for (String name : geo.list()) {
            if (name.endsWith(".txt")) {
                names.add(name);
            }
        }
        names.sort(null);
        return names.toString();
    }

    @Override
    public void showIndicatorDownloadData() {
        calls.add("show");
    }

    @Override
    public void hideIndicatorDownloadData() {
        calls.add("hide");
    }

    @Override
    public void onDownloadDataComplete(DownloadData.DownloadType type) {
        calls.add("complete " + type);
    }
}
