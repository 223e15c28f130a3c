/*
 * Form for creating or editing one push item: the user types content, picks an effort from a list
 * fetched from ActivityWebService, and picks a state from a two-option dialog, then submit
 * validates and sends it. The chosen effort id and state travel as Integer tags on txtSelectEffort
 * and txtSelectStatus. The dialogs write those tags, isPageAllowed writes them when an existing
 * PushItem arrives in the intent, and submit reads them back. A non-null pushItem switches submit
 * from savePushItem to updatePushItem. ButterKnife.bind must run in onCreate before isPageAllowed,
 * because isPageAllowed dereferences the bound views.
 */
package com.tellatia.activity.mine.administrator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.push.PushItem;
import com.tellatia.tools.ClickThrottle;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义推送内容发布
 */
public class ActivityPushItemForPublish extends BaseActivity implements View.OnClickListener {

    /**
     * View fields stay null until ButterKnife.bind fills them through
     * ActivityPushItemForPublish_ViewBinding.
     */
    ImageView imgBack = null;
    Button btnCommit = null;
    EditText edtContent = null;
    TextView txtSelectEffort = null;
    TextView txtTriangleEffort = null;
    TextView txtSelectStatus = null;
    TextView txtTriangleStatus = null;
    /**
     * Non-null only when the launching intent carried a PushItem; it then marks the screen as
     * editing rather than creating.
     */
    PushItem pushItem = null;


    /**
     * Requests the effort list asynchronously and opens the picker only for a non-empty result; a
     * null or empty list shows a toast and no dialog.
     */
    public void loadEfforts(){
        ActivityWebService.getInstance().listEfforts(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                final List<Effort> efforts = (List<Effort>) result;
                if(efforts == null || efforts.size() <= 0){
                    showToast("");
                    return;
                }
                // UI
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after the screen is closed, so the dialog is
                        // skipped when the activity is no longer attached.
                        if(!isActivityAttached())return;
                        showEffortDialog(efforts);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                showToast("");
            }
        });
    }

    /**
     * Always returns true, so onCreate always continues into isPageAllowed.
     */
    protected boolean checkInit(){
        boolean result = true;
        return result;
    }

    public void goBack() {
        finish();
    }


    /**
     * Checks run in order (content, effort, state) and the first failure shows a toast and stops,
     * so nothing is sent until all three are present.
     */
    public void submit() {
        String content = edtContent.getText().toString().trim();
        if (CommonUtils.isEmpty(content)) {
            // The field's hint text doubles as the message for empty content.
            showToast(edtContent.getHint().toString());
            return;
        }
        // The tag must be an Integer: showEffortDialog stores Integer.valueOf(id) and
        // isPageAllowed stores getEffortId(); another type here would throw ClassCastException.
        Integer effortId = (Integer)txtSelectEffort.getTag();
        if(effortId == null){
            showToast("请选择事件！");
            return;
        }
        Integer state = (Integer) txtSelectStatus.getTag();
        if(state == null){
            showToast("");
            return;
        }
        // In edit mode the received object is changed in place, so its fields other than content,
        // effort id and state go back to the server as they came.
        PushItem item = pushItem != null ? pushItem:(new PushItem());
        item.setContent(content);
        item.setEffortId(effortId);
        item.setState(state);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Only a non-null result counts as saved; RESULT_OK tells ActivityPushManager to
                // reload its list.
                if(result != null){
                    showToast("");
                    setResult(RESULT_OK, null);
                    finish();
                }else{
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("");
            }
        };
        if(pushItem != null){
            ActivityWebService.getInstance().updatePushItem(callback, item);
        }else{
            ActivityWebService.getInstance().savePushItem(callback, item);
        }
    }

    /**
     * Maps the tapped row to a state: row 0 gives 0, row 1 gives 1, any other index returns
     * without touching the tag; -1 starts with no row checked.
     */
    public void showStatusDialog() {
        final String[] items = {"", ""};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("【事件选择】")
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer state = 0;
                        if (0 == which) {
                            state = 0;
                        } else if(1 == which){
                            state = 1;
                        }else{
                            return;
                        }
                        // Text and tag are set together so what submit reads matches what is
                        // displayed.
                        txtSelectStatus.setText(items[which]);
                        txtSelectStatus.setTag(state);
                        dialog.dismiss();
                    }

                });

        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }
    // 用户点击事件
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one tap on commit cannot send the item twice.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            // >> topbar-options
            case R.id.img_back:
                goBack();
                break;
            // <<
            case R.id.btn_commit:
                submit();
                break;
            case R.id.txt_select_effort:
                loadEfforts();
                break;
            case R.id.txt_select_status:
                showStatusDialog();
                break;
        }
    }

    // 1、生命周期函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_item_publish);
        // Binding must happen before isPageAllowed, which sets listeners on these views.
        ButterKnife.bind(this);
        if (checkInit()) {
            isPageAllowed(ActivityPushItemForPublish.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //  开始页面的功能

    @Override
    protected boolean isPageAllowed(Class exclude) {
        super.isPageAllowed(exclude);
        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtSelectEffort.setOnClickListener(this);
        txtSelectStatus.setOnClickListener(this);
        txtTriangleEffort.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleStatus.setTypeface(App.getInstance().getIconTypeface());
        // The key is the class name, the same key ActivityPushManager uses when it starts this
        // screen for editing.
        pushItem = (PushItem) getIntent().getSerializableExtra(PushItem.class.getName());
        if(pushItem != null){
            edtContent.setText(""+pushItem.getContent());
            if(pushItem != null){
                txtSelectEffort.setText(pushItem.getEffort().getAnnotations());
                // submit() reads the tags back as Integer
                txtSelectEffort.setTag(pushItem.getEffortId());
            }
            String status;
            if(PushItem.STATE_NORMAL == pushItem.getState()){
                status = "";
            }else if(PushItem.STATE_DISABLE == pushItem.getState()){
                status = "";
            }else{
                status = "";
            }
            txtSelectStatus.setText(status);
            // The tag keeps the raw state even when it matches neither STATE_NORMAL nor
            // STATE_DISABLE, so submit sends back the existing value.
            txtSelectStatus.setTag(pushItem.getState());
        }
        return true;
    }

    /**
     * effortNames is built in the same order as effortList, so the dialog index maps straight
     * back; tapping row 2 selects effortList.get(2) and stores its id as the tag.
     */
    protected void showEffortDialog(final List<Effort> effortList) {

        List<String> effortNames = new ArrayList<String>();
        for(Effort e:effortList){
            effortNames.add(e.getAnnotations());
        }
        final String[] items = effortNames.toArray(new String[effortNames.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("【事件选择】")
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Effort select = effortList.get(which);
                        txtSelectEffort.setText("" + select.getAnnotations());
                        txtSelectEffort.setTag(Integer.valueOf(select.getId()));
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

}
