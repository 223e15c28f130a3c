/*
 * Renders a mixed list of TypeData rows for a RecyclerView, where each row's getType() picks both
 * the layout to inflate and the binder that fills it. Rows carry either a plain string, a
 * WareGroup or a Ware, and each binder casts getData() to the kind its type expects. Every binder
 * stores the row's data in a view tag and attaches a click handler that forwards it to one of
 * three adapter-level listeners. markSelected writes Boolean tags into the group rows, which
 * bindHighlightedGroup later reads to paint the selected group. The two action labels set through
 * setFirstAction and setSecondAction control extra buttons on group rows and on wares with info.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiAdapterKaiheiShop extends RecyclerView.Adapter<MultiAdapterKaiheiShop.ItemViewHolder> {
    /**
     * One holder class serves every type: getItemViewType() returns the type that
     * onCreateViewHolder was given when this holder was made, so the layout inflated there and the
     * binder picked here always match.
     */
    private class ShopViewHolder extends ItemViewHolder {
        public ShopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            switch (getItemViewType()) {
                case 5:
                    bindSectionTitle(this.itemView, (TypeData) data, position);
                    break;
                case 1:
                    bindText(this.itemView, (TypeData) data, position);
                    break;
                case 0:
                    bindHighlightedGroup(this.itemView, (TypeData) data, position);
                    break;
                case 3:
                    bindWare(this.itemView, (TypeData) data, position);
                    break;
                case 4:
                    bindWareWithDivider(this.itemView, (TypeData) data, position);
                    break;
                case 6:
                    bindWareGroup(this.itemView, (TypeData) data, position);
                    break;
                case 7:
                    bindWareWithInfo(this.itemView, (TypeData) data, position);
                    break;
                case 2:
                    bindWareCard(this.itemView, (TypeData) data, position);
                    break;
            }
        }
    }

    /**
     * Declared as a non-static inner class so the binders it calls can read the adapter's items,
     * action texts and listeners directly.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    public interface ItemClickListener {
        void onItemClick(TypeData typeData);
        void onWareClick(Ware ware);
    }
    public interface FirstActionListener {
        void onFirstActionClick(TypeData typeData);
    }
    public interface SecondActionListener {
        void onSecondActionClick(TypeData typeData);
    }

    /**
     * Adapter positions index straight into this list, which only addItems and clearItems resize;
     * markSelected changes only the tags of its entries.
     */
    List<TypeData> items = new ArrayList<>();
    /**
     * An empty label hides the matching button in group rows (type 6) and ware-with-info rows
     * (type 7); both labels start empty, so those buttons are hidden until an action is set.
     */
    String firstActionText = "";
    String secondActionText = "";

    /**
     * All listeners start null, and the click handlers then do nothing, so clicks are ignored
     * until a listener is set.
     */
    ItemClickListener itemClickListener = null;
    FirstActionListener firstActionListener = null;
    SecondActionListener secondActionListener = null;

    public MultiAdapterKaiheiShop(Context context) {
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Stores the label and listener without notifying, so rows already bound keep their old
     * buttons until the next rebind, such as one triggered by addItems or clearItems.
     */
    public void setFirstAction(String actionName, FirstActionListener listener) {
        this.firstActionText = actionName;
        this.firstActionListener = listener;
    }

    public void setSecondAction(String actionName, SecondActionListener listener) {
        this.secondActionText = actionName;
        this.secondActionListener = listener;
    }

    /**
     * Appends rather than replaces and then rebinds every row, which also moves the divider in
     * type 4 rows onto the new last row.
     */
    public void addItems(List<TypeData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives exactly the rows whose group id matches a true tag and every other row false, then
     * rebinds so bindHighlightedGroup repaints them. Every item's data is cast to WareGroup, so
     * the list must hold only group rows when a group is selected.
     */
    public void markSelected(TypeData data) {
        // only group rows (view type 0) can be selected
        if (data.getType() == 0) {
            WareGroup selWareGroup = (WareGroup) data.getData();
            for (TypeData item : this.items) {
                WareGroup ware = (WareGroup) item.getData();
                // Ids are compared through their string forms, so numerically equal ids of
                // different boxed types match: an Integer 5 and a Long 5 both become "5", and two
                // null ids both become "null".
                if (("" + ware.getId()).equals("" + selWareGroup.getId())) {
                    item.setTag(true);
                } else {
                    item.setTag(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public MultiAdapterKaiheiShop.ItemViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Types 2 and 3 inflate the same layout but are filled differently by bindWareCard and
        // bindWare.
        switch (ViewType) {
            case 0:
                return new ShopViewHolder(inflater.inflate(2131427730, parent, false));
            case 5:
                return new ShopViewHolder(inflater.inflate(2131427785, parent, false));
            case 1:
                return new ShopViewHolder(inflater.inflate(2131427728, parent, false));
            case 3:
                return new ShopViewHolder(inflater.inflate(2131427727, parent, false));
            case 4:
                return new ShopViewHolder(inflater.inflate(2131427729, parent, false));
            case 6:
                return new ShopViewHolder(inflater.inflate(2131427734, parent, false));
            case 7:
                return new ShopViewHolder(inflater.inflate(2131427733, parent, false));
            case 2:
                return new ShopViewHolder(inflater.inflate(2131427727, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MultiAdapterKaiheiShop.ItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.items == null? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is taken straight from the data, so a type outside 0–7 has no layout here.
        TypeData data = this.items.get(position);
        return data.getType();
    }

    /**
     * A null title shows as "null" because of the string concatenation. No click handler is
     * attached, so section titles do not respond to taps.
     */
    public void bindSectionTitle(View itemView, TypeData data, int position) {
        View itemRow = itemView.findViewById(2131232573);
        TextView valTitle = itemView.findViewById(2131231927);

        WareGroup wareGroup = (WareGroup) data.getData();
        valTitle.setText("" + wareGroup.getTitle());
    }


    public void bindText(View itemView, TypeData data, int position){
        View itemRow = itemView.findViewById(2131232573);
        TextView valTitle = itemView.findViewById(2131232150);

        String text = (String) data.getData();
        valTitle.setText(text);

        itemRow.setTag(data);
        // The listener field is read when the click happens, not at bind time, so a listener set
        // after the rows were bound still receives clicks.
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData) v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });
    }

    public void bindHighlightedGroup(View itemView, TypeData data, int position){
        View itemRow = itemView.findViewById(2131232573);
        TextView valTitle = itemView.findViewById(2131232150);
        View chosen = itemView.findViewById(2131232635);

        WareGroup wareGroup = (WareGroup) data.getData();
        valTitle.setText(Html.fromHtml("" + wareGroup.getTitle()));

        // The tag is null until markSelected has run, and null counts as not selected. Selected
        // rows get a white background and fake-bold text, and the rest get a light grey
        // background, rgb(243,243,243), with normal weight. Both properties are set on every bind
        // so a recycled view never keeps the previous row's look.
        Boolean highlight = (Boolean) data.getTag();
        itemRow.setBackgroundColor((null != highlight && highlight)? Color.WHITE: Color.rgb(243,243,243));
        valTitle.getPaint().setFakeBoldText(null != highlight && highlight);

        itemRow.setTag(data);
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData) v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Ware rows with a divider below them. The issue button passes the bare Ware to onWareClick,
     * while a tap elsewhere on the row passes the whole TypeData to onItemClick.
     */
    public void bindWareWithDivider(View itemView, TypeData data, int position) {
        View itemRow = itemView.findViewById(2131232573);
        View itemSplitRow = itemView.findViewById(2131232635);
        ImageView actGiftImage = itemView.findViewById(2131231267);
        TextView actTitle = itemView.findViewById(2131231959);
        TextView actLog = itemView.findViewById(2131231960);
        TextView actIssue = itemView.findViewById(2131231906);

        // no divider below the last row
        if (position == this.items.size() - 1) {
            itemSplitRow.setVisibility(View.GONE);
        } else {
            itemSplitRow.setVisibility(View.VISIBLE);
        }

        // The divider check compares the bind-time position with the current list size, so it is
        // only right after a full rebind. addItems and clearItems supply that rebind.
        Ware ware = (Ware) data.getData();

        CommonUtils.loadRoundedImage(actGiftImage, ware.getIcon(),
                0, 2131165607);
        actTitle.setVisibility(View.GONE);
        actTitle.setText(Html.fromHtml(ware.getName()));
        // A missing info becomes empty text instead of being passed to Html.fromHtml as null.
        actLog.setText(Html.fromHtml(null == ware.getInfo() ? "" : ware.getInfo()));
        actIssue.setTag(ware);
        actIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ware tag = (Ware)v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onWareClick(tag);
                }
            }
        });

        itemRow.setTag(data);
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData)v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Ware card rows. The second line shows the cost followed by a space and the coin name for the
     * cost type, so a cost of 30 reads "30 " plus whatever getCoinName returns for that type.
     */
    public void bindWareCard(View itemView, TypeData data, int position) {
        View itemRow = itemView.findViewById(2131232573);
        ImageView actGiftImage = itemView.findViewById(2131231267);
        TextView actTitle = itemView.findViewById(2131231959);
        TextView actLog = itemView.findViewById(2131231960);
        TextView actIssue = itemView.findViewById(2131231906);

        Ware ware = (Ware) data.getData();

        CommonUtils.loadRoundedImage(actGiftImage, ware.getIcon(),
                0, 2131165607);
        actTitle.setText(Html.fromHtml(ware.getName()));
        actLog.setText(ware.getCostMedium() + " " + CommonUtils.getCoinName(ware.getCostMediumType()));
        // The button lookup may find nothing in the inflated layout, and in that case only the row
        // itself is clickable.
        if (null != actIssue) {
            actIssue.setTag(ware);
            actIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ware tag = (Ware)v.getTag();
                    ItemClickListener listener = itemClickListener;
                    if (listener != null) {
                        listener.onWareClick(tag);
                    }
                }
            });
        }

        itemRow.setTag(data);
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData)v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });
    }


    /**
     * Shares its layout with bindWareCard and shows the same price text, but hides the use button,
     * so taps reach only onItemClick.
     */
    public void bindWare(View itemView, TypeData data, int position){
        View itemRow = itemView.findViewById(2131232573);
        ImageView iconIV = itemView.findViewById(2131231267);
        TextView actTitle = itemView.findViewById(2131231959);
        TextView actPrice = itemView.findViewById(2131231960);
        TextView actUse = itemView.findViewById(2131231906);

        Ware ware = (Ware) data.getData();
        CommonUtils.loadRoundedImage(iconIV, ware.getIcon(),
                0, 2131165607);

        actTitle.setText(Html.fromHtml(ware.getName()));
        actPrice.setText(ware.getCostMedium() + " " + CommonUtils.getCoinName(ware.getCostMediumType()));

        actUse.setVisibility(View.GONE);
        itemRow.setTag(data);
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData) v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Group header rows with the title and up to two optional action buttons. The action buttons
     * forward the row's TypeData to the first or second action listener, and a tap elsewhere on
     * the row goes to onItemClick.
     */
    public void bindWareGroup(View itemView, TypeData data, int position){
        View itemRow = itemView.findViewById(2131232573);
        TextView valTitle = itemView.findViewById(2131232354);
        TextView actFirstAction = itemView.findViewById(2131232197);
        TextView actSecondAction = itemView.findViewById(2131232198);

        WareGroup wareGroup = (WareGroup) data.getData();
        String title = "" + wareGroup.getTitle();
        valTitle.setText(title);

        // Each button is hidden before it is checked, so a recycled view that showed an action for
        // a previous row loses it when the label is now empty.
        actFirstAction.setVisibility(View.GONE);
        // The click handler is installed only when the button is shown, and the listener is read
        // at click time, so replacing the listener with setFirstAction still applies to rows
        // already bound.
        if (!StringUtils.isEmpty(this.firstActionText)) {
            actFirstAction.setText(this.firstActionText);
            actFirstAction.setVisibility(View.VISIBLE);
            actFirstAction.setTag(data);
            actFirstAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData tag = (TypeData) v.getTag();
                    FirstActionListener listener = firstActionListener;
                    if (listener != null) {
                        listener.onFirstActionClick(tag);
                    }
                }
            });
        }

        actSecondAction.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(this.secondActionText)) {
            actSecondAction.setText(this.secondActionText);
            actSecondAction.setVisibility(View.VISIBLE);
            actSecondAction.setTag(data);
            actSecondAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData tag = (TypeData) v.getTag();
                    SecondActionListener listener = secondActionListener;
                    if (listener != null) {
                        listener.onSecondActionClick(tag);
                    }
                }
            });
        }

        itemRow.setTag(data);
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData) v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Uses loadImage rather than the rounded loader and gives no placeholder. A missing name shows
     * as "null", a missing info as empty text.
     */
    public void bindWareWithInfo(View itemView, TypeData data, int position){
        View itemRow = itemView.findViewById(2131232573);
        ImageView iconIV = itemView.findViewById(2131231267);
        TextView actTitle = itemView.findViewById(2131232354);
        TextView actDesc = itemView.findViewById(2131231958);
        TextView actFirstAction = itemView.findViewById(2131232197);
        TextView actSecondAction = itemView.findViewById(2131232198);

        Ware ware = (Ware) data.getData();
        CommonUtils.loadImage(iconIV, ware.getIcon(), 0, null);
        actTitle.setText("" + ware.getName());
        actDesc.setText(null == ware.getInfo() ? "" : ware.getInfo());

        // Same show-or-hide rule for the action buttons as in bindWareGroup, driven by the same
        // two shared labels, so group rows and ware-with-info rows always offer the same actions.
        actFirstAction.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(this.firstActionText)) {
            actFirstAction.setText(this.firstActionText);
            actFirstAction.setVisibility(View.VISIBLE);
            actFirstAction.setTag(data);
            actFirstAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData tag = (TypeData) v.getTag();
                    FirstActionListener listener = firstActionListener;
                    if (listener != null) {
                        listener.onFirstActionClick(tag);
                    }
                }
            });
        }

        actSecondAction.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(this.secondActionText)) {
            actSecondAction.setText(this.secondActionText);
            actSecondAction.setVisibility(View.VISIBLE);
            actSecondAction.setTag(data);
            actSecondAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData tag = (TypeData) v.getTag();
                    SecondActionListener listener = secondActionListener;
                    if (listener != null) {
                        listener.onSecondActionClick(tag);
                    }
                }
            });
        }

        // The row click reports the TypeData, while the action buttons report the same object to
        // their own listeners, so one tap reaches only one listener.
        itemRow.setTag(data);
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData) v.getTag();
                ItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });
    }
}
