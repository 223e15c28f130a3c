/*
 * Binds a mixed list of TypeData entries into a RecyclerView, picking the layout and the bind
 * routine from each entry's type code: 0 room, 1 room activity, 2 sale record, 3 organization.
 * onCreateViewHolder inflates the layout for the code. onBindViewHolder passes the entry to
 * ItemViewHolder.bind, which switches on the same code to call the matching bind method. Each bind
 * method stores the entry as a tag on a clickable view, so a throttled click reads it back and
 * hands it to the one listener set with setOnItemClickListener. The items list is the shared state
 * that addItems and clear change before the whole list is redrawn.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.entity.interactive.UserSaleItem;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.room.Room;
import com.tellatia.entity.room.RoomActivity;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.DateUtils;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class AdapterRoom extends RecyclerView.Adapter<AdapterRoom.BaseViewHolder2> {

    /**
     * Entries in display order. The constructor creates it empty, and getItemCount still treats a
     * null list as zero rows.
     */
    List<TypeData> items = null;
    /**
     * Can be null. Every click handler checks it before calling it, so clicks before a listener is
     * set are dropped.
     */
    OnItemClickListener2 itemClickListener = null;

    public AdapterRoom(Context mContext) {
        items = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Expects the entry's data to be a Room and its tag to be a User. Any other type throws
     * ClassCastException here.
     */
    public void bindRoomItem(View view, TypeData item, int position) {
        View container = view.findViewById(R.id.container);
        ImageView banner = (ImageView) view.findViewById(R.id.banner);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView nickname = (TextView) view.findViewById(R.id.nickname);

        Room room = (Room) item.getData();
        User user = (User) item.getTag();
        String avatarp = user.getAvatar();
        // When the room has no poster, the banner falls back to the user's avatar, so the two
        // images can be the same.
        String bannerp = room.getPoster();


        // 图片
        CommonUtils.loadRoundedImageNoCache(banner, StringUtils.isEmpty(bannerp) ? user.getAvatar() : bannerp, 2, R.drawable.default_image);
        // 头像
        CommonUtils.loadCircleImage(avatar, avatarp, 0, R.drawable.default_avatar);
        // 昵称
        nickname.setText(user.getNickname());

        // The tag is rewritten on every bind, so a recycled view always reports the entry it
        // currently shows.
        container.setTag(item);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickThrottle reports as too fast are ignored and never reach the
                // listener.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TypeData td = (TypeData) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(td);
                }
            }
        });
    }

    public void bindRoomActivityItem(View view, TypeData item, int position) {
        View container = view.findViewById(R.id.container);
        View div = view.findViewById(R.id.div);

        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView state = (TextView) view.findViewById(R.id.state);

        // Only the last row hides its divider. With 5 items, position 4 gets INVISIBLE and
        // positions 0 to 3 get VISIBLE. INVISIBLE keeps the row height unchanged.
        if (position == items.size() - 1) {
            div.setVisibility(View.INVISIBLE);
        } else {
            div.setVisibility(View.VISIBLE);
        }

        RoomActivity ra = (RoomActivity)item.getData();

        // 图片
        CommonUtils.loadRoundedImageNoCache(avatar, ra.getIcon(), 2, R.drawable.default_image);

        // The activity times are in milliseconds. They are divided by 1000 because formatTime and
        // the day comparisons below work in seconds. For example, 1,700,000,000,000 ms becomes
        // 1,700,000,000 s.
        long bt = ra.getTimeBegin()/1000;
        long et = ra.getTimeEnd()/1000;

        String bd = StringUtils.formatTime(bt, "yyyy-MM-dd");

        // 今天的0点钟
        String today = StringUtils.formatTime(System.currentTimeMillis()/1000, "yyyy-MM-dd");
        // t1 and t2 start as the value parseTimestamp returns for today's date string. Both are
        // then moved one day ahead by adding 86400, the number of seconds in 24 hours, so they can
        // be compared with bt in seconds.
        long t1 = DateUtils.parseTimestamp(today+"", 1);
        long t2 = DateUtils.parseTimestamp(today+"", 1);
        // 明天的0点
        t1 += 24*60*60;
        t2 += 24*60*60;

        // isToday compares formatted day strings, not timestamps. The day-after-tomorrow check
        // reuses the tomorrow bounds shifted by another 86400 seconds.
        boolean isToday = bd.equals(today);
        boolean isTomorrow = (t1 <= bt && bt <= t2);
        boolean isDayAfterTomorrow = (t1+24*60*60 <= bt && bt <= t2+24*60*60);

        // 标题
        title.setText(ra.getTitle());
        // 内容
        content.setText(ra.getContent());
        // 时间
        time.setText(String.format("", isToday?"":(isTomorrow?"":(isDayAfterTomorrow?"":bd)), StringUtils.formatTime(bt, ""), StringUtils.formatTime(et, "")));
        // 状态
        if (RoomActivity.STATE_SHOW == ra.getState()) {
            // Each RoomActivity state constant picks its own label. Any state value that matches
            // none of them falls to the final else.
            state.setText("");
        } else if (RoomActivity.STATE_GOING == ra.getState()) {
            state.setText("");
        } else if (RoomActivity.STATE_FINISH == ra.getState()) {
            state.setText("");
        } else {
            state.setText("");
        }


        // The title, content and time views forward their clicks to the container, which they hold
        // as a tag. A tap on the text therefore goes through the same throttle and listener as a
        // tap on the row.
        title.setTag(container);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View container = (View) v.getTag();
                container.performClick();
            }
        });

        content.setTag(container);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View container = (View) v.getTag();
                container.performClick();
            }
        });

        time.setTag(container);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View container = (View) v.getTag();
                container.performClick();
            }
        });

        // The container is the only view here that carries the entry itself. The text views reach
        // it only through performClick.
        container.setTag(item);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TypeData td = (TypeData) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(td);
                }
            }
        });
    }

    /**
     * Expects the entry's data to be a UserSaleItem that carries a Ware. The icon, name and price
     * all come from that ware.
     */
    public void bindUserSaleItem(View view, TypeData item, int position) {
        View container = view.findViewById(R.id.container);
        View div = view.findViewById(R.id.div);

        ImageView icon = (ImageView) view.findViewById(R.id.avatar); // 图标
        TextView saleItemId = (TextView) view.findViewById(R.id.sale_item_id);  // 订单编号
        TextView state = (TextView) view.findViewById(R.id.state); // 订单状态
        TextView time = (TextView) view.findViewById(R.id.trade_time);  // 交易时间
        TextView name = (TextView) view.findViewById(R.id.name);  // 商品名称
        TextView pay = (TextView) view.findViewById(R.id.pay);  // 付款

        // Same divider rule as the activity rows: hidden only on the last position.
        if (position == items.size() - 1) {
            div.setVisibility(View.INVISIBLE);
        } else {
            div.setVisibility(View.VISIBLE);
        }

        UserSaleItem usi = (UserSaleItem)item.getData();
        Ware ware = usi.getWare();

        // No placeholder is given, so nothing is shown while the icon loads or if it fails.
        CommonUtils.loadRoundedImageNoCache(icon, ware.getIcon(), 0, null); // 图标
        saleItemId.setText(usi.getSaleItemId()); // 订单编号
        // State codes 1, 2 and 3 each select a label, and any other code gets the last one.
        state.setText(1==usi.getState() ? "" : (2==usi.getState() ? "" :(3==usi.getState() ? "" : ""))); // 订单状态
        // The creation time is converted from milliseconds to seconds before it is formatted to
        // the second.
        time.setText(StringUtils.formatTime(usi.getTimeCreate()/1000, "yyyy-MM-dd HH:mm:ss"));  // 交易时间
        // The ware name is parsed as HTML, so markup in it renders as styled text instead of raw
        // tags.
        name.setText(Html.fromHtml(ware.getName()));  // 商品名称

        // For medium type 3 the amount is stored in hundredths and is shown divided by 100. For
        // example, 1250 becomes 12.5. Other types show the raw value, with the coin name in second
        // position in the arguments.
        if (3==usi.getMediumType()) {
            pay.setText(String.format("", CommonUtils.getCoinName(usi.getMediumType()), usi.getMedium()/100.0f));
        } else {
            pay.setText(String.format("", usi.getMedium(), CommonUtils.getCoinName(usi.getMediumType())));
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero rows for a null list rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type code becomes the view type. It drives both the layout chosen in
        // onCreateViewHolder and the dispatch in ItemViewHolder.bind.
        return items.get(position).getType();
    }

    /**
     * Appends the entries rather than replacing them. notifyDataSetChanged rebinds every row,
     * which also moves the hidden divider to the new last row.
     */
    public void addItems(List<TypeData> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // Codes 0 to 3 each inflate their own layout but share ItemViewHolder. Any other code
            // returns null, so entries may only use these four codes.
            case 0:
                return new ItemViewHolder(inflater.inflate(R.layout.cell_room, parent, false));
            case 1:
                return new ItemViewHolder(inflater.inflate(R.layout.cell_room_activity, parent, false));
            case 2:
                return new ItemViewHolder(inflater.inflate(R.layout.cell_user_sale_item, parent, false));
            case 3:
                return new ItemViewHolder(inflater.inflate(R.layout.cell_org, parent, false));
            default:
                return null;
        }
    }

    /**
     * Empties the list and redraws. The listener is kept.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // The position is passed through because the divider rules compare it with the list size.
        holder.bind(items.get(position), position);
    }

    private class ItemViewHolder extends BaseViewHolder2 {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object item, int position) {
            // The holder's view type was fixed when it was created, so it always matches the
            // layout inflated for it. An unknown code binds nothing.
            switch (getItemViewType()) {
                case 0:
                    bindRoomItem(itemView, (TypeData) item, position);
                    break;
                case 1:
                    bindRoomActivityItem(itemView, (TypeData) item, position);
                    break;
                case 2:
                    bindUserSaleItem(itemView, (TypeData) item, position);
                    break;
                case 3:
                    bindOrgItem(itemView, (TypeData) item, position);
                    break;
            }
        }
    }

    /**
     * Expects an Org as the entry's data and a String as its tag. The string is used as the invite
     * button's label.
     */
    public void bindOrgItem(View view, TypeData item, int position) {
        View container = view.findViewById(R.id.container);
        ImageView icon = (ImageView) view.findViewById(R.id.avatar);
        TextView name = (TextView) view.findViewById(R.id.nickname);
        TextView info = (TextView) view.findViewById(R.id.info);
        Button invite = (Button) view.findViewById(R.id.invite);

        Org org = (Org) item.getData();
        // When the label is empty, the invite button is GONE and takes no space in the row.
        String i = (String) item.getTag();

        CommonUtils.loadCircleImage(icon, org.getIcon(), 0, R.drawable.default_avatar3);
        name.setText(org.getName());
        // The description is shortened through CommonUtils.ellipsize with a limit of 32.
        info.setText(CommonUtils.ellipsize(org.getInfo(), 32));
        invite.setText(StringUtils.isEmpty(i) ? "" : i);
        invite.setVisibility(StringUtils.isEmpty(i) ? View.GONE : View.VISIBLE);

        invite.setTag(item);
        container.setTag(item);
        // One listener serves both the invite button and the row. Both carry the same entry, so
        // the listener cannot tell which of them was tapped.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TypeData td = (TypeData) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(td);
                }
            }
        };
        invite.setOnClickListener(click);
        container.setOnClickListener(click);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Subclasses must implement
     * bind, which onBindViewHolder calls for every row.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(View v) {
            super(v);
        }

        abstract void bind(Object data, int position);
    }

    /**
     * Receives the tapped entry. The type code of the entry tells which kind of row it was.
     */
    public interface OnItemClickListener2 {
        void onItemClick(TypeData item);
    }
}
