/*
 * Renders a mixed RecyclerView list in which each row is a TypeData, and the row's getType() value
 * picks both the inflated layout and the bind method. The rows are held in items, which grows
 * through addItems or empties through clearItems, and each call is followed by a full refresh.
 * ItemViewHolder.bind dispatches on the view type to one of the bindXxx methods. Each bind method
 * reads the row's payload from TypeData.getData() and extra context from getTag(), fills the
 * views, and stores the data it needs in view tags. Click handlers read those tags back at click
 * time and forward them to the matching listener field, doing nothing while that field is null.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.base.BaseTaskItem;
import com.tellatia.entity.base.Counter;
import com.tellatia.entity.interactive.CelebActivity;
import com.tellatia.entity.interactive.CelebActivityTask;
import com.tellatia.entity.interactive.CrowdTarget;
import com.tellatia.entity.interactive.CrowdTask;
import com.tellatia.entity.interactive.CrowdTaskItem;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.entity.interactive.InteractiveServe;
import com.tellatia.entity.interactive.PlatformUser;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.interactive.PlaymatePool;
import com.tellatia.entity.interactive.UserInteractiveServe;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.merchant.MerchantTaskWare;
import com.tellatia.entity.merchant.MerchantWare;
import com.tellatia.entity.merchant.UserMerchantCode;
import com.tellatia.entity.merchant.UserMerchantTask;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.AreaManager;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view-type numbers 1 to 24 must agree between onCreateViewHolder and ItemViewHolder.bind. A
 * type missing from onCreateViewHolder returns null there. A type missing from bind leaves the
 * inflated row unfilled.
 */
public class AdapterActivities extends RecyclerView.Adapter<AdapterActivities.BaseViewHolder2> {

    /**
     * Used by bindDivider for dpToPx, and by bindCrowdTaskResult and bindCelebActivity to resolve
     * colour resources.
     */
    Context context = null;
    /**
     * Backing list whose index equals the adapter position. Each binder compares its position with
     * items.size()-1 to decide whether this is the last row.
     */
    List<TypeData> items = null;

    /**
     * User read from AppPreferences once, in the constructor. bindCelebActivityTask compares its
     * id with the row's user, so a value stored later is not seen by this adapter.
     */
    User currentUser = null;

    /**
     * When true, bindCrowdTask sets the enroll button (viewButton1) to GONE.
     */
    boolean hideEnrollButton = false;

    /**
     * Set together with taskListener in setTaskListener. In bindCelebActivityTask, the Ok and
     * Cancel buttons of an in-progress task can become visible only while this is true.
     */
    boolean isOwnerMode = false;

    /**
     * onItemClick is fired by taps on a row, avatar or title; onItemAction is fired by action
     * buttons. Both receive the row's TypeData as is, so the receiver has to check getType() to
     * know which payload class getData() holds.
     */
    public interface ItemListener{
        void onItemClick(TypeData data);
        void onItemAction(TypeData data);
    }

    ItemListener itemListener = null;

    public void setItemListener(ItemListener listener){
        itemListener = listener;
    }

    /**
     * Receives taps on viewButton2 in bindMerchantTask and bindCrowdTask, with the row's TypeData.
     */
    public interface DetailListener{
        void onDetailClick(TypeData data);
    }

    DetailListener detailListener = null;

    /**
     * Receives a user id from taps on an avatar, user id text or user container in crowd-task,
     * record, user-detail and celeb-activity rows.
     */
    public interface UserClickListener{
        void onUserClick(long id);
    }

    UserClickListener userClickListener = null;

    /**
     * Fired by the comment button of a bindUserServe row once the order has a playmate id, passing
     * the whole TypeData.
     */
    public interface ActionListener{
        void onCommentClick(TypeData data);
    }

    /**
     * onOrderClick comes from the pay button. onOrderAction comes from the operate button, with
     * action 2 when the row's Boolean tag is true and 3 otherwise, as stored by bindUserServe.
     */
    public interface OrderListener{
        void onOrderClick(UserInteractiveServe userInteractiveServe);
        void onOrderAction(UserInteractiveServe userInteractiveServe, int action);
    }

    /**
     * onPoolUserClick is fired by the select text of a bindPlaymatePool row, with the pool and the
     * tagged user. onServeSelect is fired by bindUserServe's comment button when the order has no
     * playmate id and the row flag is not true.
     */
    public interface PlaymateListener{
        void onPoolUserClick(PlaymatePool playmatePool, User user);
        void onServeSelect(UserInteractiveServe userInteractiveServe);
    }

    public interface ServeListener{
        void onServeClick(Playmate playmate);
    }

    /**
     * Fired from bindCelebActivity only for rows whose tag holds no user.
     */
    public interface CelebListener{
        void onCelebAction(CelebActivity celebActivity);
    }

    public interface PlatformListener{
        void onPlatformClick(PlatformUser platformUser);
    }


    /**
     * onAccept and onReject come from the two buttons that bindFansTask shows only for
     * FansTask.STATE_NORMAL. onDetail comes from the third button, which bindFansTask wires on
     * every bind.
     */
    public interface FansListener{
        void onAccept(FansTask fansTask);
        void onReject(FansTask fansTask);
        void onDetail(FansTask fansTask);
    }

    /**
     * onTaskAction receives action 1 from the Ok button and 2 from the Cancel button of a
     * bindCelebActivityTask row. onTaskUserClick receives the task and the row's user from the
     * enter button.
     */
    public interface TaskListener{
        void onTaskAction(CelebActivityTask celebActivityTask, int action);
        void onTaskUserClick(CelebActivityTask celebActivityTask, User user);
    }

    /**
     * onCodeClick receives the invite code converted by CommonUtils.toLong, with -1 given as its
     * fallback. onAvatarClick receives the inviter's id. Both come from bindUserMerchantTask.
     */
    public interface InviteListener{
        void onCodeClick(long id);
        void onAvatarClick(long id);
    }

    /**
     * The listener fields start as null. Click handlers check them at click time, so a listener
     * set after rows are bound still receives later taps.
     */
    ActionListener actionListener = null;

    OrderListener orderListener = null;

    PlaymateListener playmateListener = null;

    ServeListener serveListener = null;

    CelebListener celebListener = null;

    PlatformListener platformListener = null;

    FansListener fansListener = null;

    TaskListener taskListener = null;

    InviteListener inviteListener = null;

    public void setUserClickListener(UserClickListener listener){
        userClickListener = listener;
    }

    public void setCelebListener(CelebListener listener){
        celebListener = listener;
    }

    public void setPlatformListener(PlatformListener listener){
        platformListener = listener;
    }

    public void setFansListener(FansListener listener){
        fansListener = listener;
    }

    /**
     * Stores the owner flag together with the listener. Rows already on screen keep their old
     * button visibility until they are bound again.
     */
    public void setTaskListener(boolean isOwner, TaskListener listener){
        isOwnerMode = isOwner;
        taskListener = listener;
    }

    public void setInviteListener(InviteListener listener){
        inviteListener = listener;
    }

    /**
     * Starts with an empty list, so getItemCount returns 0 until addItems is called.
     */
    public AdapterActivities(Context context){
        this.context = context;

        items = new ArrayList<>();

        currentUser = AppPreferences.getUser();
    }


