/*
 * Adds a contact button to the parent verification activity. isPageAllowed shows the button and
 * sends its clicks to this class's onClick, which hands the contact click to openPrivateChat and
 * every other click to the parent. openPrivateChat loads the GM user asynchronously, then opens a
 * private chat between the stored current user and the GM from a Runnable posted to the activity's
 * handler.
 */
package com.tellatia.activity.mine.identify;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.util.Logger;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.user.User;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.UserLoader;

/**
 * 截图认证 as ActivityIdentificationDetail and the screenshot float window start it: the screenshot
 * step of ActivityIdentificationVerifyEx (extras Game and UserGame, RESULT_OK once accepted) with
 * a button to ask the GM in a private chat.
 */
public class ActivityIdentificationVerify extends ActivityIdentificationVerifyEx {

    Button btnContact = null;

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        // The button is made visible and wired before the parent's checks run, so this happens
        // whatever super returns.
        btnContact.setVisibility(View.VISIBLE);
        btnContact.setOnClickListener(this);
        return super.isPageAllowed(pageClass);
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_contact == view.getId())
            openPrivateChat();
        else
            super.onClick(view);
    }

    public void openPrivateChat() {
        UserLoader.getInstance().loadGm(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final User gm = (User) data;
                final User me = AppPreferences.getUser();
                // If either the GM or the locally stored user is missing, the method returns and
                // nothing is shown to the user.
                if (null == gm || null == me)
                    return;
                // The chat is started from a posted Runnable, which checks again that the activity
                // is still attached before it starts anything.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached())
                            return;
                        // Both ids are turned into strings by concatenation. The GM's nickname and
                        // avatar label the conversation, and the serialized row goes into the
                        // extra keyed by table_msg_user's class name.
                        table_msg_user chatUser = new table_msg_user("" + me.getId(), "" + gm.getId(), gm.getNickname(), gm.getAvatar());
                        Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                        intent.putExtra(table_msg_user.class.getName(), CommonUtils.serialize(chatUser));
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                // A failed GM load is only logged, and the user gets no feedback.
                Logger.error("", "" + error);
            }
        });
    }
}
