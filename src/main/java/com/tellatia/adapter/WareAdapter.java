/*
 * Shows two kinds of rows in one RecyclerView: worker tasks (type 0, item_user_task layout) and
 * purchasable wares (type 1, item_tribe_trade layout), both wrapped in TypeData. appendWares adds
 * rows, clear empties the list, and updateWare swaps in new data for the ware row with a matching
 * id. Ware rows track one selection in selectedId; tapping a ware stores its id, redraws every row
 * so the highlight moves, then notifies WareClickListener. Task rows format the receiver's post
 * address according to the ware's post type, and taps on their action view go to a separately set
 * TaskClickListener.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.entity.job.UserWorkerTask;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WareAdapter extends RecyclerView.Adapter<WareAdapter.WareHolder> {

    /**
     * Used only to resolve colors while binding ware rows.
     */
    Context context = null;
    List<TypeData> items = new ArrayList<>();

    /**
     * Holds the selected ware's id as text, compared in bindWare against ware.getId() + "".
     */
    String selectedId = "";

    public WareAdapter(Context context, WareClickListener listener) {
        this.context = context;

        this.listener = listener;
    }

    /**
     * Assigned only in the constructor and may be null; both row click handlers check it.
     */
    WareClickListener listener = null;

    public interface WareClickListener {
        void onItemClick(TypeData item);
    }





    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * A null or empty list is ignored and triggers no redraw; otherwise the rows are appended in
     * order.
     */
    public void appendWares(List<TypeData> items) {
        if (null != items && items.size() > 0) {
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }

    @Override
    public WareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row type picks the layout, while one holder class serves both types and dispatches
        // on the type again when binding.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_user_task, parent, false);

                return new WareItemHolder(view);
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_tribe_trade, parent, false);

                return new WareItemHolder(view);
            }
            default: {
                return null;
            }
        }
    }

    public void clear() {
        items.clear();

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(WareHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * Only type 1 rows are checked; the first one whose ware id matches the new ware's id takes
     * the new data, and with no match the list and screen are unchanged.
     */
    public void updateWare(TypeData item) {
        for (TypeData tmp : items) {
            if (tmp.getType() == item.getType()) {
                if (1 == tmp.getType()) {
                    Ware oldWare = (Ware) tmp.getData();
                    Ware newWare = (Ware) item.getData();

                    if (oldWare.getId() == newWare.getId()) {
                        // The data is replaced inside the existing TypeData, so its type and tag
                        // stay as they were.
                        tmp.setData(item.getData());

                        notifyDataSetChanged();

                        break;
                    }
                }
            }
        }
    }

    public abstract class WareHolder extends RecyclerView.ViewHolder {
        public WareHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }


    private class WareItemHolder extends WareHolder {

        public WareItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            // The holder's view type matches the layout inflated for it, so each bind method finds
            // the view ids it expects.
            switch (getItemViewType()) {
                case 0: {
                    bindTask(itemView, (TypeData) data, position);

                    break;
                }
                case 1: {
                    bindWare(itemView, (TypeData) data, position);

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }


    /**
     * Binds one ware row: icon, a name built from the medium amount and coin name, a price, and a
     * background that shows whether this ware is the current selection.
     */
    protected void bindWare(View view, TypeData data, int position) {
        View merchantItemContainer = view.findViewById(R.id.item_rlyt_container);
        ImageView merchantIcon = view.findViewById(R.id.item_img_icon);
        TextView merchantName = view.findViewById(R.id.tradeItem_txt_buy);
        TextView merchantPrice = view.findViewById(R.id.tradeItem_txt_cost);

        Ware ware = (Ware) data.getData();
        // The Boolean tag switches between two name styles and colors; a null tag is treated as
        // false.
        Boolean tag = (Boolean) data.getTag();

        CommonUtils.loadCircleImageCached(merchantIcon, ware.getIcon(), 0, null);

        // The gift's coin name comes from the medium type and the price unit from the cost medium
        // type.
        String giftName = CommonUtils.getCoinName(ware.getMediumType());
        String unit = CommonUtils.getCoinName(ware.getCostMediumType());

        if (null != tag && tag) {
            if (ware.getMedium() > 0)
                merchantName.setText(String.format("", ware.getMedium(), giftName));
            else
                merchantName.setText("" + giftName);

            merchantName.setTextColor(context.getResources().getColor(R.color.void_gold_0));
        } else {
            merchantName.setText(String.format("", ware.getMedium(), giftName));
            merchantName.setTextColor(context.getResources().getColor(R.color.void_gray_b));
        }

        // The cost is divided by 100 before formatting, e.g. 250 is passed as 2.5.
        merchantPrice.setText(String.format("", ware.getCostMedium() / 100f, unit));

        // Only the ware whose id text equals selectedId gets the pink background; every other ware
        // gets the gray stroke.
        merchantItemContainer.setBackgroundResource(
                 (ware.getId() + "").equals(selectedId) ?
                        R.drawable.btn_pink : R.drawable.btn_stroke_gray);
        merchantItemContainer.setTag(data);
        merchantItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();

                Object obj = typeData.getData();

                Ware ware = (Ware) obj;
                // The selection is stored before the redraw so the new highlight appears, and the
                // listener is called only afterwards.
                selectedId = "" + ware.getId();

                notifyDataSetChanged();

                if (null != listener)
                    listener.onItemClick(typeData);
            }
        });
    }

    /**
     * Null until setTaskListener is called; action taps are ignored until then.
     */
    TaskClickListener taskListener = null;

    public interface TaskClickListener {
        void onTaskClick(UserWorkerTask userWorkerTask);
    }

    public void setTaskListener(TaskClickListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Binds one task row: post address details, id, creation time, ware icon, name and cost, a
     * state label, a warning and an action view.
     */
    protected void bindTask(View view, TypeData data, int position) {
        View taskItemContainer = view.findViewById(R.id.item_rlyt_container);

        TextView taskInfo = (TextView) view.findViewById(R.id.taskItem_txt_info);
        TextView taskId = (TextView) view.findViewById(R.id.taskItem_txt_id);
        TextView taskTime = (TextView) view.findViewById(R.id.taskItem_txt_time);
        TextView taskState = (TextView) view.findViewById(R.id.taskItem_txt_state);

        ImageView merchantIcon = view.findViewById(R.id.item_img_icon);
        TextView merchantName = view.findViewById(R.id.taskItem_txt_name);
        TextView merchantPrice = view.findViewById(R.id.taskItem_txt_cost);
        TextView merchantAction = view.findViewById(R.id.tradeItem_btn_action);
        TextView merchantWarning = view.findViewById(R.id.tradeItem_txt_warning);

        // The payload must be a UserWorkerTask whose user ware and ware are non-null; only the
        // post address may be null.
        UserWorkerTask task = (UserWorkerTask) data.getData();

        UserWare userWare = task.getUserWare();
        Ware ware = userWare.getWare();
        PostAddress postAddress = userWare.getPostAddress();

        // The ware's post type decides which address fields appear: type 0 shows two, type 1 adds
        // the post code, type 2 shows four including the content; any other type leaves the text
        // empty.
        int iPostType = ware.getPostType();

        String info = "";
        if (null != postAddress) {
            if (iPostType == 0) {
                // Each value is wrapped in a font color tag that Html.fromHtml renders, and
                // orEmpty keeps a null value from printing as "null".
                info += String.format("名字: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getUserName()));
                info += String.format("电话: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getPhone()));

            } else if (1 == iPostType) {
                info += String.format("名字: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getUserName()));
                info += String.format("电话: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getPhone()));
                info += String.format("账号: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getPostCode()));

            } else if (2 == iPostType) {
                info += String.format("昵称: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getUserName()));
                info += String.format("电话: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getPhone()));
                info += String.format("微信: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getPostCode()));
                info += String.format("区服: <font color=\"#FF7F00\">%s</font>  ", orEmpty(postAddress.getContent()));
            }

            taskInfo.setText(Html.fromHtml(info));
        } else
            taskInfo.setText("");

        taskId.setText(task.getId() + "");
        // formatTime is given the creation time divided by 1000.
        taskTime.setText(com.tellatia.util.CommonUtils.formatTime(task.getTimeCreate() / 1000, "yyyy-MM-dd HH:mm:ss"));

        CommonUtils.loadRoundedImage(merchantIcon, ware.getIcon(), 0, R.drawable.convert5);

        merchantName.setText(Html.fromHtml(ware.getName()));

        // Unlike bindWare, the cost is shown here as the raw value with its coin name.
        merchantPrice.setText(ware.getCostMedium() + " " + CommonUtils.getCoinName(ware.getCostMediumType()));

        taskState.setText("");
        if (UserWorkerTask.STATE_FINISH == task.getState())
            taskState.setText("");

        // The warning is hidden on every bind and shown only for tasks in STATE_PREHANDLER, so
        // reused rows do not keep it.
        merchantWarning.setVisibility(View.GONE);
        if (UserWorkerTask.STATE_PREHANDLER == task.getState()) {
            merchantWarning.setVisibility(View.VISIBLE);
        }

        merchantAction.setVisibility(View.VISIBLE);
        // The action view shows only when the task has an image; INVISIBLE keeps its space in the
        // layout.
        if (com.tellatia.util.CommonUtils.isEmpty(task.getImage()))
            merchantAction.setVisibility(View.INVISIBLE);

        // The task, not the TypeData, is stored in the tag, because onTaskClick takes the
        // UserWorkerTask directly.
        merchantAction.setTag(task);
        merchantAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWorkerTask task = (UserWorkerTask) v.getTag();

                if (null != taskListener)
                    taskListener.onTaskClick(task);
            }
        });

        taskItemContainer.setTag(data);
        // A tap anywhere else on the row reports the whole TypeData to WareClickListener.
        taskItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();

                if (null != listener)
                    listener.onItemClick(typeData);
            }
        });
    }

    /**
     * Maps null, and any value isEmpty rejects, to an empty string so String.format never prints
     * "null" into the address text.
     */
    protected String orEmpty(String s) {
        return com.tellatia.util.CommonUtils.isEmpty(s) ? "" : s;
    }
}
