/*
 * Shows who invited the logged-in user, or lets them enter an inviter code when none is set.
 * isPageAllowed reads the user's invite code: a positive number loads that inviter through
 * loadInviter; otherwise the "no inviter" view shows, and the find view opens the code dialog.
 * Confirming a code saves it with updateUserField, and if it parses to a positive number, the
 * inviter is loaded the same way. loadInviter's reply is posted through the handler, where it
 * shows the "no inviter" view or InviterInfoBinder fills the profile, chat and badge views.
 */
package com.tellatia.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.user.User;
import com.tellatia.tools.AreaManager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.dialog.DialogInputInviteCode;
import com.tellatia.views.dialog.DialogLocationSelect;
import com.norratec.WebServiceFacade;

import java.util.Calendar;
import java.util.Date;

public class FragmentMineInvitor extends BaseFragment implements View.OnClickListener
{
    private Unbinder unbinder = null;

    /**
     * viewNo and viewYes are the two exclusive states: no inviter known, and the inviter card.
     */
    View viewNo = null;

    View viewYes = null;

    ImageView imgTeacher = null;

    TextView txtId = null;

    TextView txtNickname = null;

    TextView txtCity = null;

    TextView txtArea = null;

    Button btnChat = null;

    View viewExtInfo = null;

    View viewBgGenderAge = null;

    TextView txtGender = null;

    TextView txtAge = null;

    TextView txtIdentify = null;

    View viewRole = null;

    TextView txtIconRole = null;

    TextView txtRole = null;

    TextView txtFindUserBySelf = null;

    /**
     * The logged-in user, set in isPageAllowed; the chat button uses it as the sender side of the
     * record.
     */
    User user = null;
    DialogLocationSelect locationDialog = null;
    /**
     * The one live invite-code dialog. It is replaced in showInviteCodeDialog and cleared on
     * cancel, on a successful save and in onDestroyView.
     */
    DialogInputInviteCode inviteCodeDialog = null;

    public static FragmentMineInvitor newInstance(Bundle extras) {
        FragmentMineInvitor mFragmentInvitor = new FragmentMineInvitor();
        mFragmentInvitor.setArguments(extras);
        return mFragmentInvitor;
    }

    public void onInviteClick()
    {
        // Opens the dialog with an empty oldId.
        showInviteCodeDialog("");
    }

