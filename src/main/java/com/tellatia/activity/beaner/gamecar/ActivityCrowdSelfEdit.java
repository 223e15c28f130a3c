/*
 * Form screen that either creates a new crowd task or edits an existing one, then hands the saved
 * task back to the caller as the activity result. onCreate binds the views, and isPageAllowed
 * reads the intent: a serialized ServerCrowdTask means edit mode, which prefills the form, while
 * otherwise a "type" extra is required. Each onStart reloads the ware list from MediumApi. In edit
 * mode, PresetWareRunnable then preselects the ware that matches the edited task. The chosen ware
 * is kept as the tag of txtSelectWare, and both the preset step and the selection dialog write it
 * there. commit reads it back, validates the form and calls either update or create on
 * CrowdTaskApi, and PublishResultRunnable handles the returned task.
 */
package com.tellatia.activity.beaner.gamecar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.JsonUtils;
import com.tellatia.entity.serve.CrowdWare;
import com.tellatia.entity.serve.ServerCrowdTask;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCrowdWareSelect;
import com.norratec.CrowdTaskApi;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自主创建的、打赏卡片修改
 */
public class ActivityCrowdSelfEdit extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack = null;
    @BindView(R.id.btn_commit)
    Button btnCommit = null;
    @BindView(R.id.edt_car_title)
    EditText edtCarTitle = null;
    @BindView(R.id.edt_car_intro)
    EditText edtCarIntro = null;
    @BindView(R.id.edt_total_medium)
    EditText edtTotalMedium = null;
    @BindView(R.id.edt_max_medium)
    EditText edtMaxMedium = null;
    @BindView(R.id.txt_select_ware)
    TextView txtSelectWare = null;
    @BindView(R.id.radio_0)
    RadioButton radio0 = null;
    @BindView(R.id.raidio_1)
    RadioButton radio1 = null;

    /**
     * -1 means the intent had no "type" extra. Only the create path in commit reads this value.
     */
    int taskType = -1;
    /**
     * Non-null means edit mode. It decides between update and create in commit and is the only
     * case in which PresetWareRunnable preselects a ware.
     */
    ServerCrowdTask editingTask = null;
    /**
     * Stays null until the first successful load, and selectWare uses that null to know the list
     * is not ready yet.
     */
    List<CrowdWare> wareList = null;
    /**
     * At most one selection dialog is kept here. ShowWareDialogRunnable and the selection listener
     * replace or clear it.
     */
    DialogCrowdWareSelect wareDialog = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity window.
        if (null != wareDialog) {
            wareDialog.dismiss();
            wareDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen refetches the wares. A ware the user
        // already picked survives, because PresetWareRunnable returns early once the tag is set.
        loadWares();
    }

    public void exit() {
        // Hides the soft keyboard before the window goes away.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. No request is sent
     * unless every check passes.
     */
    public void commit() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        String carTitle = edtCarTitle.getText().toString();
        if (CommonUtils.isEmpty(carTitle)) {
            // The field's own hint text doubles as the error message.
            showToast("" + edtCarTitle.getHint().toString());
            return;
        }

        String carIntro = edtCarIntro.getText().toString();
        if (CommonUtils.isEmpty(carIntro)) {
            showToast("" + edtCarIntro.getHint().toString());
            return;
        }

        String strTotal = edtTotalMedium.getText().toString();
        if (CommonUtils.isEmpty(strTotal)) {
            showToast("" + edtTotalMedium.getHint().toString());
            return;
        }

        // A number that converts to 0 or below, such as "0" or "-3", is rejected with the same
        // hint as an empty field.
        int countTotal = CommonUtils.toInt(strTotal, 0);
        if (countTotal <= 0) {
            showToast("" + edtTotalMedium.getHint().toString());
            return;
        }

        String strMax = edtMaxMedium.getText().toString();
        if (CommonUtils.isEmpty(strMax)) {
            showToast("" + edtMaxMedium.getHint().toString());
            return;
        }

        int maxTotal = CommonUtils.toInt(strMax, 0);
        if (maxTotal <= 0) {
            showToast("" + edtMaxMedium.getHint().toString());
            return;
        }

        // For example, a total of 10 with a max of 12 is rejected, while 10 and 10 is accepted.
        if (maxTotal > countTotal) {
            showToast("用户打赏最大份数不能超过总份数！");
            return;
        }

        // The tag, not the visible text, carries the chosen ware. It is set only by
        // PresetWareRunnable or by the selection dialog.
        CrowdWare crowdWare = (CrowdWare) txtSelectWare.getTag();
        if (null == crowdWare) {
            showToast("请选择物品！");
            return;
        }

        boolean value0 = radio0.isChecked();
        boolean value1 = radio1.isChecked();

        if (!value0 && !value1) {
            showToast("请选择发布范围！");
            return;
        }

        // With radio0 checked the list stays null; with radio1 it is [1]. fillForm maps these
        // values back onto the radio buttons.
        List<Integer> tribeValues = null;
        if (value1) {
            tribeValues = new ArrayList<Integer>();
            tribeValues.add(1);
        }

        // Edit mode sends a string map keyed by field name, with numbers turned into text through
        // string concatenation. tribeRoles is sent as JSON only when radio1 is checked.
        if (null != editingTask) {
            Map<String, String> fields = new HashMap<>();
            fields.put("title", carTitle);
            fields.put("intro", carIntro);

            fields.put("costMediumType", "" + crowdWare.getCostMediumType());
            fields.put("mediumType", "" + crowdWare.getMediumType());
            fields.put("countMediumTotal", "" + countTotal);
            fields.put("countMediumItemMax", "" + maxTotal);
            if (null != tribeValues) {
                fields.put("tribeRoles", JsonUtils.toJsonString(tribeValues));
            }

            // On success the task is posted through getHandler(), so PublishResultRunnable does
            // the view work on that handler. Errors only show a toast and leave the form open.
            CrowdTaskApi.getInstance().updateCrowdTask(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    ServerCrowdTask task = (ServerCrowdTask) data;
                    getHandler().post(new PublishResultRunnable(task));
                }

                @Override
                public void onError(Throwable e) {
                    showToast("网络异常，请稍后重试！");
                }
            }, editingTask.getId(), fields);

        } else {
            // Create mode builds a full task object that also carries the taskType taken from the
            // intent.
            ServerCrowdTask task = new ServerCrowdTask();
            task.setType(taskType);
            task.setTitle(carTitle);
            task.setIntro(carIntro);

            task.setCostMediumType(crowdWare.getCostMediumType());
            task.setMediumType(crowdWare.getMediumType());
            task.setCountMediumTotal(countTotal);
            task.setCountMediumItemMax(maxTotal);
            task.setTribeRoles(tribeValues);

            CrowdTaskApi.getInstance().createCrowdTask(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    ServerCrowdTask task = (ServerCrowdTask) data;
                    getHandler().post(new PublishResultRunnable(task));
                }

                @Override
                public void onError(Throwable e) {
                    showToast("网络异常，请稍后重试！");
                }
            }, task);
        }
    }

    /**
     * When the list is not loaded yet, this starts another load and asks the user to try again;
     * the dialog does not open on its own once loading ends.
     */
    public void selectWare() {
        if (null == wareList) {
            showToast("正在获取物品信息，请稍后！");
            loadWares();
            return;
        }
        getHandler().post(new ShowWareDialogRunnable(wareList));
    }

    protected void loadWares() {
        // On success the list is stored and a preselection attempt is posted; on failure wareList
        // keeps its previous value.
        MediumApi.getInstance().listCrowdWares(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                wareList = (List<CrowdWare>) data;
                getHandler().post(new PresetWareRunnable());
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle.isFastClick() reports are dropped, which guards against double
        // submits.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                exit();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.txt_select_ware:
                selectWare();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_self_edit);
        ButterKnife.bind(this);
        // checkInit returns true here, so the else branch never runs; the boolean returned by
        // isPageAllowed is ignored.
        if (checkInit()) {
            isPageAllowed(ActivityCrowdSelfEdit.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Wires the click listeners and reads the intent extras. When creating a new task without a
     * "type" extra the screen closes and returns false.
     */
    @Override
    protected boolean isPageAllowed(Class type) {
        super.isPageAllowed(type);
        imgBack.setOnClickListener(this);
        txtSelectWare.setOnClickListener(ActivityCrowdSelfEdit.this);
        btnCommit.setOnClickListener(this);

        editingTask = (ServerCrowdTask) getIntent().getSerializableExtra(ServerCrowdTask.class.getName());
        // -1 is the default when the extra is absent, and it is also the value checked just below.
        int intentType = getIntent().getIntExtra("type", -1);
        if (null == editingTask && -1 == intentType) {
            showToast("网络异常，请稍后重试！");
            finish();
            return false;
        }
        // This is set in edit mode too, where it can stay -1 because commit then takes the update
        // path.
        taskType = intentType;

        if (null != editingTask) {
            fillForm(editingTask);
        }

        return true;
    }

    /**
     * Copies the task into the inputs but not the ware, which is left to PresetWareRunnable once
     * the list has loaded.
     */
    protected void fillForm(ServerCrowdTask task) {
        edtCarTitle.setText("" + task.getTitle());
        edtCarIntro.setText("" + task.getIntro());
        edtTotalMedium.setText("" + task.getCountMediumTotal());
        edtMaxMedium.setText("" + task.getCountMediumItemMax());
        List<Integer> values = task.getTribeRoles();
        int value1 = 0;
        if (null != values) {
            for (Integer value : values) {
                // Any entry equal to 1 selects radio1. For example, [2, 1] checks radio1, while a
                // null or empty list checks radio0.
                if (value == 1) {
                    value1 = 1;
                }
            }
        }
        if (0 != value1) {
            radio1.setChecked(true);
        } else {
            radio0.setChecked(true);
        }
    }

    protected boolean checkInit() {
        return true;
    }

    /**
     * Only in edit mode and only while nothing is chosen, this takes the first ware whose
     * mediumType and costMediumType both equal the task's. If none match, the field stays
     * unselected.
     */
    class PresetWareRunnable implements Runnable {
        @Override
        public void run() {
            // Posted runnables can run after the activity has gone, so each one returns early once
            // it is detached.
            if (!isActivityAttached()) {
                return;
            }
            if (null == editingTask || null == wareList) {
                return;
            }
            if (null != txtSelectWare.getTag()) {
                return;
            }
            CrowdWare crowdWare = null;
            for (CrowdWare ware : wareList) {
                if (ware.getMediumType() == editingTask.getMediumType()
                        && ware.getCostMediumType() == editingTask.getCostMediumType()) {
                    crowdWare = ware;
                    break;
                }
            }
            if (null != crowdWare) {
                txtSelectWare.setText(crowdWare.getTitle());
                txtSelectWare.setTag(crowdWare);
            }
        }
    }

    class ShowWareDialogRunnable implements Runnable {
        List<CrowdWare> wares = null;

        public ShowWareDialogRunnable(List<CrowdWare> wares) {
            this.wares = wares;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            // Dismisses any earlier dialog so only one selection dialog shows at a time.
            if (null != wareDialog) {
                wareDialog.dismiss();
                wareDialog = null;
            }

            wareDialog = new DialogCrowdWareSelect(getActivity(), wares, new DialogCrowdWareSelect.WareSelectListener() {
                @Override
                public void onWareSelected(Dialog dialog, CrowdWare ware) {
                    // Uses the same throttle as onClick, so a fast second tap on a ware is
                    // ignored.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    if (null != wareDialog) {
                        wareDialog.dismiss();
                        wareDialog = null;
                    }
                    // This tag is what commit reads as the chosen ware.
                    txtSelectWare.setTag(ware);
                    txtSelectWare.setText("" + ware.getTitle());
                }
            });
            wareDialog.setCanceledOnTouchOutside(true);
            wareDialog.setCancelable(true);
            wareDialog.show();
        }
    }

    /**
     * A null task only shows a failure toast and keeps the screen open. Otherwise the task is
     * returned with RESULT_OK under the class-name key and the activity finishes.
     */
    class PublishResultRunnable implements Runnable {
        ServerCrowdTask task = null;

        public PublishResultRunnable(ServerCrowdTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            if (null == task) {
                showToast("发布失败！");
                return;
            }
            showToast("发布成功！");
            Intent intent = new Intent();
            // Uses the same extra key that isPageAllowed reads, so the caller can pass the task
            // back in for a later edit.
            intent.putExtra(ServerCrowdTask.class.getName(), task);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
