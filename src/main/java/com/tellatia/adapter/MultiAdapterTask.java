/*
 * Renders a mixed list of TypeData rows in a RecyclerView. Each row's integer type picks both the
 * layout inflated in onCreateViewHolder and the bind routine that DispatchViewHolder calls. Every
 * bind routine reads its payload from TypeData.getData, and some types also read an extra value
 * from getTag. Most bind routines store the TypeData or its payload as a view tag, so click
 * handlers report whichever row a recycled view currently shows. The item list, the left and right
 * labels and listeners, mode and selectable are read only at bind time, so changing them affects
 * only rows bound afterwards. setItems merges new rows into the list by key, clear empties it, and
 * updateUserActivity refreshes one row in place.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.activity.Activity;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.activity.RewardRule;
import com.tellatia.entity.activity.UserActivity;
import com.tellatia.entity.interactive.CrowdTarget;
import com.tellatia.entity.interactive.PlaymatePool;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.merchant.MerchantTaskOrder;
import com.tellatia.entity.merchant.MerchantTaskWare;
import com.tellatia.entity.merchant.MerchantWare;
import com.tellatia.entity.push.PushItem;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter's holder type is the abstract BaseViewHolder2, so onBindViewHolder can call bind
 * polymorphically. In practice every holder created here is a DispatchViewHolder.
 */
public class MultiAdapterTask extends RecyclerView.Adapter<MultiAdapterTask.BaseViewHolder2> {
    /**
     * Held for resource lookups. In the shown code it is read only when a finished user activity's
     * button colour is taken from the resources in bindUserActivity.
     */
    Context context = null;
    /**
     * Receives onItemClick with the row's TypeData when a row body is tapped. Receives
     * onItemTagClick with the raw payload when the action button in a type 100 or 101 row is
     * tapped. While null, both kinds of tap do nothing.
     */
    OnItemClickListener2 itemClickListener = null;
    /**
     * Called with the row's TypeData from the left button. The button is only shown when leftLabel
     * is non-empty, so this listener is never reached while the label is empty.
     */
    OnLeftActionListener leftActionListener = null;
    /**
     * Called from the right button in the generic rows, and also from the view_more area of
     * crowd-target rows (type 12), which shows regardless of rightLabel.
     */
    OnRightActionListener rightActionListener = null;
    /**
     * Invoked with the User stored on an avatar's tag when one of the up to three playmate avatars
     * in a crowd-target row is tapped. While null, avatar taps are ignored.
     */
    OnUserClickListener userClickListener = null;
    /**
     * Notified when either checkbox in a crowd-target row is tapped. The first argument is 8 or 9
     * to tell the two boxes apart.
     */
    OnPlaymateCheckListener checkListener = null;

    /**
     * Backing list for all rows; positions in it are the adapter positions. setItems and clear
     * mutate this same instance rather than replacing it.
     */
    List<TypeData> items = new ArrayList<>();
    /**
     * An empty label hides the left button in every binder that has one. A non-empty label both
     * shows the button and supplies its text.
     */
    String leftLabel = "";
    /**
     * An empty label hides the right button. In bindActivity the label only switches the button
     * on, and the text shown comes from the activity state instead.
     */
    String rightLabel = "";
    /**
     * Starts at -1. Only the value 3 is tested: in bindUserActivity it hides the action button and
     * shows a coloured status text instead.
     */
    int mode = -1;
    /**
     * Controls whether the bottom area holding the two checkboxes is visible in crowd-target rows.
     * It defaults to false, which hides them.
     */
    boolean selectable = false;

    /**
     * Only stores the context. Listeners, labels and mode are supplied later through the setters.
     */
    public MultiAdapterTask(Context context) {
        this.context = context;
    }

    /**
     * The single holder class used for every view type. It only forwards to the matching adapter
     * bind method, so all per-type logic lives in the adapter.
     */
    private class DispatchViewHolder extends BaseViewHolder2 {
        public DispatchViewHolder(View view) {
            super(view);
        }

