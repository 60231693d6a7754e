/*
 * Hosts the main screen: a toolbar, a navigation drawer of menu items and a fragment area that
 * opens on the search chooser. Every build runs through loadViewData. It sets up the views, wires
 * a fresh presenter and model, whose setup fills the drawer and shows the home fragment, and
 * starts downloading any data files not stored yet. Download callbacks dismiss the progress dialog
 * and call loadViewData again, so the screen is rebuilt after each finished step. The back stack
 * listener switches the toolbar button between opening the drawer and going back.
 */
package church.project.contactchurch.app.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import church.project.contactchurch.R;
import church.project.contactchurch.adapter.NavigateRecycleViewAdapter;
import church.project.contactchurch.app.chooseSearch.ChooseSearchFragment;
import church.project.contactchurch.dataprovider.DownloadData;
import church.project.contactchurch.model.NavigateItem;
import church.project.contactchurch.utils.AppStartUtils;
import church.project.contactchurch.utils.FileManager;
import church.project.contactchurch.utils.ReadJsonUtil;
import church.project.contactchurch.utils.ServerUtils;
import church.project.contactchurch.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class MainActivity
        extends AppCompatActivity
        implements MVP_Main.RequiredViewOps,
        FragmentManager.OnBackStackChangedListener,
        ServerUtils.NotifyIndicatorDownloadDataTaskDelegate,
        ServerUtils.CheckingFileFromUrlDelegate {


    private boolean isNotificationServiceActived = false;
    public int notificationYearNumber = 0;
    public int notificationMonthNumber = 0;
    public int notificationDayNumber = 0;

    private boolean isCallFromService = false;

    public boolean isCallFromService() {
        return isCallFromService;
    }

    public void setCallFromService(boolean callFromService) {
        isCallFromService = callFromService;
    }

    private boolean isChooseLectureNumber = false;

    public boolean isChooseLectureNumber() {
        return isChooseLectureNumber;
    }

    public void setChooseLectureNumber(boolean chooseLectureNumber) {
        isChooseLectureNumber = chooseLectureNumber;
    }

    /**
     * Nav Drawer components
     */
    private Toolbar toolBar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Title kept for the action bar, so the drawer toggle can restore it when the drawer closes.
     */
    private CharSequence mTitle;
    /**
     * Shown in the action bar while the drawer is open.
     */
    private CharSequence mDrawerTitle;
    private RecyclerView recyclerView;                           // Declaring RecyclerView
    private RecyclerView.Adapter rcAdapter;                        // Declaring Adapter For Recycler View
    private RecyclerView.LayoutManager rcLayoutManager;

    /**
     * Fragment components
     */
    private ChooseSearchFragment chooseSearchFragment;

    /**
     * Presenter to interact with the Model
     */
    private MVP_Main.ProvidedPresenterOps mPresenter;

    /**
     * Created on the first download and reused afterwards; it can't be cancelled, so the user
     * waits for the data.
     */
    private ProgressDialog downloadDataIndicatorDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        loadViewData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("LOG_APP", "RESUME MAIN --- ");
    }


    /**
     * Create views
     */
    void initView() {
        // Each rerun of loadViewData resets both titles before the drawer and fragment are
        // rebuilt.
        mTitle = mDrawerTitle = "";

        mDrawerLayout = findViewById(R.id.drawer_layout);
        toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * set up the mvp pattern for the apps
     */
    void setUpMVP() {
        // The presenter gets this view before the model is built, because the model takes its
        // context from the presenter, which forwards it from this activity.
        MainPresenter presenter = new MainPresenter(this);
        MainModel model = new MainModel(presenter);
        // setModel at once fills the drawer and loads the home fragment, so the views found in
        // initView must already be set.
        presenter.setModel(model);
        mPresenter = presenter;
    }

    /**
     * This is where to define methods and/or classes related to the UI components
     */

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    // Sets the title displayed in the action bar of the Activity.
    @Override
    public void setTitle(CharSequence title) {
        // Stored so that onDrawerClosed can put it back after the drawer title was shown.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public void setCurrentNavigateTitle(String title) {
        Log.d("LOG_APP", "TITLE: "+ title);
        // Goes through setTitle so the title survives opening and closing the drawer.
        setTitle(title);
    }

    @Override
    public void createDrawerLayout(ArrayList<NavigateItem> navigateData) {
        // Assigning the RecylerView Object to the xml View
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setHasFixedSize(true);

        rcAdapter = new NavigateRecycleViewAdapter(navigateData, R.mipmap.ic_launcher, MainActivity.this);
        recyclerView.setAdapter(rcAdapter);
        rcLayoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(rcLayoutManager);

        // pass custom shadow drawable
        mDrawerLayout.setDrawerShadow(R.mipmap.drawer_shadow, GravityCompat.START);
        // A rerun of the setup replaces the toggle and listener of the run before.
        if (mDrawerToggle != null) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
        }
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                toolBar,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Removing first keeps a rerun from registering this listener twice, which would run
        // onBackStackChanged twice for each change.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);

    }

    @Override
    public void loadDefaultFragment() {
        // A rebuild after a download starts the back stack anew, so the home screen stays its
        // only entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        chooseSearchFragment = ChooseSearchFragment.newInstance();
        Utilities.replaceFragment(chooseSearchFragment, MainActivity.this);
    }


    @Override
    public void onSelectDrawerItem(int position) {
        // The presenter performs the item's action and updates the title; closing afterwards
        // leaves the drawer shut whatever the item did.
        mPresenter.onDrawerListItemSelected(position);
        mDrawerLayout.closeDrawers();
    }

    /**
     * The callback invoked when the back stack is changed.
     **/
    @Override
    public void onBackStackChanged() {
        // With more than one entry a screen sits above the home entry, so the toolbar button goes
        // back; otherwise it opens the drawer. Example: a count of 2 shows the up arrow, and
        // popping back to 1 brings the drawer button back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // syncState redraws the drawer icon once the up arrow is hidden; mDrawerToggle is set
            // in createDrawerLayout before this listener is registered.
            mDrawerToggle.syncState();
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });

        }
    }


    @Override
    public void showIndicatorDownloadData() {
        // The dialog is built once; later calls only show it again if it was dismissed.
        if (downloadDataIndicatorDialog == null) {
            downloadDataIndicatorDialog = new ProgressDialog(this);
            downloadDataIndicatorDialog.setCanceledOnTouchOutside(false);
            downloadDataIndicatorDialog.setCancelable(false);
            downloadDataIndicatorDialog.setMessage("Đang tải dữ liệu ...");
            downloadDataIndicatorDialog.show();
        } else if (!downloadDataIndicatorDialog.isShowing()) {
            downloadDataIndicatorDialog.show();
        }
    }

    @Override
    public void hideIndicatorDownloadData() {
        // The null check covers a callback that arrives before any indicator was shown.
        if (downloadDataIndicatorDialog != null) {
            downloadDataIndicatorDialog.dismiss();
        }
        // Rebuilding here lets downloadMissingData see the new file and start the next missing
        // step.
        loadViewData();
    }


    @Override
    public void checkingFileFromServerWithResult(boolean isReady, boolean isFullData) throws IOException {
        // Only a not-ready result triggers a rebuild, which retries the missing downloads; a ready
        // result leaves the screen as it is.
        if (!isReady) {
            loadViewData();
        }

    }


    @Override
    public void onDownloadDataComplete(DownloadData.DownloadType type) throws JSONException {
        if (downloadDataIndicatorDialog != null) {
            downloadDataIndicatorDialog.dismiss();
        }
        // The download type isn't looked at; any completion rebuilds the screen and checks the
        // stored files again.
        loadViewData();
    }


    // methods

    private void loadViewData() {

        if (Utilities.hasConnection(MainActivity.this)) {
            // check if user rate app if not , show popup
            // only when have connect network
            AppStartUtils.showSharePopup(MainActivity.this, true);
        }

        // initView must run before setUpMVP, because the presenter's setup immediately uses the
        // drawer layout and toolbar found there.
        initView();
        setUpMVP();
        downloadMissingData();


        Log.d("LOG_APP", "ONCREATE MAIN --- ");
    }

    /**
     * Starts the download of what isn't stored yet, while online: the INIT list, else the GEO
     * province list and one file per province key. Each completion reruns loadViewData, which
     * starts the next step; with everything stored nothing is downloaded.
     */
    private void downloadMissingData() {
        // Folder holding the province list and one file for each key in it.
        String geoFolder = getFilesDir() + "/CONTACT_CHURCH/GEO";
        try {
            // Offline nothing is started; the next rebuild checks again.
            if (!Utilities.hasConnection(this)) {
                return;
            }
            // Without the INIT list nothing else is checked; its completion reruns loadViewData,
            // which then reaches the GEO check.
            if (!FileManager.checkFileExisted(getFilesDir() + "/CONTACT_CHURCH", "Province_List.txt")) {
                new DownloadData(this, this, DownloadData.DownloadType.INIT).execute();
                return;
            }
            // The GEO set counts as stored only if the list and every key file exist, so one
            // missing file is enough to download again. Example: keys A and B with only A.txt
            // present leave isGEOStored false.
            boolean isGEOStored = FileManager.checkFileExisted(geoFolder, "VietNam_Province_List.txt");
            for (String key : ReadJsonUtil.GetListKeyFromJsonFileInInternalStorage(this, "/CONTACT_CHURCH/GEO/VietNam_Province_List.txt")) {
                isGEOStored = isGEOStored && FileManager.checkFileExisted(geoFolder, key + ".txt");
            }
            if (!isGEOStored) {
                new DownloadData(this, this, DownloadData.DownloadType.ANOTHER).executeDownloadGEOFile();
            }
        } catch (IOException | JSONException e) {
            // A read or parse failure is only logged, and no GEO download is started on this run.
            e.printStackTrace();
        }
    }

    @Override
    public Context getActivityContext() {
        // Returns the activity itself, unlike getAppContext, so callers can show toasts or switch
        // fragments bound to this screen.
        return this;
    }
}
