/*
 * Shows one pastor's full details, looked up by the id passed through newInstance. onCreate reads
 * the pastor from PastorProvider and pops the back stack if nothing could be read. onCreateView
 * binds the views and calls setData only when a pastor was loaded. setData fills the text fields,
 * builds an HTML list of the pastor's churches, and may start LoadImageTask. That task downloads
 * and decodes the photo off the main thread, then hands the bitmap to loadImage, which sizes the
 * ImageView from the screen height.
 */
package church.project.contactchurch.app.searchPastor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import church.project.contactchurch.R;
import church.project.contactchurch.dataprovider.PastorProvider;
import church.project.contactchurch.model.ChurchShort;
import church.project.contactchurch.model.Pastor;
import church.project.contactchurch.utils.HtmlUtil;
import church.project.contactchurch.utils.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class PastorDetailsFragment extends Fragment {
    private static String KEY_PASTOR_ID;
    private String pastorId;
    private LinearLayout layoutImagePastor;
    private ImageView ivPastorPhoto;
    private TextView txtPastorPosition, txtPastorName, txtPastorPhone, txtPastorEmail, txtPastorAddress;
    private TextView txtPastorChurchs;
    private Pastor pastor;

    public static PastorDetailsFragment newInstance(String pastorId) {
        Bundle arg = new Bundle();
        arg.putString(KEY_PASTOR_ID, pastorId);

        PastorDetailsFragment fragment = new PastorDetailsFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read under the same static key that newInstance used to store it.
        pastorId     = getArguments().getString(KEY_PASTOR_ID);

        PastorProvider pastorProvider = new PastorProvider(getActivity());

        // A JSONException is only logged, so pastor stays null and the check below treats it like
        // a missing record.
        try {
            pastor      = pastorProvider.getPastorById(pastorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pastor == null) {
            // The stored pastor can't be read: the user is told and taken back to the list.
            Toast.makeText(getActivity(), "Không đọc được dữ liệu Mục sư", Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pastor_details, container, false);

        layoutImagePastor       = view.findViewById(R.id.layoutImagePastor);
        ivPastorPhoto           = view.findViewById(R.id.ivPastorPhoto);
        txtPastorPosition       = view.findViewById(R.id.txtPastorPosition);
        txtPastorName           = view.findViewById(R.id.txtPastorName);
        txtPastorPhone          = view.findViewById(R.id.txtPastorPhone);
        txtPastorEmail          = view.findViewById(R.id.txtPastorEmail);
        txtPastorAddress        = view.findViewById(R.id.txtPastorAddress);
        txtPastorChurchs        = view.findViewById(R.id.txtPastorChurchs);


        // When onCreate could not read a pastor, the pop it requested may not have run yet, so the
        // view can still be inflated here. Returning it unfilled keeps setData from being called
        // with null.
        if (pastor == null) {
            return view;
        }
        try {
            setData(pastor);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Phone, email and address each fall back to a fixed placeholder when the value is null, empty
     * or the literal text "null". The same three-way test guards each church field below.
     */
    private void setData(Pastor pastor) throws IOException {
        Log.d("LOG_APP","PASTOR NAME: " + pastor.getTen());

        /*
            Hien thi hinh anh muc su
         */
        if(pastor.getHinhAnh() != null)
        {
            // The photo is fetched only when there is a connection and the URL is neither empty
            // nor "null". Otherwise the image view keeps its layout defaults and no border is
            // applied.
            if(Utilities.hasConnection(getActivity()) == true)
            {
                if(pastor.getHinhAnh().equals("") == false && pastor.getHinhAnh().equals("null") == false)
                {
                    Log.d("LOG_APP","IMAGE URL: " + pastor.getHinhAnh());
                    new LoadImageTask(pastor.getHinhAnh()).execute();
                }
            }
        }

        txtPastorPosition.setText(pastor.getDm_ten());

        txtPastorName.setText(pastor.getTen());

        if(pastor.getDienThoai() != null && pastor.getDienThoai().equals("") == false && pastor.getDienThoai().equals("null") == false)
        {
            txtPastorPhone.setText("ĐT: " + pastor.getDienThoai());
        }
        else
        {
            txtPastorPhone.setText("ĐT: " + "Đang cập nhật");
        }

        if(pastor.getEmail() != null && pastor.getEmail().equals("") == false && pastor.getEmail().equals("null") == false)
        {
            txtPastorEmail.setText("Email: " + pastor.getEmail());
        }
        else
        {
            txtPastorEmail.setText("Email: " + "Đang cập nhật");
        }

        if(pastor.getDiaChi() != null && pastor.getDiaChi().equals("") == false && pastor.getDiaChi().equals("null") == false)
        {
            txtPastorAddress.setText("Đ/c: " + pastor.getDiaChi());
        }
        else
        {
            txtPastorAddress.setText("Đ/c: " + "Đang cập nhật");
        }

        // Each church adds a bold role line, a bold "dm_id. name" line, then whichever of phone,
        // email and address are present, and ends with two breaks. For example, a church with role
        // "X", dm_id 3, name "Y" and only a phone "123" appends "<b>X:</b><br><b>3. Y</b><br>ĐT:
        // 123<br><br><br>". An empty church list leaves just the two leading breaks.
        String churchInfo = "<br><br>";
        for (int i = 0; i < pastor.getArrayChurch().size(); i++)
        {
            ChurchShort church = pastor.getArrayChurch().get(i);

            churchInfo += "<b>" + church.getChucvu() + ":</b><br>";
            churchInfo += "<b>" + church.getDm_id() + ". " + church.getTen() + "</b><br>";

            if(church.getDienThoai() != null && church.getDienThoai().equals("") == false && church.getDienThoai().equals("null") == false)
            {
                churchInfo += "ĐT: " + church.getDienThoai() + "<br>";
            }

            if(church.getEmail() != null && church.getEmail().equals("") == false && church.getEmail().equals("null") == false)
            {
                churchInfo += "Email: " + church.getEmail() + "<br>";
            }

            if(church.getDiaChi() != null && church.getDiaChi().equals("") == false && church.getDiaChi().equals("null") == false)
            {
                churchInfo += "Đ/c: " + church.getDiaChi();
            }

            churchInfo += "<br><br>";
        }

        // HtmlUtil.fromHtml turns the markup into styled text, so the bold tags and breaks render
        // rather than showing as raw tags.
        txtPastorChurchs.setText(HtmlUtil.fromHtml(churchInfo));
    }

    /**
     * The height is screen height / 2.8, and the width keeps the bitmap's aspect ratio. For
     * example, a 1920 px tall screen gives 685 px; a 400x600 bitmap has ratio 0.667, giving a
     * width of 456 px. The new layout params replace whatever size the layout file gave the
     * ImageView.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void loadImage(Bitmap bitmap)
    {
        Display display     = getActivity().getWindowManager().getDefaultDisplay();
        Point size          = new Point();
        display.getSize(size);

        int screenHeight    = size.y;

        int imageHeight     = (int)(screenHeight / 2.8);

        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

        int imageWidth = (int)(imageHeight * ratio);

        ivPastorPhoto.setImageBitmap(bitmap);
        ivPastorPhoto.setBackgroundColor(Color.rgb(100, 100, 50));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivPastorPhoto.setLayoutParams(layoutParams);

        // Chooses the background setter by API level, since setBackground only exists from API 16.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            layoutImagePastor.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_layout));
        }
        else
        {
            layoutImagePastor.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_layout));
        }
    }

    /**
     * Downloads the photo on a background thread and delivers the decoded bitmap on the main
     * thread through onPostExecute.
     */
    private class LoadImageTask extends AsyncTask<Void, Void, Bitmap>
    {
        String url;

        public LoadImageTask(String url)
        {
            this.url = url;
        }

        /**
         * Returns null when the URL cannot be parsed, the connection or stream fails, or
         * BitmapFactory cannot decode the data.
         */
        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap response  = null;
            URL requestURL  = null;

            try {
                requestURL = new URL(pastor.getHinhAnh());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // The try-with-resources closes the stream whether or not decoding succeeds.
            if (requestURL != null) {
                try (InputStream input = requestURL.openConnection().getInputStream()) {
                    response = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Download or decoding may have failed, or the user has left the screen.
            if (bitmap != null && isAdded()) {
                loadImage(bitmap);
            }
        }
    }
}
