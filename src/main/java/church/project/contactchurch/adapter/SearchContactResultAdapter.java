/*
 * Binds Contact entries to rows that show a name and an address, reusing rows through a
 * ContactViewHolder stored in each row's tag. An address equal to the literal text "null" is
 * replaced by a fixed Vietnamese placeholder message.
 */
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
import church.project.contactchurch.model.Contact;
import church.project.contactchurch.viewholder.ContactViewHolder;

import java.util.ArrayList;

public class SearchContactResultAdapter extends ArrayAdapter<Contact> {
    private Context context;
    private ArrayList<Contact> arrayContact;
    private int layoutResourceId;

    public SearchContactResultAdapter(@NonNull Context context, @LayoutRes int resource,
                                      @NonNull ArrayList<Contact> objects) {
        super(context, resource, objects);

        this.context = context;
        layoutResourceId = resource;
        arrayContact = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ContactViewHolder holder;
        View rowView = convertView;

        // New rows inflate the given layout and look up only the name and address views, so the
        // other ContactViewHolder fields stay unset for this adapter.
        if (convertView == null) {
            //Setting up components for each item
            holder = new ContactViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(layoutResourceId, null);

            holder.txtContactName = rowView.findViewById(R.id.txtContactName);
            holder.txtContactAddress = rowView.findViewById(R.id.txtContactAddress);
            rowView.setTag(holder);

        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        //Setting up name and address for each item
        holder.txtContactName.setText(arrayContact.get(position).getTen());
        // The check compares against the four-letter string "null" as text, not against a missing
        // reference.
        if (arrayContact.get(position).getDiaChi().equals("null")) {
            holder.txtContactAddress.setText("Địa chỉ: Đang cập nhật");
        } else {
            // Both branches write the address, so a recycled row never keeps an earlier contact's
            // address.
            holder.txtContactAddress.setText(arrayContact.get(position).getDiaChi());
        }

        return rowView;
    }
}