        @Override
        void bind(Object data, int position) {
            // getItemViewType() returns the cached type that onCreateViewHolder received, which is
            // the TypeData type. A type missing from this switch binds nothing and leaves the
            // inflated layout untouched.
            switch (getItemViewType()) {
                case 1:
                    bindTitle(itemView, (TypeData) data, position);
                    break;
                case 2:
                    bindActivityGroup(itemView, (TypeData) data, position);
                    break;
                case 3:
                    bindActivity(itemView, (TypeData) data, position);
                    break;
                case 4:
                    bindEffort(itemView, (TypeData) data, position);
                    break;
                case 5:
                    bindRewardRule(itemView, (TypeData) data, position);
                    break;
                case 6:
                    bindMerchant(itemView, (TypeData) data, position);
                    break;
                case 7:
                    bindMerchantWare(itemView, (TypeData) data, position);
                    break;
                case 8:
                    bindMerchantTask(itemView, (TypeData) data, position);
                    break;
                case 9:
                    bindMerchantTaskItem(itemView, (TypeData) data, position);
                    break;
                case 10:
                    bindMerchantTaskWare(itemView, (TypeData) data, position);
                    break;
                case 11:
                    bindPushItem(itemView, (TypeData) data, position);
                    break;
                case 12:
                    bindCrowdTarget(itemView, (TypeData) data, position);
                    break;
                case 13:
                    bindMerchantTaskOrder(itemView, (TypeData) data, position);
                    break;
                case 100:
                    bindUserActivity(itemView, (TypeData) data, position);
                    break;
                case 101:
                    bindMerchantTaskItemCard(itemView, (TypeData) data, position);
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener. Rows already on screen pick up the new one at click time
     * because the handlers read this field when clicked.
     */
    public void setItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    /**
     * Does not notify the adapter. Rows already bound keep their old button visibility and text
     * until they are rebound, for example by the next setItems call.
     */
    public void setLeftAction(String label, OnLeftActionListener listener) {
        this.leftLabel = label;
        this.leftActionListener = listener;
    }

    /**
     * Like setLeftAction, this only takes effect on rows bound after the call.
     */
    public void setRightAction(String label, OnRightActionListener listener) {
        this.rightLabel = label;
        this.rightActionListener = listener;
    }

    /**
     * Does not trigger a rebind, so call it before setting items or follow it with a refresh.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The index map is built only from rows present before this call. Two incoming rows with the
     * same key are therefore both appended. Example: existing rows are [title "A", activity 5] and
     * incoming rows are [title "A", activity 5 updated, effort]. The title is skipped, the
     * activity replaces index 1, and the effort becomes index 2.
     */
    public void setItems(List<TypeData> items) {
        // 记录已有条目按 key 的位置，新数据中 key 相同的条目替换原位置，否则追加
        Map<String, Integer> indexs = new HashMap<>();
        for (int i = 0; i < this.items.size(); i++) {
            TypeData typeData = this.items.get(i);
            // Title rows are keyed by their text converted to a string.
            if (1 == typeData.getType()) {
                indexs.put("" + typeData.getData(), i);
            } else if (100 == typeData.getType()) {
                Object data = typeData.getData();

                if (data instanceof Activity) {
                    indexs.put("" + ((Activity) data).getId(), i);
                } else if (data instanceof UserActivity) {
                    indexs.put("" + ((UserActivity) data).getActivityId(), i);
                }
            } else if (101 == typeData.getType()) {
                // The cast assumes every type 101 payload is a MerchantTaskItem. Any other payload
                // throws ClassCastException here.
                indexs.put("" + ((MerchantTaskItem) typeData.getData()).getId(), i);
            }
        }

        for (TypeData typeData : items) {
            // A title whose text is already present is dropped, not replaced, so the old title row
            // stays where it was.
            if (1 == typeData.getType()) {
                Integer index = indexs.get("" + typeData.getData());
                if (null == index) {
                    this.items.add(typeData);
                }
            } else if (100 == typeData.getType()) {
                // A type 100 row whose payload is neither Activity nor UserActivity matches
                // neither branch and is silently discarded.
                Object data = typeData.getData();
                if (data instanceof Activity) {
                    Integer index = indexs.get("" + ((Activity) data).getId());
                    if (null == index) {
                        this.items.add(typeData);
                    } else {
                        this.items.set(index, typeData);
                    }
                } else if (data instanceof UserActivity) {
                    Integer index = indexs.get("" + ((UserActivity) data).getActivityId());
                    if (null == index) {
                        this.items.add(typeData);
                    } else {
                        this.items.set(index, typeData);
                    }
                }
            } else if (101 == typeData.getType()) {
                Integer index = indexs.get("" + ((MerchantTaskItem) typeData.getData()).getId());
                if (null == index) {
                    this.items.add(typeData);
                } else {
                    this.items.set(index, typeData);
                }
            } else {
                // Every other type is appended with no duplicate check, so repeated calls with the
                // same data add the same rows again.
                this.items.add(typeData);
            }
        }

        // A full refresh is used because a single call can both replace rows in place and append
        // rows at the end. It also rebinds the previous last row, whose divider visibility depends
        // on the list size.
        this.notifyDataSetChanged();
    }

    public void clear() {
        // Empties the shared list in place. The notify call that follows is needed or RecyclerView
        // would still read positions that no longer exist.
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 更新User Activity
     *
     * @param userActivity 新的用户活动
     * @return 所在位置，未找到时为-1
     */
    public int updateUserActivity(UserActivity userActivity) {
        // Scans from the top and stops at the first type 100 row holding a UserActivity with the
        // same activity id. Rows holding a plain Activity are never matched here, unlike in
        // setItems. It returns -1 with no notification when nothing matches.
        for (int i = 0; i < items.size(); i++) {
            TypeData typeData = items.get(i);

            if (100 == typeData.getType() &&
                    typeData.getData() instanceof UserActivity && userActivity.getActivityId() == ((UserActivity) typeData.getData()).getActivityId()) {
                // The existing TypeData object is mutated, so any view tag still pointing at it
                // sees the new payload. The set call that follows puts back the same object.
                typeData.setData(userActivity);
                items.set(i, typeData);
                // Only this row is rebound, so the rest of the list and its dividers are not
                // touched.
                notifyItemChanged(i);
                return i;
            }
        }

        return -1;
    }

    /**
     * Several types share one layout: 100 and 101 share one, 2 and 4 share another, and 3, 5 to 11
     * and 13 share a third. Their bind methods rely on the same view ids existing in that layout.
     * Any type placed in items needs a case here and in DispatchViewHolder.bind, because unknown
     * types reach the final return null.
     */
    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = null;
        switch (viewType) {
            case 1:
                view = inflater.inflate(2131427784, parent, false);
                return new DispatchViewHolder(view);
            case 2:
                view = inflater.inflate(2131427738, parent, false);
                return new DispatchViewHolder(view);
            case 3:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 12:
                view = inflater.inflate(2131427678, parent, false);
                return new DispatchViewHolder(view);
            case 4:
                view = inflater.inflate(2131427738, parent, false);
                return new DispatchViewHolder(view);
            case 6:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 5:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 8:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 7:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 9:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 100:
            case 101:
                view = inflater.inflate(2131427783, parent, false);
                return new DispatchViewHolder(view);
            case 13:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 10:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
            case 11:
                view = inflater.inflate(2131427733, parent, false);
                return new DispatchViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // Passes the TypeData itself, not its payload. Each bind method does its own getData and
        // getTag casts based on the type.
        holder.bind(items.get(position), position);

    }

    @Override
    public int getItemCount() {
        // Returns the current list size, which setItems and clear change in place.
        return null == this.items ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The TypeData type drives both layout choice and bind dispatch. RecyclerView only reuses
        // a holder for rows of the same type, so each binder sees views inflated for its own type.
        return this.items.get(position).getType();
    }

    /**
     * Shows the payload, which must be a String or null, as plain text. A null payload displays as
     * "null" because it is concatenated onto "".
     */
    public void bindTitle(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText("" + (String) typeData.getData());

        // The tag is read at click time rather than captured. A recycled view therefore reports
        // the TypeData it was last bound to.
        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(typeData);
                }
            }

        });
    }

