/*
 * Builds the shop screen from TagWraper items of six view types: header, divider, title, ware grid
 * cell, ware detail and lock toggle. onBindViewHolder chooses a bind method by item type and casts
 * the wrapped data to what that method expects. On a GridLayoutManager, ware cells take 2 spans
 * and every other type takes the full row. User actions reach one ShopActionListener: ware taps go
 * through a fast-click throttle, and toggle changes are written back into the item's wrapper
 * before the listener hears of them.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.medium.Ware;
import com.tellatia.struct.TagWraper;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商城多类型列表适配器
 */
public class MultiShopAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Used in bindToggle to read colors and strings, so it must not be null by the time a toggle
     * row is bound.
     */
    Context context=null;
    /**
     * Optional; every click handler checks it for null before calling it.
     */
    ShopActionListener listener=null;

    public interface ShopActionListener {
        void onToggle(boolean on);
        void onWareClick(Ware ware);
        void onHelpClick();
    }

    /**
     * Maps each view type to its layout in the base adapter. onCreateDefViewHolder inflates the
     * same layouts again for the same types.
     */
    public MultiShopAdapter(List data,Context context) {
        super(data);
        this.context=context;
        addItemType(0, R.layout.item_shop_header);
        addItemType(1, R.layout.item_shop_divider);
        addItemType(2, R.layout.item_shop_title);
        addItemType(3, R.layout.item_shop_grid_item);
        addItemType(4, R.layout.item_shop_detail);
        addItemType(5, R.layout.item_shop_lockstate);
    }

    public void setListener(ShopActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        String className = o.getClass().getName();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // When getSpanForType returns 0, the lookup falls back to the full span count.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type=getItemViewType(position);
                    int res=getSpanForType(type);
                    return res>0?res:gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    /*
     *返回每种类型所占的span数,0表示占满整行
     */
    protected int getSpanForType(int type) {
        // Types 0, 1, 2, 4 and 5 take 6 spans, and ware cells (type 3) take 2. Any other type
        // returns 0, which the lookup treats as a full row. In a 6-span grid this gives three ware
        // cells per row.
        int res=0;
        switch (type){
            case 0://header
            case 1://divider
            case 2://title
            case 5://切换锁
                res=6;
                break;
            case 3://商品格子
                res=2;
                break;
            case 4://详细界面
                res=6;
                break;
        }
        return res;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Each type expects its own data: a String for type 2, a Ware for types 3 and 4, and the
        // whole wrapper for type 5, so the toggle can save its state. Other types bind nothing.
        TagWraper aitem=(TagWraper)getData().get(position);
        int type = aitem.getItemType();
        if (type==0)
            bindHeader((BaseViewHolder)viewHolder);
        else if (1==type)
            bindDivider((BaseViewHolder)viewHolder);
            else  if (2==type ) {
                bindTitle((BaseViewHolder)viewHolder,(String)aitem.getData());
            }else if (3==type )
                bindWareItem((BaseViewHolder)viewHolder,(Ware)aitem.getData());
            else if (4==type )
                bindWareDetail((BaseViewHolder)viewHolder,(Ware)aitem.getData());
            else if (5==type)
                bindToggle((BaseViewHolder)viewHolder,aitem);
    }



    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        super.onCreateDefViewHolder(parent,viewType);
        LayoutInflater lf=LayoutInflater.from(parent.getContext());
        // Only types 0 to 5 get a layout here, matching the constructor's mapping.
        View view=null;
        if(viewType==0){
            view= lf.inflate(R.layout.item_shop_header, parent, false);
        }else if(1==viewType)
            view= lf.inflate(R.layout.item_shop_divider, parent, false);
        else if(2==viewType)
            view= lf.inflate(R.layout.item_shop_title, parent, false);
        else if(3==viewType)
            view= lf.inflate(R.layout.item_shop_grid_item, parent, false);
        else if(4==viewType)
            view= lf.inflate(R.layout.item_shop_detail, parent, false);
        else if(5==viewType)
            view= lf.inflate(R.layout.item_shop_lockstate, parent, false);

        return new ShopViewHolder(view);
    }

    protected void bindHeader(BaseViewHolder viewHolder){
    }
    protected void bindDivider(BaseViewHolder viewHolder){
    }
    protected void bindTitle(BaseViewHolder viewHolder,String title){
        TextView tv= viewHolder.getView(R.id.section_title);
        tv.setText(title);
    }
    protected void bindWareItem(BaseViewHolder viewHolder, Ware mediumData){
        View layout=viewHolder.getView(R.id.layout);
        TextView day=  viewHolder.getView(R.id.title);
        TextView info=   viewHolder.getView(R.id.info);
        // The title shows the amount received followed by the coin name for its medium type.
        day.setText(String.format("%d %s",mediumData.getMedium(), CommonUtils.getCoinName(mediumData.getMediumType()) ) );
        // Cost type 3 is stored in hundredths and shown with two decimals, so 1999 becomes "<coin>
        // 19.99 ". Other costs show the whole number followed by the coin name, as in "50 <coin>".
        if(3==mediumData.getCostMediumType())
            info.setText(String.format("%s %.2f ", CommonUtils.getCoinName(mediumData.getCostMediumType()), (mediumData.getCostMedium() / 100f)));
        else
      info.setText(String.format("%d %s",mediumData.getCostMedium(),CommonUtils.getCoinName(mediumData.getCostMediumType())));
        // The Ware is stored on the view so the click reads the item currently bound, even after
        // the row has been recycled.
        layout.setTag(mediumData);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ware m=(Ware) v.getTag();
                // Throttling runs before the listener check, so a fast repeat tap is dropped
                // entirely.
                if (ClickThrottle.isFastClick())
                    return;
                if(listener!=null)
                    listener.onWareClick(m);
            }
        });
    }
    protected void bindWareDetail(BaseViewHolder viewHolder, final Ware mediumData){
        View layout=viewHolder.getView(R.id.layout);
        TextView title=   viewHolder.getView(R.id.title);
        TextView info=   viewHolder.getView(R.id.info);
        TextView desc=  viewHolder.getView(R.id.desc);
        ImageView imgView=   viewHolder.getView(R.id.icon);
        TextView numTextView=   viewHolder.getView(R.id.num);
        imgView.setBackgroundResource(R.drawable.bg_shop_icon);
        // Loads the icon with order_pic_default as the fallback drawable.
        CommonUtils.loadRoundedImageNoCache(imgView, mediumData.getIcon(),0, R.drawable.order_pic_default);

        // Name and info are rendered as HTML. Concatenating with an empty string turns a null into
        // the text "null".
        title.setText(Html.fromHtml("" + mediumData.getName()));//html格式文字

        info.setText(Html.fromHtml("" + mediumData.getInfo()));//html格式文字
        if(3==mediumData.getCostMediumType())
            numTextView.setText(String.format("%s %.2f ", CommonUtils.getCoinName(mediumData.getCostMediumType()), (mediumData.getCostMedium() / 100f)));
        else
        numTextView.setText(String.format("%d %s",mediumData.getCostMedium(),CommonUtils.getCoinName(mediumData.getCostMediumType())));
        // Cleared on every bind so a recycled row keeps no old description.
        desc.setText("");
        layout.setTag(mediumData);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ware m=(Ware) v.getTag();
                if (ClickThrottle.isFastClick())
                    return;
                if(listener!=null)
                    listener.onWareClick(m);
            }
        });
    }
    protected void bindToggle(BaseViewHolder viewHolder,TagWraper aitem){
        final TextView stateText= viewHolder.getView(R.id.state);
        TextView state= viewHolder.getView(R.id.state_text);
        TextView helpText= viewHolder.getView(R.id.more);
       // A null value counts as off, the same as false.
       final Boolean onOrOff=(Boolean)aitem.getData();
        if(onOrOff!=null&&onOrOff){
            stateText.setText(R.string.icon_iou);
            state.setTextColor(context.getResources().getColor(R.color.textViewTips));
        }else {
            stateText.setText(R.string.icon_in);
            state.setTextColor(context.getResources().getColor(R.color.textViewTipsSelected));
        }
        // The state label is stored on the icon view so the click handler can recolor the label
        // without another lookup.
        stateText.setTag(state);
        stateText.setTypeface(App.getInstance().getIconTypeface());//自定义图标字体
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView=(TextView) v;
                TextView tag=(TextView) v.getTag();
                // Reads the current state from the icon text shown, not from the wrapper. Showing
                // icon_in means off, so a tap turns it on. The new value goes into the wrapper
                // first, so a later rebind shows the same state.
                if(textView.getText().toString().equals(context.getResources().getString(R.string.icon_in))){
                    aitem.setData(true);//保存数据
                    textView.setText(R.string.icon_iou);
                     tag.setTextColor(context.getResources().getColor(R.color.textViewTips));
                    if(listener!=null)
                        listener.onToggle(true);
                }else{
                    aitem.setData(false);
                    textView.setText(R.string.icon_in);
                    tag.setTextColor(context.getResources().getColor(R.color.textViewTipsSelected));
                    if(listener!=null)
                        listener.onToggle(false);
                }
            }
        });


        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on in the next line.
        helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        helpText.getPaint().setAntiAlias(true);//抗锯齿
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onHelpClick();
            }
        });
    }
    class ShopViewHolder extends BaseViewHolder {
        public ShopViewHolder(View view) {
            super(view);
        }
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Returns null when there is no data list instead of reading from it.
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        // Reports zero items when the data list is null.
        return getData() == null ? 0 : getData().size();
    }
}
