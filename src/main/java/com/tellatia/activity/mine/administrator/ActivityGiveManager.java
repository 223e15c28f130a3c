/*
 * Lets a user give an amount to another user, and lists past give bills below. The intent extra
 * "type" picks the bill list and is sent with each give. isPageAllowed embeds
 * FragmentMyLogerAccount with bill-type 1 and the bill type mapped from that extra. The give
 * button opens DialogGiveGongdou; its onGive calls MediumApi.addDevote, and the result closes the
 * dialog on the handler and shows a toast.
 */
package com.tellatia.activity.mine.administrator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.activity.mine.FragmentMyLogerAccount;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogGiveGongdou;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

public class ActivityGiveManager extends BaseActivity implements View.OnClickListener
{
    TextView txtTitle = null;
    ImageView imgBack = null;
    Button btnGive = null;
    View frameContents = null;

    /**
     * Intent "type" extra, sent to addDevote with every give.
     */
    int type = -1;
    /**
     * At most one dialog is open; an older one is dismissed before a new one is made.
     */
    DialogGiveGongdou dialog = null;

    public void onBack()
    {
        finish();
    }

    public void showGiveDialog()
    {
        if(null != dialog){
            dialog.dismiss();
            dialog = null;
        }

        dialog = new DialogGiveGongdou(getActivity(), new DialogGiveGongdou.OnGongdouGiveListener()
        {
            @Override
            public void onGive(Dialog dialog, long userId, int number)
            {
                // Sends the chosen user id and number with this screen's type.
                MediumApi.getInstance().addDevote(new ResultCallback()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        final UserBill bill = (UserBill)data;
                        // Posted to the handler so the dialog and toast are handled there, and
                        // skipped if the activity has gone.
                        getHandler().post(new Runnable(){
                            @Override
                            public void run()
                            {
                                if(false == isActivityAttached()){
                                    return;
                                }

                                // The outer field is named in full because the parameter called
                                // dialog hides it.
                                if(null != ActivityGiveManager.this.dialog){
                                    ActivityGiveManager.this.dialog.dismiss();
                                    ActivityGiveManager.this.dialog = null;
                                }

                                // The toast depends only on whether a bill came back; a null bill
                                // also stands for an error.
                                showToast(null != bill ? "" : "");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable err)
                    {
                        onSuccess(null); // ends as a refused give: the dialog closes with the failure tip
                    }
                }, userId, number, type);
            }

            @Override
            public void onCancel(Dialog dialog)
            {
                if(null != ActivityGiveManager.this.dialog){
                    ActivityGiveManager.this.dialog.dismiss();
                    ActivityGiveManager.this.dialog = null;
                }
            }
        });

        // A touch outside does not close the dialog, but Back does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        final int id = v.getId();
        switch (id) {
            case R.id.btn_give:
                showGiveDialog();
                break;

            case R.id.img_back:
                onBack();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_manager);
        ButterKnife.bind(this);
        if(checkInit()){
            isPageAllowed(ActivityGiveManager.class);
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity.
        if(null != dialog){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected boolean isPageAllowed(Class page)
    {
        super.isPageAllowed(page);

        imgBack.setOnClickListener(this);
        btnGive.setOnClickListener(this);

        Intent intent = getIntent();
        int type = intent.getIntExtra("type", -1);
        if(-1 == type){
            showToast("");
            return false;
        }

        this.type = type;
        int billType = -1;
        // 6 maps to bill type 207 and 12 to 209. Any other type leaves -1, which the fragment
        // rejects with a toast, so no list loads.
        if(6 == type){
            billType = 207;
            txtTitle.setText("");
        }else if(12 == type){
            billType = 209;
            txtTitle.setText("");
        }

        Bundle bundle = new Bundle();
        // bill-type 1 makes the fragment ask for reward bills, since only 0 gives non-reward.
        bundle.putInt("bill-type", 1);
        bundle.putInt("type", billType);
        FragmentMyLogerAccount fragmentGive = FragmentMyLogerAccount.newInstance(bundle);
        switchFragment(fragmentGive, frameContents);

        return true;
    }

    protected boolean checkInit()
    {
        return true;
    }
}
