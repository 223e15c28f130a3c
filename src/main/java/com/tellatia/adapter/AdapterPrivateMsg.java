package com.tellatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.chat.ImContent;
import com.tellatia.struct.MultiObject;
import com.tellatia.tools.RelativeTimeFormatter;
import com.tellatia.util.ImEventCache;
import com.tellatia.views.LinearLayoutEx;
import com.squareup.picasso.Picasso;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// View types: 1 and 2 are conversations with a user, 3 is a group entry.
// Source types: 1 is a system notification, 2 is a chat message.
public class AdapterPrivateMsg extends RecyclerView.Adapter<AdapterPrivateMsg.ItemHolder> {
	/**
	 * Every entry must carry a table_msg_user in obj1, an Integer unread count in obj2 and a
	 * table_msg_data in obj3, because the merges, the sort and bindItem cast these without checks.
	 */
	List<MultiObject> messages = null;
	OnMsgClickListener clickListener = null;
	OnMsgLongClickListener longClickListener = null;

	public interface OnMsgClickListener{
		public void onAvatarClick(MultiObject model);
		public void onItemClick(MultiObject model);
	}

	public interface OnMsgLongClickListener{
		public void onItemLongClick(MultiObject model, View targetView, float x, float y);
	}

	public AdapterPrivateMsg(Context context) {
		messages = new ArrayList<>();
	}

