/*
 * Feeds a RecyclerView drawer whose first position is a header with a profile image, and whose
 * later positions show NavigateItem entries with an icon and a name. Adapter positions are one
 * ahead of list indices: position 0 is the header, and position n shows list index n-1.
 * getItemViewType chooses the type, onCreateViewHolder inflates the matching layout, the
 * ViewHolder records which type it holds, and onBindViewHolder fills it by that type. Clicks on
 * item rows are converted back to list indices and passed to the main view's onSelectDrawerItem.
 */
package church.project.contactchurch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import church.project.contactchurch.R;
import church.project.contactchurch.app.main.MVP_Main;
import church.project.contactchurch.model.NavigateItem;

import java.util.ArrayList;

public class NavigateRecycleViewAdapter extends RecyclerView.Adapter<NavigateRecycleViewAdapter.ViewHolder> {
    //TYPE
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private ArrayList<NavigateItem> navigateArrayList;
    /**
     * Drawable resource id that onBindViewHolder sets into the header image.
     */
    private int profile;
    public MVP_Main.RequiredViewOps navigateView;

    public NavigateRecycleViewAdapter(ArrayList<NavigateItem> objects, int profile,
                                      MVP_Main.RequiredViewOps navigateView) {
        this.navigateArrayList = objects;
        this.profile = profile;
        this.navigateView = navigateView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_item_drawer, parent, false);
            return new ViewHolder(view, viewType);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.drawer_header, parent, false);
            return new ViewHolder(view, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.holderType == TYPE_ITEM) {
            // Subtracting one skips the header, so adapter position 3 shows list index 2.
            holder.textView.setText(navigateArrayList.get(position - 1).getName());
            holder.catalogIcon.setImageDrawable(navigateArrayList.get(position - 1).getIcon());
        } else  {
            holder.profile.setImageResource(profile);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives a count of 1, the header
        // alone.
        return navigateArrayList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView catalogIcon;
        TextView textView;
        ImageView profile;
        int holderType;

        public ViewHolder(View itemView, int viewType) {
                super(itemView);
                // Every row, header included, uses this holder as its click listener; onClick
                // filters out the header.
                itemView.setOnClickListener(this);

            if (viewType == TYPE_ITEM){
                catalogIcon = itemView.findViewById(R.id.ivCatalogItem);
                textView = itemView.findViewById(R.id.txtCatalogTitle);
                holderType = TYPE_ITEM;
            } else {
                profile = itemView.findViewById(R.id.circleView);
                holderType = TYPE_HEADER;
            }
        }

        @Override
        public void onClick(View v) {
            // Converts the adapter position to a list index. The header at 0 gives -1, and an
            // unbound holder (RecyclerView.NO_POSITION, -1) gives -2; the check below drops both.
            int position = getAdapterPosition() - 1;

            if (position >= 0){
                navigateView.onSelectDrawerItem(position);
            }
        }
    }
}
