/*
 * Screen whose contact view opens a one-to-one chat with a user fetched for the current user's
 * location code. contactAgent needs a logged-in user with a positive location code; without a code
 * it offers a dialog that leads to the profile edit screen. With a code it asks UserLoader for a
 * user by that code, and the reply posts an AgentChatStarter, which builds the chat partner record
 * and opens the private message screen. tipsDialog is the single shared dialog slot, cleared on
 * each dismiss and in onDestroyView.
 */
package com.tellatia.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.base.BaseFragment;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.RequestCallback;
import com.norratec.UserLoader;

public class FragmentAgentReadme extends BaseFragment implements View.OnClickListener
{
    /**
     * Kept so onDestroyView can release the bound view field.
     */
    private Unbinder unbinder = null;

    View txtContact = null;

    DialogCommonTips tipsDialog = null;

    /**
     * Factory that attaches the given extras as the fragment's arguments.
     */
    public static FragmentAgentReadme newInstance(Bundle extras) {
        FragmentAgentReadme mFragmentReadme = new FragmentAgentReadme();
        mFragmentReadme.setArguments(extras);
        return mFragmentReadme;
    }

    public void contactAgent() {
        User u = AppPreferences.getUser();
        if (u == null) {
            showToast("请先登录用户！");
            return;
        }

        // Any value of 0 or less, including the -1 default given to toInt, counts as no city set
        // and leads to the prompt.
        int locationCode = CommonUtils.toInt(u.getLocationCode(), -1);
        if (locationCode <= 0) {
            // Any earlier prompt is dismissed first, so at most one is shown and the field holds
            // only the live one.
            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "您还未完善城市信息，是否前往？");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dlg) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dlg) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    Intent i = new Intent(App.getInstance(), ActivityMineEdit.class);
                    FragmentAgentReadme.this.startActivity(i);
                }
            });
            tipsDialog.setCancelButton(true, "放弃");
            tipsDialog.setOkButton(true, "立即前往");
            // Touches outside the dialog do not close it, while the back key still may.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
            return;
        }

        // The location code is the request key. A null user in the reply is dropped without a
        // message, and an error only shows a toast.
        UserLoader.getInstance().loadUser(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                User template = (User) data;
                if (template != null) {
                    getHandler().post(new AgentChatStarter(template));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        }, locationCode);
    }

    /**
     * 跳转至一对一聊天
     */
    class AgentChatStarter implements Runnable
    {
        User user = null;

        public AgentChatStarter(User u) {
            user = u;
        }

        @Override
        public void run() {
            // The reply can come after the view is gone, and then no screen is started.
            if (!isFragmentAttached()) {
                return;
            }

            // The current user is read again at run time because the record needs both ids; a
            // logout between request and reply stops here.
            User u = AppPreferences.getUser();
            if (u == null) {
                return;
            }

            // The sender id is the logged-in user's and the rest is the fetched user's, with both
            // ids turned into strings. The record is passed serialized under the record class
            // name.
            table_msg_user chatUser = new table_msg_user(""+ u.getId(),
                    "" + user.getId(), user.getNickname(), user.getAvatar());
            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
            intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(chatUser));
            FragmentAgentReadme.this.startActivity(intent);
        }
    }


    // Override Methods...

    @Override
    public void onClick(View v) {
        // Taps inside the throttle window are ignored, so one double tap cannot send two requests.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.txt_contact:
                contactAgent();

                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View rootView = layoutInflater.inflate(R.layout.fragment_agent_readme, viewGroup, false);
        // Binding comes before setup so txtContact is set when isPageAllowed attaches the
        // listener.
        unbinder = ButterKnife.bind(this, rootView);

        if (!setupViews(rootView)) {
            showToast("Init UI Error !");
        } else {
            isPageAllowed(FragmentAgentReadme.class);
        }

        return rootView;
    }

    protected boolean setupViews(View v) { return true; }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view field and dismisses the prompt so it does not outlive the view.
        unbinder.unbind();

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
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

        // Only the contact view is wired here, and the method always returns true.
        txtContact.setOnClickListener(this);

        return true;
    }
}
