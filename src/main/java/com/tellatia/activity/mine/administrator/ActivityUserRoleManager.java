/*
 * Admin screen listing six fixed user roles, where the operator can open the list of people
 * holding a role or grant a role to a chosen user. isPageAllowed builds the role list and adapter;
 * one count callback starts ActivityPeople, the other opens DialogChooseUser and sends the chosen
 * user and role to ServiceCaller.saveUserRole. Results are posted to the handler as TipRunnable
 * instances, which show a tips dialog. At most one choose-user dialog and one tips dialog exist at
 * a time, because each field's dialog is dismissed and nulled before it is replaced and again in
 * onDestroy.
 */
package com.tellatia.activity.mine.administrator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.people.ActivityPeople;
import com.tellatia.adapter.TypeDataAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogChooseUser;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserRoleManager extends BaseActivity implements View.OnClickListener {
    ImageView imgBack = null;
    RecyclerView recyclerView = null;
    TypeDataAdapter roleAdapter = null;

    /**
     * Each dialog field holds the one dialog of its kind that is open right now, or null; every
     * close path also nulls the field.
     */
    DialogChooseUser chooseUserDialog = null;
    DialogCommonTips commonTipsDialog = null;

    public void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_action_back: {
                goBack();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_role_manager);
        ButterKnife.bind(this);

        if (isUiReady()) {
            isPageAllowed(ActivityUserRoleManager.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Open dialogs are dismissed on destroy so they do not outlive the screen.
        if (chooseUserDialog != null) {
            chooseUserDialog.dismiss();
            chooseUserDialog = null;
        }

        if (commonTipsDialog != null) {
            commonTipsDialog.dismiss();
            commonTipsDialog = null;
        }
    }

    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class classObj) {
        super.isPageAllowed(classObj);

        imgBack.setOnClickListener(this);

        List<TypeData> roleData = new ArrayList<>();
        // Six hard-coded roles, each with the same first value and its own second value; the
        // adapter receives them in this order.
        roleData.add(new TypeData(2, 28, "星探管理员"));
        roleData.add(new TypeData(2, 26, "导师管理员"));
        roleData.add(new TypeData(2, 27, "军团管理员"));
        roleData.add(new TypeData(2, 30, "大使管理员"));
        roleData.add(new TypeData(2, 29, "爱豆管理员"));
        roleData.add(new TypeData(2, 31, "平台审核员"));

        // Item clicks do nothing; all of the behaviour goes through the count listener below.
        roleAdapter = new TypeDataAdapter(getActivity(), new TypeDataAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(final TypeData itemData) {
            }
        });

        roleAdapter.setCountListener(new TypeDataAdapter.OnCountClickListener() {
            @Override
            public void onFansClick(int roleType) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                // Opens the people list with type 15 and the role under "user-role"; it is built
                // from the application context, but started from this screen.
                Intent _intent = new Intent(App.getInstance(), ActivityPeople.class);
                _intent.putExtra("type", 15);
                _intent.putExtra("user-role", roleType);
                ActivityUserRoleManager.this.startActivity(_intent);
            }

            @Override
            public void onFollowingClick(final int roleType) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                // Any choose-user dialog still open is closed before a new one is built, so only
                // one exists at a time.
                if (chooseUserDialog != null) {
                    chooseUserDialog.dismiss();
                    chooseUserDialog = null;
                }

                chooseUserDialog = new DialogChooseUser(getActivity(),
                        new DialogChooseUser.ChooseUserCallback() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                if (chooseUserDialog != null) {
                                    chooseUserDialog.dismiss();
                                    chooseUserDialog = null;
                                }
                            }

                            @Override
                            public void onUserChosen(Dialog dialog, long userId) {
                                // The chosen user id and this row's roleType are sent together;
                                // the chooser stays open while the request is pending.
                                ServiceCaller.getInstance().saveUserRole(new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        if (result != null) {
                                            // Two runnables are posted in order: the success tip
                                            // is shown first, then the chooser is closed, and each
                                            // checks on its own that the screen is still attached.
                                            getHandler().post(new TipRunnable("授权成功！"));
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isActivityAttached()) {
                                                        return;
                                                    }

                                                    if (chooseUserDialog != null) {
                                                        chooseUserDialog.dismiss();
                                                        chooseUserDialog = null;
                                                    }
                                                }
                                            });
                                        } else {
                                            // On failure the chooser stays open, so the operator
                                            // can pick again.
                                            getHandler().post(new TipRunnable("授权失败！"));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // Network errors show a toast directly rather than a tips
                                        // dialog.
                                        showToast("网络异常，请稍后重试！");
                                    }
                                }, userId, roleType);
                            }
                        });

                // Back can cancel the chooser, but a tap outside cannot.
                chooseUserDialog.setCanceledOnTouchOutside(false);
                chooseUserDialog.setCancelable(true);
                chooseUserDialog.show();
            }
        });

        roleAdapter.addItems(roleData);

        recyclerView.setAdapter(roleAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        return true;
    }

    /**
     * Shows a tips dialog with the given message when run on the handler, replacing any tips
     * dialog already open; if the screen is no longer attached it does nothing.
     */
    class TipRunnable implements Runnable {
        String message = "";

        public TipRunnable(String tipInfo) {
            message = tipInfo;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            if (commonTipsDialog != null) {
                commonTipsDialog.dismiss();
                commonTipsDialog = null;
            }

            commonTipsDialog = new DialogCommonTips(
                    getActivity(),
                    "温馨提示",
                    message);
            commonTipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (commonTipsDialog != null) {
                        commonTipsDialog.dismiss();
                        commonTipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (commonTipsDialog != null) {
                        commonTipsDialog.dismiss();
                        commonTipsDialog = null;
                    }
                }
            });

            // Only the cancel button is shown, labelled as a close action; the OK button is hidden
            // with an empty label.
            commonTipsDialog.setCancelButton(true, "关闭");
            commonTipsDialog.setOkButton(false, "");
            commonTipsDialog.setCanceledOnTouchOutside(false);
            commonTipsDialog.setCancelable(true);
            commonTipsDialog.show();
        }
    }
}
