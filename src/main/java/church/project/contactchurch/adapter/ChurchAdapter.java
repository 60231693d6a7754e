package church.project.contactchurch.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import church.project.contactchurch.R;
import church.project.contactchurch.model.Church;
import church.project.contactchurch.viewholder.ContactViewHolder;

import java.util.ArrayList;

/**
 * Shows information of churches:
 * church name, address, distance and duration
 */
public class ChurchAdapter extends ArrayAdapter<Church> {
    private Context context;
    private ArrayList<Church> arrayContact;
    private int layoutResourceId;

    public ChurchAdapter(@NonNull Context context, @LayoutRes int resource,
                                   @NonNull ArrayList<Church> objects) {
        super(context, resource, objects);

        this.context = context;
        layoutResourceId = resource;
        arrayContact = objects;
    }

    /**
     * getView use to return the single item of customized ListView, contains church name,
     * address, distance and duration to the location of each church.
     *
     * @param position: position of item
     * @param convertView: current view
     * @param parent: parent of current view
     * @return View: correspond view of position
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ContactViewHolder holder;
        View rowView = convertView;

        // Rows are inflated only once; the else branch depends on the ContactViewHolder stored in
        // the tag here.
        if (convertView == null) {
            //Setting up components for each item
            holder = new ContactViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(layoutResourceId, null);

            holder.txtContactName = rowView.findViewById(R.id.txtContactName);
            holder.txtContactAddress = rowView.findViewById(R.id.txtContactAddress);
            holder.txtDirectionInfo = rowView.findViewById(R.id.txtDirectionInfo);
            rowView.setTag(holder);

        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        //Setting up name, distance and duration for each item
        holder.txtContactName.setText(arrayContact.get(position).getTen());

        //Get distance & duration, check if distance is empty (not generated)
        String distance = arrayContact.get(position).getDistance().text;
        // Duration is read only when distance is non-empty, so every church with a distance text
        // also needs a duration text.
        if (distance.equals("")) {
            holder.txtDirectionInfo.setText("Địa chỉ: Đang cập nhật");
        } else {
            // Only "mins" is replaced, so "12 mins" becomes "12 phút" while "1 min" or hour values
            // stay as given.
            String directionText = "Quãng đường: " + arrayContact.get(position).getDistance().text +
                    "  Thời gian: " + arrayContact.get(position).getDuration().text.replace("mins", "phút");
            holder.txtDirectionInfo.setText(directionText);
        }

        // The address is set on every call, so a recycled row never keeps the previous church's
        // address.
        holder.txtContactAddress.setText(arrayContact.get(position).getDiaChi());

        return rowView;
    }
}
