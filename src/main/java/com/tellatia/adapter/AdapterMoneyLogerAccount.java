/*
 * A RecyclerView adapter that shows one mixed list of account records: text rows, bills, social
 * records, role tabs, ware orders, withdrawal requests and ad click counts. Each record is a
 * TypeData whose integer type chooses both the inflated layout in onCreateViewHolder and the bind
 * method that ItemViewHolder.bind dispatches to. All rows live in one list that addItems appends
 * to, clear empties and updateItem patches, and each of these triggers a full
 * notifyDataSetChanged. Row clicks go to three optional listeners, which are read only when a
 * click happens: role tabs use ItemClickListener, ware orders use WareClickListener and withdrawal
 * rows use DrawActionListener.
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

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.ad.AdActionCount;
import com.tellatia.entity.internal.RoleTab;
import com.tellatia.entity.internal.RoleUserTab;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.medium.UserDraw;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.UserSocialRecord;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.squareup.picasso.Picasso;

import app.util.StringUtils;
import com.tellatia.entity.DrawAccount;
import com.tellatia.entity.medium.LiveBill;

import java.util.ArrayList;
import java.util.List;

public class AdapterMoneyLogerAccount extends RecyclerView.Adapter<AdapterMoneyLogerAccount.BaseViewHolder2> {

    /**
     * Used by the bind methods to resolve color resources, so it must stay valid for as long as
     * rows are bound.
     */
    Context context = null;
    /**
     * Each entry's getData object must match its type for the casts in the bind methods, for
     * example a UserDraw for type 5 or a UserBill for type 1; a mismatch throws ClassCastException
     * during binding.
     */
    List<TypeData> items = null;
    /**
     * The three listeners may stay null, because every click handler checks for null at click
     * time. A listener set after the rows are bound still receives later clicks.
     */
    ItemClickListener itemClickListener = null;
    WareClickListener wareClickListener = null;
    DrawActionListener drawActionListener = null;


    public AdapterMoneyLogerAccount(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Base holder whose bind receives the raw list entry and its adapter position. The position
     * lets binders recognise the last row and hide its divider.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(View itemView) {
            super(itemView);
        }

        /**
         * Implementations cast obj to TypeData, so onBindViewHolder must pass the list entry
         * unchanged.
         */
        abstract void bind(Object obj, int position);
    }

    public interface ItemClickListener {
        void onItemClick(TypeData typeData);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * A single holder class serves every view type. Only the layout inflated for it differs, and
     * bind picks the matching binder from the holder's own view type.
     */
    private class ItemViewHolder extends BaseViewHolder2 {
        public ItemViewHolder(View view) {
            super(view);
        }


        @Override
        void bind(Object obj, int position) {
            TypeData typeData = (TypeData) obj;
            // View types outside 0 to 6 match no case, so such a row is left with whatever the
            // inflated or recycled view already shows.
            switch (getItemViewType()) {
                case 0:
                    bindText(itemView, typeData, position);
                    break;
                case 3:
                    bindRoleTab(itemView, typeData, position);
                    break;
                case 4:
                    bindWare(itemView, typeData, position);
                    break;
                case 1:
                    bindBill(itemView, typeData, position);
                    break;
                case 2:
                    bindSocialRecord(itemView, typeData, position);
                    break;
                case 5:
                    bindMoneyAccount(itemView, typeData, position);
                    break;
                case 6:
                    bindAdCount(itemView, typeData, position);
                    break;

            }
        }


    }

    /**
     * Binds a withdrawal row (type 5): the account kind, state label and color, id, time,
     * nickname, account and amount. The action bar appears only in manage mode. The entry's tag
     * must be a non-null Boolean, because unboxing a null tag throws NullPointerException.
     */
    public void bindMoneyAccount(View itemView, TypeData typeData, int position) {
        View layoutContent = itemView.findViewById(R.id.layout_content);
        TextView drawTypeView = itemView.findViewById(R.id.draw_type);
        TextView drawIdView = itemView.findViewById(R.id.id);
        TextView timeView = itemView.findViewById(R.id.time);
        TextView stateView = itemView.findViewById(R.id.state);
        ImageView iconView = itemView.findViewById(R.id.icon);
        TextView nicknameView = itemView.findViewById(R.id.nickname);
        TextView accountView = itemView.findViewById(R.id.account);
        TextView mediumView = itemView.findViewById(R.id.medium);

        View viewLine = itemView.findViewById(R.id.view_line);
        View layoutAction = itemView.findViewById(R.id.layout_action);
        View oprView1 = itemView.findViewById(R.id.opr1);
        View oprView2 = itemView.findViewById(R.id.opr2);
        View oprView3 = itemView.findViewById(R.id.opr3);

        // The last row hides its divider with INVISIBLE rather than GONE, so the row keeps its
        // height. Every other row sets it back to VISIBLE, because recycled views carry the
        // previous state.
        if(position == items.size() -1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        UserDraw userDraw = (UserDraw) typeData.getData();
        boolean isManage = (Boolean)typeData.getTag();
        drawTypeView.setText(DrawAccount.TYPE_WEIIN == userDraw.getDrawAccount().getType() ? "微信账户" : (DrawAccount.TYPE_ALI == userDraw.getDrawAccount().getType() ? "支付宝账户" : ""));
        // Despite the name, this holds a resolved color value, not a resource id. An unrecognised
        // state leaves it at 0, which is a fully transparent color, and the label stays empty.
        int stateResId = 0;
        String stateText = "";
        if(UserDraw.STATE_SUBMIT == userDraw.getState()) {
            stateResId = context.getResources().getColor(R.color.color_FF6D82);
            stateText = "已提交";
        } else if(UserDraw.STATE_DONE == userDraw.getState()){
            stateResId = context.getResources().getColor(R.color.color_32D74B);
            stateText = "已转账";

        } else if(UserDraw.STATE_REFUND == userDraw.getState()){
            stateResId = context.getResources().getColor(R.color.color_FF9500);
            stateText = "已退款";

        } else if(UserDraw.STATE_REUESE == userDraw.getState()){
            stateResId = context.getResources().getColor(R.color.black_85);
            stateText = "已拒绝";

        }
        stateView.setText(stateText);
        stateView.setTextColor(stateResId);
        // Concatenating with an empty string passes a String. TextView.setText with an int would
        // look the number up as a string resource instead.
        drawIdView.setText("" + userDraw.getId());
        // The stored time is divided by 1000 before formatting, so a value of 1700000000123
        // reaches formatTime as 1700000000.
        timeView.setText(StringUtils.formatTime(userDraw.getTime() / 1000L, "yyyy-MM-dd HH:mm:ss"));

        nicknameView.setText("昵称 : " + userDraw.getDrawAccount().getNickname());
        accountView.setText("账号 : " + userDraw.getDrawAccount().getAccount());
        if(DrawAccount.TYPE_WEIIN == userDraw.getDrawAccount().getType()) {
            Picasso.with(App.getInstance())
                    .load(R.drawable.common_wechat_pay_md)
                    .into(iconView);
        } else if(DrawAccount.TYPE_ALI == userDraw.getDrawAccount().getType()) {
            Picasso.with(App.getInstance())
                    .load(R.drawable.common_ali_pay_md)
                    .into(iconView);
        } else {
            // The icon is cleared for other account types so that a recycled view does not keep
            // the icon of a previous row.
            iconView.setImageBitmap(null);
        }
        // Medium type 3 is stored in hundredths and shown with two decimals, so 1234 becomes
        // "12.34". Every other type is printed as a whole number followed by its coin name.
        if(3 == userDraw.getMediumType()) {
            mediumView.setText(String.format("%s %.2f ", CommonUtils.getCoinName(userDraw.getMediumType()), userDraw.getMedium() / 100.0f));
        } else {
            mediumView.setText(String.format("%d %s", userDraw.getMedium(), CommonUtils.getCoinName(userDraw.getMediumType())));
        }
        // Actions are offered only in manage mode and only while the request is still in the
        // submitted state. Refunded, done or refused rows hide the bar entirely.
        boolean isNeedShowAction =  isManage && UserDraw.STATE_SUBMIT == userDraw.getState();
        layoutAction.setVisibility(isNeedShowAction ? View.VISIBLE : View.GONE);
        // The row's UserDraw travels through the view tag, and the handler reads it back at click
        // time. Because the tag is rewritten on every bind, a recycled view always reports the
        // record it currently shows.
        oprView1.setTag(userDraw);
        oprView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDraw userDraw = (UserDraw)view.getTag();
                if(drawActionListener != null) {
                    drawActionListener.onPrimaryAction(userDraw);
                }
            }
        });
        oprView2.setTag(userDraw);
        oprView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDraw userDraw = (UserDraw)view.getTag();
                if(drawActionListener != null) {
                    drawActionListener.onSecondaryAction(userDraw);
                }
            }
        });
        oprView3.setTag(userDraw);
        oprView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDraw userDraw = (UserDraw)view.getTag();
                if(drawActionListener != null) {
                    drawActionListener.onTertiaryAction(userDraw);
                }
            }
        });
    }

    /**
     * Binds a role tab row (type 3) with a rounded icon loaded without cache, HTML title and info,
     * and a count. A click on the content area forwards the whole TypeData to itemClickListener.
     */
    public void bindRoleTab(View itemView, TypeData typeData, int position) {
        View layoutContent = itemView.findViewById(R.id.layout_content);
        ImageView iconView = itemView.findViewById(R.id.icon);
        TextView titleView = itemView.findViewById(R.id.title);
        TextView infoView = itemView.findViewById(R.id.info);
        TextView countView = itemView.findViewById(R.id.count);
        View viewLine = itemView.findViewById(R.id.view_line);


        if(position == items.size() -1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        RoleUserTab roleUserTab = (RoleUserTab) typeData.getData();
        RoleTab roleTab = roleUserTab.getRoleTab();
        CommonUtils.loadRoundedImageNoCache(iconView, roleTab.getIcon(), 0, null);
        // Prefixing with an empty string turns a null title into the text "null" rather than
        // passing null to Html.fromHtml.
        titleView.setText(Html.fromHtml("" + roleTab.getTitle()));
        infoView.setText(Html.fromHtml("" + roleTab.getInfo()));
        countView.setText("" + roleUserTab.getCount());

        layoutContent.setTag(typeData);
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within the throttle window are dropped, so the listener is not
                // invoked twice for one intended click.
                if (ClickThrottle.isFastClick()) return;
                TypeData typeData = (TypeData) view.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Type 0 rows render getData as HTML text and have no divider or click handling.
     */
    public void bindText(View itemView, TypeData typeData, int position) {
        TextView titleView = itemView.findViewById(R.id.title);
        titleView.setText(Html.fromHtml("" + typeData.getData()));

    }

    /**
     * Binds a bill row (type 1) with its time, HTML annotation and a signed, colored amount.
     */
    public void bindBill(View itemView, TypeData typeData, int position) {
        View layoutContent = itemView.findViewById(R.id.layout_content);
        TextView annotationView = itemView.findViewById(R.id.annotation);
        TextView timeView = itemView.findViewById(R.id.time);
        TextView mediumView = itemView.findViewById(R.id.medium);
        View viewLine = itemView.findViewById(R.id.view_line);

        if(position == items.size() -1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        UserBill userBill = (UserBill) typeData.getData();
        timeView.setText(StringUtils.formatTime(userBill.getTime() / 1000L, "yyyy-MM-dd HH:mm:ss"));
        annotationView.setText(Html.fromHtml("" + userBill.getAnnotation()));

        // Holds a color value. Bills whose fun is neither increase nor reduce stay black with no
        // sign.
        int txtColorResId = Color.BLACK;
        String prefix = "";
        // An increase is shown green with "+", a reduce is shown red with "-". For example, a
        // reduce of 500 in medium type 3 renders as "- <coin> 5.00 ".
        if (LiveBill.FUN_INCREASE == userBill.getFun()) {
            txtColorResId = context.getResources().getColor(R.color.color_32D74B);
            prefix = "+";
        } else if (LiveBill.FUN_REDUCE == userBill.getFun()) {
            txtColorResId = context.getResources().getColor(R.color.color_FF6D82);
            prefix = "-";
        }
        mediumView.setTextColor(txtColorResId);
        if(3 == userBill.getMediumType()) {
            mediumView.setText(String.format("%s %s %.2f ", prefix, CommonUtils.getCoinName(userBill.getMediumType()), userBill.getMedium() / 100.0f));
        } else {
            mediumView.setText(String.format("%s %d %s", prefix, userBill.getMedium(), CommonUtils.getCoinName(userBill.getMediumType())));
        }

    }

    /**
     * Social records (type 2) reuse the bill layout from onCreateViewHolder. Their count goes into
     * the view that bill rows use for the amount, and the count is printed without color or sign.
     */
    public void bindSocialRecord(View itemView, TypeData typeData, int position) {
        View layoutContent = itemView.findViewById(R.id.layout_content);
        TextView annotationView = itemView.findViewById(R.id.annotation);
        TextView timeView = itemView.findViewById(R.id.time);
        TextView countView = itemView.findViewById(R.id.medium);
        View viewLine = itemView.findViewById(R.id.view_line);

        UserSocialRecord userSocialRecord = (UserSocialRecord) typeData.getData();

        if (position == items.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        timeView.setText(StringUtils.formatTime(userSocialRecord.getTime() / 1000L, "yyyy-MM-dd HH:mm:ss"));
        annotationView.setText(Html.fromHtml("" + userSocialRecord.getAnnotation()));
        countView.setText("" + userSocialRecord.getCount());
    }


    /**
     * Binds a ware order row (type 4) with id, creation date, cost, state label, icon and name.
     * The order's UserWare is attached to the operation button for wareClickListener.
     */
    public void bindWare(View itemView, TypeData typeData, int position) {
        View layoutContent = itemView.findViewById(R.id.layout_content);
        TextView idView = itemView.findViewById(R.id.id);
        TextView timeView = itemView.findViewById(R.id.time);
        TextView stateView = itemView.findViewById(R.id.state);
        ImageView iconView = itemView.findViewById(R.id.ware_icon);
        TextView nameView = itemView.findViewById(R.id.name);
        TextView infoView = itemView.findViewById(R.id.ware_info);
        TextView costView = itemView.findViewById(R.id.medium);
        TextView oprView = itemView.findViewById(R.id.opr);
        View viewLine = itemView.findViewById(R.id.view_line);

        if (position == items.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        UserWare userWare = (UserWare) typeData.getData();

        Ware ware = userWare.getWare();
        // Without a Ware the content is hidden and binding stops early. This leaves the operation
        // button's tag and listener from any earlier bind of this recycled view.
        if(ware == null) {
            layoutContent.setVisibility(View.GONE);
            return;
        }

        // The content must be made visible again here, because a recycled view may have been
        // hidden by a row without a Ware.
        layoutContent.setVisibility(View.VISIBLE);
        idView.setText("" + userWare.getId());
        timeView.setText(StringUtils.formatTime(userWare.getCreateTime() / 1000L, "yyyy-MM-dd"));
        // Same hundredths rule as withdrawals: cost medium type 3 is shown with two decimals, so
        // 250 becomes "2.50". Other types are shown as whole numbers.
        if(3 == ware.getCostMediumType()) {
            costView.setText(String.format("%s %.2f ", CommonUtils.getCoinName(ware.getCostMediumType()), ware.getCostMedium() / 100.0f));

        } else {
            costView.setText(String.format("%d %s", ware.getCostMedium(), CommonUtils.getCoinName(ware.getCostMediumType())));
        }

        // States 1 to 4 each have a label. Any other state shows an empty label.
        String stateText = "";
        if(1 == userWare.getState()) {
            stateText = "已下单";
        } else if(2 == userWare.getState()) {
            stateText = "已付款";
        } else if(3 == userWare.getState()) {
            stateText = "已发货";
        }  else if(4 == userWare.getState()) {
            stateText = "已退款";
        }
        stateView.setText(stateText);

        CommonUtils.loadRoundedImageNoCache(iconView, ware.getIcon(), 0, null);
        nameView.setText(Html.fromHtml("" + ware.getName()));
        infoView.setText(Html.fromHtml("" + ware.getInfo()));
        // The info text is filled but the view is then hidden, so it never shows in this list.
        infoView.setVisibility(View.GONE);


        oprView.setTag(userWare);
        oprView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserWare userWare = (UserWare)view.getTag();
                if(wareClickListener != null) {
                    wareClickListener.onWareClick(userWare);
                }
            }
        });
    }

    /**
     * Binds an ad click count row (type 6): a label chosen by ad position 0 to 4, the click count,
     * the settled fee and the date. Any other position shows an empty label.
     */
    public void bindAdCount(View itemView, TypeData typeData, int position) {
        View layoutContent = itemView.findViewById(R.id.layout_content);
        View viewLine = itemView.findViewById(R.id.view_line);
        TextView titleView = itemView.findViewById(R.id.annotation);
        TextView countView = itemView.findViewById(R.id.click_count);
        TextView feeView = itemView.findViewById(R.id.medium);
        TextView timeView = itemView.findViewById(R.id.time);


        if (position == items.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        AdActionCount adActionCount = (AdActionCount) typeData.getData();
        int adPos = adActionCount.getPosition();
        titleView.setText(0 == adPos ? "信息流广告" : (1 == adPos ? "激励视频广告"
                : (2 == adPos ? "用户投放广告" : (3 == adPos ? "官方公告" : (4 == adPos ? "PUSH广告" : "")))));
        countView.setText(String.format("点击量 %d", adActionCount.getCount()));
        // A null fee means the count is not yet settled and is shown in red with a status label.
        // Otherwise the fee in hundredths is shown with two decimals, so 2599 becomes "25.99 ￥".
        Integer adFee = adActionCount.getCountFee();
        int txtColor = Color.BLACK;
        String txtFee = "";
        if(adFee != null) {
            txtColor = Color.BLACK;
            txtFee = String.format("%.2f ￥", adFee / 100.0f);
        } else {
            txtColor = Color.RED;
            txtFee = "结算中";
        }
        feeView.setText(txtFee);
        feeView.setTextColor(txtColor);
        timeView.setText(StringUtils.formatTime(adActionCount.getTime() / 1000L, "yyyy-MM-dd"));
    }


    @Override
    public int getItemCount() {
        // Reports zero when the list is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's TypeData type. Types 0 to 6 are the only ones that
        // onCreateViewHolder and bind handle.
        int type = items.get(position).getType();
        return type;
    }

    /**
     * Inflates a layout for each view type without attaching it to the parent, which RecyclerView
     * requires. Types 1 and 2 share the bill layout, and an unmatched type returns a null holder.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.view_multitype_6_txt, parent, false));
                break;
            case 3:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.view_side_10_role, parent, false));
                break;
            case 4:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.view_multitype_3_ware, parent, false));
                break;
            case 1:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.view_multitype_1_bill, parent, false));
                break;
            case 2:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.view_multitype_1_bill, parent, false));
                break;
            case 5:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.view_multitype_7_account, parent, false));
                break;
            case 6:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.view_multitype_10_adcount, parent, false));
                break;

            default:
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder2 baseViewHolder, int position) {
        // The raw TypeData is passed along, and the holder casts it back before dispatching on its
        // own view type.
        Object obj = items.get(position);
        baseViewHolder.bind(obj, position);

    }

    /**
     * Notified with the order's UserWare when its operation button is pressed.
     */
    public interface WareClickListener {
        void onWareClick(UserWare userWare);
    }

    public void setWareClickListener(WareClickListener wareClickListener) {
        this.wareClickListener = wareClickListener;
    }

    /**
     * Receives the withdrawal record behind the first, second and third action buttons. These
     * buttons are shown only in manage mode for submitted requests.
     */
    public interface DrawActionListener {
        void onPrimaryAction(UserDraw userDraw);

        void onSecondaryAction(UserDraw userDraw);

        void onTertiaryAction(UserDraw userDraw);
    }

    public void setDrawActionListener(DrawActionListener drawActionListener) {
        this.drawActionListener = drawActionListener;
    }

    /**
     * Appends the new entries after the existing ones and redraws the whole list. Passing null
     * would throw from addAll.
     */
    public void addItems(List<TypeData> typeDatas) {
        items.addAll(typeDatas);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving a zero item count.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    // Only withdrawal items (type 5) are matched, by id
    public void updateItem(TypeData typeData) {
        // Stops at the first entry whose type matches and, for type 5, whose UserDraw id is equal
        // via equals. That entry is replaced in place and the list redrawn; when nothing matches,
        // the new entry is discarded rather than appended.
        int oldIndex = -1;
        for(int i = 0; i < items.size(); ++i) {
            TypeData val = items.get(i);
            if(val.getType() != typeData.getType()) {
                continue;
            }
            switch (typeData.getType()) {
                case 5:
                    UserDraw userDraw = (UserDraw)typeData.getData();
                    UserDraw val2 = (UserDraw)val.getData();
                    if(!userDraw.getId().equals(val2.getId())) {
                        continue;
                    }
                    break;
                // Any type other than 5 skips every entry, so updateItem changes nothing for those
                // types.
                default:
                    continue;

            }
            oldIndex = i;
            break;
        }
        if(-1 != oldIndex) {
            items.set(oldIndex, typeData);
            notifyDataSetChanged();
        }
    }


}
