/*
 * Shows one church's details. onCreate reads the church by id from ChurchProvider and sets the
 * screen title, then onCreateView binds the views and calls setData to fill them. setData writes
 * the text fields and builds an HTML list of pastors. When an image address is present and a
 * connection exists, it starts LoadImageTask, whose bitmap loadImage sizes on the main thread. The
 * map button opens ShowMapFragment only when the church has a latitude, a connection exists and a
 * location provider is on; the church field, null when reading failed, is shared by all these
 * steps.
 */
package church.project.contactchurch.app.searchChurch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import church.project.contactchurch.R;
import church.project.contactchurch.app.searchNearChurch.ShowMapFragment;
import church.project.contactchurch.dataprovider.ChurchProvider;
import church.project.contactchurch.model.Church;
import church.project.contactchurch.model.PastorShort;
import church.project.contactchurch.utils.HtmlUtil;
import church.project.contactchurch.utils.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

/**
 * Handles clicks itself; only the map button is registered, so onClick only acts on that id.
 */
public class ChurchDetailsFragment extends Fragment implements View.OnClickListener{

    /**
     * Id read from the arguments, kept so onClick can hand it to ShowMapFragment.
     */
    private String churchId;
    private static String KEY_CHURCH_ID;
    /**
     * Set in onCreate and read by onCreateView, onClick and LoadImageTask; stays null when the
     * stored JSON could not be read.
     */
    private Church church;

    private ImageView ivChurchPhoto;
    private TextView txtChurchProvince;
    private TextView txtChurchName;
    private TextView txtChurchPhone;
    private TextView txtChurchEmail;
    private TextView txtChurchAddress;
    private TextView txtChurchPastors;

    private LinearLayout layoutImageChurch;
    private ImageButton ibtnShowMap;

