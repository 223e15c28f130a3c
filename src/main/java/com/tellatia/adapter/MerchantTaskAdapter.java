/*
 * Shows merchant task entries in a RecyclerView, where each TypeData row's type picks either a
 * compact binding (type 0) or a full binding (type 1); both use the same item layout. Rows are
 * added with appendItems and removed with clear, and both redraw the whole list. A tap on any row
 * goes to the MerchantItemClickListener given to the constructor. In full rows that are not yet
 * joined, a tap on the join view goes to a JoinClickListener set separately. Full rows also read
 * hideAfterPosition and hideJoin to decide whether the join view shows at all.
 */
package com.tellatia.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.merchant.MerchantTaskWare;
import com.tellatia.entity.merchant.MerchantWare;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantTaskAdapter extends RecyclerView.Adapter<MerchantTaskAdapter.MerchantHolder> {

    /**
     * Used only to resolve colors while binding, so it must be non-null before any row is bound.
     */
    Activity activity = null;
    List<TypeData> items = new ArrayList<>();

    /**
     * -1 means no cutoff; otherwise full rows at positions greater than this hide the join view,
     * e.g. with 2 the rows at positions 0 to 2 keep it and the row at 3 onward loses it.
     */
    int hideAfterPosition = -1;
    /**
     * When true, every full row hides its join view whatever its position, because bindItem
     * applies this check after the position cutoff.
     */
    boolean hideJoin = false;

    public MerchantTaskAdapter(Activity activity, MerchantItemClickListener listener) {
        this.activity = activity;

        this.itemListener = listener;
    }

    public interface MerchantItemClickListener {
        void onItemClick(TypeData item);
    }

    /**
     * Assigned only in the constructor and may be null; each row click handler checks it before
     * calling.
     */
    MerchantItemClickListener itemListener = null;

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType handed to onCreateViewHolder and later read back
        // by the holder's getItemViewType, so it must be 0 or 1 for a row to be bound.
        return items.get(position).getType();
    }

    /**
     * Null until setJoinListener is called; join taps are ignored until then.
     */
    JoinClickListener joinListener = null;

    public void setJoinListener(JoinClickListener joinListener) {
        this.joinListener = joinListener;
    }

    public interface JoinClickListener {
        void onJoinClick(TypeData typeData);
    }

    /**
     * Appends after the existing rows in order and redraws every row rather than notifying only
     * the inserted range.
     */
    public void appendItems(List<TypeData> typeDatas) {
        items.addAll(typeDatas);

        notifyDataSetChanged();
    }

    @Override
    public MerchantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both view types inflate the same layout; they differ only in which bind method fills it.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_merchant_task, parent, false);

                return new MerchantItemHolder(view);
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_merchant_task, parent, false);

                return new MerchantItemHolder(view);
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
    public void onBindViewHolder(MerchantHolder holder, int position) {
        // Delegates to the holder, which dispatches on its own view type to bindCompactItem or
        // bindItem.
        holder.bind(items.get(position), position);
    }

    public abstract class MerchantHolder extends RecyclerView.ViewHolder {
        public MerchantHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    private class MerchantItemHolder extends MerchantHolder {

        public MerchantItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            // The holder's getItemViewType is the type it was created for, which matches the row
            // type the adapter reported for this position.
            switch (getItemViewType()) {
                case 0: {
                    bindCompactItem(itemView, (TypeData) data, position);

                    break;
                }
                case 1: {
                    bindItem(itemView, (TypeData) data, position);

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }


    /**
     * Compact binding fills the icon, title, first ware name and join background but attaches no
     * join click handler, so only a tap on the whole row is reported.
     */
    protected void bindCompactItem(View view, TypeData data, int position) {
        View merchantItemContainer = view.findViewById(R.id.item_rlyt_container);
        ImageView merchantIcon = view.findViewById(R.id.item_img_icon);
        TextView merchantTitle = view.findViewById(R.id.merchantItem_txt_title);
        TextView merchantName = view.findViewById(R.id.merchantItem_txt_ware);
        TextView merchantJoin = view.findViewById(R.id.merchantItem_txt_join);

        // The row's payload must be a MerchantTaskItem with a non-null merchant task, or the cast
        // or the getIcon call fails.
        MerchantTaskItem item1 = (MerchantTaskItem) data.getData();

        // Visibility is reset on every bind because holders are reused across positions.
        merchantItemContainer.setVisibility(View.VISIBLE);

        CommonUtils.loadImage(merchantIcon, item1.getMerchantTask().getIcon(), 0, null);

        // String concatenation turns a null title into the text "null" instead of throwing inside
        // Html.fromHtml.
        merchantTitle.setText(Html.fromHtml("" + item1.getTitle()));

        List<MerchantTaskWare> taskWareList = item1.getTaskWares();
        String warename = "";

        // Only the first task ware's name is shown; a null or empty list, or a first entry with no
        // ware, leaves the name empty.
        if (null != taskWareList && taskWareList.size() > 0) {
            MerchantTaskWare taskWare = taskWareList.get(0);
            MerchantWare ware = taskWare.getMerchantWare();

            if (null != ware)
                warename = ware.getName();
        }

        merchantName.setText(Html.fromHtml("" + warename));

        // Compact rows never react to join taps, and clearing here makes sure no earlier handler
        // stays on a reused view.
        merchantJoin.setOnClickListener(null);

        // getJoin returns a Boolean that may be null, and null counts as not joined.
        boolean bJoined = null != item1.getJoin() && item1.getJoin();

        merchantJoin.setBackgroundResource(bJoined ?
                R.drawable.btn_joined : R.drawable.btn_join);
        merchantJoin.setTextColor(activity.getResources().getColor(R.color.void_pink_primary));
        merchantJoin.setText(bJoined ? "" : "");

        // The row's TypeData is stored in the tag so the click handler reports the data bound at
        // tap time.
        merchantItemContainer.setTag(data);
        merchantItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();

                if (null != itemListener)
                    itemListener.onItemClick(typeData);
            }
        });
    }


    /**
     * Full binding fills the same views as bindCompactItem, but the join view becomes an active
     * control whose look, click handler and visibility depend on the join state and the two hide
     * settings.
     */
    protected void bindItem(View view, TypeData data, int position) {
        View merchantItemContainer = view.findViewById(R.id.item_rlyt_container);
        ImageView merchantIcon = view.findViewById(R.id.item_img_icon);
        TextView merchantTitle = view.findViewById(R.id.merchantItem_txt_title);
        TextView merchantName = view.findViewById(R.id.merchantItem_txt_ware);
        TextView merchantJoin = view.findViewById(R.id.merchantItem_txt_join);

        MerchantTaskItem item = (MerchantTaskItem) data.getData();

        merchantItemContainer.setVisibility(View.VISIBLE);

        CommonUtils.loadImage(merchantIcon, item.getMerchantTask().getIcon(), 0, null);

        merchantTitle.setText(Html.fromHtml("" + item.getTitle()));

        List<MerchantTaskWare> taskWareList = item.getTaskWares();
        String warename = "";

        if (null != taskWareList && taskWareList.size() > 0) {
            MerchantTaskWare taskWare = taskWareList.get(0);
            MerchantWare ware = taskWare.getMerchantWare();

            if (null != ware)
                warename = ware.getName();
        }

        merchantName.setText(Html.fromHtml("" + warename));

        boolean bJoined = null != item.getJoin() && item.getJoin();
        // A joined row gets a gray, non-clickable join view; otherwise the view gets a pink stroke
        // and a handler that forwards the row's TypeData to joinListener.
        if (bJoined) {
            merchantJoin.setBackgroundResource(R.color.void_gray);
            merchantJoin.setTextColor(activity.getResources().getColor(R.color.void_white));
            merchantJoin.setText("");
            // Cleared so a reused view that earlier showed an unjoined row cannot still fire
            // onJoinClick.
            merchantJoin.setOnClickListener(null);
        } else {
            merchantJoin.setBackgroundResource(R.drawable.btn_stroke_pink);
            merchantJoin.setTextColor(activity.getResources().getColor(R.color.void_pink_primary));
            merchantJoin.setText("");

            merchantJoin.setTag(data);
            merchantJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();

                    if (null != joinListener)
                        joinListener.onJoinClick(typeData);
                }
            });
        }

        // With hideAfterPosition 4, positions 0 to 4 show the join view and 5 onward hide it; -1
        // shows it everywhere.
        if (-1 != hideAfterPosition && position > hideAfterPosition)
            merchantJoin.setVisibility(View.GONE);
        else
            merchantJoin.setVisibility(View.VISIBLE);

        // Checked after the cutoff so it overrides the VISIBLE set just above.
        if (hideJoin)
            merchantJoin.setVisibility(View.GONE);

        merchantItemContainer.setTag(data);
        merchantItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();

                if (null != itemListener)
                    itemListener.onItemClick(typeData);
            }
        });
    }
}
