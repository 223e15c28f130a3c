/*
 * Shows a list of TypeData items in a RecyclerView, and each item's type picks both the layout and
 * the bind method. Type 1 is a user row, type 2 is a row with following and fans counts, and type
 * 3 is a fans entry with optional primary and secondary buttons. Taps go to one of four listeners:
 * item, count, primary or secondary, and each handler checks its listener for null. In fans rows,
 * the avatar and button taps are throttled against fast clicks. addItems appends items and
 * refreshes the whole list.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.entity.interactive.AgentFans;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class TypeDataAdapter extends RecyclerView.Adapter<TypeDataAdapter.ItemViewHolder> {

    /**
     * Receives the number stored in a count row when its following or fans view is tapped.
     */
    OnCountClickListener countListener=null;
    OnItemClickListener2 itemListener=null;
    /**
     * Starts empty and grows through addItems.
     */
    List<TypeData> items=new ArrayList<>();
    /**
     * An empty label hides the matching button in fans rows.
     */
    String primaryLabel="";
    String secondaryLabel="";

    public interface OnCountClickListener{
        void onFollowingClick(int num);
        void onFansClick(int num);
    }

    public interface OnItemClickListener2{
        void onItemClick(TypeData  user);
    }

    public interface OnPrimaryButtonListener{
        void onPrimaryClick(TypeData  user);
    }
    public interface OnSecondaryButtonListener{
        void onSecondaryClick(TypeData  user);
    }

    public void setCountListener(OnCountClickListener l){
        this.countListener=l;
    }

    public TypeDataAdapter(Context context, OnItemClickListener2 l){
        // Only the item listener is stored. The context argument is not kept.
        this.itemListener=l;
    }


    /**
     * A holder's bind gets the TypeData for its position and the position itself.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
        abstract  void bind(Object o,int position);
    }

    protected void bindUserItem(final View v,final TypeData  data,int position){
        View layout=v.findViewById(R.id.layout);
        ImageView closeButton= v.findViewById(R.id.close_button);
        View info= v.findViewById(R.id.layout_info);
        ImageView avatar= v.findViewById(R.id.avatarCircular);
        TextView  nameTextView =   v.findViewById(R.id.title);
        info.setVisibility(View.VISIBLE);
        // INVISIBLE hides the close button but keeps its space in the layout.
        closeButton.setVisibility(View.INVISIBLE);
        // The data must be a User for type-1 items. Its nickname goes through
        // CommonUtils.ellipsize with a limit of 10.
        User user=(User)data.getData();
        nameTextView.setText(CommonUtils.ellipsize(user.getNickname(),10));
        CommonUtils.loadRoundedImageNoCache(avatar, user.getAvatar(), 0, R.drawable.circle_light_gray);
        // The TypeData is stored on the row so the click handler reports the item currently bound.
        layout.setTag(data);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData bd= (TypeData)v.getTag();
                if(itemListener!=null)
                    itemListener.onItemClick(bd);
            }
        });
    }
    protected void bindCountItem(final View v,final TypeData  data,int position){
        View layout=v.findViewById(R.id.layout);
        ImageView avatar= v.findViewById(R.id.avatarCircular);
        TextView  nameTextView=   v.findViewById(R.id.title);
        TextView  followview=   v.findViewById(R.id.count_following);
        TextView  countFans=   v.findViewById(R.id.count_fans);

        // Type-2 items hold an Integer as data and the title String as the tag. The same number is
        // stored on both count views, so both callbacks receive the same value.
        Integer boards=(Integer) data.getData();

        nameTextView.setText((String)data.getTag());
        followview.setTag(boards);
        followview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag is cast back from Integer to int before it is passed to the
                // listener.
                int num=(int)v.getTag();
                if(countListener!=null)
                    countListener.onFollowingClick(num);
            }
        });

        countFans.setTag(boards);
        countFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num=(int)v.getTag();
                if(countListener!=null)
                    countListener.onFansClick(num);
            }
        });
    }

    protected void bindFansItem(final View v,final TypeData  data,int position){
        View layout=v.findViewById(R.id.layout);
        // This variable holds the avatar view, and that view is what gets the item click below.
        ImageView closeButton= v.findViewById(R.id.avatarCircular);
        TextView  registerTime=  v.findViewById(R.id.registered_time);
        TextView  localNum=  v.findViewById(R.id.local_num);
        TextView  agentNum=  v.findViewById(R.id.agent_num);
        Button primary=  v.findViewById(R.id.primary_button);
        Button secondary=  v.findViewById(R.id.secondary_button);
       AgentFans  afans=(AgentFans)data.getData();
        // getTime is treated as milliseconds and divided by 1000 before formatting, so 90000
        // becomes 90 seconds.
        registerTime.setText(StringUtils.formatTime(afans.getTime()/1000L, "yyyy-MM-dd HH:mm"));
        localNum.setText("用户ID："+afans.getUid()+"");
        agentNum.setText("爱豆ID："+afans.getAgentUid()+"");

        //按钮文字为空时不显示
        primary.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(this.primaryLabel)) {
            primary.setText(this.primaryLabel);
            primary.setVisibility(View.VISIBLE);
            primary.setTag(data);
            primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick())
                        return;
                    TypeData d = (TypeData) v.getTag();
                    if (primaryListener != null)
                        primaryListener.onPrimaryClick(d);
                }
            });
        }
        secondary.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(this.secondaryLabel)) {
            secondary.setText(this.secondaryLabel);
            secondary.setVisibility(View.VISIBLE);
            secondary.setTag(data);
            secondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick())
                        return;
                    TypeData d = (TypeData) v.getTag();
                    if (secondaryListener != null)
                        secondaryListener.onSecondaryClick(d);
                }
            });
        }

        closeButton.setTag(data);
        // Tapping the avatar reports the whole TypeData to the item listener, after the fast-click
        // check.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TypeData bd= (TypeData)v.getTag();
                if(itemListener!=null)
                    itemListener.onItemClick(bd);
            }
        });


    }


    @Override
    public int getItemCount() {
    return items==null?0:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself and must be 1, 2 or 3 to get a holder from
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    /**
     * Appends the items and then redraws every row.
     */
    public void addItems(List<TypeData> array) {
        items.addAll(array);
        notifyDataSetChanged(); //refresh UI
    }

    private class TypedViewHolder extends ItemViewHolder{

        public TypedViewHolder(View itemView){
            super(itemView);
        }

        @Override
        void bind(Object data,int position){
            // This is the type the holder was created for, so bind always matches the inflated
            // layout.
            int type=getItemViewType();
            switch (type){
                case 1:
                    bindUserItem(itemView,(TypeData)data,position);
                    break;
                case 2:
                    bindCountItem(itemView,(TypeData)data,position);
                    break;
                case 3:
                    bindFansItem(itemView,(TypeData)data,position);
                    break;
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        // Only types 1, 2 and 3 have a layout. All three use TypedViewHolder, which dispatches
        // again on the type.
        switch (viewType){
            case 1:
                return new TypedViewHolder(inflater.inflate(R.layout.item_drawer_close_title,parent,false));
            case 2:
                return new TypedViewHolder(inflater.inflate(R.layout.item_drawer_close_count,parent,false));
            case 3:
                return new TypedViewHolder(inflater.inflate(R.layout.item_drawer_fans,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Passes the TypeData itself, and bind casts it back for the type-specific method.
        holder.bind(items.get(position),position);
    }

    /**
     * Both are null unless assigned, and fans-row buttons check for that before calling them.
     */
    OnPrimaryButtonListener primaryListener=null;
    OnSecondaryButtonListener secondaryListener=null;
}