    /**
     * The id goes into the arguments Bundle, which onCreate reads back under the same key;
     * arguments are kept when the system recreates the fragment.
     */
    public static ChurchDetailsFragment newInstance(String churchId) {
        Bundle args = new Bundle();
        args.putString(KEY_CHURCH_ID, churchId);

        ChurchDetailsFragment fragment = new ChurchDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        churchId = getArguments().getString(KEY_CHURCH_ID);
        ChurchProvider churchProvider = new ChurchProvider(getActivity());
        try {
            // A JSONException is only logged, which leaves church null for the check below.
            church = churchProvider.getChurchByIdWithPosition(churchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (church == null) {
            // The stored church can't be read: the user is told and taken back to the list.
            Toast.makeText(getActivity(), "Không đọc được dữ liệu Hội Thánh", Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
            // Returning here keeps the title line from calling getTen on a null church.
            return;
        }
        getActivity().setTitle(church.getTen());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_church_details, container, false);

        layoutImageChurch = view.findViewById(R.id.layoutImageChurch);
        ivChurchPhoto = view.findViewById(R.id.ivChurchPhoto);

        ibtnShowMap = view.findViewById(R.id.ibtnShowMap);

        txtChurchProvince = view.findViewById(R.id.txtChurchProvince);
        txtChurchName = view.findViewById(R.id.txtChurchName);
        txtChurchPhone = view.findViewById(R.id.txtChurchPhone);
        txtChurchEmail = view.findViewById(R.id.txtChurchEmail);
        txtChurchAddress = view.findViewById(R.id.txtChurchAddress);
        txtChurchPastors = view.findViewById(R.id.txtChurchPastors);

        // When onCreate found no church, the layout is returned unfilled; onCreate has already
        // asked for this screen to be popped.
        if (church == null) {
            return view;
        }
        try {
            // MalformedURLException is a subclass of IOException, so it must be caught before it;
            // both are only logged.
            setData(church);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return view;
    }

    private void setData(Church church) throws IOException {
        Log.d("LOG_APP", "CHUCRH NAME: " + church.getTen());
        // The image is fetched only when an address exists, the text is neither empty nor the
        // literal "null", and a connection is available; otherwise the photo view keeps its layout
        // default.
        if (church.getHinhAnh() != null && Utilities.hasConnection(getActivity())) {
            if (!church.getHinhAnh().equals("") && !church.getHinhAnh().equals("null")) {
                Log.d("LOG_APP", "IMAGE URL: " + church.getHinhAnh());
                new LoadImageTask(church.getHinhAnh()).execute();
            }
        }
        // Sizes the map button from the screen width before it is made clickable.
        setImage(ibtnShowMap);
        ibtnShowMap.setOnClickListener(this);

        txtChurchProvince.setText(church.getTt_ten());
        txtChurchName.setText(church.getTen());
        // Phone, email and address use the same test as the image address; a missing value shows a
        // fixed placeholder after the label.
        if (church.getDienThoai() != null && !church.getDienThoai().equals("") && !church.getDienThoai().equals("null")) {
            txtChurchPhone.setText("ĐT: " + church.getDienThoai());
        } else {
            txtChurchPhone.setText("ĐT: Đang cập nhật");
        }
        if (church.getEmail() != null && !church.getEmail().equals("") && !church.getEmail().equals("null")) {
            txtChurchEmail.setText("Email: " + church.getEmail());
        } else {
            txtChurchEmail.setText("Email: Đang cập nhật");
        }
        if (church.getDiaChi() != null && !church.getDiaChi().equals("") && !church.getDiaChi().equals("null")) {
            txtChurchAddress.setText("Đ/c: " + church.getDiaChi());
        } else {
            txtChurchAddress.setText("Đ/c: Đang cập nhật");
        }

        // Each pastor adds a bold position line, a bold "dm_id. name" line, then phone, email and
        // address only when present, then two breaks. An empty pastor list leaves just the two
        // leading breaks.
        String strPastors = "<br><br>";
        for (int i=0; i < church.getArrayPastor().size(); i++){
            PastorShort pastorShort = church.getArrayPastor().get(i);
            strPastors += "<b>" + pastorShort.getChucvu() + ":</b><br>";
            strPastors += "<b>" + pastorShort.getDm_id() + ". " + pastorShort.getTen() + "</b><br>";
            if (pastorShort.getDienThoai() != null && !pastorShort.getDienThoai().equals("") && !pastorShort.getDienThoai().equals("null")) {
                strPastors += "ĐT: " + pastorShort.getDienThoai() + "<br>";
            }
            if (pastorShort.getEmail() != null && !pastorShort.getEmail().equals("") && !pastorShort.getEmail().equals("null")) {
                strPastors += "Email: " + pastorShort.getEmail() + "<br>";
            }
            if (pastorShort.getDiaChi() != null && !pastorShort.getDiaChi().equals("") && !pastorShort.getDiaChi().equals("null")) {
                strPastors += "Đ/c: " + pastorShort.getDiaChi();
            }
            strPastors += "<br><br>";
        }
        // HtmlUtil.fromHtml turns the built markup into styled text, so the tags above show as
        // bold text and line breaks.
        txtChurchPastors.setText(HtmlUtil.fromHtml(strPastors));

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void loadImage(Bitmap bitmap){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The photo height is a fixed share of the screen height: 1920 / 2.8 = 685.7, truncated to
        // 685.
        int height = (int) (size.y / 2.8);

        // Width over height. An 800x600 bitmap gives 1.333, so at height
        // 685 it is about 913 wide.
        float ratio = (float)bitmap.getWidth()/((float)bitmap.getHeight());
        Log.d("LOG_APP", "Width: " + bitmap.getWidth() + " - HEIGHT: " + bitmap.getHeight());
        Log.d("LOG_APP", "Ratio: " + ratio);
        ivChurchPhoto.setImageBitmap(bitmap);
        ivChurchPhoto.setBackgroundColor(Color.rgb(100,100,50));
        // The width keeps the bitmap's proportions: 685 * 1.333 gives 913 after truncation.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int)(height * ratio), height);
        ivChurchPhoto.setLayoutParams(parms);

        // setBackground exists from API 16 (JELLY_BEAN); older versions take the same border
        // drawable through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layoutImageChurch.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_layout));

        }
        else {
            layoutImageChurch.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_layout));
        }
    }

    /**
     * The button spans the screen width less 20 pixels, at a height of 0.375 of that width. A
     * 1080-wide screen gives 1060 by 397, since 397.5 is truncated.
     */
    private void setImage(ImageButton imageView) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 20;

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, (int) (width * 0.375f));
        imageView.setLayoutParams(parms);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnShowMap:
                // A latitude of exactly 0 is taken to mean the church has no map position, and
                // only a toast is shown.
                if (church.getLatitude() == 0) {
                    Toast.makeText(getActivity(), "Hội Thánh chưa cập nhật bản đồ", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utilities.hasConnection(getActivity())) {
                        // checkLocation already shows the GPS dialog when it returns false, so
                        // nothing else is needed on that path.
                        if(checkLocation()) {
                            Utilities.replaceFragment(ShowMapFragment.newInstance(churchId, "0", "0"), getActivity());
                            Toast.makeText(getActivity(), "Click Show Map", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Vui lòng bật kết nối Internet để sử dụngt tính năng ", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * The dialog does not block. The second query normally returns false again right after
     * showAlert, so the user taps the map button again after turning location on.
     */
    private boolean checkLocation(){
        if(!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    private void showAlert(){
        // Built with the platform Material light alert theme rather than the activity's theme.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        dialog.setTitle("Kết nối GPS")
                .setMessage("Bạn chưa bật kết nối GPS.\nVui lòng bật kết nối GPS để sử dụng tính năng này")
                .setPositiveButton("Cài đặt", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface paramDialogInterface, int paramInt){
                        // Opens the system location settings screen; the result is not awaited,
                        // and onClick decides again on the next tap.
                        Intent localIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(localIntent);
                    }
                })
                .setNegativeButton("Huỷ", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface paramDialogInterface, int paramInt){
                        return;
                    }
                });
        dialog.show();
    }

    /**
     * Either the GPS or the network provider being on counts as location enabled.
     */
    private boolean isLocationEnabled(){
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps_enabled || network_enabled;
    }

    /**
     * Downloads the church photo off the main thread. onPostExecute then applies it on the main
     * thread.
     */
    private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

        String url;

        public LoadImageTask(String url) {
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            URL url = null;
            try {
                url = new URL(church.getHinhAnh());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = null;
            if (url == null) {
                return bitmap;
            }
            // try-with-resources closes the input stream whether or not decoding succeeds.
            try (InputStream input = url.openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The download or decoding may have failed, or the user has left the screen.
            if (bitmap != null && isAdded()) {
                loadImage(bitmap);
            }
        }
    }


}
