/*
 * Backs a RecyclerView list that mixes blog rows, blog-preview blocks, tribe rows, admin rows,
 * user rows, HTML rows, member-role rows, key/value rows and several kinds of feed ad. Each item
 * is a TypeData whose integer type doubles as the view type: onCreateViewHolder inflates one
 * layout per type, and ItemViewHolder.bind sends the same type to one bind method. Each bind
 * method casts getData, getTag and sometimes getObj to the classes that type expects. Clickable
 * views carry their TypeData or User as a view tag and forward taps to whichever optional listener
 * the host has set, so an unset listener turns that tap into a no-op. The item list is changed in
 * place by append, replace, clear, update and remove methods, each of which notifies the adapter.
 * Ad rows share bindAdView, which registers click areas with the ad SDK and, for download ads,
 * keeps one current download listener per row view in a weak map.
 */
package com.tellatia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.MediaInfo;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.timeline.BlogMedia;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.tribe.TribeAdmin;
import com.tellatia.entity.tribe.TribeRole;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.RelativeTimeFormatter;
import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;
import app.util.Logger;
import app.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 表格适配器
 * 可显示部落、日志等 以及成员申请和名单
 */
public class TypeDataAdapter3 extends RecyclerView.Adapter<TypeDataAdapter3.BaseViewHolder2> {

    /**
     * Maps each ad row's root view to the download listener most recently bound to it. When a
     * recycled row is bound to another download ad, the entry is replaced, and the old listener's
     * isCurrent check then fails, so it stops writing into the view. Weak keys let an entry go
     * once its row view is no longer referenced elsewhere.
     */
    private Map<View, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * Used for Glide requests, for resource colors in blog rows, and for the Activity check in
     * download ads.
     */
    Context context = null;//上下文
    /**
     * Backing list: index i is adapter position i, and each element's getType selects both the
     * layout and the bind method. Every mutator changes this list in place and then notifies.
     */
    List<TypeData> items = new ArrayList<>();
    /**
     * Label for the tribe join button, set by setJoinAction. An empty label hides the button in
     * bindTribeRow, and the label also decides whether the button shows for every tribe or only
     * for tribes not yet joined.
     */
    String actionText = "";//操作文字
    /**
     * Reply label for blog and ad-blog rows; while it is empty, both bind methods keep the reply
     * button hidden.
     */
    String replyText = "";//回复按钮文字

    /**
     * Optional callbacks. Each click handler reads its listener field at click time, not at bind
     * time, so a listener set after rows are bound still receives clicks from those rows.
     */
    RowClickListener rowListener = null;//行点击监听器
    JoinListener joinListener = null;//加入按钮监听器
    AdminListener adminListener = null;//管理员按钮监听器
    UserListener userListener = null;//用户按钮监听器
    FollowListener followListener = null;//关注按钮监听器
    CommentListener commentListener = null;//评论按钮监听器
    PraiseListener praiseListener = null;//赞按钮监听器
    AvatarClickListener avatarListener = null;//头像点击监听器
    AdClickListener adListener = null;//广告点击监听器

    /**
     * 行点击监听器
     */
    public interface RowClickListener {
        /**
         * 行点击
         *
         * @param typeData 数据
         */
        void onRowClick(TypeData typeData);
    }

    /**
     * 加入按钮监听器
     */
    public interface JoinListener {
        /**
         * 加入
         *
         * @param typeData 数据
         */
        void onJoinClick(TypeData typeData);
    }

    /**
     * 交互监听类
     */
    public interface UserListener {
        /**
         * 头像点击
         *
         * @param user 用户
         */
        void onUserClick(User user);

        /**
         * 标签点击
         *
         * @param typeData 数据
         */
        void onTagClick(TypeData typeData);
    }

    //管理员监听器
    public interface AdminListener {
        /**
         * 头像点击
         *
         * @param user 用户
         */
        void onAdminUserClick(User user);

        /**
         * 操作点击
         *
         * @param typeData 数据
         */
        void onAdminActionClick(TypeData typeData);

        /**
         * 点击移除
         *
         * @param typeData 数据
         */
        void onAdminRemoveClick(TypeData typeData);
    }

    /**
     * 关注处理类
     */
    public interface FollowListener {
        /**
         * 关注按钮点击
         *
         * @param typeData 数据
         */
        void onFollowClick(TypeData typeData);
    }

    /**
     * 评论处理类
     */
    public interface CommentListener {
        /**
         * 评论按钮点击
         *
         * @param typeData 数据
         */
        void onCommentClick(TypeData typeData);
    }

    /**
     * 点赞监听器
     */
    public interface PraiseListener {
        /**
         * 赞按钮点击
         *
         * @param typeData 数据
         */
        void onPraiseClick(TypeData typeData);
    }

    /**
     * 头像点击监听器
     */
    public interface AvatarClickListener {
        /**
         * 头像点击
         *
         * @param user 用户数据
         */
        void onAvatarClick(User user);
    }

    /**
     * 广告点击监听器
     */
    public interface AdClickListener {
        /**
         * 广告点击
         *
         * @param ttNativeAd 广告内容
         */
        void onAdClick(TTNativeAd ttNativeAd);
    }


    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 行点击监听器
     */
    public TypeDataAdapter3(Context context, RowClickListener listener) {
        // Only the context and the row listener are taken here; the other listeners and both
        // labels come from the setters and stay null or empty until set.
        this.context = context;
        rowListener = listener;
    }

    /*更新要显示的项目*/
    public void updateItem(TypeData typeData) {
        // Finds the first listed item of the same type with the same identity and swaps in the new
        // data object. Only type 4 (matched by tribe id) and type 5 (matched by admin uid) can
        // match; type 1 is passed over and any other type never matches. The old TypeData's tag
        // and other fields are kept, and only getData is replaced.
        boolean flag = false;
        for (TypeData td : items) {
            // Both types are compared before casting, so a Tribe is never compared against a
            // TribeAdmin or another class.
            if (typeData.getType() == td.getType() && 4 == td.getType()) {
                Tribe tribe1 = (Tribe) td.getData();
                Tribe tribe2 = (Tribe) typeData.getData();
                // equals is called on the listed tribe's id, so that id must be non-null for the
                // comparison to run.
                if (tribe1.getId().equals(tribe2.getId())) {
                    td.setData(tribe2);
                    flag = true;
                    break;
                }
            } else if (typeData.getType() == td.getType() && 1 == td.getType()) {
                //日志不在此更新
            } else if (typeData.getType() == td.getType() && 5 == td.getType()) {
                TribeAdmin ta1 = (TribeAdmin) td.getData();
                TribeAdmin ta2 = (TribeAdmin) typeData.getData();
                if (ta1.getUid() == ta2.getUid()) {
                    td.setData(ta2);
                    flag = true;
                    break;
                }
            }
        }

        /*刷新*/
        if (flag) {
            // Refreshes the whole list only when a match was replaced; on a miss nothing is
            // redrawn.
            notifyDataSetChanged();
        }
    }

    //广告
    class AdViewHolder {
        /**
         * Field bag for one ad row, not a RecyclerView holder: a new one is built on every ad bind
         * from the row's view. Its itemView is the key used in downloadListeners.
         */
        View itemView = null;

        TextView titleView;
        TextView descriptionView;
        TextView sourceView;
        ImageView iconView;
        Button actionButton;

        Button downloadButton;
        Button cancelButton;

