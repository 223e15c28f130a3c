/*
 * Shows tribe blog posts in a RecyclerView, each held in a TypeData whose data is a TribeBlog and
 * whose tag is the author User or null. appendBlogs adds posts and trims the list so it stays
 * bounded, clear empties it, and indexOfBlog finds a post's position by id. bindBlog fills the
 * avatar, nickname, live label and a cover taken from the first video media, sizing the cover from
 * width and height query parameters in its URL. Taps on the author go to
 * BlogClickListener.onUserClick and taps on the row or cover go to onBlogClick, each first checked
 * with ClickThrottle.isFastClick.
 */
package com.tellatia.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.timeline.BlogMedia;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TribeBlogAdapter extends RecyclerView.Adapter<TribeBlogAdapter.BlogHolder> {

    /**
     * Supplies resources for colors, the screen width for cover sizing and the Glide context for
     * the placeholder image.
     */
    BaseActivity activity = null;

    List<TypeData> blogs = new ArrayList<>();
    /**
     * Null until setListener is called; every click handler checks it before calling.
     */
    BlogClickListener listener = null;

    public void setListener(BlogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return null != blogs ? blogs.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 has a holder in onCreateViewHolder, so every appended TypeData must carry
        // type 0.
        return blogs.get(position).getType();
    }

    public TribeBlogAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(BlogHolder holder, int position) {
        holder.bind(blogs.get(position), position);
    }

    public void appendBlogs(List<TypeData> blogs) {
        this.blogs.addAll(blogs);

        // keep the list bounded by dropping the oldest entries
        if (this.blogs.size() > 80) {
            // For example, 100 entries after appending gives iCount 60, the loop removes the first
            // 60 and 40 remain; totals of 80 or less are left untouched.
            int iCount = this.blogs.size() - 40;

            Logger.error("", String.format("", blogs.size(), this.blogs.size()));

            // The pre-decrement runs the body exactly iCount times, and the size check stops the
            // loop early if the list empties first.
            while (this.blogs.size() > 0 && --iCount >= 0)
                this.blogs.remove(0);
        }

        Logger.error("", String.format("", this.blogs.size()));

        // A full redraw is needed because removing from the head shifts every position, so any
        // index obtained earlier from indexOfBlog may now be stale.
        notifyDataSetChanged();
    }


    @Override
    public BlogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_tribe_blog, parent, false);

                return new BlogItemHolder(view);
            }
            default: {
                return null;
            }
        }
    }

    public void clear() {
        blogs.clear();

        notifyDataSetChanged();
    }


    /**
     * Binds one post into its row, resetting every view it touches so a reused row keeps nothing
     * from the post it showed before.
     */
    public void bindBlog(final View view, TypeData blogData, int position) {
        View blogItemContainer = view.findViewById(R.id.item_rlyt_container);
        View blogInfoContainer = view.findViewById(R.id.blog_llyt_info);
        View blogMediaContainer = view.findViewById(R.id.blog_flyt_media);
        ImageView blogAvatar = (ImageView) view.findViewById(R.id.blog_img_avatar);
        ImageView blogMediaImage = (ImageView) view.findViewById(R.id.blog_img_media);
        TextView blogMediaTypeLabel = (TextView) view.findViewById(R.id.blog_txt_media_type);
        final TextView blogNickname = (TextView) view.findViewById(R.id.blog_txt_nickname);

        // The payload must be a TribeBlog; the tag may be null when no author is attached.
        TribeBlog blog = (TribeBlog) blogData.getData();
        User blogUser = (User) blogData.getTag();

        // A missing author passes an empty URL, with R.drawable.user given as the fallback
        // drawable.
        CommonUtils.loadCircleImageCached(blogAvatar,
                null == blogUser ? "" : blogUser.getAvatar(),
                0, R.drawable.user);

        if (null != blogUser) {
            // The author is kept in the view's tag so the click handler reads the user bound at
            // tap time.
            blogAvatar.setTag(blogUser);
            blogAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isFastClick())
                        return;

                    User u = (User) view.getTag();

                    if (null != listener)
                        listener.onUserClick(u);
                }
            });

            blogNickname.setText(blogUser.getNickname());
            blogNickname.setTag(blogUser);
            blogNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isFastClick())
                        return;

                    User u = (User) view.getTag();

                    if (null != listener)
                        listener.onUserClick(u);
                }
            });
        } else {
            // Handlers and the nickname are cleared so a reused row cannot open the previous
            // post's author.
            blogAvatar.setOnClickListener(null);
            blogNickname.setText("");
            blogNickname.setOnClickListener(null);
        }

        // The label text and color are reset before the live check so a reused row does not keep
        // the red LIVE label.
        blogMediaTypeLabel.setText("");
        blogMediaTypeLabel.setTextColor(activity.getResources().getColor(R.color.void_white));
        if (TribeBlog.TYPE_LIVE == blog.getType()) {
            blogMediaTypeLabel.setText("LIVE");
            blogMediaTypeLabel.setTextColor(activity.getResources().getColor(R.color.void_red));
        }

        // the first media of type 2 supplies the cover image
        BlogMedia usingMedia = null;
        List<BlogMedia> allMedia = blog.getMedias();
        if (null != allMedia) {
            for (BlogMedia media : allMedia) {
                if (BlogMedia.TYPE_VIDEO == media.getType()) {
                    usingMedia = media;

                    break;
                }
            }
        }

        // Only the first image of the chosen media is used; no video media, or one without images,
        // leaves the URL empty and takes the placeholder branch.
        String imageUrl = "";
        if (null != usingMedia && null != usingMedia.getImages() && usingMedia.getImages().size() > 0)
            imageUrl = usingMedia.getImages().get(0);

        if (!com.tellatia.util.CommonUtils.isEmpty(imageUrl)) {
            Uri uri = Uri.parse(imageUrl);

            // The target size is read from the URL's width and height query parameters, with -1
            // passed to toInt as the default.
            int iDstWidth = com.tellatia.util.CommonUtils.toInt(uri.getQueryParameter("width"), -1);
            int iDstHeight = com.tellatia.util.CommonUtils.toInt(uri.getQueryParameter("height"), -1);

            // Both sizes must be present; otherwise the image keeps whatever layout size it
            // already had from the layout or an earlier bind.
            if (-1 != iDstWidth && -1 != iDstHeight) {
                int iScreenWidth = ScreenUtils.getScreenWidth(activity);
                int iMargin = ImageUtils.dpToPx(App.getInstance(), 3.0F);

                ViewGroup.LayoutParams layoutParams = blogMediaImage.getLayoutParams();
                // The cover takes half the screen width minus two 3dp margins and keeps the URL's
                // aspect ratio, e.g. screen 1080px and margin 9px give width 531, and a 400x600
                // image gives height 796.
                layoutParams.width = (iScreenWidth - iMargin * 2) / 2;
                layoutParams.height = (int) (layoutParams.width * (iDstHeight * 1.0 / iDstWidth));

                blogMediaImage.setLayoutParams(layoutParams);
            }

            // The load is tied to the application instance rather than to the activity.
            com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(
                    App.getInstance()).asBitmap();
            builder.load(imageUrl);
            builder.into(blogMediaImage);

            blogMediaContainer.setTag(blogData);
            // A tap on the cover reports the same TypeData to onBlogClick as a tap on the row.
            blogMediaContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick())
                        return;

                    TypeData typeData = (TypeData) v.getTag();

                    if (null != listener)
                        listener.onBlogClick(typeData);
                }
            });
        } else {
            // The fallback image is loaded through the activity, unlike the cover load above.
            com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(
                    activity).asBitmap();
            builder.load(Integer.valueOf(R.drawable.convert2));
            builder.into(blogMediaImage);

            // The cover handler is cleared so a reused row without a cover does not report the
            // previous post.
            blogMediaContainer.setOnClickListener(null);
        }

        blogItemContainer.setTag(blogData);
        blogItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick())
                    return;

                TypeData typeData = (TypeData) v.getTag();

                if (null != listener)
                    listener.onBlogClick(typeData);
            }
        });
    }

    /**
     * Linear scan returning the first position whose blog id equals blogId, or -1 when none does;
     * every blog must have a non-null id.
     */
    public int indexOfBlog(String blogId) {
        for (int i = 0; i < blogs.size(); i++) {
            TypeData typeData = blogs.get(i);
            TribeBlog blog = (TribeBlog) typeData.getData();
            User user = (User) typeData.getTag();

            if (blog.getId().equals(blogId))
                return i;
        }

        return -1;
    }

    public abstract class BlogHolder extends RecyclerView.ViewHolder {
        public BlogHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }


    public class BlogItemHolder extends BlogHolder {

        public BlogItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            // Only view type 0 is bound; any other type leaves the row as inflated.
            switch (getItemViewType()) {
                case 0: {
                    bindBlog(itemView, (TypeData) data, position);

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    public interface BlogClickListener {
        void onUserClick(User user);

        void onBlogClick(TypeData typeData);
    }
}