    /**
     * Fills a generic row from an Activity. Its title and description go through Html.fromHtml, so
     * a null value renders as the text "null".
     */
    public void bindActivity(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

        Activity activity = (Activity) typeData.getData();
        CommonUtils.loadImage(icon, activity.getIcon(), 0, null);
        title.setText(Html.fromHtml("" + activity.getTitle()));
        desc.setText(Html.fromHtml("" + activity.getDes()));

        // The button is hidden first because recycled views may still be visible from a previous
        // row. It is shown again only when a label is set.
        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        // rightLabel only decides whether this button appears. Its text and background come from
        // the activity state: a null state or STATE_NORMAL shows the enabled look, and
        // STATE_DISABLE shows the disabled look. Any other state leaves the text empty and keeps
        // whatever background the recycled view already had.
        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            String rightText = "";
            if (null != activity.getState()) {
                if (activity.getState() == Activity.STATE_NORMAL) {
                    rightBtn.setBackgroundResource(2131165687);
                    rightText = "已启用";
                } else if (Activity.STATE_DISABLE == activity.getState()) {
                    rightBtn.setBackgroundResource(2131165670);
                    rightText = "已禁用";
                }
            } else {
                rightBtn.setBackgroundResource(2131165687);
                rightText = "已启用";
            }

            rightBtn.setText(rightText);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }
    }

    /**
     * Shows an Effort's annotations in the shared text layout and attaches no click handler. The
     * divider is hidden only on the last row: with 5 items, position 4 hides it and positions 0 to
     * 3 show it.
     */
    public void bindEffort(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        View split = view.findViewById(R.id.split);
        TextView title = (TextView) view.findViewById(R.id.text);
        if (position == items.size() - 1) {
            split.setVisibility(View.GONE);
        } else {
            split.setVisibility(View.VISIBLE);
        }

        Effort effort = (Effort) typeData.getData();
        title.setText(Html.fromHtml("" + effort.getAnnotations()));
    }

    /**
     * Uses the same layout and divider rule as bindEffort. It also wires the row body to
     * onItemClick with the ActivityGroup's TypeData.
     */
    public void bindActivityGroup(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        View split = view.findViewById(R.id.split);
        TextView title = (TextView) view.findViewById(R.id.text);
        if (position == items.size() - 1) {
            split.setVisibility(View.GONE);
        } else {
            split.setVisibility(View.VISIBLE);
        }

        ActivityGroup group = (ActivityGroup) typeData.getData();
        title.setText(Html.fromHtml("" + group.getTitle()));

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }

        });
    }

    /**
     * The icon is hidden for push items. The description holds a state text chosen from
     * STATE_NORMAL or STATE_DISABLE; any other state leaves it empty.
     */
    public void bindPushItem(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

        PushItem pushItem = (PushItem) typeData.getData();
        icon.setVisibility(View.GONE);
        String state = "";
        // The state text is passed through Html.fromHtml like the title, so markup in either field
        // is rendered rather than shown literally.
        if (pushItem.getState() == PushItem.STATE_NORMAL) {
            state = "正常";
        } else if (PushItem.STATE_DISABLE == pushItem.getState()) {
            state = "无效";
        }
        title.setText(Html.fromHtml("" + pushItem.getContent()));
        desc.setText(Html.fromHtml("" + state));

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

        // The row body, the left button and the right button each report the same TypeData through
        // different listeners, so the caller tells the taps apart by which listener fires.
        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Shows a RewardRule's name as the title and its title field as the description, with the icon
     * hidden. Only the two buttons are wired; tapping the row body does nothing for this type.
     */
    public void bindRewardRule(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

        RewardRule rewardRule = (RewardRule) typeData.getData();
        icon.setVisibility(View.GONE);
        title.setText(Html.fromHtml("" + rewardRule.getName()));
        desc.setText(Html.fromHtml("" + rewardRule.getTitle()));

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

    }

    /**
     * Loads the merchant icon and shows name and info. The three click targets report the TypeData
     * to the left, right and item listeners respectively.
     */
    public void bindMerchant(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

        Merchant merchant = (Merchant) typeData.getData();
        // The third and fourth arguments are passed as 0 and null here, the same as in the other
        // generic binders.
        CommonUtils.loadImage(icon, merchant.getIcon(), 0, null);

        title.setText(Html.fromHtml("" + merchant.getName()));
        desc.setText(Html.fromHtml("" + merchant.getInfo()));

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Binds a MerchantWare with the same structure as bindMerchant: icon, name, info, and left,
     * right and row click handlers.
     */
    public void bindMerchantWare(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

        MerchantWare merchantWare = (MerchantWare) typeData.getData();
        CommonUtils.loadImage(icon, merchantWare.getIcon(), 0, null);

        title.setText(Html.fromHtml("" + merchantWare.getName()));
        desc.setText(Html.fromHtml("" + merchantWare.getInfo()));

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Besides the usual buttons, this binder turns the private_btn view into a copy-ID control for
     * the MerchantTask.
     */
    public void bindMerchantTask(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);
        TextView privateBtn = (TextView) view.findViewById(R.id.private_btn);

        MerchantTask merchantTask = (MerchantTask) typeData.getData();
        CommonUtils.loadImage(icon, merchantTask.getIcon(), 0, null);

        title.setText(Html.fromHtml("" + merchantTask.getTitle()));
        desc.setText(Html.fromHtml("" + merchantTask.getInfo()));

        privateBtn.setText("【复制ID】");
        // The tag here is the MerchantTask itself, not the TypeData, because the click handler
        // only needs the task's id.
        privateBtn.setTag(merchantTask);
        privateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantTask merchantTask = (MerchantTask) v.getTag();
                String text = "" + merchantTask.getId();
                // The id is converted to a string and copied using the application instance rather
                // than the adapter context. The toast appears only when copyToClipboard returns
                // true.
                if (CommonUtils.copyToClipboard(App.getInstance(), text)) {
                    Toast.makeText(App.getInstance(), "复制ID成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Shows a MerchantTaskItem's title and its time range as plain text; the range does not go
     * through Html.fromHtml. The icon is hidden for this type.
     */
    public void bindMerchantTaskItem(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

        MerchantTaskItem merchantTaskItem = (MerchantTaskItem) typeData.getData();
        icon.setVisibility(View.GONE);

        // The stored times are divided by 1000 before formatting, so formatTime receives seconds.
        // For example, a stored 90000 becomes 90.
        String timeStart = StringUtils.formatTime(merchantTaskItem.getTimeStart() / 1000L, "yyyy-MM-dd HH:mm:ss");
        String timeEnd = StringUtils.formatTime(merchantTaskItem.getTimeEnd() / 1000L, "yyyy-MM-dd HH:mm:ss");

        title.setText(Html.fromHtml("" + merchantTaskItem.getTitle()));
        // Both ends use the full date-time pattern and are joined by " - ". bindMerchantTaskOrder
        // shows only the end's time of day.
        desc.setText(timeStart + " - " + timeEnd);

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Builds the title from the game name looked up by reward type, two spaces, then the
     * annotation. The game name is concatenated onto "", so a null lookup shows as "null".
     */
    public void bindMerchantTaskWare(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);

        MerchantTaskWare merchantTaskWare = (MerchantTaskWare) typeData.getData();
        icon.setVisibility(View.GONE);

        String name = "" + CommonUtils.getGameById(merchantTaskWare.getRewardType());
        String rule = name + "  " + merchantTaskWare.getAnnotate();
        // getCount must return an integral value for %d, otherwise String.format throws. With a
        // count of 3 and a linked ware named Gem, the text is the count label and 3, two spaces,
        // then the item label and Gem.
        String count = "" + String.format("数量:%d", merchantTaskWare.getCount());
        if (null != merchantTaskWare.getMerchantWare()) {
            count += String.format("  物品:%s", merchantTaskWare.getMerchantWare().getName());
        }

        title.setText(Html.fromHtml("" + rule));
        desc.setText(Html.fromHtml("" + count));

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Binds type 100 rows, whose payload is either an Activity or a UserActivity, into the
     * action-button layout shared with type 101. Every field is reset before filling because
     * holders are reused across rows of this type.
     */
    public void bindUserActivity(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        View split = view.findViewById(R.id.split);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView count = (TextView) view.findViewById(R.id.count);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView reward = (TextView) view.findViewById(R.id.reward);
        TextView leftBtn = (TextView) view.findViewById(R.id.action_btn);
        TextView status = (TextView) view.findViewById(R.id.status);
        if (position == items.size() - 1) {
            split.setVisibility(View.GONE);
        } else {
            split.setVisibility(View.VISIBLE);
        }

        Object obj = typeData.getData();
        // The TypeData tag must be a Boolean or null, otherwise the cast throws. Null and false
        // both select the unselected colours.
        Boolean selected = (Boolean) typeData.getTag();
        if (null != selected && selected) {
            leftBtn.setTextColor(Color.WHITE);
            leftBtn.setBackgroundResource(2131165684);
        } else {
            leftBtn.setTextColor(Color.BLACK);
            leftBtn.setBackgroundResource(2131165672);
        }

        title.setText("");
        count.setText("");
        desc.setText("");
        reward.setText("");
        leftBtn.setText("前往");
        leftBtn.setEnabled(true);
        status.setText("");
        // In mode 3 the action button is hidden and the status text is filled in instead. In every
        // other mode, including the default -1, the button shows.
        if (3 == mode) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
        }

        // A plain Activity fills only the icon, title and description; reward, count and status
        // stay empty from the reset above.
        if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            CommonUtils.loadCircleImageCached(icon, activity.getIcon(), 0, null);
            title.setText(Html.fromHtml("" + activity.getTitle()));
            desc.setText(Html.fromHtml("" + activity.getDes()));
            reward.setText("");
        } else if (obj instanceof UserActivity) {
            UserActivity userActivity = (UserActivity) obj;
            CommonUtils.loadCircleImageCached(icon, userActivity.getActivity().getIcon(), 0, null);
            title.setText(Html.fromHtml("" + userActivity.getActivity().getTitle()));
            desc.setText(Html.fromHtml("" + userActivity.getActivity().getDes()));
            // The reward text is the medium amount followed by the coin name for its medium type,
            // with no separator between them.
            reward.setText(userActivity.getMedium() + CommonUtils.getCoinName(userActivity.getMediumType()));
            // The progress count appears only for multi-step targets. Finish 2 with target 5 shows
            // "(2/5)"; a target of 1 leaves the count empty.
            if (userActivity.getTarget() > 1) {
                count.setText(String.format("(%d/%d)", userActivity.getFinish(), userActivity.getTarget()));
            }

            // Each known status gets its own label and colour. An unknown status leaves the text
            // empty and the colour black.
            if (3 == mode) {
                String text = "";
                int color = Color.BLACK;
                if (userActivity.getStatus() == UserActivity.STATUS_ACCEPT) {
                    color = Color.rgb(2, 123, 227);
                    text = "已接受";
                } else if (UserActivity.STATUS_FINISH == userActivity.getStatus()) {
                    color = Color.rgb(38, 166, 154);
                    text = "已完成";
                } else if (UserActivity.STATUS_REWARDED == userActivity.getStatus()) {
                    color = Color.rgb(33, 186, 69);
                    text = "已领奖";
                } else if (UserActivity.STATUS_FAIL == userActivity.getStatus()) {
                    color = Color.rgb(193, 0, 21);
                    text = "已失败";
                }
                status.setText(text);
                status.setTextColor(color);
            }

            // These changes run after the selection colours were applied, so a finished activity's
            // text colour overrides the selected white. A rewarded activity's button is disabled,
            // and the reset above re-enables it when the holder is reused.
            if (UserActivity.STATUS_FINISH == userActivity.getStatus()) {
                leftBtn.setText("领取");
                leftBtn.setTextColor(context.getResources().getColor(2131034269));
            } else if (UserActivity.STATUS_REWARDED == userActivity.getStatus()) {
                leftBtn.setText("已完成");
                leftBtn.setEnabled(false);
            }

        } else {
            // Any other payload returns before the listeners below are set. The button and row
            // body keep the tags and handlers from the holder's previous bind.
            return;
        }

        // The button reports the raw payload through onItemTagClick, while the row body below
        // reports the whole TypeData through onItemClick.
        leftBtn.setTag(obj);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object obj = v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemTagClick(obj);
                }
            }
        });

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Binds a CrowdTarget row. Its TypeData tag must be a Pair of PlaymatePool values, playmate
     * pool first and player pool second. A null tag throws when its first element is read.
     */
    public void bindCrowdTarget(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        View split = view.findViewById(R.id.split);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        View iconFlag = view.findViewById(R.id.icon_flag);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);
        TextView status = (TextView) view.findViewById(R.id.private_btn);

        View viewAvatar1 = view.findViewById(R.id.view_avatar1);
        View viewAvatar2 = view.findViewById(R.id.view_avatar2);
        View viewAvatar3 = view.findViewById(R.id.view_avatar3);
        ImageView avatar1 = (ImageView) view.findViewById(R.id.avatar1);
        ImageView avatar2 = (ImageView) view.findViewById(R.id.avatar2);
        ImageView avatar3 = (ImageView) view.findViewById(R.id.avatar3);
        TextView name1 = (TextView) view.findViewById(R.id.name1);
        TextView name2 = (TextView) view.findViewById(R.id.name2);
        TextView name3 = (TextView) view.findViewById(R.id.name3);
        View viewMore = view.findViewById(R.id.view_more);
        TextView avatarCount = (TextView) view.findViewById(R.id.avatar_count);

        View markerT = view.findViewById(R.id.marker_t);
        View markerB = view.findViewById(R.id.marker_b);

        View bottom = view.findViewById(R.id.bottom);
        CheckBox playMate = (CheckBox) view.findViewById(R.id.play_mate);
        CheckBox player = (CheckBox) view.findViewById(R.id.player);

        // Title and both generic buttons are hidden first; the title's text is still set further
        // down.
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        title.setVisibility(View.GONE);

        if (position == items.size() - 1) {
            split.setVisibility(View.GONE);
        } else {
            split.setVisibility(View.VISIBLE);
        }

        CrowdTarget crowdTarget = (CrowdTarget) typeData.getData();
        Pair<PlaymatePool, PlaymatePool> data = (Pair<PlaymatePool, PlaymatePool>) typeData.getTag();

        PlaymatePool playMatePool = data.first;
        PlaymatePool playerPool = data.second;
        // This is the CrowdTarget's own list, so the duplicate removal below changes the model
        // itself, not a copy.
        List<User> playmates = crowdTarget.getPlaymates();

        viewAvatar1.setVisibility(View.INVISIBLE);
        viewAvatar2.setVisibility(View.INVISIBLE);
        viewAvatar3.setVisibility(View.INVISIBLE);
        avatarCount.setVisibility(View.INVISIBLE);

        if (null != playmates && playmates.size() > 0) {
            // 按用户 id 去重，保留靠前的条目
            Map<Object, User> users = new HashMap<Object, User>();

            // Walking from the end means each remove(i) only shifts entries that were already
            // visited. Because later entries are stored in the map first, a duplicate found nearer
            // the front is the one removed.
            for (int i = playmates.size() - 1; i >= 0; i--) {
                User user = playmates.get(i);
                User temp = users.get(user.getId());
                if (null == temp) {
                    users.put(user.getId(), user);
                } else {
                    playmates.remove(i);
                }
            }

            // The count view is made visible whenever the list was non-empty before removal; this
            // binder sets no text on it.
            avatarCount.setVisibility(View.VISIBLE);
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    User user = (User) v.getTag();

                    if (null != userClickListener) {
                        userClickListener.onUserClick(user);
                    }
                }
            };

            // Up to three playmates get an avatar and a name shortened to 12 by ellipsize. Slots
            // beyond the list size stay INVISIBLE, so the row keeps its width. For example, two
            // playmates fill slots 1 and 2 and leave slot 3 blank.
            if (playmates.size() > 0) {
                User user = playmates.get(0);
                CommonUtils.loadCircleImageCached(avatar1, user.getAvatar(), 0, null);
                viewAvatar1.setVisibility(View.VISIBLE);

                avatar1.setTag(user);
                avatar1.setOnClickListener(clickListener);
                name1.setText(CommonUtils.ellipsize(user.getNickname(), 12));
            }

            if (playmates.size() > 1) {
                User user = playmates.get(1);
                CommonUtils.loadCircleImageCached(avatar2, user.getAvatar(), 0, null);
                viewAvatar2.setVisibility(View.VISIBLE);

                avatar2.setTag(user);
                avatar2.setOnClickListener(clickListener);
                name2.setText(CommonUtils.ellipsize(user.getNickname(), 12));
            }

            if (playmates.size() > 2) {
                User user = playmates.get(2);
                CommonUtils.loadCircleImageCached(avatar3, user.getAvatar(), 0, null);
                viewAvatar3.setVisibility(View.VISIBLE);

                avatar3.setTag(user);
                avatar3.setOnClickListener(clickListener);
                name3.setText(CommonUtils.ellipsize(user.getNickname(), 12));
            }
        }

        CommonUtils.loadRoundedImage(icon, crowdTarget.getIcon(), 0, 2131165607);

        status.setText("");
        // The signed-up text appears when either pool is present; the two checkboxes below show
        // which one.
        if (null != playMatePool || null != playerPool) {
            status.setText("已报名");
        }

        title.setText(Html.fromHtml("" + crowdTarget.getTitle()));
        desc.setText(Html.fromHtml("" + crowdTarget.getInfo()));

        markerT.setVisibility(View.GONE);
        markerB.setVisibility(View.GONE);

        // The checkbox area appears only when selectable is true, but the checked states and
        // handlers below are set either way.
        bottom.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The checked state comes from whether the pool is present, not from the last tap. After
        // the listener changes a pool, the row must be rebound for the box to match the model.
        playMate.setChecked(null != playMatePool);
        playMate.setTag(typeData);

        // The click handler reads the pools from the tag at click time and passes the tapped box's
        // own pool as the third argument and the other box's pool as the fourth.
        playMate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();
                CrowdTarget crowdTarget = (CrowdTarget) typeData.getData();
                Pair<PlaymatePool, PlaymatePool> data = (Pair<PlaymatePool, PlaymatePool>) typeData.getTag();

                PlaymatePool playMatePool = data.first;
                PlaymatePool playerPool = data.second;
                if (null != checkListener) {
                    // 8: playMate 复选框
                    checkListener.onCheckChanged(8, crowdTarget, playMatePool, playerPool);
                }
            }
        });

        player.setChecked(null != playerPool);
        player.setTag(typeData);

        // The argument order is the reverse of the playmate box: the player pool goes third and
        // the playmate pool fourth.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();
                CrowdTarget crowdTarget = (CrowdTarget) typeData.getData();
                Pair<PlaymatePool, PlaymatePool> data = (Pair<PlaymatePool, PlaymatePool>) typeData.getTag();

                PlaymatePool playMatePool = data.first;
                PlaymatePool playerPool = data.second;
                if (null != checkListener) {
                    // 9: player 复选框
                    checkListener.onCheckChanged(9, crowdTarget, playerPool, playMatePool);
                }
            }
        });

        // The "more" area goes to the right-action listener with the whole TypeData, even though
        // the right button itself stays hidden in this row.
        viewMore.setTag(typeData);
        viewMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();

                if (null != rightActionListener) {
                    rightActionListener.onAction(typeData);
                }
            }
        });

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }

        });
    }

    /**
     * Binds type 101 rows into the same layout as type 100. There is no selection or status
     * handling, and the button always reads the view label and stays enabled.
     */
    public void bindMerchantTaskItemCard(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        View split = view.findViewById(R.id.split);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView count = (TextView) view.findViewById(R.id.count);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView reward = (TextView) view.findViewById(R.id.reward);
        TextView leftBtn = (TextView) view.findViewById(R.id.action_btn);
        TextView status = (TextView) view.findViewById(R.id.status);
        if (position == items.size() - 1) {
            split.setVisibility(View.GONE);
        } else {
            split.setVisibility(View.VISIBLE);
        }

        MerchantTaskItem merchantTaskItem = (MerchantTaskItem) typeData.getData();
        // The item must carry its parent MerchantTask, since the icon fallback, title fallback and
        // description all read from it.
        MerchantTask merchantTask = merchantTaskItem.getMerchantTask();

        leftBtn.setTextColor(Color.BLACK);
        leftBtn.setBackgroundResource(2131165672);

        title.setText("");
        count.setText("");
        desc.setText("");
        reward.setText("");
        leftBtn.setText("查看");
        leftBtn.setTextColor(Color.BLACK);
        leftBtn.setEnabled(true);
        status.setText("");

        // 优先用第一个奖励物品的图标，没有时用任务图标
        String url = "";
        // The icon comes from the first reward ware's merchant ware, or from the task icon when
        // that is empty or missing. getTaskWares must be non-null.
        if (merchantTaskItem.getTaskWares().size() > 0 && null != merchantTaskItem.getTaskWares().get(0).getMerchantWare()) {
            MerchantTaskWare merchantTaskWare = merchantTaskItem.getTaskWares().get(0);
            url = merchantTaskWare.getMerchantWare().getIcon();
        }

        // An empty or null URL from the first ware, or no usable ware at all, falls back to the
        // parent task's icon.
        if (StringUtils.isEmpty(url)) {
            url = merchantTask.getIcon();
        }

        CommonUtils.loadCircleImageCached(icon, url, 0, null);

        // The url variable is reused for the title: the item's own title is used unless it is
        // empty, and then the parent task's title.
        url = merchantTaskItem.getTitle();
        if (StringUtils.isEmpty(url)) {
            url = merchantTask.getTitle();
        }

        title.setText(Html.fromHtml("" + url));
        desc.setText(Html.fromHtml("" + merchantTask.getInfo()));
        reward.setText("");

        // The button reports the MerchantTaskItem itself through onItemTagClick, matching how type
        // 100 rows report their raw payload.
        leftBtn.setTag(merchantTaskItem);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object obj = v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemTagClick(obj);
                }
            }
        });

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Type 13 rows hold a MerchantTaskItem as data and an optional MerchantTaskOrder as tag, whose
     * uid is shown in private_btn.
     */
    public void bindMerchantTaskOrder(View view, TypeData typeData, int position) {
        View content = view.findViewById(R.id.item_content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);
        TextView privateBtn = (TextView) view.findViewById(R.id.private_btn);

        MerchantTaskItem merchantTaskItem = (MerchantTaskItem) typeData.getData();
        MerchantTaskOrder merchantTaskOrder = (MerchantTaskOrder) typeData.getTag();
        // With no order tag, private_btn's text is not set. A reused view keeps the text from the
        // last type 13 row it showed.
        if (null != merchantTaskOrder) {
            // getUid must be integral for %d, otherwise String.format throws.
            privateBtn.setText(String.format("（豆角ID %d）", merchantTaskOrder.getUid()));
        }

        // Unlike bindMerchantTaskItem, the icon is shown and is taken from the parent
        // MerchantTask, which must be non-null.
        CommonUtils.loadImage(icon, merchantTaskItem.getMerchantTask().getIcon(), 0, null);

        String timeStart = StringUtils.formatTime(merchantTaskItem.getTimeStart() / 1000L, "yyyy-MM-dd HH:mm:ss");
        // The end time omits the date, so a range reads as a full start date-time, then "->", then
        // only the end's hour, minute and second.
        String timeEnd = StringUtils.formatTime(merchantTaskItem.getTimeEnd() / 1000L, "HH:mm:ss");

        title.setText(Html.fromHtml("" + merchantTaskItem.getTitle()));
        desc.setText(timeStart + " -> " + timeEnd);

        leftBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(leftLabel)) {
            leftBtn.setText(leftLabel);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setTag(typeData);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != leftActionListener) {
                        leftActionListener.onAction(typeData);
                    }
                }
            });
        }

        rightBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rightLabel)) {
            rightBtn.setText(rightLabel);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(typeData);

            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (null != rightActionListener) {
                        rightActionListener.onAction(typeData);
                    }
                }
            });
        }

        content.setTag(typeData);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeData temp = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(temp);
                }
            }
        });
    }

    /**
     * Two callbacks with different payloads. onItemClick receives the row's TypeData from a
     * row-body tap. onItemTagClick receives the raw object from the action button of a type 100
     * row (Activity or UserActivity) or a type 101 row (MerchantTaskItem).
     */
    public interface OnItemClickListener2 {
        void onItemTagClick(Object obj);

        void onItemClick(TypeData typeData);
    }

    /**
     * Receives the TypeData of the row whose left button was tapped.
     */
    public interface OnLeftActionListener {
        void onAction(TypeData typeData);
    }

    /**
     * Receives a TypeData from a right button, or from the view_more area of a crowd-target row,
     * so implementations may need to check getType.
     */
    public interface OnRightActionListener {
        void onAction(TypeData typeData);
    }

    /**
     * Receives the User tagged on the tapped playmate avatar.
     */
    public interface OnUserClickListener {
        void onUserClick(User user);
    }

    /**
     * action is 8 for the playmate box and 9 for the player box. The third argument is the tapped
     * box's own pool and the fourth is the other box's pool, either of which may be null.
     */
    public interface OnPlaymateCheckListener {
        void onCheckChanged(int action, CrowdTarget crowdTarget, PlaymatePool oldValue, PlaymatePool newValue);
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter. That is what
     * lets DispatchViewHolder call the adapter's bind methods and read its fields.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(View view) {
            super(view);
        }

        /**
         * Called from onBindViewHolder with the TypeData at that position and the position itself,
         * which the binders compare with the list size to hide the last divider.
         */
        abstract void bind(Object obj, int position);
    }
}