	public void setClickListener(OnMsgClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setLongClickListener(OnMsgLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// All three view types share one layout. Any other type gets no holder.
		switch (viewType){
			case 1:
				return new PrivateMsgHolder(inflater.inflate(R.layout.item_private_msg, parent, false));
			case 2:
				return new PrivateMsgHolder(inflater.inflate(R.layout.item_private_msg, parent, false));
			case 3:
				return new PrivateMsgHolder(inflater.inflate(R.layout.item_private_msg, parent, false));
			default: return null;
		}
	}

	private class PrivateMsgHolder extends ItemHolder {
		public PrivateMsgHolder(View view) {
			super(view);
		}

		@Override
		void bind(Object o, int position) {
			switch (getItemViewType()){
				case 1:
					bindItem(itemView, (MultiObject) o, position);
					break;
				case 2:
					bindItem(itemView, (MultiObject) o, position);
					break;
				case 3:
					bindItem(itemView, (MultiObject) o, position);
					break;
				default: return;
			}
		}
	}

	/**
	 * Matches incoming types 1 and 2 to existing rows by user id and overwrites obj1 to obj3 in
	 * place, keeping the row object. Unmatched ones are appended. Two new items with the same user
	 * id are both appended, because the map holds only existing rows. Type 3 rows are never
	 * matched, but they are still sorted.
	 */
	public void mergeByUserId(List<MultiObject> add){
		// 1.Modify the existed list
		// 2.Add new ones
		Map<String, Integer> modifyPositions = new HashMap<>();
		//// make modify plan: which useId modify which position
		for(int i = 0; i<messages.size(); i++){
			MultiObject msg = messages.get(i);
			if(2 != msg.getType() && 1 != msg.getType()){
				continue;
			}else{
				table_msg_user user = (table_msg_user)msg.getObj1();
				// Keeps the first row per user, so a later duplicate row is never updated.
				if(null == modifyPositions.get(user.getUserid()))
					modifyPositions.put(user.getUserid(), i);
			}
		}
		//// try to modity it
		for(MultiObject msg : add){
			if(2 != msg.getType() && 1 != msg.getType()){
				continue;
			}else{
				table_msg_user user = (table_msg_user)msg.getObj1();
				Integer pos = modifyPositions.get(user.getUserid());
				if(pos != null){
					messages.get(pos).setObj1(msg.getObj1());
					messages.get(pos).setObj2(msg.getObj2());
					messages.get(pos).setObj3(msg.getObj3());
				}else{
					messages.add(msg);
				}
			}
		}
		//// order it
		Collections.sort(messages, new Comparator<MultiObject>() {
			@Override
			public int compare(MultiObject o1, MultiObject o2) {
				table_msg_data data1 = (table_msg_data) o1.getObj3();
				table_msg_data data2 = (table_msg_data) o2.getObj3();
				return Long.compare(data2.getTime(), data1.getTime());
			}
		});
		//// result
		notifyDataSetChanged();
	}

	/**
	 * Same as mergeByUserId, but the key is the timestamp as text (1500 becomes "1500"). Rows from
	 * different users with equal times are treated as the same row.
	 */
	public void mergeByTime(List<MultiObject> add){
		// 1.Modify the existed list
		// 2.Add new ones
		Map<String, Integer> modifyPositions = new HashMap<>();
		//// make modify plan: which time modify which position
		for(int i = 0; i<messages.size(); i++){
			MultiObject msg = messages.get(i);
			if(2 != msg.getType() && 1 != msg.getType()){
				continue;
			}else{
				table_msg_data data = (table_msg_data) msg.getObj3();
				String tag = data.getTime() + "";
				if(null == modifyPositions.get(tag))
					modifyPositions.put(tag, i);
			}
		}
		//// try to modity it
		for(MultiObject msg : add){
			if(2 != msg.getType() && 1 != msg.getType()){
				continue;
			}else{
				table_msg_data data = (table_msg_data) msg.getObj3();
				Integer pos = modifyPositions.get(data.getTime() + "");
				if(pos != null){
					messages.get(pos).setObj1(msg.getObj1());
					messages.get(pos).setObj2(msg.getObj2());
					messages.get(pos).setObj3(msg.getObj3());
				}else{
					messages.add(msg);
				}
			}
		}
		//// order it
		Collections.sort(messages, new Comparator<MultiObject>() {
			@Override
			public int compare(MultiObject o1, MultiObject o2) {
				table_msg_data data1 = (table_msg_data) o1.getObj3();
				table_msg_data data2 = (table_msg_data) o2.getObj3();
				return Long.compare(data2.getTime(), data1.getTime());
			}
		});
		//// result
		notifyDataSetChanged();
	}

	/**
	 * Only type 2 rows are searched. The first match takes the read flag, and a redraw is
	 * requested only when a row matched.
	 */
	public void markRead(table_msg_data data) {
		int i;
		for(i = 0; i < messages.size(); i++){
			MultiObject item = messages.get(i);
			if(2 != item.getType()){
				continue;
			}
			table_msg_data itemData = (table_msg_data) item.getObj3();
			if(itemData.compareTo(data)){
				itemData.setRead(data.isRead());
				break;
			}
		}
		if(i >= messages.size())
			i = -1;
		if(-1 != i)
			notifyItemChanged(i);
	}

	/**
	 * Group rows are matched by owner uid and replaced whole. A new one goes to the end without
	 * re-sorting. entry's owner uid must be non-null.
	 */
	public void updateGroupEntry(MultiObject entry){
		table_msg_user group = (table_msg_user) entry.getObj1();
		int i;
		for(i = 0; i<messages.size(); i++){
			MultiObject item = messages.get(i);
			if(3 != item.getType()){
				continue;
			}else{
				table_msg_user theGroup = (table_msg_user)item.getObj1();
				if (group.getOwnerUid().equals(theGroup.getOwnerUid()))
					break;
			}
		}
		if(i >= messages.size())
			i = -1;
		if(-1 == i){
			messages.add(entry);
			notifyItemInserted(messages.size() - 1);
		}else{
			messages.set(i, entry);
			notifyItemChanged(i);
		}
	}

	public void removeGroupEntries(){
		// Walks backwards so removing an item does not shift unvisited indexes.
		for(int i = messages.size()-1; i>=0; i--){
			MultiObject item = messages.get(i);
			if(3 == item.getType()){
				messages.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	public void clear(){
		messages.clear();
		notifyDataSetChanged();
	}

	/**
	 * Drops every type 1 row whose user id is absent from the given list, so a null or empty list
	 * drops them all. Types 2 and 3 are untouched.
	 */
	public void removeMissingUsers(List<table_msg_user> missingUsers) {
		Map<String, table_msg_user> userMaps = new HashMap<>();
		if (null != missingUsers) {
			for (table_msg_user user : missingUsers) {
				userMaps.put(user.getUserid(), user);
			}
		}
		int nChanged = 0;
		for(int i = messages.size() - 1; i >= 0; i--){
			MultiObject item = messages.get(i);
			if(1 != item.getType()){
				continue;
			}
			table_msg_user user = (table_msg_user)item.getObj1();
			if(null == userMaps.get(user.getUserid())){
				messages.remove(i);
				nChanged ++;
			}
		}
		if(nChanged > 0)
			notifyDataSetChanged();
	}

	public void removeMessage(table_msg_data m){
		int nChanged = 0;
		for(int i = messages.size()-1; i>=0; i--){
			MultiObject item = messages.get(i);
			if(2 != item.getType()){
				continue;
			}
			table_msg_data d = (table_msg_data) item.getObj3();
			// A system notification is removed only when its time also matches. For other sources,
			// every row of that owner, user and source is removed.
			if(1 == m.getSourceFrom()){
				if(d.getOwnerUid().equals(m.getOwnerUid()) && d.getUserid().equals(m.getUserid()) && d.getTime() == m.getTime()){
					messages.remove(i);
					nChanged ++;
				}
			}else{
				if(d.getOwnerUid().equals(m.getOwnerUid()) && d.getUserid().equals(m.getUserid()) && d.getSourceFrom() == m.getSourceFrom()){
					messages.remove(i);
					nChanged ++;
				}
			}
		}
		if(nChanged > 0)
			notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		holder.bind(messages.get(position), position);
	}

	public void bindItem(final View itemView, final MultiObject multiObject, final int position){
		LinearLayoutEx ll = (LinearLayoutEx) itemView.findViewById(R.id.content);
		ImageView avatar = (ImageView) itemView.findViewById(R.id.imageView);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		TextView shortText = (TextView) itemView.findViewById(R.id.short_text);
		TextView time = (TextView) itemView.findViewById(R.id.time);
		TextView unread = (TextView) itemView.findViewById(R.id.unread);
		TextView tvGroupDesc = (TextView) itemView.findViewById(R.id.tv_group_desc);

		table_msg_user user = (table_msg_user) multiObject.getObj1();
		// Unboxing fails if obj2 is null.
		int unreadCount = (Integer) multiObject.getObj2();
		table_msg_data data = (table_msg_data) multiObject.getObj3();

		// Holders are recycled, so the group label is reset before it is shown for type 3 only.
		tvGroupDesc.setVisibility(View.GONE);
		if(3 == multiObject.getType()) {
			String groupDesc = ImEventCache.getInstance().getValue(user.getOwnerUid());
			if(CommonUtils.isEmpty(groupDesc))
				groupDesc = "";
			tvGroupDesc.setVisibility(View.VISIBLE);
			tvGroupDesc.setText("群聊 " + groupDesc);
		}

		int drawableId = R.drawable.default_avatar_female;
		// System notifications fall back to the system avatar, others to the default one.
		if(1 == data.getSourceFrom()){
			drawableId = R.drawable.default_avatar_system;
		}

		if(CommonUtils.isEmpty(user.getUserimg()))
			Picasso.with(App.getInstance()).load(drawableId).into(avatar);
		else
			com.tellatia.util.CommonUtils.loadCircleImageCached(avatar, user.getUserimg(), 0, drawableId);

		name.setText(user.getUsername());
		shortText.setText("");

		if(!TextUtils.isEmpty(data.getContent())) {
			if(2 != data.getSourceFrom()) {
				if (1 == data.getSourceFrom()) {
					name.setText("【系统消息】");
					ImContent cnt = (ImContent) multiObject.getObj4();
					if(null != cnt){
						shortText.setText(Html.fromHtml(cnt.getContent() + ""));
						// Replaces the avatar loaded above with the notification's own icon.
						com.tellatia.util.CommonUtils.loadCircleImageCached(avatar, cnt.getIcon(), 0, drawableId);
					}else{
						shortText.setText(data.getContent());
					}
				} else {
					shortText.setText(data.getContent());
				}
			}else{
				String msgId = data.getObj();
				String msgSource = data.getArg1();
				String type = data.getArg2();
				String displayName = data.getArg3();
				if ("image".equals(type)){
					shortText.setText("[图片]");
				}else{
					// Chat text is cut to 40 before HTML parsing.
					shortText.setText(Html.fromHtml(com.tellatia.util.CommonUtils.ellipsize(data.getContent(), 40)));
				}
			}
		}

		Date t = new Date(data.getTime());
		Calendar c = Calendar.getInstance();
		c.setTime(t);
		RelativeTimeFormatter rtf = new RelativeTimeFormatter();
		time.setText(rtf.format(c));

		// The count text is set even when hidden, so a recycled view never keeps an old number.
		unread.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
		unread.setText("" + unreadCount);

		// The model is read back from the tag at click time, so a recycled view reports its
		// current item.
		avatar.setTag(multiObject);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MultiObject multiObject = (MultiObject)v.getTag();
				// Copied to a local so a listener cleared between check and call is not used.
				OnMsgClickListener cl = clickListener;
				if(null != cl){
					cl.onAvatarClick(multiObject);
				}
			}
		});

		ll.setTag(multiObject);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MultiObject multiObject = (MultiObject)v.getTag();
				OnMsgClickListener cl = clickListener;
				if(null != cl){
					cl.onItemClick(multiObject);
				}
			}
		});

		ll.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				LinearLayoutEx thisView = (LinearLayoutEx)v;
				MultiObject multiObject = (MultiObject)v.getTag();
				OnMsgLongClickListener cl = longClickListener;
				if(null != cl){
					cl.onItemLongClick(multiObject, v, thisView.getmLastTouchRawX(), thisView.getmLastTouchRawY());
				}
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).getType();
	}

	@Override
	public int getItemCount() {
		return messages == null ? 0 : messages.size();
	}

	public abstract class ItemHolder extends RecyclerView.ViewHolder {
		public ItemHolder(View itemView) {
			super(itemView);
		}

		abstract void bind(Object o, int position);
	}
}