    /**
     * bind gets the TypeData as an Object plus its adapter position; binders use the position for
     * the last-row divider check.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder{
        public BaseViewHolder2(View itemView) {
            super(itemView);
        }
        abstract void bind(Object obj, int position);
    }

    private class ItemViewHolder extends BaseViewHolder2 {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object obj, int position) {
            // Dispatches on the holder's view type, which getItemViewType took from
            // TypeData.getType(). Types 3 and 4 both use bindPairDetail. Types 19 and 20 share a
            // layout but use different binders. Each cast to TypeData assumes items holds only
            // TypeData values.
            switch (getItemViewType()){
                case 1:bindMerchantTask(itemView, (TypeData) obj, position);break;
                case 2:bindMerchantWare(itemView, (TypeData) obj, position);break;
                case 3:bindPairDetail(itemView, (TypeData) obj, position);break;
                case 4:bindPairDetail(itemView, (TypeData) obj, position);break;
                case 5:bindText(itemView, (TypeData) obj, position);break;
                case 6:bindDivider(itemView, (TypeData) obj, position);break;
                case 7:bindStub(itemView, (TypeData) obj, position);break;
                case 8:bindBlank(itemView, (TypeData) obj, position);break;
                case 9:bindSpacer(itemView, (TypeData) obj, position);break;
                case 10:bindMerchantCode(itemView, (TypeData) obj, position);break;
                case 11:bindCrowdTask(itemView, (TypeData) obj, position);break;
                case 12:bindCrowdTaskRecord(itemView, (TypeData) obj, position);break;
                case 13:bindUserServe(itemView, (TypeData) obj, position);break;
                case 14:bindPlaymatePool(itemView, (TypeData) obj, position);break;
                case 15:bindPlaymate(itemView, (TypeData) obj, position);break;
                case 16:bindTaskInfo(itemView, (TypeData) obj, position);break;
                case 17:bindCrowdTaskUser(itemView, (TypeData) obj, position);break;
                case 18:bindUserDetail(itemView, (TypeData) obj, position);break;
                case 19:bindUserMerchantTask(itemView, (TypeData) obj, position);break;
                case 20:bindCrowdTaskResult(itemView, (TypeData) obj, position);break;
                case 21:bindCelebActivity(itemView, (TypeData) obj, position);break;
                case 22:bindPlatformUser(itemView, (TypeData) obj, position);break;
                case 23:bindFansTask(itemView, (TypeData) obj, position);break;
                case 24:bindCelebActivityTask(itemView, (TypeData) obj, position);break;
            }
        }
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view type is the TypeData type of the item
        switch (viewType){
            case 1:view = inflater.inflate(R.layout.list_item_merchant_task, parent, false);break;
            case 2:view = inflater.inflate(R.layout.list_item_merchant_ware, parent, false);break;
            case 3:view = inflater.inflate(R.layout.list_item_two_line_text, parent, false);break;
            case 4:view = inflater.inflate(R.layout.list_item_two_line_text, parent, false);break;
            case 5:view = inflater.inflate(R.layout.list_item_text, parent, false);break;
            case 6:view = inflater.inflate(R.layout.list_item_divider, parent, false);break;
            case 7:view = inflater.inflate(R.layout.list_item_app, parent, false);break;
            case 8:view = inflater.inflate(R.layout.list_item_blank, parent, false);break;
            case 9:view = inflater.inflate(R.layout.list_item_spacer, parent, false);break;
            case 10:view = inflater.inflate(R.layout.list_item_merchant_code, parent, false);break;
            case 11:view = inflater.inflate(R.layout.list_item_crowd_task, parent, false);break;
            case 12:view = inflater.inflate(R.layout.list_item_crowd_task_record, parent, false);break;
            case 13:view = inflater.inflate(R.layout.list_item_user_serve, parent, false);break;
            case 14:view = inflater.inflate(R.layout.list_item_playmate_pool, parent, false);break;
            case 15:view = inflater.inflate(R.layout.list_item_player_serve, parent, false);break;
            case 16:view = inflater.inflate(R.layout.list_item_task_info, parent, false);break;
            case 17:view = inflater.inflate(R.layout.list_item_crowd_task_user, parent, false);break;
            case 18:view = inflater.inflate(R.layout.list_item_user_detail, parent, false);break;
            case 19:view = inflater.inflate(R.layout.list_item_user_merchant_task, parent, false);break;
            // Type 20 reuses the user-merchant-task layout. bindCrowdTaskResult reads the same
            // view ids and hides textViewUserId and textViewReferrer.
            case 20:view = inflater.inflate(R.layout.list_item_user_merchant_task, parent, false);break;
            case 21:view = inflater.inflate(R.layout.list_item_celeb_activity, parent, false);break;
            case 22:view = inflater.inflate(R.layout.list_item_platform_user, parent, false);break;
            case 23:view = inflater.inflate(R.layout.list_item_fans_task, parent, false);break;
            case 24:view = inflater.inflate(R.layout.list_item_celeb_activity_task, parent, false);break;
            // An unlisted view type returns null instead of a holder.
            default:return null;
        }
        return new ItemViewHolder(view);
    }

    /**
     * Appends and then rebinds every row. The full refresh matters because the row that used to be
     * last must get its divider back now that new rows follow it.
     */
    public void addItems(List<TypeData> newItems){
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes, so getItemCount drops to 0.
     */
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // The position is passed on so binders can compare it with items.size()-1.
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list; the constructor sets items, so this is normally
        // items.size().
        return items != null ? items.size() : 0;
    }