    protected void showInviteCodeDialog(String oldId) {
        // Any open dialog is dismissed first, so only one is ever live; oldId is passed on to the
        // new dialog.
        if (inviteCodeDialog != null) {
            inviteCodeDialog.dismiss();
            inviteCodeDialog = null;
        }

        inviteCodeDialog = new DialogInputInviteCode(getActivity(), 1, oldId, new DialogInputInviteCode.OnInviteCodeListener() {
            @Override
            public void onCancel(Dialog d) {
                if (inviteCodeDialog != null) {
                    inviteCodeDialog.dismiss();
                    inviteCodeDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog d, String code) {
                // The code is saved as the inviteCode field as typed. On success the dialog closes
                // through the handler, a toast shows, and the inviter is loaded only when the code
                // parses to a positive long: "1024" looks up "1024", while "abc" or "0" falls back
                // to the 0 default and only saves.
                WebServiceFacade.updateUserField("inviteCode", code, new ResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object data) {
                        if (isSuccess) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The save can finish after the view is gone, and then the
                                    // dialog fields are left as they are.
                                    if (!isFragmentAttached()) {
                                        return;
                                    }

                                    if (inviteCodeDialog != null) {
                                        inviteCodeDialog.dismiss();
                                        inviteCodeDialog = null;
                                    }
                                }
                            });
                            showToast("填写邀请人成功！");

                            long value = CommonUtils.toLong(code, 0L);
                            if (value > 0L) {
                                loadInviter(value);
                            }
                        } else {
                            // On failure the dialog stays open, so the code can be sent again.
                            showToast("网络异常，请稍后重试！");
                        }
                    }
                });
            }
        });
        inviteCodeDialog.setCanceledOnTouchOutside(false);
        inviteCodeDialog.show();
    }


    /**
     * Looks the inviter up by passing the number as text to the name search. A failure or an empty
     * reply falls back to the "no inviter" view.
     */
    protected void loadInviter(long value) {
        WebServiceFacade.fetchUserByName("" + value, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (!isSuccess || data == null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentAttached()) {
                                return;
                            }

                            viewYes.setVisibility(View.GONE);
                            viewNo.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    User user = (User) data;
                    getHandler().post(new InviterInfoBinder(user));
                }
            }
        });
    }

    class InviterInfoBinder implements Runnable {
        /**
         * The inviter. It shadows the fragment's user field, which is why the chat button names
         * FragmentMineInvitor.this.user for the logged-in user.
         */
        User user = null;

        public InviterInfoBinder(User t) {
            user = t;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }

            viewYes.setVisibility(View.VISIBLE);
            viewNo.setVisibility(View.GONE);

            // The id line and the extra info block stay hidden, even though the id text is still
            // filled below.
            txtId.setVisibility(View.GONE);
            viewExtInfo.setVisibility(View.GONE);

            CommonUtils.loadRoundedImageNoCache(imgTeacher, user.getAvatar(), 0, R.drawable.avatar);
            txtNickname.setText("" + user.getNickname());
            txtId.setText("ID: " + user.getId());

            String city = "";
            String area = "";
            // City and district come from the location code, each cut by ellipsize with a limit of
            // 10; an unknown code leaves both blank.
            AreaManager.AreaResult ar = AreaManager.getInstance().findArea(user.getLocationCode());
            if (ar != null) {
                city = CommonUtils.ellipsize(ar.city, 10);
                area = CommonUtils.ellipsize(ar.district, 10);
            }
            txtCity.setText(city);
            txtArea.setText(area);

            // Listeners are set again on each bind and capture this inviter, so the last inviter
            // loaded is the one opened.
            imgTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    intent.putExtra(User.class.getName(), CommonUtils.serialize(user));
                    FragmentMineInvitor.this.startActivity(intent);
                }
            });

            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sender id is the logged-in user's; receiver id, nickname and avatar are the
                    // inviter's.
                    table_msg_user chatUser = new table_msg_user(""+ FragmentMineInvitor.this.user.getId(),
                            "" + user.getId(), user.getNickname(), user.getAvatar());
                    Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                    intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(chatUser));
                    FragmentMineInvitor.this.startActivity(intent);
                }
            });

            // Role 0 decides whether the identify badge shows, and the badge label is the name of
            // that same role.
            boolean blIdentify = CommonUtils.hasUserRole(user, 0);
            txtIdentify.setVisibility(blIdentify ? View.VISIBLE : View.GONE);
            txtIdentify.setText(CommonUtils.getUserRoleName(0));

            String title = CommonUtils.getUserTitle(user);
            // The role badge shows only for a non-empty title. Its background, like the gender/age
            // background, is one colour for female and the other for any other gender value.
            viewRole.setVisibility(CommonUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            viewRole.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ? R.drawable.radius_4_solid_f64d86 : R.drawable.radius_4_solid_0099ff);
            txtIconRole.setTypeface(App.getInstance().getIconTypeface());
            txtRole.setText(title);

            txtGender.setTypeface(App.getInstance().getIconTypeface());
            txtGender.setText((User.GENDER_FEMALE == user.getGender() ? R.string.ico_female_ff : R.string.ico_male_21 ));
            viewBgGenderAge.setBackgroundResource(User.GENDER_FEMALE == user.getGender() ? R.drawable.radius_4_solid_f64d86 : R.drawable.radius_4_solid_0099ff);
            // Age counts calendar years only. It subtracts the birth year from the current year
            // without checking month and day, so someone born in December ten years ago shows 10
            // in January. A future year gives 0 through Math.max, and a birthday of 0 or less
            // leaves the age blank.
            long birthday = user.getBirthday();
            String age = "";
            if (birthday > 0L) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date(birthday));
                int y1 = c.get(Calendar.YEAR);

                c.setTime(new Date(System.currentTimeMillis()));
                int y2 = c.get(Calendar.YEAR);

                age = "" + Math.max(0, y2 - y1);
            }
            txtAge.setText(age);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps inside the throttle window are ignored, so one double tap cannot open two dialogs.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.txt_find_user_by_self:
                onInviteClick();

                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View rootView = layoutInflater.inflate(R.layout.fragment_mine_invitor, viewGroup, false);
        // Binding comes before setup so every view field is set when isPageAllowed uses it.
        unbinder = ButterKnife.bind(this, rootView);

        if (!setupViews(rootView)) {
            showToast("Init UI Error !");
        } else {
            isPageAllowed(FragmentMineInvitor.class);
        }

        return rootView;
    }

    protected boolean setupViews(View v) { return true; }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields and dismisses both dialogs so neither outlives the view.
        unbinder.unbind();

        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        if (inviteCodeDialog != null) {
            inviteCodeDialog.dismiss();
            inviteCodeDialog = null;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }


    // Protected Methods...

    /**
     * 页面初始化
     * @param pageClass 页面类
     * @return Page can run if return true
     */
    @Override
    protected boolean isPageAllowed(Class pageClass)
    {
        super.isPageAllowed(pageClass);

        // The find view is wired before the login check, so it still opens the dialog when the
        // method returns false.
        txtFindUserBySelf.setOnClickListener(this);

        Bundle data = getArguments();
        User u = AppPreferences.getUser();
        // Without a login it shows a toast and returns false, which onCreateView ignores. Both
        // state views are then left as the layout defines them.
        if (u == null) {
            showToast("请先登录用户！");
            return false;
        }

        user = u;

        // 输入邀请人

        viewYes.setVisibility(View.GONE);
        // Both states start hidden. No positive code (empty or "0", say) shows only viewNo;
        // otherwise viewYes or viewNo appears when loadInviter answers.
        viewNo.setVisibility(View.GONE);

        long value = CommonUtils.toLong(user.getInviteCode(), 0L);
        if (value <= 0L) {
            viewNo.setVisibility(View.VISIBLE);

            return true;
        }

        loadInviter(value);

        return true;
    }
}
