/*
 * Lists users as cards in a RecyclerView, where only items of type 0 get a layout and a binding.
 * addItems ignores null or empty lists and otherwise appends and redraws, while clearItems empties
 * the list and redraws. Each card shows the user's area, nickname, avatar, role, title, gender and
 * age. Card taps and action-button taps go to the two methods of one listener, with the User
 * stored as each tapped view's tag.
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

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.AreaManager;
import com.tellatia.util.CommonUtils;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ItemViewHolder> {

    /**
     * Binds only type 0; any other type binds nothing.
     */
    private class UserViewHolder extends ItemViewHolder {
        public UserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            switch (getItemViewType()) {
                case 0:
                    bindUserCard(itemView, (TypeData) data, position);
                    break;
            }
        }
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    List<TypeData> items = new ArrayList<>();

    /**
     * onUserClick fires for a tap on the card body, and onUserAction for a tap on the action
     * button.
     */
    public static interface UserActionListener {
        void onUserClick(User user);
        void onUserAction(User user);
    }

    UserActionListener listener = null;

    public UserListAdapter(Context context, UserActionListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored, and no redraw is requested for it.
     */
    public void addItems(List<TypeData> items) {
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clearItems()
    {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getType();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                return new UserViewHolder(inflater.inflate(R.layout.card_user, parent, false));
            default:
                break;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * Fills a user card. A null payload hides the card and returns before any other view is
     * touched.
     */
    public void bindUserCard(final View root, final TypeData td, final int itemPosition) {
        View cardBox = root.findViewById(R.id.card_box);
        ImageView avatar = (ImageView) root.findViewById(R.id.image_ad_preview);
        TextView nickname = (TextView) root.findViewById(R.id.text_nickname);
        TextView userId = (TextView) root.findViewById(R.id.text_user_id);
        TextView city = (TextView) root.findViewById(R.id.text_city);
        TextView district = (TextView) root.findViewById(R.id.text_district);
        View call = root.findViewById(R.id.button_call);

        Button actionButton = (Button) root.findViewById(R.id.button_user_action);

        View genderGroupContainer = root.findViewById(R.id.group_gender_container);
        TextView genderIcon = (TextView)root.findViewById(R.id.gender_icon);
        TextView age = (TextView)root.findViewById(R.id.text_age);
        TextView role = (TextView)root.findViewById(R.id.text_role);
        View signature = root.findViewById(R.id.group_signature_container);
        TextView signatureIcon = (TextView)root.findViewById(R.id.icon_signature);
        TextView signatureText = (TextView)root.findViewById(R.id.text_signature);

        User user = (User) td.getData();
        if (null == user) {
            cardBox.setVisibility(View.GONE);
            return;
        }

        cardBox.setVisibility(View.VISIBLE);

        // The id text and the call button are hidden on every card, though the id text is still
        // filled below.
        userId.setVisibility(View.GONE);

        call.setVisibility(View.GONE);

        // The location code is resolved to a city and district, each shortened to 10 characters;
        // an unresolved code clears both.
        AreaManager.AreaResult areaResult = AreaManager.getInstance().findArea(user.getLocationCode());
        if(areaResult != null)
        {
            city.setText(CommonUtils.ellipsize(areaResult.city,10));
            district.setText(CommonUtils.ellipsize(areaResult.district, 10));
        }else{
            city.setText("");
            district.setText("");
        }
        nickname.setText(CommonUtils.ellipsize(user.getNickname(), 10));
        userId.setText("ID: " + user.getId());

        CommonUtils.loadRoundedImageNoCache(avatar, user.getAvatar(), 0, R.drawable.bd_avatar_user_default);

        // The label of role 0 is always set, but it is shown only when the user holds role 0.
        role.setVisibility(CommonUtils.hasUserRole(user, 0) ? View.VISIBLE : View.GONE);
        role.setText(CommonUtils.getUserRoleName(0));

        String title = CommonUtils.getUserTitle(user);
        // The title box is hidden when the user has no title.
        signature.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // gender 2 uses the female styling
        signature.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ? R.drawable.bg_signature_female : R.drawable.bg_signature_male);

        signatureIcon.setTypeface(App.getInstance().getIconTypeface());
        signatureText.setText(title);

        genderIcon.setTypeface(App.getInstance().getIconTypeface());
        genderIcon.setText(User.GENDER_FEMALE == user.getGender() ? R.string.icon_girl : R.string.icon_boy);
        genderGroupContainer.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ? R.drawable.bg_signature_female : R.drawable.bg_signature_male);

        // Age is the plain difference of calendar years, ignoring month and day, and never below
        // 0; e.g. born late in year Y and viewed early in Y+21 shows 21. A birthday of 0 or less
        // leaves the age blank.
        String ageString = "";
        if (user.getBirthday() > 0) {
            Calendar birthday = Calendar.getInstance(), today = Calendar.getInstance();
            birthday.setTime(new Date(user.getBirthday()));
            today.setTime(new Date(System.currentTimeMillis()));
            ageString = "" + Math.max(0, today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR));
        }
        age.setText(ageString);

        // The User, not the TypeData, is the tag, so both listener methods receive the user
        // directly.
        actionButton.setTag(user);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User p = (User) v.getTag();
                if (null != listener) {
                    listener.onUserAction(p);
                }
            }
        });

        cardBox.setTag(user);
        cardBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User p = (User) v.getTag();
                if (null != listener) {
                    listener.onUserClick(p);
                }
            }
        });
    }
}