        /**
         * Looks up the widgets the ad layouts share by id; bindAdView writes into all of them, so
         * each ad layout is expected to contain every one of these ids.
         */
        public AdViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tt_ad_title);
            descriptionView = itemView.findViewById(R.id.tt_ad_description);
            sourceView = itemView.findViewById(R.id.tt_ad_source);
            iconView = itemView.findViewById(R.id.tt_ad_icon);
            actionButton = itemView.findViewById(R.id.tt_ad_action);
            downloadButton = itemView.findViewById(R.id.tt_ad_download);
            cancelButton = itemView.findViewById(R.id.tt_ad_cancel);
        }
    }

    /**
     * 通用项目
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        /**
         * Subclasses implement bind, which onBindViewHolder calls with the item at the bound
         * position.
         */
        public BaseViewHolder2(View view) {
            super(view);
        }

        /**
         * 绑定
         *
         * @param object   对象
         * @param position 定位
         */
        abstract void bind(Object object, int position);
    }

    /**
     * 绑定视频广告
     *
     * @param view     视图
     * @param typeData 类型数据
     * @param position 位置
     */
    protected void bindVideoAd(View view, TypeData typeData, int position) {
        // Fills the shared ad widgets, attaches a video listener, then moves the SDK's video view
        // into the cover container if that container exists in the layout.
        FrameLayout containerView = view.findViewById(R.id.ll_cover_container);
        TTFeedAd ttFeedAd = (TTFeedAd) typeData.getData();
        /*绑定数据*/
        bindAdView(new AdViewHolder(view), ttFeedAd);
        //监听视频播放状态
        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {

            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {

            }
        });
        //渲染视频View
        if (containerView != null) {
            //拿到adView
            View adView = ttFeedAd.getAdView();
            // The SDK hands out its own ad view. A view that already has a parent is left where it
            // is, because adding a child that already has a parent throws an
            // IllegalStateException. Only a detached view replaces the container's current
            // children.
            if (adView != null) {
                //parent不为null证明已经被使用
                if (adView.getParent() == null) {
                    containerView.removeAllViews();
                    containerView.addView(adView);
                }
            }
        }
    }

    /**
     * 绑定三图广告
     *
     * @param view     视图
     * @param typeData 类型数据
     * @param position 位置
     */
    protected void bindTripleImageAd(View view, TypeData typeData, int position) {
        // The three slots are loaded only when the ad supplies at least three images; with a null
        // list or fewer than three entries none of them is loaded here.
        ImageView iv1 = view.findViewById(R.id.slide_ad_image_1);
        ImageView iv2 = view.findViewById(R.id.slide_ad_image_2);
        ImageView iv3 = view.findViewById(R.id.slide_ad_image_3);
        TTFeedAd ttFeedAd = (TTFeedAd) typeData.getData();

        /*绑定数据*/
        bindAdView(new AdViewHolder(view), ttFeedAd);

        List<TTImage> imageList = ttFeedAd.getImageList();
        if (imageList != null && imageList.size() >= 3) {
            TTImage image1 = imageList.get(0);
            TTImage image2 = imageList.get(1);
            TTImage image3 = imageList.get(2);

            // Each image is checked on its own, so an invalid second image still leaves the first
            // and third loaded.
            if (image1 != null && image1.isValid()) {
                Glide.with(context).load(image1.getImageUrl()).into(iv1);
            }

            if (image2 != null && image2.isValid()) {
                Glide.with(context).load(image2.getImageUrl()).into(iv2);
            }

            if (image3 != null && image3.isValid()) {
                Glide.with(context).load(image3.getImageUrl()).into(iv3);
            }
        }
    }

    /**
     * 绑定单图广告
     *
     * @param view     视图
     * @param typeData 类型数据
     * @param position 位置
     */
    protected void bindSingleImageAd(View view, TypeData typeData, int position) {
        // Loads only the first image in the ad's list into ad_image. A null or empty list, or a
        // null or invalid first image, leaves the ImageView untouched.
        ImageView imageView = view.findViewById(R.id.ad_image);
        TTFeedAd ttFeedAd = (TTFeedAd) typeData.getData();

        /*绑定数据*/
        bindAdView(new AdViewHolder(view), ttFeedAd);

        List<TTImage> imageList = ttFeedAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            TTImage image = imageList.get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(imageView);
            }
        }
    }

    /**
     * 绑定大图广告
     *
     * @param view     视图
     * @param typeData 类型数据
     * @param position 位置
     */
    protected void bindBannerAd(View view, TypeData typeData, int position) {
        // Same steps as bindSingleImageAd; what differs is the layout that type 15 inflates in
        // onCreateViewHolder.
        ImageView imageView = view.findViewById(R.id.ad_image);
        TTFeedAd ttFeedAd = (TTFeedAd) typeData.getData();

        /*绑定数据*/
        bindAdView(new AdViewHolder(view), ttFeedAd);

        List<TTImage> imageList = ttFeedAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            TTImage image = imageList.get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(imageView);
            }
        }
    }

    /**
     * 绑定图片广告
     *
     * @param view     视图
     * @param typeData 类型数据
     * @param position 位置
     */
    protected void bindImageAd(View view, TypeData typeData, int position) {
        // Same steps as bindSingleImageAd, used for type 13 with its own layout.
        ImageView imageView = view.findViewById(R.id.ad_image);
        TTFeedAd ttFeedAd = (TTFeedAd) typeData.getData();

        /*绑定数据*/
        bindAdView(new AdViewHolder(view), ttFeedAd);

        List<TTImage> imageList = ttFeedAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            TTImage image = imageList.get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(imageView);
            }
        }
    }

    /**
     * 绑定键值对数据
     *
     * @param view     视图
     * @param typeData 数据
     * @param position 位置
     */
    protected void bindPairRow(View view, TypeData typeData, int position) {
        // getData must be an android.util.Pair whose first element is a String, and getTag must be
        // a Boolean or null. A null tag shows the value text; a Boolean shows a checkbox in that
        // state instead.
        View parentView = view.findViewById(R.id.parent_view);
        TextView titleTxt = view.findViewById(R.id.tv_title);
        TextView contentTxt = view.findViewById(R.id.tv_content);

        CheckBox checkBox = view.findViewById(R.id.cb_checked);
        Pair pair = (Pair) typeData.getData();
        Boolean selected = (Boolean) typeData.getTag();

        String title = (String) pair.first;
        String content = "";

        title = title + "";
        titleTxt.setText(title);

        // The second element may be of any type and is turned into text by string concatenation; a
        // null second clears the text so a recycled row does not keep an old value.
        if (null != pair.second) {
            content = "" + pair.second;
            contentTxt.setText(content);
        } else {
            contentTxt.setText("");
        }

        //内容
        contentTxt.setVisibility(View.GONE);
        // Both views are hidden first so a recycled row does not keep the previous mode, then
        // exactly one of them is shown.
        checkBox.setVisibility(View.GONE);

        //无选择状态时显示内容 可选择时显示勾选框
        if (null == selected) {
            contentTxt.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            // setChecked unboxes the Boolean tag, which is non-null in this branch.
            checkBox.setChecked(selected);
        }

        //勾选框
        checkBox.setTag(typeData);
        // The checkbox writes its new state back into the TypeData tag. The next bind of this item
        // reads the state from that tag, so a tick survives scrolling and recycling. The row
        // listener is not told about the change.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                boolean checked = checkBox.isChecked();
                // The item is read from the view tag at click time rather than captured, so the
                // handler always acts on whatever item the view is bound to now.
                TypeData typeData = (TypeData) view.getTag();
                typeData.setTag(checked);
            }
        });

        //设置项目的点击监听器
        parentView.setTag(typeData);
        // Taps on the whole row hand the row's TypeData to the row listener.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /**
     * 绑定日志预览
     *
     * @param view     视图
     * @param typeData 数据
     * @param position 位置
     */
    protected void bindBlogPreview(View view, TypeData typeData, int position) {
        // getData must be a List of DataFeed entries whose keys are TribeBlog objects. The first
        // three entries fill the three sub-rows and any further entries are ignored; an empty list
        // leaves all three hidden.
        View parentView = view.findViewById(R.id.parent_view);
        View itemView1 = view.findViewById(R.id.ll_item_1);
        View itemView2 = view.findViewById(R.id.ll_item_2);
        View itemView3 = view.findViewById(R.id.ll_item_3);

        TextView titleTxt1 = view.findViewById(R.id.tv_title_1);
        TextView titleTxt2 = view.findViewById(R.id.tv_title_2);
        TextView titleTxt3 = view.findViewById(R.id.tv_title_3);

        List dataFeed = (List) typeData.getData();

    /*控件隐藏*/
        itemView1.setVisibility(View.GONE);
        // All sub-rows are hidden and their listeners cleared before filling. Without this, a
        // recycled block that showed three entries would still show a stale third entry when bound
        // to a list of two.
        itemView2.setVisibility(View.GONE);
        itemView3.setVisibility(View.GONE);

        itemView1.setOnClickListener(null);
        itemView2.setOnClickListener(null);
        itemView3.setOnClickListener(null);

        // One listener shared by the three sub-rows; each sub-row finds its own item through its
        // view tag.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData clickTypeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(clickTypeData);
                }
            }
        };

        if (dataFeed.size() >= 1) {
            DataFeed df = (DataFeed) dataFeed.get(0);
            // Titles are shortened with CommonUtils.ellipsize at a limit of 36.
            titleTxt1.setText(CommonUtils.ellipsize(((TribeBlog) df.getK()).getTitle(), 36));
            itemView1.setVisibility(View.VISIBLE);

            // Wraps the entry's key and value in a new TypeData of type 3. A tap on a sub-row
            // therefore sends the row listener a single-blog item, not the whole preview block.
            TypeData newTypeData = new TypeData(3, df.getK(), df.getV());
            itemView1.setTag(newTypeData);
            itemView1.setOnClickListener(listener);
        }

        if (dataFeed.size() >= 2) {
            DataFeed df = (DataFeed) dataFeed.get(1);
            titleTxt2.setText(CommonUtils.ellipsize(((TribeBlog) df.getK()).getTitle(), 36));
            itemView2.setVisibility(View.VISIBLE);

            TypeData newTypeData = new TypeData(3, df.getK(), df.getV());
            itemView2.setTag(newTypeData);
            itemView2.setOnClickListener(listener);
        }

        if (dataFeed.size() >= 3) {
            DataFeed df = (DataFeed) dataFeed.get(2);
            titleTxt3.setText(CommonUtils.ellipsize(((TribeBlog) df.getK()).getTitle(), 36));
            itemView3.setVisibility(View.VISIBLE);

            TypeData newTypeData = new TypeData(3, df.getK(), df.getV());
            itemView3.setTag(newTypeData);
            itemView3.setOnClickListener(listener);
        }

        // The block as a whole gets its tag but no click listener, so only the sub-rows respond to
        // taps.
        parentView.setTag(typeData);
        parentView.setOnClickListener(null);
    }

    /*绑定成员角色数据*/
    protected void bindRoleRow(View view, TypeData typeData, int position) {
        // getData is cast to User and getTag to TribeRole. Shows the avatar, nickname, an age/city
        // line and the intro, and wires the follow button, avatar and row.
        View parentView = view.findViewById(R.id.parent_view);
        ImageView userImg = view.findViewById(R.id.iv_user_img);
        TextView nicknameTxt = view.findViewById(R.id.tv_title);
        TextView ageTxt = view.findViewById(R.id.tv_content);
        TextView introButton = view.findViewById(R.id.tv_user_intro);

        TextView followButton = view.findViewById(R.id.tv_follow);
        User user = (User) typeData.getData();
        TribeRole role = (TribeRole) typeData.getTag();

        String text = "";

        //icon
        CommonUtils.loadCircleImageCached(userImg, user.getAvatar(), 0, R.drawable.user_icon);

        //昵称
        nicknameTxt.setText(user.getNickname());

        //基本信息
        int age = 0;
        // Age is the difference between calendar years only, ignoring month and day: a birthday in
        // the last month of one year, viewed in the first month of the next, gives 1. A birthday
        // value of zero or less skips the calculation and leaves age 0, and Math.max keeps a
        // future birth year at 0.
        if (user.getBirthday() > 0) {
            Calendar userCal = Calendar.getInstance();
            userCal.setTime(new Date(user.getBirthday()));
            int uyear = userCal.get(Calendar.YEAR);
            userCal.setTime(new Date(System.currentTimeMillis()));
            int nyear = userCal.get(Calendar.YEAR);
            age = Math.max(0, nyear - uyear);
        }
        String city = user.getCity();
        // Loaded from the application's resources rather than the adapter's context field.
        String notSet = App.getInstance().getResources().getString(R.string.not_set);

        // The age part is appended only for a positive age, and the city only when it is
        // non-empty. notSet is passed as a format argument only when both age and city are
        // present, between the two parts.
        if (age > 0) {
            //年龄
            text = text + String.format("", age);
        }
        if (!StringUtils.isEmpty(city)) {
            if (age > 0) {
                //分隔
                text = text + String.format("", notSet);
            }
            text = text + String.format("", city);
        }
        ageTxt.setText(text);

        //个人签名
        introButton.setText(!StringUtils.isEmpty(user.getIntro()) ? user.getIntro() : "");

        //关注
        followButton.setTag(typeData);
        // The follow listener receives the whole TypeData, so it has both the User and the
        // TribeRole.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (followListener != null) {
                    followListener.onFollowClick(typeData);
                }
            }
        });

        //用户
        userImg.setTag(user);
        // Avatar taps in role rows go to userListener, not to avatarListener.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User) view.getTag();
                if (userListener != null) {
                    userListener.onUserClick(user);
                }
            }
        });

        parentView.setTag(typeData);
        // Taps anywhere else in the row go to the row listener with the row's TypeData.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /*绑定用户数据*/
    protected void bindHtmlRow(View view, TypeData typeData, int position) {
        // Same user header as bindRoleRow, plus getTag as an HTML string rendered into the extra
        // text. This row has no follow button.
        View parentView = view.findViewById(R.id.parent_view);
        ImageView userImg = view.findViewById(R.id.iv_user_img);
        TextView nicknameTxt = view.findViewById(R.id.tv_title);
        TextView ageTxt = view.findViewById(R.id.tv_content);
        TextView introButton = view.findViewById(R.id.tv_user_intro);
        TextView htmText = view.findViewById(R.id.tv_extra_text);
        User user = (User) typeData.getData();
        String html = (String) typeData.getTag();

        String text = "";

        //icon
        CommonUtils.loadCircleImageCached(userImg, user.getAvatar(), 0, R.drawable.user_icon);

        //昵称
        nicknameTxt.setText(user.getNickname());

        //基本信息
        int age = 0;
        if (user.getBirthday() > 0) {
            Calendar userCal = Calendar.getInstance();
            userCal.setTime(new Date(user.getBirthday()));
            int uyear = userCal.get(Calendar.YEAR);
            userCal.setTime(new Date(System.currentTimeMillis()));
            int nyear = userCal.get(Calendar.YEAR);
            age = Math.max(0, nyear - uyear);
        }
        String city = user.getCity();
        String notSet = App.getInstance().getResources().getString(R.string.not_set);

        if (age > 0) {
            //年龄
            text = text + String.format("", age);
        }
        if (!StringUtils.isEmpty(city)) {
            if (age > 0) {
                //分隔
                text = text + String.format("", notSet);
            }
            text = text + String.format("", city);
        }
        ageTxt.setText(text);

        //个人签名
        introButton.setText(!StringUtils.isEmpty(user.getIntro()) ? user.getIntro() : "");

        //内容
        if (!StringUtils.isEmpty(html)) {
            // Html.fromHtml turns the markup into styled text. A null or empty string clears the
            // field instead, so a recycled row does not keep old content.
            htmText.setText(Html.fromHtml(html));
        } else {
            htmText.setText("");
        }

        //用户
        userImg.setTag(user);
        // As in role rows, avatar taps here go to userListener.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User) view.getTag();
                if (userListener != null) {
                    userListener.onUserClick(user);
                }
            }
        });

        parentView.setTag(typeData);
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /*设置加入*/
    public void setJoinAction(String actionText, JoinListener listener) {
        // Rows already on screen keep the old label until they are bound again; nothing is
        // refreshed here.
        this.actionText = actionText;
        joinListener = listener;
    }

    /*管理员监听器*/
    public void setAdminListener(AdminListener listener) {
        this.adminListener = listener;
    }

    /*交互监听器*/
    public void setUserListener(UserListener listener) {
        this.userListener = listener;
    }

    /*关注监听器*/
    public void setFollowListener(FollowListener listener) {
        this.followListener = listener;
    }

    /*设置回复*/
    public void setReplyAction(String actionText, CommentListener listener) {
        // Sets the reply label and the comment listener together. An empty label keeps the reply
        // button hidden, so the listener then has no button to receive taps from.
        this.replyText = actionText;
        commentListener = listener;
    }

    /*点赞监听器*/
    public void setPraiseListener(PraiseListener listener) {
        this.praiseListener = listener;
    }

    /*广告监听器*/
    public void setAdListener(AdClickListener listener) {
        // Receives both whole-ad clicks and creative-button clicks registered in bindAdView.
        this.adListener = listener;
    }

    /*头像点击监听器*/
    public void setAvatarListener(AvatarClickListener listener){
        // Used only by blog and ad-blog rows. Other row types send avatar taps to userListener or
        // adminListener.
        this.avatarListener = listener;
    }

    /**
     * 追加数据集
     *
     * @param newItems 数据集
     */
    public void appendItems(List<TypeData> newItems) {
        // Appends to the end and redraws the whole list rather than just the inserted range.
        // addAll throws on a null list.
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * 使用新数据替换指定位置的数据
     *
     * @param position 索引
     * @param newItem  新数据
     */
    public void replaceItem(int position, TypeData newItem) {
        // Positions outside 0..size-1 are ignored without error, which covers any position on an
        // empty list.
        if (position >= 0 && position <= items.size() - 1) {
            items.set(position, newItem);
            notifyDataSetChanged();
        }
    }

    /**
     * 重置数据集
     */
    public void clearItems() {
        // Empties the list and redraws at once.
        items.clear();
        notifyDataSetChanged();
    }

    /*清空数据*/
    public void resetItems(boolean refresh) {
        // With refresh false the list is emptied without telling the RecyclerView. The caller must
        // notify before the next layout, or the view may ask for positions that no longer exist.
        items.clear();

        //刷新
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /*更新赞*/
    public void updatePraise(String blogId, boolean praise, int praises, int comments) {
        // Finds the first type-1 item whose blog id equals blogId and writes the praise flag and
        // both counts into that TribeBlog object in place. Only that position is redrawn. Any
        // exception, such as a failed cast, is caught and only its stack trace is printed, so
        // callers get no failure signal.
        try {
            for (int i = 0; i < items.size(); i++) {
                TypeData typeData = items.get(i);
                if (1 == typeData.getType()) {
                    TribeBlog blog = (TribeBlog) typeData.getData();
                    User admin = (User) typeData.getTag();
                    // equals is called on blogId, so a null blogId throws and ends up in the catch
                    // block.
                    if (blogId.equals(blog.getId())) {
                        blog.setPraise(praise);
                        blog.setCountPraise(praises);
                        blog.setCountComment(comments);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移除项目
     *
     * @param ti 要移除的项目
     */
    public void removeItem(TypeData ti) {
        // Removes at most one item: type 1 is matched by blog id, and type 8 by the role's uid and
        // role together. Items of types 4 and 5 are passed over and other types never match, so
        // removal does nothing for them.
        boolean isChanged = false;
        for (TypeData td : items) {
            if (ti.getType() == td.getType() && 4 == td.getType()) {
                continue;
            } else if (ti.getType() == td.getType() && 1 == td.getType()) {
                TribeBlog blog1 = (TribeBlog) td.getData();
                TribeBlog blog2 = (TribeBlog) ti.getData();
                if (blog1.getId().equals(blog2.getId())) {
                    // The loop breaks right after removing from the list it is iterating.
                    // Continuing would make the for-each iterator throw
                    // ConcurrentModificationException on its next step.
                    items.remove(td);
                    isChanged = true;
                    break;
                }
            } else if (ti.getType() == td.getType() && 5 == td.getType()) {
                continue;
            } else if (ti.getType() == td.getType() && 8 == td.getType()) {
                TribeRole oldRole = (TribeRole) td.getTag();
                TribeRole delRole = (TribeRole) ti.getTag();
                // Uid and role must both match, so a user listed under two roles loses only the
                // entry for the given role.
                if (oldRole.getUid() == delRole.getUid()
                        && oldRole.getRole() == delRole.getRole()) {
                    items.remove(td);
                    isChanged = true;
                    break;
                }
            }
        }

        if (isChanged) {
            // Redraws the whole list only when something was removed.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Item count equals the list size.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is the view type, so the switches in onCreateViewHolder and
        // ItemViewHolder.bind use the same numbers and must be changed together.
        return items.get(position).getType();
    }

    @Override
    public TypeDataAdapter3.BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every handled type builds an ItemViewHolder; only the inflated layout differs. Types 1
        // and 2 share the blog layout, but RecyclerView pools holders by view type, so blog and
        // ad-blog rows are never recycled into each other.
        BaseViewHolder2 holder = null;

        View view = null;
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // each row view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:    //日志
                view = inflater.inflate(R.layout.list_item_blog, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 2:    //广告日志
                view = inflater.inflate(R.layout.list_item_blog, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 3:    //日志预览
                view = inflater.inflate(R.layout.list_item_blog_preview, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 4:    //部落
                view = inflater.inflate(R.layout.list_item_tribe, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 5:    //管理员
                view = inflater.inflate(R.layout.list_item_admin, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 6:    //用户
                view = inflater.inflate(R.layout.list_item_user, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 7:    //HTML内容
                view = inflater.inflate(R.layout.list_item_html, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 8:    //成员角色
                view = inflater.inflate(R.layout.list_item_role, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 9:    //键值对
                view = inflater.inflate(R.layout.list_item_pair, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 11:    //三图广告
                view = inflater.inflate(R.layout.ad_feed_slide_list_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 12:    //单图广告
                view = inflater.inflate(R.layout.ad_feed_list_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 13:    //图片广告
                view = inflater.inflate(R.layout.ad_image_list_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 14:    //视频广告
                view = inflater.inflate(R.layout.ad_feed_video_list_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 15:    //大图广告
                view = inflater.inflate(R.layout.ad_feed_large_list_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(TypeDataAdapter3.BaseViewHolder2 holder, int position) {
        // Passes the item and its position; the holder picks the bind method from its own view
        // type.
        holder.bind(items.get(position), position);
    }

    /**
     * 通用项目
     */
    private class ItemViewHolder extends BaseViewHolder2 {

        /**
         * One holder class serves every type. It keeps no view references, so each bind method
         * looks up its widgets with findViewById on every bind.
         */
        public ItemViewHolder(View view) {
            super(view);
        }

        @Override
        void bind(Object object, int position) {
            TypeData typeData = null;
            // The holder's view type is the type it was created for. RecyclerView binds a holder
            // only to items of that same view type, so it always equals the bound item's type.
            switch (this.getItemViewType()) {
                case 1:    //日志
                    typeData = (TypeData) object;
                    bindBlogRow(itemView, typeData, position);
                    break;
                case 2:    //广告日志
                    typeData = (TypeData) object;
                    bindAdBlogRow(itemView, typeData, position);
                    break;
                case 3:    //日志预览
                    typeData = (TypeData) object;
                    bindBlogPreview(itemView, typeData, position);
                    break;
                case 4:    //部落
                    typeData = (TypeData) object;
                    bindTribeRow(itemView, typeData, position);
                    break;
                case 5:    //管理员
                    typeData = (TypeData) object;
                    bindAdminRow(itemView, typeData, position);
                    break;
                case 6:    //用户
                    typeData = (TypeData) object;
                    bindUserRow(itemView, typeData, position);
                    break;
                case 7:    //HTML内容
                    typeData = (TypeData) object;
                    bindHtmlRow(itemView, typeData, position);
                    break;
                case 8:    //成员角色
                    typeData = (TypeData) object;
                    bindRoleRow(itemView, typeData, position);
                    break;
                case 9:    //键值对
                    typeData = (TypeData) object;
                    bindPairRow(itemView, typeData, position);
                    break;
                case 11:    //三图广告
                    typeData = (TypeData) object;
                    bindTripleImageAd(itemView, typeData, position);
                    break;
                case 12:    //单图广告
                    typeData = (TypeData) object;
                    bindSingleImageAd(itemView, typeData, position);
                    break;
                case 13:    //图片广告
                    typeData = (TypeData) object;
                    bindImageAd(itemView, typeData, position);
                    break;
                case 14:    //视频广告
                    typeData = (TypeData) object;
                    bindVideoAd(itemView, typeData, position);
                    break;
                case 15:    //大图广告
                    typeData = (TypeData) object;
                    bindBannerAd(itemView, typeData, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绑定部落数据
     *
     * @param view     视图
     * @param typeData 数据
     * @param position 位置
     */
    protected void bindTribeRow(View view, TypeData typeData, int position) {
        // getData is cast to Tribe and getTag to User. getObj, when it is a String, fills the
        // state text. The rest of the row shows the tribe icon, name, shortened info and the join
        // button.
        View parentView = view.findViewById(R.id.parent_view);
        ImageView userImg = view.findViewById(R.id.iv_user_img);
        TextView nameTxt = view.findViewById(R.id.tv_name);
        TextView infoTxt = view.findViewById(R.id.tv_info);
        TextView joinButton = view.findViewById(R.id.tv_action_button);
        TextView stateText = view.findViewById(R.id.tv_extra_text);

        Tribe tribe = (Tribe) typeData.getData();
        //管理员
        User admin = (User) typeData.getTag();

        Object str = typeData.getObj();
        // Any non-String obj, null included, clears the state text so a recycled row does not show
        // a stale state.
        if (str instanceof String) {
            String js = "" + str;
            stateText.setText(js);
        } else {
            stateText.setText("");
        }

        //头像
        CommonUtils.loadCircleImageCached(userImg, tribe.getIcon(), 0, R.drawable.user_icon);

        //昵称
        nameTxt.setText(tribe.getName());

        //简介
        String tribeInfo = tribe.getInfo();
        // The tribe info is shortened with CommonUtils.ellipsize at a limit of 64.
        infoTxt.setText(CommonUtils.ellipsize(tribeInfo, 64));

        Boolean isJoined = tribe.getJoin();
        //是否已加入
        joinButton.setText(actionText);
        // Three outcomes. An empty label hides the button with INVISIBLE, so it keeps its space in
        // the layout. The middle branch shows the button whatever the join state. Otherwise the
        // button is hidden only when getJoin is true, and a null join flag counts as not joined.
        if (StringUtils.isEmpty(actionText)) {

            //不显示按钮
            joinButton.setVisibility(View.INVISIBLE);
        } else if (-1 != "".indexOf(actionText)) {

            //显示按钮
            joinButton.setVisibility(View.VISIBLE);
        } else {

            //未加入时显示按钮
            joinButton.setVisibility((null != isJoined && isJoined) ? View.INVISIBLE : View.VISIBLE);
        }

        //点击加入按钮
        joinButton.setTag(typeData);
        // The join listener receives the row's TypeData, not the bare Tribe.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (joinListener != null) {
                    joinListener.onJoinClick(typeData);
                }
            }
        });

        //设置项目的点击监听器
        parentView.setTag(typeData);
        // Taps on the row go to the row listener.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /**
     * 绑定管理员数据
     *
     * @param view     视图
     * @param typeData 数据
     * @param position 位置
     */
    protected void bindAdminRow(View view, TypeData typeData, int position) {
        // getData is cast to TribeAdmin and getTag to the admin's User. The User supplies the
        // avatar, nickname and id shown in the row.
        View parentView = view.findViewById(R.id.parent_view);
        ImageView userImg = view.findViewById(R.id.iv_user_img);
        TextView nameTxt = view.findViewById(R.id.tv_name);
        TextView lentTxt = view.findViewById(R.id.tv_info);
        TextView removeBtn = view.findViewById(R.id.tv_remove_admin);
        TextView actionBtn = view.findViewById(R.id.tv_admin_action);

        TribeAdmin tribeAdmin = (TribeAdmin) typeData.getData();
        User admin = (User) typeData.getTag();

        //头像
        CommonUtils.loadCircleImageCached(userImg, admin.getAvatar(), 0, R.drawable.user_icon);

        //昵称
        nameTxt.setText(admin.getNickname());

        //用户编号
        String uid = CommonUtils.getUserIdLabel() + "" + admin.getId();
        // The text is the CommonUtils.getUserIdLabel prefix followed by the admin's user id.
        lentTxt.setText(uid);

        //移除
        removeBtn.setTag(typeData);
        // Remove, action and avatar taps in this row all go to adminListener rather than to the
        // general listeners.
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (adminListener != null) {
                    adminListener.onAdminRemoveClick(typeData);
                }
            }
        });

        //操作
        actionBtn.setTag(typeData);
        // The action button passes the whole TypeData, so the listener has both the TribeAdmin and
        // the User.
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (adminListener != null) {
                    adminListener.onAdminActionClick(typeData);
                }
            }
        });

        //用户
        userImg.setTag(admin);
        // The avatar sends the admin's User, taken from the tag set just above.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User) view.getTag();
                if (adminListener != null) {
                    adminListener.onAdminUserClick(user);
                }
            }
        });

        //设置项目的点击监听器
        parentView.setTag(typeData);
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /**
     * 绑定日志数据
     *
     * @param view     视图
     * @param typeData 数据
     * @param position 位置
     */
    protected void bindBlogRow(View view, TypeData typeData, int position) {
        // getData is a TribeBlog and getTag its author User. Fills the header, relative time,
        // title, read count, and praise and comment counts, then scans the blog's media list to
        // build an excerpt and the media area. In the media area a video takes priority over
        // images.
        View parentView = view.findViewById(R.id.parent_view);
        ImageView userImg = view.findViewById(R.id.user_icon);
        TextView nameTxt = view.findViewById(R.id.tv_user_nickname);
        TextView tagTxt = view.findViewById(R.id.tv_time_tag);
        TextView countReadTxt = view.findViewById(R.id.tv_count_read);
        TextView blogTitle = view.findViewById(R.id.tv_name);
        TextView blogContent = view.findViewById(R.id.tv_blog_content);

        View mediaView = view.findViewById(R.id.ll_media_view);
        ImageView imageView1 = view.findViewById(R.id.iv_blog_image_1);
        ImageView imageView2 = view.findViewById(R.id.iv_blog_image_2);
        ImageView imageView3 = view.findViewById(R.id.iv_blog_image_3);
        ImageView videoView = view.findViewById(R.id.iv_blog_video);

        /*底部提示*/
        View panelView = view.findViewById(R.id.panel_view);
        TextView commentImgView = view.findViewById(R.id.iv_comment);
        TextView commentTxt = view.findViewById(R.id.tv_comment);

        View praiseView = view.findViewById(R.id.ll_praise_view);
        TextView praiseImgView = view.findViewById(R.id.iv_praise_icon);
        TextView praiseTxt = view.findViewById(R.id.tv_praise_count);

        TextView replyButton = view.findViewById(R.id.tv_reply_button);
        TextView blankText = view.findViewById(R.id.tv_blank_reply);

        TribeBlog blog = (TribeBlog) typeData.getData();
        User user = (User) typeData.getTag();

    /*默认数据*/
        replyButton.setVisibility(View.GONE);
        // The reply button is hidden by default and shown with replyText and the icon typeface
        // only when replyText is non-empty.
        if (!StringUtils.isEmpty(replyText)) {
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setText(replyText);
            replyButton.setTypeface(App.getInstance().getIconTypeface());

            replyButton.setTag(typeData);
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeData typeData = (TypeData) view.getTag();
                    if (commentListener != null) {
                        commentListener.onCommentClick(typeData);
                    }
                }
            });
        }

        //头像
        CommonUtils.loadCircleImageCached(userImg, user.getAvatar(), 0, R.drawable.user_icon);

        //昵称
        nameTxt.setText(user.getNickname());

        //用户
        userImg.setTag(user);
        // Avatar taps in blog rows go to avatarListener.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User) view.getTag();
                if (avatarListener != null) {
                    avatarListener.onAvatarClick(user);
                }
            }
        });

        //时间
        Date date = new Date(blog.getTime());
        // getTime is read as epoch milliseconds and formatted by RelativeTimeFormatter from a
        // Calendar set to that instant.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        tagTxt.setText(new RelativeTimeFormatter().format(cal));

        //标题
        blogTitle.setText(blog.getTitle());
        // A null or empty title removes the title view with GONE so no blank line is left.
        if (StringUtils.isEmpty(blog.getTitle())) {
            blogTitle.setVisibility(View.GONE);
        } else {
            blogTitle.setVisibility(View.VISIBLE);
        }

        //内容
        blogContent.setText("");
        // The content view starts empty and hidden. The media loop below fills it only while it is
        // still empty, so without this reset a recycled row would keep the previous blog's
        // excerpt.
        blogContent.setVisibility(View.GONE);

        //阅读数
        String timeText = String.format("", blog.getCountRead());
        // The read count is passed to String.format as an argument.
        countReadTxt.setText(timeText);

        praiseImgView.setTypeface(App.getInstance().getIconTypeface());
        commentImgView.setTypeface(App.getInstance().getIconTypeface());

        //点赞
        Boolean praised = blog.getPraise();
        // A praised blog gets a red icon; false or null gets the hint color from resources.
        praiseImgView.setTextColor(null != praised && praised ? Color.RED : (context.getResources().getColor(R.color.et_hint_color)));
        // Counts are shown through CommonUtils.formatCount.
        praiseTxt.setText(CommonUtils.formatCount(blog.getCountPraise()) + "");

        //评论数据
        commentTxt.setText(CommonUtils.formatCount(blog.getCountComment()) + "");

        //统计信息
        panelView.setVisibility(View.VISIBLE);
        //通知
        blankText.setText("");

        //点赞
        praiseView.setTag(typeData);
        // Praise taps send the row's TypeData to praiseListener; the counts change only when
        // updatePraise writes new values.
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (praiseListener != null) {
                    praiseListener.onPraiseClick(typeData);
                }
            }
        });

        //多媒体
        List<String> iconList = new ArrayList<>();
        //视频
        BlogMedia videoInfo = null;

        // A null media list skips the scan, leaving no excerpt and no media area.
        List<BlogMedia> blogMedias = blog.getMedias();

        //多媒体集合
        if (null != blogMedias) {
            // Images are added in list order. Each video overwrites videoInfo, so the last video
            // wins. A text media is used only while the content view is still empty, so the first
            // text with non-empty content becomes the excerpt, shortened at 128.
            for (BlogMedia media : blogMedias) {
                if (BlogMedia.TYPE_IMAGE == media.getType()) {
                    iconList.add(media.getMediaUrl());
                } else if (BlogMedia.TYPE_VIDEO == media.getType()) {
                    videoInfo = media;
                } else if (BlogMedia.TYPE_TEXT == media.getType()) {
                    String text = blogContent.getText().toString();
                    //获取文本
                    if (StringUtils.isEmpty(text)) {
                        text = media.getContent();
                        //摘要
                        text = CommonUtils.ellipsize(text, 128);
                        blogContent.setText(text);
                        blogContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Both views start hidden, so a blog with no video and no images shows no media area at
        // all.
        mediaView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        //展示图片
        if (null != videoInfo) {
            // Video case: the media area is two 80dp heights converted to pixels, and slot one
            // shows the video's first image as a cover. When getImages is null, loadImage shows
            // the default drawable instead.
            videoView.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams ll = mediaView.getLayoutParams();
            ll.height = ImageUtils.dpToPx(App.getInstance(), 80) * 2;
            ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(ll);

            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            imageView1.setVisibility(View.VISIBLE);
            loadImage(imageView1, null != videoInfo.getImages() ? videoInfo.getImages().get(0) : null, 0);
            // Setting CENTER_CROP after loadImage overrides the FIT_CENTER that loadImage applies
            // to the default drawable.
            imageView1.setScaleType(scaleType);

            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        } else if (iconList.size() > 0) {
            mediaView.setVisibility(View.VISIBLE);
            int height = 1;

            // One image gets the double-height area (160dp); two or three images share a single
            // 80dp row.
            height = (iconList.size() == 1) ? 2 : 1;

            ViewGroup.LayoutParams ll = mediaView.getLayoutParams();
            ll.height = ImageUtils.dpToPx(App.getInstance(), 80) * height;
            ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(ll);

            // INVISIBLE keeps an empty slot's space in the layout, while GONE removes it. With two
            // images the third slot is INVISIBLE; with one image the others are GONE so that image
            // can take the row.
            int visible = (iconList.size() > 1) ? (View.INVISIBLE)
                    : (View.GONE);

            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            imageView1.setScaleType(scaleType);
            imageView2.setScaleType(scaleType);
            imageView3.setScaleType(scaleType);

            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);

            // Slots are filled in order. With two images, slots one and two load and slot three
            // takes the INVISIBLE value; with one image, slots two and three take GONE.
            if (iconList.size() > 0) {
                imageView1.setVisibility(View.VISIBLE);
                loadImage(imageView1, iconList.get(0), 0);

                if (iconList.size() > 1) {
                    imageView2.setVisibility(View.VISIBLE);
                    loadImage(imageView2, iconList.get(1), 0);

                    if (iconList.size() > 2) {
                        imageView3.setVisibility(View.VISIBLE);
                        loadImage(imageView3, iconList.get(2), 0);
                    } else {
                        imageView3.setVisibility(visible);
                    }
                } else {
                    imageView2.setVisibility(visible);
                    imageView3.setVisibility(visible);
                }
            }
        }

        //设置项目的点击监听器
        parentView.setTag(typeData);
        // Taps on the row go to the row listener.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /**
     * 绑定广告日志数据
     *
     * @param view     视图
     * @param typeData 数据
     * @param position 位置
     */
    protected void bindAdBlogRow(View view, TypeData typeData, int position) {
        // Renders an Ad in the blog layout: getData is an Ad and getTag a User. There is no title,
        // read count, praise or stats panel. The ad's single MediaInfo becomes either one image in
        // the grid or, for video, its poster in slot one.
        View parentView = view.findViewById(R.id.parent_view);
        ImageView userImg = view.findViewById(R.id.user_icon);
        TextView nameTxt = view.findViewById(R.id.tv_user_nickname);
        TextView tagTxt = view.findViewById(R.id.tv_time_tag);
        TextView countReadTxt = view.findViewById(R.id.tv_count_read);
        TextView blogTitle = view.findViewById(R.id.tv_name);
        TextView blogContent = view.findViewById(R.id.tv_blog_content);

        View mediaView = view.findViewById(R.id.ll_media_view);
        ImageView imageView1 = view.findViewById(R.id.iv_blog_image_1);
        ImageView imageView2 = view.findViewById(R.id.iv_blog_image_2);
        ImageView imageView3 = view.findViewById(R.id.iv_blog_image_3);
        ImageView videoView = view.findViewById(R.id.iv_blog_video);

        /*底部提示*/
        View panelView = view.findViewById(R.id.panel_view);
        TextView commentImgView = view.findViewById(R.id.iv_comment);
        TextView commentTxt = view.findViewById(R.id.tv_comment);

        View praiseView = view.findViewById(R.id.ll_praise_view);
        TextView praiseImgView = view.findViewById(R.id.iv_praise_icon);
        TextView praiseTxt = view.findViewById(R.id.tv_praise_count);

        TextView replyButton = view.findViewById(R.id.tv_reply_button);
        TextView blankText = view.findViewById(R.id.tv_blank_reply);

        Ad blog = (Ad) typeData.getData();
        User user = (User) typeData.getTag();

        // getAdMedia is read without a null check, and its getType is called below, so every Ad
        // bound here needs a media object.
        MediaInfo images = blog.getAdMedia();

    /*默认数据*/
        replyButton.setVisibility(View.GONE);
        // Same reply-button handling as bindBlogRow, using replyText and commentListener.
        if (!StringUtils.isEmpty(replyText)) {
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setText(replyText);
            replyButton.setTypeface(App.getInstance().getIconTypeface());

            replyButton.setTag(typeData);
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeData typeData = (TypeData) view.getTag();
                    if (commentListener != null) {
                        commentListener.onCommentClick(typeData);
                    }
                }
            });
        }

        //头像
        CommonUtils.loadCircleImageCached(userImg, user.getAvatar(), 0, R.drawable.user_icon);

        //昵称
        nameTxt.setText(user.getNickname());

        //用户
        userImg.setTag(user);
        // Avatar taps here also go to avatarListener.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User) view.getTag();
                if (avatarListener != null) {
                    avatarListener.onAvatarClick(user);
                }
            }
        });

        //时间
        Date date = new Date(blog.getTime());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The ad's time is formatted relative to now, like a blog's time.
        tagTxt.setText(new RelativeTimeFormatter().format(cal));

        //标题
        blogTitle.setVisibility(View.GONE);

        //内容
        blogContent.setText("" + blog.getContent());

        //阅读数
        countReadTxt.setText("");

        praiseImgView.setTypeface(App.getInstance().getIconTypeface());
        commentImgView.setTypeface(App.getInstance().getIconTypeface());

        //统计信息
        praiseView.setVisibility(View.GONE);
        // The praise view and the whole stats panel are hidden for ads.
        panelView.setVisibility(View.GONE);
        //通知
        blankText.setText("");

        //多媒体
        List<String> iconList = new ArrayList<>();

        // images is reused as the video marker. An image media moves its URL into iconList and
        // clears images, and any other type except video clears it too, so images is non-null
        // below only for video.
        if (MediaInfo.TYPE_IMAGE == images.getType()) {
            //图片
            iconList.add(images.getUrl());

            //图片处理完毕
            images = null;
        } else if (MediaInfo.TYPE_VIDEO != images.getType()) {
            //只保留视频
            images = null;
        }

        mediaView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        //展示图片
        if (null != images) {
            // Video ads show getPostUrl in slot one at double height (two 80dp heights).
            videoView.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams ll = mediaView.getLayoutParams();
            ll.height = ImageUtils.dpToPx(App.getInstance(), 80) * 2;
            ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(ll);

            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            imageView1.setVisibility(View.VISIBLE);
            loadImage(imageView1, images.getPostUrl(), 0);
            imageView1.setScaleType(scaleType);

            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        } else if (iconList.size() > 0) {
            mediaView.setVisibility(View.VISIBLE);
            int height = 1;

            // iconList holds at most one entry here, so this path always takes the double-height
            // single-image layout with slots two and three set to GONE.
            height = (iconList.size() == 1) ? 2 : 1;

            ViewGroup.LayoutParams ll = mediaView.getLayoutParams();
            ll.height = ImageUtils.dpToPx(App.getInstance(), 80) * height;
            ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(ll);

            int visible = (iconList.size() > 1) ? (View.INVISIBLE)
                    : (View.GONE);

            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            imageView1.setScaleType(scaleType);
            imageView2.setScaleType(scaleType);
            imageView3.setScaleType(scaleType);

            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);

            if (iconList.size() > 0) {
                imageView1.setVisibility(View.VISIBLE);
                loadImage(imageView1, iconList.get(0), 0);

                if (iconList.size() > 1) {
                    imageView2.setVisibility(View.VISIBLE);
                    loadImage(imageView2, iconList.get(1), 0);

                    if (iconList.size() > 2) {
                        imageView3.setVisibility(View.VISIBLE);
                        loadImage(imageView3, iconList.get(2), 0);
                    } else {
                        imageView3.setVisibility(visible);
                    }
                } else {
                    imageView2.setVisibility(visible);
                    imageView3.setVisibility(visible);
                }
            }
        }

        //设置项目的点击监听器
        parentView.setTag(typeData);
        // Taps on the row go to the row listener with the ad's TypeData.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /**
     * 加载图片
     *
     * @param imageView 视图
     * @param mediaUrl  图片地址
     * @param tag       标记
     */
    protected void loadImage(ImageView imageView, String mediaUrl, int tag) {
        // Casts to SimpleDraweeView, so every ImageView passed in must be one. An empty or null
        // URL shows detail_bg through a res: URI with FIT_CENTER; any other URL sets CENTER_CROP
        // and goes to CommonUtils.loadImage with the given tag.
        SimpleDraweeView image = (SimpleDraweeView) imageView;

        //默认图片
        if (StringUtils.isEmpty(mediaUrl)) {
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The URI uses the res scheme with the drawable's resource id as its path.
            Uri uri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.drawable.detail_bg)).build();

            image.setImageURI(uri);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonUtils.loadImage(imageView, mediaUrl, tag, null);
        }
    }

    /**
     * 绑定用户数据
     *
     * @param view     视图
     * @param typeData 数据
     * @param position 位置
     */
    protected void bindUserRow(View view, TypeData typeData, int position) {
        // getData is a User. getTag, when it is a non-empty String, becomes the label of an action
        // button whose taps go to userListener.onTagClick. The nickname is shortened at 10.
        View parentView = view.findViewById(R.id.parent_view);
        ImageView userImg = view.findViewById(R.id.iv_user_img);
        TextView nameText = view.findViewById(R.id.tv_title);
        TextView btnText = view.findViewById(R.id.tv_action_button);

        User user = (User) typeData.getData();
        Object udata = typeData.getTag();

        //头像
        CommonUtils.loadCircleImageCached(userImg, user.getAvatar(), 0, R.drawable.user_icon);

        //文本数据
        nameText.setText(CommonUtils.ellipsize(user.getNickname(), 10));

        //按钮
        btnText.setVisibility(View.GONE);
        // The button was hidden just above so a recycled row without a label does not keep the old
        // one. The instanceof test alone already rejects null.
        if (null != udata && udata instanceof String) {
            String btn = "" + udata;
            if (!StringUtils.isEmpty(btn)) {
                btnText.setVisibility(View.VISIBLE);
                btnText.setText(btn);

                btnText.setTag(typeData);
                btnText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TypeData typeData = (TypeData) view.getTag();
                        if (userListener != null) {
                            userListener.onTagClick(typeData);
                        }
                    }
                });
            }
        }

        //用户
        userImg.setTag(user);
        // Avatar taps go to userListener.onUserClick with the row's User.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User) view.getTag();
                if (userListener != null) {
                    userListener.onUserClick(user);
                }
            }
        });

        //设置项目的点击监听器
        parentView.setTag(typeData);
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if (rowListener != null) {
                    rowListener.onRowClick(typeData);
                }
            }
        });
    }

    /**
     * 绑定下载进度的文字观察者
     *
     * @param progress   进度按钮
     * @param viewHolder 广告视图
     * @param ttFeedAd   广告
     */
    private void bindDownloadProgress(Button progress, AdViewHolder viewHolder, TTFeedAd ttFeedAd) {
        // Creates a new download listener on each bind that writes progress into the given button
        // and the download button. It is registered on the ad and recorded for this row's view.
        // Every callback first checks that it is still the listener recorded for that view, so
        // after the row is rebound to another download ad the old ad's callbacks leave it alone.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            @SuppressLint("")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }

                // A total of zero or less takes separate text, which also avoids dividing by zero
                // below.
                if (totalBytes <= 0L) {
                    progress.setText("");
                } else {
                    // Integer percent with long arithmetic. 3,000,000 of 12,000,000 bytes gives
                    // 300,000,000 / 12,000,000 = 25. Multiplying before dividing keeps the result
                    // from truncating to 0, and long math avoids int overflow on large byte
                    // counts.
                    progress.setText(currBytes * 100L / totalBytes + "");
                }

                viewHolder.downloadButton.setText("");
            }

            @Override
            @SuppressLint("")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }

                if (totalBytes <= 0L) {
                    progress.setText("");
                } else {
                    // Same percent calculation as onDownloadActive, so a paused download shows how
                    // far it got.
                    progress.setText(currBytes * 100L / totalBytes + "");
                }

                viewHolder.downloadButton.setText("");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }

                // Failed, finished, installed and idle states replace the percent with fixed text.
                progress.setText("");

                viewHolder.downloadButton.setText("");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }

                progress.setText("");

                viewHolder.downloadButton.setText("");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }

                progress.setText("");

                viewHolder.downloadButton.setText("");
            }

            @Override
            public void onIdle() {
                if (!isCurrent()) {
                    return;
                }

                progress.setText("");

                viewHolder.downloadButton.setText("");
            }

            //仅当该监听仍绑定在此视图上时才更新
            private boolean isCurrent() {
                // Compares by identity with the map entry for this row view; only the most
                // recently registered listener for the view passes.
                return downloadListeners.get(viewHolder.itemView) == this;
            }
        };
        //设置下载监听
        ttFeedAd.setDownloadListener(downloadListener);
        // Keyed by the row's item view, which stays the same object across rebinds, unlike the
        // AdViewHolder that is rebuilt on every bind.
        downloadListeners.put(viewHolder.itemView, downloadListener);
    }

    /**
     * 绑定下载和取消按钮
     *
     * @param viewHolder 广告视图
     * @param ttFeedAd   广告
     */
    private void bindDownloadButtons(AdViewHolder viewHolder, TTFeedAd ttFeedAd) {
        // The status controller is fetched once per bind and captured by both click handlers. If
        // it is null, taps on either button do nothing.
        final DownloadStatusController statusController = ttFeedAd.getDownloadStatusController();
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != statusController) {
                    statusController.changeDownloadStatus();
                    Logger.error("", "");
                }
            }
        });
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != statusController) {
                    statusController.cancelDownload();
                    Logger.error("", "");
                }
            }
        });
    }

    /**
     * 绑定广告视图
     *
     * @param viewHolder 广告容器
     * @param ttFeedAd   广告
     */
    private void bindAdView(AdViewHolder viewHolder, TTFeedAd ttFeedAd) {

        // The whole row is registered with the SDK as the click area and the action button as the
        // creative area. The SDK then reports clicks and impressions through the interaction
        // listener, and both click kinds are forwarded to adListener when one is set.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(viewHolder.itemView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(viewHolder.actionButton);

        // The row's item view is cast to ViewGroup, so each ad layout's root must be a ViewGroup.
        ttFeedAd.registerViewForInteraction((ViewGroup) viewHolder.itemView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    Logger.error("", ad.getTitle() + "");
                }

                if (adListener != null) {
                    adListener.onAdClick(ad);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    Logger.error("", ad.getTitle() + "");
                }

                if (adListener != null) {
                    adListener.onAdClick(ad);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // Impressions are only logged; no listener is told.
                if (ad != null) {
                    Logger.error("", ad.getTitle() + "");
                }
            }
        });

        //标题
        viewHolder.titleView.setText(ttFeedAd.getTitle());

        //描述
        viewHolder.descriptionView.setText(ttFeedAd.getDescription());

        //来源
        viewHolder.sourceView.setText(null == ttFeedAd.getSource() ? "" : ttFeedAd.getSource());

        //图标
        TTImage icon = ttFeedAd.getIcon();
        // The icon is loaded only when valid; otherwise the view keeps whatever it showed before.
        if (null != icon && icon.isValid()) {
            CommonUtils.loadCircleImage(viewHolder.iconView, icon.getImageUrl(), 0, null);
        }

        Button actionButton = viewHolder.actionButton;
        // Interaction types 2, 3 and 5 show the action button with fixed text, and type 4 is the
        // download case. Any other type hides all three buttons and logs. In every handled case
        // the separate download and cancel buttons are set to GONE.
        switch (ttFeedAd.getInteractionType()) {
            case 2:
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("");
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
                break;
            case 4:
                //下载类广告
                if (context instanceof Activity) {
                    // The ad is tied to the Activity only when the adapter's context is one; any
                    // other context skips this call.
                    ttFeedAd.setActivityForDownloadApp((Activity) context);
                }
                actionButton.setVisibility(View.VISIBLE);
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
                // Download ads write their progress into the action button itself, and the row's
                // view is recorded in downloadListeners.
                bindDownloadProgress(actionButton, viewHolder, ttFeedAd);
                // Click handlers for the download and cancel buttons are attached on every
                // download-ad bind.
                bindDownloadButtons(viewHolder, ttFeedAd);
                break;
            case 5:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("");
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
                break;
            default:
                actionButton.setVisibility(View.GONE);
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
                Logger.error("", "");
        }
    }
}
