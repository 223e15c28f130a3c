/*
 * Renders several kinds of user rows in a RecyclerView from one list of TypeData items, where each
 * item holds a User as its data and an optional related object as its tag. getItemViewType returns
 * the item's own type, onCreateViewHolder inflates one layout for each of types 1 to 6, and
 * ItemViewHolder.bindData sends that same type to one bind method per row kind. Adapter-wide
 * settings such as rankingType, listType, buttonType, showLocation and the button texts are read
 * while rows are bound, so set them before items arrive or refresh afterwards. Click handlers read
 * the listener fields only when a click happens, so a listener can be set or replaced at any time
 * without rebinding.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.activity.InviteMediumCount;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.interactive.CrowdTaskItem;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.internal.RecommendItem;
import com.tellatia.entity.internal.UserRank;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.serve.ServerCrowdTaskItem;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.AreaManager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.squareup.picasso.Picasso;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserListAdapter2 extends RecyclerView.Adapter<UserListAdapter2.BaseViewHolder2>{
    /**
     * Used for the nested game-strip adapter and its layout manager in rank rows, and for the
     * phone-copy toast in agent rows.
     */
    Context context = null;
    /**
     * Backing list for every row; addItems, clearItems, removeUserById and updateUser change it in
     * place, and bind methods compare positions against its size to hide the divider on the last
     * row.
     */
    List<TypeData> items = new ArrayList<>();
    /**
     * Null puts rank rows in plain mode, where the value area depends on the item's tag type. Any
     * non-null value switches them to ranking mode, which shows the rank number and the user's
     * game strip; 100 and 101 also pick what fills the value text.
     */
    Integer rankingType = null;
    /**
     * Three states: null never shows a city, true looks up the city name from the user's location
     * code through AreaManager, and false shows the user's own city string; in both non-null cases
     * the location code and the city must be non-empty.
     */
    Boolean showLocation = true;
    /**
     * Default text of the primary button in game rows, set by setPrimaryButton; a UserAgent tag
     * can replace it for one row when buttonType is 8 or 40, and an empty result hides the button
     * for that row.
     */
    String followText = "";
    /**
     * Text of the secondary button in game rows; it is the same for every row, and an empty value
     * hides the button everywhere.
     */
    String secondaryText = "";
    /**
     * Read only by bindUserCard: 8 shows the agent role and the agent's platform, 0 shows role 0
     * and an org badge, and null or any other value leaves the role label hidden and the platform
     * badge empty.
     */
    Integer listType = null;
    /**
     * Read only when a game row's tag is a UserAgent; -1 or any value other than 8 and 40 leaves
     * that row with the adapter-wide followText.
     */
    int buttonType = -1;
    /**
     * Used only when rankingType is 101 and only together with regionNames; if either is null, the
     * rank value text stays empty.
     */
    Game game = null;
    Map<Integer, String> regionNames = null;

    /**
     * Each listener field may stay null; every handler reads the field at click time and does
     * nothing when it is null.
     */
    ItemClickListener  itemClickListener =  null;
    AvatarClickListener avatarClickListener = null;
    AgentClickListener agentClickListener = null;
    PlatformClickListener platformClickListener = null;
    PrimaryButtonListener primaryListener = null;
    SecondaryButtonListener secondaryListener = null;
    PairClickListener pairClickListener = null;
    UserActionListener userActionListener = null;

    /**
     * rankingType is kept as given, and null is allowed; it decides the look of every type-1 row.
     */
    public UserListAdapter2(Context context, Integer rankingType) {
        super();
        this.context = context;
        this.rankingType = rankingType;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Takes effect on the next bind of game rows whose tag is a UserAgent.
     */
    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * Binds a type-3 user card: role label, title, gender and age badges, intro, follower count,
     * and a platform or org badge chosen by listType. It assumes the item's data is a User or
     * null.
     */
    public void bindUserCard(final View holder, final TypeData data, final int position) {
        View rootLayout = holder.findViewById(R.id.root_layout);
        ImageView avatarView = (ImageView)holder.findViewById(R.id.avatar);
        ImageView genderIcon = (ImageView)holder.findViewById(R.id.gender_icon);
        TextView nickNameView = (TextView)holder.findViewById(R.id.nick_name);
        TextView introView = (TextView)holder.findViewById(R.id.intro);

        View extraBadgeLayout = holder.findViewById(R.id.extra_badge_layout);
        View dividerLine = holder.findViewById(R.id.divider_line);
        View genderLayout = holder.findViewById(R.id.gender_layout);
        TextView genderFontIcon = (TextView)holder.findViewById(R.id.gender_font_icon);
        TextView ageView = (TextView)holder.findViewById(R.id.age);

        TextView roleNameView = (TextView)holder.findViewById(R.id.role_name);
        View titleLayout = holder.findViewById(R.id.title_layout);
        TextView titleFontIconView = (TextView)holder.findViewById(R.id.title_font_icon);
        TextView titleTextView = (TextView)holder.findViewById(R.id.title_text);
        TextView bottomTextView = (TextView)holder.findViewById(R.id.bottom_text);

        ImageView platformIconView = (ImageView)holder.findViewById(R.id.platform_icon);
        TextView platformNameView = (TextView)holder.findViewById(R.id.platform_name);

        View liveBadgeLayout = holder.findViewById(R.id.live_badge_layout);
        TextView liveStatusTextView = (TextView)holder.findViewById(R.id.live_status_text);

        // The last row hides its divider so the list ends without a trailing line; the else branch
        // is needed because a recycled view may have been the last row before.
        if (position == items.size() - 1) {
            dividerLine.setVisibility(View.INVISIBLE);
        }
        else {
            dividerLine.setVisibility(View.VISIBLE);
        }

        User user = (User)data.getData();
        // INVISIBLE keeps the card's height for a missing user, whereas game and agent rows use
        // GONE and collapse instead.
        if (null == user) {
            rootLayout.setVisibility(View.INVISIBLE);
            return;
        }

        rootLayout.setVisibility(View.VISIBLE);
        // The live badge always ends hidden in this method, even when listType 8 fills in the live
        // status text below.
        liveBadgeLayout.setVisibility(View.GONE);

        // showRole stays false for a null listType or any value other than 8 and 0; the role text
        // then keeps whatever an earlier bind set, but the label is hidden.
        boolean showRole = false;
        Boolean living = null;

        if (null != listType) {
            if (8 == listType) {
                // 经纪人
                roleNameView.setText(CommonUtils.getUserRoleName(8));
                UserAgent agent = user.getUserAgent();
                if(null != agent){
                    living = agent.getLiving();
                    // For listType 8 the role shows only when the agent is in the checked state; a
                    // user without an agent gets neither the role nor a live status.
                    showRole = (UserAgent.STATE_CHECKED == agent.getState());
                }
                if(null != living && living){
                    liveStatusTextView.setText("已开播");
                    liveStatusTextView.setTextColor(Color.GREEN);
                }
                else {
                    liveStatusTextView.setText("未开播");
                    liveStatusTextView.setTextColor(Color.WHITE);
                }
                liveBadgeLayout.setVisibility(View.GONE);
            }
            else if (0 == listType) {
                roleNameView.setText(CommonUtils.getUserRoleName(0));
                showRole = CommonUtils.hasUserRole(user, 0);
            }
        }

        roleNameView.setVisibility(showRole ? View.VISIBLE : View.GONE);
        // Follower count always shows here, with no city part, unlike game and rank rows.
        bottomTextView.setText(String.format("粉丝 %d",user.getCountFollowed()));

        String titleText = CommonUtils.getUserTitle(user);
        // The title badge hides when the title is empty; its background is pink for female users
        // and green for every other gender value, unknown included.
        titleLayout.setVisibility(StringUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        titleLayout.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ?
                R.drawable.btn_background_pink : R.drawable.btn_background_green);
        titleFontIconView.setTypeface(App.getInstance().getIconTypeface());
        titleTextView.setText(titleText);

        genderFontIcon.setTypeface(App.getInstance().getIconTypeface());
        // Female users get the venus glyph and every other gender value gets the mars glyph, drawn
        // with the app's icon typeface set just above.
        genderFontIcon.setText(User.GENDER_FEMALE == user.getGender() ? R.string.fa_venus : R.string.fa_mars);
        genderLayout.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ?
                R.drawable.btn_background_pink : R.drawable.btn_background_green);

        // Concatenating with an empty string turns a null nickname into the text "null" instead of
        // passing null to the view.
        String nickName = "" + user.getNickname();
        nickNameView.setText(nickName);

        String ageString = "";
        // Age is the difference of calendar years only: a birthday 20 years before the current
        // year gives 20 even if that birthday has not come yet this year. Math.max clamps a future
        // birthday to 0, and a birthday of 0 or less leaves the age blank.
        long age = user.getBirthday();
        if (age > 0) {
            Calendar burith = Calendar.getInstance();
            burith.setTime(new Date(user.getBirthday()));
            int birthYear = burith.get(Calendar.YEAR);
            burith.setTime(new Date(System.currentTimeMillis()));
            int ageNumber = burith.get(Calendar.YEAR);
            ageString = "" + Math.max(0, ageNumber - birthYear);
        }
        ageView.setText(ageString);

        // 头像
        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.user_avatar_empty);

        // 性别图标
        if (extraBadgeLayout.getVisibility() == View.VISIBLE) {
            genderIcon.setVisibility(View.GONE);
        }
        else {
            genderIcon.setVisibility(View.VISIBLE);
        }
        if (genderIcon.getVisibility() == View.VISIBLE) {

            // Only female and male users get an icon; any other value clears the image so a
            // recycled card does not keep the previous user's icon.
            if (User.GENDER_FEMALE == user.getGender() ||
                    User.GENDER_MALE == user.getGender()) {
                int genderIconResId = (User.GENDER_FEMALE == user.getGender()) ? R.drawable.gender_icon_girl : R.drawable.gender_icon_boy;
                Picasso.with(App.getInstance()).load(genderIconResId).into(genderIcon);
            }
            else {
                genderIcon.setImageBitmap(null);
            }

        }

        String introString = "";
        if (!StringUtils.isEmpty(user.getIntro())) {
            // The intro is shortened to 30 through CommonUtils.ellipsize; an empty or missing
            // intro falls back to the fixed placeholder text below.
            String ellipsizeIntro = CommonUtils.ellipsize(user.getIntro(), 30);
            introString += ellipsizeIntro;
        }

        introView.setText(StringUtils.isEmpty(introString) ? "这个用户很神秘，什么都没有留下" : introString);

        // 平台图标
        platformIconView.setOnClickListener(null);
        String platformIconUrl = "";
        String platformName = "";
        if (null != listType) {
            if (8 == listType) {

                UserAgent agent = user.getUserAgent();
                // Only a checked agent whose platform id resolves to a Platform gets an icon, a
                // name and a click handler.
                if(null != agent && UserAgent.STATE_CHECKED == agent.getState()){

                    Platform p = CommonUtils.getPlatformById(agent.getPlatformId());
                    if(null != p){
                        platformIconUrl = p.getIcon();
                        platformName = p.getName();

                        // The agent goes into the view tag and is read back on click, so the
                        // handler always uses the agent from the latest bind of this recycled
                        // view.
                        platformIconView.setTag(agent);
                        platformIconView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // ClickThrottle.isFastClick drops taps that come too quickly after
                                // an earlier one, so a double tap does not fire the listener
                                // twice.
                                if (ClickThrottle.isFastClick()) {
                                    return;
                                }
                                UserAgent agent = (UserAgent) v.getTag();

                                AgentClickListener listener = UserListAdapter2.this.agentClickListener;
                                if (null != listener) {
                                    listener.onAgentClick(agent);
                                }
                            }
                        });
                    }
                }
            }
            else if (0 == listType) {

                // For listType 0 the badge comes from the first org whose type is Org.TYPE_FEMALE,
                // and only when the user has role 0; with no such org the badge stays empty.
                if(CommonUtils.hasUserRole(user, 0)){
                    List<Org> orgs = user.getOrgs();
                    Org defaultOrg = null;
                    if(null != orgs){
                        for(Org org : orgs){
                            if(Org.TYPE_FEMALE == org.getType()){
                                defaultOrg = org;
                                break;
                            }
                        }
                    }
                    if(null != defaultOrg){
                        platformIconUrl = defaultOrg.getIcon();
                        platformName = defaultOrg.getName();
                    }
                }
            }
        }


        // Both the icon URL and the name must be non-empty; otherwise both views are cleared so no
        // stale badge from a recycled card remains.
        if(StringUtils.isEmpty(platformIconUrl) || StringUtils.isEmpty(platformName)){
            platformIconView.setImageBitmap(null);
            platformNameView.setText(null);
        }
        else{
            CommonUtils.loadRoundedImage(platformIconView, platformIconUrl, 0, null);

            platformNameView.setText(platformName);
        }

        // The whole TypeData, not just the user, goes to the avatar listener, so the callback can
        // read the item's type and tag as well.
        avatarView.setTag(data);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                TypeData typeData = (TypeData) v.getTag();
                UserListAdapter2.AvatarClickListener avatarListener = UserListAdapter2.this.avatarClickListener;
                if (null != avatarListener) {
                    avatarListener.onAvatarClick(typeData);
                }
            }
        });

        // A click on the row passes the same TypeData to itemClickListener.onItemClick, with the
        // same fast-click guard as the avatar.
        rootLayout.setTag(data);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                TypeData typeData = (TypeData)v.getTag();
                UserListAdapter2.ItemClickListener listener = UserListAdapter2.this.itemClickListener;
                if(null != listener){
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * One holder class serves every row kind; it holds no cached child views, so each bind looks
     * its views up by id inside the item view.
     */
    private class ItemViewHolder extends BaseViewHolder2
    {
        public ItemViewHolder(View itemView)
        {
            super(itemView);

        }
        @Override
        void bindData(Object object, int position) {

            View view = this.itemView;
            // The switch uses the holder's view type, which matches the layout onCreateViewHolder
            // inflated for it, so each bind method finds the ids it expects; an unknown type binds
            // nothing.
            switch (this.getItemViewType()) {
                case 3:
                    bindUserCard(view, (TypeData)object, position);
                    break;
                case 1:
                    bindRankItem(view, (TypeData)object, position);
                    break;
                case 2:
                    bindUserGameItem(view, (TypeData)object, position);

                    break;
                case 4:
                    bindAgentItem(view, (TypeData)object, position);
                    break;
                case 5:
                    bindTaskItem(view, (TypeData)object, position);
                    break;
                case 6:
                    bindInviteItem(view, (TypeData)object, position);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Binds a type-2 row showing a user and the object in the item's tag: a Game tag shows the
     * user's region in that game, a UserAgent tag sets the primary button and live status,
     * Playmate, UserArmy and UserPlatform tags show a link-style hint button, and a RecommendItem
     * tag replaces the follower text.
     */
    public void bindUserGameItem(final View holder, final TypeData data, final int position) {
        View rootLayout = holder.findViewById(R.id.root_layout);
        ImageView avatarView = (ImageView)holder.findViewById(R.id.avatar);
        ImageView genderIcon = (ImageView)holder.findViewById(R.id.gender_icon);
        TextView nickNameView = (TextView)holder.findViewById(R.id.nick_name);
        TextView introView = (TextView)holder.findViewById(R.id.intro);
        TextView followInfoView = (TextView)holder.findViewById(R.id.follow_info);

        View extraBadgeLayout = holder.findViewById(R.id.extra_badge_layout);
        View dividerLine = holder.findViewById(R.id.divider_line);
        View genderLayout = holder.findViewById(R.id.gender_layout);
        TextView genderFontIcon = (TextView)holder.findViewById(R.id.gender_font_icon);
        TextView ageView = (TextView)holder.findViewById(R.id.age);

        TextView roleNameView = (TextView)holder.findViewById(R.id.role_name);
        View titleLayout = holder.findViewById(R.id.title_layout);
        TextView titleFontIconView = (TextView)holder.findViewById(R.id.title_font_icon);
        TextView titleTextView = (TextView)holder.findViewById(R.id.title_text);

        View gameInfoLayout = holder.findViewById(R.id.game_info_layout);
        TextView regionName = (TextView)holder.findViewById(R.id.region_name);

        Button followButton = (Button)holder.findViewById(R.id.follow_button);
        Button secondaryButton = (Button)holder.findViewById(R.id.secondary_button);

        View liveBadgeLayout = holder.findViewById(R.id.live_badge_layout);
        TextView liveStatusTextView = (TextView)holder.findViewById(R.id.live_status_text);
        TextView hintButton = (TextView)holder.findViewById(R.id.hint_button);

        // The hint button starts hidden on every bind, and only the Playmate, UserArmy and
        // UserPlatform branches show it again.
        hintButton.setVisibility(View.GONE);
        // remove old listener
        hintButton.setOnClickListener(null);

        User user = (User)data.getData();
        Object tag = data.getTag();

        // A missing user collapses the row with GONE; everything bound below is skipped.
        if (null == user) {
            rootLayout.setVisibility(View.GONE);
            return;
        }

        rootLayout.setVisibility(View.VISIBLE);

        // Unlike bindUserCard, the role label here always checks role 0, whatever listType is.
        boolean showRole = CommonUtils.hasUserRole(
                user, 0
        );
        roleNameView.setVisibility(showRole ? View.VISIBLE : View.GONE);
        roleNameView.setText(CommonUtils.getUserRoleName(0));

        String titleText = CommonUtils.getUserTitle(user);
        titleLayout.setVisibility(StringUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        titleLayout.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ?
                R.drawable.btn_background_pink : R.drawable.btn_background_green);
        titleFontIconView.setTypeface(App.getInstance().getIconTypeface());
        titleTextView.setText(titleText);

        genderFontIcon.setTypeface(App.getInstance().getIconTypeface());
        genderFontIcon.setText(User.GENDER_FEMALE == user.getGender() ? R.string.fa_venus : R.string.fa_mars);
        genderLayout.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ?
                R.drawable.btn_background_pink : R.drawable.btn_background_green);

        String ageString = "";
        long age = user.getBirthday();
        if (age > 0) {
            Calendar burith = Calendar.getInstance();
            burith.setTime(new Date(user.getBirthday()));
            int birthYear = burith.get(Calendar.YEAR);
            burith.setTime(new Date(System.currentTimeMillis()));
            int ageNumber = burith.get(Calendar.YEAR);
            ageString = "" + Math.max(0, ageNumber - birthYear);
        }

        ageView.setText(ageString);

        // extraBadgeLayout is forced visible here, so the check below always hides the gender icon
        // in game rows.
        extraBadgeLayout.setVisibility(View.VISIBLE);
        introView.setVisibility(View.VISIBLE);
        if (position == items.size() - 1) {
            dividerLine.setVisibility(View.INVISIBLE);
        }
        else {
            dividerLine.setVisibility(View.VISIBLE);
        }

        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.user_avatar_empty);

        if (extraBadgeLayout.getVisibility() == View.VISIBLE) {
            genderIcon.setVisibility(View.GONE);
        }
        else {
            genderIcon.setVisibility(View.VISIBLE);
        }

        if (genderIcon.getVisibility() == View.VISIBLE) {

            if (User.GENDER_FEMALE == user.getGender() ||
                    User.GENDER_MALE == user.getGender()) {
                int genderIconResId = (User.GENDER_FEMALE == user.getGender()) ? R.drawable.gender_icon_girl : R.drawable.gender_icon_boy;
                Picasso.with(App.getInstance()).load(genderIconResId).into(genderIcon);
            }
            else {
                genderIcon.setImageBitmap(null);
            }

        }

        String introString = "";
        if (!StringUtils.isEmpty(user.getIntro())) {
            String ellipsizeIntro = CommonUtils.ellipsize(user.getIntro(), 30);
            introString = introString + ellipsizeIntro;
        }

        // The intro text is still set but the view is hidden, overriding the VISIBLE set a few
        // steps earlier.
        introView.setVisibility(View.GONE);
        introView.setText(StringUtils.isEmpty(introString) ? "这个用户很神秘，什么都没有留下" : introString);

        String followerString = "";
        // With 12 followers, a non-empty location code and city, and showLocation set to false,
        // the text becomes the follower count, two spaces, then the user's own city string; when
        // showLocation is null only the follower count remains.
        followerString = followerString + String.format("%d位粉丝", user.getCountFollowed());
        if (!StringUtils.isEmpty(user.getLocationCode()) && null != showLocation) {
            if (!StringUtils.isEmpty(user.getCity())) {
                followerString = followerString + "  ";
                String cityName = this.showLocation ?
                        AreaManager.getInstance().getCityName(user.getLocationCode()) :
                        user.getCity();
                followerString = followerString + cityName;
            }
        }
        followInfoView.setText(followerString);

        nickNameView.setText(""+user.getNickname());

        liveBadgeLayout.setVisibility(View.GONE);
        gameInfoLayout.setVisibility(View.GONE);

        String regionNameStr = "";
        // rowFollowText starts as the adapter-wide text, and only the UserAgent branch below can
        // replace it for this row.
        String rowFollowText = followText;
        // A Game tag uses the game carried by this item, not the adapter's game field.
        if(null != tag && tag instanceof Game) {

            Game game = (Game)tag;
            UserGame userGame = null;
            Collection userGames = user.getUserGames();
            if(null != userGames){
                // userGames is a raw collection, so each element is cast to UserGame; the first
                // entry whose game id equals the tag's game id wins.
                for(Object obj : userGames){
                    UserGame ug = (UserGame)obj;
                    if(ug.getGameId() == game.getId()){
                        userGame = ug;
                        break;
                    }
                }
            }

            if(null != userGame){
                // The region name is looked up only when the user has an entry for this game;
                // otherwise the region text stays empty.
                regionNameStr = CommonUtils.getGameRegionById(game, userGame.getRegionId()).getName();
            }

            regionName.setText(regionNameStr);
            // The game info area shows only when a region name was found.
            gameInfoLayout.setVisibility(StringUtils.isEmpty(regionNameStr) ? View.GONE : View.VISIBLE);
        }
        else if(null != tag && tag instanceof UserAgent) {

            UserAgent agent = (UserAgent) tag;
            Boolean isFans = null;
            Boolean living = null;
            if(null != agent){
                isFans = agent.getFans();
            }
            // With buttonType 8, a user who is not yet a fan gets the subscribe text and an
            // enabled button. A fan gets regionNameStr, which is still empty in this branch, so
            // the button is disabled and the check after these branches hides it.
            if(8 == this.buttonType){
                rowFollowText = (null == isFans || !isFans) ?
                        "订阅爱豆" : regionNameStr;

                followButton.setText(rowFollowText);
                followButton.setEnabled(null == isFans || !isFans);

                hintButton.setText("奖励200豆币");
                hintButton.setTextColor(Color.RED);
                // INVISIBLE keeps the hint button's space in the layout even though this branch
                // fills in its text and color.
                hintButton.setVisibility(View.INVISIBLE);
            }
            else if (40 == this.buttonType) {
                rowFollowText = "关注";
                followButton.setText(rowFollowText);
                followButton.setEnabled(true);
            }

            if(null != agent){
                living = agent.getLiving();
                agent.getState();
            }

            // The live status text is filled in, but the badge that holds it is hidden a few steps
            // later.
            if(null != living && living){
                liveStatusTextView.setText("已开播");
                liveStatusTextView.setTextColor(Color.GREEN);
            }
            else {
                liveStatusTextView.setText("未开播");
                liveStatusTextView.setTextColor(Color.WHITE);
            }
            liveBadgeLayout.setVisibility(View.GONE);
        }
        else if(null != tag && tag instanceof Playmate) {

            Playmate pm = (Playmate)tag;
            hintButton.setText("查看资料");
            hintButton.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with the underline flag alone, which also clears
            // anti-aliasing, so the next call turns anti-aliasing back on.
            hintButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hintButton.getPaint().setAntiAlias(true);
            // The hint button's tag holds the user and the Playmate together, and the click
            // handler hands both to pairClickListener.
            hintButton.setTag(Pair.create(user, pm));
            hintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    Pair pair = (Pair)v.getTag();
                    User user = (User)pair.first;
                    Playmate pm = (Playmate)pair.second;

                    PairClickListener listener = UserListAdapter2.this.pairClickListener;
                    if (null != listener) {
                        listener.onPairAction(user, pm);
                    }
                }
            });
        }
        else if(null != tag && tag instanceof UserArmy) {

            // For a UserArmy tag the live badge is reused to show the platform user id, and the
            // hint button links out through pairClickListener.
            UserArmy army = (UserArmy)tag;
            liveStatusTextView.setText("平台ID："+army.getPlatformUserId());
            liveStatusTextView.setTextColor(Color.WHITE);
            liveBadgeLayout.setVisibility(View.VISIBLE);
            hintButton.setText("前往平台");
            hintButton.setVisibility(View.VISIBLE);
            hintButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hintButton.getPaint().setAntiAlias(true);
            hintButton.setTag(Pair.create(user, army));
            hintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    Pair pair = (Pair)v.getTag();
                    User user = (User)pair.first;
                    UserArmy army = (UserArmy)pair.second;

                    PairClickListener listener = UserListAdapter2.this.pairClickListener;
                    if (null != listener) {
                        listener.onPairAction(user, army);
                    }
                }
            });
        }
        else if(null != tag && tag instanceof UserPlatform) {

            // A UserPlatform tag gets the same treatment as a UserArmy tag: its platform user id
            // shows in the badge and the hint button passes the pair on click.
            UserPlatform up = (UserPlatform)tag;
            liveStatusTextView.setText("平台ID："+up.getPlatformUserId());
            liveStatusTextView.setTextColor(Color.WHITE);
            liveBadgeLayout.setVisibility(View.VISIBLE);
            hintButton.setText("前往平台");
            hintButton.setVisibility(View.VISIBLE);
            hintButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hintButton.getPaint().setAntiAlias(true);
            hintButton.setTag(Pair.create(user, up));
            hintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    Pair pair = (Pair)v.getTag();
                    User user = (User)pair.first;
                    UserPlatform up = (UserPlatform)pair.second;

                    PairClickListener listener = UserListAdapter2.this.pairClickListener;
                    if (null != listener) {
                        listener.onPairAction(user, up);
                    }
                }
            });
        }
        else if (null != tag && tag instanceof RecommendItem) {
            // For a RecommendItem tag the annotation replaces the follower and city text and is
            // drawn in red; a null annotation shows the text "null".
            RecommendItem recommendItem = (RecommendItem)tag;

            followInfoView.setText(""+recommendItem.getAnnotation());
            followInfoView.setTextColor(Color.RED);
            followInfoView.setVisibility(View.VISIBLE);
        }


        // The button is hidden first and shown only when this row's button text is non-empty. The
        // pair passed on click holds the user and the raw tag, which can be null.
        followButton.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(rowFollowText)) {

            followButton.setText(rowFollowText);
            followButton.setVisibility(View.VISIBLE);
            followButton.setTag(Pair.create(user, tag));
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    Pair pair = (Pair)v.getTag();
                    User user = (User)pair.first;
                    Object object = pair.second;
                    PrimaryButtonListener listener = UserListAdapter2.this.primaryListener;
                    if (null != listener) {
                        listener.onPrimaryAction(user, object);
                    }
                }
            });
        }
        // The secondary button uses adapter-wide text, so it shows on every game row or on none;
        // its pair also carries the raw tag, which can be null.
        secondaryButton.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(secondaryText)) {
            secondaryButton.setText(secondaryText);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setTag(Pair.create(user, tag));
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    Pair pair = (Pair) v.getTag();
                    User user = (User) pair.first;
                    Object object = pair.second;
                    SecondaryButtonListener listener = UserListAdapter2.this.secondaryListener;
                    if (null != listener) {
                        listener.onSecondaryAction(user, object);
                    }
                }
            });
        }

        // The avatar and row clicks at the end are bound for every tag type, whatever branch ran
        // above.
        avatarView.setTag(data);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                TypeData typeData = (TypeData)v.getTag();
                UserListAdapter2.AvatarClickListener avatarListener = UserListAdapter2.this.avatarClickListener;
                if(null != avatarListener){
                    avatarListener.onAvatarClick(typeData);
                }
            }
        });

        rootLayout.setTag(data);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                TypeData typeData = (TypeData)v.getTag();
                ItemClickListener listener = UserListAdapter2.this.itemClickListener;
                if(null != listener){
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Binds a type-5 task row from a User and a task object in the tag. The user must not be null,
     * since nothing here checks it.
     */
    public void bindTaskItem(View holder, TypeData data, int position) {
        View rootLayout = holder.findViewById(R.id.root_layout);
        View dividerLine = holder.findViewById(R.id.divider_line);
        ImageView avatarView = (ImageView)holder.findViewById(R.id.avatar);
        TextView nickNameView = (TextView)holder.findViewById(R.id.user_name);
        TextView idView = (TextView)holder.findViewById(R.id.id_text);
        TextView remarkView = (TextView)holder.findViewById(R.id.remark);

        if (position == items.size() - 1) {
            dividerLine.setVisibility(View.INVISIBLE);
        }
        else {
            dividerLine.setVisibility(View.VISIBLE);
        }

        User user = (User)data.getData();
        Object remark = data.getTag();
        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.avatar_solid);
        nickNameView.setText(user.getNickname());
        // The id line joins the label from CommonUtils.getUserIdLabel, a colon with spaces around
        // it, and the numeric user id.
        idView.setText(CommonUtils.getUserIdLabel() + " : " + user.getId());

        // Both task classes give a medium amount and a medium type; the amount is printed with %d
        // and the type is turned into a coin name, so 50 gives "50" followed by a space and that
        // name. Html.fromHtml renders any markup in the coin name.
        if (null != remark && remark instanceof CrowdTaskItem) {
            CrowdTaskItem task = (CrowdTaskItem)remark;
            remarkView.setText(Html.fromHtml(String.format("%d %s", task.getMedium(), CommonUtils.getCoinName(task.getMediumType()))));
        }
        else if (null != remark && remark instanceof ServerCrowdTaskItem) {
            ServerCrowdTaskItem task = (ServerCrowdTaskItem)remark;
            remarkView.setText(Html.fromHtml(String.format("%d %s", task.getMedium(), CommonUtils.getCoinName(task.getMediumType()))));
        }
        else {
            // Any other tag clears the remark so a recycled row does not show the previous task's
            // amount.
            remarkView.setText("");
        }

        avatarView.setTag(data);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                TypeData typeData = (TypeData)v.getTag();
                UserListAdapter2.AvatarClickListener avatarListener = UserListAdapter2.this.avatarClickListener;
                if(null != avatarListener){
                    avatarListener.onAvatarClick(typeData);
                }
            }
        });

        rootLayout.setTag(data);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the avatar click, the row click here has no fast-click guard, so quick
                // repeated taps can each reach onItemClick.
                TypeData typeData = (TypeData)v.getTag();
                ItemClickListener listener = UserListAdapter2.this.itemClickListener;
                if(null != listener){
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Binds a type-1 rank row. With rankingType set it shows the rank number, a value chosen by
     * rankingType and a horizontal strip of the user's games; without it the value area depends on
     * the tag's type, such as invite count, popularity, platform id or social points.
     */
    public void bindRankItem(View holder, TypeData data, int position) {
        View rootLayout = holder.findViewById(R.id.root_layout);
        ImageView avatarView = (ImageView)holder.findViewById(R.id.avatar);
        ImageView genderIcon = (ImageView)holder.findViewById(R.id.gender_icon);
        TextView nickNameView = (TextView)holder.findViewById(R.id.nick_name);
        TextView introView = (TextView)holder.findViewById(R.id.intro);
        TextView followInfoView = (TextView)holder.findViewById(R.id.follow_info);

        View extraBadgeLayout = holder.findViewById(R.id.extra_badge_layout);
        View dividerLine = holder.findViewById(R.id.divider_line);

        TextView rankNumber = (TextView)holder.findViewById(R.id.rank_number);

        View valueLayout = holder.findViewById(R.id.value_layout);
        TextView rankValue = (TextView)holder.findViewById(R.id.rank_value);
        TextView valueLabel = (TextView)holder.findViewById(R.id.value_label);

        View extraLayout = holder.findViewById(R.id.extra_layout);
        TextView extraData = (TextView)holder.findViewById(R.id.extra_data);
        TextView extraHint = (TextView)holder.findViewById(R.id.extra_hint);

        RecyclerView gameList = (RecyclerView)holder.findViewById(R.id.game_list);

        View genderLayout = holder.findViewById(R.id.gender_layout);
        TextView genderFontIcon = (TextView)holder.findViewById(R.id.gender_font_icon);
        TextView ageView = (TextView)holder.findViewById(R.id.age);

        TextView roleNameView = (TextView)holder.findViewById(R.id.role_name);
        View titleLayout = holder.findViewById(R.id.title_layout);
        TextView titleFontIconView = (TextView)holder.findViewById(R.id.title_font_icon);
        TextView titleTextView = (TextView)holder.findViewById(R.id.title_text);

        TextView hintButton = (TextView)holder.findViewById(R.id.hint_button);

        // The value and extra areas and the hint button start hidden on every bind, and each
        // branch below shows only what it fills, so nothing stale carries over from a recycled
        // row.
        valueLayout.setVisibility(View.INVISIBLE);
        extraLayout.setVisibility(View.INVISIBLE);

        hintButton.setVisibility(View.GONE);
        // remove old listener
        hintButton.setOnClickListener(null);

        User user = (User)data.getData();
        Object remark = data.getTag();

        // INVISIBLE keeps the row's height for a missing user, as bindUserCard does.
        if (null == user) {
            rootLayout.setVisibility(View.INVISIBLE);
            return;
        }

        rootLayout.setVisibility(View.VISIBLE);

        boolean showRole = CommonUtils.hasUserRole(
                user, 0
        );
        roleNameView.setVisibility(showRole ? View.VISIBLE : View.GONE);
        roleNameView.setText(CommonUtils.getUserRoleName(0));

        String titleText = CommonUtils.getUserTitle(user);
        titleLayout.setVisibility(StringUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        titleLayout.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ?
                R.drawable.btn_background_pink : R.drawable.btn_background_green);
        titleFontIconView.setTypeface(App.getInstance().getIconTypeface());
        titleTextView.setText(titleText);

        genderFontIcon.setTypeface(App.getInstance().getIconTypeface());
        genderFontIcon.setText(User.GENDER_FEMALE == user.getGender() ? R.string.fa_venus : R.string.fa_mars);
        genderLayout.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ?
                R.drawable.btn_background_pink : R.drawable.btn_background_green);

        String ageString = "";
        long age = user.getBirthday();
        if (age > 0) {
            Calendar burith = Calendar.getInstance();
            burith.setTime(new Date(user.getBirthday()));
            int birthYear = burith.get(Calendar.YEAR);
            burith.setTime(new Date(System.currentTimeMillis()));
            int ageNumber = burith.get(Calendar.YEAR);
            ageString = "" + Math.max(0, ageNumber - birthYear);
        }

        ageView.setText(ageString);

        extraBadgeLayout.setVisibility(View.GONE);
        introView.setVisibility(View.VISIBLE);

        // In ranking mode the intro gives way to the badge area and the value area; this also
        // hides the gender icon, because the check further down follows extraBadgeLayout.
        if(null != rankingType){

            extraBadgeLayout.setVisibility(View.VISIBLE);
            introView.setVisibility(View.GONE);
            valueLayout.setVisibility(View.VISIBLE);
            extraLayout.setVisibility(View.INVISIBLE);

            // rankingType 100 shows the UserRank value formatted by CommonUtils.formatCount, with
            // a fixed label; any other tag blanks both texts.
            if (100 == rankingType) {
                if (null != remark && remark instanceof UserRank) {
                    rankValue.setText(CommonUtils.formatCount(((UserRank) remark).getRankValue()));
                    valueLabel.setText("荣耀");
                }
                else {
                    rankValue.setText("");
                    valueLabel.setText("");
                }
            }
            else if (101 == rankingType) {
                // rankingType 101 shows the user's entry for the adapter's game: the first
                // UserGame whose game id equals game.getId().
                String gameValue = "";
                if (null != this.game && null != regionNames){
                    String gameName = this.game.getName();
                    UserGame userGame = null;
                    Collection userGames = user.getUserGames();
                    if(null != userGames){
                        for(Object obj : userGames){
                            UserGame ug = (UserGame)obj;
                            if(ug.getGameId() == game.getId()){
                                userGame = ug;
                                break;
                            }
                        }
                    }

                    if(null != userGame) {
                        // When the game name equals the literal compared here, the entry's numeric
                        // value is shown; otherwise the region name is looked up in regionNames by
                        // region id, and a missing key leaves the text empty.
                        gameValue = "刺激战场".equals(gameName) ?
                                userGame.getValue()+"" : regionNames.get(userGame.getRegionId());
                    }
                    else {
                        gameValue = "";
                    }
                }

                rankValue.setText(gameValue);
                if (null != remark && remark instanceof UserRank) {
                    valueLabel.setText(String.format("%s 荣耀",CommonUtils.formatCount(((UserRank) remark).getRankValue())));
                }
                else {
                    valueLabel.setText("");
                }
                // The label is still computed but then hidden, so only the game value is visible
                // in 101 rows.
                valueLabel.setVisibility(View.GONE);
            }


            // A new MixedItemAdapter is built on every bind. Its click handler casts each item's
            // data to UserGame, which holds because every item added below wraps a UserGame, and
            // hands it to itemClickListener.onGameItemClick.
            MixedItemAdapter listAdapter = new MixedItemAdapter(context, new MixedItemAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(TypeData data) {
                    Object obj = data.getData();

                    UserGame userGame = (UserGame)obj;

                    ItemClickListener listener = UserListAdapter2.this.itemClickListener;
                    if(null != listener){
                        listener.onGameItemClick(userGame);
                    }
                }
            });

            List<UserGame> userGames = user.getUserGames();
            if(null != userGames && userGames.size() > 0){

                // This local list shadows the adapter's items field; each game is wrapped as type
                // 2 with no tag for the nested adapter.
                List<TypeData> items = new ArrayList<>();
                for (UserGame item : userGames) {
                    TypeData itemData = new TypeData(2, item, null);
                    items.add(itemData);
                }
                listAdapter.addItems(items);
            }

            // A horizontal layout manager is set on every bind because the nested adapter is also
            // replaced on every bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gameList.setLayoutManager(layoutManager);
            gameList.setAdapter(listAdapter);
        }
        else {

            // In plain mode the tag's runtime type picks the value area; a tag that matches none
            // of the branches leaves both areas invisible.
            if (null != remark && remark instanceof InviteMediumCount) {
                InviteMediumCount inviteCount = (InviteMediumCount)remark;

                // An InviteMediumCount tag blanks the value texts but keeps their area visible,
                // and puts the invite count in the extra area.
                valueLayout.setVisibility(View.VISIBLE);
                rankValue.setText("");
                valueLabel.setText("");

                extraLayout.setVisibility(View.VISIBLE);
                extraData.setText("" + inviteCount.getCount());
                extraHint.setText("进贡豆角");
            }
            else if (null != remark && remark instanceof Integer) {
                // Only categories 1, 2, 8, 0 and -1 show the user's popularity; any other Integer
                // leaves the value area hidden from the reset at the top.
                int category = (Integer) remark;
                if (1 == category ||
                        2 == category ||
                        8 == category ||
                        0 == category ||
                        -1 == category) {

                    extraLayout.setVisibility(View.INVISIBLE);
                    valueLayout.setVisibility(View.VISIBLE);
                    rankValue.setText(CommonUtils.formatCount(user.getCountPopularity()));
                    valueLabel.setText("人气");
                }
            }
            else if (null != remark && remark instanceof UserPlatform) {
                // A UserPlatform tag shows the platform user id labelled with the platform name
                // plus "ID"; an unknown platform id leaves only "ID" as the label.
                UserPlatform up = (UserPlatform)remark;

                Platform platform = CommonUtils.getPlatformById(up.getPlatformId());

                String platformName = "";

                if (null != platform) {
                    platformName = platform.getName();
                }
                valueLayout.setTag(up);
                // This click goes to platformClickListener with the tagged UserPlatform and,
                // unlike most clicks here, has no fast-click guard.
                valueLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserPlatform up = (UserPlatform)v.getTag();
                        PlatformClickListener listener = UserListAdapter2.this.platformClickListener;
                        if(null != listener){
                            listener.onPlatformClick(up);
                        }
                    }
                });

                extraLayout.setVisibility(View.INVISIBLE);
                valueLayout.setVisibility(View.VISIBLE);
                rankValue.setText("" + up.getPlatformUserId());
                valueLabel.setText(platformName + "ID");
            }
            else if(null != remark && remark instanceof UserArmy) {

                UserArmy ua = (UserArmy)remark;
                // For a UserArmy tag the platform comes from the army the entry points to, not
                // from the UserArmy itself.
                Platform platform = CommonUtils.getPlatformById(ua.getArmy().getPlatformId());

                String platformName = "";

                if (null != platform) {
                    platformName = platform.getName();
                }

                extraLayout.setVisibility(View.INVISIBLE);
                valueLayout.setVisibility(View.VISIBLE);
                rankValue.setText("" + ua.getPlatformUserId());
                valueLabel.setText(platformName + "ID");

            }
            else if (null != remark && remark instanceof UserSocial) {
                UserSocial social = (UserSocial)remark;

                // Points show in the extra area only when the social count is non-null, formatted
                // with CommonUtils.formatCount.
                if(null != social.getCount()){
                    extraLayout.setVisibility(View.VISIBLE);
                    extraData.setText(CommonUtils.formatCount(social.getCount()));
                    extraHint.setText("积分");
                }
                // Only the TYPE_CELEB social type gets the hint button, which passes the user and
                // the UserSocial to pairClickListener.
                if(UserSocial.TYPE_CELEB == social.getType()){
                    hintButton.setVisibility(View.VISIBLE);
                    hintButton.setText("牛仔账单");
                    hintButton.setTag(Pair.create(user, social));
                    hintButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickThrottle.isFastClick()) {
                                return;
                            }

                            Pair pair = (Pair) v.getTag();
                            User user = (User) pair.first;
                            UserSocial social = (UserSocial) pair.second;

                            PairClickListener listener = UserListAdapter2.this.pairClickListener;
                            if (null != listener) {
                                listener.onPairAction(user, social);
                            }
                        }
                    });
                }

                // The first UserPlatform in the verified state supplies the id shown in the value
                // area; with none found, the value area stays hidden.
                UserPlatform defaultUserPlatform = null;
                List<UserPlatform> userPlatforms = user.getUserPlatforms();
                if(null != userPlatforms){
                    for(UserPlatform up : userPlatforms){
                        if(UserPlatform.STATE_VERIFIED == up.getState()){
                            defaultUserPlatform = up;
                            break;
                        }
                    }
                }

                String platformName = "";
                if(null != defaultUserPlatform){
                    Platform platform = CommonUtils.getPlatformById(defaultUserPlatform.getPlatformId());
                    if (null != platform) {
                        platformName = platform.getName();
                    }

                    valueLayout.setVisibility(View.VISIBLE);
                    rankValue.setText("" + defaultUserPlatform.getPlatformUserId());
                    valueLabel.setText(platformName + "ID");

                    // A tap copies the platform user id to the clipboard and toasts only when
                    // CommonUtils.copyToClipboard reports success; the tag is read back as a
                    // String.
                    valueLayout.setTag(defaultUserPlatform.getPlatformUserId());
                    valueLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String text = (String) v.getTag();
                            boolean status = CommonUtils.copyToClipboard(App.getInstance(), text);
                            if (status) {
                                Toast.makeText(App.getInstance(), "复制成功！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
            else {
                // Any other tag, or none at all, keeps both areas invisible and clears their
                // texts.
                extraLayout.setVisibility(View.INVISIBLE);
                valueLayout.setVisibility(View.INVISIBLE);
                rankValue.setText("");
                valueLabel.setText("");
            }
        }

        if (position == items.size() - 1) {
            dividerLine.setVisibility(View.INVISIBLE);
        }
        else {
            dividerLine.setVisibility(View.VISIBLE);
        }

        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.user_avatar_empty);

        // The gender icon appears only when the badge area is hidden, which in rank rows means
        // plain mode.
        if (extraBadgeLayout.getVisibility() == View.VISIBLE) {
            genderIcon.setVisibility(View.GONE);
        }
        else {
            genderIcon.setVisibility(View.VISIBLE);
        }

        if (genderIcon.getVisibility() == View.VISIBLE) {

            if (User.GENDER_FEMALE == user.getGender() ||
                    User.GENDER_MALE == user.getGender()) {
                int genderIconResId = (User.GENDER_FEMALE == user.getGender()) ? R.drawable.gender_icon_girl : R.drawable.gender_icon_boy;
                Picasso.with(App.getInstance()).load(genderIconResId).into(genderIcon);

            }
            else {
                genderIcon.setImageBitmap(null);
            }

        }

        String introString = "";
        if (!StringUtils.isEmpty(user.getIntro())) {
            String ellipsizeIntro = CommonUtils.ellipsize(user.getIntro(), 30);
            introString = introString + ellipsizeIntro;
        }

        introView.setText(StringUtils.isEmpty(introString) ? "这个用户很神秘，什么都没有留下" : introString);

        String followerString = "";
        followerString = followerString + String.format("%d位粉丝", user.getCountFollowed());
        if (!StringUtils.isEmpty(user.getLocationCode()) && null != showLocation) {
            if (!StringUtils.isEmpty(user.getCity())) {
                followerString = followerString + "  ";
                String cityName = this.showLocation ?
                        AreaManager.getInstance().getCityName(user.getLocationCode()) :
                        user.getCity();
                followerString = followerString + cityName;
            }
        }

        followInfoView.setText(followerString);

        nickNameView.setText(""+user.getNickname());
        // The rank number is the position plus one, so the first row shows 1; it shows only in
        // ranking mode.
        rankNumber.setVisibility(null != rankingType ? View.VISIBLE : View.GONE);
        rankNumber.setText(""+(position + 1));

        avatarView.setTag(data);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                TypeData typeData = (TypeData)v.getTag();
                UserListAdapter2.AvatarClickListener avatarListener = UserListAdapter2.this.avatarClickListener;
                if(null != avatarListener){
                    avatarListener.onAvatarClick(typeData);
                }
            }
        });

        rootLayout.setTag(data);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                TypeData typeData = (TypeData)v.getTag();
                ItemClickListener listener = UserListAdapter2.this.itemClickListener;
                if(null != listener){
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type becomes the view type, so every TypeData type must be one that
        // onCreateViewHolder knows, 1 to 6.
        return items.get(position).getType();
    }

    public void setOnAvatarClickListener(AvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public interface AvatarClickListener {
        void onAvatarClick(TypeData data);
    }

    /**
     * Binds a type-6 invite row with only an avatar and a nickname cut to 12 by
     * CommonUtils.ellipsize; the user must not be null.
     */
    public void bindInviteItem(View holder, TypeData data, int position) {
        View rootLayout = holder.findViewById(R.id.root_layout);
        ImageView avatarView = (ImageView)holder.findViewById(R.id.avatar);
        TextView nickNameView = (TextView)holder.findViewById(R.id.user_name);

        User user = (User)data.getData();
        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.avatar_solid);
        nickNameView.setText(CommonUtils.ellipsize(user.getNickname(), 12));

        avatarView.setTag(data);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TypeData typeData = (TypeData)v.getTag();
                AvatarClickListener avatarListener = UserListAdapter2.this.avatarClickListener;
                if(null != avatarListener){
                    avatarListener.onAvatarClick(typeData);
                }
            }
        });

        rootLayout.setTag(data);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click here has no fast-click guard, unlike the avatar click above it.
                TypeData typeData = (TypeData)v.getTag();
                ItemClickListener listener = UserListAdapter2.this.itemClickListener;
                if(null != listener){
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 3:
                view = layoutInflater.inflate(R.layout.common_list_item_user_card, parent, false);
                break;
            case 1:
                view = layoutInflater.inflate(R.layout.common_list_item_rank_user_card, parent, false);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.common_list_item_user_game_card, parent, false);
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.user_agent_card, parent, false);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.user_task_item_view, parent, false);
                break;
            case 6:
                view = layoutInflater.inflate(R.layout.user_invite_item_view, parent, false);
                break;
            default:
                return null;
        }

        return new ItemViewHolder(view);
    }

    public void setOnAgentClickListener(AgentClickListener agentClickListener) {
        this.agentClickListener = agentClickListener;
    }

    public void setOnPlatformClickListener(PlatformClickListener platformClickListener) {
        this.platformClickListener = platformClickListener;
    }

    /**
     * An empty text hides the primary button in every game row except those whose UserAgent tag
     * sets its own text.
     */
    public void setPrimaryButton(String text, PrimaryButtonListener listener) {
        this.followText = text;
        this.primaryListener = listener;
    }

    /**
     * The text and listener are stored together, so rows bound later show the button and report
     * clicks to this listener.
     */
    public void setSecondaryButton(String text, SecondaryButtonListener listener) {
        this.secondaryText = text;
        this.secondaryListener = listener;
    }


    public void setOnPairClickListener(PairClickListener listener) {
        this.pairClickListener = listener;
    }

    public void setOnUserActionListener(UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    /**
     * Binds a type-4 agent row from a User and the UserAgent in the tag: account details, a phone
     * number that copies on tap, the fan count, the platform badge and action buttons chosen by
     * the agent's state.
     */
    public void bindAgentItem(final View holder, final TypeData data, final int position) {

        View rootLayout = holder.findViewById(R.id.root_layout);
        View dividerLine = holder.findViewById(R.id.divider_line);

        ImageView avatarView = (ImageView)holder.findViewById(R.id.avatar);
        ImageView genderIcon = (ImageView)holder.findViewById(R.id.gender_icon);
        TextView nickNameView = (TextView)holder.findViewById(R.id.nick_name);
        TextView idView = (TextView)holder.findViewById(R.id.agent_id_text);
        ImageView platformIcon = (ImageView) holder.findViewById(R.id.platform_icon);
        TextView platformName = (TextView) holder.findViewById(R.id.platform_name);
        TextView fansView = (TextView) holder.findViewById(R.id.fans_view);

        TextView gameNameView = (TextView) holder.findViewById(R.id.game_name);
        TextView accountCodeView = (TextView) holder.findViewById(R.id.account_code);
        TextView accountNameView = (TextView) holder.findViewById(R.id.account_name);
        TextView accountLevelView = (TextView) holder.findViewById(R.id.region_name);
        TextView phoneNumberView = (TextView) holder.findViewById(R.id.phone_number);

        Button inviteButton = (Button)holder.findViewById(R.id.invite_button);
        Button deleteButton = (Button)holder.findViewById(R.id.delete_button);
        Button followButton = (Button)holder.findViewById(R.id.agent_follow_button);
        Button editButton = (Button)holder.findViewById(R.id.edit_button);
        Button blockButton = (Button)holder.findViewById(R.id.block_button);
        Button removeButton = (Button)holder.findViewById(R.id.remove_button);

        // divider line
        if (position == this.items.size() - 1) {
            dividerLine.setVisibility(View.INVISIBLE);
        }
        else {
            dividerLine.setVisibility(View.VISIBLE);
        }
        // agent item
        User user = (User)data.getData();
        UserAgent agent = (UserAgent) data.getTag();
        // Both the user and the agent are required; if either is missing the row collapses and
        // nothing else is bound.
        if (null == user || null == agent) {
            rootLayout.setVisibility(View.GONE);
            return;
        }

        rootLayout.setVisibility(View.VISIBLE);

        nickNameView.setText("" + user.getNickname());
        idView.setText("" + user.getId());
        CommonUtils.loadCircleImageCached(avatarView, user.getAvatar(), 0, R.drawable.user_avatar_empty);

        // This method never sets the gender icon's visibility, so it stays as the layout inflated
        // it.
        if (genderIcon.getVisibility() == View.VISIBLE) {

            if (User.GENDER_FEMALE == user.getGender() ||
                    User.GENDER_MALE == user.getGender()) {
                int genderIconResId = (User.GENDER_FEMALE == user.getGender()) ? R.drawable.gender_icon_girl : R.drawable.gender_icon_boy;
                Picasso.with(App.getInstance()).load(genderIconResId).into(genderIcon);
            }
            else {
                genderIcon.setImageBitmap(null);
            }

        }

        // Game, account id, account name, level and phone are turned into text, so a null level or
        // phone shows the text "null"; a missing game or user platform shows an empty string.
        Game game = CommonUtils.getGameById(agent.getGameId());
        UserPlatform userPlatform = agent.getUserPlatform();
        gameNameView.setText(null == game ? "" : ""+game.getName());
        accountCodeView.setText(null == userPlatform ? "" : ""+userPlatform.getPlatformUserId());
        accountNameView.setText( null == userPlatform ? "" : ""+userPlatform.getPlatformUserName());
        accountLevelView.setText(""+agent.getLevel());
        phoneNumberView.setText(""+agent.getPhone());
        // The phone number is kept in the tag and copied to the clipboard on tap; the toast uses
        // the adapter's context and shows only when copying succeeds.
        phoneNumberView.setTag(agent.getPhone());
        phoneNumberView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = (String)view.getTag();
                        boolean status = CommonUtils.copyToClipboard(App.getInstance(), text);
                        if(status){
                            Toast.makeText(context, "电话号码已复制", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        Platform p = CommonUtils.getPlatformById(agent.getPlatformId());

        String platformIconStr = p != null ? p.getIcon() : "";
        String platformNameStr = p != null ? p.getName() : "";

        // The fan count view is hidden when the user platform or its count is null; the 0 in the
        // fallback only keeps the format call valid.
        Integer fansCount = (null == userPlatform) ? null : userPlatform.getFansCount();
        fansView.setVisibility(null == fansCount ? View.GONE : View.VISIBLE);
        fansView.setText(String.format("粉丝量 %s", (null == fansCount ? 0 : CommonUtils.formatCount(fansCount))));

        // Without both a platform icon and a name, the badge and its click handler are cleared so
        // a recycled row does not keep the previous agent's badge.
        if(StringUtils.isEmpty(platformIconStr) || StringUtils.isEmpty(platformNameStr)){
            platformIcon.setOnClickListener(null);
            platformIcon.setImageBitmap(null);
            platformName.setText(null);
        }
        else{
            CommonUtils.loadRoundedImage(platformIcon, platformIconStr, 0, null);
            platformName.setText(platformNameStr);

            platformIcon.setTag(agent);
            platformIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    UserAgent agent = (UserAgent) v.getTag();

                    AgentClickListener listener = UserListAdapter2.this.agentClickListener;
                    if (null != listener) {
                        listener.onAgentClick(agent);
                    }
                }
            });
        }

        // Buttons are reset on every bind: edit, block and remove always show, the discern-test
        // state adds invite and delete, checked adds follow, rejected adds invite and follow, and
        // any other state shows only the three.
        inviteButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        blockButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.VISIBLE);

        if(UserAgent.STATE_DISCERN_TEST == agent.getState()){
            inviteButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
        else if(UserAgent.STATE_CHECKED == agent.getState()){
            followButton.setVisibility(View.VISIBLE);
        }
        else if(UserAgent.STATE_REJECT == agent.getState()){
            inviteButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
        }

        // Each action button passes the row's User to the matching UserActionListener method; none
        // of them has a fast-click guard.
        inviteButton.setTag(user);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                User user = (User)view.getTag();

                UserActionListener listener = UserListAdapter2.this.userActionListener;
                if(null != listener){
                    listener.onInviteClick(user);
                }
            }
        });

        deleteButton.setTag(user);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                User agent = (User)view.getTag();

                UserActionListener listener = UserListAdapter2.this.userActionListener;
                if(null != listener){
                    listener.onDeleteClick(agent);
                }
            }
        });

        followButton.setTag(user);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                User user = (User)view.getTag();

                UserActionListener listener = UserListAdapter2.this.userActionListener;
                if(null != listener){
                    listener.onFollowClick(user);
                }
            }
        });

        editButton.setTag(user);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                User user = (User)view.getTag();

                UserActionListener listener = UserListAdapter2.this.userActionListener;
                if(null != listener){
                    listener.onEditClick(user);
                }
            }
        });

        blockButton.setTag(user);
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                User agent = (User)view.getTag();

                UserActionListener listener = UserListAdapter2.this.userActionListener;
                if(null != listener){
                    listener.onBlockClick(agent);
                }
            }
        });

        removeButton.setTag(user);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                User agent = (User)view.getTag();

                UserActionListener listener = UserListAdapter2.this.userActionListener;
                if(null != listener){
                    listener.onRemoveClick(agent);
                }
            }
        });

        avatarView.setTag(data);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TypeData typeData = (TypeData) v.getTag();
                AvatarClickListener avatarListener = UserListAdapter2.this.avatarClickListener;
                if (null != avatarListener) {
                    avatarListener.onAvatarClick(typeData);
                }
            }
        });

        rootLayout.setTag(data);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TypeData typeData = (TypeData) v.getTag();
                ItemClickListener listener = UserListAdapter2.this.itemClickListener;
                if(null != listener){
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Base holder for every row; it is an inner class of the adapter, so each holder belongs to
     * one adapter instance.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(View itemView) {
            super(itemView);
        }

        /**
         * Called from onBindViewHolder with the list item at the given position and that position.
         */
        abstract void bindData(Object object, int position);

    }

    public interface AgentClickListener {

        void onAgentClick(UserAgent agent);
    }

    public interface PlatformClickListener {

        void onPlatformClick(UserPlatform userPlatform);
    }

    public interface PrimaryButtonListener {

        /**
         * relation is the item's tag for that row, which can be null, a Game, a UserAgent or any
         * other tag type.
         */
        void onPrimaryAction(User user, Object relation);
    }

    public interface SecondaryButtonListener {

        void onSecondaryAction(User user, Object relation);
    }

    public interface PairClickListener {

        /**
         * object is the Playmate, UserArmy or UserPlatform tag from a game row, or the UserSocial
         * tag from a rank row.
         */
        void onPairAction(User user, Object object);
    }

    /**
     * Receives the action buttons of agent rows, each call with the row's User.
     */
    public interface UserActionListener {

        void onInviteClick(final User user);

        void onDeleteClick(final User user);

        void onFollowClick(final User user);

        void onEditClick(final User user);

        void onBlockClick(final User user);

        void onRemoveClick(final User user);
    }

    /**
     * Appends to the current list rather than replacing it, then refreshes every row.
     */
    public void addItems(List<TypeData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes, so the RecyclerView shows no rows.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose data is a User with this id; an empty list or a missing id
     * leaves the list unchanged and triggers no refresh.
     */
    public void removeUserById(final long userId){

        if(null == this.items || this.items.size() <= 0){
            return;
        }
        int removeIndex = -1;
        for(int i=0; i<this.items.size(); i++){
            Object obj = this.items.get(i).getData();
            if(null != obj && obj instanceof User){
                if(userId == ((User)obj).getId()){
                    removeIndex= i;
                    break;
                }
            }
        }
        if(-1 != removeIndex){
            this.items.remove(removeIndex);
            notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {

        void onItemClick(TypeData data);

        /**
         * Called from the nested game strip of rank rows, with the UserGame that was tapped.
         */
        void onGameItemClick(final UserGame userGame);
    }

    /**
     * The user must not be null. It replaces the data of the first item whose User has the same
     * id, keeping that item's type and tag, then refreshes all rows even when nothing matched.
     */
    public void updateUser(final User user){
        if(null == this.items){
            return;
        }
        for (TypeData data : this.items){
            Object obj = data.getData();
            if(obj instanceof User && user.getId() == ((User)obj).getId() ){
                data.setData(user);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Affects only type-3 user cards, and only from their next bind.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // The holder picks its bind method from its own view type, so this call passes only the
        // item and its position.
        holder.bindData(this.items.get(position), position);
    }
}
