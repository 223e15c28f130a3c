/*
 * Shows a comment list in a RecyclerView where each TypeData item's type picks both the layout and
 * the holder that binds it. Items are added through addItem, addUniqueItem or insertItem, and only
 * insertItem sends change notifications itself. Comment rows read a Comment and its User from a
 * DataFeed pair and pass avatar and comment taps, with that User, to the CommentActionListener.
 * The footer row passes a clear request instead. The listener is given once at construction and
 * may be null, in which case taps do nothing.
 */
package com.tellatia.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.action.Comment;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.RelativeTimeFormatter;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.XRatingBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentBaseViewHolder> {
    /**
     * Backing list. Each item's getType() value is its view type, so each item's data must match
     * what the holder chosen in onCreateViewHolder casts it to.
     */
    List<TypeData> items = new ArrayList<>();
    CommentActionListener listener = null;

    /**
     * Binds types 2 and 6, which differ only in layout. Its data must be a DataFeed with the
     * Comment in K and the User in V.
     */
    private class CommentItemViewHolder extends CommentBaseViewHolder {
        View container = null;
        ImageView avatarView = null;
        TextView nameView = null;
        TextView timeView = null;
        TextView contentView = null;
        XRatingBar ratingBar = null;

        public CommentItemViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.item_list_content);
            avatarView = (ImageView) itemView.findViewById(R.id.item_avatar);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            contentView = (TextView) itemView.findViewById(R.id.item_intro);
            ratingBar = (XRatingBar) itemView.findViewById(R.id.item_rating);
        }

        @Override
        void bindItem(Object obj) {
            TypeData td = (TypeData) obj;
            DataFeed feed = (DataFeed) td.getData();

            Comment comment = (Comment) feed.getK();
            User user = (User) feed.getV();
            // A row missing either the comment or the user is collapsed rather than bound.
            if(comment != null && user != null) {
                // Visibility is reset because a recycled holder may have been collapsed for an
                // earlier item.
                container.setVisibility(View.VISIBLE);

                CommonUtils.loadCircleImage(avatarView, ((User)feed.getV()).getAvatar(), 0, R.drawable.ic_account_circle);
                nameView.setText(((User)feed.getV()).getNickname());

                // The comment time is used as epoch milliseconds and wrapped in a Calendar for
                // RelativeTimeFormatter.
                Date initDate = new Date(((Comment)feed.getK()).getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(initDate);
                String formatedDate = new RelativeTimeFormatter().format(calendar);
                timeView.setText(formatedDate);
                // Concatenating with an empty string hands fromHtml a String. Markup in the
                // content is rendered, not shown literally.
                contentView.setText(Html.fromHtml("" + ((Comment) feed.getK()).getContent()));

                // Each clickable view carries the User as its tag, so the handler reports whoever
                // is bound to that view now, even after recycling.
                avatarView.setTag(feed.getV());
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        User user = (User) view.getTag();
                        if (listener != null) {
                            listener.onAvatarClicked(user);
                        }
                    }
                });

                contentView.setTag(feed.getV());
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        User user = (User) view.getTag();
                        if (listener != null) {
                            listener.onCommentClicked(user);
                        }
                    }
                });

                container.setTag(feed.getV());
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        User user = (User) view.getTag();
                        if (listener != null) {
                            listener.onCommentClicked(user);
                        }
                    }
                });

                // findViewById gives null when the inflated layout has no item_rating view, so the
                // bar is optional.
                if(ratingBar != null) {
                    // Clamps the score to the five-star range, so 7 becomes 5 and -2 becomes 0.
                    // The bar is then made read-only.
                    int score = (int) Math.max(0, Math.min(5, ((Comment) feed.getK()).getScore()));
                    ratingBar.setCountNum(5);
                    ratingBar.setCountSelected(score);
                    ratingBar.setCanEdit(false);
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 5 row. Binding ignores its data and only wires the action view to onClearClicked.
     */
    private class FooterViewHolder extends CommentBaseViewHolder {
        TextView actionView = null;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.actionView = (TextView) itemView.findViewById(R.id.item_action);
        }

        @Override
        void bindItem(Object obj) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClearClicked();
                    }
                }
            });
        }
    }

    private class SpaceViewHolder extends CommentBaseViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindItem(Object obj) {
        }
    }

    private class BlankViewHolder extends CommentBaseViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindItem(Object obj) {
        }
    }

    /**
     * Type 1 row whose data is a plain String.
     */
    private class TextItemViewHolder extends CommentBaseViewHolder {
        TextView textView = null;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.dropdown_list_item);
        }

        @Override
        void bindItem(Object obj) {
            TypeData td = (TypeData) obj;
            String text = (String)td.getData();
            textView.setText(text);
        }
    }

    /**
     * Base for every holder here. onBindViewHolder passes the whole TypeData to bindItem.
     */
    public abstract class CommentBaseViewHolder extends RecyclerView.ViewHolder {
        public CommentBaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bindItem(Object obj);
    }

    public CommentAdapter(BaseActivity activity, CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null entities are dropped. No change notification is sent, so the caller must refresh the
     * view.
     */
    public void addItem(TypeData entity) {
        if(entity != null) {
            items.add(entity);
        }
    }

    /**
     * Uniqueness is by type only: if any item already has the same type, for example a second
     * footer, this returns false without adding. It does not notify.
     */
    public boolean addUniqueItem(TypeData entity) {
        for(int i=0; i<items.size(); i++) {
            TypeData item = items.get(i);
            if(entity.getType() == item.getType()) {
                return false;
            }
        }

        items.add(entity);
        return true;
    }

    /**
     * Puts a new comment before the first comment (type 2). With no comment, it goes right after
     * the last header (type 1) seen, else at position 0. Returns the position used. For example,
     * [header, comment, comment] gets the new item inserted at 1, and positions 1..3 are refreshed.
     */
    public int insertItem(TypeData entity) {
        int index = -1;
        int textIndex = -1;

        // Stops at the first comment, and textIndex then holds the last header before it. For
        // example, [header, header, blank] leaves index at -1 and textIndex at 1, so the new item
        // lands at 2.
        for(int i=0; i<getItemCount(); ++i) {
            TypeData item = items.get(i);
            if(2 == item.getType()) {
                index = i;
                break;
            } else if(1 == item.getType()) {
                textIndex = i;
            }
        }

        if(-1 != index) {
            items.add(index, entity);
        } else if(-1 != textIndex) {
            index = textIndex+1;
            items.add(index, entity);
        } else {
            items.add(0, entity);
            index = 0;
        }

        // Every branch above leaves index at 0 or more, so this always runs. The range refresh
        // covers the rows shifted down by the insert.
        if(-1 != index) {
            notifyItemInserted(index);
            notifyItemRangeChanged(index, items.size() - index);
        }

        return index;
    }

    /**
     * Returns the position of the first type 1 item, or -1 when there is none.
     */
    public int indexOfHeader() {
        int index = -1;
        for(int i=0; i<getItemCount(); ++i) {
            TypeData item = items.get(i);
            if(1 == item.getType()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Removes only the first item of the given type and returns where it was, or -1. It does not
     * notify, so the caller must report the removal.
     */
    public int removeItemByType(int type) {
        int index = -1;

        for(int i=0; i<items.size(); ++i) {
            if(type == items.get(i).getType()) {
                items.remove(i);
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public CommentBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 2 and 6 share a holder class but use different layouts. Any other type yields
        // null.
        switch (viewType) {
            case 1:
                return new TextItemViewHolder(inflater.inflate(R.layout.item_dropdown_text, parent, false));
            case 2:
                return new CommentItemViewHolder(inflater.inflate(R.layout.item_comment_item, parent, false));
            case 3:
                return new BlankViewHolder(inflater.inflate(R.layout.item_comment_blank, parent, false));
            case 4:
                return new SpaceViewHolder(inflater.inflate(R.layout.item_comment_space, parent, false));
            case 5:
                return new FooterViewHolder(inflater.inflate(R.layout.item_comment_footer, parent, false));
            case 6:
                return new CommentItemViewHolder(inflater.inflate(R.layout.item_comment_feed, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(CommentBaseViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    public interface CommentActionListener {
        void onClearClicked();
        void onAvatarClicked(User user);
        void onCommentClicked(User user);
    }
}
