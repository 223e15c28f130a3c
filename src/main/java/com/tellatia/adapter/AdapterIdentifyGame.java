/*
 * Feeds a RecyclerView with a mixed list of TypeData rows: type 1 holds a Game with an optional
 * UserGame tag, and type 2 holds a Platform with an optional UserPlatform tag. onCreateViewHolder
 * inflates a layout for each type, and the single ItemViewHolder sends bind back to bindGame or
 * bindPlatform by its view type, so the type number picks both the layout and the binder. Rows
 * arrive through addItems, addOrUpdatePlatform and applyUserPlatforms, which all change the shared
 * typeDataList and then redraw the whole list. Taps on a row, on a verified icon or on a game's
 * action text go to the two optional listeners, which are read when the tap happens, so they can
 * be set after binding.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import com.tellatia.R;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterIdentifyGame extends RecyclerView.Adapter<AdapterIdentifyGame.GameViewHolder> {

    /**
     * Used only for resource lookups of status colors while binding.
     */
    Context context = null;
    /**
     * Backing rows; each row's TypeData type also serves as its RecyclerView view type, and only
     * types 1 and 2 get a layout and a binder.
     */
    List<TypeData> typeDataList = null;
    /**
     * Both listeners are optional; every click handler reads these fields when the click happens
     * and does nothing while they are null.
     */
    OnIdentifyClickListener listener = null;
    OnUserGameClickListener userGameListener = null;

    public AdapterIdentifyGame(Context context) {
        this.context = context;
        typeDataList = new ArrayList<>();
    }

    public void setListener(OnIdentifyClickListener listener) {
        this.listener = listener;
    }

    public void setUserGameListener(OnUserGameClickListener userGameListener) {
        this.userGameListener = userGameListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the row's TypeData type straight through, so a type 1 row is inflated as a game
        // item and a type 2 row as a platform item.
        return typeDataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return typeDataList == null ? 0 : typeDataList.size();
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        // Binding goes through the holder so ItemViewHolder can choose bindGame or bindPlatform
        // from its own view type.
        holder.bind(typeDataList.get(position), position);
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        GameViewHolder viewHolder = null;
        // Both cases build the same ItemViewHolder class; only the inflated layout differs, and
        // the binder is picked later from the holder's view type.
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.item_layout_bajiao_game, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_layout_bajiao_platform, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }

    public void addItems(List<TypeData> items) {
        // Appends without checking for duplicates; the full refresh also moves the hidden divider
        // from the old last row to the new one.
        typeDataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Fills a game row from a TypeData whose data is a Game and whose tag, if present, is the
     * user's UserGame. Each view is reset before the tag is applied, because holders are recycled
     * and a row without a UserGame must not keep the previous row's username, status, action text
     * or icon click.
     */
    public void bindGame(View itemView, TypeData typeData, int position) {
        View marginView = itemView.findViewById(R.id.item_layout_margin);
        ImageView iconImage = itemView.findViewById(R.id.item_image_icon);
        TextView nameText = itemView.findViewById(R.id.item_text_name);

        TextView usernameText = itemView.findViewById(R.id.item_text_username);
        TextView channelText = itemView.findViewById(R.id.item_text_channel);
        TextView regionText = itemView.findViewById(R.id.item_text_region);
        TextView statusText = itemView.findViewById(R.id.item_text_status);
        TextView commandText = itemView.findViewById(R.id.item_text_action);
        View dividerView = itemView.findViewById(R.id.item_layout_divider);

        // The last row hides its divider; INVISIBLE keeps the divider's space, so the last row's
        // height matches the others.
        if(position == typeDataList.size()-1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        Game game = (Game)typeData.getData();
        UserGame userGame = (UserGame)typeData.getTag();

        nameText.setText(game.getName());

        // The game's own icon is the default; only a verified UserGame swaps in the user's image
        // and makes the icon tappable, passing that URL to onIconClick through the view tag.
        String imageUrl = game.getIcon();
        iconImage.setTag(null);
        iconImage.setOnClickListener(null);
        if(userGame != null) {
            if(UserGame.STATE_VERIFIED == userGame.getState()) {
                imageUrl = userGame.getImagePath();
                iconImage.setTag(imageUrl);
                iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = (String)view.getTag();
                        OnIdentifyClickListener listener = AdapterIdentifyGame.this.listener;
                        if(null != listener) {
                            listener.onIconClick(url);
                        }
                    }
                });
            } else {
                iconImage.setOnClickListener(null);
            }
        }

        // Runs after the URL choice above, so a verified row shows the user's image in place of
        // the game icon.
        CommonUtils.loadRoundedImageNoCache(iconImage, imageUrl, 0, null);

        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on right after; the action text then starts hidden and empty until a state below
        // shows it.
        commandText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        commandText.getPaint().setAntiAlias(true);
        commandText.setVisibility(View.GONE);
        commandText.setText("");
        statusText.setText("");

        String username = "";
        String channel = "";
        String region = "";

        if(null != userGame) {
            username = userGame.getUsername();

            // The UserGame's channel and region ids are turned into names by a linear search of
            // the game's lists; a null list or an id with no match leaves that label empty.
            List<GameChannel> channels = game.getGameChannels();
            if(null != channels) {
                for(GameChannel x : channels) {
                    if(x.getId() == userGame.getChannelId()) {
                        channel = x.getName();
                        break;
                    }
                }
            }

            List<GameRegion> regions = game.getGameRegions();
            if(null != regions) {
                for(GameRegion x : regions) {
                    if(x.getId() == userGame.getRegionId()) {
                        region = x.getName();
                        break;
                    }
                }
            }

            // Verified gets a black status and no action text; other states are red, and
            // STATE_VERIFY_SUBMIT shows a status without an action. A state that matches none of
            // these keeps the empty status set above.
            if(UserGame.STATE_VERIFIED == userGame.getState()) {
                statusText.setTextColor(context.getResources().getColor(R.color.black));
                statusText.setText("已认证");
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.bajiao_red));
                if (UserGame.STATE_SUBMIT == userGame.getState()) {
                    statusText.setText("请认证");
                    commandText.setVisibility(View.VISIBLE);
                    commandText.setText("前往认证");
                } else if (UserGame.STATE_VERIFY_SUBMIT == userGame.getState()) {
                    statusText.setText("认证中");
                } else if (UserGame.STATE_DISCERN_REJECT == userGame.getState()) {
                    statusText.setText("认证失败");
                    commandText.setVisibility(View.VISIBLE);
                    commandText.setText("查看原因");
                } else if (UserGame.STATE_REJECT == userGame.getState()) {
                    statusText.setText("认证异常");
                    commandText.setVisibility(View.VISIBLE);
                    commandText.setText("查看原因");
                }
            }

            // The listener is attached for every UserGame, but a GONE view takes no taps, so it
            // only fires in the states that show the text; the UserGame travels on the view tag so
            // the handler reports whichever row is bound now.
            commandText.setTag(userGame);
            commandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserGame userGame = (UserGame) view.getTag();
                    OnUserGameClickListener userGameListener = AdapterIdentifyGame.this.userGameListener;
                    if(null != userGameListener) {
                        userGameListener.onUserGameClick(userGame);
                    }
                }
            });
        }

        usernameText.setText(username);
        channelText.setText(channel);
        regionText.setText(region);

        // The tag is rewritten on every bind, so a recycled row reports its current TypeData
        // through onTypeDataClick.
        marginView.setTag(typeData);
        marginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData)view.getTag();
                OnIdentifyClickListener listener = AdapterIdentifyGame.this.listener;
                if(null != listener) {
                    listener.onTypeDataClick(typeData);
                }
            }
        });
    }

    /**
     * Updates an existing platform row in place when its Platform id equals the new one's, copying
     * only the tag and keeping its position; otherwise appends typeData. With platforms 3 and 5
     * listed, passing platform 5 with a new UserPlatform replaces the second row's tag, while
     * passing platform 7 adds a third row. A type 1 argument never matches and is always appended.
     */
    public void addOrUpdatePlatform(TypeData typeData) {
        boolean updated = false;
        for(TypeData x : typeDataList) {
            if(x.getType() == typeData.getType()) {
                if(2 == x.getType()) {
                    Platform xPlatform = (Platform)x.getData();
                    Platform yPlatform = (Platform)typeData.getData();
                    if(xPlatform.getId() == yPlatform.getId()) {
                        updated = true;
                        x.setTag(typeData.getTag());
                        break;
                    }
                }
            }
        }
        if(!updated) {
            typeDataList.add(typeData);
        }
        notifyDataSetChanged();
    }

    /**
     * Attaches the user's UserPlatform to each platform row by Platform id; rows with no entry in
     * the map keep their current tag instead of being cleared, and game rows are skipped.
     */
    public void applyUserPlatforms(Map<Integer, UserPlatform> userPlatforms) {
        for(TypeData x : typeDataList) {
            if(2 != x.getType()) {
                continue;
            }
            Platform platform = (Platform)x.getData();
            UserPlatform userPlatform = userPlatforms.get(platform.getId());
            if(null != userPlatform) {
                x.setTag(userPlatform);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Fills a platform row from a Platform and its optional UserPlatform tag. The defaults set
     * first show the unverified status and empty, hidden account and fan fields, so a recycled
     * view never keeps a previous user's details when the tag is null.
     */
    public void bindPlatform(View itemView, TypeData typeData, int position) {
        View marginView = itemView.findViewById(R.id.item_layout_margin);
        ImageView iconImage = itemView.findViewById(R.id.item_image_icon);
        TextView statusText = itemView.findViewById(R.id.item_text_status);

        TextView nameText = itemView.findViewById(R.id.item_text_platform_name);
        TextView idText = itemView.findViewById(R.id.item_text_id);
        TextView usernameText = itemView.findViewById(R.id.item_text_account);
        TextView nicknameText = itemView.findViewById(R.id.item_text_username);
        TextView fansText = itemView.findViewById(R.id.item_text_fans);
        View dividerView = itemView.findViewById(R.id.item_layout_divider);

        if(position == typeDataList.size()-1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        Platform platform = (Platform)typeData.getData();
        UserPlatform userPlatform = (UserPlatform)typeData.getTag();

        nameText.setText(platform.getName());

        statusText.setTextColor(context.getResources().getColor(R.color.bajiao_colorPrimary));
        statusText.setText("未认证");
        idText.setText("");
        usernameText.setText("");
        usernameText.setVisibility(View.GONE);
        nicknameText.setText("");
        fansText.setText("");
        fansText.setVisibility(View.GONE);

        String imageUrl = platform.getIcon();
        iconImage.setTag(null);
        iconImage.setOnClickListener(null);

        if(null != userPlatform) {
            // With a UserPlatform present, the ID and nickname are always filled, and the nickname
            // is shortened by CommonUtils.ellipsize with a limit of 16. The account line appears
            // only for a non-empty union id, and the fans line only for a non-null fan count.
            idText.setText("ID：" + userPlatform.getPlatformUserId());
            if(!StringUtils.isEmpty(userPlatform.getPlatformUnionId())) {
                usernameText.setText("账号：" + userPlatform.getPlatformUnionId());
                usernameText.setVisibility(View.VISIBLE);
            }
            nicknameText.setText("昵称：" + com.tellatia.util.CommonUtils.ellipsize(userPlatform.getPlatformUserName(), 16));
            if(null != userPlatform.getFansCount()) {
                fansText.setText("粉丝量：" + userPlatform.getFansCount());
                fansText.setVisibility(View.VISIBLE);
            }

            // As with games, only a verified binding swaps the icon for the user's own picture and
            // routes taps on it to onIconClick.
            if(UserPlatform.STATE_VERIFIED == userPlatform.getState()) {
                imageUrl = userPlatform.getPlatformUserIcon();
                iconImage.setTag(imageUrl);
                iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = (String)view.getTag();
                        OnIdentifyClickListener listener = AdapterIdentifyGame.this.listener;
                        if(null != listener) {
                            listener.onIconClick(url);
                        }
                    }
                });
            }

            // Verified is shown in black; refused and every other state share the accent color
            // with different text.
            if(UserPlatform.STATE_VERIFIED == userPlatform.getState()) {
                statusText.setTextColor(context.getResources().getColor(R.color.black));
                statusText.setText("已认证");
            } else if(UserPlatform.STATE_REFUSE == userPlatform.getState()) {
                statusText.setTextColor(context.getResources().getColor(R.color.bajiao_accent));
                statusText.setText("未通过");
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.bajiao_accent));
                statusText.setText("待审核");
            }
        }

        com.tellatia.util.CommonUtils.loadRoundedImageNoCache(iconImage, imageUrl, 0, null);

        marginView.setTag(typeData);
        marginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData)view.getTag();
                OnIdentifyClickListener listener = AdapterIdentifyGame.this.listener;
                if(null != listener) {
                    listener.onTypeDataClick(typeData);
                }
            }
        });
    }

    /**
     * An inner class, so subclasses can call the adapter's bind methods directly; bind gets the
     * row's TypeData as a plain Object.
     */
    public abstract class GameViewHolder extends RecyclerView.ViewHolder {
        public GameViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object object, int position);
    }

    private class ItemViewHolder extends GameViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object object, int position) {
            // The holder's view type was fixed when onCreateViewHolder built it, so the binder
            // chosen here always matches the layout that was inflated; any other type binds
            // nothing.
            int itemViewType = getItemViewType();
            switch (itemViewType) {
                case 1: {
                    bindGame(itemView, (TypeData) object, position);
                    break;
                }
                case 2: {
                    bindPlatform(itemView, (TypeData) object, position);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * onTypeDataClick fires for a tap on a row's margin view, and onIconClick only for verified
     * rows, with the user's image URL.
     */
    public interface OnIdentifyClickListener {
        void onTypeDataClick(TypeData typeData);
        void onIconClick(String url);
    }

    /**
     * Fired by a game row's action text, with that row's UserGame.
     */
    public interface OnUserGameClickListener {
        void onUserGameClick(UserGame userGame);
    }
}
