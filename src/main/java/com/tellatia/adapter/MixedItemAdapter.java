/*
 * Shows a mixed list of cards in a RecyclerView, where each TypeData item's type number picks both
 * the layout inflated in onCreateViewHolder and the bind method run by the shared holder. Items
 * are appended with addItems and dropped with clearItems, and an ad item's payload can be swapped
 * in place with setAdItemData; each of these redraws the whole list. Binding casts each item's
 * payload to the class its type expects and stores the TypeData, or an ad id and target state, as
 * the clicked view's tag. Clicks are forwarded to whichever listener was set before the click; a
 * null listener makes the click do nothing.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.serve.ServerCrowdTask;
import com.tellatia.entity.user.InviteCode;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MixedItemAdapter extends RecyclerView.Adapter<MixedItemAdapter.MixedItemViewHolder> {

    /**
     * One holder class serves every view type. It reads its own view type at bind time and routes
     * to the matching bind method, so these cases must stay in step with the layouts chosen in
     * onCreateViewHolder. Types 6, 7 and 8 share the crowd-task binding, and an unlisted type
     * binds nothing.
     */
    private class DispatchViewHolder extends MixedItemViewHolder {
        public DispatchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            switch (getItemViewType()) {
                case 2:
                    bindUserGame(itemView, (TypeData) data, position);
                    break;
                case 1:
                    bindInviteCode(itemView, (TypeData) data, position);
                    break;
                case 3:
                    bindText(itemView, (TypeData) data, position);
                    break;
                case 4:
                    bindTag(itemView, (TypeData) data, position);
                    break;
                case 5:
                    bindLiveIntent(itemView, (TypeData) data, position);
                    break;
                case 6:
                case 7:
                case 8:
                    bindCrowdTask(itemView, (TypeData) data, position);
                    break;
                case 9:
                    bindAdWithState(itemView, (TypeData) data, position);
                    break;
                case 10:
                    bindAdSummary(itemView, (TypeData) data, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Base holder whose bind receives the raw list item and its adapter position; onBindViewHolder
     * calls it for every row.
     */
    public abstract class MixedItemViewHolder extends RecyclerView.ViewHolder {
        public MixedItemViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    /**
     * Receives the crowd-task item whose donate button was pressed in bindCrowdTask.
     */
    public static interface OnDonateListener {
        void onDonate(TypeData data);
    }

    /**
     * Receives the TypeData stored on a card's tag when the card body is tapped, for every card
     * type except crowd tasks.
     */
    public static interface OnItemClickListener2 {
        void onItemClick(TypeData data);
    }

    public static interface OnMarkerListener {
    }

    /**
     * Receives the ad id and the state the user asked to move to, both read back from the Pair tag
     * set in bindAdWithState.
     */
    public static interface OnStateToggleListener {
        void onStateToggle(String id, int state);
    }

    /**
     * Used by bindTag to convert dp padding to pixels.
     */
    Context context = null;

    List<TypeData> items = new ArrayList<>();
    /**
     * Labels for the two invite-code buttons; an empty label keeps that button hidden.
     */
    String primaryActionText = "", secondaryActionText = "";

    OnItemClickListener2 itemClickListener = null;
    MultiAdapterKaiheiShop.FirstActionListener primaryActionListener = null;
    MultiAdapterKaiheiShop.SecondActionListener secondaryActionListener = null;
    OnDonateListener donateListener = null;
    OnStateToggleListener stateToggleListener = null;

    /**
     * Text colors read from the first invite-code title bound. They are cached so that a recycled
     * view whose color was changed to green or grey can be restored when a later code has no
     * validity window.
     */
    private ColorStateList inviteCodeDefaultColors = null;

    // The marker listener is accepted but not used.
    public void setMarkerListener(OnMarkerListener markerListener) {
    }

    public void setStateToggleListener(OnStateToggleListener toggleListener) {
        this.stateToggleListener = toggleListener;
    }

    public void setDonateListener(OnDonateListener dl) {
        this.donateListener = dl;
    }

    /**
     * Sets the label and handler of the first invite-code button; bindInviteCode shows that button
     * on every invite-code card whenever the label is non-empty.
     */
    public void setActions(String primaryText, MultiAdapterKaiheiShop.FirstActionListener listener1) {
        this.primaryActionText = primaryText;
        this.primaryActionListener = listener1;
    }

    public MixedItemAdapter(Context context, OnItemClickListener2 listener) {
        super();
        this.context = context;
        this.itemClickListener = listener;
    }

    /**
     * Appends without filtering and redraws every row; a null list makes ArrayList.addAll throw.
     */
    public void addItems(List<TypeData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems()
    {
        this.items.clear();
        notifyDataSetChanged();
    }

    // Replaces the data of the first ad item (type 9).
    public void setAdItemData(TypeData data) {
        boolean found = false;

        for (TypeData td : items) {
            if (9 == td.getType()) {
                // Only the payload is copied into the existing TypeData, so the list keeps its
                // order and size. If no type 9 item exists, nothing changes and no redraw is
                // requested.
                td.setData(data.getData());
                found = true;
                break;
            }
        }

        if (found) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type number is the view type, so onCreateViewHolder and
        // DispatchViewHolder.bind both switch on it.
        return this.items.get(position).getType();
    }

    @Override
    public MixedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each type maps to one card layout, and types 6 to 8 share the crowd-task card; all of
        // them use DispatchViewHolder.
        switch (viewType) {
            case 2:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_tag_user_game, parent, false));
            case 1:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_invite_code, parent, false));
            case 3:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_text, parent, false));
            case 4:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_tag, parent, false));
            case 5:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_live_intent, parent, false));
            case 6:
            case 7:
            case 8:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_crowd_task, parent, false));
            case 9:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_ad, parent, false));
            case 10:
                return new DispatchViewHolder(inflater.inflate(R.layout.card_ad_summary, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(MixedItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    public TypeData getItem(int index) {
        // Returns null for an out-of-range index instead of throwing, e.g. getItem(-1) or
        // getItem(size()).
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    /**
     * Shows the name of the region whose id matches the user game's region id, found through the
     * game looked up by id.
     */
    protected void bindUserGame(final View root, final TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        TextView iconFree = (TextView)root.findViewById(R.id.icon_free);
        TextView text = (TextView) root.findViewById(R.id.text_box);

        UserGame user_game = (UserGame) td.getData();

        String gameRegionName = "";

        // The name stays empty when the game, its region list or a matching region is missing.
        Game game = CommonUtils.getGameById(user_game.getGameId());
        if (null != game) {
            List<GameRegion> regions = game.getGameRegions();

            if (null != regions) {
                for (GameRegion region : regions) {
                    if (user_game.getRegionId() == region.getId()) {
                        gameRegionName = region.getName();
                        break;
                    }
                }
            }
        }

        text.setText(gameRegionName);
        iconFree.setTypeface(App.getInstance().getIconTypeface());

        // The card is hidden whenever no region name was found, so a recycled row never shows an
        // old name.
        cardBox.setVisibility(StringUtils.isEmpty(gameRegionName) ? View.GONE : View.VISIBLE);
        cardBox.setTag(td);

        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(p);
                }
            }
        });
    }

    /**
     * Fills an ad card with its preview image, send time, URL and body shortened to 64 characters,
     * plus a state label and a button that requests another state.
     */
    protected void bindAdWithState(final View root, TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        ImageView preview = (ImageView) root.findViewById(R.id.image_ad_preview);
        TextView sendTime = (TextView) root.findViewById(R.id.text_send_time);
        TextView url = (TextView) root.findViewById(R.id.url);
        TextView body = (TextView) root.findViewById(R.id.text_body);
        TextView state = (TextView) root.findViewById(R.id.text_state);
        TextView stateAction = (TextView) root.findViewById(R.id.button_action);

        Ad ad = (Ad) td.getData();

        CommonUtils.loadImage(preview, ad.getAdMedia().getUrl(), 0, null);
        // The millisecond time is divided by 1000, so formatTime receives seconds; e.g.
        // 1500000000000 becomes 1500000000.
        sendTime.setText(StringUtils.formatTime(ad.getTime() / 1000L, "yyyy-MM-dd HH:mm:ss"));
        url.setText("" + ad.getUrl());
        // Concatenating with an empty string turns a null content into the text "null" rather than
        // passing null.
        body.setText(CommonUtils.ellipsize(ad.getContent() + "", 64));

        // The button is made visible first because a recycled view may have hidden it for a
        // stopped or unknown-state ad.
        stateAction.setVisibility(View.VISIBLE);

        // State 0: not enabled, 1: enabled, 2: disabled; the action requests the target state.
        String stateText = "", actionText = "启用";
        // The defaults describe the not-enabled case: the button asks for state 1 and the label
        // stays dark grey.
        int actionStateNumber = 1;
        int textColor = Color.DKGRAY;

        if (Ad.STATE_CREATE == ad.getState()) {
            stateText = "未启用";
        } else if (Ad.STATE_NORMAL == ad.getState()) {
            stateText = "启用中";
            actionStateNumber = 2;
            actionText = "停用";
            textColor = Color.GREEN;
        } else if (Ad.STATE_STOP == ad.getState()) {
            stateText = "已停用";
            textColor = Color.BLACK;
            stateAction.setVisibility(View.GONE);
        } else {
            // Any other state gets no label text and no button, and -1 marks that no click handler
            // is attached.
            actionText = "";
            actionStateNumber = -1;
            stateAction.setVisibility(View.GONE);
        }

        state.setText(stateText);
        state.setTextColor(textColor);

        if (-1 != actionStateNumber) {
            stateAction.setText(actionText);
            // The id and target state travel in the tag as a Pair, so onClick reads them back from
            // the clicked view rather than from this bind call.
            stateAction.setTag(Pair.create(ad.getId(), actionStateNumber));
            stateAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Pair<String, Integer> k = (Pair<String, Integer>) view.getTag();
                    if (null != stateToggleListener) {
                        stateToggleListener.onStateToggle(k.first, k.second);
                    }
                }
            });
        }

        cardBox.setTag(td);
        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(p);
                }
            }
        });
    }

    /**
     * Shows an invite code, its validity window and up to two action buttons; the preview image is
     * always hidden.
     */
    protected void bindInviteCode(final View root, final TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        ImageView preview = (ImageView) root.findViewById(R.id.image_ad_preview);
        TextView codeText = (TextView) root.findViewById(R.id.title);
        TextView validityText = (TextView) root.findViewById(R.id.text_body);

        TextView btn1 = (TextView) root.findViewById(R.id.button_action1);
        TextView btn2 = (TextView) root.findViewById(R.id.button_action2);

        InviteCode inviteCode = (InviteCode) td.getData();

        // Captured only once, before any color is changed on this adapter's first bound title.
        if (null == inviteCodeDefaultColors) {
            inviteCodeDefaultColors = codeText.getTextColors();
        }

        preview.setVisibility(View.GONE);

        codeText.setText(inviteCode.getCode() + "");
        validityText.setText("");

        long current = System.currentTimeMillis();
        Long tc = inviteCode.getTimeEnable(), te = inviteCode.getTimeExpire();

        // Both times must be present to show the window. The code turns green when the current
        // time lies within it, ends included, and grey otherwise; e.g. enable 1000, expire 2000
        // and now 2000 gives green.
        if (null != tc && null != te) {
            validityText.setText(String.format("有效期 %s 至 %s", StringUtils.formatTime(tc / 1000L, "MM-dd HH:mm"), StringUtils.formatTime(te / 1000L, "MM-dd HH:mm")));
            if (tc <= current && current <= te) {
                codeText.setTextColor(Color.rgb(44, 133, 48));
            } else {
                codeText.setTextColor(Color.rgb(153, 153, 153));
            }
        } else {
            codeText.setTextColor(inviteCodeDefaultColors);
        }

        // Both buttons are hidden before each bind so a recycled view never keeps a button whose
        // label is now empty.
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(primaryActionText)) {
            btn1.setText(primaryActionText);
            btn1.setVisibility(View.VISIBLE);
            btn1.setTag(td);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData p = (TypeData) v.getTag();

                    if (null != primaryActionListener) {
                        primaryActionListener.onFirstActionClick(p);
                    }
                }
            });
        }

        if (!StringUtils.isEmpty(secondaryActionText)) {
            btn2.setText(secondaryActionText);
            btn2.setVisibility(View.VISIBLE);
            btn2.setTag(td);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData p = (TypeData) v.getTag();

                    if (null != secondaryActionListener) {
                        secondaryActionListener.onSecondActionClick(p);
                    }
                }
            });
        }

        cardBox.setTag(td);
        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(p);
                }
            }
        });
    }

    /**
     * Uses the same time, URL and 64-character body formatting as bindAdWithState, but with no
     * image, state label or button.
     */
    protected void bindAdSummary(final View root, TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        TextView sendTime = (TextView) root.findViewById(R.id.text_send_time);
        TextView url = (TextView) root.findViewById(R.id.url);
        TextView body = (TextView) root.findViewById(R.id.text_body);

        Ad ad = (Ad) td.getData();
        sendTime.setText(StringUtils.formatTime(ad.getTime() / 1000L, "yyyy-MM-dd HH:mm:ss"));
        url.setText("" + ad.getUrl());
        body.setText(CommonUtils.ellipsize(ad.getContent() + "", 64));

        cardBox.setTag(td);
        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(p);
                }
            }
        });
    }

    /**
     * The payload is the icon URL and the item's tag is the label, both cast to String.
     */
    protected void bindText(final View root, final TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        ImageView preview = (ImageView) root.findViewById(R.id.image_ad_preview);
        TextView text = (TextView) root.findViewById(R.id.text_label);

        String iconUrl = (String) td.getData(), labelText = (String) td.getTag();

        CommonUtils.loadCircleImageCached(preview, iconUrl, 0, null);

        // An empty label clears the text so that a recycled row doesn't show an old label.
        if (!StringUtils.isEmpty(labelText)) {
            text.setText(labelText);
        } else {
            text.setText("");
        }

        cardBox.setTag(td);
        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(p);
                }
            }
        });
    }

    protected void bindLiveIntent(final View root, final TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        View seperator = root.findViewById(R.id.seperator);
        ImageView preview = (ImageView) root.findViewById(R.id.image_ad_preview);
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView body = (TextView) root.findViewById(R.id.text_body);

        // The separator is hidden only under the last item of the whole list, whatever that item's
        // type.
        if (itemPosition == items.size() - 1) {
            seperator.setVisibility(View.GONE);
        } else {
            seperator.setVisibility(View.VISIBLE);
        }

        LiveIntent intent = (LiveIntent) td.getData();

        // The icon, title and body each hide when empty, so the card collapses around whatever is
        // present.
        if (!StringUtils.isEmpty(intent.getIcon())) {
            CommonUtils.loadCircleImageCached(preview, intent.getIcon(), 0, null);
            preview.setVisibility(View.VISIBLE);
        } else {
            preview.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(intent.getTitle())) {
            title.setText(intent.getTitle() + "");
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(intent.getContent())) {
            body.setText(intent.getContent() + "");
            body.setVisibility(View.VISIBLE);
        } else {
            body.setVisibility(View.GONE);
        }

        cardBox.setTag(td);
        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(p);
                }
            }
        });
    }

    protected void bindTag(final View root, final TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        TextView text = (TextView) root.findViewById(R.id.text_label);

        String tag = (String) td.getData();

        // Both the card's parent and the card are switched to wrap their content, so tags size to
        // their text rather than filling the row; the cast requires the card's parent to be a
        // ViewGroup.
        ViewGroup.LayoutParams lpp = ((ViewGroup)cardBox.getParent()).getLayoutParams();
        lpp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((ViewGroup)cardBox.getParent()).setLayoutParams(lpp);

        ViewGroup.LayoutParams lp = cardBox.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardBox.setLayoutParams(lp);

        // The card and its text each get 3 dp of padding on every side, converted to pixels for
        // this context.
        int padding = ImageUtils.dpToPx(context, 3);
        cardBox.setPadding(padding, padding, padding, padding);

        lp = text.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        text.setLayoutParams(lp);

        padding = ImageUtils.dpToPx(context, 3);
        text.setPadding(padding, padding, padding, padding);

        text.setGravity(Gravity.CENTER);
        text.setText(tag + "");

        cardBox.setTag(td);
        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(p);
                }
            }
        });
    }

    /**
     * Shows a crowd task's title and intro parsed as HTML, its progress, and a donate button whose
     * count is followed by the medium's name; only the donate button reacts to clicks.
     */
    protected void bindCrowdTask(final View root, final TypeData td, final int itemPosition) {
        ServerCrowdTask task = (ServerCrowdTask) td.getData();

        View seperator = root.findViewById(R.id.seperator);
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView body = (TextView) root.findViewById(R.id.text_body);
        TextView progress = (TextView) root.findViewById(R.id.progress);
        View donateButton = root.findViewById(R.id.button_donate);
        TextView donateText = (TextView) root.findViewById(R.id.text_donate);
        TextView donateMediumCount = (TextView) root.findViewById(R.id.text_magic_count);
        ImageView magicIcon = (ImageView) root.findViewById(R.id.image_tag_magic);

        if (itemPosition == items.size() - 1) {
            seperator.setVisibility(View.GONE);
        } else {
            seperator.setVisibility(View.VISIBLE);
        }

        title.setText(Html.fromHtml(task.getTitle() + ""));
        body.setText(Html.fromHtml(task.getIntro() + ""));
        // Progress reads current/total, e.g. 3 current of 10 total shows 3/10.
        progress.setText(String.format("%d/%d", task.getCountCurrentMedium(), task.getCountMediumTotal()));

        // When no medium matches the task's type, the icon is hidden and loaded with an empty URL,
        // and the count gets no name after it.
        Medium medium = CommonUtils.getMediumByType(task.getMediumType());
        String mediumName = null == medium ? "" : medium.getName();

        magicIcon.setVisibility(null == medium ? View.GONE : View.VISIBLE);
        CommonUtils.loadCircleImageCached(magicIcon, null == medium ? "" : medium.getIcon(), 0, null);

        Integer countJoined = task.getCountMediumJoin();

        // A null or non-positive joined count shows 0. Otherwise the count is followed by the
        // medium's name, e.g. 5 joined with a medium named Star shows 5Star.
        if (null == countJoined || countJoined <= 0) {
            donateText.setText("打赏");
            donateMediumCount.setText("0" + mediumName);
        } else {
            donateText.setText("打赏");
            donateMediumCount.setText(countJoined + mediumName);
        }

        donateButton.setTag(td);
        donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData p = (TypeData) v.getTag();
                if (null != donateListener) {
                    donateListener.onDonate(p);
                }
            }
        });
    }
}
