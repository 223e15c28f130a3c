/*
 * Shows a grid of photo thumbnails, each a web URL or a local file path, followed by an "add" cell
 * while fewer than maxCount photos are held. Every cell inflates one layout, and the view type (1
 * for add, 2 for photo) decides the binding: the add cell shows a fixed icon and reports taps to
 * OnAddClickListener, while a photo cell loads its path through Picasso and shows a delete button.
 * A delete removes the path from the shared list and sends the matching notifications, which
 * brings the add cell back once the list drops below the limit.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellatia.App;
import com.tellatia.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ImageViewHolder>{

    private LayoutInflater inflater = null;
    /**
     * Path list. setItems stores the caller's list itself, so a delete here also removes the path
     * from that same list.
     */
    private ArrayList<String> items = new ArrayList<>();
    /**
     * Upper bound on photos, 9 by default. Past it the add cell is no longer counted, and
     * setMaxCount sends no notification.
     */
    private int maxCount = 9;
    /**
     * Never changed inside this class, so photo cells here always show their delete button.
     */
    private boolean showDelete = true;

    OnAddClickListener listener = null;

    public PhotoAdapter(Context context, OnAddClickListener listener) {
        this.listener= listener;
        this.inflater = LayoutInflater.from(context);
    }

    // The position right after the last image holds the "add" button.
    private boolean isAddItem(int position) {
        return position == (items.size() == 0 ?  0 : items.size());
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add cell while under the limit. With 3 photos and a limit of 9
        // this gives 4 cells, the last being "add"; with 9 photos it gives 9 and no add cell.
        return items.size() < maxCount ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddItem(position) ? 1 : 2;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    public void setItems(ArrayList<String> paths) {
        // A null list becomes an empty one. No change notification is sent here.
        this.items = paths == null ? new ArrayList<String>() :  paths;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteContainer;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            deleteContainer = (LinearLayout) itemView.findViewById(R.id.delete_container);
        }
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {

        int type = getItemViewType(position);

        if (type == 1) {
            Picasso.with(App.getInstance()).load(R.drawable.ic_add_photo).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onAddClick();
                    }
                }
            });

            // Both view types inflate the same layout, so a holder recycled from a photo row may
            // still show its delete button and must hide it here.
            holder.deleteContainer.setVisibility(View.INVISIBLE);

        } else {

            if (showDelete) {
                holder.deleteContainer.setVisibility(View.VISIBLE);
                holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the position at click time rather than using the bound one,
                        // because earlier deletions shift the rows after binding.
                        int position = holder.getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            items.remove(position);
                            notifyItemRemoved(position);
                            // With a limit of 9 and 9 photos there is no add cell; deleting one
                            // leaves 8, which equals 9 - 1, so index 8 is announced as inserted
                            // and the count goes back to 9.
                            if (items.size() == maxCount - 1) notifyItemInserted(items.size()); // the add cell is back
                            // Rebinds the rows from the removed position onward so their delete
                            // handlers and images follow the shifted paths.
                            notifyItemRangeChanged(position, items.size());
                        }
                    }
                });
            } else {
                holder.deleteContainer.setVisibility(View.INVISIBLE);
            }


            String imagePath = items.get(position);

            // Any path starting with "http", including "https", goes to Picasso as a URL;
            // everything else is read as a local file.
            if (imagePath.startsWith("http")) {

                RequestCreator creator = Picasso.with(holder.itemView.getContext()).load(imagePath);
                // NO_CACHE with NO_STORE makes Picasso neither look up nor keep the decoded image
                // in its memory cache. Every bind decodes again, scaled and center-cropped to
                // 256x256.
                creator.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[]{MemoryPolicy.NO_STORE});
                creator.placeholder(R.drawable.placeholder);
                creator.resize(256, 256);
                creator.centerCrop();
                creator.into(holder.image);

            } else {

                RequestCreator creator = Picasso.with(holder.itemView.getContext()).load(new File(imagePath));
                creator.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[]{MemoryPolicy.NO_STORE});
                creator.placeholder(R.drawable.placeholder);
                creator.resize(256, 256);
                creator.centerCrop();
                creator.into(holder.image);

            }
        }
    }

    public interface OnAddClickListener{
        void onAddClick();
    }
}