    /**
     * When CommonUtils.isEmpty reports the url as empty, this clears the bitmap and sets the view
     * GONE, so a recycled row does not show an earlier image. Otherwise it makes the view VISIBLE
     * again before handing the load to CommonUtils.loadImage.
     */
    protected void loadImage(ImageView imageView, String url){
        if(com.tellatia.util.CommonUtils.isEmpty(url)){
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        CommonUtils.loadImage(imageView, url, 0, null);
    }

    /**
     * The payload is a MerchantTaskItem. Its MerchantTask, that task's Merchant and the task's
     * info are used without null checks, so all must be present.
     */
    public void bindMerchantTask(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.imageViewIcon);
        final TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTaskTitle);
        final TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewMerchantName);
        final TextView textViewInfo = (TextView) view.findViewById(R.id.textViewInfo);
        final TextView textViewMore = (TextView) view.findViewById(R.id.textViewMore);
        ImageView imageViewWare1 = (ImageView) view.findViewById(R.id.imageViewWare1);
        ImageView imageViewWare2 = (ImageView) view.findViewById(R.id.imageViewWare2);
        ImageView imageViewWare3 = (ImageView) view.findViewById(R.id.imageViewWare3);
        ImageView imageViewWare4 = (ImageView) view.findViewById(R.id.imageViewWare4);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewColumn1);
        TextView textViewState = (TextView) view.findViewById(R.id.textViewColumn2);
        TextView textViewJoin = (TextView) view.findViewById(R.id.textViewColumn3);
        View divider1 = view.findViewById(R.id.divider1);

        View viewButton1 = view.findViewById(R.id.viewButton1);
        final TextView textViewButton1 = (TextView) view.findViewById(R.id.textViewButton1);
        View viewButton2 = view.findViewById(R.id.viewButton2);

        TextView textViewPeople = (TextView) view.findViewById(R.id.textViewUserCount);

        MerchantTaskItem itemMerchantTask = (MerchantTaskItem) typeData.getData();
        MerchantTask merchantTask = itemMerchantTask.getMerchantTask();
        Merchant merchant = merchantTask.getMerchant();

        // Hides the bottom divider on the last row only. INVISIBLE keeps the divider's height, so
        // the row's size does not change. Example: with 5 items, position 4 hides it and positions
        // 0 to 3 show it. Every binder below repeats this check.
        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        CommonUtils.loadCircleImage(iconImageView, merchant.getIcon(), 0, null);

        // Uses the item's own title and falls back to the task title when CommonUtils.isEmpty
        // reports it as empty.
        String taskTitle = itemMerchantTask.getTitle();
        if(com.tellatia.util.CommonUtils.isEmpty(taskTitle)){
            taskTitle = merchantTask.getTitle();
        }
        textViewTitle.setText(Html.fromHtml(taskTitle));
        textViewSubtitle.setText(Html.fromHtml(merchant.getName()));
        String info = merchantTask.getInfo();
        // Info longer than 100 characters is cut to its first 100 plus "...". For example, 250
        // characters show 100 plus the ellipsis, and the more text lets the user switch to the
        // full version. The cut is made on the raw string before Html.fromHtml, so markup counts
        // toward the 100.
        final int lengthText = 100;
        if(info.length() > lengthText) {
            textViewInfo.setText(Html.fromHtml(info.substring(0, lengthText) + "..."));
            // The info view's tag holds the expanded flag and starts as false (collapsed). The
            // more view's tag pairs the info view with the full text, so the click handler finds
            // everything it needs through the clicked view.
            textViewInfo.setTag(false);
            textViewMore.setText("展开阅读");
            textViewMore.setVisibility(View.VISIBLE);
            textViewMore.setTag(Pair.create(textViewInfo, info));
            textViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Pair<TextView, String> p = (Pair<TextView, String>) view.getTag();
                    TextView tv = p.first;
                    String content = p.second;
                    // Flips the flag stored on the info view and redraws both texts from it. True
                    // shows the full text with the collapse label; false shows the cut text with
                    // the expand label.
                    boolean b = !(Boolean) tv.getTag();
                    tv.setTag(b);
                    ((TextView)view).setText(b ? "收缩阅读" : "展开阅读");
                    tv.setText(Html.fromHtml(b ? content : (content.substring(0, lengthText) + "...")));
                }
            });
        }else{
            textViewInfo.setText(Html.fromHtml(info));
            textViewMore.setVisibility(View.GONE);
        }
        // The start time is divided by 1000 before formatTime. A start value of 0 or less shows
        // empty text.
        textViewTime.setText(itemMerchantTask.getTimeStart() > 0 ? com.tellatia.util.CommonUtils.formatTime(itemMerchantTask.getTimeStart() / 1000, "yyyy-MM-dd HH:mm") : "");
        String taskState = "";
        // STATE_START shows the in-progress word and STATE_END the ended word. Any other state
        // leaves the text empty.
        if(itemMerchantTask.getState() == MerchantTaskItem.STATE_START){
            taskState = "进行中";
        }else if(MerchantTaskItem.STATE_END == itemMerchantTask.getState()){
            taskState = "已结束";
        }
        textViewState.setText(taskState);
        String joinStatus = "";
        // A null join flag is treated the same as false and shows the not-joined label.
        if(itemMerchantTask.getJoin() == null || !itemMerchantTask.getJoin()){
            joinStatus = "未参加";
        }else{
            joinStatus = "已参加";
        }
        textViewJoin.setText(joinStatus);


        // Collects the non-empty icon urls of the task's wares, skipping wares without a
        // MerchantWare. Only the first url is shown, through loadImage, which also sets the view's
        // visibility.
        List<String> wareUrlList = new ArrayList<>();
        List<MerchantTaskWare> merchantTaskWareList = itemMerchantTask.getTaskWares();
        if(merchantTaskWareList != null){
            for (MerchantTaskWare taskWare : merchantTaskWareList) {
                MerchantWare merchantWare = taskWare.getMerchantWare();
                if(merchantWare != null){
                    String iconUrl = merchantWare.getIcon();
                    if(!com.tellatia.util.CommonUtils.isEmpty(iconUrl)){
                        wareUrlList.add(iconUrl);
                    }
                }
            }
        }

        // The bitmap is cleared first, so a recycled row without ware icons does not keep the
        // previous picture.
        imageViewWare1.setImageBitmap(null);
        if(wareUrlList.size() > 0){
            loadImage(imageViewWare1, wareUrlList.get(0));
        }
        // The participant count is formatted as a number followed by the 人 suffix.
        textViewPeople.setText(String.format("%d人", itemMerchantTask.getCount()));
        // The buttons' tags hold the row's TypeData, refreshed on each bind. The handler reads the
        // tag back at click time and passes it to the listener.
        viewButton1.setTag(typeData);
        viewButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemAction(td);
                }
            }
        });
        viewButton2.setTag(typeData);
        viewButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(detailListener != null){
                    detailListener.onDetailClick(td);
                }
            }
        });
        root.setTag(typeData);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemClick(td);
                }
            }
        });
    }

    /**
     * The payload is a MerchantTaskWare. When it has no MerchantWare, the name is emptied and no
     * image load is started.
     */
    public void bindMerchantWare(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) view.findViewById(R.id.textViewHeader);
        TextView textViewAnnotate = (TextView) view.findViewById(R.id.textViewAnnotate);
        View divider1 = view.findViewById(R.id.divider1);

        MerchantTaskWare merchantTaskWare = (MerchantTaskWare) typeData.getData();
        MerchantWare merchantWare = merchantTaskWare.getMerchantWare();
        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }
        if(merchantWare != null){
            CommonUtils.loadRoundedImageNoCache(imageView, merchantWare.getIcon(), 0, null);
            // Appending "" turns the name into a String before Html.fromHtml, including when the
            // getter returns null.
            textViewName.setText(Html.fromHtml(merchantWare.getName() + ""));
        }else{
            textViewName.setText("");
        }
        // The annotation is shown as plain text, not parsed as HTML.
        textViewAnnotate.setText(merchantTaskWare.getAnnotate() + "");
    }

    /**
     * The payload is a Pair of title and content strings, both parsed as HTML. The tag is an
     * optional Pair of action label and enabled flag; without a tag, no action is shown.
     */
    public void bindPairDetail(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewContent);
        TextView textViewAction = (TextView) view.findViewById(R.id.textViewAction);
        View divider1 = view.findViewById(R.id.divider1);

        Pair<String, String> detail = (Pair<String, String>) typeData.getData();
        Pair<String, Boolean> extra = (Pair<String, Boolean>) typeData.getTag();

        String actionTitle = null;
        Boolean actionEnabled = null;

        if(extra != null){
            actionTitle = extra.first;
            actionEnabled = extra.second;
        }
        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }
        textViewTitle.setText(Html.fromHtml(detail.first));
        textViewSubtitle.setText(Html.fromHtml(detail.second));

        // An empty label hides the action. Otherwise the enabled flag sets both clickability and
        // colour: white 0xFFFFFFFF when enabled, grey 0xFF888888 when not. The click listener
        // below is attached in both cases and reports onItemAction.
        if(com.tellatia.util.CommonUtils.isEmpty(actionTitle)){
            textViewAction.setVisibility(View.GONE);
        }else{
            textViewAction.setVisibility(View.VISIBLE);
            textViewAction.setText(actionTitle);
            textViewAction.setEnabled(actionEnabled);

            textViewAction.setTextColor(actionEnabled ? 0xFFFFFFFF : 0xFF888888);
        }

        textViewAction.setTag(typeData);
        textViewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemAction(td);
                }
            }
        });
    }

    /**
     * The payload is a User that may be null. The tag is the UserMerchantCode, which is used
     * without a null check, so it must be present.
     */
    public void bindMerchantCode(View view, TypeData typeData, int position){
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewHead);
        TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
        TextView textViewIdSubtitle = (TextView)view.findViewById(R.id.textViewIdSubtitle);
        TextView textViewGenerator = (TextView) view.findViewById(R.id.textViewGenerator);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewCodeTime);
        TextView textViewTimeExtra = (TextView) view.findViewById(R.id.textViewTimeExtra);

        User user = (User) typeData.getData();
        UserMerchantCode userMerhantCode = (UserMerchantCode)typeData.getTag();

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }
        // Both time views start GONE and receive the same formatted creation time. The user branch
        // then shows textViewTimeExtra and the no-user branch shows textViewTime, so exactly one
        // of them is visible.
        textViewTime.setVisibility(View.GONE);
        textViewTimeExtra.setVisibility(View.GONE);
        String timeCreated = com.tellatia.util.CommonUtils.formatTime(userMerhantCode.getTime() / 1000, "yyyy-MM-dd HH:mm:ss");
        textViewTime.setText(timeCreated);
        textViewTimeExtra.setText(timeCreated);
        if(user != null) {
            CommonUtils.loadRoundedImage(imageViewIcon, user.getAvatar(), 0, R.drawable.img_default);
            textViewName.setText(user.getNickname());
            textViewIdSubtitle.setText(CommonUtils.getUserIdLabel() + " : " + user.getId());
            imageViewIcon.setVisibility(View.VISIBLE);
            textViewName.setVisibility(View.VISIBLE);
            textViewIdSubtitle.setVisibility(View.VISIBLE);
            textViewTimeExtra.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the layout space of the missing avatar, name and
            // id.
            imageViewIcon.setVisibility(View.INVISIBLE);
            textViewName.setVisibility(View.INVISIBLE);
            textViewIdSubtitle.setVisibility(View.INVISIBLE);
            textViewTime.setVisibility(View.VISIBLE);
        }
        // Prefixing "" turns the code into a String, whatever type getCode returns.
        textViewGenerator.setText("" + userMerhantCode.getCode());
        imageViewIcon.setTag(typeData);
        imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemClick(td);
                }
            }
        });
    }

    public void bindSpacer(View view, TypeData typeData, int position){
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewHead);
        TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
        TextView textViewIdSubtitle = (TextView)view.findViewById(R.id.textViewIdSubtitle);
        ImageView imageViewMedal = (ImageView) view.findViewById(R.id.imageViewMedal);
        TextView textViewTitle = (TextView)view.findViewById(R.id.textViewTag);
        TextView textViewSubtitle = (TextView)view.findViewById(R.id.textViewAnnotate);
        TextView textViewGenerator = (TextView) view.findViewById(R.id.textViewGenerator);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
    }

    /**
     * The payload is a CrowdTask and the tag a CrowdTaskItem that may be null. The progress bar,
     * percent and time columns depend on the task's type, and the enroll button depends on the
     * task state and the item state.
     */
    public void bindCrowdTask(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.imageViewIcon);
        ImageView imageViewUserAvatar = (ImageView) view.findViewById(R.id.imageViewUserAvatar);
        TextView textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
        TextView textViewIdSubtitle = (TextView) view.findViewById(R.id.textViewId);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewHeader);
        TextView textViewInfo = (TextView) view.findViewById(R.id.textViewInfo);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        TextView textViewPercent = (TextView) view.findViewById(R.id.textViewColumn1);
        TextView textViewTotal = (TextView) view.findViewById(R.id.textViewColumn2);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewColumn3);
        View divider1 = view.findViewById(R.id.divider1);

        View viewButton1 = view.findViewById(R.id.viewButton1);
        final TextView textViewButton1 = (TextView) view.findViewById(R.id.textViewButton1);
        View viewButton2 = view.findViewById(R.id.viewButton2);

        TextView textViewMedium = (TextView) view.findViewById(R.id.textViewMedium);
        TextView textViewUserCount = (TextView) view.findViewById(R.id.textViewUserCount);
        TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewUserTag = (TextView) view.findViewById(R.id.textViewUserTag);
        View viewMediumRange = view.findViewById(R.id.viewMediumRange);

        CrowdTask crowdTask = (CrowdTask) typeData.getData();
        CrowdTaskItem crowdTaskItem = (CrowdTaskItem) typeData.getTag();

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        // The owner views start hidden and are shown only when the task has a user. This stops a
        // recycled row from keeping an earlier owner's name and avatar.
        textViewUserTag.setVisibility(View.GONE);
        textViewUserName.setVisibility(View.GONE);
        imageViewUserAvatar.setVisibility(View.GONE);
        User user = crowdTask.getUser();
        if(user != null){
            textViewUserName.setVisibility(View.VISIBLE);
            imageViewUserAvatar.setVisibility(View.VISIBLE);
            textViewUserName.setText(user.getNickname() + "");
            imageViewUserAvatar.setVisibility(user != null ? View.VISIBLE : View.GONE);
            CommonUtils.loadCircleImage(imageViewUserAvatar, user != null ? user.getAvatar() : "", 0, null);
            imageViewUserAvatar.setTag(user);
            imageViewUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = (User) view.getTag();
                    if(user != null){
                        if(userClickListener != null){
                            userClickListener.onUserClick(user.getId());
                        }
                    }
                }
            });
        }else {
            textViewUserName.setText("");
            imageViewUserAvatar.setImageBitmap(null);
        }

        // The medium range view is shown only when getMaxItemMedium and getMinPreMedium differ.
        // For example, 10 and 10 hide it, while 10 and 50 show it.
        int maxCount = crowdTask.getMaxItemMedium();
        int minCount = crowdTask.getMinPreMedium();
        if(minCount == maxCount){
            viewMediumRange.setVisibility(View.GONE);
        }else{
            viewMediumRange.setVisibility(View.VISIBLE);
        }
        int crowdActivityType = crowdTask.getType();
        CrowdTarget target = crowdTask.getCrowdTarget();
        // A task without a target hides the whole row and returns. The divider and owner views
        // above are already set at that point; everything below is skipped.
        if(target == null){
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        CommonUtils.loadImage(iconImageView, target.getIcon(), 0, null);

        // Maps the task state to a label. STATE_CREATE shows the not-started word, STATE_CANCEL
        // cancelled, STATE_ISSUE in progress, and STATE_PAID, STATE_REWARD or STATE_FINISH ended.
        // Any other state shows nothing.
        String stateDisplay = crowdTask.getState() == CrowdTask.STATE_CREATE ? "未开始" :
                CrowdTask.STATE_CANCEL == crowdTask.getState() ? "已取消" :
                        CrowdTask.STATE_ISSUE == crowdTask.getState() ? "进行中" :
                                (CrowdTask.STATE_PAID == crowdTask.getState() || CrowdTask.STATE_REWARD == crowdTask.getState() || CrowdTask.STATE_FINISH == crowdTask.getState()) ? "已结束" : "";

        textViewIdSubtitle.setText("ID" + crowdTask.getId());
        // The header is the target title followed by the state label in orange #FF7F00, built with
        // HTML font markup.
        textViewTitle.setText(Html.fromHtml(String.format("%s <font color=\"#FF7F00\">%s</font>",target.getTitle(), stateDisplay)));
        textViewSubtitle.setText(Html.fromHtml(target.getTitle()));

        textViewInfo.setVisibility(View.GONE);
        if(!com.tellatia.util.CommonUtils.isEmpty(target.getInfo())) {
            textViewInfo.setVisibility(View.VISIBLE);
            textViewInfo.setText(Html.fromHtml("" + target.getInfo()));
        }

        // Type 0 measures progress by collected medium; any other type measures it by elapsed
        // time. percent starts at 0 and stays 0 when no branch sets it.
        float percent = 0;
        String time = "";
        if(crowdActivityType == 0){
            // Example: a target medium of 200 and a mediumCount of 50 give 25%, and the time
            // column shows the remaining 150 followed by the coin name.
            percent = (100f * crowdTask.getMediumCount())/ crowdTask.getCrowdTarget().getMedium();
            int count = crowdTask.getCrowdTarget().getMedium() - crowdTask.getMediumCount();
            time = String.format("%d%s", count, CommonUtils.getCoinName(0));
        }else{
            // A negative timeLeft shows a dash and leaves percent at 0. Otherwise percent is the
            // elapsed share of the create-to-expire span, computed only when all three times are
            // non-null. Example: create 0, expire 10000, left 2500 gives (10000 − 0 − 2500) × 100
            // / 10000 = 75%.
            long interval = crowdTask.getTimeLeft();
            if(interval < 0){
                time = "——";
            }else {
                Long timeExpire = crowdTask.getTimeExpire();
                Long timeCreate = crowdTask.getTimeCreate();
                Long timeLeft = crowdTask.getTimeLeft();
                if(timeExpire != null && timeCreate != null && timeLeft != null) {
                    percent = (timeExpire.floatValue() - timeCreate.floatValue() - timeLeft.floatValue()) * 100f
                            / (timeExpire.floatValue() - timeCreate.floatValue());
                }
                // Splits timeLeft into days, hours and minutes and shows only the largest non-zero
                // unit. 90000000 ms is 90000 s, which is 1 day, so it shows 1天. 5400000 ms is 5400
                // s, which is 0 days and 1 hour, so it shows 1小时. Less than 60 s shows the 正在开启
                // text.
                long seconds = crowdTask.getTimeLeft() / 1000;
                long days = seconds / (24 * 60 * 60);
                seconds -= days * 24 * 60 * 60;
                long hours = seconds / (60 * 60);
                seconds -= hours * 60 * 60;
                long minutes = seconds / 60;
                if(days > 0) {
                    time = days + "天";
                }else if(hours > 0){
                    time = hours + "小时";
                }else if(minutes > 0){
                    time = minutes + "分钟";
                }else{
                    time = "正在开启";
                }
            }
        }

        // The bar runs from 0 to 100 and takes percent truncated to an int, while the label rounds
        // with %.0f. For example, 24.6 fills the bar to 24 and shows 25%.
        progressBar.setMax(100);
        progressBar.setProgress((int)percent);
        textViewPercent.setText(String.format("%.0f%%", percent));
        // The total column shows the collected medium count. It is formatted again here because
        // the count from the type-0 branch is scoped to that block.
        int count = crowdTask.getMediumCount();
        textViewTotal.setText(String.format("%d%s", count, CommonUtils.getCoinName(0)));
        textViewTime.setText(time);

        // A null item shows 0 through formatCount.
        textViewMedium.setText(String.format("%s%s", CommonUtils.formatCount(crowdTaskItem == null ? 0 : crowdTaskItem.getMedium()), CommonUtils.getCoinName(0)));
        textViewUserCount.setText(String.format("%d人", crowdTask.getUserCount()));

        if(hideEnrollButton){
            viewButton1.setVisibility(View.GONE);
        }
        // The button starts disabled. An issued task re-enables it with the enroll label, whatever
        // the item holds.
        viewButton1.setEnabled(false);
        if(CrowdTask.STATE_ISSUE == crowdTask.getState()){ //活动进行中
            viewButton1.setEnabled(true);
            textViewButton1.setText("报 名");
        }else {
            // For a task that is not issued, the label follows the item state. STATE_SELECTED
            // shows 待领奖 and is the only enabled case. STATE_CHECKED shows 已领奖, STATE_REFUND shows
            // 已退款, and any other state shows 已激活. A missing item stays disabled with 未激活.
            if (crowdTaskItem != null) {
                if(CrowdTaskItem.STATE_SELECTED == crowdTaskItem.getState()) {
                    viewButton1.setEnabled(true);
                    textViewButton1.setText("待领奖");
                }else if(CrowdTaskItem.STATE_CHECKED == crowdTaskItem.getState()){
                    textViewButton1.setText("已领奖");
                }else if(CrowdTaskItem.STATE_REFUND == crowdTaskItem.getState()){
                    textViewButton1.setText("已退款");
                }else{
                    textViewButton1.setText("已激活");
                }
            }else{
                viewButton1.setEnabled(false);
                textViewButton1.setText("未激活");
            }
        }

        viewButton1.setTag(typeData);
        viewButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemAction(td);
                }
            }
        });
        viewButton2.setTag(typeData);
        viewButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(detailListener != null){
                    detailListener.onDetailClick(td);
                }
            }
        });
    }

    /**
     * The payload is a CrowdTaskItem and the tag a User whose avatar is read without a null check.
     * The item's task and target may be null, in which case an empty icon url is passed on.
     */
    public void bindCrowdTaskRecord(View view, TypeData typeData, int position){
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewId);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        ImageView imageViewUserAvatar = (ImageView) view.findViewById(R.id.imageViewAvatar);
        TextView textViewUserId = (TextView) view.findViewById(R.id.textViewUserId);
        TextView textViewTag1 = (TextView) view.findViewById(R.id.textViewStatus);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewDetail);

        CrowdTaskItem crowdTaskItem = (CrowdTaskItem)typeData.getData();
        User user = (User) typeData.getTag();
        CrowdTask crowdTask = crowdTaskItem.getCrowdTask();
        CrowdTarget target = null;
        if(crowdTask != null){
            target = crowdTask.getCrowdTarget();
        }

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        CommonUtils.loadImage(imageViewIcon, target == null ? "" : target.getIcon(), 0, null);
        // The scale type is set on every bind, anchoring the icon to the start of its view.
        imageViewIcon.setScaleType(ImageView.ScaleType.FIT_START);
        textViewTitle.setText("ID" + crowdTaskItem.getCrowdTaskId());
        textViewTime.setText(crowdTaskItem.getTime() > 0 ? com.tellatia.util.CommonUtils.formatTime(crowdTaskItem.getTime() / 1000, "yyyy-MM-dd HH:mm") : "");
        textViewDetail.setText(String.format("参与 %d %s", crowdTaskItem.getMedium(), CommonUtils.getCoinName(0)));
        textViewUserId.setText("幸运用户ID:" + crowdTaskItem.getUid());
        CommonUtils.loadCircleImage(imageViewUserAvatar, user.getAvatar(), 0, R.drawable.img_default);
        // The uid is boxed to Long for the tag. Both click handlers cast it back and ignore a null
        // tag or a missing listener.
        textViewUserId.setTag((Long)crowdTaskItem.getUid());
        textViewUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Long uid = (Long) view.getTag();
                if(userClickListener != null && uid != null){
                    userClickListener.onUserClick(uid);
                }
            }
        });
        imageViewUserAvatar.setTag((Long)crowdTaskItem.getUid());
        imageViewUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Long uid = (Long) view.getTag();
                if(userClickListener != null && uid != null){
                    userClickListener.onUserClick(uid);
                }
            }
        });
    }

    /**
     * The Boolean tag chooses between two views of the same order. True turns on the pay button,
     * offers 完成订单 for STATE_READY and shows read-only comment labels. False or null offers 确认订单
     * for STATE_FINISH and lets the viewer pick a playmate or write a comment.
     */
    public void bindUserServe(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewName = (TextView) view.findViewById(R.id.textViewGenerator);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        TextView textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewPrice);
        TextView textViewAction = (TextView) view.findViewById(R.id.textViewOperate);
        TextView textViewButtonPay = (TextView) view.findViewById(R.id.textViewButtonPay);
        TextView textViewButtonComment = (TextView) view.findViewById(R.id.textViewButtonComment);
        TextView textViewLabel = (TextView) view.findViewById(R.id.textViewTitle);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        UserInteractiveServe userInteractiveServe = (UserInteractiveServe) typeData.getData();
        Boolean mergeTitleDetail = (Boolean) typeData.getTag();

        InteractiveServe interactiveServe = userInteractiveServe.getInteractiveServe();

        textViewLabel.setText(interactiveServe != null ? interactiveServe.getAnnotations() : "");
        textViewName.setText(userInteractiveServe.getId() + "");
        textViewTime.setText(com.tellatia.util.CommonUtils.formatTime(userInteractiveServe.getTimeCreate() / 1000, "yyyy-MM-dd HH:mm:ss"));
        textViewDetail.setText(interactiveServe != null ?
                String.format("%d %s", interactiveServe.getMedium(), CommonUtils.getCoinName(interactiveServe.getMediumType())) : "");
        String status = "";
        // The status is drawn in italic, black by default. STATE_CREATE turns it red with the
        // unfinished word, STATE_FINISH blue with finished, and STATE_CHECKED keeps black with
        // confirmed. Other states show no text.
        textViewStatus.setTypeface(null, Typeface.ITALIC);
        textViewStatus.setTextColor(0xFF000000);
        if (userInteractiveServe.getState() == UserInteractiveServe.STATE_CREATE){
            textViewStatus.setTextColor(0xFFFF0000);
            status = "未完成";
        }else if(UserInteractiveServe.STATE_FINISH == userInteractiveServe.getState()){
            textViewStatus.setTextColor(0xFF0000FF);
            status = "已完成";
        } else if(UserInteractiveServe.STATE_CHECKED == userInteractiveServe.getState()){
            status = "已确认";
        }
        textViewStatus.setText(status);
        // The pay and operate buttons start GONE and are shown again only by the branches below,
        // so a recycled row does not keep an earlier row's button.
        textViewButtonPay.setVisibility(View.GONE);
        textViewAction.setVisibility(View.GONE);
        if(mergeTitleDetail != null && mergeTitleDetail == true){
            textViewButtonPay.setVisibility(View.VISIBLE);
            if(UserInteractiveServe.STATE_READY == userInteractiveServe.getState()){
                textViewAction.setVisibility(View.VISIBLE);
                textViewAction.setText("完成订单");
            }
        }else{
            if(UserInteractiveServe.STATE_FINISH == userInteractiveServe.getState()){
                textViewAction.setVisibility(View.VISIBLE);
                textViewAction.setText("确认订单");
            }
        }

        textViewButtonComment.setVisibility(View.GONE);
        // With no playmate id, only the non-flag view shows the comment button, relabelled 选择豆主,
        // and a tap forwards the order to playmateListener.onServeSelect. In the flag view the
        // button stays GONE.
        if(userInteractiveServe.getUidPlaymate() == null){
            if(mergeTitleDetail == null || !mergeTitleDetail){
                textViewButtonComment.setText("选择豆主");
                textViewButtonComment.setVisibility(View.VISIBLE);
                textViewButtonComment.setTag(userInteractiveServe);
                textViewButtonComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInteractiveServe uis = (UserInteractiveServe) view.getTag();
                        if(playmateListener != null){
                            playmateListener.onServeSelect(uis);
                        }
                    }
                });
            }
        }else{
            // With a playmate id, the flag view shows whether the user left a comment (查看评价 or
            // 用户未评价). The other view shows 已评价 or 评价. Both forward the TypeData to actionListener,
            // and a null comment flag counts as not commented.
            if(mergeTitleDetail != null && mergeTitleDetail == true){
                if(userInteractiveServe.getComment() != null && userInteractiveServe.getComment()){
                    textViewButtonComment.setText("查看评价");
                }else{
                    textViewButtonComment.setText("用户未评价");
                }
            }else{
                textViewButtonComment.setText((userInteractiveServe.getComment() != null && userInteractiveServe.getComment()) ? "已评价" : "评价");
            }
            textViewButtonComment.setVisibility(View.VISIBLE);
            textViewButtonComment.setTag(typeData);
            textViewButtonComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeData td = (TypeData) view.getTag();
                    if(actionListener != null){
                        actionListener.onCommentClick(td);
                    }
                }
            });
        }
        textViewButtonPay.setTag(userInteractiveServe);
        textViewButtonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInteractiveServe uis = (UserInteractiveServe) view.getTag();
                if(orderListener != null){
                    orderListener.onOrderClick(uis);
                }
            }
        });
        // Stores the order with action code 2 when the flag is true and 3 otherwise. These match
        // the 完成订单 and 确认订单 labels chosen above.
        textViewAction.setTag(Pair.create(userInteractiveServe, mergeTitleDetail != null && mergeTitleDetail == true ? 2 : 3));
        textViewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<UserInteractiveServe, Integer> p = (Pair<UserInteractiveServe, Integer>) view.getTag();
                UserInteractiveServe uis = p.first;
                Integer type = p.second;
                if(orderListener != null){
                    orderListener.onOrderAction(uis, type);
                }
            }
        });
    }

    /**
     * The payload is a PlaymatePool and the tag a User. If either is null, the row is hidden.
     */
    public void bindPlaymatePool(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewIdSubtitle = (TextView) view.findViewById(R.id.textViewIdSubtitle);
        TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewHead);
        TextView textViewChampion = (TextView) view.findViewById(R.id.textViewChampion);
        TextView textViewRoute = (TextView) view.findViewById(R.id.textViewRoute);
        TextView textViewRank = (TextView) view.findViewById(R.id.textViewRank);
        TextView textViewAction = (TextView) view.findViewById(R.id.textViewSelect);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewInfo);

        PlaymatePool playmatePool = (PlaymatePool) typeData.getData();
        User user = (User) typeData.getTag();

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        if(playmatePool == null || user == null){
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        textViewName.setText(user.getNickname() + "");
        textViewIdSubtitle.setText(String.format("(ID%d)", user.getId()));

        CommonUtils.loadRoundedImage(imageViewIcon, user.getAvatar(), 0, R.drawable.img_default);
        // The detail texts are cleared first because only a user with at least one playmate
        // refills them, and only the first playmate in the list is used.
        textViewChampion.setText("");
        textViewRoute.setText("");
        textViewRank.setText("");
        textViewDetail.setText("");
        List<Playmate> playmateList = user.getPlaymates();
        if(playmateList != null && playmateList.size() > 0){
            Playmate playmate = playmateList.get(0);
            String champion = "擅长英雄：" + playmate.getPreHero();
            String route = "常走线路：" + playmate.getPrePath();
            String rank = "上分方式：" + playmate.getPreTeam();
            textViewChampion.setText(champion);
            textViewRoute.setText(route);
            textViewRank.setText(rank);
            Counter counter = playmate.getCommentCounter();

            if(counter != null && counter.getCountValue() > 0){
                // The score is countNum × 1.0 / (countValue × 5) × 5, which equals countNum /
                // countValue. Example: countNum 45 and countValue 10 give 45 / 50 × 5 = 4.5, shown
                // with the order count 10. It is skipped when the counter is null or countValue is
                // 0 or less, which also avoids a division by zero.
                float score5 = counter.getCountNum() * 1.0f / (counter.getCountValue() * 5) * 5;
                textViewDetail.setText(String.format("接单数：%d  评分：%.1f", counter.getCountValue(), score5));
            }
        }

        textViewAction.setTag(Pair.create(playmatePool, user));
        textViewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<PlaymatePool, User> p = (Pair<PlaymatePool, User>) view.getTag();
                PlaymatePool pool = p.first;
                User user = p.second;
                if(playmateListener != null){
                    playmateListener.onPoolUserClick(pool, user);
                }
            }
        });
    }

    public void bindPlaymate(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewNickname);
        TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewWx);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewChampion = (TextView) view.findViewById(R.id.textViewChampion);
        TextView textViewRoute = (TextView) view.findViewById(R.id.textViewRoute);
        TextView textViewRank = (TextView) view.findViewById(R.id.textViewRank);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewStatus);
        TextView textViewAction = (TextView) view.findViewById(R.id.textViewOperate);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }
        Playmate playmate = (Playmate) typeData.getData();
        // NORMAL shows approved, DISABLE shows rejected, and any other state shows under review.
        // The status is written before the null check, so a null payload leaves it empty on a row
        // that is then hidden.
        String status = "";
        if(playmate != null){
            if(Playmate.STATE_NORMAL == playmate.getState()){
                status = "已通过审核";
            }else if(Playmate.STATE_DISABLE == playmate.getState()){
                status = "未通过审核";
            }else{
                status = "正在审核中";
            }
        }
        textViewDetail.setText(status);
        if(playmate == null){
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        textViewTitle.setText("游戏昵称：" + playmate.getGameNickName());
        textViewSubtitle.setText("微信号：" + playmate.getWxCode());
        // Each tag holds the text prefixed with "", so the handler copies a String. A Toast
        // confirms the copy only when copyToClipboard reports success; the nickname and getWxCode
        // value each have their own message.
        textViewTitle.setTag("" + playmate.getGameNickName());
        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = "" + view.getTag();
                if(CommonUtils.copyToClipboard(App.getInstance(), content)){
                    Toast.makeText(App.getInstance(), "复制游戏昵称成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        textViewSubtitle.setTag("" + playmate.getWxCode());
        textViewSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = "" + view.getTag();
                if(CommonUtils.copyToClipboard(App.getInstance(), content)){
                    Toast.makeText(App.getInstance(), "复制微信号成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The game icon is loaded only when CommonUtils.getGameById finds the playmate's game.
        Game game = CommonUtils.getGameById(playmate.getGameId());
        if(game != null) {
            CommonUtils.loadRoundedImage(imageViewIcon, game.getIcon(), 0, R.drawable.img_default);
        }

        textViewChampion.setText("擅长英雄：" + playmate.getPreHero());
        textViewRoute.setText("常走线路：" + playmate.getPrePath());
        textViewRank.setText("上分方式：" + playmate.getPreTeam());

        // The operate button passes the Playmate itself to serveListener.onServeClick.
        textViewAction.setTag(playmate);
        textViewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Playmate playmate = (Playmate) view.getTag();
                if(serveListener != null){
                    serveListener.onServeClick(playmate);
                }
            }
        });
    }

    /**
     * The payload is a plain String, set without HTML parsing.
     */
    public void bindText(View view, TypeData typeData, int position){
        TextView textViewInfo = (TextView) view.findViewById(R.id.textViewContent);
        String text = (String) typeData.getData();
        textViewInfo.setText(text);
    }

    /**
     * The payload is an optional height in dp, and the tag an optional padding in dp. Both are
     * converted with ImageUtils.dpToPx, and a null leaves the layout's own value. The padding is
     * applied as the same margin on all four sides of the divider.
     */
    public void bindDivider(View view, TypeData typeData, int position){
        View viewDivider = view.findViewById(R.id.divider1);
        Integer height = (Integer) typeData.getData();

        if(height != null) {
            ViewGroup.LayoutParams params = viewDivider.getLayoutParams();
            params.height = ImageUtils.dpToPx(context, height);
            viewDivider.setLayoutParams(params);
        }
        Integer padding = (Integer) typeData.getTag();
        if(padding != null){
            padding = ImageUtils.dpToPx(context, padding);
            CommonUtils.setMargins(viewDivider, padding, padding, padding, padding);
        }
    }

    /**
     * Accepts a BaseTaskItem or a CrowdTask as payload. A CrowdTask uses its target's icon, title
     * and info, and its row is hidden when there is no target. Any other payload shows an empty
     * icon and title.
     */
    public void bindTaskInfo(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewInfo = (TextView) view.findViewById(R.id.textViewInfo);
        String icon;
        String title;
        String info = "";
        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }
        // The row is made visible first because a previous bind of this holder may have hidden it
        // for a task without a target.
        root.setVisibility(View.VISIBLE);
        Object taskData = typeData.getData();
        if(taskData instanceof BaseTaskItem){
            BaseTaskItem baseTaskItem = (BaseTaskItem) taskData;
            icon = baseTaskItem.getIcon();
            title = baseTaskItem.getTitle() + "";
            info = baseTaskItem.getInfo() + "";
        }else if(taskData instanceof CrowdTask){
            CrowdTask crowdTask = (CrowdTask) taskData;
            CrowdTaskItem crowdTaskItem = (CrowdTaskItem) typeData.getTag();
            CrowdTarget crowdTarget = crowdTask.getCrowdTarget();
            if(crowdTarget != null){
                icon = crowdTarget.getIcon();
                title = crowdTarget.getTitle() + "";
                info = crowdTarget.getInfo() + "";
            }else{
                root.setVisibility(View.GONE);
                icon = "";
                title = "";
            }
        }else{
            icon = "";
            title = "";
        }

        CommonUtils.loadImage(imageViewIcon, icon, 0, null);
        textViewTitle.setText(Html.fromHtml(title));
        textViewInfo.setText(Html.fromHtml(info));

        root.setTag(typeData);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemClick(td);
                }
            }
        });
    }

    /**
     * The payload is a CrowdTask whose target must be present, since its info is read without a
     * check. The task's user supplies the avatar, name, location, game region and the playmate
     * preferences shown in red HTML lines.
     */
    public void bindCrowdTaskUser(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewUserAvatar = (ImageView) view.findViewById(R.id.imageViewUserAvatar);
        TextView textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewInfo);
        TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewDescription);
        View containerRegion = view.findViewById(R.id.containerRegion);
        TextView textViewRegion = (TextView) view.findViewById(R.id.textViewRegion);
        View containerLocation = view.findViewById(R.id.containerLocation);
        TextView textViewLocation = (TextView) view.findViewById(R.id.textViewLocation);
        TextView textViewButton = (TextView) view.findViewById(R.id.textViewAction);

        // The location container starts GONE and is shown again only when AreaManager resolves the
        // user's location code.
        containerLocation.setVisibility(View.GONE);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        CrowdTask crowdTask = (CrowdTask) typeData.getData();
        CrowdTaskItem crowdTaskItem = (CrowdTaskItem) typeData.getTag();
        User user = crowdTask.getUser();
        Playmate playmate = null;
        String heroRegionName = "";
        if(user != null){
            textViewUserName.setVisibility(View.VISIBLE);
            imageViewUserAvatar.setVisibility(View.VISIBLE);
            textViewUserName.setText(CommonUtils.ellipsize(user.getNickname() + "", 12));
            imageViewUserAvatar.setVisibility(user != null ? View.VISIBLE : View.GONE);
            CommonUtils.loadCircleImage(imageViewUserAvatar, user != null ? user.getAvatar() : "", 0, null);
            imageViewUserAvatar.setTag(user);

            imageViewUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = (User) view.getTag();
                    if(user != null){
                        if(userClickListener != null){
                            userClickListener.onUserClick(user.getId());
                        }
                    }
                }
            });

            // Shows one name when province and city are equal, otherwise both joined by a space.
            // For example, province A and city A show A, while province A and city B show A B.
            AreaManager.AreaResult areaResult = AreaManager.getInstance().findArea(user.getLocationCode());
            if(areaResult != null){
                String location = areaResult.province.equals(areaResult.city) ? areaResult.province : (areaResult.province + " " + areaResult.city);
                textViewLocation.setText(location);
                containerLocation.setVisibility(View.VISIBLE);
            }

            // region of the user's first game with this package name
            List<UserGame> userGameList = user.getUserGames();
            // Finds the user's first game whose package name equals the hard-coded one, then looks
            // in that game's regions for the user's region id. The outer loop stops at that first
            // matching game even when no region id matches.
            if(userGameList != null){
                for(UserGame userGame : userGameList){
                    Game game = CommonUtils.getGameById(userGame.getGameId());
                    String pkgName = "com.tencent.tmgp.sgame";
                    if(game != null && game.getPkgName().equals(pkgName)){
                        int regionId = userGame.getRegionId();
                        List<GameRegion> regionList = game.getGameRegions();
                        for(GameRegion region : regionList){
                            if(region.getId() == regionId){
                                heroRegionName = region.getName();
                                break;
                            }
                        }
                        break;
                    }
                }
            }


            // Takes the user's first playmate entry whose game has the same package name. Its
            // preferences fill the detail text below.
            List<Playmate> playmateList = user.getPlaymates();
            if(playmateList != null){
                for(Playmate p: playmateList){
                    Game game = CommonUtils.getGameById(p.getGameId());
                    String pkgName = "com.tencent.tmgp.sgame";
                    if(game != null && game.getPkgName().equals(pkgName)){
                        playmate = p;
                        break;
                    }
                }
            }
        }else {
            textViewUserName.setText("");
            imageViewUserAvatar.setImageBitmap(null);
        }

        // The region container is shown only when a region name was found above.
        containerRegion.setVisibility(View.GONE);
        if(!com.tellatia.util.CommonUtils.isEmpty(heroRegionName)){
            containerRegion.setVisibility(View.VISIBLE);
            textViewRegion.setText(heroRegionName);
        }

        CrowdTarget crowdTarget = crowdTask.getCrowdTarget();

        String crowName = crowdTarget.getInfo();
        String detail = "";
        // Adds one HTML line per non-empty preference: hero, path and team. Each value is in red
        // #FF0000 and each line ends with <br>. With no matching playmate, the detail is empty.
        if(playmate != null){
            if(!com.tellatia.util.CommonUtils.isEmpty(playmate.getPreHero())) {
                detail += String.format("擅长英雄：<font color=\"#FF0000\">%s</font><br>", playmate.getPreHero());
            }
            if(!com.tellatia.util.CommonUtils.isEmpty(playmate.getPrePath())) {
                detail += String.format("常走线路：<font color=\"#FF0000\">%s</font><br>", playmate.getPrePath());
            }
            if(!com.tellatia.util.CommonUtils.isEmpty(playmate.getPreTeam())) {
                detail += String.format("上分方式：<font color=\"#FF0000\">%s</font><br>", playmate.getPreTeam());
            }
        }

        textViewTitle.setText(Html.fromHtml(crowName));
        textViewSubtitle.setText(Html.fromHtml(detail));

        // The action button reports onItemAction with the row's TypeData.
        textViewButton.setTag(typeData);
        textViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemAction(td);
                }
            }
        });
        root.setTag(typeData);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The payload is a CrowdTaskItem whose task and target are read without checks, so both must
     * be present. The user-id and referrer views of the shared layout are hidden.
     */
    public void bindCrowdTaskResult(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewId);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewDescription);
        TextView textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
        TextView textViewTag1 = (TextView) view.findViewById(R.id.textViewUserId);
        TextView textViewTag2 = (TextView) view.findViewById(R.id.textViewReferrer);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }
        textViewTag1.setVisibility(View.GONE);
        textViewTag2.setVisibility(View.GONE);

        CrowdTaskItem crowdTaskItem = (CrowdTaskItem) typeData.getData();

        textViewTitle.setText(crowdTaskItem.getCrowdTaskId() + "");
        textViewTime.setText(com.tellatia.util.CommonUtils.formatTime(crowdTaskItem.getTime() / 1000, "yyyy-MM-dd HH:mm"));
        CommonUtils.loadImage(imageViewIcon, crowdTaskItem.getCrowdTask().getCrowdTarget().getIcon(), 0, null);
        textViewDetail.setText(Html.fromHtml(crowdTaskItem.getCrowdTask().getCrowdTarget().getTitle()));

        String label = "";
        int color = 0;
        // A STATE_SELECTED item shows the winner label in colorAccent. Every other state shows the
        // participated label in textColor2.
        if(CrowdTaskItem.STATE_SELECTED == crowdTaskItem.getState()) { //已中奖
            color = context.getResources().getColor(R.color.colorAccent);
            label = "已中奖";
        }else {
            color = context.getResources().getColor(R.color.textColor2);
            label = "已参与";
        }
        textViewStatus.setTextColor(color);
        textViewStatus.setText(label);
    }

    /**
     * The tag decides the mode. Without a user, the action button manages the activity through
     * celebListener. With a user, the user container is shown and the action button opens the item
     * through itemListener.
     */
    public void bindCelebActivity(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewInfo);
        TextView textViewAction = (TextView) view.findViewById(R.id.textViewOption);

        View userContainer = view.findViewById(R.id.userContainer);
        ImageView imageViewUserAvatar = (ImageView) view.findViewById(R.id.imageViewAvatar);
        TextView textViewUserName = (TextView) view.findViewById(R.id.textViewNickname);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        CelebActivity celebActivity = (CelebActivity) typeData.getData();
        User user = (User)typeData.getTag();

        textViewAction.setVisibility(View.GONE);
        userContainer.setVisibility(View.GONE);
        // State 0 labels the action 激活 and state 1 labels it 关闭. Other states keep whatever label
        // the view already had.
        if(user == null){
            textViewAction.setVisibility(View.VISIBLE);
            if(celebActivity.getState() == 0){
                textViewAction.setText("激活");
            }else if(1 == celebActivity.getState()){
                textViewAction.setText("关闭");
            }
            textViewAction.setTag(celebActivity);
            textViewAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CelebActivity celebActivity = (CelebActivity) view.getTag();
                    if(celebListener != null){
                        celebListener.onCelebAction(celebActivity);
                    }
                }
            });
        }else{
            // The user container shows the avatar and a nickname ellipsized to 12 characters. A
            // tap on it passes the user's id to userClickListener.
            userContainer.setVisibility(View.VISIBLE);
            CommonUtils.loadCircleImage(imageViewUserAvatar, user.getAvatar(), 0, R.drawable.img_default);
            textViewUserName.setText(CommonUtils.ellipsize(user.getNickname(), 12));
            userContainer.setTag(user);
            userContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = (User) view.getTag();
                    if(userClickListener != null){
                        userClickListener.onUserClick(user.getId());
                    }
                }
            });

            // The action is restyled as a plain text link: colorPrimaryDark text and a background
            // colour of 0, which is transparent.
            textViewAction.setVisibility(View.VISIBLE);
            textViewAction.setText("任务");
            textViewAction.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            textViewAction.setBackgroundColor(0);
            textViewAction.setTag(typeData);
            textViewAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeData td = (TypeData) view.getTag();
                    if(itemListener != null){
                        itemListener.onItemClick(td);
                    }
                }
            });
        }

        CommonUtils.loadImage(imageViewIcon, celebActivity.getIcon(), 0, null);

        textViewTitle.setText(Html.fromHtml(celebActivity.getTitle() + ""));
        textViewDetail.setText(Html.fromHtml(celebActivity.getInfo() + ""));

        root.setTag(typeData);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemClick(td);
                }
            }
        });
    }

    /**
     * The payload is a PlatformUser. Its platform is looked up by id, and a missing platform
     * simply drops the name prefix.
     */
    public void bindPlatformUser(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewId);
        TextView textViewTag1 = (TextView) view.findViewById(R.id.textViewUnionId);
        TextView textViewTag2 = (TextView) view.findViewById(R.id.textViewNickname);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewBind);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        PlatformUser platformUser = (PlatformUser) typeData.getData();
        Platform platform = CommonUtils.getPlatformById(platformUser.getPlatformId());

        // A space is appended only to a non-empty platform name. For example, name N with union id
        // 123 shows N 123, while no platform shows just 123.
        String platformName = (platform == null) ? "" : platform.getName();
        platformName += com.tellatia.util.CommonUtils.isEmpty(platformName) ? "" : " ";

        CommonUtils.loadImage(imageViewIcon, platformUser.getPlatformUserIcon(), 0, null);

        textViewTitle.setText(Html.fromHtml(platformUser.getPlatformUserId() + ""));
        textViewTag1.setText(Html.fromHtml(platformName + platformUser.getPlatformUnionId()));

        textViewTag2.setText(Html.fromHtml(platformUser.getPlatformUserName() + ""));

        textViewDetail.setTag(platformUser);
        textViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlatformUser platformUser = (PlatformUser) view.getTag();
                if(platformListener != null){
                    platformListener.onPlatformClick(platformUser);
                }
            }
        });
    }

    /**
     * The payload is a FansTask. The platform user id, count and medium with coin name are
     * highlighted in orange #FF7F00 inside HTML text.
     */
    public void bindFansTask(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewId);
        TextView textViewCount1 = (TextView) view.findViewById(R.id.textViewCount1);
        TextView textViewCount2 = (TextView) view.findViewById(R.id.textViewDetail);
        TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewInfo = (TextView) view.findViewById(R.id.textViewContent);
        TextView textViewButton1 = (TextView) view.findViewById(R.id.textViewOk);
        TextView textViewButton2 = (TextView) view.findViewById(R.id.textViewCancel);
        TextView textViewButton3 = (TextView) view.findViewById(R.id.textViewCheck);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        FansTask fansTask = (FansTask) typeData.getData();

        CommonUtils.loadCircleImage(imageViewIcon, fansTask.getIcon(), 0, R.drawable.img_default);

        textViewTitle.setText(Html.fromHtml(String.format("直播平台ID(<font color=\"#FF7F00\">%s</font>)", fansTask.getPlatformUserId())));
        textViewCount1.setText(Html.fromHtml(String.format("一共<font color=\"#FF7F00\">%s</font>份，", "" + fansTask.getMaxCount())));
        textViewCount2.setText(Html.fromHtml(String.format("价值<font color=\"#FF7F00\">%s</font>", fansTask.getMedium() + CommonUtils.getCoinName(fansTask.getMediumType()))));
        textViewSubtitle.setText(Html.fromHtml(fansTask.getTitle() + ""));
        textViewInfo.setText(Html.fromHtml(fansTask.getInfo() + ""));

        // Accept and reject start GONE and are shown only for STATE_NORMAL. The detail button's
        // visibility is not changed here.
        textViewButton1.setVisibility(View.GONE);
        textViewButton2.setVisibility(View.GONE);
        if(fansTask.getState() == FansTask.STATE_NORMAL){
            textViewButton1.setVisibility(View.VISIBLE);
            textViewButton2.setVisibility(View.VISIBLE);
        }

        textViewButton1.setTag(fansTask);
        textViewButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansTask fansTask = (FansTask) view.getTag();
                if(fansListener != null){
                    fansListener.onAccept(fansTask);
                }
            }
        });
        textViewButton2.setTag(fansTask);
        textViewButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansTask fansTask = (FansTask) view.getTag();
                if(fansListener != null){
                    fansListener.onReject(fansTask);
                }
            }
        });
        textViewButton3.setTag(fansTask);
        textViewButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansTask fansTask = (FansTask) view.getTag();
                if(fansListener != null){
                    fansListener.onDetail(fansTask);
                }
            }
        });
    }

    /**
     * The payload is a CelebActivityTask and the tag its User. State 0 is in progress, 1 ended and
     * 2 cancelled; any other state shows no label.
     */
    public void bindCelebActivityTask(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewStatus);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        TextView textViewTitle2 = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewInfo = (TextView) view.findViewById(R.id.textViewContent);
        TextView textViewButton1 = (TextView) view.findViewById(R.id.textViewOk);
        TextView textViewButton2 = (TextView) view.findViewById(R.id.textViewCancel);
        TextView textViewButton3 = (TextView) view.findViewById(R.id.textViewEnter);
        TextView textViewFinished = (TextView) view.findViewById(R.id.textViewFinished);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        CelebActivityTask task = (CelebActivityTask) typeData.getData();
        User user = (User) typeData.getTag();

        CommonUtils.loadCircleImage(imageViewIcon, task.getIcon(), 0, R.drawable.img_default);

        textViewTime.setText(com.tellatia.util.CommonUtils.formatTime(task.getTime() / 1000, "yyyy-MM-dd HH:mm"));
        textViewTitle2.setText(Html.fromHtml(task.getTitle() + ""));
        textViewInfo.setText(Html.fromHtml(task.getInfo() + ""));

        textViewButton1.setVisibility(View.GONE);
        textViewButton2.setVisibility(View.GONE);
        String state = "";
        // In state 0, Ok and Cancel are shown only when isOwnerMode is true and the stored current
        // user's id equals the row user's id. In that case the row user is dereferenced, so it
        // must be present. Other states keep both buttons GONE.
        if(task.getState() == 0){
            textViewButton1.setVisibility(isOwnerMode ? ((currentUser != null && currentUser.getId() == user.getId()) ? View.VISIBLE : View.GONE) : View.GONE);
            textViewButton2.setVisibility(isOwnerMode ? ((currentUser != null && currentUser.getId() == user.getId()) ? View.VISIBLE : View.GONE) : View.GONE);
            state = "进行中";
        }else if(1 == task.getState()) {
            state = "已结束";
        }else if(2 == task.getState()) {
            state = "已取消";
        }
        textViewTitle.setText(state);

        // A true finish flag shows the finished label and hides the enter button. A null or false
        // flag hides the label and shows the enter button.
        Boolean finish = task.getFinish();
        if(finish != null && finish){
            textViewFinished.setText("已完成");
            textViewFinished.setVisibility(View.VISIBLE);
            textViewButton3.setVisibility(View.GONE);
        }else{
            textViewFinished.setVisibility(View.GONE);
            textViewButton3.setVisibility(View.VISIBLE);
        }

        textViewButton1.setTag(task);
        textViewButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CelebActivityTask celebActivityTask = (CelebActivityTask) view.getTag();
                if(taskListener != null){
                    taskListener.onTaskAction(celebActivityTask, 1);
                }
            }
        });
        textViewButton2.setTag(task);
        textViewButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CelebActivityTask celebActivityTask = (CelebActivityTask) view.getTag();
                if(taskListener != null){
                    taskListener.onTaskAction(celebActivityTask, 2);
                }
            }
        });
        textViewButton3.setTag(Pair.create(task, user));
        textViewButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<CelebActivityTask, User> p = (Pair<CelebActivityTask, User>) view.getTag();
                CelebActivityTask celebActivityTask = p.first;
                User user = p.second;
                if(taskListener != null){
                    taskListener.onTaskUserClick(celebActivityTask, user);
                }
            }
        });
    }

    /**
     * The payload is a UserAgent and the tag a User that may be null. The user part fills the
     * avatar, name and location in the same way as bindCrowdTaskUser.
     */
    public void bindUserDetail(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewUserAvatar = (ImageView) view.findViewById(R.id.imageViewUserAvatar);
        TextView textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewInfo);

        View containerRegion = view.findViewById(R.id.containerRegion);
        TextView textViewRegion = (TextView) view.findViewById(R.id.textViewRegion);

        View containerChannel = view.findViewById(R.id.containerChannel);
        TextView textViewChannel = (TextView) view.findViewById(R.id.textViewChannel);

        View containerLocation = view.findViewById(R.id.containerLocation);
        TextView textViewLocation = (TextView) view.findViewById(R.id.textViewLocation);

        containerLocation.setVisibility(View.GONE);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        UserAgent userAgent = (UserAgent) typeData.getData();
        User user = (User) typeData.getTag();

        if(user != null){
            textViewUserName.setVisibility(View.VISIBLE);
            imageViewUserAvatar.setVisibility(View.VISIBLE);
            textViewUserName.setText(CommonUtils.ellipsize(user.getNickname() + "", 12));
            imageViewUserAvatar.setVisibility(user != null ? View.VISIBLE : View.GONE);
            CommonUtils.loadCircleImage(imageViewUserAvatar, user != null ? user.getAvatar() : "", 0, null);
            imageViewUserAvatar.setTag(user);

            imageViewUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = (User) view.getTag();
                    if(user != null){
                        if(userClickListener != null){
                            userClickListener.onUserClick(user.getId());
                        }
                    }
                }
            });

            AreaManager.AreaResult areaResult = AreaManager.getInstance().findArea(user.getLocationCode());
            if(areaResult != null){
                String location = areaResult.province.equals(areaResult.city) ? areaResult.province : (areaResult.province + " " + areaResult.city);
                textViewLocation.setText(location);
                containerLocation.setVisibility(View.VISIBLE);
            }
        }else {
            textViewUserName.setText("");
            imageViewUserAvatar.setImageBitmap(null);
        }

        String intro = userAgent.getIntro();

        // The region and channel are resolved through the agent's game. Each container is shown
        // only when CommonUtils finds the matching entry.
        Game game = CommonUtils.getGameById(userAgent.getGameId());
        Integer gameRegionId = userAgent.getGameRegionId();
        Integer gameChannelId = userAgent.getGameChannelId();
        GameRegion gameRegion = CommonUtils.getGameRegionById(game, gameRegionId);
        GameChannel gameChannel = CommonUtils.getGameChannelById(game, gameChannelId);

        containerRegion.setVisibility(View.GONE);
        if(gameRegion != null){
            containerRegion.setVisibility(View.VISIBLE);
            textViewRegion.setText(gameRegion.getName());
        }

        containerChannel.setVisibility(View.GONE);

        if(gameChannel != null){
            containerChannel.setVisibility(View.VISIBLE);
            textViewChannel.setText(gameChannel.getName());
        }

        // An empty intro is shown as an empty string. Taps on the intro and on the row both report
        // onItemClick.
        textViewTitle.setText(com.tellatia.util.CommonUtils.isEmpty(intro) ? "" : intro);
        textViewTitle.setTag(typeData);
        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemClick(td);
                }
            }
        });

        root.setTag(typeData);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                if(itemListener != null){
                    itemListener.onItemClick(td);
                }
            }
        });
    }

    /**
     * The payload is a UserMerchantTask and the tag the inviter User. The inviter, the task item
     * and the item's MerchantTask are used without null checks, so all must be present.
     */
    public void bindUserMerchantTask(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        View divider1 = view.findViewById(R.id.divider1);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewId);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewDescription);
        TextView textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);

        ImageView imageViewUserAvatar = (ImageView) view.findViewById(R.id.imageViewAvatar);
        TextView textViewUserName = (TextView) view.findViewById(R.id.textViewUserId);
        TextView textViewTag1 = (TextView) view.findViewById(R.id.textViewReferrer);

        if(position == items.size()-1){
            divider1.setVisibility(View.INVISIBLE);
        }else{
            divider1.setVisibility(View.VISIBLE);
        }

        UserMerchantTask userMerchantTask = (UserMerchantTask) typeData.getData();
        User inviter = (User) typeData.getTag();

        MerchantTaskItem merchantTaskItem = userMerchantTask.getMerchantTaskItem();

        textViewTitle.setText(userMerchantTask.getId() + "");
        textViewTime.setText(com.tellatia.util.CommonUtils.formatTime(userMerchantTask.getTimeCreate() / 1000, "yyyy-MM-dd HH:mm"));

        // Uses the icon of the first ware. It falls back to the merchant task's icon when there
        // are no wares, the ware has no MerchantWare, or the icon is empty.
        String icon = "";
        List<MerchantTaskWare> merchantTaskWareList = merchantTaskItem.getTaskWares();
        if(merchantTaskWareList != null && merchantTaskWareList.size() > 0){
            MerchantTaskWare merchantTaskWare = merchantTaskWareList.get(0);
            MerchantWare merchantWare = merchantTaskWare.getMerchantWare();
            icon = merchantWare != null ? merchantWare.getIcon() : "";
        }
        MerchantTask merchantTask = merchantTaskItem.getMerchantTask();

        CommonUtils.loadImage(imageViewIcon, com.tellatia.util.CommonUtils.isEmpty(icon) ? merchantTask.getIcon() : icon, 0, null);
        textViewDetail.setText(Html.fromHtml(merchantTaskItem.getTitle()));

        // Only STATE_REWARD shows the winner label; other states clear the text.
        String state = "";
        if(UserMerchantTask.STATE_REWARD == userMerchantTask.getState()){
            state = "已中奖";
        }
        textViewStatus.setText(state);

        // A non-empty invite code is shown and tagged as a String. The click handler converts it
        // with CommonUtils.toLong, passing -1 as the fallback.
        String inviteCode = inviter.getInviteCode();
        if(!com.tellatia.util.CommonUtils.isEmpty(inviteCode)) {
            textViewTag1.setText("推荐人ID" + inviteCode);
            textViewTag1.setTag(inviteCode);
            textViewTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long userId = com.tellatia.util.CommonUtils.toLong(view.getTag(), -1);
                    if (inviteListener != null) {
                        inviteListener.onCodeClick(userId);
                    }
                }
            });
        }else{
            // An empty code clears the text, the tag and the listener, so a recycled row does not
            // report an earlier row's code.
            textViewTag1.setText("");
            textViewTag1.setTag(null);
            textViewTag1.setOnClickListener(null);
        }
        textViewUserName.setText(String.format("豆角ID %d", inviter.getId()));

        CommonUtils.loadCircleImage(imageViewUserAvatar, inviter.getAvatar(), 0, R.drawable.img_default);
        // The inviter id is boxed into the tag and unboxed to a long on click, then passed to
        // inviteListener.onAvatarClick.
        imageViewUserAvatar.setTag(inviter.getId());
        imageViewUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long userId = (Long) view.getTag();
                if(inviteListener != null){
                    inviteListener.onAvatarClick(userId);
                }
            }
        });
    }


    public void bindBlank(View view, TypeData typeData, int position){
        View root = view.findViewById(R.id.root);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewTitle = (TextView)view.findViewById(R.id.textViewHeader);
        TextView textViewSubtitle = (TextView)view.findViewById(R.id.textViewSubtitle);
        View divider1 = view.findViewById(R.id.divider1);
    }

    public void bindStub(View view, TypeData typeData, int position) {
        View divider1 = view.findViewById(R.id.divider1);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewHead);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewName);
        TextView textViewIdSubtitle = (TextView) view.findViewById(R.id.textViewIdSubtitle);
        ImageView imageViewMedal = (ImageView) view.findViewById(R.id.imageViewMedal);
        TextView textViewTag = (TextView) view.findViewById(R.id.textViewTag);
        TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewAnnotate);
    }

}
