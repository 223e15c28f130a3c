/*
 * Renders a list of TypeData entries whose getType() value, 1 to 12, picks both the inflated
 * layout and the binder, so one holder class serves every kind of row. Each binder casts the
 * entry's data and tag to the object its kind expects, fills the views, and stores the entry as
 * the tag of the clickable view so that the click handler reports whatever entry is currently
 * bound. Single-choice kinds share one selectedId string: a click stores the clicked id, redraws
 * every row so that only the matching one is highlighted, then notifies the item listener.
 * appendItems can preselect the first incoming entry, and updateItem and toggleEditMode change
 * stored entries in place before refreshing the whole list.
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

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.interactive.CrowdTargetGroup;
import com.tellatia.entity.medium.UserCard;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeDataAdapter2 extends RecyclerView.Adapter<TypeDataAdapter2.BaseViewHolder2> {
    /**
     * Used for color and string resources and for the screen width in the crowd-target tabs.
     */
    Context context = null;
    List<TypeData> items = new ArrayList<TypeData>();
    /**
     * Read only in appendItems, where it enables preselecting the first appended entry.
     */
    boolean multiSelect = false;
    /**
     * Current single choice, compared with equals against each row's id turned into a string (or
     * against the string data itself for type 1). An empty string means nothing is selected.
     */
    String selectedId = "";

    /**
     * Receives row taps for every kind except the checkbox rows.
     */
    OnItemSelectListener itemListener = null;
    /**
     * Receives taps on the exchange button of card and coin rows.
     */
    OnExchangeListener exchangeListener = null;

    public void setExchangeListener(OnExchangeListener listener){
        this.exchangeListener = listener;
    }

    /**
     * Base holder whose bind receives the list entry and its adapter position.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(View itemView) {
            super(itemView);
        }

        abstract void bind(Object item, int position);
    }

    /**
     * The only concrete holder. It chooses the binder from the view type it was created for, which
     * matches the layout inflated in onCreateViewHolder. Types 9/10 share the card binder and
     * 11/12 share the coin binder; any other value binds nothing.
     */
    private class TypeViewHolder extends BaseViewHolder2 {

        public TypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object item, int position) {
            switch (getItemViewType()) {
                case 1:
                    bindTypeItem(itemView, (TypeData) item, position);
                    break;
                case 2:
                    bindGameItem(itemView, (TypeData) item, position);
                    break;
                case 3:
                    bindArmyItem(itemView, (TypeData) item, position);
                    break;
                case 4:
                    bindWareItem(itemView, (TypeData) item, position);
                    break;
                case 5:
                    bindRegionItem(itemView, (TypeData) item, position);
                    break;
                case 6:
                    bindCheckItem(itemView, (TypeData) item, position);
                    break;

                case 7:
                    bindCrowdTargetItem(itemView, (TypeData) item, position);
                    break;
                case 8:
                    bindGameHeroItem(itemView, (TypeData) item, position);
                    break;
                case 9:
                case 10:
                    bindUserCardItem(itemView, (TypeData) item, position);
                    break;
                case 11:
                case 12:
                    bindCoinItem(itemView, (TypeData) item, position);
                    break;
            }
        }
    }

    public interface OnItemSelectListener{
        void onItemSelected(TypeData data);
    }

    public interface OnExchangeListener{
        void onExchange(TypeData data);
    }

    public TypeDataAdapter2(Context context, boolean multiSelect, OnItemSelectListener listener) {
        this.context = context;
        this.itemListener = listener;
        this.multiSelect = multiSelect;
    }

    @Override
    public int getItemCount() {
        // Counts zero when the list reference is null.
        return null == items ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type becomes the view type, so it must be one of the values handled by
        // onCreateViewHolder.
        TypeData item = items.get(position);
        return item.getType();
    }

    /**
     * Data is a Game: shows its name and its rounded icon. The click handler reads the entry from
     * the container's tag, which is reset on every bind, so a recycled view reports its current
     * row.
     */
    protected void bindGameItem(View convertView, final TypeData data, int position) {
        View containerView = convertView.findViewById(R.id.container);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);

        Game game = (Game) data.getData();
        nameText.setText(game.getName());
        CommonUtils.loadRoundedImage(iconImage, game.getIcon(), 0, null);

        containerView.setTag(data);
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }
            }
        });
    }

    /**
     * Data is a GameHero. It uses the same game layout as type 2 but shows getCname() as the name.
     */
    protected void bindGameHeroItem(View convertView, final TypeData data, int position) {
        View containerView = convertView.findViewById(R.id.container);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);

        GameHero game = (GameHero) data.getData();
        nameText.setText(game.getCname());
        CommonUtils.loadRoundedImage(iconImage, game.getIcon(), 0, null);

        containerView.setTag(data);
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }
            }
        });
    }


    /**
     * Data is a GameRegion. The divider is hidden on the last row only, the name is rendered as
     * HTML, and the row whose id string equals selectedId is drawn black while the others use the
     * lighter font color.
     */
    protected void bindRegionItem(View convertView, final TypeData data, int position) {
        View container = convertView.findViewById(R.id.container);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
        View bottomLine = convertView.findViewById(R.id.bottomLine);

        if (position == items.size() - 1) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        GameRegion region = (GameRegion) data.getData();

        String regionName = region == null ? "" : (region.getName() + "");

        nameText.setText(Html.fromHtml(regionName));

        boolean selected = selectedId.equals(region.getId() + "");
        nameText.setTextColor(selected ? Color.BLACK : context.getResources().getColor(R.color.font_lighter));

        container.setTag(data);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                Object obj = item.getData();
                GameRegion gr = (GameRegion) obj;

                // Stores the new choice before the full refresh, so the previously selected row is
                // redrawn in the lighter color and this one in black; the listener is called after
                // the redraw is requested.
                selectedId = gr.getId() + "";

                notifyDataSetChanged();

                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }

            }
        });
    }

    /**
     * Data is a Ware. It mirrors the region binder (divider, HTML name, black for the selected id)
     * and type 4 inflates the same layout as type 5.
     */
    protected void bindWareItem(View convertView, final TypeData data, int position) {

        View container = convertView.findViewById(R.id.container);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
        View bottomLine = convertView.findViewById(R.id.bottomLine);

        if (position == items.size() - 1) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        Ware ware = (Ware) data.getData();

        String pName = ware == null ? "" : (ware.getName() + "");

        nameText.setText(Html.fromHtml(pName));

        boolean selected = selectedId.equals(ware.getId() + "");
        nameText.setTextColor(selected ? Color.BLACK : context.getResources().getColor(R.color.font_lighter));

        container.setTag(data);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                Object obj = item.getData();
                Ware ware = (Ware) obj;

                selectedId = ware.getId() + "";

                notifyDataSetChanged();

                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }

            }
        });
    }

    /**
     * The entry carries an Army as data and its User as tag. The platform is looked up from the
     * army's platform id, and a missing platform shows an empty name. The avatar loads with
     * default_pic as the fallback image.
     */
    protected void bindArmyItem(View convertView, final TypeData data, int position) {
        View containerView = convertView.findViewById(R.id.container);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
        TextView platformText = (TextView) convertView.findViewById(R.id.platformText);
        TextView shadowText = (TextView) convertView.findViewById(R.id.shadowText);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);

        Army army = (Army) data.getData();
        User user = (User) data.getTag();
        Platform platform = CommonUtils.getPlatformById(army.getPlatformId());

        String platformName = platform == null ? "" : (platform.getName() + "");

        platformText.setText(platformName);
        shadowText.setText(army.getShadow() + "");
        CommonUtils.loadRoundedImage(iconImage, user.getAvatar(), 0, R.drawable.default_pic);

        containerView.setTag(data);
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }
            }
        });
    }

    /**
     * Data is a CrowdTargetGroup, shown as one tab of a strip in which the selected tab gets a
     * yellow name and a yellow underline.
     */
    protected void bindCrowdTargetItem(View convertView, final TypeData data, int position) {

        View container = convertView.findViewById(R.id.container);
        View bottomLine = convertView.findViewById(R.id.bottomLine);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);

        int width = ScreenUtils.getScreenWidth(context);

        // With few groups, stretch the tabs to share the screen width evenly.
        if (items.size() <= 5) {
            // A row is being bound, so the size is at least 1 and the division is defined. On a
            // 1080 px wide screen with 4 groups each tab gets 270 px; with 6 or more groups the
            // layout's own width is kept.
            int dw = width / items.size();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = dw;
            container.setLayoutParams(params);
        }

        CrowdTargetGroup ctg = (CrowdTargetGroup) data.getData();

        nameText.setText(Html.fromHtml(ctg.getName()));

        boolean selected = selectedId.equals(ctg.getId() + "");
        nameText.setTextColor(selected ? Color.YELLOW : context.getResources().getColor(R.color.font_white_lighter));

        int lineColor = selected ? Color.YELLOW : context.getResources().getColor(R.color.font_white_lighter);

        bottomLine.setBackgroundColor(lineColor);

        container.setTag(data);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                CrowdTargetGroup ctg = (CrowdTargetGroup) item.getData();

                // Same flow as the other single-choice rows: store the id, redraw all tabs so that
                // only this one is yellow, then notify the listener.
                selectedId = ctg.getId() + "";

                notifyDataSetChanged();

                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }

            }
        });
    }

    /**
     * The entry carries a Pair whose first value is the label, and its tag holds the Boolean check
     * state; a null tag counts as unchecked. The state lives only in the tag, and neither
     * selectedId nor the item listener is involved.
     */
    protected void bindCheckItem(View convertView, final TypeData data, int position) {
        View container = convertView.findViewById(R.id.container);
        View bottomLine = convertView.findViewById(R.id.bottomLine);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check);

        if (position == items.size() - 1) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        Pair<String, String> pair = (Pair<String, String>) data.getData();
        Boolean checked = (Boolean) data.getTag();

        String name = pair.first;
        nameText.setText(Html.fromHtml(name));
        checkBox.setChecked(null != checked && checked);
        checkBox.setTag(data);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                Boolean checked = (Boolean) item.getTag();
                // Toggles the state, with a null tag becoming true: null -> true, true -> false,
                // false -> true. The refresh then redraws the checkbox from the tag.
                item.setTag(null == checked || !checked);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Data is a UserCard: the icon and HTML name come from its ware, and the count is followed by
     * a unit suffix. The copy button reports to the exchange listener and the row to the item
     * listener. Both handlers drop the tap when ClickThrottle.isFastClick() returns true.
     */
    protected void bindUserCardItem(View convertView, final TypeData data, int position) {
        View container = convertView.findViewById(R.id.container);
        View bottomLine = convertView.findViewById(R.id.bottomLine);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
        TextView countText = (TextView) convertView.findViewById(R.id.countText);
        TextView copyText = (TextView) convertView.findViewById(R.id.copyText);

        UserCard card = (UserCard) data.getData();

        CommonUtils.loadImage(iconImage, card.getWare().getIcon(), 0, R.drawable.icon_default);
        nameText.setText(Html.fromHtml(card.getWare().getName()));
        countText.setText(String.format("%d个", card.getCount()));

        copyText.setTag(data);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ClickThrottle.isFastClick()){
                    return;
                }

                TypeData item = (TypeData) v.getTag();
                if (null != exchangeListener) {
                    exchangeListener.onExchange(item);
                }
            }
        });

        container.setTag(data);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ClickThrottle.isFastClick()){
                    return;
                }

                TypeData item = (TypeData) v.getTag();
                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }
            }
        });
    }

    /**
     * The entry holds the currency type as Integer data and the balance as an Integer tag, and a
     * null balance shows as "0". The icon and button label are fixed, and the name comes from
     * CommonUtils.getCoinName. Clicks are throttled and routed the same way as on card rows.
     */
    protected void bindCoinItem(View convertView, final TypeData data, int position) {
        View container = convertView.findViewById(R.id.container);
        View bottomLine = convertView.findViewById(R.id.bottomLine);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
        TextView countText = (TextView) convertView.findViewById(R.id.countText);
        TextView copyText = (TextView) convertView.findViewById(R.id.copyText);

        Integer currencyType = (Integer) data.getData();
        Integer value = (Integer) data.getTag();

        iconImage.setImageResource(R.drawable.flower);

        String coinName = CommonUtils.getCoinName(currencyType);
        nameText.setText(coinName);
        countText.setText(null == value ? "0" : (value + ""));

        copyText.setText("兑换");

        copyText.setTag(data);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ClickThrottle.isFastClick()){
                    return;
                }

                TypeData item = (TypeData) v.getTag();
                if (null != exchangeListener) {
                    exchangeListener.onExchange(item);
                }
            }
        });

        container.setTag(data);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ClickThrottle.isFastClick()){
                    return;
                }

                TypeData item = (TypeData) v.getTag();
                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }
            }
        });
    }

    /**
     * Data is a single String that serves both as the selection key compared with selectedId and
     * as the image source for the icon. A selected row shows the SELECTED string in the app's icon
     * typeface; the others show nothing.
     */
    public void bindTypeItem(View convertView, final TypeData data, int position) {
        View container = convertView.findViewById(R.id.container);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
        TextView checkedText = (TextView) convertView.findViewById(R.id.checkedText);

        String value = (String) data.getData();

        boolean checked = value.equals(selectedId);

        checkedText.setTypeface(App.getInstance().getIconTypeface());

        checkedText.setText(checked ? context.getResources().getString(R.string.SELECTED) : "" );

        CommonUtils.loadRoundedImage(iconImage, value, 0, null);

        container.setTag(data);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();

                // The string data itself becomes the selection key, with no id conversion, unlike
                // the other single-choice kinds.
                selectedId = (String) item.getData();

                notifyDataSetChanged();

                if (null != itemListener) {
                    itemListener.onItemSelected(item);
                }

            }
        });
    }

    public void appendItems(List<TypeData> data) {

        // Preselect the first item when nothing is selected yet.
        if (multiSelect && data != null && data.size() > 0) {
            // Only the first entry of the incoming batch is considered, and only while nothing is
            // selected, so later appends keep the choice until clear() empties it. Data types not
            // listed below leave selectedId empty, and no callback fires.
            if (StringUtils.isEmpty(selectedId)) {
                TypeData typeData = data.get(0);
                Object obj = typeData.getData();
                if (obj instanceof String) {
                    selectedId = (String) obj;
                }
                else if (obj instanceof Ware){
                    Ware data1 = (Ware) obj;

                    selectedId = data1.getId() + "";
                }
                else if(obj instanceof GameRegion){
                    GameRegion data1 = (GameRegion) obj;
                    selectedId = data1.getId() + "";
                }
                else if(obj instanceof CrowdTargetGroup){
                    CrowdTargetGroup data1 = (CrowdTargetGroup) obj;
                    selectedId = data1.getId() + "";
                }

                // Fires before the entries are added and before the refresh. For example, a first
                // entry holding a Ware with id 42 sets selectedId to "42" and passes that entry to
                // the listener.
                if (!StringUtils.isEmpty(selectedId)) {
                    if(null != itemListener){
                        itemListener.onItemSelected(typeData);
                    }
                }
            }
        }

        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder2 holder = null;
        switch (viewType) {
            case 1:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_type, parent, false));
                break;
            case 2:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_game, parent, false));
                break;
            case 3:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_army, parent, false));
                break;
            case 4:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_subscription, parent, false));
                break;
            case 5:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_subscription, parent, false));
                break;
            case 6:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_dialog_single_choice, parent, false));
                break;
            case 7:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_crowd_target_group, parent, false));
                break;

            case 8:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_game, parent, false));
                break;

            case 9:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
                break;
            case 10:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_goods_item_edit, parent, false));
                break;
            case 11:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
                break;
            case 12:
                holder = new TypeViewHolder(inflater.inflate(R.layout.item_goods_item_edit, parent, false));
                break;
        }

        return holder;
    }

    public void clear() {
        // Resetting the choice lets the next appendItems preselect again.
        selectedId = "";
        items.clear();
        notifyDataSetChanged();
    }

    // Types 9/10 hold user cards, 11/12 hold coin balances. True when a row was updated.
    public boolean updateItem(TypeData itemData) {
        for (TypeData d : items) {
            // The kind is taken from the incoming item; entries of the other kind (cards next to
            // coin rows in the bag) are passed over.
            if ((9 == itemData.getType() || 10 == itemData.getType()) && d.getData() instanceof UserCard) {
                // Cards match on ware id, and only the count is copied into the stored card. The
                // first match refreshes the list and returns true.
                UserCard uc = (UserCard) itemData.getData();
                UserCard item = (UserCard) d.getData();
                if (item.getWareId() == uc.getWareId()) {
                    item.setCount(uc.getCount());
                    notifyDataSetChanged();
                    return true;
                }
            } else if ((11 == itemData.getType() || 12 == itemData.getType()) && d.getData() instanceof Integer) {
                // Coin rows match on currency type, and the incoming tag replaces the stored
                // balance. For example, an incoming type 11 entry with data 2 and tag 500 sets the
                // tag of the first row whose data is 2 to 500.
                if (((Integer) itemData.getData()).intValue() == ((Integer) d.getData()).intValue()) {
                    d.setTag(itemData.getTag());
                    notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    // Switches between the normal (9, 11) and edit (10, 12) layouts.
    public void toggleEditMode(boolean edit) {
        // Types outside 9 to 12 are left alone, and rows already in the requested mode stay as
        // they are. Because the view type changes, the single refresh after the loop makes
        // RecyclerView create holders with the other layout.
        for (TypeData data : items) {
            if (9 == data.getType()) {
                if (edit) {
                    data.setType(10);
                }
            } else if (10 == data.getType()) {
                if (!edit) {
                    data.setType(9);
                }

            } else if (11 == data.getType()) {
                if (edit) {
                    data.setType(12);
                }
            } else if (12 == data.getType()) {
                if (!edit) {
                    data.setType(11);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // Hands the entry and position to the holder, which picks the binder from its view type.
        holder.bind(items.get(position), position);
    }
}
