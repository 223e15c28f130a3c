/*
 * Lists match entries and a grid of media items in one RecyclerView whose rows are TypeData items
 * keyed by type. Every row uses MatchItemViewHolder, which picks one of the four public bind
 * methods by its view type; types 1 and 2 share one layout, and types 3 and 4 share another. Rows
 * are loaded with addItems and cleared with clear, and ensureFooter keeps a type 4 placeholder row
 * in the list. Taps go to two optional listeners set after construction. User rows pass a user id,
 * media rows pass the UserMatchMedia stored on the view, and the placeholder passes an add
 * request.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.train.MatchTdo;
import com.tellatia.entity.train.UserMatchMedia;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;

import app.util.ImageUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchViewHolder> {
    /**
     * Used to read the screen width when sizing media tiles.
     */
    Context context = null;
    /**
     * Rows in display order. The type of each row decides its layout and its bind method.
     */
    List<TypeData> items = new ArrayList<>();
    UserClickListener userClickListener = null;
    MediaActionListener mediaListener = null;

    /**
     * A single holder class serves every view type and chooses the bind method when it is bound.
     */
    private class MatchItemViewHolder extends MatchViewHolder {
        public MatchItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindItem(Object obj, int index) {
            // The holder's view type is the one it was created with, and onCreateViewHolder uses
            // the same numbers, so the bind method always matches the inflated layout.
            switch (getItemViewType()) {
                case 1:
                    bindUserItem(itemView, (TypeData) obj, index);
                    break;
                case 2:
                    bindMatchItem(itemView, (TypeData) obj, index);
                    break;
                case 3:
                    bindMediaItem(itemView, (TypeData) obj, index);
                    break;
                case 4:
                    bindPlaceholderItem(itemView, (TypeData) obj, index);
                    break;
            }
        }
    }

    public abstract class MatchViewHolder extends RecyclerView.ViewHolder {
        public MatchViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bindItem(Object obj, int index);
    }

    public MatchListAdapter(Context context, final AdapterHost host) {
        this.context = context;
    }

    public void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    /**
     * Makes sure a type 4 placeholder row exists, then refreshes the whole list. When media rows
     * are present, the last placeholder found is moved to the end, so [media, placeholder, media]
     * becomes [media, media, placeholder]. With no media, an existing placeholder stays where it
     * is, and one is appended only if none exists.
     */
    public void ensureFooter() {
        int footerIndex = -1;
        int numMedia = 0;

        for(int i=0; i<items.size(); ++i) {
            TypeData item = items.get(i);
            if(3 == item.getType()) numMedia++;
            // This keeps being overwritten, so it ends as the position of the last placeholder.
            if(4 == item.getType()) footerIndex = i;
        }

        if(numMedia > 0) {
            if(-1 == footerIndex) {
                items.add(new TypeData(4, null, null));
            } else {
                if(footerIndex < items.size()-1) {
                    items.remove(footerIndex);
                    items.add(new TypeData(4, null, null));
                }
            }
        } else {
            if(-1 == footerIndex) {
                items.add(new TypeData(4, null, null));
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Type 3 row. Its data must be a UserMatchMedia.
     */
    public void bindMediaItem(View view, TypeData entity, int index) {
        View container = view.findViewById(R.id.item_list_content);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.item_media);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.delete_media);

        UserMatchMedia item = (UserMatchMedia) entity.getData();
        String url = item.getMediaInfo().getUrl();
        // Only a non-empty URL resizes the tile. Otherwise the view keeps the size it was inflated
        // with or last bound with.
        if(!StringUtils.isEmpty(url)) {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int padding = ImageUtils.dpToPx(App.getInstance(), 3);
            ViewGroup.LayoutParams lp = imageView1.getLayoutParams();
            // Fits two square tiles per row. For example, a 1080 px screen where 3 dp comes to 9
            // px gives (1080 - 18) / 2 = 531 px per side.
            lp.width = (screenWidth - padding*2)/2;
            lp.height = lp.width;
            imageView1.setLayoutParams(lp);
        } else {
            imageView1.setOnClickListener(null);
        }

        CommonUtils.loadImage(imageView1, url, 0, R.drawable.ic_local_play);

        // The media object is kept as the tag, so the handlers report the item now bound to this
        // recycled view.
        imageView1.setTag(item);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserMatchMedia media = (UserMatchMedia) view.getTag();
                if(mediaListener != null) {
                    mediaListener.onMediaLongClicked(media);
                }
            }
        });

        imageView2.setTag(item);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserMatchMedia media = (UserMatchMedia) view.getTag();
                if(mediaListener != null) {
                    mediaListener.onMediaClicked(media);
                }
            }
        });
    }

    /**
     * Type 4 row with no data. It shows a fixed add image, hides the delete button, sizes itself
     * like a media tile and reports taps as onAddClicked.
     */
    public void bindPlaceholderItem(View view, TypeData entity, int index) {
        View container = view.findViewById(R.id.item_list_content);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.item_media);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.delete_media);

        imageView1.setImageResource(R.drawable.image_add_avatar);
        // bindMediaItem needs no reset for this, because RecyclerView reuses a holder only for its
        // own view type, and placeholder holders are type 4.
        imageView2.setVisibility(View.GONE);

        // Uses the same two-per-row square sizing as media tiles, but applies it on every bind.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int padding = ImageUtils.dpToPx(App.getInstance(), 3);
        ViewGroup.LayoutParams lp = imageView1.getLayoutParams();
        lp.width = (screenWidth - padding*2)/2;
        lp.height = lp.width;
        imageView1.setLayoutParams(lp);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaListener != null) {
                    mediaListener.onAddClicked();
                }
            }
        });
    }

    /**
     * Type 2 row. It binds a MatchTdo's user the same way bindUserItem does for type 1.
     */
    public void bindMatchItem(View view, TypeData entity, int index) {
        View container = view.findViewById(R.id.item_list_content);
        ImageView avatarView = (ImageView) view.findViewById(R.id.item_user_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.item_user_name);
        TextView numView = (TextView) view.findViewById(R.id.item_number);
        TextView introView = (TextView) view.findViewById(R.id.item_user_intro);
        TextView priceView = (TextView) view.findViewById(R.id.item_price);
        TextView countView = (TextView) view.findViewById(R.id.item_count);
        View lineView = view.findViewById(R.id.bottom_line);

        // Hides the divider on the last row. INVISIBLE keeps the view's space in the layout.
        if(index == items.size()-1) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        int padding1 = ImageUtils.dpToPx(App.getInstance(), 16);
        int padding2 = ImageUtils.dpToPx(App.getInstance(), 6);

        // Padding is set on every bind, replacing whatever the layout declares.
        container.setPadding(padding1, padding2, padding1, padding2);

        MatchTdo matchTdo = (MatchTdo) entity.getData();
        User user = matchTdo.getUser();

        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.ic_account_avatar);
        nameView.setText(user.getNickname());
        introView.setText(user.getIntro());
        // The hint shows only while the intro text is empty.
        introView.setHint("这家伙很懒，什么都没留下...");

        // The price and count views in the shared layout are never shown for these rows.
        priceView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);

        // The user id is boxed into the tag and unboxed as a long in the handler, so a tap reports
        // the user currently bound.
        avatarView.setTag(user.getId());
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long userId = (long) view.getTag();
                if (userClickListener != null) {
                    userClickListener.onUserClicked(userId);
                }
            }
        });
    }

    /**
     * Type 1 row. It binds the MatchTdo's user exactly as bindMatchItem does.
     */
    public void bindUserItem(View view, TypeData entity, int index) {
        View container = view.findViewById(R.id.item_list_content);
        ImageView avatarView = (ImageView) view.findViewById(R.id.item_user_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.item_user_name);
        TextView numView = (TextView) view.findViewById(R.id.item_number);
        TextView introView = (TextView) view.findViewById(R.id.item_user_intro);
        TextView priceView = (TextView) view.findViewById(R.id.item_price);
        TextView countView = (TextView) view.findViewById(R.id.item_count);
        View lineView = view.findViewById(R.id.bottom_line);

        if(index == items.size()-1) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        int padding1 = ImageUtils.dpToPx(App.getInstance(), 16);
        int padding2 = ImageUtils.dpToPx(App.getInstance(), 6);

        container.setPadding(padding1, padding2, padding1, padding2);

        MatchTdo matchTdo = (MatchTdo) entity.getData();
        User user = matchTdo.getUser();

        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.ic_account_avatar);
        nameView.setText(user.getNickname());
        introView.setText(user.getIntro());
        introView.setHint("这家伙很懒，什么都没留下...");

        priceView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);

        avatarView.setTag(user.getId());
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long userId = (long) view.getTag();
                if (userClickListener != null) {
                    userClickListener.onUserClicked(userId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void setMediaListener(MediaActionListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 and 2 share the user row layout, and types 3 and 4 share the media tile layout.
        // Any other type yields null.
        switch (viewType) {
            case 1: //user
            case 2:
                View view1 = inflater.inflate(R.layout.item_village_item, parent, false);
                return new MatchItemViewHolder(view1);
            case 3: //media
                View view2 = inflater.inflate(R.layout.item_media_item, parent, false);
                return new MatchItemViewHolder(view2);
            case 4: //placeholder
                View view3 = inflater.inflate(R.layout.item_media_item, parent, false);
                return new MatchItemViewHolder(view3);
        }
        return null;
    }

    /**
     * A null or empty list is ignored without a refresh.
     */
    public void addItems(List<TypeData> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Drops every row, including the placeholder, until ensureFooter adds one back.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    public interface UserClickListener {
        void onUserClicked(long userId);
    };

    public interface MediaActionListener {
        void onMediaClicked(UserMatchMedia media);
        void onMediaLongClicked(UserMatchMedia media);
        void onAddClicked();
    }

    public interface AdapterHost {
    }
}
