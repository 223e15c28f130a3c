/*
 * Shows a chat history in a RecyclerView using four row kinds chosen by ChatItem.getType():
 * notices (0), two kinds of message bubbles (1 and 2) and plain text lines (3). Messages enter
 * through addItem, which appends, or through updateItemByTime, which replaces the entry with the
 * same message time or appends a new one. Both trim the oldest entries first. Bubble rows show the
 * avatar, name, role, a delivery-status label and either text or an image, and they forward avatar
 * taps, bubble taps and long presses to listeners that are read when the event happens.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.struct.ChatItem;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.BubbleViewGroup;
import com.tellatia.views.LinearLayoutEx;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class MultiChatAdapter extends RecyclerView.Adapter<MultiChatAdapter.ChatViewHolder> {
    /**
     * Types 1 and 2 share bindBubble and differ only in their layout and in the bubble colour
     * chosen inside it.
     */
    private class ChatItemViewHolder extends ChatViewHolder {
        public ChatItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            switch (getItemViewType()) {
                case 0:
                    bindNoticeMessage(this.itemView, (ChatItem)data, position);
                    break;
                case 1:
                case 2:
                    bindBubble(this.itemView, (ChatItem)data, position);
                    break;
                case 3:
                    bindTextMessage(this.itemView, (ChatItem)data, position);
                    break;
            }
        }
    }

    public abstract class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    public interface AvatarClickListener {
        void onAvatarClick(ChatItem chatItem);
    }
    public interface BubbleLongClickListener {
        void onBubbleLongClick(ChatItem item, View view, float x, float y);
    }
    public interface BubbleClickListener {
        void onBubbleClick(ChatItem chatItem);
    }

    /**
     * The context from the constructor is used to look up colours and strings while binding. Views
     * are created with the parent's own context instead.
     */
    Context context = null;
    ArrayList<ChatItem> items = new ArrayList<>();
    AvatarClickListener avatarClickListener = null;
    BubbleLongClickListener longClickListener = null;
    BubbleClickListener bubbleClickListener = null;

    public MultiChatAdapter(Context context) {
        this.context = context;
    }

    public void setAvatarClickListener(AvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public void setBubbleClickListener(BubbleClickListener listener) {
        this.bubbleClickListener = listener;
    }

    public void setLongClickListener(BubbleLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public MultiChatAdapter.ChatViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (ViewType) {
            case 3:
                return new ChatItemViewHolder(inflater.inflate(2131427670, parent, false));
            case 1:
                return new ChatItemViewHolder(inflater.inflate(2131427668, parent, false));
            case 2:
                return new ChatItemViewHolder(inflater.inflate(2131427669, parent, false));
            case 0:
                return new ChatItemViewHolder(inflater.inflate(2131427671, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MultiChatAdapter.ChatViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.items == null? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = this.items.get(position);
        return item.getType();
    }

    /**
     * The list is trimmed before the new item is added, so it can hold 100 entries afterwards.
     * With 99 entries nothing is trimmed and the add makes 100. The next add trims back to 99 and
     * then adds, giving 100 again. A null item only triggers the trim.
     */
    public void addItem(ChatItem chatItem) {
        trimHistory();

        if (null != chatItem) {
            items.add(chatItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first entry whose MessageInfo has the same message time and replaces it in place,
     * so an update keeps the original position. Entries without MessageInfo never match. If
     * nothing matches, the item is appended, like addItem.
     */
    public void updateItemByTime(long msgTimeMs, ChatItem chatItem) {
        trimHistory();

        if (null != chatItem) {
            int seqNo = -1;
            for (int n = 0; n < items.size(); n++) {
                ChatItem item = this.items.get(n);
                ChatItem.MessageInfo messageInfo = item.getMessageInfo();
                if (null != messageInfo && msgTimeMs == messageInfo.getMsgTimeMs()) {
                    seqNo = n;
                    break;
                }
            }

            if (-1 == seqNo) {
                items.add(chatItem);
            } else {
                items.set(seqNo, chatItem);
            }
            notifyDataSetChanged();
        }
    }

    // keeps at most 99 messages, dropping the oldest ones
    public void trimHistory() {
        // Example: with 105 items, delta is 6 and index 0 is removed six times, leaving the newest
        // 99 in their original order.
        if (items.size() > 99) {
            int delta = items.size() - 99;
            for (int i = delta - 1; i >= 0; i--) {
                this.items.remove(0);
            }
            notifyDataSetChanged();
        }
    }


    protected void bindTextMessage(View itemView, ChatItem chatItem, int position) {
        TextView valTime = itemView.findViewById(2131232082);
        TextView valContent = itemView.findViewById(2131232445);

        valTime.setText(Html.fromHtml(chatItem.getName()));
        valContent.setText(Html.fromHtml(chatItem.getMsgContent()));

        // Here resid is used as a colour value, while bindNoticeMessage uses it as a drawable
        // resource. Any non-zero value counts, so only a zero colour falls back to the
        // resource colour.
        Integer rid = chatItem.getResid();
        if (null != rid && rid != 0) {
            valContent.setTextColor(rid.intValue());
        } else {
            valContent.setTextColor(this.context.getResources().getColor(2131034216));
        }
    }

    /**
     * Only a positive resid replaces the bubble background. Zero, a negative value or null leave
     * the background as it is.
     */
    protected void bindNoticeMessage(View itemView, ChatItem chatItem, int position) {
        TextView valContent = itemView.findViewById(2131232141);
        View bubbleView = itemView.findViewById(2131232671);

        valContent.setText(Html.fromHtml(chatItem.getMsgContent()));

        Integer rid = chatItem.getResid();
        if (null != rid && rid > 0) {
            bubbleView.setBackgroundResource(rid.intValue());
        }
    }

    protected void bindBubble(View itemView, ChatItem chatItem, int position) {
        BubbleViewGroup bubbleView = itemView.findViewById(2131230945);
        ImageView userPhoto = itemView.findViewById(2131231258);
        ImageView valBubbleImage = itemView.findViewById(2131231355);
        TextView valUserMessage = itemView.findViewById(2131232141);
        TextView valUserName = itemView.findViewById(2131232150);
        View roleView = itemView.findViewById(2131232744);
        TextView valUserRole = itemView.findViewById(2131232254);
        TextView valMessageStatus = itemView.findViewById(2131232301);

        // The role badge is hidden first so a recycled view doesn't keep the previous sender's
        // role.
        roleView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(chatItem.getRole())) {
            roleView.setVisibility(View.VISIBLE);
            valUserRole.setText(Html.fromHtml(chatItem.getRole()));
        }

        // Type 1 bubbles are white and type 2 bubbles are green, rgb(160,231,90). Any other type
        // keeps the white default.
        int bkColor = Color.WHITE;
        if (1 == chatItem.getType()) {
            bkColor = Color.argb(255, 255, 255, 255);
        } else if (2 == chatItem.getType()) {
            bkColor = Color.argb(255, 160, 231, 90);
        }
        bubbleView.setBackgroundColor(bkColor);

        CommonUtils.loadRoundedImage(userPhoto, chatItem.getIcon(),
                0, 2131165818);

        userPhoto.setTag(chatItem);
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatItem chatItem = (ChatItem) v.getTag();
                AvatarClickListener listener = avatarClickListener;
                if (listener != null) {
                    listener.onAvatarClick(chatItem);
                }
            }
        });

        // All three optional views start hidden, and the branches below show only what the current
        // message needs.
        valBubbleImage.setVisibility(View.GONE);
        valUserMessage.setVisibility(View.GONE);
        valMessageStatus.setVisibility(View.GONE);

        ChatItem.MessageInfo messageInfo = chatItem.getMessageInfo();
        if (null != messageInfo) {
            String msgStatus = messageInfo.getMsgStatus();
            // "256" leaves the status hidden with empty text. "1" and "17" show the same string
            // but in orange and green. "4096" shows its own string in crimson. Any other status
            // falls through to a grey label. A message without MessageInfo shows no status at all.
            if (msgStatus.equals("256")) {
                valMessageStatus.setText("");
            } else if (msgStatus.equals("1")) {
                valMessageStatus.setVisibility(View.VISIBLE);
                valMessageStatus.setText(context.getResources().getString(2131624110));
                valMessageStatus.setTextColor(Color.rgb(255, 127, 0));
            } else if (msgStatus.equals("4096")) {
                valMessageStatus.setVisibility(View.VISIBLE);
                valMessageStatus.setText(context.getResources().getString(2131624088));
                valMessageStatus.setTextColor(Color.rgb(220, 20, 60));
            } else if (msgStatus.equals("17")) {
                valMessageStatus.setVisibility(View.VISIBLE);
                valMessageStatus.setText(context.getResources().getString(2131624110));
                valMessageStatus.setTextColor(Color.rgb(0, 204, 0));
            } else {
                valMessageStatus.setVisibility(View.VISIBLE);
                valMessageStatus.setText(context.getResources().getString(2131624068));
                valMessageStatus.setTextColor(Color.rgb(102, 102, 102));
            }
            // The status text is drawn with the app's icon typeface, so the strings it shows are
            // rendered as glyphs from that font.
            valMessageStatus.setTypeface(App.getInstance().getIconTypeface());
        }

        String sMessage = chatItem.getMsgContent();
        if (null != messageInfo && "image".equals(messageInfo.getMediaType())) {
            valUserMessage.setVisibility(View.GONE);
            valUserMessage.setText("");
            valBubbleImage.setVisibility(View.VISIBLE);
            // the content is either a remote URL or a local file path
            if (!StringUtils.isEmpty(sMessage)) {
                if (sMessage.startsWith("http")) {
                    RequestCreator req = Picasso.with(App.getInstance()).load(sMessage);
                    // Only remote images are scaled down to 128×128 pixels. Local files are loaded
                    // at full size.
                    req.resize(128, 128);
                    req.into(valBubbleImage);
                } else {
                    Picasso.with(App.getInstance()).load(new File(sMessage)).into(valBubbleImage);
                }
            }
        } else {
            valBubbleImage.setVisibility(View.GONE);
            // Clearing the bitmap stops a recycled row from still showing the image of an earlier
            // image message.
            valBubbleImage.setImageBitmap(null);

            if (!StringUtils.isEmpty(sMessage)) {
                // Html.fromHtml treats raw newlines as whitespace, so they become <br> to keep
                // line breaks in the message.
                sMessage = sMessage.replace("\n", "<br>");
            }
            valUserMessage.setVisibility(View.VISIBLE);
            valUserMessage.setText(Html.fromHtml(sMessage));
        }

        // A non-empty name sets the text and shows the view.
        if (StringUtils.isEmpty(chatItem.getName())) {
            valUserName.setVisibility(View.GONE);
        } else {
            valUserName.setVisibility(View.VISIBLE);
            valUserName.setText(Html.fromHtml(chatItem.getName()));
        }

        // Like bindTextMessage, a non-zero resid is used as a colour, here for the name;
        // otherwise the layout's original name colour is restored.
        if (null == valUserName.getTag()) {
            valUserName.setTag(valUserName.getTextColors());
        }
        Integer rid = chatItem.getResid();
        if (null != rid && rid != 0) {
            valUserName.setTextColor(rid.intValue());
        } else {
            valUserName.setTextColor((ColorStateList) valUserName.getTag());
        }

        bubbleView.setTag(chatItem);
        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatItem chatItem = (ChatItem) v.getTag();
                BubbleClickListener listener = bubbleClickListener;
                if (listener != null) {
                    listener.onBubbleClick(chatItem);
                }
            }
        });

        bubbleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LinearLayoutEx bubbleView = (LinearLayoutEx) v;
                ChatItem chatItem = (ChatItem)v.getTag();
                BubbleLongClickListener listener = longClickListener;
                if (listener != null) {
                    listener.onBubbleLongClick(chatItem, v, bubbleView.getmLastTouchRawX(), bubbleView.getmLastTouchRawY());
                }
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // normal click on release and onBubbleClick fires after onBubbleLongClick.
                return false;
            }
        });
    }
}
