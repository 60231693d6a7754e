/*
 * Shows a mixed list in which Contact objects become image rows and every other element is treated
 * as a String section header. Each position's type is chosen by an instanceof check. The two view
 * types let ListView recycle headers only into header rows and contacts only into contact rows.
 * The ContactType given at construction picks both the contact row layout and the placeholder
 * image shown while Picasso loads the contact's picture. Both row kinds share ContactViewHolder,
 * and the header text is held in its txtContactName field.
 */
package church.project.contactchurch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import church.project.contactchurch.R;
import church.project.contactchurch.model.Contact;
import church.project.contactchurch.viewholder.ContactViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchContactResultBaseAdapter extends BaseAdapter {

    /**
     * Selects between the church and pastor row layouts and their placeholder images.
     */
    public enum ContactType {
        CHURCH,
        PASTOR
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private Context context;
    private ArrayList<Object> arrayContact;
    private ContactType contactType;

    public SearchContactResultBaseAdapter(Context context, ArrayList<Object> arrayContact, ContactType contactType) {
        this.context = context;
        this.arrayContact = arrayContact;
        this.contactType = contactType;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a Contact counts as a separator, and getView later casts it to
        // String.
        if (arrayContact.get(position) instanceof Contact) {
            return TYPE_ITEM;
        } else {
            return TYPE_SEPARATOR;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType can return, 0 and 1, so ListView keeps a separate
        // recycle pool for each type.
        return 2;
    }

    @Override
    public int getCount() {
        return arrayContact.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ContactViewHolder holder;
        // ListView hands back only views of the same type, so a reused view's holder already has
        // the fields this type needs.
        if (convertView == null) {
            holder = new ContactViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case TYPE_ITEM:
                    if (contactType == ContactType.CHURCH) {
                        convertView = inflater.inflate(R.layout.list_item_search_contact_image, null);
                    } else {
                        convertView = inflater.inflate(R.layout.list_item_search_pastor, null);
                    }

                    holder.imgContact = convertView.findViewById(R.id.imageViewThumbnail);
                    holder.txtContactName = convertView.findViewById(R.id.txtContactName);
                    holder.txtContactAddress = convertView.findViewById(R.id.txtContactAddress);
                    break;

                case TYPE_SEPARATOR:
                    convertView = inflater.inflate(R.layout.list_item_header, null);

                    // Header text is stored in txtContactName so the bind step can set it through
                    // the same field.
                    holder.txtContactName = convertView.findViewById(R.id.textSeparator);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        if (type == TYPE_ITEM) {
            if (contactType == ContactType.CHURCH) {
                // Picasso loads the image from getHinhAnh asynchronously into the ImageView and
                // shows the church placeholder until it arrives. Starting a load into a recycled
                // view replaces any earlier request for that view.
                Picasso.get()
                        .load(((Contact) arrayContact.get(position)).getHinhAnh())
                        .placeholder(R.drawable.icon_church_thumb)
                        .into(holder.imgContact);
            } else {
                Picasso.get()
                        .load(((Contact) arrayContact.get(position)).getHinhAnh())
                        .placeholder(R.drawable.icon_pastor_thumb)
                        .into(holder.imgContact);
            }
            holder.txtContactName.setText(((Contact) arrayContact.get(position)).getTen());

            // Same literal "null" text check as the address handling in
            // SearchContactResultAdapter.
            if (((Contact) arrayContact.get(position)).getDiaChi().equals("null")) {
                holder.txtContactAddress.setText("Địa chỉ: Đang cập nhật");
            } else {
                holder.txtContactAddress.setText(((Contact) arrayContact.get(position)).getDiaChi());
            }
        } else {
            // Separator elements are cast to String, so an element that is neither a Contact nor a
            // String would throw a ClassCastException here.
            holder.txtContactName.setText((String) arrayContact.get(position));
        }

        return convertView;
    }
}
